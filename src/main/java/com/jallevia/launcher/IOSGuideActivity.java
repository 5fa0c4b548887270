/*
 * Activity whose only content is a HomePageGestureGuide. Closing the guide sets RESULT_OK,
 * finishes the activity and turns off the exit animation.
 */
package com.jallevia.launcher;

import android.app.Activity;
import android.os.Bundle;

import com.jallevia.launcher.guide.HomePageGestureGuide;

/**
 * The guide shown once after the first-run welcome of the iOS-style home: the home-page
 * gesture guide over the launcher. Closing it returns RESULT_OK to the launcher.
 */
public class IOSGuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built with no attribute set, as a view created in code usually is.
        HomePageGestureGuide guide = new HomePageGestureGuide(this, null);
        guide.setOnCloseListener(new HomePageGestureGuide.OnCloseListener() {
            @Override
            public void onClose() {
                setResult(RESULT_OK);
                finish();
                // Giving 0 for both animations right after finish makes the activity disappear
                // with no transition.
                overridePendingTransition(0, 0);
            }
        });
        setContentView(guide);
    }
}
