/*
 * Lets the user set up a scheduled fake call. The caller name and number are typed or picked from
 * contacts, the photo comes from the camera or gallery, and the delay, device and voice are chosen
 * in activities started for result. Values can arrive pre-filled in the fragment arguments and
 * live in fields that onActivityResult updates as each picker returns. The call button needs a
 * device, a name and a number. It then works out the ring time, saves the schedule through
 * PostsDatabaseHelper, and arms an AlarmManager broadcast to FakeCallReceiver carrying the caller
 * details.
 */
package com.eldabex.fakecallapp.fragment;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldabex.fakecallapp.DeviceActivity;
import com.eldabex.fakecallapp.FakeVoiceActivity;
import com.eldabex.fakecallapp.R;
import com.eldabex.fakecallapp.TimeActivity;
import com.eldabex.fakecallapp.helper.PostsDatabaseHelper;
import com.eldabex.fakecallapp.helper.Utility;
import com.eldabex.fakecallapp.model.NavDrawerItem;
import com.eldabex.fakecallapp.reciver.FakeCallReceiver;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

public class Fakecallfragment extends Fragment implements View.OnClickListener {

    private static final String TAG = Fakecallfragment.class.getSimpleName();
    private static final String LOGTAG = Fakecallfragment.class.getSimpleName();
    /**
     * onActivityResult tells results apart by request code alone, so these must differ from
     * REQUEST_CODE_PICK_CONTACTS (0), SELECT_FILE (1) and REQUEST_CAMERA (2).
     */
    private static final int TIME_ACTIVITY = 4;
    private static final int FAKEVOICE_ACTIVITY = 5;
    private static final int DEVICE_ACTIVITY = 6;
    private String fakename;
    private String fakenumber;
    private String fakedevicename;
    /**
     * A single space means no voice has been chosen; setUpAlarm compares against it to leave the
     * voice extra out.
     */
    private String fakevoice = " ";
    private Uri uriContact;
    private String profileStr;
    private String userpic = null;
    private String fakeTime;
    private TextView timeText;
    private TextView fakedevice;
    private ImageView fab;
    private EditText fakeName;
    private EditText fakeNumber;
    private CircleImageView profile;
    private CardView timecard;
    private CardView fakevoicecard;
    private CardView devicecard;
    /**
     * This 10 is the starting value; the number parsed from fakeTime replaces it at schedule time.
     */
    private int selectedTime = 10;
    /**
     * Like fakevoice, a single space means no picture, and setUpAlarm then sends no image extra.
     */
    private String fakeImage = " ";
    String getVoicePath, getVoiceText;
    private TextView voiceText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; when given they pre-fill the form, and each missing key reads as
        // an empty string.
        if (getArguments() != null) {
            fakename = getArguments().getString("fakename", "");
            fakenumber = getArguments().getString("fakenumber", "");
            fakedevicename = getArguments().getString("fakedevicename", "");
            fakeTime = getArguments().getString("faketime", "");
            getVoicePath = getArguments().getString("fakevoice", "");
            getVoiceText = getArguments().getString("fakevoicename", "");
            // profileStr stays null unless a non-empty picture string was passed.
            if (!getArguments().getString("fakeprofile", "").equals(""))
                profileStr = getArguments().getString("fakeprofile", "");
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_fakecall, container, false);
        fakeName = rootView.findViewById(R.id.fakename);
        fakeNumber = rootView.findViewById(R.id.fakenumber);
        profile = rootView.findViewById(R.id.profileimage);
        timecard = rootView.findViewById(R.id.timecard);
        timeText = rootView.findViewById(R.id.timertext2);
        fakevoicecard = rootView.findViewById(R.id.fakevoicecard);
        devicecard = rootView.findViewById(R.id.devicecard);
        fakedevice = rootView.findViewById(R.id.devicetext2);
        voiceText = rootView.findViewById(R.id.voice);
        // The number is shown only when a name was also passed.
        if (!Utility.isEmptyString(fakename)) {
            fakeName.setText(fakename);
            fakeNumber.setText(fakenumber);
        }
        if (!Utility.isEmptyString(fakedevicename)) {
            fakedevice.setText("You selected you device : " + fakedevicename);

        }

