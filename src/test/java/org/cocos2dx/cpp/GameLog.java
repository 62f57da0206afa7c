/*
 * Reads ShadowLog. last gives the newest message under a tag; result checks that the newest game
 * line is call(error, json) and parses its JSON.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertTrue;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowLog;

/** Reads what the stand-ins logged: the game's native calls under "game", the SDKs' under their names. */
public class GameLog {
	public static String last(String tag) {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
		// Throws an index exception if the tag has no lines.
		return logs.get(logs.size() - 1).msg;
	}

	/** The JSON that the game's last call, native(error, json), was handed. */
	public static JSONObject result(String call, int error) throws JSONException {
		String prefix = call + "(" + error + ", ";
		String line = last("game");
		assertTrue(line, line.startsWith(prefix));
		// For "X(0, {...})" this drops "X(0, " and the final parenthesis.
		return new JSONObject(line.substring(prefix.length(), line.length() - 1));
	}
}
