/*
 * Shows the connected-call screen with the caller name and number from extras and a timer view
 * handed to CallTimer. When a "myfakevoice" extra holds a URI string, it saves the current audio
 * mode and speakerphone state, switches to communication mode with the speaker off, and plays that
 * recording. onPause stops the recording and puts the saved audio state back; onDestroy cancels
 * the timer and releases the player. Tapping disconnect finishes the activity.
 */
package com.eldabex.fakecallapp.FakeUIs;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldabex.fakecallapp.R;
import com.eldabex.fakecallapp.helper.CallTimer;

public class BasicOnCallActivity extends AppCompatActivity {
    TextView fakeName, fakeNumber, timerTv;
    String fakeNameStr, fakeNumberStr;
    ImageView disconnectIv;

    MediaPlayer voice;
    CallTimer callTimer;
    AudioManager audioManager;
    int prevAudioMode;
    boolean isSpeakerPhoneOn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_basic_on_call);

        // Makes the hardware volume keys adjust the music stream while this screen has focus.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }

        fakeName = findViewById(R.id.basic_name);
        fakeNumber = findViewById(R.id.basic_number);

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

        fakeName.setText(fakeNameStr);
        fakeNumber.setText(fakeNumberStr);

        // audioManager is assigned only in this branch, which is what onPause tests to decide
        // whether there is audio state to restore.
        if (getIntent().hasExtra("myfakevoice")) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // Both values are read before the changes below so onPause can restore what the device
            // had rather than a default.
            prevAudioMode = audioManager.getMode();
            isSpeakerPhoneOn = audioManager.isSpeakerphoneOn();
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setSpeakerphoneOn(false);
            // MediaPlayer.create returns null when the URI cannot be opened or prepared, so start
            // is guarded and voice may stay null for the rest of the lifecycle.
            voice = MediaPlayer.create(this, Uri.parse(getIntent().getExtras().getString("myfakevoice")));
            if (voice != null)
                voice.start();
        }

        timerTv = findViewById(R.id.basic_call_timer);
        disconnectIv = findViewById(R.id.basic_reject_call);

        callTimer = new CallTimer();
        // The same CallTimer instance is cancelled in onDestroy, so the timer lives as long as
        // this activity.
        callTimer.setCallTimer(timerTv);

        disconnectIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disconnectIv.setImageResource(R.drawable.s6_disconnect_pressed);

                finish();
            }
        });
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
            audioManager.setMode(prevAudioMode);
            audioManager.setSpeakerphoneOn(isSpeakerPhoneOn);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer created in onCreate; voice is released only when the recording was
        // actually opened.
        callTimer.cancel();
        if (voice != null)
            voice.release();
    }
}
