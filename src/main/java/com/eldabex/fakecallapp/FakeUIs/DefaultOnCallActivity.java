/*
 * Runs the connected-call screen for the default style: name and number from extras with the same
 * fallbacks as the ringing screen, an end-call button that finishes the activity, and a CallTimer
 * driving the timer view. When a "myfakevoice" URI extra is present it saves the audio mode and
 * speakerphone state, switches to communication mode with the speaker off and plays the recording.
 * onPause stops playback and restores the saved audio state; onDestroy cancels the timer and
 * releases the player.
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldabex.fakecallapp.R;
import com.eldabex.fakecallapp.helper.CallTimer;

public class DefaultOnCallActivity extends AppCompatActivity {
    TextView fakeName, fakeNumber, timer;
    String fakeNameStr, fakeNumberStr;
    ImageView endCall;

    MediaPlayer voice;
    CallTimer callTimer;
    AudioManager audioManager;
    int prevAudioMode;
    boolean isSpeakerPhoneOn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_default_on_call);

        // Points the hardware volume keys at the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        fakeName = findViewById(R.id.android6_name);
        fakeNumber = findViewById(R.id.android6_number);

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

        if (getIntent().hasExtra("myfakevoice"))
        {
            // Logs the raw voice URI string before it is parsed.
            Log.e("uri", getIntent().getExtras().getString("myfakevoice"));
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // Captured before they are changed so that onPause can put back exactly the mode and
            // speakerphone state found here.
            prevAudioMode = audioManager.getMode();
            isSpeakerPhoneOn = audioManager.isSpeakerphoneOn();
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setSpeakerphoneOn(false);
            // MediaPlayer.create gives null if the URI cannot be opened, so voice may stay null
            // while audioManager is still set.
            voice = MediaPlayer.create(this, Uri.parse(getIntent().getExtras().getString("myfakevoice")));
            if (voice != null)
                voice.start();
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }

        timer = findViewById(R.id.android6_timer);
        endCall = findViewById(R.id.android6_end_call);

        endCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        callTimer = new CallTimer();
        // The timer is started after the views exist and is cancelled in onDestroy.
        callTimer.setCallTimer(timer);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // audioManager is set only when the voice extra was present, together with the saved state.
        // voice stays null when the recording could not be opened.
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
        // The timer always exists by now since onCreate creates it unconditionally; the player may
        // not.
        callTimer.cancel();
        if (voice != null)
            voice.release();
    }
}
