/*
 * Shows a simulated incoming-call screen that rings until the user answers or declines. onCreate
 * starts the ringtone through Utility, paints the status bar black, shows the network operator
 * name, and fills the caller name, number and optional picture from intent extras, using fixed
 * defaults when an extra is absent. Answering passes the name, number and any picture and voice
 * extras on to the matching in-call screen, while declining only closes this one. The MediaPlayer
 * in mp is shared by both click handlers and the lifecycle callbacks: any of them may stop it, and
 * only onDestroy releases it.
 */
package com.eldabex.fakecallapp.FakeUIs;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldabex.fakecallapp.R;
import com.eldabex.fakecallapp.helper.Utility;

public class HtcOneXActivity extends AppCompatActivity {

    TextView networkName;
    TextView fakeName;
    TextView fakeNumber;
    ImageView profileImage;
    String fakeNameStr;
    String fakeNumberStr;
    Button answerButton, declineButton;
    /**
     * Ringtone player returned by Utility.playRingtone; the click handlers, onPause and onDestroy
     * all call it directly, so they rely on it being non-null.
     */
    MediaPlayer mp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_htc_one_x);
        mp = Utility.playRingtone(getApplicationContext());
        // setStatusBarColor exists only from API 21, so older devices keep the theme's bar colour.
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS has to be added for the colour to be drawn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }
        networkName = findViewById(R.id.network_name);
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // The label shows whatever name the telephony service reports for the current network.
        String operatorName = telephonyManager.getNetworkOperatorName();
        networkName.setText(operatorName);
        fakeName = findViewById(R.id.htc_one_x_name);
        fakeNumber = findViewById(R.id.htc_one_x_number);
        profileImage = findViewById(R.id.htc_one_x_profile_image);
        // A default is used only when the key is missing entirely; a key that is present but holds
        // null gives null text.
        fakeNameStr = getIntent().hasExtra("myfakename") ? getIntent().getExtras().getString("myfakename") :  "Private Number";
        fakeNumberStr = getIntent().hasExtra("myfakenumber") ? getIntent().getExtras().getString("myfakenumber") : "123456798";
        // The picture travels as a string that Utility.stringToBitMap turns into a bitmap; without
        // this extra the layout's own image stays.
        if(getIntent().hasExtra("myfakeimage"))
            profileImage.setImageBitmap(Utility.stringToBitMap(getIntent().getExtras().getString("myfakeimage")));
        fakeName.setText(fakeNameStr);
        fakeNumber.setText(fakeNumberStr);
        answerButton = findViewById(R.id.htc_one_x_answer);
        declineButton = findViewById(R.id.htc_one_x_decline);
        answerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                answerButton.setBackground(getResources().getDrawable(R.drawable.htc_one_x_green_border));
                // The resolved name and number are sent, so any defaults chosen here carry over.
                // Picture and voice are copied only when this screen received them, which leaves
                // the next screen free to apply its own fallbacks.
                Intent intent = new Intent(HtcOneXActivity.this, HtcOneXOnCallActivity.class);
                intent.putExtra("myfakename", fakeNameStr);
                intent.putExtra("myfakenumber", fakeNumberStr);
                if(getIntent().hasExtra("myfakeimage"))
                    intent.putExtra("myfakeimage", getIntent().getExtras().getString("myfakeimage"));
                if(getIntent().hasExtra("myfakevoice"))
                    intent.putExtra("myfakevoice", getIntent().getExtras().getString("myfakevoice"));
                // finish only marks this activity for closing, so the startActivity call after it
                // still launches the in-call screen.
                finish();
                startActivity(intent);
                // Stops the ring at once; onPause will call stop again as the screen leaves, and a
                // repeated stop is accepted by MediaPlayer.
                mp.stop();
            }
        });
        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                declineButton.setBackground(getResources().getDrawable(R.drawable.htc_one_x_red_border));
                finish();
                mp.stop();
            }
        });
    }

    /**
     * Runs whenever the screen leaves the foreground, for example on answer, decline or when
     * another app comes forward, so ringing never goes on in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mp.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player's native resources; it is reached only after onPause has already
        // stopped playback.
        mp.release();
    }
}