        // The stored string is decoded for display and also kept in fakeImage, so an unchanged
        // picture is saved and sent again.
        if (profileStr != null && !Utility.isEmptyString(profileStr)) {
            profile.setImageBitmap(Utility.stringToBitMap(profileStr));
            fakeImage = profileStr;
        }
        Log.e("fakevoice", "fakevoice" + fakevoice + "fakevoice");
        if (!Utility.isEmptyString(getVoiceText) && getVoiceText != null)
            voiceText.setText(getArguments().getString("fakevoicename", ""));
        // fakevoice takes the passed path only when one exists; otherwise it keeps the
        // single-space marker.
        if (!Utility.isEmptyString(getVoicePath) && getVoicePath != null)
        fakevoice = getArguments().getString("fakevoice", "");

        devicecard.setOnClickListener(this);
        fakevoicecard.setOnClickListener(this);
        timecard.setOnClickListener(this);

        final PostsDatabaseHelper helper = PostsDatabaseHelper.getInstance(getActivity());
        final Button button = rootView.findViewById(R.id.fakecalls);

        button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // A device must be chosen before anything else is checked or scheduled.
                if (Utility.isEmptyString(fakedevicename)) {
                    Toast.makeText(getActivity(), "Please select a device first", Toast.LENGTH_SHORT).show();
                } else {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    // fakeTime is split at the space into a number and a unit. For example, "30
                    // sec" adds 30 seconds, "2 min" adds 2 minutes, and any other unit adds 10
                    // seconds. With no time set, the delay is also 10 seconds.
                    if (!Utility.isEmptyString(fakeTime)) {
                        String[] seperatedTime = fakeTime.split(" ");
                        try {
                            selectedTime = Integer.parseInt(seperatedTime[0]);
                            switch (seperatedTime[1]) {
                                case "sec":
                                    calendar.add(Calendar.SECOND, selectedTime);
                                    break;
                                case "min":
                                    calendar.add(Calendar.MINUTE, selectedTime);
                                    break;
                                default:
                                    calendar.add(Calendar.SECOND, 10);
                                    break;
                            }
                        } catch (Exception e) {

                        }
                    } else
                        calendar.add(Calendar.SECOND, 10);

                    // This is an absolute wall-clock time in milliseconds, which is what
                    // RTC_WAKEUP expects.
                    long currentFakeTime = calendar.getTimeInMillis();
                    String fakeNameEntered = fakeName.getText().toString();
                    String fakeNumberEntered = fakeNumber.getText().toString();
                    if (!fakeNameEntered.equals("") && !fakeNumberEntered.equals("")) {
                        Log.e("here", "fakedevicename" + fakedevicename);
                        NavDrawerItem sch = new NavDrawerItem();
                        sch.fakename = fakeNameEntered;
                        sch.fakenumber = fakeNumberEntered;
                        sch.faketime = fakeTime;
                        sch.devicename = fakedevicename;
                        // Every schedule records this same layout id, whatever device was picked.
                        sch.deviceid = R.layout.activity_fake_ringing;
                        sch.fakevoice = fakevoice;
                        // The voice name is taken from the label's current text, whether it came
                        // from arguments or from the voice picker.
                        sch.fakevoicename = voiceText.getText().toString();

                        sch.profilepic = fakeImage;
                        // The schedule is saved before the alarm is armed, because setUpAlarm ends
                        // by restarting the host activity.
                        helper.addSchedule(sch);
                        setUpAlarm(currentFakeTime, fakeNameEntered, fakeNumberEntered, fakedevicename);
                    } else {
                        Toast.makeText(getActivity(), "You must both name and number", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        fab = rootView.findViewById(R.id.fab);
        fab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Picking from the phone-number table returns a row URI; onActivityResult reads
                // both the number and the name from it.
                startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI),
                        REQUEST_CODE_PICK_CONTACTS);

            }
        });
        profile.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage();
            }
        });
        return rootView;

    }

    @Override
    public void onClick(View view) {
        Intent i;
        switch (view.getId()) {
            case R.id.timecard:
                i = new Intent(getActivity(), TimeActivity.class);
                startActivityForResult(i, TIME_ACTIVITY);
                // The transition is overridden right after the launch so that it applies to the
                // opening of the picker.
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

                break;

            case R.id.devicecard:
                i = new Intent(getActivity(), DeviceActivity.class);
                startActivityForResult(i, DEVICE_ACTIVITY);
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

                break;
            case R.id.fakevoicecard:
                Intent fakevoiceIntent = new Intent(getActivity(), FakeVoiceActivity.class);
                startActivityForResult(fakevoiceIntent, FAKEVOICE_ACTIVITY);
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
        }
    }


    private static final int REQUEST_CAMERA = 2;
    private static final int SELECT_FILE = 1;

    /**
     * The camera returns a small thumbnail in the "data" extra, which is shown and also encoded to
     * a string for saving and for the alarm.
     */
    private void onCaptureImageResult(Intent data) {
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        Log.e("asd", "here" + thumbnail);
        profile.setImageBitmap(thumbnail);
        fakeImage = Utility.bitMapToString(thumbnail);

    }

    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The tapped row is matched by its label text, so these strings must stay
                // identical to the entries in items.
                if (items[item].equals("Take Photo")) {

                    Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, REQUEST_CAMERA);
                } else if (items[item].equals("Choose from Gallery")) {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    // Wrapping the pick in a chooser lets the user pick any app that can serve
                    // images.
                    startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * The image is read through the content resolver, whichever provider serves it, then decoded
     * and resized to 320 by 320 before being encoded for storage. An image that can't be read or
     * decoded leaves the picture as it was.
     */
    private void onSelectFromGalleryResult(Intent data) {
        Uri selectedImage = data.getData();
        Bitmap resizedBitmap;
        Bitmap bm;
        try (InputStream in = getActivity().getContentResolver().openInputStream(selectedImage)) {
            bm = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return;
        }
        if (bm == null)
            return;
        resizedBitmap = Utility.getResizedBitmap(bm, 320, 320);
        profile.setImageBitmap(resizedBitmap);
        fakeImage = Utility.bitMapToString(resizedBitmap);

    }

    private static final int REQUEST_CODE_PICK_CONTACTS = 0;

    /**
     * The name, number and device are always sent, while the image and voice go only when set away
     * from the single-space marker. The PendingIntent always uses request code 0 and
     * FLAG_CANCEL_CURRENT. Setting a new call therefore cancels any earlier pending intent for the
     * receiver, and only the newest alarm fires.
     */
    public void setUpAlarm(long selctedTimeinmilisec, String fakename, String fakenumber, String fakedevicename) {
        AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(getActivity(), FakeCallReceiver.class);
        intent.putExtra("FAKENAME", fakename);
        intent.putExtra("FAKENUMBER", fakenumber);
        intent.putExtra("FAKEDEVICE", fakedevicename);
        if (!fakeImage.equals(" "))
            intent.putExtra("FAKEIMAGE", fakeImage);
        if (!fakevoice.equals(" "))
            intent.putExtra("FAKEVOICE", fakevoice);
        PendingIntent fakePendingIntent = PendingIntent.getBroadcast(getActivity(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // RTC_WAKEUP wakes the device at the given wall-clock time to deliver the broadcast.
        alarmManager.set(AlarmManager.RTC_WAKEUP, selctedTimeinmilisec, fakePendingIntent);
        Toast.makeText(getActivity(), "Your fake call time has been set", Toast.LENGTH_SHORT).show();
        // The host activity is finished and relaunched with the intent that started it, so the
        // screen is rebuilt.
        Intent intentFinish = getActivity().getIntent();
        getActivity().finish();
        startActivity(intentFinish);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch needs RESULT_OK, so a cancelled picker leaves all fields as they were.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE) {
                onSelectFromGalleryResult(data);
            } else if (requestCode == REQUEST_CAMERA) {
                onCaptureImageResult(data);
            } else if (requestCode == REQUEST_CODE_PICK_CONTACTS && resultCode == Activity.RESULT_OK) {
                Log.d(TAG, "Response: " + data.toString());
                // The URI is kept in uriContact for retrieveContactName, which runs a second query
                // on it.
                uriContact = data.getData();
                if (data != null) {
                    Uri uri = data.getData();

                    if (uri != null) {
                        Cursor c = null;
                        try {
                            // Only the number and type columns are requested, and they are read
                            // back by position: 0 for the number, 1 for the type.
                            c = getActivity().getContentResolver().query(uri, new String[]{
                                            ContactsContract.CommonDataKinds.Phone.NUMBER,
                                            ContactsContract.CommonDataKinds.Phone.TYPE},
                                    null, null, null);

                            // Only the first row is used; with no row, the number field is left
                            // unchanged.
                            if (c != null && c.moveToFirst()) {
                                String number = c.getString(0);
                                int type = c.getInt(1);
                                showSelectedNumber(type, number);
                            }
                        } finally {
                            if (c != null) {
                                c.close();
                            }
                        }
                    }
                }
                // The name lookup runs after the number is filled in, so both fields come from the
                // same picked contact.
                retrieveContactName();
            } else if (requestCode == TIME_ACTIVITY && resultCode == Activity.RESULT_OK) {
                // The time string is stored as returned and parsed only when the call button is
                // pressed.
                String time = data.getStringExtra("call_time");
                if (time != null) {
                    timeText.setText("You selected time: " + time);
                    fakeTime = time;
                    Log.d(LOGTAG, "CALL time " + time);
                } else {
                    Log.d(LOGTAG, "TIME IS NULL");
                }
            } else if (requestCode == FAKEVOICE_ACTIVITY && resultCode == Activity.RESULT_OK) {
                if (data.hasExtra("fake_voice")) {
                    // Replacing the single-space marker here is what makes setUpAlarm send the
                    // voice extra.
                    fakevoice = data.getStringExtra("fake_voice");
                    Log.e("uri2", data.getStringExtra("fake_voice"));
                }
                if (data.hasExtra("fake_voice_name"))
                    voiceText.setText(data.getExtras().getString
                            ("fake_voice_name"));


            } else if (requestCode == DEVICE_ACTIVITY && resultCode == Activity.RESULT_OK) {
                // The device name arrives inside a nested bundle under "device_data", not as a
                // top-level extra.
                Bundle b = data.getBundleExtra("device_data");
                if (b != null) {
                    fakedevicename = b.getString("device_name");
                    Log.d(LOGTAG, "device name " + b.getString("device_name"));
                    fakedevice.setText("You selected you device : " + b.getString("device_name"));
                } else {
                    Log.d(LOGTAG, "device IS NULL");
                }
            }

        }

    }

    /**
     * Only the number is written to the form; it overwrites whatever was typed.
     */
    private void showSelectedNumber(int type, String number) {
        Log.d(TAG, "Contact Number" + number);
        fakeNumber.setText(number);

    }

    /**
     * Reads the display name from the first row of the picked contact's URI and writes it to the
     * name field. With no row, contactName stays null and the field is set to empty text.
     */
    private void retrieveContactName() {

        String contactName = null;

        // querying contact data store
        Cursor cursor = getActivity().getContentResolver().query(uriContact, null, null, null, null);

        if (cursor.moveToFirst()) {

            // DISPLAY_NAME = The display name for the contact.

            contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

        }

        cursor.close();

        Log.d(TAG, "Contact Name: " + contactName);
        fakeName.setText(contactName);
    }


}
