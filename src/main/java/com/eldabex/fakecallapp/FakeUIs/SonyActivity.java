/*
 * Shows an incoming-call screen in which the user drags the accept icon right or the reject icon
 * left instead of tapping them. Each touch listener moves its icon by changing a layout margin,
 * keeps it between pixel limits scaled from dp by screen density, and hides the other icon while
 * the drag lasts. Releasing the accept icon past its far limit forwards the caller extras to
 * SonyOnCallActivity. Releasing the reject icon past its near limit closes the screen, and any
 * other release snaps the icon back. layoutWidth, read in onWindowFocusChanged, is needed to place
 * the reject icon. The ringtone starts in onCreate, is stopped on answer, reject or pause, and is
 * released in onDestroy.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldabex.fakecallapp.R;
import com.eldabex.fakecallapp.helper.Utility;

public class SonyActivity extends AppCompatActivity {
    RelativeLayout incomingCallLayout;
    TextView fakeName,fakeNumber;
    String fakeNameStr,fakeNumberStr;
    /**
     * Limits in screen pixels, compared against raw touch x. The accept icon ranges between
     * acceptStartLimit and acceptEndLimit, and the reject icon between rejectStartLimit and
     * rejectEndLimit.
     */
    float acceptStartLimit,acceptEndLimit,rejectStartLimit,rejectEndLimit;
    float density;
    ImageView accept,reject,profileImage;
    MediaPlayer mp;
    /**
     * Width in pixels of incomingCallLayout. It is 0 until onWindowFocusChanged first runs.
     */
    float layoutWidth;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sony);
        mp = Utility.playRingtone(getApplicationContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }
        fakeName=findViewById(R.id.sony_name);
        fakeNumber=findViewById(R.id.sony_number);

        profileImage = findViewById(R.id.sony_profile_image);

        fakeNameStr = getIntent().hasExtra("myfakename") ? getIntent().getExtras().getString("myfakename") : "Private Number";
        fakeNumberStr = getIntent().hasExtra("myfakenumber") ? getIntent().getExtras().getString("myfakenumber") : "123456798";

        fakeName.setText(fakeNameStr);
        fakeNumber.setText(fakeNumberStr);

        if(getIntent().hasExtra("myfakeimage"))
        {
            String image = getIntent().getExtras().getString("myfakeimage");
            profileImage.setImageBitmap(Utility.stringToBitMap(image));
        }

        // Example: with density 2.0, acceptEndLimit is 620 px, acceptStartLimit is 70 px,
        // rejectEndLimit is 612 px and rejectStartLimit is 68 px.
        density= getResources().getDisplayMetrics().density;

        // slide limits of the accept and reject buttons, in pixels
        acceptEndLimit = 310*density;
        acceptStartLimit = 35*density;
        rejectEndLimit = 306*density;
        rejectStartLimit = 34*density;

        accept = findViewById(R.id.sony_call_accept);
        reject = findViewById(R.id.sony_call_reject);
        incomingCallLayout = findViewById(R.id.sony_incoming_call_layout);

        // At this point layoutWidth still has its default of 0, so the result is 0. The real value
        // comes from onWindowFocusChanged, which already stores pixels.
        layoutWidth = layoutWidth * density;
        accept.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                RelativeLayout.LayoutParams layoutParams =
                        (RelativeLayout.LayoutParams) accept.getLayoutParams();

                // getRawX is a screen coordinate, not relative to the icon, which is why the
                // limits are absolute screen positions.
                float x_cord = event.getRawX();

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        // Hiding the reject icon keeps the two draggable icons from overlapping
                        // while accept moves.
                        reject.setVisibility(View.INVISIBLE);
                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // The release position is not clamped, so any release beyond
                        // acceptEndLimit answers the call. A cancelled drag snaps back.
                        if(event.getAction() == MotionEvent.ACTION_UP && x_cord > acceptEndLimit)
                        {
                            Intent intent = new Intent(SonyActivity.this,SonyOnCallActivity.class);
                            intent.putExtra("myfakename",fakeNameStr);
                            intent.putExtra("myfakenumber",fakeNumberStr);
                            if(getIntent().hasExtra("myfakeimage"))
                                intent.putExtra("myfakeimage",getIntent().getExtras().getString("myfakeimage"));
                            if(getIntent().hasExtra("myfakevoice"))
                                intent.putExtra("myfakevoice",getIntent().getExtras().getString("myfakevoice"));
                            startActivity(intent);
                            // finish() only marks the activity to close, so the ringtone is still
                            // stopped on the next line.
                            finish();
                            mp.stop();

                        }
                        else
                        {
                            // A leftMargin of 0 returns the icon to its start position, and the
                            // reject icon is shown again.
                            layoutParams.leftMargin = 0;
                            accept.setLayoutParams(layoutParams);
                            reject.setVisibility(View.VISIBLE);
                        }

                        break;

                    case MotionEvent.ACTION_MOVE:

                        // Clamping keeps the icon inside the track. Example at density 2.0: a
                        // finger at x=800 is treated as 620, and one at x=30 as 70.
                        if(x_cord>acceptEndLimit)
                            x_cord = acceptEndLimit;
                        if (x_cord < acceptStartLimit)
                            x_cord = acceptStartLimit;

                        // The 100 px offset is not scaled by density. Example: x=300 gives
                        // leftMargin 200, and the clamped maximum 620 gives 520.
                        layoutParams.leftMargin =  (int) x_cord - 100;
                        accept.setLayoutParams(layoutParams);

                        break;

                }
                // Returning true claims every event, so the listener keeps receiving the MOVE and
                // UP events of the same gesture.
                return true;
            }
        });
        reject.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
               RelativeLayout.LayoutParams layoutParams =
                        (RelativeLayout.LayoutParams) reject.getLayoutParams();

                float x_cord = event.getRawX();

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        // Hides the accept icon for the length of the reject drag, mirroring the
                        // accept listener.
                        accept.setVisibility(View.INVISIBLE);
                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // The release x is not clamped, so any lift to the left of
                        // rejectStartLimit rejects the call. A cancelled gesture always snaps
                        // back.
                        if(event.getAction() == MotionEvent.ACTION_UP && x_cord < rejectStartLimit)
                        {
                            finish();
                            mp.stop();

                        }
                        else
                        {
                            // A rightMargin of 0 puts the reject icon back at its resting place,
                            // and the accept icon reappears.
                            layoutParams.rightMargin = 0;
                            reject.setLayoutParams(layoutParams);
                            accept.setVisibility(View.VISIBLE);
                        }

                        break;

                    case MotionEvent.ACTION_MOVE:

                        if(x_cord<rejectStartLimit)
                            x_cord = rejectStartLimit;
                        if (x_cord > rejectEndLimit)
                            x_cord = rejectEndLimit ;

                        // The margin is measured from the layout's right edge. Example: with
                        // layoutWidth 1080 and x 600 it is 380, and at the clamped 612 it is 368.
                        // If layoutWidth is still 0 the margin is negative.
                        layoutParams.rightMargin =  (int) (layoutWidth - x_cord-100);

                        reject.setLayoutParams(layoutParams);

                        break;

                }
                return true;
            }
        });
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // This is called on each focus gain or loss, by which time the layout has been measured,
        // so getWidth returns its real size and layoutWidth is refreshed each time.
        layoutWidth = incomingCallLayout.getWidth();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The ringtone is stopped whenever the screen leaves the foreground. It is not restarted
        // if the screen returns.
        mp.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released only here, so the earlier stop() calls always act on a live
        // player.
        mp.release();
    }
}
