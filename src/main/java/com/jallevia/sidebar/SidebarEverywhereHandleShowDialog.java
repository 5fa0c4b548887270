/*
 * An empty activity subclass with no behaviour of its own.
 */
package com.jallevia.sidebar;

import android.app.Activity;

public class SidebarEverywhereHandleShowDialog extends Activity {
}
