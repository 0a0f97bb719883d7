/*
 * Shows the HTC-style incoming-call screen: caller name and number from extras, an optional
 * profile picture decoded from a "myfakeimage" string, and a ringtone from Utility.playRingtone.
 * Answer and decline are touch listeners, so they act on the first touch event they receive rather
 * than on a completed tap. Answer forwards name, number, image and voice extras to
 * HtcOnCallActivity and finishes; decline just finishes. The ringtone is stopped on either action
 * and in onPause, and released in onDestroy.
 */
package com.eldabex.fakecallapp.FakeUIs;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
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

public class HtcActivity extends AppCompatActivity {
    TextView fakeName, fakeNumber;
    String fakeNameStr, fakeNumberStr;
    TextView declineTv, answerTv;
    ImageView profileImage;

    MediaPlayer mp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_htc);

        mp = Utility.playRingtone(getApplicationContext());

        answerTv = findViewById(R.id.htc_answer);
        declineTv = findViewById(R.id.htc_decline);
        profileImage = findViewById(R.id.htc_profile_image);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }

        fakeName = findViewById(R.id.htc_name);
        fakeNumber = findViewById(R.id.htc_number);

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

        if (getIntent().hasExtra("myfakeimage"))
        {
            // The extra is a string turned into a bitmap by Utility.stringToBitMap; the same
            // string is forwarded unchanged on answer.
            profileImage.setImageBitmap(Utility.stringToBitMap(getIntent().getExtras().getString("myfakeimage")));
        }

        answerTv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Runs on whatever touch event arrives first, normally the finger landing, so
                // answering does not wait for a lift.
                answerTv.setBackground(getResources().getDrawable(R.drawable.htc_button_stroke_green));

                Intent intent = new Intent(HtcActivity.this, HtcOnCallActivity.class);
                intent.putExtra("myfakename", fakeNameStr);
                intent.putExtra("myfakenumber", fakeNumberStr);
                // Image and voice are forwarded only when present, so the on-call screen's
                // hasExtra checks stay false otherwise.
                if (getIntent().hasExtra("myfakeimage"))
                    intent.putExtra("myfakeimage", getIntent().getExtras().getString("myfakeimage"));
                if (getIntent().hasExtra("myfakevoice"))
                    intent.putExtra("myfakevoice", getIntent().getExtras().getString("myfakevoice"));
                startActivity(intent);

                finish();
                mp.stop();
                // Returning false leaves the event unconsumed; by this point the screen has
                // already been told to finish.
                return false;
            }
        });

        declineTv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                declineTv.setBackground(getResources().getDrawable(R.drawable.htc_button_stroke_red));

                finish();
                mp.stop();
                return false;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops the ringtone whenever this screen leaves the foreground, including when answer
        // brings up the on-call screen.
        mp.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mp.release();
    }
}
