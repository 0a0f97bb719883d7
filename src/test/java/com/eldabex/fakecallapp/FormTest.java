/*
 * Robolectric tests that drive the call form through the Form helper one input at a time and then
 * press the schedule button. Picker results are fed back with receiveResult, using the Intent the
 * form itself started as the request. Content lookups are answered from RowsProvider.ROWS or from
 * streams registered on the content resolver. The scheduling tests read back the saved database
 * row, the alarm's PendingIntent extras and the latest toast, and the last test fires the alarm to
 * open the ringing screen.
 */
package com.eldabex.fakecallapp;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldabex.fakecallapp.FakeUIs.SonyActivity;
import com.eldabex.fakecallapp.helper.PostsDatabaseHelper;
import com.eldabex.fakecallapp.helper.Utility;
import com.eldabex.fakecallapp.model.NavDrawerItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each choice on the form, and the schedule button.
 */
@RunWith(RobolectricTestRunner.class)
public class FormTest {

    /**
     * JUnit builds a new FormTest for each test method, so every test starts from its own Form.
     */
    private final Form form = new Form();

    @Test
    public void pickedContactFillsNameAndNumber() {
        // The form's lookup of this exact URI is answered by RowsProvider with one row holding the
        // values put below.
        Uri row = Uri.parse("content://com.android.contacts/data/5");
        Map<String, Object> contact = new HashMap<>();
        contact.put(ContactsContract.CommonDataKinds.Phone.NUMBER, "555 0100");
        contact.put(ContactsContract.CommonDataKinds.Phone.TYPE, 2);
        contact.put(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, "Ann Smith");
        RowsProvider.ROWS.put(row, contact);

        // tap returns the Intent the click started, which is both checked here and handed back as
        // the request so the result reaches the matching handler.
        Intent request = form.tap(R.id.fab);
        assertEquals(Intent.ACTION_PICK, request.getAction());
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, request.getData());
        // Returning the row URI makes the form query it, which fills the name and number from the
        // map above.
        shadowOf(form.main).receiveResult(request, Activity.RESULT_OK, new Intent().setData(row));

