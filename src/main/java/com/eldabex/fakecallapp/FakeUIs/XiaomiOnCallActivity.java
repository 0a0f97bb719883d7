/*
 * Shows the in-call screen that follows an answered fake call, with the caller name and number and
 * a running timer driven by CallTimer. When a voice extra holds a URI, the screen saves the
 * current audio mode and speakerphone state, switches to communication mode with the speaker off,
 * and plays that audio. onPause stops the voice and puts the saved audio settings back. onDestroy
 * cancels the timer and releases the player. The end-call button only finishes, so all cleanup
 * runs through those lifecycle methods.
 */
package com.eldabex.fakecallapp.FakeUIs;

import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldabex.fakecallapp.R;
import com.eldabex.fakecallapp.helper.CallTimer;

public class XiaomiOnCallActivity extends AppCompatActivity {

    RelativeLayout endCall;
    TextView fakeName, fakeNumber, timer;
    String fakeNameStr, fakeNumberStr;
    boolean isSpeakerPhoneOn;
    int prevAudioMode;
    AudioManager audioManager;
    MediaPlayer voice;
    CallTimer callTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaomi_on_call);
        // While this screen is showing, the volume keys adjust the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }
        fakeName = findViewById(R.id.xiaomi_name);
        fakeNumber = findViewById(R.id.xiaomi_number);
        // Here the fallback is chosen by a null check on the value, so an extra that is present
        // but null also gets the default.
        fakeNameStr = getIntent().getExtras().getString("myfakename") != null ? getIntent().getExtras().getString("myfakename") : "Private Number";
        fakeNumberStr = getIntent().getExtras().getString("myfakenumber") != null ? getIntent().getExtras().getString("myfakenumber")
                : "123456798";
        fakeName.setText(fakeNameStr);
        fakeNumber.setText(fakeNumberStr);
        if (getIntent().hasExtra("myfakevoice")) {
            Log.e("uri", getIntent().getExtras().getString("myfakevoice"));
            audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            // The mode and speakerphone state are saved before they are changed, so that onPause
            // can restore exactly what was there.
            prevAudioMode = audioManager.getMode();
            isSpeakerPhoneOn = audioManager.isSpeakerphoneOn();
            // Communication mode with the speakerphone forced off makes playback sound like a call
            // rather than media.
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setSpeakerphoneOn(false);
            // MediaPlayer.create returns null when the URI can't be prepared; voice then stays
            // null and nothing plays.
            voice = MediaPlayer.create(this, Uri.parse(getIntent().getExtras().getString("myfakevoice")));
            if (voice != null)
                voice.start();
        }
        endCall = findViewById(R.id.xiaomi_end_call);
        timer = findViewById(R.id.xiaomi_timer);
        endCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The timer starts as soon as the screen is created, and onDestroy cancels it.
        callTimer = new CallTimer();
        callTimer.setCallTimer(timer);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // audioManager is non-null only when the voice extra was present, which is also the only
        // case where the saved state was set.
        if (audioManager != null) {
            if (voice != null)
                voice.stop();
            audioManager.setMode(prevAudioMode);
            audioManager.setSpeakerphoneOn(isSpeakerPhoneOn);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // callTimer is always assigned in onCreate, so no null check is needed here.
        callTimer.cancel();
        // voice is null when there was no voice extra or when create failed.
        if (voice != null)
            voice.release();
    }

}
