/*
 * Shows the answered-call screen that follows Note4Activity, filling the name, number and image
 * from the same intent extras. When a "myfakevoice" URI is given, it saves the current audio mode
 * and speakerphone state, switches to communication mode with the speakerphone off, and plays that
 * audio once. A CallTimer started on the timer view counts the call length. The end-call button
 * only finishes the activity. onPause then puts the audio settings back, and onDestroy cancels the
 * timer and releases the voice player.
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
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldabex.fakecallapp.R;
import com.eldabex.fakecallapp.helper.CallTimer;
import com.eldabex.fakecallapp.helper.Utility;

public class Note4OnCallActivity extends AppCompatActivity {
    TextView fakeName,fakeNumber;
    String fakeNameStr,fakeNumberStr;

    ImageView profileImage;
    /**
     * Stays null when there is no voice extra or when MediaPlayer.create cannot prepare the URI,
     * which is why every use checks for null.
     */
    MediaPlayer voice;
    CallTimer ct;
    LinearLayout endCall;
    TextView timer;
    AudioManager audioManager;
    int prevAudioMode;
    boolean isSpeakerPhoneOn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note4_on_call);
        // The hardware volume keys adjust the music stream while this screen is in front, whatever
        // audio mode is set below.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }

        fakeName=findViewById(R.id.note4_name);
        fakeNumber=findViewById(R.id.note4_number);

        profileImage = findViewById(R.id.note4_profile_image);

        // Same defaults as the incoming screen, so a call started without extras shows matching
        // text on both screens.
        fakeNameStr = getIntent().hasExtra("myfakename") ? getIntent().getExtras().getString("myfakename") : "Private Number";
        fakeNumberStr = getIntent().hasExtra("myfakenumber") ? getIntent().getExtras().getString("myfakenumber") : "123456798";

        fakeName.setText(fakeNameStr);
        fakeNumber.setText(fakeNumberStr);

        if(getIntent().hasExtra("myfakeimage"))
        {
            String image = getIntent().getExtras().getString("myfakeimage");
            profileImage.setImageBitmap(Utility.stringToBitMap(image));
        }
        // The audio mode and speakerphone state are saved before being changed. audioManager is
        // assigned only in this branch, so audioManager != null implies the saved values are set.
        if(getIntent().hasExtra("myfakevoice"))
        {
            // Writes the voice URI to the log at error level under the tag "uri".
            Log.e("uri",getIntent().getExtras().getString("myfakevoice"));
            audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
            prevAudioMode = audioManager.getMode();
            isSpeakerPhoneOn = audioManager.isSpeakerphoneOn();
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setSpeakerphoneOn(false);
            // MediaPlayer.create returns null on failure rather than throwing, so playback is
            // started only after the null check, and the call screen still works silently.
            voice = MediaPlayer.create(this, Uri.parse(getIntent().getExtras().getString("myfakevoice")));
            if(voice != null)
                voice.start();
        }
          endCall = findViewById(R.id.note4_end_call);
          timer = findViewById(R.id.note4_timer);
        // Finishing here leads to onPause, which restores the audio, and then onDestroy, which
        // stops the timer.
        endCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The timer is bound to the view once per creation and runs until onDestroy cancels it.
        ct = new CallTimer();
        ct.setCallTimer(timer);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Nothing re-applies communication mode or restarts the voice after a later resume, so the
        // voice is heard only once per creation.
        if(audioManager != null)
        {
            if(voice != null)
                voice.stop();
            audioManager.setMode(prevAudioMode);
            audioManager.setSpeakerphoneOn(isSpeakerPhoneOn);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here is needed because ct is created unconditionally in onCreate and would
        // otherwise keep updating the timer view.
        ct.cancel();
        if(voice != null)
            voice.release();
    }
}
