/*
 * On device boot, reads every saved local notification from the ArkSDKPref_LocalNotification
 * preferences and starts LocalNotificationService once per entry. Each preference key is the
 * notification id as a decimal string, and each value is a JSON object with title, message,
 * ticker, triggerInterval, triggerTimeMillis and isongoing; these fields are copied one to one
 * into the service intent's extras.
 */
package com.fensaria.ark.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.fensaria.ark.service.LocalNotificationService;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		System.out.println("Boot Completed");

		if (action.equals("android.intent.action.BOOT_COMPLETED")) {
			System.out.println("Loading Prefs");
			//
			// Getting Shared Preferences
			//
			int id = 0;
			String title = "";
			String message = "";
			String ticker = "";
			int triggerInterval = 0;
			long triggerTimeMillis = 0;
			boolean isongoing = false;

			SharedPreferences pres = context.getSharedPreferences(
					"ArkSDKPref_LocalNotification", Context.MODE_PRIVATE);

			Map<String, ?> allEntries = pres.getAll();

			// Each entry makes its own startService call, so three saved notifications give three
			// calls, in the map's unspecified order.
			for (Map.Entry<String, ?> entry : allEntries.entrySet()) {

				JSONObject parseObject;
				try {
					parseObject = new JSONObject(entry.getValue().toString());

					id = Integer.parseInt(entry.getKey());
					// A missing text field becomes null rather than empty. A missing or mistyped
					// number or boolean throws, and the continue below then skips that entry
					// whole.
					title = parseObject.optString("title", null);
					message = parseObject.optString("message", null);
					ticker = parseObject.optString("ticker", null);
					triggerInterval = parseObject.getInt("triggerInterval");
					triggerTimeMillis = parseObject
							.getLong("triggerTimeMillis");
					isongoing = parseObject.getBoolean("isongoing");
				} catch (JSONException e) {
					e.printStackTrace();
					continue;
				}

				Intent serviceIntent = new Intent(context,
						LocalNotificationService.class);
				serviceIntent.putExtra("id", id);
				serviceIntent.putExtra("title", title);
				serviceIntent.putExtra("message", message);
				serviceIntent.putExtra("ticker", ticker);
				serviceIntent.putExtra("triggerInterval", triggerInterval);
				serviceIntent.putExtra("triggerTimeMillis", triggerTimeMillis);
				serviceIntent.putExtra("isongoing", isongoing);

				context.startService(serviceIntent);

				System.out.println("Service Started");
			}
		}
	}
}
