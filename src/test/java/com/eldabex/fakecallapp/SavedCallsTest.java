/*
 * Schedules a call, reopens it from the "Saved calls" menu dialog and checks that the form refills
 * every field. Pressing schedule again must set an alarm carrying the same extras.
 */
package com.eldabex.fakecallapp;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.eldabex.fakecallapp.helper.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A saved call reopens in the form, and schedules again from there.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedCallsTest {

    @Test
    public void savedCallReopensInTheFormAndSchedulesAgain() {
        Form form = new Form();
        // The first schedule saves Bob's call, and restart gives a fresh activity to reopen it
        // from.
        form.fillAll("Xiaomi", "30 sec", "Bob", "05550199");
        form.view(R.id.fakecalls).performClick();
        form.restart();

        RoboMenu menu = new RoboMenu(form.main);
        // A RoboMenu filled by the activity's own onCreateOptionsMenu lets the test select the
        // first item.
        form.main.onCreateOptionsMenu(menu);
        assertEquals("Saved calls", menu.getItem(0).getTitle().toString());
        form.main.onOptionsItemSelected(menu.getItem(0));
        AlertDialog saved = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter calls = saved.getListView().getAdapter();
        // Saved calls are appended, so Bob's is the last item.
        int bob = calls.getCount() - 1;
        // Each list item reads name, two spaces, then number.
        assertEquals("Bob  05550199", calls.getItem(bob).toString());
        saved.getListView().performItemClick(null, bob, bob);
        // Running the main looper applies whatever the click posted before the fields are read.
        shadowOf(getMainLooper()).idle();

        assertEquals("Bob", form.text(R.id.fakename));
        assertEquals("05550199", form.text(R.id.fakenumber));
        assertEquals("You selected you device : Xiaomi", form.text(R.id.devicetext2));
        assertEquals("greeting.mp3", form.text(R.id.voice));
        assertEquals(48, ((BitmapDrawable) ((ImageView) form.view(R.id.profileimage)).getDrawable()).getBitmap().getWidth());

        long before = System.currentTimeMillis();
        form.view(R.id.fakecalls).performClick();
        AlarmManager alarms = (AlarmManager) form.main.getSystemService(Context.ALARM_SERVICE);
        // Both schedules remain in the list; ScheduledAlarm compares by trigger time, so max picks
        // the later second one.
        ShadowAlarmManager.ScheduledAlarm alarm = Collections.max(shadowOf(alarms).getScheduledAlarms());
        // "30 sec" gives a trigger 30000 ms after an instant bracketing the click.
        assertTrue(alarm.getTriggerAtMs() >= before + 30000 && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 30000);
        Intent fire = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("Bob", fire.getStringExtra("FAKENAME"));
        assertEquals("05550199", fire.getStringExtra("FAKENUMBER"));
        assertEquals("Xiaomi", fire.getStringExtra("FAKEDEVICE"));
        assertEquals(Host.VOICE, fire.getStringExtra("FAKEVOICE"));
        assertEquals(48, Utility.stringToBitMap(fire.getStringExtra("FAKEIMAGE")).getWidth());
    }
}
