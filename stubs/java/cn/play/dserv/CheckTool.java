// Stand-in for the China Telecom SDK's CheckTool (not rebuilt): only its init, which it logs.
package cn.play.dserv;

import android.content.Context;
import android.util.Log;

public class CheckTool {
	public static void init(Context context) {
		Log.i("CheckTool", "init");
	}
}