        assertEquals("Ann Smith", form.text(R.id.fakename));
        assertEquals("555 0100", form.text(R.id.fakenumber));
    }

    /**
     * The cast only holds while the profile image is a BitmapDrawable.
     */
    private Bitmap shownPicture() {
        return ((BitmapDrawable) ((ImageView) form.view(R.id.profileimage)).getDrawable()).getBitmap();
    }

    @Test
    public void pictureComesFromCameraOrGallery() throws Exception {
        Intent camera = form.choosePicture("Take Photo");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap thumbnail = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        // The camera result carries its thumbnail under the "data" extra, and assertSame expects
        // that same Bitmap object on screen.
        shadowOf(form.main).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));
        assertSame(thumbnail, shownPicture());

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 640 by 480 PNG held in memory serves as the gallery picture's bytes.
        Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // a gallery that serves the picture's content only, with no file path
        Uri picture = Uri.parse("content://media/external/images/media/3");
        // The content resolver now serves these bytes for the URI, so the form must decode from
        // the stream.
        shadowOf(form.main.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        Intent gallery = form.choosePicture("Choose from Gallery");
        // The gallery choice returns a wrapper whose EXTRA_INTENT holds the actual image pick
        // request.
        Intent pick = gallery.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        shadowOf(form.main).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picture));
        // The 640 by 480 source is expected on screen at 320 by 320.
        assertEquals(320, shownPicture().getWidth());
        assertEquals(320, shownPicture().getHeight());

        // Cancel starts nothing and closes the dialog; the 320-wide gallery picture stays in
        // place.
        assertNull(form.choosePicture("Cancel"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(320, shownPicture().getWidth());
    }

    @Test
    public void chosenDeviceShowsOnTheForm() {
        form.chooseDevice("Note4");
        // The expected text must match the form's label character for character.
        assertEquals("You selected you device : Note4", form.text(R.id.devicetext2));
    }

    @Test
    public void chosenDelayShowsOnTheForm() {
        form.chooseTime("5 min");
        assertEquals("You selected time: 5 min", form.text(R.id.timertext2));
    }

    @Test
    public void chosenVoiceShowsOnTheForm() {
        // A cancelled voice pick leaves the voice label empty.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(form.chooseVoice(Activity.RESULT_CANCELED)).getResultCode());
        assertEquals("", form.text(R.id.voice));

        FakeVoiceActivity voice = form.chooseVoice(Activity.RESULT_OK);
        // The result carries the voice URI under "fake_voice", and the label shows the
        // DISPLAY_NAME row that RowsProvider.ROWS holds for that URI.
        assertEquals(Host.VOICE, shadowOf(voice).getResultIntent().getStringExtra("fake_voice"));
        assertEquals("greeting.mp3", form.text(R.id.voice));
    }

    @Test
    public void scheduleNeedsDeviceThenNameAndNumber() {
        // Name and number alone are refused: the device check runs first.
        form.fill("Ann", "555 0100");
        form.view(R.id.fakecalls).performClick();
        assertEquals("Please select a device first", ShadowToast.getTextOfLatestToast());

        form.chooseDevice("Lg");
        // With a device chosen, an empty number gives the second message.
        form.fill("Ann", "");
        form.view(R.id.fakecalls).performClick();
        assertEquals("You must both name and number", ShadowToast.getTextOfLatestToast());
        // A refused schedule sets no alarm and leaves the activity open.
        assertNull(shadowOf(alarms()).getNextScheduledAlarm());
        assertFalse(form.main.isFinishing());
    }

    private AlarmManager alarms() {
        return (AlarmManager) form.main.getSystemService(android.content.Context.ALARM_SERVICE);
    }

    @Test
    public void scheduleSavesTheCallSetsTheAlarmAndRestarts() {
        // Counting rows before the click keeps the check valid whatever rows earlier tests left.
        PostsDatabaseHelper db = PostsDatabaseHelper.getInstance(form.main);
        int saved = db.getAllPosts().size();
        // Besides these four inputs, the checks below expect a 48-pixel picture and the Host voice
        // to have been set too.
        form.fillAll("Sony", "1 min", "Ann", "555 0100");
        // The two readings bracket the click, so a "1 min" delay must put the trigger 60000 ms
        // after some instant between them.
        long before = System.currentTimeMillis();
        form.view(R.id.fakecalls).performClick();
        long after = System.currentTimeMillis();

        List<NavDrawerItem> posts = db.getAllPosts();
        assertEquals(saved + 1, posts.size());
        // The new call is appended, so it sits at index saved.
        NavDrawerItem call = posts.get(saved);
        assertEquals("Ann", call.fakename);
        assertEquals("555 0100", call.fakenumber);
        assertEquals("Sony", call.devicename);
        assertEquals("1 min", call.faketime);
        assertEquals(Host.VOICE, call.fakevoice);
        assertEquals("greeting.mp3", call.fakevoicename);
        // The picture is stored as a string and decodes back to the 48-pixel thumbnail.
        assertEquals(48, Utility.stringToBitMap(call.profilepic).getWidth());

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms()).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertTrue(alarm.getTriggerAtMs() >= before + 60000 && alarm.getTriggerAtMs() <= after + 60000);
        // getSavedIntent exposes the Intent inside the alarm's PendingIntent, whose extras carry
        // the call.
        Intent fire = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("Ann", fire.getStringExtra("FAKENAME"));
        assertEquals("555 0100", fire.getStringExtra("FAKENUMBER"));
        assertEquals("Sony", fire.getStringExtra("FAKEDEVICE"));
        assertEquals(call.profilepic, fire.getStringExtra("FAKEIMAGE"));
        assertEquals(Host.VOICE, fire.getStringExtra("FAKEVOICE"));

        assertEquals("Your fake call time has been set", ShadowToast.getTextOfLatestToast());
        // Scheduling finishes the activity; restart brings up a new one with an empty form.
        assertTrue(form.main.isFinishing());
        form.restart();
        assertEquals("", form.text(R.id.fakename));
        assertEquals("", form.text(R.id.devicetext2));
    }

    @Test
    public void theAlarmOpensTheChosenRingingScreen() throws Exception {
        // No delay, picture or voice is chosen here.
        form.chooseDevice("Sony");
        form.fill("Ann", "555 0100");
        long before = System.currentTimeMillis();
        form.view(R.id.fakecalls).performClick();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms()).getNextScheduledAlarm();
        // no delay chosen: ten seconds
        assertTrue(alarm.getTriggerAtMs() >= before + 10000 && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 10000);
        Intent fire = shadowOf(alarm.operation).getSavedIntent();
        // Unset picture and voice add no extras at all.
        assertFalse(fire.hasExtra("FAKEIMAGE") || fire.hasExtra("FAKEVOICE"));
        // Dropping any start queued so far makes the read after send return only what the alarm
        // started.
        shadowOf(form.main).getNextStartedActivity();

        alarm.operation.send();
        // Running the main looper lets the fired PendingIntent's work happen before the started
        // activity is read.
        shadowOf(getMainLooper()).idle();
        Intent call = shadowOf(form.main).getNextStartedActivity();
        // The Sony ringing screen built from that Intent shows the name and number.
        SonyActivity screen = Robolectric.buildActivity(SonyActivity.class, call).setup().get();
        assertEquals("Ann", ((TextView) screen.findViewById(R.id.sony_name)).getText().toString());
        assertEquals("555 0100", ((TextView) screen.findViewById(R.id.sony_number)).getText().toString());
    }
}
