/*
 * Shows a simulated incoming-call screen whose answer and reject controls each have a separate
 * pressed image, toggled by visibility as the finger goes down and up. onCreate starts the
 * ringtone, paints the status bar black, fills the name and number from extras with defaults, and
 * lifts the top layout by a margin computed from screen density. Lifting the finger on answer
 * starts the in-call screen with the name, number and any voice extra; lifting it on reject closes
 * the screen. The ringtone is stopped on either choice and in onPause, and released in onDestroy.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldabex.fakecallapp.R;
import com.eldabex.fakecallapp.helper.Utility;

public class Note3Activity extends AppCompatActivity {

    TextView fakeName;
    TextView fakeNumber;
    String fakeNameStr;
    String fakeNumberStr;
    ImageView answer, reject;
    /**
     * Pressed-state images drawn in place of answer and reject; only one of each pair is visible
     * at a time.
     */
    ImageView answerPressed, rejectPressed;
    /**
     * Ringtone player shared by both touch listeners and the lifecycle callbacks.
     */
    MediaPlayer mp;
    RelativeLayout top_layout;
    /**
     * Display density, the pixels per dp, used to convert the margin below.
     */
    float density;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note3);
        mp = Utility.playRingtone(getApplicationContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }
        fakeName = findViewById(R.id.note3_name);
        fakeNumber = findViewById(R.id.note3_number);
        // Defaults are used only when the key is absent; a present key with a null value yields
        // null text.
        fakeNameStr = getIntent().hasExtra("myfakename") ? getIntent().getExtras().getString("myfakename") :  "Private Number";
        fakeNumberStr = getIntent().hasExtra("myfakenumber") ? getIntent().getExtras().getString("myfakenumber") : "123456798";
        fakeName.setText(fakeNameStr);
        fakeNumber.setText(fakeNumberStr);

        density = getResources().getDisplayMetrics().density;
        top_layout = findViewById(R.id.top_layout);
        answer = findViewById(R.id.note3_answer);
        answerPressed = findViewById(R.id.note3_answer_pressed);
        reject = findViewById(R.id.note3_reject);
        rejectPressed = findViewById(R.id.note3_reject_pressed);

        // The cast works only while top_layout sits inside a FrameLayout; any other parent would
        // throw ClassCastException here.
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) top_layout.getLayoutParams();
        // 60 dp in pixels: density 2.75 gives 165 px, and density 3.0 gives 180 px.
        p.bottomMargin = (int)(density * 60);
        // Setting the params again makes the view lay itself out with the new margin.
        top_layout.setLayoutParams(p);

        answer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction())
                {
                    // On touch down the normal image is hidden and the pressed one shown, giving
                    // the pressed look.
                    case MotionEvent.ACTION_DOWN:
                        answer.setVisibility(View.INVISIBLE);
                        answerPressed.setVisibility(View.VISIBLE);
                        break;
                    // Lifting the finger commits the answer, wherever on screen it lifts.
                    case MotionEvent.ACTION_UP:
                        Intent intent = new Intent(Note3Activity.this, Note3OnCallActivity.class);
                        intent.putExtra("myfakename", fakeNameStr);
                        intent.putExtra("myfakenumber", fakeNumberStr);
                        // Only the voice URI is forwarded besides the name and number, and only
                        // when this screen received it.
                        if(getIntent().hasExtra("myfakevoice"))
                            intent.putExtra("myfakevoice", getIntent().getExtras().getString("myfakevoice"));
                        startActivity(intent);
                        finish();
                        // The ring stops right away; onPause calls stop again as the screen
                        // leaves.
                        mp.stop();
                        break;
                    // A cancelled gesture, such as the parent taking over the touch, shows the
                    // normal image again.
                    case MotionEvent.ACTION_CANCEL:
                        answer.setVisibility(View.VISIBLE);
                        answerPressed.setVisibility(View.INVISIBLE);
                        break;

                }
                // Returning true on ACTION_DOWN is what makes the view receive the later
                // ACTION_UP. MOVE changes nothing, so the pressed image stays; CANCEL shows the
                // button again.
                return true;
            }
        });

        // Same press handling as answer: down shows the pressed image, up closes the screen, and
        // cancel restores the normal image.
        reject.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        reject.setVisibility(View.INVISIBLE);
                        rejectPressed.setVisibility(View.VISIBLE);
                        break;
                    case MotionEvent.ACTION_UP:
                        finish();
                        mp.stop();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        reject.setVisibility(View.VISIBLE);
                        rejectPressed.setVisibility(View.INVISIBLE);
                        break;
                }
                // Consuming every event keeps the ACTION_UP that actually closes the screen coming
                // to this listener.
                return true;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops ringing whenever the screen is no longer in the foreground.
        mp.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player once, after onPause has stopped it.
        mp.release();
    }
}
