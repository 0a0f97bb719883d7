/*
 * Shows a simulated incoming-call screen with image buttons for answering and declining, ringing
 * through a MediaPlayer from Utility until one is used. onCreate paints the status bar black and
 * fills the name, number and optional picture from intent extras, using defaults when an extra is
 * missing. Answering forwards the resolved name and number, plus any picture and voice extras, to
 * the matching in-call screen. Declining closes this one. The ringtone is stopped on either choice
 * and in onPause, and released in onDestroy.
 */
package com.eldabex.fakecallapp.FakeUIs;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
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
import com.eldabex.fakecallapp.helper.Utility;

public class LgActivity extends AppCompatActivity {

    ImageView profileImage;
    TextView fakeName;
    TextView fakeNumber;
    String fakeNameStr;
    String fakeNumberStr;
    ImageView answerIv;
    ImageView declineIv;
    /**
     * Ringtone player shared by both listeners and the lifecycle callbacks, all of which call it
     * without a null check.
     */
    MediaPlayer mp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lg);
        answerIv = findViewById(R.id.lg_answer);
        declineIv = findViewById(R.id.lg_decline);
        mp = Utility.playRingtone(getApplicationContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }
        fakeName = findViewById(R.id.lg_name);
        fakeNumber = findViewById(R.id.lg_number);
        profileImage = findViewById(R.id.lg_profile_image);
        // Defaults apply only when the key is absent; a present key with a null value gives null
        // text.
        fakeNameStr = getIntent().hasExtra("myfakename") ? getIntent().getExtras().getString("myfakename") :  "Private Number";
        fakeNumberStr = getIntent().hasExtra("myfakenumber") ? getIntent().getExtras().getString("myfakenumber") : "123456798";
        if(getIntent().hasExtra("myfakeimage"))
            profileImage.setImageBitmap(Utility.stringToBitMap(getIntent().getExtras().getString("myfakeimage")));
        fakeName.setText(fakeNameStr);
        fakeNumber.setText(fakeNumberStr);
        answerIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                answerIv.setImageResource(R.drawable.lg_answer_pressed);
                // Picture and voice are copied only if they reached this screen, so the in-call
                // screen can apply its own fallbacks.
                Intent intent = new Intent(LgActivity.this, LgOnCallActivity.class);
                intent.putExtra("myfakename", fakeNameStr);
                intent.putExtra("myfakenumber", fakeNumberStr);
                if(getIntent().hasExtra("myfakeimage"))
                    intent.putExtra("myfakeimage", getIntent().getExtras().getString("myfakeimage"));
                if(getIntent().hasExtra("myfakevoice"))
                    intent.putExtra("myfakevoice", getIntent().getExtras().getString("myfakevoice"));
                // The new screen is started before this one is marked to finish, and the ring is
                // stopped last.
                startActivity(intent);
                finish();
                mp.stop();
            }
        });

        // A touch listener is called for each touch event it receives, so the very first
        // ACTION_DOWN already swaps the image, closes the screen and stops the ring.
        declineIv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                declineIv.setImageResource(R.drawable.lg_declined_pressed);
                finish();
                mp.stop();
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs.
                return false;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops ringing whenever the screen leaves the foreground, whether or not a button was
        // used.
        mp.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player once, at the end of the activity's life.
        mp.release();
    }
}
