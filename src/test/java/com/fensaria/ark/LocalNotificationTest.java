/*
 * Robolectric tests that follow a local notification end to end. Scheduling puts an alarm in
 * AlarmManager and saves the notification in the ArkSDKPref_LocalNotification preferences, keyed
 * by id. Firing the alarm makes LocalNotificationReceiver post it, and cancelling drops both the
 * alarm and the saved entry. A boot broadcast makes BootReceiver start LocalNotificationService
 * once per saved entry.
 */
package com.fensaria.ark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.fensaria.ark.receiver.BootReceiver;
import com.fensaria.ark.service.LocalNotificationService;

import java.util.List;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowApplication;

/** Local notifications scheduled, shown, cancelled, through the service and after a reboot. */
@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {
	private AppActivity activity;
	private ShadowAlarmManager alarms;
	private SharedPreferences saved;

	@Before
	public void startApp() {
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		// Must name the same preferences file that LocalNotification writes; its keys are the ids
		// as strings.
		saved = activity.getSharedPreferences("ArkSDKPref_LocalNotification", Context.MODE_PRIVATE);
	}

	@Test
	public void scheduleShowAndCancel() throws Exception {
		LocalNotification notifications = (LocalNotification) LocalNotification.instance();
		long now = System.currentTimeMillis();
		// The fifth argument sets the delay: 60 puts the alarm at least 60000 ms after now. The
		// last flag becomes the notification's ongoing state, true only for id 2.
		notifications.setNotification(1, "Stamina", "Your stamina is full", "Stamina!", 60, false);
		notifications.setNotification(2, "Race", "A new race is open", "Race!", 120, true);

		List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		assertEquals(2, scheduled.size());
		assertTrue(scheduled.get(0).triggerAtTime - now >= 60000);
		assertTrue(saved.contains("1") && saved.contains("2"));

		// Firing each alarm's PendingIntent queues a broadcast; idling the main looper delivers
		// them to LocalNotificationReceiver.
		for (ScheduledAlarm alarm : scheduled)
			alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification first = shadowOf(manager).getNotification(1);
		assertEquals("Stamina", shadowOf(first).getContentTitle());
		assertEquals("Your stamina is full", shadowOf(first).getContentText());
		assertEquals("Stamina!", first.tickerText);
		assertFalse(shadowOf(first).isOngoing());
		assertTrue(shadowOf(shadowOf(manager).getNotification(2)).isOngoing());
		// Tapping the notification opens AppActivity.
		assertEquals(AppActivity.class.getName(),
				shadowOf(first.contentIntent).getSavedIntent().getComponent().getClassName());

		// Cancelling id 1 leaves id 2's alarm and saved entry in place.
		notifications.cancelNotification(1);
		assertEquals(1, alarms.getScheduledAlarms().size());
		assertFalse(saved.contains("1"));
		assertTrue(saved.contains("2"));
	}

	@Test
	public void bothServiceFormsSchedule() {
		LocalNotification notifications = (LocalNotification) LocalNotification.instance();
		long now = System.currentTimeMillis();
		// This is the interval form; the next call uses the overload that takes six ints in place
		// of a delay.
		notifications.setNotificationService(3, "Gift", "Collect your gift", "Gift!", 30, true);
		notifications.setNotificationService(4, "Daily", "Daily race", "Daily!", 2026, 12, 15, 20, 0, 0);

		ShadowApplication app = shadowOf(activity.getApplication());
		// Each call starts LocalNotificationService once; running both started intents through the
		// service schedules the alarms.
		for (int i = 0; i < 2; i++)
			runService(app.getNextStartedService());

		List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		assertEquals(2, scheduled.size());
		for (ScheduledAlarm alarm : scheduled) {
			Intent shown = shadowOf(alarm.operation).getSavedIntent();
			// The fired intent carries the id as notification_id. Id 3 fires once, with interval
			// 0, while the six-int form repeats daily.
			if (shown.getIntExtra("notification_id", 0) == 3) {
				assertEquals(0, alarm.interval);
				assertTrue(alarm.triggerAtTime - now >= 30000);
				assertTrue(shown.getBooleanExtra("isongoing", false));
			} else {
				assertEquals("Daily", shown.getStringExtra("title"));
				assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
			}
		}
		assertTrue(saved.contains("3") && saved.contains("4"));
	}

	@Test
	public void bootRestartsTheServiceForEverySavedNotification() {
		LocalNotification notifications = (LocalNotification) LocalNotification.instance();
		notifications.setNotification(5, "Stamina", "Your stamina is full", "Stamina!", 60, true);
		notifications.setNotification(6, "Race", "A new race is open", "Race!", 90, false);
		notifications.setNotification(7, "Gift", "Collect your gift", null, 45, true);
		ShadowApplication app = shadowOf(activity.getApplication());

		// Any action other than boot completed is ignored and starts nothing.
		new BootReceiver().onReceive(activity, new Intent(Intent.ACTION_SCREEN_ON));
		assertNull(app.getNextStartedService());

		new BootReceiver().onReceive(activity, new Intent(Intent.ACTION_BOOT_COMPLETED));
		Intent five = null, seven = null;
		int count = 0;
		// Drains every started service, counting them and keeping ids 5 and 7 for closer checks.
		for (Intent started; (started = app.getNextStartedService()) != null; count++) {
			if (started.getIntExtra("id", 0) == 5) five = started;
			if (started.getIntExtra("id", 0) == 7) seven = started;
		}
		// There is one start per saved notification, each carrying the saved title, delay and
		// ongoing flag as extras.
		assertEquals(3, count);
		assertEquals(LocalNotificationService.class.getName(), five.getComponent().getClassName());
		assertEquals("Stamina", five.getStringExtra("title"));
		assertEquals(60, five.getIntExtra("triggerInterval", 0));
		assertTrue(five.getBooleanExtra("isongoing", false));
		// A notification saved without a ticker comes back with its own fields.
		assertEquals("Gift", seven.getStringExtra("title"));
		assertNull(seven.getStringExtra("ticker"));
		assertEquals(45, seven.getIntExtra("triggerInterval", 0));
		assertTrue(seven.getBooleanExtra("isongoing", false));
	}

	/**
	 * Creates the service and delivers the intent with flags 0 and start id 1, running
	 * onStartCommand synchronously.
	 */
	private void runService(Intent intent) {
		Robolectric.buildService(LocalNotificationService.class, intent).create().startCommand(0, 1);
	}
}
