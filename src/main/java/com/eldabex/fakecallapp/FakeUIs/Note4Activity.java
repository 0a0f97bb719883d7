/*
 * Shows an incoming-call screen and starts the ringtone from Utility.playRingtone as soon as the
 * activity is created. The caller name and number come from the "myfakename" and "myfakenumber"
 * extras, with built-in defaults when they are missing. The profile image is decoded from the
 * optional "myfakeimage" string. Tapping answer passes the same extras, including "myfakevoice" if
 * present, to Note4OnCallActivity, and tapping reject just closes the screen. The single
 * MediaPlayer is stopped by either button and by onPause, and it is released in onDestroy.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.eldabex.fakecallapp.R;
import com.eldabex.fakecallapp.helper.Utility;

public class Note4Activity extends AppCompatActivity {
    TextView fakeName,fakeNumber;
    String fakeNameStr,fakeNumberStr;
    ImageView answer,answerPressed,reject,rejectPressed,profileImage,animImage;
    /**
     * Ringtone player. onCreate is the only place it is assigned, the click handlers and onPause
     * stop it, and onDestroy releases it, so the stopped player is never restarted.
     */
    MediaPlayer mp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_note4);
        answer = findViewById(R.id.note4_answer);
        answerPressed = findViewById(R.id.note4_answer_pressed);
        reject = findViewById(R.id.note4_reject);
        rejectPressed = findViewById(R.id.note4_reject_pressed);
        animImage = findViewById(R.id.note4_anim);
        profileImage = findViewById(R.id.note4_profile_image);
        // The ringtone starts before any view is filled in, so it is already playing while the
        // name, number and image load.
        mp = Utility.playRingtone(getApplicationContext());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }

        fakeName=findViewById(R.id.note4_name);
        fakeNumber=findViewById(R.id.note4_number);

        // When a key is absent the default text is shown, so the screen never starts with empty
        // labels from a missing extra.
        fakeNameStr = getIntent().hasExtra("myfakename") ? getIntent().getExtras().getString("myfakename") : "Private Number";
        fakeNumberStr = getIntent().hasExtra("myfakenumber") ? getIntent().getExtras().getString("myfakenumber") : "123456798";

        fakeName.setText(fakeNameStr);
        fakeNumber.setText(fakeNumberStr);

        // Without this extra the layout's own image stays in place.
        if(getIntent().hasExtra("myfakeimage"))
        {
            String image = getIntent().getExtras().getString("myfakeimage");
            profileImage.setImageBitmap(Utility.stringToBitMap(image));
        }

        // The pressed graphics are shown only for the short time before the finish() call takes
        // effect.
        answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer.setVisibility(View.INVISIBLE);
                animImage.setVisibility(View.INVISIBLE);
                answerPressed.setVisibility(View.VISIBLE);
                // finish() only marks the activity to close, so the intent below is still built
                // and started from this handler.
                finish();
                Intent intent=new Intent(Note4Activity.this,Note4OnCallActivity.class);
                intent.putExtra("myfakename",fakeNameStr);
                intent.putExtra("myfakenumber",fakeNumberStr);
                // Image and voice are forwarded only when present, so the next screen's hasExtra
                // checks give the same results as here.
                if(getIntent().hasExtra("myfakeimage"))
                    intent.putExtra("myfakeimage",getIntent().getExtras().getString("myfakeimage"));
                if(getIntent().hasExtra("myfakevoice"))
                    intent.putExtra("myfakevoice",getIntent().getExtras().getString("myfakevoice"));
                startActivity(intent);
                // Stopping here, and again in onPause, ends the ringtone whether the activity is
                // left by answering or in some other way.
                mp.stop();

            }
        });
        reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reject.setVisibility(View.INVISIBLE);
                animImage.setVisibility(View.INVISIBLE);
                rejectPressed.setVisibility(View.VISIBLE);
                // Rejecting goes to no other screen, so the user returns to whatever was beneath
                // this activity.
                finish();
                mp.stop();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // After a pause the ringtone stays silent even if the activity comes back, because nothing
        // in this class restarts it.
        mp.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release happens only here, after every stop() call, so stop() is never called on a
        // released player.
        mp.release();
    }
}
