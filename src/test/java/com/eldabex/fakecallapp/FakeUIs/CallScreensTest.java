/*
 * Table-driven Robolectric tests over every phone model in MODELS. Each model's alarm is fired
 * through FakeCallReceiver, and the ringing screen it opens is answered or rejected with that
 * model's own gesture. The tests check the caller details, the looping ringtone, the in-call
 * screen, the audio mode, the timer, and that players stop and audio is restored. The AudioManager
 * is shared state, reset in setUp. Started activities are read in order from the application's
 * queue, so each step must consume the intent it caused before the next step.
 */
package com.eldabex.fakecallapp.FakeUIs;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldabex.fakecallapp.Host;
import com.eldabex.fakecallapp.R;
import com.eldabex.fakecallapp.helper.Utility;
import com.eldabex.fakecallapp.reciver.FakeCallReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each model's ringing screen, as FakeCallReceiver opens it, answered or rejected by its own
 * gesture, and its in-call screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CallScreensTest {

    /**
     * One phone model: its screens, the views its code looks up, and its gestures. A gesture is
     * "click", "touch" (finger down), "press" (down and up), "drag:X" (down, move and up at raw X),
     * or "tap:X,Y" (down and up there).
     */
    private static final class Model {
        /**
         * Holds the value from FakeCallReceiver.DEVICES that selects this model's screen.
         */
        final String device;
        final Class<? extends Activity> onCall;
        /**
         * These are view ids, except answerShows, which is a drawable id. A picture or answerShows
         * of 0 means that check is skipped for the model.
         */
        final int name, number, picture, answer, reject, end, timer, answerShows;
        final String answerGesture, rejectGesture, endGesture;

        Model(String device, Class<? extends Activity> onCall, int name, int number, int picture,
              int answer, String answerGesture, int answerShows, int reject, String rejectGesture,
              int end, String endGesture, int timer) {
            this.device = device;
            this.onCall = onCall;
            this.name = name;
            this.number = number;
            this.picture = picture;
            this.answer = answer;
            this.answerGesture = answerGesture;
            this.answerShows = answerShows;
            this.reject = reject;
            this.rejectGesture = rejectGesture;
            this.end = end;
            this.endGesture = endGesture;
            this.timer = timer;
        }
    }

    /**
     * The order follows DEVICES, so MODELS[0] is Default, MODELS[1] is Basic and MODELS[7] is
     * Sony, as the single-model tests assume. Default answers and rejects on one layout by tap
     * position. Sony drags its sliders. Xiaomi uses one view to reject and to end.
     */
    private static final Model[] MODELS = {
            new Model("Default", DefaultOnCallActivity.class, R.id.android6_name, R.id.android6_number, 0,
                    R.id.android6_layout, "tap:300,200", 0, R.id.android6_layout, "tap:50,200",
                    R.id.android6_end_call, "click", R.id.android6_timer),
            new Model("Basic", BasicOnCallActivity.class, R.id.basic_name, R.id.basic_number, 0,
                    R.id.basic_accept, "click", R.drawable.s6_dial_pressed, R.id.basic_reject, "click",
                    R.id.basic_reject_call, "click", R.id.basic_call_timer),
            new Model("Htc", HtcOnCallActivity.class, R.id.htc_name, R.id.htc_number, R.id.htc_profile_image,
                    R.id.htc_answer, "touch", R.drawable.htc_button_stroke_green, R.id.htc_decline, "touch",
                    R.id.htc_end, "touch", R.id.htc_timer),
            new Model("HtcOneX", HtcOneXOnCallActivity.class, R.id.htc_one_x_name, R.id.htc_one_x_number,
                    R.id.htc_one_x_profile_image, R.id.htc_one_x_answer, "click", R.drawable.htc_one_x_green_border,
                    R.id.htc_one_x_decline, "click", R.id.htc_one_x_end_call, "click", R.id.htc_one_x_timer),
            new Model("Lg", LgOnCallActivity.class, R.id.lg_name, R.id.lg_number, R.id.lg_profile_image,
                    R.id.lg_answer, "click", R.drawable.lg_answer_pressed, R.id.lg_decline, "touch",
                    R.id.lg_end_button, "touch", R.id.lg_timer),
            new Model("Note3", Note3OnCallActivity.class, R.id.note3_name, R.id.note3_number, 0,
                    R.id.note3_answer, "press", 0, R.id.note3_reject, "press",
                    R.id.note3_disconnect, "click", R.id.note3_timer),
            new Model("Note4", Note4OnCallActivity.class, R.id.note4_name, R.id.note4_number, R.id.note4_profile_image,
                    R.id.note4_answer, "click", 0, R.id.note4_reject, "click",
                    R.id.note4_end_call, "click", R.id.note4_timer),
            new Model("Sony", SonyOnCallActivity.class, R.id.sony_name, R.id.sony_number, R.id.sony_profile_image,
                    R.id.sony_call_accept, "drag:400", 0, R.id.sony_call_reject, "drag:10",
                    R.id.sony_end_call, "click", R.id.sony_timer),
            new Model("Sonyl", SonylOnCallActivity.class, R.id.sonyl_name, R.id.sonyl_number, R.id.sonyl_profile_image,
                    R.id.sonyl_accept, "click", R.drawable.sonyl_accept_pressed, R.id.sonyl_reject, "click",
                    R.id.sonyl_end_call, "click", R.id.sonyl_timer),
            new Model("Xiaomi", XiaomiOnCallActivity.class, R.id.xiaomi_name, R.id.xiaomi_number, 0,
                    R.id.xiaomi_answer_call, "click", 0, R.id.xiaomi_end_call, "click",
                    R.id.xiaomi_end_call, "click", R.id.xiaomi_timer),
    };

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Mode and speaker state persist between models in the loops, so each step must leave them as
     * the next step expects.
     */
    private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    /**
     * A blank 48 by 48 bitmap is encoded the way the app stores pictures, so a shown picture of
     * width 48 proves it was decoded.
     */
    private final String picture = Utility.bitMapToString(Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888));

    @Before
    public void setUp() {
        Host.setUp(app);
        // The baseline is MODE_NORMAL with the speaker on, so the switch to MODE_IN_COMMUNICATION
        // with the speaker off, and the restore afterwards, can both be observed.
        audio.setMode(AudioManager.MODE_NORMAL);
        audio.setSpeakerphoneOn(true);
    }

    /**
     * The alarm fires for the model; returns the ringing screen that FakeCallReceiver opened.
     */
    private ActivityController<? extends Activity> ring(Model model, boolean withVoice) {
        // A picture is always sent, and a voice only when withVoice is true.
        Intent alarm = new Intent(app, FakeCallReceiver.class).putExtra("FAKENAME", "Ann")
                .putExtra("FAKENUMBER", "555 0100").putExtra("FAKEDEVICE", model.device).putExtra("FAKEIMAGE", picture);
        if (withVoice)
            alarm.putExtra("FAKEVOICE", Host.VOICE);
        app.sendBroadcast(alarm);
        // Idling runs onReceive, which queues the ringing screen's intent.
        shadowOf(getMainLooper()).idle();
        return start(shadowOf(app).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> start(Intent intent) {
        try {
            // The intent carries only a class name, so the class is loaded by name. The cast is
            // unchecked because the name could be any class.
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup drives the activity through creation to a resumed, visible state.
            return Robolectric.buildActivity(screen, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    private static void event(View view, int action, float x, float y) {
        // Down time and event time are the same, and the coordinates are relative to the view that
        // receives the event.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static void gesture(View view, String gesture) {
        if (gesture.equals("click")) {
            view.performClick();
        } else if (gesture.equals("touch")) {
            // "touch" sends only a down event, for screens that act as soon as a finger lands.
            event(view, MotionEvent.ACTION_DOWN, 1, 1);
        } else if (gesture.equals("press")) {
            event(view, MotionEvent.ACTION_DOWN, 1, 1);
            event(view, MotionEvent.ACTION_UP, 1, 1);
        } else if (gesture.startsWith("drag:")) {
            // The text after "drag:" is the end X. The drag always starts at X 150, so "drag:400"
            // moves right and "drag:10" moves left.
            float x = Float.parseFloat(gesture.substring(5));
            event(view, MotionEvent.ACTION_DOWN, 150, 1);
            event(view, MotionEvent.ACTION_MOVE, x, 1);
            event(view, MotionEvent.ACTION_UP, x, 1);
        } else {
            // Any other string is read as "tap:X,Y"; for example, "tap:300,200" splits into 300
            // and 200. A string that follows none of the forms would fail here.
            String[] at = gesture.substring(4).split(",");
            event(view, MotionEvent.ACTION_DOWN, Float.parseFloat(at[0]), Float.parseFloat(at[1]));
            event(view, MotionEvent.ACTION_UP, Float.parseFloat(at[0]), Float.parseFloat(at[1]));
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static Drawable shown(View view) {
        // Some buttons are ImageViews and others show their state as a background, so one helper
        // covers both kinds when a drawable is compared.
        return view instanceof ImageView ? ((ImageView) view).getDrawable() : view.getBackground();
    }

    private static boolean stopped(MediaPlayer player) {
        // This checks the shadow player's state, so a player that was only paused does not count
        // as stopped.
        return shadowOf(player).getState() == ShadowMediaPlayer.State.STOPPED;
    }

    private static MediaPlayer ringtone(Activity screen) throws Exception {
        // getDeclaredField looks only at the screen's own class and not its superclasses. Without
        // setAccessible, the field must also be readable from this package.
        return (MediaPlayer) screen.getClass().getDeclaredField("mp").get(screen);
    }

    private static MediaPlayer voice(Activity screen) throws Exception {
        return (MediaPlayer) screen.getClass().getDeclaredField("voice").get(screen);
    }

    @Test
    public void eachModelRingsIsAnsweredAndEnds() throws Exception {
        for (Model model : MODELS) {
            ActivityController<? extends Activity> ringing = ring(model, true);
            Activity screen = ringing.get();
            // The device name is the assertion message, so a failure names the model inside the
            // loop.
            assertEquals(model.device, "Ann", text(screen, model.name));
            assertEquals(model.device, "555 0100", text(screen, model.number));
            if (model.picture != 0)
                assertEquals(model.device, 48, ((BitmapDrawable) shown(screen.findViewById(model.picture))).getBitmap().getWidth());
            MediaPlayer ringtone = ringtone(screen);
            // The ringtone must already be playing and looping once setup has resumed the screen.
            assertTrue(model.device, ringtone.isPlaying() && ringtone.isLooping());

            gesture(screen.findViewById(model.answer), model.answerGesture);
            if (model.answerShows != 0)
                assertEquals(model.device, model.answerShows, shadowOf(shown(screen.findViewById(model.answer))).getCreatedFromResId());
            // Answering must finish the ringing screen and stop its ringtone at once, not only on
            // later lifecycle calls.
            assertTrue(model.device, screen.isFinishing() && stopped(ringtone));
            // The ringing screen is torn down before the in-call screen starts, in the same order
            // as on a device.
            ringing.pause().stop().destroy();
            // The answer gesture queued this intent, and it should name the model's in-call
            // screen.
            Intent answered = shadowOf(app).getNextStartedActivity();
            assertEquals(model.device, model.onCall.getName(), answered.getComponent().getClassName());

            ActivityController<? extends Activity> inCall = start(answered);
            Activity call = inCall.get();
            assertEquals(model.device, "Ann", text(call, model.name));
            assertEquals(model.device, "555 0100", text(call, model.number));
            // The picture must reach the in-call screen as well as the ringing screen.
            if (model.picture != 0)
                assertEquals(model.device, 48, ((BitmapDrawable) shown(call.findViewById(model.picture))).getBitmap().getWidth());
            MediaPlayer voice = voice(call);
            assertTrue(model.device, voice.isPlaying());
            // Playing the voice switches the shared audio to communication mode with the speaker
            // off.
            assertEquals(model.device, AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
            assertFalse(model.device, audio.isSpeakerphoneOn());
            long until = System.currentTimeMillis() + 3000;
            // The timer text is filled by posted work, so real time passes in 50 ms steps with the
            // looper idled each time, for up to 3 seconds.
            while (text(call, model.timer).isEmpty() && System.currentTimeMillis() < until) {
                Thread.sleep(50);
                shadowOf(getMainLooper()).idle();
            }
            // The timer must read as two-digit minutes and seconds, for example "00:01".
            assertTrue(model.device, text(call, model.timer).matches("\\d\\d:\\d\\d"));

            gesture(call.findViewById(model.end), model.endGesture);
            assertTrue(model.device, call.isFinishing());
            // Only pause runs before these checks, so the voice stops and the audio is restored on
            // pause, not on stop or destroy.
            inCall.pause();
            assertTrue(model.device, stopped(voice));
            assertEquals(model.device, AudioManager.MODE_NORMAL, audio.getMode());
            assertTrue(model.device, audio.isSpeakerphoneOn());
            inCall.stop().destroy();
        }
    }

    @Test
    public void eachModelIsRejected() throws Exception {
        for (Model model : MODELS) {
            // No voice is sent, so only the ringtone is involved.
            ActivityController<? extends Activity> ringing = ring(model, false);
            Activity screen = ringing.get();
            gesture(screen.findViewById(model.reject), model.rejectGesture);
            assertTrue(model.device, screen.isFinishing());
            ringing.pause();
            assertTrue(model.device, stopped(ringtone(screen)));
            // Rejecting must start nothing, which also leaves the queue empty for the next model.
            assertNull(model.device, shadowOf(app).getNextStartedActivity());
        }
    }

    @Test
    public void defaultRingsOnAfterReleaseInTheMessageZoneOrInNoZone() throws Exception {
        Activity screen = ring(MODELS[0], false).get();
        View zones = screen.findViewById(R.id.android6_layout);
        ImageView shows = (ImageView) screen.findViewById(R.id.android6_incoming_call);
        // A down event at X 150 shows the touched image. A down at Y 100 with the same X shows the
        // message image.
        event(zones, MotionEvent.ACTION_DOWN, 150, 200);
        assertEquals(R.drawable.android6_touched, shadowOf(shows.getDrawable()).getCreatedFromResId());
        event(zones, MotionEvent.ACTION_UP, 150, 200);
        event(zones, MotionEvent.ACTION_DOWN, 150, 100);
        assertEquals(R.drawable.android6_msg, shadowOf(shows.getDrawable()).getCreatedFromResId());
        // Releasing in the message zone returns the animated image and keeps the screen ringing.
        event(zones, MotionEvent.ACTION_UP, 150, 100);
        assertEquals(R.drawable.android6_anim, shadowOf(shows.getDrawable()).getCreatedFromResId());
        assertFalse(screen.isFinishing());
        assertTrue(ringtone(screen).isPlaying());
        assertNull(shadowOf(app).getNextStartedActivity());

        // X 50 at Y 200 is the spot that MODELS rejects with, so a down event there alone shows
        // the rejected image.
        event(zones, MotionEvent.ACTION_DOWN, 50, 200);
        assertEquals(R.drawable.android6_rejected, shadowOf(shows.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void sonySliderAnswersOnlyPastItsLimit() throws Exception {
        Activity screen = ring(MODELS[7], false).get();
        View accept = screen.findViewById(R.id.sony_call_accept);
        View reject = screen.findViewById(R.id.sony_call_reject);
        // The limit is 310 dp converted to pixels; at density 1.0 that is 310 px.
        float limit = 310 * screen.getResources().getDisplayMetrics().density;
        event(accept, MotionEvent.ACTION_DOWN, 150, 1);
        // Touching the accept slider hides the reject slider.
        assertEquals(View.INVISIBLE, reject.getVisibility());
        event(accept, MotionEvent.ACTION_MOVE, limit + 500, 1);
        // A move far past the limit clamps the left margin at the limit minus 100, which is 210 px
        // at density 1.0.
        assertEquals((int) limit - 100, ((ViewGroup.MarginLayoutParams) accept.getLayoutParams()).leftMargin);
        // Release happens one pixel short of the limit, so the call is not answered.
        event(accept, MotionEvent.ACTION_UP, limit - 1, 1);

        // Without an answer, the slider snaps back to margin 0 and the reject slider reappears.
        assertEquals(0, ((ViewGroup.MarginLayoutParams) accept.getLayoutParams()).leftMargin);
        assertEquals(View.VISIBLE, reject.getVisibility());
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void callWithoutVoiceLeavesTheAudioAlone() throws Exception {
        // Basic answers with a plain click, and this alarm carries no voice.
        Activity screen = ring(MODELS[1], false).get();
        screen.findViewById(R.id.basic_accept).performClick();
        Intent answered = shadowOf(app).getNextStartedActivity();
        assertFalse(answered.hasExtra("myfakevoice"));
        ActivityController<? extends Activity> inCall = start(answered);
        // With no voice extra the voice player is never created, and the audio stays in
        // MODE_NORMAL both during the call and after pause.
        assertNull(voice(inCall.get()));
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
        inCall.pause();
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
        assertTrue(audio.isSpeakerphoneOn());
    }

    @Test
    public void eachCallGoesOnWithoutAVoiceThatCannotBeOpened() throws Exception {
        for (Model model : MODELS) {
            // Each in-call screen is started directly with a media URI that this test never
            // provides, so opening it fails.
            ActivityController<? extends Activity> inCall = start(new Intent(app, model.onCall)
                    .putExtra("myfakevoice", "content://media/external/audio/media/8"));
            // The screen must leave its voice player null and still leave the audio mode and
            // speaker unchanged.
            assertNull(model.device, voice(inCall.get()));
            inCall.pause().stop().destroy();
            assertEquals(model.device, AudioManager.MODE_NORMAL, audio.getMode());
            assertTrue(model.device, audio.isSpeakerphoneOn());
        }
    }

    @Test
    public void callTimerStopsWithItsScreen() throws Exception {
        ActivityController<? extends Activity> inCall = start(new Intent(app, BasicOnCallActivity.class));
        TextView timer = inCall.get().findViewById(R.id.basic_call_timer);
        // The timer view is kept after destroy so its text can still be read.
        inCall.pause().stop().destroy();
        // The short sleep and idle flush any work already posted, so the captured text is the
        // final one.
        Thread.sleep(100);
        shadowOf(getMainLooper()).idle();
        String shown = timer.getText().toString();
        Thread.sleep(1500);
        shadowOf(getMainLooper()).idle();
        // After 1.5 seconds of real time plus an idle, the text must be unchanged, which shows
        // that no ticks run after destroy.
        assertEquals(shown, timer.getText().toString());
    }
}
