// Stand-in for the Cocos2d-x engine's activity: the engine is not rebuilt here, so this is a
// plain Activity that lets the game's own activity run in its host.
package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Adds nothing to Activity, while Cocos2d-x's own Cocos2dxActivity sets up its GL view in
 * onCreate.
 */
public class Cocos2dxActivity extends Activity {
}
