/*
 * Static helpers locate the information-center files under the base path's .info folder. They also
 * read a new-message flag from the shared update preferences. The intent handler runs on the
 * IntentService worker thread.
 */
package com.jallevia.launcher.update;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.jallevia.launcher.util.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class InfoCenterConfigService extends IntentService {

    public InfoCenterConfigService() {
        super("InfoCenterConfigService");
    }

    /**
     * Reads the pref_information_center_new flag from the update_data preferences; it is false
     * when never set.
     */
    public static boolean hasNewMessage(Context context) {
        return UpdateConfigPreference.getInstance(context).getSharedPreferences()
                .getBoolean("pref_information_center_new", false);
    }

    /**
     * 获取配置文件中的数据(第一行)
     *
     * @throws IOException
     */
    public static String getInformationConfigData() throws IOException {
        String infoBasePath = FileUtil.getBasePath() + "/.info/";

        String infoConfigFilePatch = infoBasePath + "information_center_config";
        File configFile = new File(infoConfigFilePatch);
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(configFile));
            // Returns only the first line, or null for an empty file. A missing file throws
            // FileNotFoundException to the caller, and the reader is closed in every case.
            return reader.readLine();
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
    }

    /**
     * 获取需要在preView中显示的图片路径
     */
    public static String getInformationPreviewPatch() {
        String patch = "";
        String infoBasePath = FileUtil.getBasePath() + "/.info/";
        // Builds the path only and does not check that the file exists.
        patch = infoBasePath + "icon/contain_image";
        return patch;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent is ignored.
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if ("com.model.x.launcher.ACTION_GET_INFORMATION_CONFIG".equals(action)) {
        }
    }

}
