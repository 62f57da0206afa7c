/*
 * Turns a fired alarm into a visible notification. Every field comes from the broadcast's extras,
 * a tap on the notification opens AppActivity, and NotificationManager posts it under the same id.
 */
package com.fensaria.ark.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fensaria.threedqsrace.R;

import org.cocos2dx.cpp.AppActivity;

/**
 * The alarm that LocalNotification schedules fires here: posts the notification under its id.
 */
public class LocalNotificationReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// A broadcast without this extra posts under id 0.
		int id = intent.getIntExtra("notification_id", 0);
		// Using the id as the request code keeps one distinct PendingIntent per notification id.
		PendingIntent open = PendingIntent.getActivity(context, id,
				new Intent(context, AppActivity.class), 0);

		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.icon)
				.setTicker(intent.getStringExtra("ticker"))
				.setContentTitle(intent.getStringExtra("title"))
				.setContentText(intent.getStringExtra("message"))
				.setOngoing(intent.getBooleanExtra("isongoing", false))
				.setContentIntent(open)
				.getNotification();

		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Reusing an id replaces the notification already shown with it.
		manager.notify(id, notification);
	}
}
