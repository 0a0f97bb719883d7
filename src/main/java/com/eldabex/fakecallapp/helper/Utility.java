package com.eldabex.fakecallapp.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Shared helpers: empty-text checks, the Base64 form in which a picture travels and is saved, and
 * the ringtone of the ringing screens.
 */
public class Utility {

    public static boolean isEmptyString(String text) {
        return text == null || text.equals("");
    }

    public static String bitMapToString(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Returns null when the text is not a Base64 picture, such as the " " marker of no picture.
     */
    public static Bitmap stringToBitMap(String encoded) {
        try {
            byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        return Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
    }

    /**
     * Starts the default ringtone looping; the caller stops and releases the returned player.
     */
    public static MediaPlayer playRingtone(Context context) {
        MediaPlayer mp = MediaPlayer.create(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        mp.setLooping(true);
        mp.start();
        return mp;
    }
}
