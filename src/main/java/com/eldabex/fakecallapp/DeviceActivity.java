/*
 * Shows the phone models as a grid of pictures and hands the tapped one back to the activity that
 * started this screen. The grid's adapter gets the model names from FakeCallReceiver.DEVICES and
 * the pictures from IMAGES, and it calls onImageClick with the position that was tapped. That
 * position selects the name, which goes back in the result before the screen closes.
 */
package com.eldabex.fakecallapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;

import com.eldabex.fakecallapp.adaptor.CustomGridAdaptor;
import com.eldabex.fakecallapp.helper.OnitemClickListner;
import com.eldabex.fakecallapp.reciver.FakeCallReceiver;

/**
 * Grid of the phone models; tapping one returns its name to the form.
 */
public class DeviceActivity extends AppCompatActivity implements OnitemClickListner {

    /**
     * One picture for each of FakeCallReceiver.DEVICES, in the same order.
     */
    private static final int[] IMAGES = {R.drawable.device_default, R.drawable.device_basic, R.drawable.device_htc,
            R.drawable.device_htc_one_x, R.drawable.device_lg, R.drawable.device_note3, R.drawable.device_note4,
            R.drawable.device_sony, R.drawable.device_sonyl, R.drawable.device_xiaomi};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device);
        GridView grid = findViewById(R.id.grid);
        // setOnClickListner is chained inside setAdapter, so whatever it returns is the adapter
        // that the grid receives.
        grid.setAdapter(new CustomGridAdaptor(this, FakeCallReceiver.DEVICES, IMAGES).setOnClickListner(this));
    }

    @Override
    public void onImageClick(View view, int pos) {
        Bundle device = new Bundle();
        // The position indexes DEVICES directly; for example, position 4 returns "Lg".
        device.putString("device_name", FakeCallReceiver.DEVICES[pos]);
        // The name is nested in a Bundle under "device_data", so the caller reads that bundle
        // first and then "device_name" from it.
        setResult(RESULT_OK, new Intent().putExtra("device_data", device));
        finish();
    }
}
