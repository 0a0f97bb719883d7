package com.eldabex.fakecallapp.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.eldabex.fakecallapp.FakeUIs.BasicActivity;
import com.eldabex.fakecallapp.FakeUIs.DefaultActivity;
import com.eldabex.fakecallapp.FakeUIs.HtcActivity;
import com.eldabex.fakecallapp.FakeUIs.HtcOneXActivity;
import com.eldabex.fakecallapp.FakeUIs.LgActivity;
import com.eldabex.fakecallapp.FakeUIs.Note3Activity;
import com.eldabex.fakecallapp.FakeUIs.Note4Activity;
import com.eldabex.fakecallapp.FakeUIs.SonyActivity;
import com.eldabex.fakecallapp.FakeUIs.SonylActivity;
import com.eldabex.fakecallapp.FakeUIs.XiaomiActivity;

import java.util.Arrays;

/**
 * Fired by the alarm that the form sets: opens the ringing screen of the chosen device with the
 * caller's details.
 */
public class FakeCallReceiver extends BroadcastReceiver {

    /**
     * The devices that DeviceActivity offers, each opening the ringing screen at the same index.
     */
    public static final String[] DEVICES = {"Default", "Basic", "Htc", "HtcOneX", "Lg", "Note3", "Note4", "Sony",
            "Sonyl", "Xiaomi"};
    private static final Class<?>[] SCREENS = {DefaultActivity.class, BasicActivity.class, HtcActivity.class,
            HtcOneXActivity.class, LgActivity.class, Note3Activity.class, Note4Activity.class, SonyActivity.class,
            SonylActivity.class, XiaomiActivity.class};

    @Override
    public void onReceive(Context context, Intent intent) {
        // A device name that is not known opens the Default screen.
        int device = Math.max(0, Arrays.asList(DEVICES).indexOf(intent.getStringExtra("FAKEDEVICE")));
        Intent call = new Intent(context, SCREENS[device]);
        call.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        call.putExtra("myfakename", intent.getStringExtra("FAKENAME"));
        call.putExtra("myfakenumber", intent.getStringExtra("FAKENUMBER"));
        if (intent.hasExtra("FAKEIMAGE"))
            call.putExtra("myfakeimage", intent.getStringExtra("FAKEIMAGE"));
        if (intent.hasExtra("FAKEVOICE"))
            call.putExtra("myfakevoice", intent.getStringExtra("FAKEVOICE"));
        context.startActivity(call);
    }
}
