/*
 * Tests SDotaUtil's private static helpers, reached by reflection, and UpdateApkService. The tip
 * dialog only appears once the main looper is idled. Its buttons reach the game as
 * SDotaUtil.confirm() and SDotaUtil.cancel() lines under the game tag.
 */
package com.fensaria.sdota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.lang.reflect.Method;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.GameLog;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The tip dialog, the version and download path, and installing an update. */
@RunWith(RobolectricTestRunner.class)
public class SDotaUtilTest {
	@Before
	public void startApp() {
		Robolectric.buildActivity(AppActivity.class).setup();
	}

	@Test
	public void tipDialogAnswersTheGame() throws Exception {
		showTipDialog("Update", "A new track is ready");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Update", shadowOf(dialog).getTitle().toString());
		assertEquals("A new track is ready", shadowOf(dialog).getMessage().toString());
		// Button labels come from the app's button_yes and button_no strings.
		assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		// The answer is only logged after the main looper is idled.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("SDotaUtil.confirm()", GameLog.last("game"));

		showTipDialog("Quit", "Leave the race?");
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Quit", shadowOf(dialog).getTitle().toString());
		assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("SDotaUtil.cancel()", GameLog.last("game"));
	}

	@Test
	public void versionAndDownloadPath() throws Exception {
		assertEquals("1.0", call("getAndroidVersionName"));
		// The download folder sits under external storage and ends in a slash.
		assertEquals(Environment.getExternalStorageDirectory() + "/3dqsrace/", call("getDownloadPath"));
	}

	@Test
	public void updateServiceOpensTheInstaller() throws Exception {
		String apk = Environment.getExternalStorageDirectory() + "/3dqsrace/update.apk";
		// The service finishes asynchronously, so the test polls for stopSelf up to 50 times, 100
		// ms apart, five seconds in all.
		UpdateApkService service = Robolectric.buildService(UpdateApkService.class,
				new Intent().putExtra("apk_path", apk)).create().startCommand(0, 1).get();
		for (int i = 0; i < 50 && !shadowOf(service).isStoppedBySelf(); i++)
			Thread.sleep(100);
		assertTrue(shadowOf(service).isStoppedBySelf());

		// The installer intent views the APK's file URI with the package-archive MIME type.
		// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context.
		Intent install = shadowOf(service).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(new File(apk)), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue((install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	/**
	 * Looks up a static method with one String parameter per argument and invokes it with no
	 * target.
	 */
	private static Object call(String name, Object... args) throws Exception {
		Class<?>[] types = new Class<?>[args.length];
		for (int i = 0; i < args.length; i++)
			types[i] = String.class;
		Method method = SDotaUtil.class.getDeclaredMethod(name, types);
		method.setAccessible(true);
		return method.invoke(null, args);
	}

	/**
	 * Idles so that the dialog showTipDialog posted exists when the caller reads the latest
	 * dialog.
	 */
	private static void showTipDialog(String title, String content) throws Exception {
		call("showTipDialog", title, content);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
