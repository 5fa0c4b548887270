/*
 * Fetches feedback replies for this user and product by POSTing a JSON request of uid, product
 * name and last stored time to the server's reply endpoint. There are two ways in. A start command
 * posts once with request id 1, and its handler merges the reply into the CHATDATA.txt chat
 * history and stops the service. A bind starts a thread that posts every pollInterval with id 2,
 * and its handler broadcasts the raw reply inside the app. Network threads write replyBody and
 * requestJson, and the handler reads them. onCreate must run first, and onUnbind ends the polling.
 */
package com.example.feedback_client;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import feedback.common.model.FeedbackItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetFeedBackService extends Service {

    /**
     * The product name is appended, so each product build listens on its own action string.
     */
    public static final String updateAction = "feedback.intent.action.UPDATE." + MainActivity.productName;
    /**
     * Static flag, set to true once the chat history file has been rewritten with new replies;
     * nothing here clears it.
     */
    public static boolean dataUpdated = false;
    public JSONObject requestJson;
    public JSONArray chatArray;
    public Handler handler;
    /**
     * Holds the last line of the most recent 200 response, read by the handler after the message
     * arrives.
     */
    public String replyBody;
    public String chatData;
    public List<FeedbackItem> chatList;
    /**
     * Milliseconds between polls, 600000 ms being ten minutes.
     */
    public int pollInterval = 600000;
    private SharedPreferences prefs;
    private boolean polling = false;
    private Thread pollThread;

    /**
     * Sends data as the POST body and reports the outcome only through the handler, using
     * requestID as the message's what. Every path returns false.
     */
    public boolean postFeedback(String data, int requestID) {
        try {
            URL url = new URL(MainActivity.serverUrl(this) + "/web_feedback_wallpaper/feedback/reply.php");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Connect and read each time out after 5000 ms, so a stalled server fails the attempt
            // with an IOException.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("Charset", "utf-8");
            connection.connect();
            OutputStream outputStream = connection.getOutputStream();
            // getBytes() uses the platform default charset.
            outputStream.write(data.getBytes());
            // On any other status, or on an exception, no message is sent, so no handler branch
            // runs for that attempt.
            if (connection.getResponseCode() == 200) {
                InputStream in = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                // Keeps only the last line of the response
                this.replyBody = "";
                while (true) {
                    String line = reader.readLine();
                    if (line == null)
                        break;
                    this.replyBody = line;
                }
                in.close();
                outputStream.close();
                connection.disconnect();
                Message message = new Message();
                // The id picks the handler branch: 1 merges the reply into the chat history, and 2
                // broadcasts it.
                message.what = requestID;
                this.handler.sendMessage(message);
                return false;
            }
        } catch (MalformedURLException malformedURLException) {
            malformedURLException.printStackTrace();
        } catch (IOException iOException) {
            iOException.printStackTrace();
        }
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only one polling thread exists at a time; a repeated bind while one is running starts
        // nothing new.
        if (this.pollThread == null) {
            this.polling = true;
            this.pollThread = new Thread() {
                @Override
                public void run() {
                    // Checked only between iterations, and the thread is never interrupted, so
                    // after unbind the loop can still finish one more sleep and post.
                    while (GetFeedBackService.this.polling) {
                        try {
                            // Preferences and the request fields are reread on each pass, so a
                            // newer stored time is sent on the next poll.
                            GetFeedBackService.this.prefs =
                                    GetFeedBackService.this.getSharedPreferences("cache", Context.MODE_PRIVATE);
                            try {
                                GetFeedBackService.this.requestJson.put(
                                        "uid", Utils.PrefsUtil.getUid(GetFeedBackService.this.getApplicationContext()));
                                GetFeedBackService.this.requestJson.put(
                                        "product_name",
                                        MainActivity.productName);
                                GetFeedBackService.this.requestJson.put(
                                        "time", GetFeedBackService.this.prefs.getLong("time", 0L));
                            } catch (JSONException jsonException) {
                                jsonException.printStackTrace();
                            }
                            GetFeedBackService.this.postFeedback(GetFeedBackService.this.requestJson.toString(), 2);
                            // An interrupt is logged and the loop carries on while polling is
                            // still true.
                            Thread.sleep(GetFeedBackService.this.pollInterval);
                        } catch (InterruptedException interruptedException) {
                            interruptedException.printStackTrace();
                        }
                    }
                }
            };
            this.pollThread.start();
        }
        // Clients get no interface; binding only controls how long the poll loop lives.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.chatArray = new JSONArray();
        // requestJson is created here, which both onBind and onStartCommand rely on before they
        // post.
        this.requestJson = new JSONObject();
        this.chatList = new ArrayList<>();
        this.prefs = getSharedPreferences("cache", Context.MODE_PRIVATE);
        try {
            this.requestJson.put("uid", Utils.PrefsUtil.getUid(this));
            this.requestJson.put("product_name", MainActivity.productName);
            // The time defaults to 0 when nothing is stored yet.
            this.requestJson.put("time", this.prefs.getLong("time", 0L));
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        if (this.handler == null)
            this.handler = new Handler() {
                @Override
                public void handleMessage(Message message) {
                    Intent intent;
                    String data;
                    switch (message.what) {
                        case 1:
                            data = GetFeedBackService.this.replyBody;
                            // An empty or missing reply stops the service right away without
                            // touching the history file.
                            if (data != null && !data.equals("")) {
                                // The file read, parse and write run on a new thread, not the
                                // handler's thread.
                                new Thread(new Runnable() {
                                    @Override
                                    public synchronized void run() {
                                        Utils.PrefsUtil.createFile(Utils.PrefsUtil.getStorageDir(GetFeedBackService.this.getApplicationContext(),
                                                MainActivity.productName), "CHATDATA.txt");
                                        // Example: if the file holds entries A and B and the reply
                                        // yields R, chatList becomes A, B, and the add at index 0
                                        // then makes it R, A, B, so new replies come first in the
                                        // file.
                                        GetFeedBackService.this.chatData =
                                                Utils.PrefsUtil.readFile(Utils.PrefsUtil.getStorageDir(GetFeedBackService.this.getApplicationContext(),
                                                        MainActivity.productName), "CHATDATA.txt");
                                        if (GetFeedBackService.this.chatData != null &&
                                                !GetFeedBackService.this.chatData.equals(""))
                                            GetFeedBackService.this.chatList.addAll(
                                                    Utils.PrefsUtil.parseChatHistory(GetFeedBackService.this.chatData));
                                        GetFeedBackService.this.chatList.addAll(0,
                                                Utils.PrefsUtil.parseReplies(GetFeedBackService.this.replyBody));
                                        GetFeedBackService.this.chatArray =
                                                Utils.PrefsUtil.toJsonArray(GetFeedBackService.this.chatList);
                                        Utils.PrefsUtil.writeFile(GetFeedBackService.this.chatArray.toString(),
                                                Utils.PrefsUtil.getStorageDir(GetFeedBackService.this.getApplicationContext(),
                                                        MainActivity.productName), "CHATDATA.txt");
                                        // Cleared after writing so that chatList does not carry
                                        // stale entries into another merge.
                                        GetFeedBackService.this.chatList.clear();
                                        GetFeedBackService.dataUpdated = true;
                                        // Stopping happens only after the file is written, so a
                                        // started service ends once the merge is done.
                                        GetFeedBackService.this.stopSelf();
                                    }
                                }).start();
                            } else {
                                GetFeedBackService.this.stopSelf();
                            }
                            break;
                        case 2:
                            intent = new Intent(GetFeedBackService.updateAction);
                            // Restricting the intent to this package keeps the reply from reaching
                            // other apps' receivers.
                            intent.setPackage(GetFeedBackService.this.getPackageName());
                            data = GetFeedBackService.this.replyBody;
                            // Nothing is broadcast for an empty reply, so listeners hear only
                            // about replies with content.
                            if (data != null && !data.equals("")) {
                                intent.putExtra("data", GetFeedBackService.this.replyBody);
                                GetFeedBackService.this.sendBroadcast(intent);
                            }
                            break;
                    }
                }
            };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.chatArray = null;
        this.chatList = null;
        this.replyBody = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The post runs on a new thread because network I/O on the main thread is rejected by
        // Android; each start command issues one request with id 1.
        new Thread() {
            @Override
            public void run() {
                GetFeedBackService.this.postFeedback(GetFeedBackService.this.requestJson.toString(), 1);
            }
        }.start();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Clearing the thread reference as well lets a later bind start a new polling thread.
        this.polling = false;
        this.pollThread = null;
        return super.onUnbind(intent);
    }
}
