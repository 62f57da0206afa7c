// Stand-in for the China Mobile billing SDK (a billing service, not rebuilt): only the members that
// the project calls. It answers unpaid: no action is activated until a test's own call adds it to
// activatedActions. Its exit prompt confirms.
package cn.cmgame.billing.api;

import android.content.Context;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class GameInterface {
	private static final String tag = "GameInterface";
	public static final Set<String> activatedActions = new HashSet<String>();
	public static int gamePlayerAuthState = 0;
	public static boolean musicEnabled = true;

	public interface GameExitCallback {
		void onConfirmExit();
	}

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public static void viewMoreGames(Context context) {
		Log.i(tag, "viewMoreGames");
	}

	public static void exit(Context context, GameExitCallback callback) {
		Log.i(tag, "exit: confirmed");
		callback.onConfirmExit();
	}

	public static boolean getActivateFlag(String actionName) {
		return activatedActions.contains(actionName);
	}

	public static int getGamePlayerAuthState() {
		return gamePlayerAuthState;
	}

	public static boolean isMusicEnabled() {
		return musicEnabled;
	}
}
