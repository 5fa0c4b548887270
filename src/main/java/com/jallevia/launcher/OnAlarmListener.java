/*
 * Callback interface whose single method receives the Alarm being reported.
 */
package com.jallevia.launcher;

interface OnAlarmListener {
    void onAlarm(Alarm alarm);
}
