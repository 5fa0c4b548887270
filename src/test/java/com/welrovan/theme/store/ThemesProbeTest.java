package com.welrovan.theme.store;

import android.app.Activity;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemesProbeTest {
    public static class Child extends Activity {
        static boolean created;
        @Override protected void onCreate(Bundle b) { super.onCreate(b); created = true; }
    }
    public static class Host extends TabActivity {
        @Override protected void onCreate(Bundle b) {
            super.onCreate(b);
            TabHost host = new TabHost(this);
            host.setId(android.R.id.tabhost);
            LinearLayout l = new LinearLayout(this);
            TabWidget w = new TabWidget(this); w.setId(android.R.id.tabs);
            FrameLayout f = new FrameLayout(this); f.setId(android.R.id.tabcontent);
            l.addView(w); l.addView(f); host.addView(l);
            setContentView(host);
            getTabHost().addTab(getTabHost().newTabSpec("A").setIndicator("A").setContent(new Intent(this, Child.class)));
        }
    }

    @Test
    public void probe() {
        Context app = RuntimeEnvironment.getApplication();
        try {
            app.registerReceiver(new BroadcastReceiver() { public void onReceive(Context c, Intent i) {} }, new IntentFilter("x.y"));
            System.out.println("PROBE registerReceiver without flags: OK");
        } catch (Throwable t) {
            System.out.println("PROBE registerReceiver without flags: " + t);
        }
        try {
            Robolectric.buildActivity(Host.class).setup();
            System.out.println("PROBE tab child created: " + Child.created);
        } catch (Throwable t) {
            System.out.println("PROBE tabhost: " + t);
            t.printStackTrace(System.out);
        }
    }
}
