// Stand-in for the China Telecom billing SDK (a billing service, not rebuilt): only the members that
// the project calls. It answers unpaid: pay calls back payCancel, unless a test's own call sets paid
// (paySuccess) or failedCode (payFailed with that code). Its exit prompt confirms.
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

public class EgamePay {
	private static final String tag = "EgamePay";
	public static boolean paid = false;
	public static int failedCode = 0;

	public static void init(Activity activity) {
		Log.i(tag, "init");
	}

	public static void pay(Activity activity, Map payParams, EgamePayListener listener) {
		Log.i(tag, "pay " + payParams);
		// Unlike the real SDK, which reports the result only after its payment screen, this stub
		// calls the listener at once, before pay returns.
		if (paid)
			listener.paySuccess(payParams);
		else if (failedCode != 0)
			listener.payFailed(payParams, failedCode);
		else
			listener.payCancel(payParams);
	}

	public static void exit(Activity activity, EgameExitListener listener) {
		Log.i(tag, "exit: confirmed");
		listener.exit();
	}

	public static void moreGame(Activity activity) {
		Log.i(tag, "moreGame");
	}
}
