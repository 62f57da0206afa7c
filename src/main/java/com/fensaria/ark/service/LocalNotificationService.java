/*
 * Bridges a service start to LocalNotification.showLocalNotification: every extra is copied into
 * its arguments, with 0, null or false when absent, and this service serves as the Context.
 */
package com.fensaria.ark.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.fensaria.ark.LocalNotification;

/**
 * Started by LocalNotification.setNotificationService and BootReceiver: schedules the notification
 * that the start intent's extras describe.
 */
public class LocalNotificationService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null refuses binding, so the service can only be started.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LocalNotification.showLocalNotification(intent.getIntExtra("id", 0),
				intent.getStringExtra("title"), intent.getStringExtra("message"),
				intent.getStringExtra("ticker"), intent.getIntExtra("triggerInterval", 0),
				intent.getLongExtra("triggerTimeMillis", 0),
				intent.getBooleanExtra("isongoing", false),
				intent.getBooleanExtra("isrepeat", false), this);
		// If the process is killed, the system does not recreate the service for this start.
		return Service.START_NOT_STICKY;
	}
}
