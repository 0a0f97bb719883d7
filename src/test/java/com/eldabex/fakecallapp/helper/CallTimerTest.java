/*
 * Drives the call timer's task by hand with the Timer cancelled, checking the label switches from
 * mm:ss to hh:mm:ss at one hour. It also checks getTimeString on a millisecond value.
 */
package com.eldabex.fakecallapp.helper;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The call timer's label: mm:ss, and hh:mm:ss from one hour on.
 */
@RunWith(RobolectricTestRunner.class)
public class CallTimerTest {

    @Test
    public void labelShowsHoursOnlyFromOneHourOn() {
        TextView label = new TextView(RuntimeEnvironment.getApplication());
        CallTimer callTimer = new CallTimer();
        callTimer.setCallTimer(label);
        // the ticks are driven by hand from here
        callTimer.timer.cancel();

        // Each run adds a second before the label is set: 3598 becomes 3599, shown as 59:59.
        callTimer.passedSeconds = 3598;
        callTimer.timerTask.run();
        // Idling the main looper runs whatever the task posted before the label is read.
        shadowOf(getMainLooper()).idle();
        assertEquals("59:59", label.getText().toString());

        // 3600 seconds reaches one hour, so the label gains an hours field.
        callTimer.timerTask.run();
        shadowOf(getMainLooper()).idle();
        assertEquals("01:00:00", label.getText().toString());

        // getTimeString takes milliseconds: 125000 ms is 125 s, or 2 min 5 s.
        assertEquals("02:05", CallTimer.getTimeString(125000));
    }
}
