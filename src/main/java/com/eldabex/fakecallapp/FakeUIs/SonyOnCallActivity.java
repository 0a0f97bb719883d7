/*
 * Shows the answered-call screen reached from SonyActivity, with the caller name, number and
 * optional image taken from the forwarded extras. If a "myfakevoice" URI is present, it saves the
 * audio mode and speakerphone state, switches to communication mode without the speakerphone, and
 * plays the audio. A CallTimer attached to the timer view shows the call length. The end-call
 * button finishes the activity. onPause stops the voice and restores the saved audio settings, and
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
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldabex.fakecallapp.R;
import com.eldabex.fakecallapp.helper.CallTimer;
import com.eldabex.fakecallapp.helper.Utility;

public class SonyOnCallActivity extends AppCompatActivity {
    TextView fakeName,fakeNumber;
    String fakeNameStr,fakeNumberStr;

    ImageView profileImage;
    Button endCall;
    AudioManager audioManager;
    TextView timer;

    /**
     * Null when no voice extra was given or when MediaPlayer.create failed, so stop and release
     * are guarded.
     */
    MediaPlayer voice;
    CallTimer ct;
    int prevAudioMode;
    boolean isSpeakerPhoneOn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sony_on_call);
        // While this screen is shown, the volume keys control the music stream rather than the
        // in-call stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }
        endCall=findViewById(R.id.sony_end_call);

        fakeName=findViewById(R.id.sony_name);
        fakeNumber=findViewById(R.id.sony_number);

        profileImage = findViewById(R.id.sony_profile_image);

        // The defaults match the incoming screen's, so the text stays the same when an extra is
        // absent.
        fakeNameStr = getIntent().hasExtra("myfakename") ? getIntent().getExtras().getString("myfakename") : "Private Number";
        fakeNumberStr = getIntent().hasExtra("myfakenumber") ? getIntent().getExtras().getString("myfakenumber") : "123456798";

        fakeName.setText(fakeNameStr);
        fakeNumber.setText(fakeNumberStr);

        if(getIntent().hasExtra("myfakeimage"))
        {
            String image = getIntent().getExtras().getString("myfakeimage");
            profileImage.setImageBitmap(Utility.stringToBitMap(image));
        }
        // The prior audio mode and speakerphone flag are captured before being changed, so onPause
        // can restore them. Only this branch assigns audioManager and voice.
        if(getIntent().hasExtra("myfakevoice"))
        {
            // Logs the received URI at error level under the tag "uri".
            Log.e("uri",getIntent().getExtras().getString("myfakevoice"));
            audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
            prevAudioMode = audioManager.getMode();
            isSpeakerPhoneOn = audioManager.isSpeakerphoneOn();
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setSpeakerphoneOn(false);
             // MediaPlayer.create returns null if the URI cannot be played. The screen then stays
             // silent but keeps working, because start() runs only after the null check.
             voice = MediaPlayer.create(this, Uri.parse(getIntent().getExtras().getString("myfakevoice")));
            if(voice != null)
                voice.start();
        }

        endCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ending the call only finishes the activity. Restoring the audio and stopping the
                // timer happen in onPause and onDestroy.
                finish();
            }
        });
        timer = findViewById(R.id.sony_timer);
        // A fresh timer is created on each onCreate and is cancelled in onDestroy.
        ct = new CallTimer();
        ct.setCallTimer(timer);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // audioManager is non-null only when the voice branch ran, which is also the only time the
        // saved values were set.
        if(audioManager != null)
        {
            // The voice is stopped before the mode is restored, so it never plays in the restored
            // mode. Nothing restarts it on a later resume.
            if(voice != null)
                voice.stop();
            audioManager.setMode(prevAudioMode);
            audioManager.setSpeakerphoneOn(isSpeakerPhoneOn);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // ct always exists by this point, because onCreate creates it on every path.
        ct.cancel();
        if(voice != null)
            voice.release();
    }
}
