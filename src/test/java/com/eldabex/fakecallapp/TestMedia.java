package com.eldabex.fakecallapp;

import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The device's media, the host's part: the default ringtone and one recorded voice.
 */
public final class TestMedia {

    public static final String VOICE = "content://media/external/audio/media/7";

    private TestMedia() {
    }

    public static void register(Context context) {
        add(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        add(context, Uri.parse(VOICE));
    }

    private static void add(Context context, Uri uri) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri), new ShadowMediaPlayer.MediaInfo(60000, 0));
    }
}
