/*
 * Shows the HTC-style connected-call screen: name and number from extras with fixed fallbacks, an
 * optional profile picture decoded from the "myfakeimage" string, and a timer view driven by
 * CallTimer. When a "myfakevoice" URI extra is present it saves the audio mode and speakerphone
 * state, switches to communication mode with the speaker off and plays the recording. The end
 * button acts on its first touch event and finishes the activity; onPause stops playback and
 * restores the saved audio state, and onDestroy cancels the timer and releases the player.
 */
package com.eldabex.fakecallapp.FakeUIs;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldabex.fakecallapp.R;
import com.eldabex.fakecallapp.helper.CallTimer;
import com.eldabex.fakecallapp.helper.Utility;

public class HtcOnCallActivity extends AppCompatActivity {
    TextView fakeName, fakeNumber, endTv, timer;
    String fakeNameStr, fakeNumberStr;
    ImageView profileImage;

    MediaPlayer voice;
    CallTimer callTimer;
    AudioManager audioManager;
    int prevAudioMode;
    boolean isSpeakerPhoneOn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_htc_on_call);

        // Sends the hardware volume keys to the music stream while this screen is focused.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }

        fakeName = findViewById(R.id.htc_name);
        fakeNumber = findViewById(R.id.htc_number);
        profileImage = findViewById(R.id.htc_profile_image);

        if (getIntent().hasExtra("myfakename")) {
            Bundle extras = getIntent().getExtras();
            fakeNameStr = extras.getString("myfakename");
        } else {
            fakeNameStr = "Private Number";
        }

        if (getIntent().hasExtra("myfakenumber")) {
            Bundle extras = getIntent().getExtras();
            fakeNumberStr = extras.getString("myfakenumber");
        } else {
            fakeNumberStr = "123456798";
        }

        if (getIntent().hasExtra("myfakeimage"))
        {
            // Decodes the same string the ringing screen displayed, so both screens show one
            // picture.
            profileImage.setImageBitmap(Utility.stringToBitMap(getIntent().getExtras().getString("myfakeimage")));
        }


        // audioManager is assigned only here, which is the condition onPause uses before restoring
        // audio state.
        if (getIntent().hasExtra("myfakevoice"))
        {
            Log.e("uri", getIntent().getExtras().getString("myfakevoice"));
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // Saved before the mode change so the original values, not defaults, are restored in
            // onPause.
            prevAudioMode = audioManager.getMode();
            isSpeakerPhoneOn = audioManager.isSpeakerphoneOn();
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setSpeakerphoneOn(false);
            // MediaPlayer.create returns null when the URI cannot be opened or prepared, so start
            // and later release are guarded.
            voice = MediaPlayer.create(this, Uri.parse(getIntent().getExtras().getString("myfakevoice")));
            if (voice != null)
                voice.start();
        }

        fakeName.setText(fakeNameStr);
        fakeNumber.setText(fakeNumberStr);

        endTv = findViewById(R.id.htc_end);
        timer = findViewById(R.id.htc_timer);

        endTv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Fires on the first touch event received, normally the finger landing, and
                // finishes at once.
                endTv.setBackground(getResources().getDrawable(R.drawable.htc_button_stroke_red));
                finish();
                return false;
            }
        });

        callTimer = new CallTimer();
        // The timer is cancelled in onDestroy, tying its lifetime to this activity.
        callTimer.setCallTimer(timer);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // audioManager is non-null only when the voice extra was present, which is also when the
        // saved state was set. voice stays null when the recording could not be opened.
        if (audioManager != null)
        {
            if (voice != null)
                voice.stop();
            // Restores the saved mode and speakerphone state each time the screen leaves the
            // foreground.
            audioManager.setMode(prevAudioMode);
            audioManager.setSpeakerphoneOn(isSpeakerPhoneOn);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer always exists after onCreate; the player is released only if it was created.
        callTimer.cancel();
        if (voice != null)
            voice.release();
    }
}
