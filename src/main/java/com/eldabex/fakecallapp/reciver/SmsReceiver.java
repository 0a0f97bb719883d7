/*
 * Broadcast receiver with an empty onReceive, so incoming intents are dropped.
 */
package com.eldabex.fakecallapp.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SmsReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
