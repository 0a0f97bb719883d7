/*
 * Broadcast receiver whose onReceive is empty, so every delivered intent is ignored.
 */
package com.eldabex.fakecallapp.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MmsReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
