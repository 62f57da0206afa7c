/*
 * Started with an apk_path extra, it launches an ACTION_VIEW intent that opens that file as an
 * Android package, then stops itself. The launch happens on a new thread after a 500 ms sleep.
 * FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service context.
 * START_NOT_STICKY keeps the system from recreating the service after it has been killed.
 */
package com.fensaria.sdota;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import java.io.File;

public class UpdateApkService extends Service {
	private static final String tag = "UpdateApkService";

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is used only through startService.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(tag, "update_apk_service onCreate");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);

		Log.d(tag, "update_apk_service onStartCommand");

		final String apkPath = intent.getStringExtra("apk_path");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(500);
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setDataAndType(Uri.fromFile(new File(apkPath)),
							"application/vnd.android.package-archive");
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
					stopSelf();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		return Service.START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		Log.d(tag, "update_apk_service destroy");
		super.onDestroy();
	}
}
