/*
 * Builds the voice-command intent with FLAG_ACTIVITY_NEW_TASK, which lets callers start it from a
 * context that is not an activity.
 */
package lib.common.intent;

import android.content.Context;
import android.content.Intent;

/**
 * The intent that starts the device's voice assistant.
 */
public class VoiceIntentHelper {

    public static Intent createVoiceSearchIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_VOICE_COMMAND);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
