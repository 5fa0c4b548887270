package com.jallevia.launcher.setting.sub;

import android.app.Activity;

/**
 * An Activity with no behaviour of its own.
 */
public class HomeReset extends Activity {

}
