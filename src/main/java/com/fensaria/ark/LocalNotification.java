/*
 * Schedules and cancels local notifications with AlarmManager, either directly or by handing the
 * details to LocalNotificationService. The direct path builds a broadcast PendingIntent for
 * LocalNotificationReceiver keyed by the notification id, stores the details as JSON in the
 * ArkSDKPref_LocalNotification preferences under that id, and sets a one-shot or repeating
 * RTC_WAKEUP alarm. Cancelling rebuilds a PendingIntent with the same id and receiver so it
 * matches the alarm, cancels it and drops the stored entry. The instance methods and
 * cancelLocalNotification read m_context, which ArkUtil.init sets, so init must run first.
 */
package com.fensaria.ark;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.fensaria.ark.receiver.LocalNotificationReceiver;
import com.fensaria.ark.service.LocalNotificationService;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalNotification {
    public static Context m_context=null;
    public static LocalNotification _instance=null;
    private static final String tag = "LocalNotification";

    /**
     * Lazily creates one shared instance without locking; the scheduling methods are instance
     * methods, so callers reach them through it.
     */
    static public Object instance(){
    	Log.v(tag,"Getting plugin Instance");
    	if(_instance==null){
    		_instance=new LocalNotification();
    	}
    	return _instance;
    }
	
    public void setNotificationService(int id, String title, String message, String ticker, int year, int month, int day, int hourOfDay, int minute, int second)
    {
    	Calendar triggerCalendar = Calendar.getInstance();
    	// Only the time of day is replaced on the current calendar, so the trigger is today at
    	// hourOfDay:minute:second, even if that moment has already passed.
    	triggerCalendar.set(Calendar.HOUR_OF_DAY,hourOfDay);
    	triggerCalendar.set(Calendar.MINUTE, minute);
    	triggerCalendar.set(Calendar.SECOND, second);

    	Intent pushIntent = new Intent(LocalNotification.m_context, LocalNotificationService.class);
    	pushIntent.putExtra("id", id);
    	pushIntent.putExtra("title", title);
    	pushIntent.putExtra("message", message);
    	pushIntent.putExtra("ticker", ticker);
    	// The repeat interval is one day in milliseconds, 86,400,000, which fits in an int.
    	pushIntent.putExtra("triggerInterval", (int) AlarmManager.INTERVAL_DAY);
    	pushIntent.putExtra("triggerTimeMillis", triggerCalendar.getTimeInMillis());
    	pushIntent.putExtra("isrepeat", true);
    	
    	m_context.startService(pushIntent);
    }
    
    public void setNotificationService(int id, String title, String message, String ticker, int triggerInterval, boolean isongoing)
    {
    	// The trigger is now plus triggerInterval seconds, so 60 schedules one minute ahead; the
    	// same number is passed on as triggerInterval, and no isrepeat extra is set.
    	Calendar triggerCalendar = Calendar.getInstance();
    	triggerCalendar.setTimeInMillis(System.currentTimeMillis());
    	triggerCalendar.add(Calendar.SECOND, triggerInterval);
    	
    	Intent pushIntent = new Intent(LocalNotification.m_context, LocalNotificationService.class);
    	pushIntent.putExtra("id", id);
    	pushIntent.putExtra("title", title);
    	pushIntent.putExtra("message", message);
    	pushIntent.putExtra("ticker", ticker);
    	pushIntent.putExtra("triggerInterval", triggerInterval);
    	pushIntent.putExtra("triggerTimeMillis", triggerCalendar.getTimeInMillis());
    	pushIntent.putExtra("isongoing", isongoing);
    	m_context.startService(pushIntent);
    }    
    
	//schedule local notification to system
	public void setNotification(final int id, final String title, final String message, final String ticker, final int triggerInterval, final boolean isongoing) {
		Calendar triggerCalendar = Calendar.getInstance();
		triggerCalendar.setTimeInMillis(System.currentTimeMillis());
		// Here triggerInterval is a delay in seconds; it is also saved with the notification, and
		// isrepeat is false, so only a one-shot alarm is set.
		triggerCalendar.add(Calendar.SECOND, triggerInterval);
		
		showLocalNotification(id, title, message, ticker, triggerInterval, triggerCalendar.getTimeInMillis(), isongoing, false, LocalNotification.m_context);
	}
	
	public void cancelNotification(final int key) {
	    cancelLocalNotification(key);
	}	
	
	private static void savePreference(int id, String title, String message, String ticker, int triggerInterval, long triggerTimeMillis, boolean isongoing, Context context) {
		// The entries are private-mode preferences keyed by the id as a string, so saving the same
		// id again overwrites the earlier entry.
		SharedPreferences settings = context.getSharedPreferences("ArkSDKPref_LocalNotification", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		
		JSONObject notificationObj = new JSONObject();

		// If a put fails, the trace is printed and whatever fields were already added are still
		// saved.
		try {
			notificationObj.put("title", title);
			notificationObj.put("message", message);
			notificationObj.put("ticker", ticker);
			notificationObj.put("triggerInterval", triggerInterval);
			notificationObj.put("triggerTimeMillis", triggerTimeMillis);
			notificationObj.put("isongoing", isongoing);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		editor.putString(String.valueOf(id), notificationObj.toString());

		// Commit the edits!
		editor.commit();
	}

	public static void showLocalNotification(int id, String title, String message, String ticker, int triggerInterval, long triggerTimeMillis, boolean isongoing, boolean isrepeat, Context context) {
		Log.v(tag, "showLocalNotification");
			    
		// The id is the request code and the flag is FLAG_UPDATE_CURRENT, so scheduling an id
		// again refreshes the same PendingIntent's extras, and the new alarm replaces the old one.
		PendingIntent sender = getPendingIntent(id, title, message, ticker, isongoing, context);
		savePreference(id, title, message, ticker, triggerInterval, triggerTimeMillis, isongoing, context);
		
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		
		// setRepeating reads triggerInterval as milliseconds, so a repeating caller must pass
		// milliseconds, unlike the seconds that setNotification uses for its one-shot delay.
		if(isrepeat)
			am.setRepeating(AlarmManager.RTC_WAKEUP, triggerTimeMillis, triggerInterval, sender);
		else
			am.set(AlarmManager.RTC_WAKEUP, triggerTimeMillis, sender);
	}
	
	public static void cancelLocalNotification(int id) {
		Log.v(tag, "cancelLocalNotification");
		
		// Null extras do not affect matching, since a PendingIntent is matched by request code and
		// by the intent's target and action, not by its extras.
		PendingIntent sender = getPendingIntent(id, null, null, null,
				false, m_context);
		
		AlarmManager am = (AlarmManager) LocalNotification.m_context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(sender);

		SharedPreferences settings = LocalNotification.m_context.getSharedPreferences("ArkSDKPref_LocalNotification", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.remove(String.valueOf(id));

		// Commit the edits!
		editor.commit();
	}
	
	private static PendingIntent getPendingIntent(int id, String title, String message, String ticker, boolean isongoing, Context context) {
		Log.v(tag, "getPendingIntent");
		
		Intent i = new Intent(context, LocalNotificationReceiver.class);
		i.putExtra("notification_id",  id);
		i.putExtra("title", title);
		i.putExtra("message", message);
		i.putExtra("ticker", ticker);
		i.putExtra("isongoing", isongoing);
		
		// The request code id gives each notification id its own PendingIntent, and
		// FLAG_UPDATE_CURRENT keeps that PendingIntent while refreshing its extras.
		return PendingIntent.getBroadcast(context, id, i,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}
	
}
