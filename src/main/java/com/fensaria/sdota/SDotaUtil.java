/*
 * Holds a Handler for posting dialog requests, along with native callbacks. init must store the
 * Handler before showTipDialog runs, because that method sends it a message with what 1 whose obj
 * is a DialogMessage holding the title and content.
 */
package com.fensaria.sdota;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import org.cocos2dx.cpp.AppActivity;

public class SDotaUtil
{
	private static Handler mHandler;

	public static void init(Handler aHandler) {
		mHandler = aHandler;
	}
	
	private static void showTipDialog(String title, String content ) 
    {
    	Message msg = mHandler.obtainMessage();
    	msg.what = 1;
    	
    	DialogMessage dm = new DialogMessage();
    	dm.title = title;
    	dm.msg = content;
    	
    	msg.obj = dm; 
    	msg.sendToTarget();
    }
	
	private static String getAndroidVersionName() {
		return AppActivity.APP_VERSION;
	}
	
	public static native void updateApkConfirmed();
	public static native void confirm();
	public static native void cancel();
	public static native void back();
	private static String getDownloadPath() 
	{
		// Yields the 3dqsrace folder under external storage, with a trailing slash.
		return Environment.getExternalStorageDirectory() + "/3dqsrace/";
	}
}
