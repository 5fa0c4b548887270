/*
 * One static slot, read and replaced by any screen, that holds a thread.
 */
package com.calvetec.util;

/**
 * The junk scan thread of the last CleanJunkFragment, so a new screen can stop it.
 */
public class ScanThreads {
    public static Thread thread;
}
