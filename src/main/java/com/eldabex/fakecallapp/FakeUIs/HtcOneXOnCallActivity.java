/*
 * Simulates an answered call, showing the operator name, the caller details taken from the intent
 * extras, and a running call timer. When a voice extra holds a URI, onCreate saves the current
 * audio mode and speakerphone state, switches to communication mode with the speaker off, and
 * plays that URI. The saved values stay in fields until onPause puts them back. The end button
 * just finishes the activity, and onDestroy then cancels the timer and releases the voice player.
 */
package com.eldabex.fakecallapp.FakeUIs;

import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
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

public class HtcOneXOnCallActivity extends AppCompatActivity {
    TextView networkName;
    TextView fakeName;
    TextView fakeNumber;
    ImageView profileImage;
    String fakeNameStr;
    String fakeNumberStr;
    TextView timer;
    Button endCall;
    /**
     * Player for the voice URI. It stays null when no voice extra arrived or when
     * MediaPlayer.create could not open the source.
     */
    MediaPlayer voice;
    CallTimer callTimer;
    AudioManager audioManager;
    /**
     * Audio mode recorded before this screen changed it; it is meaningful only while audioManager
     * is non-null.
     */
    int prevAudioMode;
    boolean isSpeakerPhoneOn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_htc_one_xon_call);
        // Hardware volume keys then adjust the media stream while this screen is shown, not the
        // ringer.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }
        networkName = findViewById(R.id.network_name);
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        String operatorName = telephonyManager.getNetworkOperatorName();
        networkName.setText(operatorName);
        fakeName = findViewById(R.id.htc_one_x_name);
        fakeNumber = findViewById(R.id.htc_one_x_number);
        profileImage = findViewById(R.id.htc_one_x_profile_image);
        fakeNameStr = getIntent().hasExtra("myfakename") ? getIntent().getExtras().getString("myfakename") :  "Private Number";
        fakeNumberStr = getIntent().hasExtra("myfakenumber") ? getIntent().getExtras().getString("myfakenumber") : "123456798";
        if(getIntent().hasExtra("myfakeimage"))
            profileImage.setImageBitmap(Utility.stringToBitMap(getIntent().getExtras().getString("myfakeimage")));
        // The audio setup and playback happen only when the previous screen forwarded a voice URI.
        if(getIntent().hasExtra("myfakevoice")) {
            Log.e("uri", getIntent().getExtras().getString("myfakevoice"));
            audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            // Both settings are read before anything changes them, so onPause can restore exactly
            // what was there.
            prevAudioMode = audioManager.getMode();
            isSpeakerPhoneOn = audioManager.isSpeakerphoneOn();
            // Puts the device into the call-style communication mode and turns the loudspeaker off
            // for the length of the voice clip.
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setSpeakerphoneOn(false);
            // MediaPlayer.create returns null when it cannot prepare the source, which is why
            // start is guarded.
            voice = MediaPlayer.create(this, Uri.parse(getIntent().getExtras().getString("myfakevoice")));
            if(voice != null)
                voice.start();
        }
        fakeName.setText(fakeNameStr);
        fakeNumber.setText(fakeNumberStr);
        timer = findViewById(R.id.htc_one_x_timer);
        endCall = findViewById(R.id.htc_one_x_end_call);
        endCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the pressed look before closing; onPause then restores audio and onDestroy
                // stops the timer.
                endCall.setBackground(getResources().getDrawable(R.drawable.htc_one_x_red_border));
                finish();
            }
        });
        // The timer is given the TextView it writes to; onDestroy cancels it, so onCreate must
        // always reach this point.
        callTimer = new CallTimer();
        callTimer.setCallTimer(timer);
    }

    /**
     * audioManager is non-null only when the branch in onCreate ran. The audio restore therefore
     * happens only when the audio state was actually changed.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(audioManager != null) {
            // Playback is stopped before the audio mode is switched back, so the clip does not
            // keep playing under the restored mode.
            if(voice != null)
                voice.stop();
            audioManager.setMode(prevAudioMode);
            audioManager.setSpeakerphoneOn(isSpeakerPhoneOn);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled here because this is the last callback of the screen.
        callTimer.cancel();
        if(voice != null)
            voice.release();
    }
}
