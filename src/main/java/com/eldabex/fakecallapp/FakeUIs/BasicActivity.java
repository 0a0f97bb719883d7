/*
 * Shows a full-screen incoming-call screen with a caller name and number taken from intent extras,
 * while the player returned by Utility.playRingtone runs. Tapping accept forwards the name, number
 * and any voice extra to BasicOnCallActivity and closes this screen; tapping reject just closes
 * it. The player is created in onCreate, stopped on either tap and in onPause, and released in
 * onDestroy.
 */
package com.eldabex.fakecallapp.FakeUIs;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldabex.fakecallapp.R;
import com.eldabex.fakecallapp.helper.Utility;

public class BasicActivity extends AppCompatActivity {
    TextView fakeName, fakeNumber;
    String fakeNameStr, fakeNumberStr;
    ImageView acceptIv, rejectIv;

    MediaPlayer mp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_basic);

        // Every later stop and release calls mp directly, so this must leave it non-null.
        mp = Utility.playRingtone(getApplicationContext());

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }

        fakeName = findViewById(R.id.basic_name);
        fakeNumber = findViewById(R.id.basic_number);

        if (getIntent().hasExtra("myfakename")) {
            Bundle extras = getIntent().getExtras();
            fakeNameStr = extras.getString("myfakename");
        } else {
            // Fallback shown when no name was supplied; because accept forwards fakeNameStr, the
            // on-call screen always receives a name.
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

        acceptIv = findViewById(R.id.basic_accept);
        rejectIv = findViewById(R.id.basic_reject);

        acceptIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptIv.setImageResource(R.drawable.s6_dial_pressed);

                // finish only schedules the close, so the rest of this handler still runs and the
                // on-call activity starts on top.
                finish();

                Intent intent = new Intent(BasicActivity.this, BasicOnCallActivity.class);
                intent.putExtra("myfakename", fakeNameStr);
                intent.putExtra("myfakenumber", fakeNumberStr);
                // The voice extra is forwarded only when present, since the on-call screen sets up
                // audio only when it finds that key.
                if (getIntent().hasExtra("myfakevoice"))
                    intent.putExtra("myfakevoice", getIntent().getExtras().getString("myfakevoice"));
                startActivity(intent);
                mp.stop();
            }
        });

        rejectIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rejectIv.setImageResource(R.drawable.s6_reject_pressed);
                finish();
                mp.stop();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops the ringtone whenever the screen leaves the foreground, including when accept
        // brings up the on-call activity.
        mp.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mp.release();
    }
}
