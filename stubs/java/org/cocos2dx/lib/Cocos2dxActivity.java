// Stand-in for the Cocos2d-x engine's activity (the engine is not part of this project): an
// Activity that loads the game's native library when it is created, as the engine does.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Unlike Cocos2d-x, this stub creates no GL view or renderer.
		super.onCreate(savedInstanceState);
		System.loadLibrary("game");
	}
}
