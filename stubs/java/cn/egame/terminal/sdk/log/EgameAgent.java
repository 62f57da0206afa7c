// Stand-in for the China Telecom SDK's event log (not rebuilt): keeps each event through
// android.util.Log.
package cn.egame.terminal.sdk.log;

import android.content.Context;
import android.util.Log;

public class EgameAgent {
	public static void onEvent(Context context, String event) {
		Log.i("EgameAgent", event);
	}
}
