/*
 * Shows an incoming-call screen with tap buttons and starts the ringtone in onCreate. The caller
 * name and number come from the "myfakename" and "myfakenumber" extras or from defaults. The
 * optional image string is decoded and set as the background of a RelativeLayout rather than an
 * ImageView. Tapping accept swaps in a pressed image and forwards every caller extra to
 * SonylOnCallActivity. Tapping reject swaps its own image and closes the screen. The ringtone
 * player is stopped on either tap and in onPause, and it is released in onDestroy.
 */
package com.eldabex.fakecallapp.FakeUIs;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldabex.fakecallapp.R;
import com.eldabex.fakecallapp.helper.Utility;

public class SonylActivity extends AppCompatActivity {
    ImageView accept,reject;
    TextView fakeName, fakeNumber;
    String fakeNameStr, fakeNumberStr;
    RelativeLayout profileImage;
    /**
     * Created once in onCreate and released in onDestroy. After it is stopped it is never started
     * again.
     */
    MediaPlayer mp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sonyl);
        mp = Utility.playRingtone(getApplicationContext());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }
        fakeName = findViewById(R.id.sonyl_name);
        fakeNumber = findViewById(R.id.sonyl_number);

        profileImage = findViewById(R.id.sonyl_profile_image);


        // A missing key falls back to the fixed default text.
        fakeNameStr = getIntent().hasExtra("myfakename") ? getIntent().getExtras().getString("myfakename") : "Private Number";
        fakeNumberStr = getIntent().hasExtra("myfakenumber") ? getIntent().getExtras().getString("myfakenumber") : "123456798";

        fakeName.setText(fakeNameStr);
        fakeNumber.setText(fakeNumberStr);

        if (getIntent().hasExtra("myfakeimage")) {
            String image = getIntent().getExtras().getString("myfakeimage");
            // The decoded bitmap is wrapped in a BitmapDrawable because the profile view is a
            // layout and takes a background, not an image bitmap.
            Drawable d = new BitmapDrawable(getResources(), Utility.stringToBitMap(image));
            profileImage.setBackground(d);
        }
        accept = findViewById(R.id.sonyl_accept);
        reject = findViewById(R.id.sonyl_reject);
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pressed image shows only until the finish() call below takes effect.
                accept.setImageResource(R.drawable.sonyl_accept_pressed);

                // finish() does not return from the handler, so the next screen is still started
                // and the ringtone stopped.
                finish();
                Intent intent = new Intent(SonylActivity.this, SonylOnCallActivity.class);
                intent.putExtra("myfakename", fakeNameStr);
                intent.putExtra("myfakenumber", fakeNumberStr);
                // Only extras that are present are copied, so the call screen falls back to its
                // own defaults in the same cases as this one.
                if (getIntent().hasExtra("myfakeimage"))
                    intent.putExtra("myfakeimage", getIntent().getExtras().getString("myfakeimage"));
                if (getIntent().hasExtra("myfakevoice"))
                    intent.putExtra("myfakevoice", getIntent().getExtras().getString("myfakevoice"));
                startActivity(intent);
                mp.stop();
            }
        });
        reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reject.setImageResource(R.drawable.sonyl_reject_pressed);
                // Rejecting opens no other screen.
                finish();
                mp.stop();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The ringtone is stopped whenever the screen is paused. It is not resumed afterwards.
        mp.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // release() is the player's last use, after every stop() call.
        mp.release();
    }
}
