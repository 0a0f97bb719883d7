/*
 * Has no layout of its own: it opens the system content picker for any audio type as soon as it is
 * created, then returns the picked URI as a string under "fake_voice" and a readable name under
 * "fake_voice_name". If the picker returns anything other than a usable OK result, the caller gets
 * RESULT_CANCELED instead. In both cases the activity finishes right after the picker answers.
 */
package com.eldabex.fakecallapp;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.support.v7.app.AppCompatActivity;

/**
 * Lets the user pick an audio recording through the system picker and returns its URI and name.
 */
public class FakeVoiceActivity extends AppCompatActivity {

    private static final int PICK_VOICE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check stops a re-created activity, for example after rotation, from opening a second
        // picker. The pending result still arrives in onActivityResult.
        if (savedInstanceState == null)
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("audio/*"), PICK_VOICE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All four conditions must hold: the right request, an OK result, an intent, and a URI
        // inside it.
        if (requestCode == PICK_VOICE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri voice = data.getData();
            Intent result = new Intent();
            result.putExtra("fake_voice", voice.toString());
            result.putExtra("fake_voice_name", displayName(voice));
            setResult(RESULT_OK, result);
        } else {
            // This covers a cancelled picker, a result with no URI, and any other request code.
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /**
     * The provider's display name, or the last part of the URI when it gives none.
     */
    private String displayName(Uri voice) {
        // The last path segment is kept as the name whenever the query returns no cursor or no
        // rows, or its column is null.
        String name = voice.getLastPathSegment();
        Cursor cursor = getContentResolver().query(voice, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            // moveToFirst is false on an empty cursor, which leaves the fallback name in place.
            if (cursor.moveToFirst() && cursor.getString(0) != null)
                name = cursor.getString(0);
            cursor.close();
        }
        return name;
    }
}
