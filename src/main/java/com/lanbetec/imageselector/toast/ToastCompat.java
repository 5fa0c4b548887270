/*
 * Creates toasts and, on API levels 24 and 25, replaces the handler inside a Toast's private TN
 * object with a wrapper. The wrapper drops any WindowManager.BadTokenException thrown while
 * handling its messages. makeToast builds a toast and passes it through fixToast. A Toast built
 * elsewhere can be passed to fixToast directly before it is shown.
 */
package com.lanbetec.imageselector.toast;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

public class ToastCompat {

    public static Toast makeToast(Context context, CharSequence content, int duration) {
        final Toast toast = Toast.makeText(context, content, duration);
        fixToast(toast);
        return toast;
    }

    public static void fixToast(Toast toast) {
        final int version = Build.VERSION.SDK_INT;
        final int nough_N_Mr1 = 25;
        final int nough_N = 24;

        // The patch applies only to API levels 24 and 25. On other versions the toast is left
        // unchanged.
        if (version == nough_N || version == nough_N_Mr1) {
            try {
                // Reflection reaches the private mTN field and then its mHandler. If either field
                // is missing, the stack trace is printed and the toast keeps its original handler.
                Field sField_TN = Toast.class.getDeclaredField("mTN");
                sField_TN.setAccessible(true);
                Object tn = sField_TN.get(toast);
                Field sField_TN_Handler = tn.getClass().getDeclaredField("mHandler");
                sField_TN_Handler.setAccessible(true);
                Handler preHandler = (Handler) sField_TN_Handler.get(tn);
                sField_TN_Handler.set(tn, new SafeHandler(preHandler));
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    private static class SafeHandler extends Handler {
        private Handler target;

        /**
         * The no-argument Handler super constructor binds this wrapper to the calling thread's
         * Looper. Messages are therefore processed there and forwarded straight to the original
         * handler's handleMessage.
         */
        public SafeHandler(Handler target) {
            this.target = target;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                target.handleMessage(msg);
            } catch (WindowManager.BadTokenException e) {
            }
        }
    }
}
