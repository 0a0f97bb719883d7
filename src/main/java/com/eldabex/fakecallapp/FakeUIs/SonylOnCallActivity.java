/*
 * Shows the answered-call screen reached from SonylActivity, with the caller name and number taken
 * from the extras and any image drawn as the background of a RelativeLayout. With a "myfakevoice"
 * URI it saves the audio mode and speakerphone state, moves to communication mode with the
 * speakerphone off, and plays the audio once. A CallTimer attached to the timer view shows the
 * call length. The end-call button finishes the activity. onPause stops the voice and restores the
 * saved audio settings, and onDestroy cancels the timer and releases the player.
 */
package com.eldabex.fakecallapp.FakeUIs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldabex.fakecallapp.R;
import com.eldabex.fakecallapp.helper.CallTimer;
import com.eldabex.fakecallapp.helper.Utility;

public class SonylOnCallActivity extends AppCompatActivity {
    TextView fakeName, fakeNumber;
    String fakeNameStr, fakeNumberStr;
    RelativeLayout profileImage;
    Button endCall;
    AudioManager audioManager;
    TextView timer;
    /**
     * Set only in the voice branch. It stays null when that branch is skipped or when
     * MediaPlayer.create fails.
     */
    MediaPlayer voice;
    CallTimer ct;
    int prevAudioMode;
    boolean isSpeakerPhoneOn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sonyl_on_call);
        // The volume keys act on the music stream while this activity has focus.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }
        fakeName = findViewById(R.id.sonyl_name);
        fakeNumber = findViewById(R.id.sonyl_number);

        profileImage = findViewById(R.id.sonyl_profile_image);

        fakeNameStr = getIntent().hasExtra("myfakename") ? getIntent().getExtras().getString("myfakename") : "Private Number";
        fakeNumberStr = getIntent().hasExtra("myfakenumber") ? getIntent().getExtras().getString("myfakenumber") : "123456798";

        if (getIntent().hasExtra("myfakeimage")) {
            String image = getIntent().getExtras().getString("myfakeimage");
            // The profile view is a RelativeLayout, so the decoded bitmap is wrapped as a drawable
            // and set as its background.
            Drawable d = new BitmapDrawable(getResources(), Utility.stringToBitMap(image));
            profileImage.setBackground(d);
        }
        // The current mode and speakerphone flag are saved first, because onPause puts them back.
        // audioManager is assigned only here, so it signals that the saved state exists.
        if (getIntent().hasExtra("myfakevoice")) {
            // Logs the voice URI at error level under the tag "uri".
            Log.e("uri", getIntent().getExtras().getString("myfakevoice"));
            audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
            prevAudioMode = audioManager.getMode();
            isSpeakerPhoneOn = audioManager.isSpeakerphoneOn();
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setSpeakerphoneOn(false);
             // MediaPlayer.create gives null when the URI cannot be prepared. The null check then
             // skips playback, and the rest of the screen still works.
             voice = MediaPlayer.create(this, Uri.parse(getIntent().getExtras().getString("myfakevoice")));
            if(voice != null)
                voice.start();
        }

        // The labels are filled after the voice has started, so playback begins before the name
        // and number are shown.
        fakeName.setText(fakeNameStr);
        fakeNumber.setText(fakeNumberStr);

        timer = findViewById(R.id.sonyl_timer);
        endCall = findViewById(R.id.sonyl_end_call);
        // Ending only finishes the activity. The audio is restored in onPause and the timer is
        // stopped in onDestroy.
        endCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The timer is started once per creation and runs until onDestroy cancels it.
        ct = new CallTimer();
        ct.setCallTimer(timer);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A null audioManager means the audio settings were never changed, so there is nothing to
        // restore.
        if(audioManager != null)
        {
            // The voice is stopped before the old mode is restored. It is not restarted on a later
            // resume.
            if(voice != null)
                voice.stop();
            audioManager.setMode(prevAudioMode);
            audioManager.setSpeakerphoneOn(isSpeakerPhoneOn);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // ct is created on every path through onCreate, so it exists here.
        ct.cancel();
        if(voice != null)
            voice.release();
    }

}
