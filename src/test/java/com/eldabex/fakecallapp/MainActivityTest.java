/*
 * Launches the package's launcher Intent, checks it resolves to MainActivity and that setup shows
 * a Fakecallfragment in the container along with the fakecalls button. It then re-creates the
 * activity and expects exactly one fragment.
 */
package com.eldabex.fakecallapp;

import android.content.Intent;

import com.eldabex.fakecallapp.fragment.Fakecallfragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The start command of the README: the launcher activity shows the form.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherShowsTheForm() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.eldabex.fakecallapp");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // setup runs the activity through create, start and resume, so the fragment's views exist.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        MainActivity activity = controller.get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof Fakecallfragment);
        assertNotNull(activity.findViewById(R.id.fakecalls));

        // a re-created activity keeps its one form
        activity = controller.recreate().get();
        // Fragments are restored on re-creation, so adding one again unconditionally would make
        // the count two.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
    }
}
