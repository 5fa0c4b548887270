/*
 * Click handler that reads the current like state and count from ThemePrefs, flips them, and
 * writes the result to the views, to ThemePrefs and to the theme data object.
 */
package com.welrovan.theme.store;

import android.view.View;

import com.welrovan.theme.ThemePrefs;
import com.model.x.launcher.R;

/**
 * Toggles the like of the theme on its download page, keeping the shown count, the stored count
 * and the server vote in step. Store themes are keyed by theme name.
 */
class ThemeDownloadLikeClickListener implements View.OnClickListener {
    final ThemeDownloadActivity activity;

    ThemeDownloadLikeClickListener(ThemeDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String key = activity.themeData.themeName;
        // Both values are read again on each click, with the theme's own like count as the
        // default, so the count starts from what was saved last.
        activity.likeCount = ThemePrefs.getLikeNum(activity, key, activity.themeData.themeLike);
        activity.liked = ThemePrefs.isLiked(activity, key);
        // Example: stored count 10 and not liked. likeTheme runs, the count becomes 11 and the
        // state becomes liked; a second click brings both back. Only a like is logged.
        if (!activity.liked) {
            ThemePrefs.likeTheme(activity, activity.themeData);
            activity.likeCount++;
            activity.loveIcon.setImageResource(R.drawable.ic_love_selected);
            MobclickThemeReceiver.logEvent(activity, "theme_click_favorite");
        } else {
            ThemePrefs.dislikeTheme(activity, activity.themeData);
            activity.likeCount--;
            activity.loveIcon.setImageResource(R.drawable.ic_love);
        }
        // The state is flipped after the branch, which chose its action from the old value.
        activity.liked = !activity.liked;
        activity.likeCountText.setText(String.valueOf(activity.likeCount));
        ThemePrefs.setLikeNum(activity, key, activity.likeCount);
        ThemePrefs.setLiked(activity, key, activity.liked);
        activity.themeData.themeLike = activity.likeCount;
        activity.themeData.isLike = activity.liked;
    }
}
