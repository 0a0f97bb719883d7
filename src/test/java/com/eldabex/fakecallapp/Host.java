/*
 * Prepares the test device: MediaPlayer info for the default ringtone and for one voice recording,
 * RowsProvider serving the "media" and "com.android.contacts" authorities, and a DISPLAY_NAME row
 * for the voice URI. Tests compare voice extras and saved calls against VOICE.
 */
package com.eldabex.fakecallapp;

import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Collections;

/**
 * The device's part: its default ringtone, one recorded voice, and the contacts and media
 * providers.
 */
public final class Host {

    public static final String VOICE = "content://media/external/audio/media/7";

    private Host() {
    }

    public static void setUp(Context context) {
        media(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        media(context, Uri.parse(VOICE));
        // Both authorities share one provider class and so one static ROWS map.
        Robolectric.setupContentProvider(RowsProvider.class, "media");
        Robolectric.setupContentProvider(RowsProvider.class, "com.android.contacts");
        RowsProvider.ROWS.put(Uri.parse(VOICE),
                Collections.<String, Object>singletonMap(OpenableColumns.DISPLAY_NAME, "greeting.mp3"));
    }

    private static void media(Context context, Uri uri) {
        // Each URI is given a 60000 ms duration and no preparation delay, so playback of these
        // sources can start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri), new ShadowMediaPlayer.MediaInfo(60000, 0));
    }
}
