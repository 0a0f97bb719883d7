package com.eldabex.fakecallapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldabex.fakecallapp.reciver.FakeCallReceiver;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the form as a user does, on a launched MainActivity; each choice runs the app's own
 * screen and hands its result back as Android does.
 */
public class Form {

    public MainActivity main;

    public Form() {
        Host.setUp(RuntimeEnvironment.getApplication());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Starts the form again as scheduling asked, with the intent that it started.
     */
    public void restart() {
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    public <T extends View> T view(int id) {
        return main.findViewById(id);
    }

    public String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * Taps a view and returns the activity that the form then asked for.
     */
    public Intent tap(int id) {
        view(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    public void handBack(Intent request, Activity screen) {
        shadowOf(main).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    public void fill(String name, String number) {
        ((TextView) view(R.id.fakename)).setText(name);
        ((TextView) view(R.id.fakenumber)).setText(number);
    }

    /**
     * Taps the picture and the dialog's entry; returns the activity that the form then asked for.
     */
    public Intent choosePicture(String choice) {
        view(R.id.profileimage).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        int item = 0;
        while (!dialog.getListView().getAdapter().getItem(item).toString().equals(choice))
            item++;
        dialog.getListView().performItemClick(null, item, item);
        return shadowOf(main).getNextStartedActivity();
    }

    public void chooseDevice(String device) {
        Intent request = tap(R.id.devicecard);
        DeviceActivity screen = Robolectric.buildActivity(DeviceActivity.class, request).setup().get();
        GridView grid = screen.findViewById(R.id.grid);
        int position = Arrays.asList(FakeCallReceiver.DEVICES).indexOf(device);
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.thumbnail).performClick();
        handBack(request, screen);
    }

    public void chooseTime(String time) {
        Intent request = tap(R.id.timecard);
        TimeActivity screen = Robolectric.buildActivity(TimeActivity.class, request).setup().get();
        ListView list = screen.findViewById(R.id.list);
        int position = Arrays.asList(screen.getResources().getStringArray(R.array.call_times)).indexOf(time);
        list.performItemClick(null, position, position);
        handBack(request, screen);
    }

    /**
     * Fills in every part of the form: a camera picture, the device, the delay, a voice, the name
     * and the number.
     */
    public void fillAll(String device, String time, String name, String number) {
        shadowOf(main).receiveResult(choosePicture("Take Photo"), Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)));
        chooseDevice(device);
        chooseTime(time);
        chooseVoice(Activity.RESULT_OK);
        fill(name, number);
    }

    /**
     * Opens the voice screen; the system picker returns the given result to it.
     */
    public FakeVoiceActivity chooseVoice(int pickerResult) {
        Intent request = tap(R.id.fakevoicecard);
        FakeVoiceActivity screen = Robolectric.buildActivity(FakeVoiceActivity.class, request).setup().get();
        Intent picker = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(picker, pickerResult, new Intent().setData(Uri.parse(Host.VOICE)));
        handBack(request, screen);
        return screen;
    }
}
