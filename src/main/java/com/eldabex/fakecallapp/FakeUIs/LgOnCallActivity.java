/*
 * Simulates an answered call with a running timer, showing the caller name, number and picture
 * from intent extras. When a voice URI is supplied, onCreate saves the audio mode and speakerphone
 * state, switches to communication mode with the speaker off, and plays the URI. The saved state
 * lives in fields until onPause restores it. Touching the end image finishes the activity, and
 * onDestroy cancels the timer and releases the player.
 */
package com.eldabex.fakecallapp.FakeUIs;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldabex.fakecallapp.R;
import com.eldabex.fakecallapp.helper.CallTimer;
import com.eldabex.fakecallapp.helper.Utility;

public class LgOnCallActivity extends AppCompatActivity {
    ImageView profileImage;
    TextView fakeName;
    TextView fakeNumber;
    String fakeNameStr;
    String fakeNumberStr;
    TextView timer;
    ImageView callEndIv;
    /**
     * Stays null when there is no voice extra or when MediaPlayer.create fails to open the URI.
     */
    MediaPlayer voice;
    CallTimer callTimer;
    AudioManager audioManager;
    /**
     * Mode and speaker state recorded before the change; they are used only when audioManager was
     * set.
     */
    int prevAudioMode;
    boolean isSpeakerPhoneOn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lg_on_call);
        // Volume keys control the media stream while this screen is shown.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }
        callEndIv = findViewById(R.id.lg_end_button);
        timer = findViewById(R.id.lg_timer);
        fakeName = findViewById(R.id.lg_name);
        fakeNumber = findViewById(R.id.lg_number);
        profileImage = findViewById(R.id.lg_profile_image);
        fakeNameStr = getIntent().hasExtra("myfakename") ? getIntent().getExtras().getString("myfakename") :  "Private Number";
        fakeNumberStr = getIntent().hasExtra("myfakenumber") ? getIntent().getExtras().getString("myfakenumber") : "123456798";
        if(getIntent().hasExtra("myfakeimage"))
            profileImage.setImageBitmap(Utility.stringToBitMap(getIntent().getExtras().getString("myfakeimage")));
        if(getIntent().hasExtra("myfakevoice")) {
            audioManager=(AudioManager)getSystemService(Context.AUDIO_SERVICE);
            // Read before any change so the exact prior state can be put back in onPause.
            prevAudioMode = audioManager.getMode();
            isSpeakerPhoneOn = audioManager.isSpeakerphoneOn();
            // Uses the call-style communication mode with the loudspeaker off while the clip
            // plays.
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setSpeakerphoneOn(false);
            // create returns null if the source cannot be prepared, hence the guard before start.
            voice = MediaPlayer.create(this, Uri.parse(getIntent().getExtras().getString("myfakevoice")));
            if(voice != null)
                voice.start();
        }
        fakeName.setText(fakeNameStr);
        fakeNumber.setText(fakeNumberStr);
        // Runs for the first touch event it receives, so a press closes the call without waiting
        // for the finger to lift.
        callEndIv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                callEndIv.setImageResource(R.drawable.lg_end_pressed);
                finish();
                // The event is not consumed, leaving the view's default touch handling in place.
                return false;
            }
        });
        // onDestroy cancels this timer, so it must be created on every run of onCreate.
        callTimer = new CallTimer();
        callTimer.setCallTimer(timer);
    }
    /**
     * The restore runs only when the voice extra arrived, because audioManager is assigned only in
     * that branch.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(audioManager != null) {
            // Playback stops before the mode is restored, so the clip does not continue under the
            // old routing.
            if(voice != null)
                voice.stop();
            audioManager.setMode(prevAudioMode);
            audioManager.setSpeakerphoneOn(isSpeakerPhoneOn);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer from updating the view once the activity is gone.
        callTimer.cancel();
        if(voice != null)
            voice.release();
    }
}
