/*
 * Runs the feedback screen: a message box capped at 1000 characters, an issue/suggestion choice,
 * an optional email and gallery image, and a list of earlier messages. onCreate fills one
 * FeedbackRequest with device and product data, and onClick completes it and posts it as JSON from
 * a new thread. FeedbackResultHandler then applies the result on the main thread. Unsent text
 * lives in the "cache" preferences under content_cache and is put back into the box on creation.
 * Between onStart and onStop the activity stays bound to GetFeedBackService and prepends the
 * replies it broadcasts, and onStop saves the whole list to CHATDATA.txt.
 */
package com.example.feedback_client;

import android.app.ProgressDialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.model.x.launcher.R;

import feedback.common.model.FeedbackItem;
import feedback.common.model.FeedbackRequest;
import com.lanbetec.imageselector.toast.ToastCompat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * FeedBack主相关
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Package-private so that FeedbackResultHandler can clear it after a successful send.
     */
    EditText messageInput;

    private EditText addressInput;

    RadioGroup typeGroup;
    private RadioButton issueButton;
    private RadioButton suggestionButton;

    private Button submitButton;

    private ListView listView;

    FeedbackAdapter feedbackAdapter;

    private Bitmap selectedBitmap;

    // 获取应用信息
    public static String productName = "FeedBack";
    public static boolean enabled = true;
    /**
     * Filled from the launching intent in onCreate. statusBarColor is applied later in
     * onCreateOptionsMenu.
     */
    public String productVersion;
    public String productVersionCode;
    public int statusBarColor;

    private String imagePath;

    /**
     * Holds the list serialized in onStop until the writer thread clears it.
     */
    private JSONArray chatData;

    private TelephonyManager telephonyManager;

    // 待发反馈
    private List<FeedbackRequest> pendingFeedbacks;

    // 当前反馈
    private FeedbackRequest currentFeedback;

    ImageView imageView;
    ImageView deleteImageView;
    RelativeLayout addImageLayout;
    TextView addImageText;
    private TextView countView;
    /**
     * Shared with feedbackAdapter, so every change must be followed by notifyDataSetChanged. It is
     * changed by the broadcast receiver and by resultHandler, and both run on the main thread.
     */
    List<FeedbackItem> feedbackItems;
    /**
     * Read by resultHandler for message 300 and dropped in onDestroy.
     */
    String historyJson;
    private String email;
    /**
     * The last text submitted. resultHandler uses it to build the local list item or to re-cache
     * it on failure.
     */
    String content;
    SharedPreferences.Editor cacheEditor;//缓存发送失败消息
    private SharedPreferences cachePrefs;
    /**
     * Shown as soon as a submit passes the type check. It is cancelled by every early exit in
     * onClick or by resultHandler.
     */
    ProgressDialog progressDialog;

    //产品名用作缓存目录名，只能是单个目录名
    private static boolean isPathSegment(String name) {
        // The name must not be null, because isEmpty is called on it. For example "app" passes,
        // while "a/b", "." and ".." fail.
        return !name.isEmpty() && !name.contains("/") && !name.equals(".") && !name.equals("..");
    }

    //反馈服务器地址：设置项（"cache"中的server_url，默认指向本机）
    static String serverUrl(Context c) {
        // Falls back to the string resource when the "cache" preferences hold no "server_url" key.
        return c.getSharedPreferences("cache", Context.MODE_PRIVATE)
                .getString("server_url", c.getString(R.string.feedback_server_url));
    }

    //是否已有读取存储权限
    public static boolean hasStoragePermission(Context c) {
        // Below API 23 permissions are granted at install time, so the runtime check is skipped.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || c.checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The callbacks ignore the binder. Binding with BIND_AUTO_CREATE in onStart only serves to
     * create and keep GetFeedBackService running until onStop unbinds it.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    //更新数据广播
    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the service's update action is handled. Its "data" extra is text that
            // parseReplies turns into items.
            if (TextUtils.equals(intent.getAction(), GetFeedBackService.updateAction)) {
                String update = intent.getStringExtra("data");
                if (update != null && !update.equals("")) {
                    // New replies go in at index 0, ahead of everything already shown.
                    feedbackItems.addAll(0, Utils.PrefsUtil.parseReplies(update));
                    if (!feedbackItems.isEmpty()) {
                        // Scans every item for the largest timestamp and saves it as "time". For
                        // timestamps 5, 9 and 7 it stores 9, and if every item is 0 it stores 0.
                        long lastTime = 0;
                        for (FeedbackItem item : feedbackItems) {
                            if (lastTime < item.timestamp) {
                                lastTime = item.timestamp;
                            }
                        }
                        cacheEditor.putLong("time", lastTime).commit();
                    }
                    feedbackAdapter.notifyDataSetChanged();
                }
            }
        }
    };


    //处理输入框
    private TextWatcher countWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            //输入前
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //输入
        }

        @Override
        public void afterTextChanged(Editable s) {
            //输入完
            countView.setText(String.format("%s / 1000", String.valueOf(s.length())));//显示输入字数
            // Any text at all enables submit, and deleting everything disables it again.
            if (s.length() > 0) {
                submitButton.setClickable(true);
                submitButton.setBackgroundResource(R.drawable.feedback_btn_bg_shape);
            } else {
                submitButton.setClickable(false);
                submitButton.setBackgroundResource(R.drawable.feedback_btn_bg_shape_normal);
            }
            // From 1001 characters on, this check runs after the one above, so submit ends up
            // disabled even though the text is non-empty.
            if (s.length() >= 1001) {//处理超字数报错
                submitButton.setClickable(false);
                submitButton.setBackgroundResource(R.drawable.feedback_btn_bg_shape_normal);
                countView.setTextColor(Color.RED);
            }
        }
    };

    private Toolbar toolbar;

    //网络请求处理---------------
    public boolean postFeedback(String postData) throws IOException {//发送数据到服务器，成功返回true，失败返回false
        // Must run off the main thread, as onClick does, because Android throws on network calls
        // made from the main thread. Only status 200 returns true and any other status returns
        // false. Connection or write failures throw IOException, which the caller turns into
        // message 200.
        boolean success = false;
        // The address is the configured server from serverUrl plus a fixed script path.
        URL url = new URL(serverUrl(this) + "/web_feedback_wallpaper/feedback/insertdb_back.php");
        HttpURLConnection httpconn = (HttpURLConnection) url.openConnection();
        // The 5-second limit covers connecting only. Reading the status uses the connection's
        // default read timeout.
        httpconn.setConnectTimeout(5000);
        httpconn.setDoInput(true);
        httpconn.setDoOutput(true);
        httpconn.setUseCaches(false);
        httpconn.setRequestMethod("POST");
        httpconn.setRequestProperty("Connection", "Keep-Alive");
        httpconn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        httpconn.setRequestProperty("Charset", "utf-8");
        httpconn.connect();
        OutputStream outputStream = httpconn.getOutputStream();
        // getBytes() with no argument uses the platform default charset, which is UTF-8 on
        // Android.
        outputStream.write(postData.getBytes());
        outputStream.flush();
        outputStream.close();
        // Reading the code waits for the server's answer, and the connection is released right
        // after.
        int code = httpconn.getResponseCode();
        httpconn.disconnect();
        if (code == 200) {//刷新响应结果成功
            success = true;
        }
        return success;
    }

    //处理获取选择相册后的逻辑
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the gallery picker started in onClick. Cancelled picks and null
        // data are ignored.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            try {
                // If decoding throws, the exception is swallowed and the previous selectedBitmap
                // and preview stay as they were.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                selectedBitmap = bitmap;
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
            } catch (Exception e) {
            }
            // The DATA column gives the file path, of which only the last segment is kept, so
            // "/x/DCIM/a.jpg" becomes "a.jpg". A path with no slash leaves imagePath null.
            String[] proj = new String[]{MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                int columns_index = cursor.getColumnIndex(proj[0]);
                if (!TextUtils.isEmpty(cursor.getString(columns_index))) {
                    imagePath = cursor.getString(columns_index);
                    int start = imagePath.lastIndexOf("/");
                    if (start != -1) {
                        imagePath = imagePath.substring(start + 1);
                    } else {
                        imagePath = null;
                    }
                    currentFeedback.screenshot = imagePath;
                    addImageText.setText(imagePath);
                    deleteImageView.setVisibility(View.VISIBLE);
                    // The add-image area stays unclickable until the delete button or a successful
                    // send turns it back on.
                    addImageLayout.setClickable(false);
                }
                cursor.close();
            }
        }
    }

    //处理点击事件
    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        // Opens the gallery picker. If starting it throws, for example when no app handles
        // ACTION_PICK, the user gets a toast instead.
        if (viewID == R.id.feedback_rl_addimage) {//点击加载图片
            try {
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 1);
            } catch (Exception e) {
                e.printStackTrace();
                ToastCompat.makeToast(this, this.getResources().getString(R.string.feedback_no_find_image),
                        Toast.LENGTH_SHORT).show();
            }
        } else if (viewID == R.id.feedback_btn_submit) {//点击提交
            // Nothing is sent until one type is chosen, and the progress dialog is not shown in
            // that case.
            if (!issueButton.isChecked() && !suggestionButton.isChecked()) {
                ToastCompat.makeToast(MainActivity.this, "Choose from Issue and Suggestion", Toast.LENGTH_LONG).show();
            } else {
                currentFeedback.feedbackType = issueButton.isChecked() ? "issue" : "suggestion";
                // Shown before the text is validated, so every branch below either cancels it or
                // leaves that to resultHandler.
                progressDialog.show();//显示进度条
                content = messageInput.getText().toString();
                email = addressInput.getText().toString();
                if (!content.equals("") && content != null) {
                    currentFeedback.content = content;
                    // A blank email is sent as an empty string, not left unset.
                    if (email != null && !email.equals("")) {
                        currentFeedback.email = email;
                    } else {
                        currentFeedback.email = "";
                    }
                    // The image is encoded as JPEG at quality 100 and then as Base64. The DEFAULT
                    // flag wraps the output with line breaks every 76 characters. An encoding
                    // failure is only logged, and the feedback is still sent.
                    if (selectedBitmap != null) {
                        try {//图片bitmap转化为jpg再转为base64
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                            byte[] bitmapBytes = bos.toByteArray();
                            bos.close();
                            String image = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
                            currentFeedback.image = image;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (Utils.PrefsUtil.isNetworkAvailable(this)) {//网络请求
                        // The list holds the same currentFeedback object. buildFeedbackJson reads
                        // only its first entry, and the finally block empties it whether the post
                        // succeeds or fails.
                        pendingFeedbacks.add(currentFeedback);
                        new Thread() {
                            @Override
                            public void run() {
                                // what is set to 100 for HTTP 200, and to 200 for any other status
                                // or any exception. It is then sent to resultHandler so the UI
                                // changes happen on the main thread.
                                Message msg = new Message();
                                try {
                                    String postData = buildFeedbackJson(pendingFeedbacks);
                                    boolean success = postFeedback(postData);
                                    if (success) {
                                        msg.what = 100;
                                    } else {
                                        msg.what = 200;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    msg.what = 200;
                                } finally {
                                    pendingFeedbacks.clear();
                                }
                                resultHandler.sendMessage(msg);
                            }
                        }.start();
                        // The preview goes back to the placeholder right away, before the send
                        // result arrives.
                        imageView.setImageResource(R.drawable.feedback_ic_addimg);
                    } else {//断网
                        // When offline the text is saved as the draft and the dialog is closed,
                        // and no thread is started.
                        ToastCompat.makeToast(this, this.getResources().getString(R.string.feedback_fail_by_without_network),
                                Toast.LENGTH_SHORT).show();
                        cacheEditor.putString("content_cache", content);
                        cacheEditor.commit();
                        progressDialog.cancel();
                    }
                } else {//空消息不发送
                    progressDialog.cancel();
                    ToastCompat.makeToast(this, this.getResources().getString(R.string.feedback_empty_message),
                            Toast.LENGTH_SHORT).show();
                }
            }
        } else if (viewID == R.id.feedback_tv_image_delete) {
            // Recycling frees the pixel memory. Setting the field to null stops a later submit
            // from compressing a recycled bitmap.
            if (selectedBitmap != null && !selectedBitmap.isRecycled()) {
                selectedBitmap.recycle();
                selectedBitmap = null;
            }
            addImageText.setText(this.getResources().getString(R.string.feedback_add_image));
            deleteImageView.setVisibility(View.GONE);
            imageView.setImageResource(R.drawable.feedback_ic_addimg);
            addImageLayout.setClickable(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.feedback_activity_main);//加载布局

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        //actionBar(布局，返回键)
        if (actionBar != null) {
            actionBar.setTitle(R.string.feedback_title_name);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.show();
            actionBar.setBackgroundDrawable(new ColorDrawable(Utils.PrefsUtil.themeColor));
        }

        //读写权限
        if (Build.VERSION.SDK_INT >= 23) {//版本不低于23才需权限管理
            try {
                if (!hasStoragePermission(this)) {
                    AlertDialog.Builder AlertBuilder = new AlertDialog.Builder(this,
                            R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                    AlertBuilder.setMessage(R.string.feedback_request_permission_toast);
                    AlertBuilder.setCancelable(false);
                    AlertBuilder.setPositiveButton(R.string.feedback_allow, new PermissionRequestListener(this));//"允许"
                    AlertBuilder.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //接受intent
        Intent intent = getIntent();
        // Only an intent with this action carries product data. productName is static, so the
        // value survives into later instances of the activity.
        if ("feedback.intent.openactivity".equals(intent.getAction())) {
            String name = intent.getStringExtra("product_name");
            // A null extra also replaces productName. A name such as "my/app" or ".." is ignored
            // and the previous value stays, because the name is later used as a directory.
            if (name == null || isPathSegment(name)) {
                productName = name;
            }
            productVersion = intent.getStringExtra("product_version");
            productVersionCode = intent.getStringExtra("product_version_code");
            statusBarColor = intent.getIntExtra("status_bar_color",
                    getResources().getColor(R.color.feedback_title_color));
        }

        //绑定
        messageInput = (EditText) findViewById(R.id.feedback_et_message);//输入信息
        countView = (TextView) findViewById(R.id.feedback_et_count);//字数
        // Sets the initial counter text before the watcher starts updating it.
        countView.setText(getResources().getString(R.string.feedback_tv_message_count));
        addressInput = (EditText) findViewById(R.id.feedback_et_address);//邮箱
        deleteImageView = (ImageView) findViewById(R.id.feedback_tv_image_delete);//删除图片
        deleteImageView.setVisibility(View.GONE);
        deleteImageView.setOnClickListener(this);
        imageView = (ImageView) findViewById(R.id.feedback_iv);//图片
        submitButton = (Button) findViewById(R.id.feedback_btn_submit);//提交
        addImageLayout = (RelativeLayout) findViewById(R.id.feedback_rl_addimage);//添加图片
        addImageLayout.setClickable(true);
        addImageText = (TextView) findViewById(R.id.feedback_tv_addimage);//图片
        listView = (ListView) findViewById(R.id.feedback_lv_message);//列表
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("");
        progressDialog.setMessage(this.getResources().getString(R.string.feedback_sending));

        //处理输入输出
        messageInput.addTextChangedListener(countWatcher);
        addImageLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        //类型选择按钮
        typeGroup = (RadioGroup) findViewById(R.id.feedback_type_rg);
        issueButton = (RadioButton) findViewById(R.id.feedback_issue_rb);
        suggestionButton = (RadioButton) findViewById(R.id.feedback_suggestion_rb);

        //初始化
        pendingFeedbacks = new ArrayList<>();
        currentFeedback = new FeedbackRequest();
        feedbackItems = new ArrayList<>();

        //缓存发送失败消息
        this.cachePrefs = this.getSharedPreferences("cache", Context.MODE_PRIVATE);
        this.cacheEditor = cachePrefs.edit();
        // setText runs countWatcher, so a restored draft also updates the counter and enables
        // submit.
        messageInput.setText(cachePrefs.getString("content_cache", ""));

        if (chatData == null) {
            chatData = new JSONArray();
        }

        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

        // 收集设备和网络情况
        currentFeedback.uid = Utils.PrefsUtil.getUid(this);
        currentFeedback.phoneModel = android.os.Build.MODEL;
        currentFeedback.androidVersion = android.os.Build.VERSION.RELEASE;
        currentFeedback.country = telephonyManager.getNetworkCountryIso();
        currentFeedback.operator = telephonyManager.getNetworkOperatorName();
        telephonyManager.getNetworkCountryIso();
        telephonyManager.getNetworkOperatorName();

        // 获取产品信息
        currentFeedback.productName = productName;
        currentFeedback.productVersion = productVersion;
        currentFeedback.productVersionCode = productVersionCode;
        try {
            currentFeedback.productVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            currentFeedback.productVersionCode = String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Created before SyncThread starts, so it already exists when that thread runs.
        if (resultHandler == null) {
            resultHandler = new FeedbackResultHandler(this);
        }

        SyncThread syncThread = new SyncThread(MainActivity.this);
        syncThread.start();

        // The adapter shares the feedbackItems list rather than holding its own.
        feedbackAdapter = new FeedbackAdapter(this, feedbackItems);
        listView.setAdapter(feedbackAdapter);
        listView.setOnTouchListener(new ListTouchListener(this));

        //主界面右上角的三点
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            // Applies the status bar color taken from the intent, passing the action bar's current
            // height along with it.
            Utils.PrefsUtil.applyStatusBar(this.getWindow(), statusBarColor, actionBar.getHeight());
        }

        getMenuInflater().inflate(R.menu.feedback_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Frees the selected image and drops the lists. Anything still needed was already written
        // in onStop.
        if (selectedBitmap != null && !selectedBitmap.isRecycled()) {
            selectedBitmap.recycle();
            selectedBitmap = null;
        }
        if (feedbackItems != null) {
            feedbackItems.clear();
        }
        if (pendingFeedbacks != null) {
            pendingFeedbacks.clear();
        }
        historyJson = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen, and the help item opens FeedbackFAQActivity.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        } else if (item.getItemId() == R.id.action_help) {
            Intent intent = new Intent(this, FeedbackFAQActivity.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    //读写权限钩子函数
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Code 1 comes from PermissionRequestListener. An empty result array means the request
            // was cancelled, and it is handled like a denial.
            case 1: {
                // The broadcast is sent whatever the user decided, and its action name is built
                // from this package's name.
                sendBroadcast(new Intent(this.getPackageName() + ".refreshwallpaper1"));

                // If request is cancelled, the result arrays are empty.
                Toast toast;
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {// permission was granted
                    // Even when access is granted, the screen closes if there is no network.
                    if (!Utils.PrefsUtil.isNetworkAvailable(getApplicationContext())) {
                        toast = Toast.makeText(getApplicationContext(), R.string.feedback_fail_by_without_network, Toast.LENGTH_LONG);
                        // fixToast is applied only on API 24 and 25.
                        if (Build.VERSION.SDK_INT == 24 || Build.VERSION.SDK_INT == 25) {
                            ToastCompat.fixToast(toast);
                        }
                        toast.show();
                        finish();
                    }
                } else {// permission denied
                    toast = ToastCompat.makeToast(this, "Please allow permission for Feedback!", Toast.LENGTH_LONG);
                    toast.show();
                    finish();
                }
                break;
            }
            // Any other request code just shows a toast.
            default:
                ToastCompat.makeToast(getApplicationContext(), "It's a pity!", Toast.LENGTH_LONG).show();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Binding and receiver registration are paired with the unbind and unregister in onStop.
        this.bindService(new Intent(MainActivity.this, GetFeedBackService.class), serviceConnection,
                Service.BIND_AUTO_CREATE);
        IntentFilter filter = new IntentFilter();
        filter.addAction(GetFeedBackService.updateAction);
        this.registerReceiver(refreshReceiver, filter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The list is converted on the main thread. The file write then happens on a separate
        // thread so that onStop does not block on I/O.
        final JSONArray data = Utils.PrefsUtil.toJsonArray(feedbackItems);
        chatData = data;
        new Thread(new Runnable() {
            @Override
            public synchronized void run() {
                Utils.PrefsUtil.writeFile(data.toString(),
                        Utils.PrefsUtil.getStorageDir(MainActivity.this, productName), "CHATDATA.txt");
                if (chatData != null) {
                    chatData = null;
                }
            }
        }).start();
        // Must mirror onStart. Unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        unbindService(serviceConnection);
        this.unregisterReceiver(refreshReceiver);
    }

    /**
     * 向服务器发送数据处理方法
     */
    public String buildFeedbackJson(List<FeedbackRequest> feedbackRequests) throws JSONException {
        // Only the first request is serialized, and a null or empty list gives "". org.json's put
        // drops a key whose value is null, so feedback with no image or screenshot leaves out
        // those keys.
        JSONObject data = new JSONObject();
        if (feedbackRequests != null && feedbackRequests.size() > 0) {
            data.put("uid", feedbackRequests.get(0).uid);
            data.put("feedback_type", feedbackRequests.get(0).feedbackType);
            data.put("content", feedbackRequests.get(0).content);
            data.put("email", feedbackRequests.get(0).email);
            data.put("phone_model", feedbackRequests.get(0).phoneModel);
            data.put("android_version", feedbackRequests.get(0).androidVersion);
            data.put("country", feedbackRequests.get(0).country);
            data.put("operator", feedbackRequests.get(0).operator);
            data.put("image", feedbackRequests.get(0).image);
            data.put("screenshot", feedbackRequests.get(0).screenshot);
            data.put("product_name", feedbackRequests.get(0).productName);
            data.put("product_version", feedbackRequests.get(0).productVersion);
            data.put("product_version_code", feedbackRequests.get(0).productVersionCode);
            return data.toString();
        } else {
            return "";
        }
    }

    /**
     * Built by resultHandler after a successful send and added to feedbackItems.
     */
    FeedbackItem newItem;
    /**
     * Set once in onCreate. The submit thread posts its 100 or 200 result here.
     */
    Handler resultHandler;//处理网络返回结果的handler
}
