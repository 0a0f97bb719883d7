/*
 * Shows a ringing fake incoming-call screen whose caller name and number come from the launching
 * intent's extras, with fixed defaults when they are absent. The ringtone player mp starts in
 * onCreate, is stopped whenever the screen pauses and is released in onDestroy. Declining only
 * finishes the screen. Answering finishes it, hands the name, number and any voice extra to
 * XiaomiOnCallActivity, then stops the ringtone.
 */
package com.eldabex.fakecallapp.FakeUIs;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldabex.fakecallapp.R;
import com.eldabex.fakecallapp.helper.Utility;

public class XiaomiActivity extends AppCompatActivity {

    RelativeLayout endCall, answerCall;
    TextView fakeName, fakeNumber;
    String fakeNameStr, fakeNumberStr;
    MediaPlayer mp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaomi);
        // The ringtone starts before any view is filled in; the answer button, onPause and
        // onDestroy all act on this one player.
        mp = Utility.playRingtone(getApplicationContext());
        // setStatusBarColor exists only from Lollipop on, and the flag is what lets the window
        // paint the bar in that colour; older devices keep the theme's bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }
        fakeName = findViewById(R.id.xiaomi_name);
        fakeNumber = findViewById(R.id.xiaomi_number);
        // hasExtra decides the fallback, so "Private Number" shows only when the extra is absent
        // altogether.
        fakeNameStr = getIntent().hasExtra("myfakename") ? getIntent().getExtras().getString("myfakename") : "Private Number";
        fakeNumberStr = getIntent().hasExtra("myfakenumber") ? getIntent().getExtras().getString("myfakenumber")
                : "123456798";
        fakeName.setText(fakeNameStr);
        fakeNumber.setText(fakeNumberStr);
        endCall = findViewById(R.id.xiaomi_end_call);
        answerCall = findViewById(R.id.xiaomi_answer_call);
        endCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        answerCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing first drops this ringing screen, so leaving the call screen does not
                // return to it.
                finish();
                Intent intent = new Intent(XiaomiActivity.this, XiaomiOnCallActivity.class);
                intent.putExtra("myfakename", fakeNameStr);
                intent.putExtra("myfakenumber", fakeNumberStr);
                // The voice extra is copied only when present; its presence is what makes the call
                // screen set up audio playback.
                if (getIntent().hasExtra("myfakevoice"))
                    intent.putExtra("myfakevoice", getIntent().getExtras().getString("myfakevoice"));
                startActivity(intent);
                mp.stop();
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping here silences the ring whenever the screen leaves the foreground, whether
        // through answer, decline or anything else.
        mp.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mp.release();
    }

}
