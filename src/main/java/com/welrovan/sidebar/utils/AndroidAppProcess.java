/*
 * Reads a process's name and uid from /proc in its constructor. It throws ProcessException when
 * the name does not look like an app package. An IOException comes out if either file cannot be
 * read, as when the process has ended.
 */
package com.welrovan.sidebar.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * A running app process read from /proc/[pid]: its name from cmdline and its uid from status.
 * Processes that are not apps (kernel threads, native daemons) are refused with ProcessException.
 */
public class AndroidAppProcess {

    public static class ProcessException extends Exception {
        public ProcessException(String message) {
            super(message);
        }
    }

    public final int pid;
    public final String processName;
    public final int uid;

    public AndroidAppProcess(int pid) throws IOException, ProcessException {
        this.pid = pid;
        // cmdline holds the arguments separated by NUL bytes; the text before the first NUL is the
        // process name.
        String cmdline = readFirstLine(new File("/proc/" + pid + "/cmdline"));
        int end = cmdline.indexOf('\0');
        processName = (end >= 0 ? cmdline.substring(0, end) : cmdline).trim();
        // App processes are named after their package, e.g. com.example.app or com.example.app:remote.
        if (processName.isEmpty() || processName.startsWith("/") || !processName.contains(".")) {
            // An empty name, /system/bin/sh or init is refused, while com.example.app:remote
            // passes.
            throw new ProcessException("not an app process: " + pid);
        }
        int readUid = -1;
        BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/status"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Uid:")) {
                    // A line such as "Uid: 10123 10123 10123 10123" gives its first number, the
                    // real uid, 10123. With no Uid line the uid stays -1.
                    readUid = Integer.parseInt(line.substring(4).trim().split("\\s+")[0]);
                    break;
                }
            }
        } finally {
            reader.close();
        }
        uid = readUid;
    }

    private static String readFirstLine(File file) throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader(file));
        try {
            String line = reader.readLine();
            return line == null ? "" : line;
        } finally {
            reader.close();
        }
    }
}
