/*
 * Simulates an answered call with a running timer and the caller name and number from intent
 * extras, with defaults when they are missing. If a voice URI is given, onCreate saves the audio
 * mode and speakerphone state, switches to communication mode with the speaker off, and plays the
 * URI. onPause later restores those saved values. Tapping the disconnect card finishes the
 * activity, and onDestroy cancels the timer and releases the player.
 */
package com.eldabex.fakecallapp.FakeUIs;

import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.eldabex.fakecallapp.R;
import com.eldabex.fakecallapp.helper.CallTimer;

public class Note3OnCallActivity extends AppCompatActivity {

    TextView fakeName;
    TextView fakeNumber;
    String fakeNameStr;
    String fakeNumberStr;
    TextView timer;
    CardView disconnect;
    /**
     * Stays null when no voice extra came or MediaPlayer.create could not prepare the URI.
     */
    MediaPlayer voice;
    CallTimer callTimer;
    AudioManager audioManager;
    /**
     * Audio mode saved before the change; it is only valid when audioManager is non-null.
     */
    int prevAudioMode;
    boolean isSpeakerPhoneOn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note3_on_call);
        // Volume keys adjust the media stream while this screen is open.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }
        fakeName = findViewById(R.id.note3_name);
        fakeNumber = findViewById(R.id.note3_number);
        fakeNameStr = getIntent().hasExtra("myfakename") ? getIntent().getExtras().getString("myfakename") :  "Private Number";
        fakeNumberStr = getIntent().hasExtra("myfakenumber") ? getIntent().getExtras().getString("myfakenumber") : "123456798";
        fakeName.setText(fakeNameStr);
        fakeNumber.setText(fakeNumberStr);
        if(getIntent().hasExtra("myfakevoice")) {
            Log.e("uri", getIntent().getExtras().getString("myfakevoice"));
            audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            // Captured before the change so onPause can put back the prior mode and speaker state.
            prevAudioMode = audioManager.getMode();
            isSpeakerPhoneOn = audioManager.isSpeakerphoneOn();
            // Call-style communication mode with the loudspeaker off for the duration of the clip.
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setSpeakerphoneOn(false);
            // create gives null on failure, so start runs only when a player was built.
            voice = MediaPlayer.create(this, Uri.parse(getIntent().getExtras().getString("myfakevoice")));
            if(voice != null)
                voice.start();
        }
        disconnect = findViewById(R.id.note3_disconnect);
        timer = findViewById(R.id.note3_timer);
        disconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing sends the activity through onPause, where audio is restored, and then
                // onDestroy.
                finish();
            }
        });
        // The timer writes to the timer TextView and is cancelled in onDestroy, so it must exist
        // by the time the activity is destroyed.
        callTimer = new CallTimer();
        callTimer.setCallTimer(timer);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // audioManager is assigned only when a voice extra arrived, so this restores audio only when
        // it was changed.
        if(audioManager != null) {
            // Playback stops before the audio mode is set back.
            if(voice != null)
                voice.stop();
            audioManager.setMode(prevAudioMode);
            audioManager.setSpeakerphoneOn(isSpeakerPhoneOn);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer once the screen is gone.
        callTimer.cancel();
        if(voice != null)
            voice.release();
    }
}
