/*
 * Shows an incoming-call screen whose single touch surface is split into zones: the lower right
 * shows an accepted image, the lower left a rejected image, the top band a message image, and
 * anywhere else a touched image. The zone last entered is kept in check, and when the finger lifts
 * the activity starts DefaultOnCallActivity with the caller extras, finishes, or restores the
 * animated image. The ringtone player from Utility.playRingtone is stopped on accept, reject and
 * onPause, and released in onDestroy.
 */
package com.eldabex.fakecallapp.FakeUIs;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldabex.fakecallapp.R;
import com.eldabex.fakecallapp.helper.Utility;

import pl.droidsonroids.gif.GifImageView;

public class DefaultActivity extends AppCompatActivity {
    TextView fakeName, fakeNumber;
    String fakeNameStr, fakeNumberStr;
    GifImageView incomingCallIv;

    RelativeLayout relativeLayout;
    float density;
    /**
     * Last zone chosen: 0 none, 1 accept, 2 reject, 3 message. As a field it keeps its value
     * across the touch events of a gesture and is never reset to 0.
     */
    int check = 0;

    MediaPlayer mp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_default);

        mp = Utility.playRingtone(getApplicationContext());

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }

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

        incomingCallIv = findViewById(R.id.android6_incoming_call);

        // Zone limits are written in dp and multiplied by density to get pixels comparable with
        // touch coordinates; with density 2.0, accept needs X above 572 and Y above 340, reject
        // needs X below 224 and Y above 340, and the message band is Y below 320.
        density = getResources().getDisplayMetrics().density;
        final float callReceivedLimitX = 286 * density;
        final float callReceivedLimitY = 170 * density;
        final float callEndLimitX = 112 * density;
        final float callEndLimitY = 170 * density;
        float msgLimitX = 190 * density;
        final float msgLimitY = 160 * density;

        relativeLayout = findViewById(R.id.android6_layout);
        relativeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float X = event.getX();
                float Y = event.getY();

                // The two lower corners are tested first, so a point in them never counts as the
                // message band; at density 2.0, (600, 400) sets check to 1, while (300, 400)
                // matches no zone and shows the touched image.
                if (X > callReceivedLimitX && Y > callReceivedLimitY) {
                    check = 1;

                    incomingCallIv.setImageResource(R.drawable.android6_accepted);
                    incomingCallIv.setTag(R.drawable.android6_accepted);

                } else if (X < callEndLimitX && Y > callEndLimitY) {
                    check = 2;

                    incomingCallIv.setImageResource(R.drawable.android6_rejected);
                    incomingCallIv.setTag(R.drawable.android6_rejected);

                }  else if (Y < msgLimitY) {
                    check = 3;

                    incomingCallIv.setImageResource(R.drawable.android6_msg);
                    incomingCallIv.setTag(R.drawable.android6_msg);

                }  else if (!Integer.valueOf(R.drawable.android6_touched).equals(incomingCallIv.getTag())) {
                    incomingCallIv.setImageResource(R.drawable.android6_touched);
                    incomingCallIv.setTag(R.drawable.android6_touched);
                }

                // The choice takes effect only when the finger lifts.
                if (event.getAction() == MotionEvent.ACTION_UP){
                    Log.e("check: ", String.valueOf(check));

                    // Because check holds the last zone entered, a drag into the accept corner
                    // that lifts back in the middle still accepts; check 0 or 3 only brings back
                    // the animated image.
                    switch (check){
                        default:
                            incomingCallIv.setImageResource(R.drawable.android6_anim);
                            incomingCallIv.setTag(R.drawable.android6_anim);
                            break;
                        case 1:
                            Intent intent = new Intent(DefaultActivity.this, DefaultOnCallActivity.class);
                            intent.putExtra("myfakename", fakeNameStr);
                            intent.putExtra("myfakenumber", fakeNumberStr);
                            // The voice extra is forwarded only when present, matching the on-call
                            // screen's hasExtra test.
                            if (getIntent().hasExtra("myfakevoice"))
                                intent.putExtra("myfakevoice", getIntent().getExtras().getString("myfakevoice"));
                            startActivity(intent);
                            finish();
                            mp.stop();
                            break;
                        case 2:
                            finish();
                            mp.stop();
                            break;
                    }
                }

                Log.e("X: ", "X: " + String.valueOf(event.getX()));
                Log.e("Y: ", "Y: " + String.valueOf(event.getY()));

                // Consuming every event keeps the move and lift events of the gesture coming to
                // this listener.
                return true;
            }

        });
    }

    @Override
    protected void onPause() {
        super.onPause();

        mp.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mp.release();
    }
}
