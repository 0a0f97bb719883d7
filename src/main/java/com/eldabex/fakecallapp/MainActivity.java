/*
 * Launcher screen that puts a Fakecallfragment form into R.id.container. Its menu has one entry,
 * and choosing it reads every saved post from the PostsDatabaseHelper singleton and lists them in
 * a dialog. Picking a row builds a new form whose arguments carry that post's fields, and it
 * replaces whatever form is currently shown.
 */
package com.eldabex.fakecallapp;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.eldabex.fakecallapp.fragment.Fakecallfragment;
import com.eldabex.fakecallapp.helper.PostsDatabaseHelper;
import com.eldabex.fakecallapp.model.NavDrawerItem;

import java.util.List;

/**
 * The launcher: shows the scheduling form, and from its menu the saved calls.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // A re-created activity gets its form back from the fragment manager.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.container, new Fakecallfragment()).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // This is the only menu entry, so onOptionsItemSelected does not check which item was
        // chosen.
        menu.add(R.string.saved_calls);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The posts are read again on each tap. The list is final so the click listener can reach
        // it, and a dialog row index equals the list index.
        final List<NavDrawerItem> posts = PostsDatabaseHelper.getInstance(this).getAllPosts();
        String[] calls = new String[posts.size()];
        for (int i = 0; i < calls.length; i++)
            calls[i] = posts.get(i).fakename + "  " + posts.get(i).fakenumber;
        new AlertDialog.Builder(this).setTitle(R.string.saved_calls).setItems(calls, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showSchedule(posts.get(which));
            }
        }).show();
        return true;
    }

    /**
     * Opens a new form filled in with a saved schedule.
     */
    private void showSchedule(NavDrawerItem sch) {
        // Some keys differ from the field names: devicename goes under "fakedevicename" and
        // profilepic under "fakeprofile".
        Bundle args = new Bundle();
        args.putString("fakename", sch.fakename);
        args.putString("fakenumber", sch.fakenumber);
        args.putString("fakedevicename", sch.devicename);
        args.putString("faketime", sch.faketime);
        args.putString("fakevoice", sch.fakevoice);
        args.putString("fakevoicename", sch.fakevoicename);
        args.putString("fakeprofile", sch.profilepic);
        Fakecallfragment form = new Fakecallfragment();
        form.setArguments(args);
        // Replace leaves a single form in the container. No back-stack entry is added, so Back
        // does not return to the previous form.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, form).commit();
    }
}
