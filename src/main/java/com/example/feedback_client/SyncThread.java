/*
 * Makes sure the chat history file exists in the product's storage directory, reads its text into
 * the activity's historyJson off the main thread, and then sends message 300 to the activity's
 * result handler.
 */
package com.example.feedback_client;

/**
 * 读取本地保存的聊天记录（CHATDATA.txt），读完交给界面显示
 */
class SyncThread extends Thread {
    final MainActivity activity;

    SyncThread(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String dir = Utils.PrefsUtil.getStorageDir(activity, MainActivity.productName);
        Utils.PrefsUtil.createFile(dir, "CHATDATA.txt");
        activity.historyJson = Utils.PrefsUtil.readFile(dir, "CHATDATA.txt");
        activity.resultHandler.sendEmptyMessage(300);
    }
}
