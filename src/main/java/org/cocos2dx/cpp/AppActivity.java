/*
 * Game activity whose startup wires the helper layer: ArkUtil receives this activity, APP_VERSION
 * gets the version name, and SDotaUtil gets a main-thread Handler. A message with what 1 and a
 * DialogMessage raises a yes/no dialog, and its buttons answer through SDotaUtil.confirm or
 * SDotaUtil.cancel.
 */
package org.cocos2dx.cpp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fensaria.ark.ArkUtil;
import com.fensaria.ark.DeviceInfoUtil;
import com.fensaria.sdota.DialogMessage;
import com.fensaria.sdota.SDotaUtil;
import com.fensaria.threedqsrace.R;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
	/**
	 * Empty until onCreate reads the version name.
	 */
	public static String APP_VERSION = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArkUtil.init(this);
		APP_VERSION = DeviceInfoUtil.readVersionName();
		// Tied to the main looper, so dialogs open on the UI thread whatever thread posts the
		// message.
		SDotaUtil.init(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Messages with any other what are dropped.
				if (msg.what == 1)
					showTipDialog((DialogMessage) msg.obj);
			}
		});
	}

	private void showTipDialog(DialogMessage dm) {
		new AlertDialog.Builder(this)
				.setTitle(dm.title)
				.setMessage(dm.msg)
				.setPositiveButton(R.string.button_yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SDotaUtil.confirm();
					}
				})
				.setNegativeButton(R.string.button_no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SDotaUtil.cancel();
					}
				})
				.show();
	}
}
