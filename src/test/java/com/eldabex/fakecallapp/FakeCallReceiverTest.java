/*
 * Robolectric tests that send the alarm broadcast to FakeCallReceiver, run the main looper so
 * onReceive executes, and then inspect the activity intent the receiver started. One test also
 * builds that ringing screen from the intent to check the copied name and number.
 */
package com.eldabex.fakecallapp;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.eldabex.fakecallapp.FakeUIs.DefaultActivity;
import com.eldabex.fakecallapp.FakeUIs.LgActivity;
import com.eldabex.fakecallapp.reciver.FakeCallReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The alarm's broadcast opens the ringing screen of the chosen device.
 */
@RunWith(RobolectricTestRunner.class)
public class FakeCallReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The broadcast is explicit and carries a name, a number and a device, but never FAKEIMAGE or
     * FAKEVOICE.
     */
    private Intent fire(String device) {
        Intent alarm = new Intent(app, FakeCallReceiver.class)
                .putExtra("FAKENAME", "Ann").putExtra("FAKENUMBER", "555 0100").putExtra("FAKEDEVICE", device);
        app.sendBroadcast(alarm);
        // The broadcast is delivered on the main looper, so without idling no activity would have
        // been started yet.
        shadowOf(getMainLooper()).idle();
        // This returns null when the receiver started nothing.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void alarmOpensTheChosenRingingScreen() {
        Host.setUp(app);
        Intent call = fire("Lg");
        assertEquals(LgActivity.class.getName(), call.getComponent().getClassName());
        // A receiver's context is not an activity, so starting one from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertNotEquals(0, call.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // The receiver copies the image and voice extras only when the alarm has them, and this
        // alarm has neither.
        assertFalse(call.hasExtra("myfakeimage") || call.hasExtra("myfakevoice"));

        // The screen is built from the receiver's own intent, which shows that the renamed extras
        // reach the view fields.
        LgActivity screen = Robolectric.buildActivity(LgActivity.class, call).setup().get();
        assertEquals("Ann", ((TextView) screen.findViewById(R.id.lg_name)).getText().toString());
        assertEquals("555 0100", ((TextView) screen.findViewById(R.id.lg_number)).getText().toString());
    }

    @Test
    public void unknownDeviceOpensTheDefaultScreen() {
        // "Nokia" is not in DEVICES, so indexOf gives -1 and Math.max(0, -1) picks index 0, which
        // is the Default screen.
        assertEquals(DefaultActivity.class.getName(), fire("Nokia").getComponent().getClassName());
    }
}
