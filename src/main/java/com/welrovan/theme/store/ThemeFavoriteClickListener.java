/*
 * Toggles the like state of the theme shown in the apply activity and keeps the stored count, the
 * theme object, the on-screen count and the icon in step. Themes with an image zip URL are keyed
 * by theme name, and all others by package name. Each branch writes the new count, updates the
 * theme's matching field, swaps the heart icon and stores the liked flag.
 */
package com.welrovan.theme.store;

import android.view.View;

import com.welrovan.theme.ThemePrefs;
import com.model.x.launcher.R;

class ThemeFavoriteClickListener implements View.OnClickListener {
    final ThemeApplyActivity activity;

    ThemeFavoriteClickListener(ThemeApplyActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        String likeKey;
        if (activity.theme.imgZipUrl != null) {
            // likeCount holds the count from before the toggle; the branches below add one to it
            // or subtract one from it.
            activity.likeCount = ThemePrefs.getLikeNum(activity, activity.theme.themeName, activity.theme.themeLike);
            likeKey = activity.theme.themeName;
        } else {
            activity.likeCount = ThemePrefs.getLikeNum(activity, activity.theme.packageName, activity.theme.thirdPartyThemeLikeNum);
            likeKey = activity.theme.packageName;
        }

        activity.liked = ThemePrefs.isLiked(activity, likeKey);
        String prefsKey;
        if (!activity.liked) {
            ThemePrefs.likeTheme(activity, activity.theme);
            // With a stored count of 10, the label, the preference and the theme field all become
            // 11.
            activity.likeCountText.setText(String.valueOf(activity.likeCount + 1));

            if (activity.theme.imgZipUrl != null) {
                prefsKey = activity.theme.themeName;
            } else {
                prefsKey = activity.theme.packageName;
            }

            ThemePrefs.setLikeNum(activity, prefsKey, activity.likeCount + 1);
            if (activity.theme.imgZipUrl != null) {
                activity.theme.themeLike = activity.likeCount + 1;
            } else {
                activity.theme.thirdPartyThemeLikeNum = activity.likeCount + 1;
            }
            activity.loveIcon.setImageResource(R.drawable.ic_love_selected);
            if (activity.theme.imgZipUrl != null) {
                prefsKey = activity.theme.themeName;
            } else {
                prefsKey = activity.theme.packageName;
            }
            ThemePrefs.setLiked(activity, prefsKey, true);
            activity.theme.isLike = true;
            // Only a like is reported to analytics; unliking logs nothing.
            MobclickThemeReceiver.logEvent(activity, "theme_click_favorite");
            return;
        }

        ThemePrefs.dislikeTheme(activity, activity.theme);
        // Mirrors the like path with one subtracted: with a stored count of 11, the label, the
        // preference and the theme field all become 10.
        activity.likeCountText.setText(String.valueOf(activity.likeCount - 1));

        if (activity.theme.imgZipUrl != null) {
            prefsKey = activity.theme.themeName;
        } else {
            prefsKey = activity.theme.packageName;
        }

        ThemePrefs.setLikeNum(activity, prefsKey, activity.likeCount - 1);
        if (activity.theme.imgZipUrl != null) {
            activity.theme.themeLike = activity.likeCount - 1;
        } else {
            activity.theme.thirdPartyThemeLikeNum = activity.likeCount - 1;
        }
        activity.loveIcon.setImageResource(R.drawable.ic_love);
        if (activity.theme.imgZipUrl != null) {
            prefsKey = activity.theme.themeName;
        } else {
            prefsKey = activity.theme.packageName;
        }
        ThemePrefs.setLiked(activity, prefsKey, false);
        activity.theme.isLike = false;
    }
}
