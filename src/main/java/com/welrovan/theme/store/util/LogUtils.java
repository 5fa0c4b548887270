/*
 * Writes a log line under the tag "tlog", prefixed with a caller's simple class name, method and
 * source location read from the current thread's stack trace.
 */
package com.welrovan.theme.store.util;

public class LogUtils {
    public static void log(int type, Object log) {
        String[] trace = {"", "", ""};
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        if (stackTrace.length < 5) {
            android.util.Log.e("tlog", "Stack is too shallow!!!");
            trace = null;
        } else {
            // Frame 4 is a fixed depth above this method, so calling log through a different
            // number of wrapper methods changes which frame is reported; e.g. class "com.x.Foo"
            // gives "Foo".
            trace[0] = stackTrace[4].getClassName().substring(stackTrace[4].getClassName().lastIndexOf(".") + 1);
            trace[1] = stackTrace[4].getMethodName() + "()";
            trace[2] = new StringBuilder(" at (").append(stackTrace[4].getClassName()).append(".java:")
                    .append(stackTrace[4].getLineNumber()).append(")").toString();
        }

        // A null log object throws here, before the type is checked.
        String logStr = log.toString();

        // Only types 1 (verbose) and 5 (error) are written out
        switch (type) {
            case 1:
                android.util.Log.v("tlog", trace[0] + " | " + trace[1] + " | " + trace[2] + " | " + logStr);
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                break;
            case 5:
                android.util.Log.e("tlog", trace[0] + " | " + trace[1] + " | " + trace[2] + " | " + logStr);
                break;
        }
    }
}
