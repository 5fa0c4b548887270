package com.ads.config;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.da.config.activity.AppRecommendActivity;
import com.da.config.service.AppRecommendIntentService;
import com.da.config.service.DaMixggIntentService;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.da.config.net.PrefsEditor;

/**
 * Process-wide singleton that parses the ad configuration, orders the ads by source priority,
 * enforces daily request/show/click caps and hands out ready ads.
 */
public class AdManager {
    /**
     * Static flags are shared by every ad bean in the process, not only by the singleton.
     */
    public static boolean isTestMode;
    static boolean adsAllowed;

    /**
     * Daily caps read from "damixgg_pref" in the constructor. Ad beans skip loading only when all
     * three are exceeded at once.
     */
    protected static int maxClicks;
    protected static int maxRequests;
    protected static int maxShows;
    public static Application application;

    private static boolean fromPlayStore;
    private static AdManager instance;

    private boolean adsInitialized;
    private String adPriority;
    private ArrayList<AdBase> adList;
    private HashMap<String, AdBase> adsByPid;
    private HashMap<String, ArrayList<AdBase>> adsByPlace;
    private Handler handler;
    public static boolean isEnabled;

    static {
        isTestMode = false;
        isEnabled = true;
        adsAllowed = true;
    }

    /**
     * Creates the singleton. Order matters: the application is captured before any bean callback
     * reads AdManager.application, and the config is parsed before the caps are set up.
     */
    private AdManager(Context context) {
        adPriority = "0";
        adsByPlace = new HashMap();
        adsByPid = new HashMap();
        adList = new ArrayList();
        // Keeps the first Application seen. Ad listener callbacks have no Context of their own and
        // use this one to update the counters.
        if (application == null) {
            Context ctx = context.getApplicationContext();
            if (ctx instanceof Application) {
                application = (Application) ctx;
            }
        }
        DaMixggIntentService.triggerConfigRequest(context);
        AppRecommendIntentService.scheduleRefresh(context);
        handler = new Handler();
        // Always true on a freshly built instance. It is kept in the same form as preloadAds and
        // refreshAds, where it prevents a second parse from appending duplicate entries.
        if (adsByPlace.size() == 0) {
            try {
                loadAdConfig(context);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        com.da.config.net.HttpPoster.startMonitoring(context);
        SharedPreferences prefs = context.getSharedPreferences("damixgg_pref", 0);
        // Field 6 of Calendar is DAY_OF_YEAR, so a change of day is detected even within the same
        // month. At a year boundary, day 365 becoming day 1 also counts as a change.
        int i = prefs.getInt("upload_current_day", 0);
        int day = Calendar.getInstance().get(6);
        // 0 means no day has been stored yet. Only the current day is recorded; nothing is
        // reported.
        if (i == 0) {
            PrefsEditor.getInstance(context).putValueAsync("damixgg_pref",
                    "upload_current_day", day);
        } else if (day != i) {
            // On the first start of a new day, the previous day's four counters are reported
            // before they are cleared. Clearing them first would report zeros.
            app.util3.SizeFormatter.trackEventWithType(context,
                    "ad_req_filled_para", new StringBuilder()
                            .append("").append(prefs.getInt("daily_req_ad_filled", 0)).toString());
            app.util3.SizeFormatter.trackEventWithType(context,
                    "ad_req_no_filled_para", new StringBuilder().append("").append(prefs.getInt
                            ("daily_req_ad_no_filled", 0)).toString());
            app.util3.SizeFormatter.trackEventWithType(context,
                    "ad_show_para",
                    new StringBuilder().append("").append(prefs.getInt("daily_show_ad", 0)).toString());
            app.util3.SizeFormatter.trackEventWithType(context,
                    "ad_click_para",
                    new StringBuilder().append("").append(prefs.getInt("daily_click_ad", 0)).toString()
            );
            // Stores the new day and removes the counters in one commit, so no partial reset is
            // written.
            PrefsEditor editor = PrefsEditor.getInstance(context);
            editor.putValue("damixgg_pref",
                    "upload_current_day", day);
            editor.remove("damixgg_pref",
                    "daily_click_ad");
            editor.remove("damixgg_pref",
                    "daily_show_ad");
            editor.remove("damixgg_pref",
                    "daily_req_ad_no_filled");
            editor.remove("damixgg_pref",
                    "daily_req_ad_filled");
            editor.commitInBackground("damixgg_pref");
        }
        SharedPreferences prefs2 = context.getSharedPreferences("damixgg_pref", 0);
        // Defaults apply only when the server never stored a cap. For example, with no
        // "ad_show_max" key, more than 80 shows are needed before that cap counts as exceeded.
        maxRequests = prefs2.contains("ad_req_max") ? prefs2.getInt("ad_req_max", 200) : 200;
        SharedPreferences prefs3 = context.getSharedPreferences("damixgg_pref", 0);
        maxShows = prefs3.contains("ad_show_max") ? prefs3.getInt("ad_show_max", 80) : 80;
        SharedPreferences prefs4 = context.getSharedPreferences("damixgg_pref", 0);
        maxClicks = prefs4.contains("ad_click_max") ? prefs4.getInt("ad_click_max", 20) : 20;
        // Warms the cached installer check so that later loadAd calls read the static value.
        isInstalledFromPlayStore(context);
    }

    /**
     * Increments by read-then-write, so it is not atomic. A null context, which happens if
     * application was never captured, silently drops the event.
     */
    public static void incrementDailyCount(Context context, String key) {
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("damixgg_pref", 0);
        int i = prefs.getInt(key, 0);
        PrefsEditor editor = PrefsEditor.getInstance(context);
        editor.putValueAsync("damixgg_pref",
                key, i + 1);
    }

    /**
     * Caches only a positive result. While the result is false, the installer lookup runs again on
     * every call. If the lookup throws, the last cached value is returned.
     */
    static boolean isInstalledFromPlayStore(Context ctx) {
        if (!fromPlayStore) {
            try {
                boolean z;
                String installer = ctx.getPackageManager().getInstallerPackageName(ctx.getPackageName
                        ());
                if (TextUtils.equals(installer, "com.android.vending")) {
                    z = true;
                } else {
                    z = false;
                }
                fromPlayStore = z;
            } catch (Exception e) {
                return fromPlayStore;
            }
        }
        return fromPlayStore;
    }

    /**
     * Sets adsAllowed to whether the "z" asset contains the package name with its dots removed;
     * for example "com.foo.app" is matched as "comfooapp". If the asset is missing or unreadable,
     * adsAllowed stays at its previous value, which is true by default.
     */
    public static void checkPackageInAssets(Context context) {
        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            is = context.getAssets().open("z");
            isr = new InputStreamReader(is, "UTF-8");
            br = new BufferedReader(isr);
            StringBuffer buf = new StringBuffer();
            while (true) {
                String line = br.readLine();
                if (line == null) {
                    break;
                }
                buf.append(line);
            }
            // Lines are joined without separators, so a name split across two lines still matches.
            adsAllowed = new String(buf).contains(context.getPackageName().replace(".", ""));
        } catch (Exception e) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (Exception e) {
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Returns 0 for a null context or a missing key, so an unknown counter counts as unused.
     */
    public static int getDailyCount(Context context, String key) {
        if (context == null) {
            return 0;
        }
        return context.getSharedPreferences("damixgg_pref", 0).getInt(key, 0);
    }

    /**
     * Lazy and unsynchronized. It is meant to be called from the main thread, because the
     * constructor also creates a Handler bound to the calling thread's Looper.
     */
    public static AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager(context);
        }
        return instance;
    }

    /**
     * Appends beans parsed from the cached server config to adList, adsByPid and adsByPlace. It
     * does not clear them first, so callers only run it while adsByPlace is empty. Below API 16,
     * or with no cached config, it adds no ads.
     */
    private void loadAdConfig(Context context) throws JSONException {
        boolean z;
        if (Build.VERSION.SDK_INT < 16) {
            return;
        }
        String json = DaMixggIntentService.getDaMix(context);
        if (!TextUtils.isEmpty(json)) {
            JSONObject obj = new JSONObject(json);
            // Missing key yields "", which is treated like "0" only in the sense that neither
            // matches a known priority value.
            adPriority = obj.optString("ad_priority_source");
            if (!adsInitialized) {
                adsInitialized = true;
                // The Mobile Ads SDK is initialized once per instance, and only when a config
                // exists.
                MobileAds.initialize(context.getApplicationContext());
            }

            // The first non-empty key wins, in the order "vo", "ads_v3", "ads_v2", "ads".
            String adArray = obj.optString("vo");
            if (TextUtils.isEmpty(adArray)) {
                adArray = obj.optString("ads_v3");
            }
            if (TextUtils.isEmpty(adArray)) {
                adArray = obj.optString("ads_v2");
            }
            if (TextUtils.isEmpty(adArray)) {
                adArray = obj.optString("ads");
            }
            if (TextUtils.isEmpty(adArray)) {
                return;
            }
            JSONArray arr = new JSONArray(adArray);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj2 = arr.optJSONObject(i);
                if (obj2 != null) {
                    AdBase adBase;
                    String adPlace = obj2.optString("ad_place");
                    String adSource = obj2.optString("ad_source");
                    String adType = obj2.optString("ad_type");
                    String adPid = obj2.optString("ad_pid");
                    // The result is discarded; the call has no effect on the bean.
                    obj2.optInt("ad_req_tongyi", 1);
                    String adPid2 = obj2.optString("ad_pid_2");
                    if (TextUtils.equals(adSource, "admob")) {
                        // For AdMob, "_" in the configured id is turned into "/", so for example
                        // "ca-app-pub-1_2" becomes "ca-app-pub-1/2".
                        adPid = adPid.replace("_", "/");
                        adPid2 = adPid2.replace("_", "/");
                    }
                    // For zmob, ad_pid holds a count rather than a unit id. A non-numeric value
                    // drops the entry. The empty-field checks below are not applied to zmob.
                    if (TextUtils.equals(adSource, "zmob")) {
                        adBase = new ZmobAdBean();
                        adBase.adUnitId = adPid;
                        try {
                            ((ZmobAdBean) adBase).loadedCount = Integer.parseInt(adPid);
                            adBase.source = adSource;
                            adBase.place = adPlace;
                            adBase.adType = adType;
                        } catch (Exception e) {
                            adBase = null;
                        }
                    } else if (!(TextUtils.isEmpty(adSource) || TextUtils.isEmpty(adPid) || TextUtils
                            .isEmpty(adPlace) || TextUtils.isEmpty(adType) || TextUtils.equals
                            (adPid, "0"))) {
                        if (TextUtils.equals(adSource, "admob")) {
                            adBase = new AdMobBean();
                        } else if (TextUtils.equals(adSource, "fb")) {
                            adBase = new FacebookAdBean();
                        } else {
                            adBase = null;
                        }
                        if (adBase != null) {
                            adBase.adUnitId = adPid;
                            // Secondary ids that are empty or "0" leave altAdUnitId unset.
                            if (!(TextUtils.isEmpty(adPid2) || TextUtils.equals(adPid2, "0"))) {
                                adBase.altAdUnitId = adPid2;
                            }
                            adBase.source = adSource;
                            adBase.place = adPlace;
                            adBase.setAdType(adType);
                        }
                    } else {
                        adBase = null;
                    }
                    // Banner and native types are never added to these lists. Only full-screen
                    // types are managed here.
                    if (adBase != null && !TextUtils.equals("banner", adBase.adType)
                            && !TextUtils.equals("native_banner", adBase.adType)
                            && !TextUtils.equals("native", adBase.adType)) {
                        // App-open ads are only registered in the app's main process
                        if (TextUtils.equals("app_open", adBase.adType)) {
                            try {
                                String processName = null;
                                int myPid = android.os.Process.myPid();
                                ActivityManager am = (ActivityManager) context.getSystemService("activity");
                                if (am == null) {
                                    processName = context.getPackageName();
                                } else {
                                    List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
                                    if (processes != null) {
                                        for (ActivityManager.RunningAppProcessInfo info : processes) {
                                            if (info.pid == myPid) {
                                                processName = info.processName;
                                                break;
                                            }
                                        }
                                    }
                                }
                                // In any process other than the app's own, continue skips this
                                // app-open entry entirely. If the lookup throws, the entry is
                                // kept.
                                if (!TextUtils.equals(processName, context.getPackageName())) {
                                    continue;
                                }
                            } catch (Exception e) {
                            }
                        }
                        adList.add(adBase);
                        // A second entry with the same unit id delegates to the first one, so a
                        // single SDK object serves both places.
                        AdBase primary = adsByPid.get(adBase.adUnitId);
                        if (primary != null) {
                            adBase.delegate = primary;
                        } else {
                            adsByPid.put(adBase.adUnitId, adBase);
                        }
                        ArrayList<AdBase> adBases = adsByPlace.get(adPlace);
                        if (adBases == null) {
                            adBases = new ArrayList();
                            adsByPlace.put(adPlace, adBases);
                        }
                        adBases.add(adBase);
                    }
                }
            }
        }
        // Ordering applies only with two or more ads and a priority other than "0".
        if (adList.size() > 1) {
            if (TextUtils.equals(adPriority, "0")) {
                z = false;
            } else {
                z = true;
            }
            if (z) {
                if (TextUtils.equals(adPriority, "admob") || TextUtils.equals(adPriority, "fb")) {
                    // Moves the preferred source to the front. Collections.sort is stable, so
                    // equal elements keep their config order.
                    Collections.sort(adList, new Comparator() {
                        @Override
                        public int compare(Object obj, Object obj2) {
                            AdBase o1 = (AdBase) obj;
                            AdBase o2 = (AdBase) obj2;
                            if (TextUtils.equals(o1.source, o2.source)) {
                                return 0;
                            }
                            if (TextUtils.equals(o1.source, adPriority)) {
                                return -1;
                            }
                            return 1;
                        }
                    });
                } else if (TextUtils.equals(adPriority, "admob_fb") || TextUtils.equals(adPriority, "fb_admob")) {
                    // Interleaves the two sources. For example, admob A1,A2,A3 and fb F1 with
                    // "admob_fb" give A1,F1,A2,A3, followed by every other source in its original
                    // order.
                    boolean isAdmobHead = TextUtils.equals(adPriority, "admob_fb");
                    ArrayList<AdBase> temp1 = new ArrayList();
                    ArrayList<AdBase> temp2 = new ArrayList();
                    ArrayList<AdBase> temp3 = new ArrayList();
                    for (int i2 = 0; i2 < adList.size(); i2++) {
                        AdBase ad = adList.get(i2);
                        if (TextUtils.equals("fb", ad.source)) {
                            temp2.add(ad);
                        } else if (TextUtils.equals("admob", ad.source)) {
                            temp1.add(ad);
                        } else {
                            temp3.add(ad);
                        }
                    }
                    adList.clear();
                    for (int i3 = 0; i3 < Math.max(temp1.size(), temp2.size()); i3++) {
                        if (isAdmobHead) {
                            if (i3 < temp1.size()) {
                                adList.add(temp1.get(i3));
                            }
                            if (i3 < temp2.size()) {
                                adList.add(temp2.get(i3));
                            }
                        } else {
                            if (i3 < temp2.size()) {
                                adList.add(temp2.get(i3));
                            }
                            if (i3 < temp1.size()) {
                                adList.add(temp1.get(i3));
                            }
                        }
                    }
                    adList.addAll(temp3);
                }
            }
        }
    }

    /**
     * Returns the first ready ad of the given type in priority order. Each matching ad that is not
     * ready gets a load scheduled 2 s apart (2000 ms, 4000 ms, ...), so SDK requests are
     * staggered. isMobile additionally applies the service's show gate.
     */
    public AdBase getAdForType(Context context, String adType, boolean isMobile) {
        if (adList.size() <= 0) {
            return null;
        }
        if (isMobile && !DaMixggIntentService.shouldShowPopup(context)) {
            return null;
        }
        int next = 1;
        for (final AdBase ad : adList) {
            if (TextUtils.equals(ad.adType, adType)) {
                if (ad.isReady()) {
                    return ad;
                }
                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                ad.loadAd(context);
                            } catch (Exception e) {
                            }
                        }
                    }, next * 2000);
                }
                next++;
            }
        }
        return null;
    }

    /**
     * Returns the first ready AdMob or Facebook interstitial. Each ad that is not ready and is
     * passed over gets a staggered load. A ready zmob ad is only a fallback.
     */
    public AdBase getAvailableAd(Context context) {
        if (adList.size() <= 0) {
            return null;
        }
        if (!DaMixggIntentService.shouldShowPopup(context)) {
            return null;
        }
        AdBase zmob = null;
        int next = 1;
        for (AdBase ad : adList) {
            if (TextUtils.equals(ad.source, "zmob")) {
                if (ad.isReady()) {
                    zmob = ad;
                    // Skips next++ so that a ready zmob ad does not push back the delays of later
                    // ads.
                    continue;
                } else if (handler != null) {
                    handler.postDelayed(new UpdateAdTask(this, ad, context), next * 2000);
                }
            } else if ((TextUtils.equals(ad.source, "admob") || TextUtils.equals
                    (ad.source, "fb")) && TextUtils.equals(ad
                    .adType, "interstitial") && ad.isReady()) {
                return ad;
            } else {
                if (handler != null) {
                    handler.postDelayed(new LoadAdTask(this, ad, context), next * 2000);
                }
            }
            next++;
        }
        if (zmob != null) {
            int zmobCount = DaMixggIntentService.getShowOutRandomFactor(context);
            // A zmob ad is returned with probability 1 in zmobCount; for example, a count of 4
            // gives 25%. A count of 0 or less never returns it.
            if (!(zmobCount <= 0 || (new Random().nextInt(zmobCount) != 0))) {
                return zmob;
            }
        }
        return null;
    }

    /**
     * Shows the given ad, or picks one if null. Returns the ad only if something was actually
     * shown, and only then notifies the service.
     */
    public AdBase showAd(AdBase ad, final Activity activity, ViewGroup adContainer) {
        if (ad == null) {
            ad = getAvailableAd(activity);
        }
        String message = "showCPAd: " + ad;
        boolean show = false;
        if (ad != null) {
            // A null source here would throw from the string switch.
            switch (ad.source) {
                case "fb":
                    if (TextUtils.equals("interstitial", ad.adType)) {
                        Object tpAd = ad.getAd();
                        if (tpAd instanceof com.facebook.ads.InterstitialAd) {
                            ((com.facebook.ads.InterstitialAd) tpAd).show();
                            show = true;
                        }
                    }
                    break;
                case "admob":
                    if ("interstitial".equals(ad.adType)) {
                        InterstitialAd tpAd = (InterstitialAd) ad.getAd();
                        if (tpAd != null) {
                            tpAd.show(activity);
                            show = true;
                        }
                    }
                    break;
                case "zmob":
                    ZmobAdBean zmobAd = (ZmobAdBean) ad;
                    if (!(adContainer == null || zmobAd.items.size() <= 0 || zmobAd.loadedCount <= 0)) {
                        // Picks among the first min(count, apps) recommended apps; for example,
                        // count 3 with 5 apps picks index 0 to 2.
                        int nextInt = new Random().nextInt(Math.min(zmobAd.loadedCount, zmobAd.items.size()));
                        AppRecommendIntentService.RecommendApp recomApp = (AppRecommendIntentService.RecommendApp)
                                (nextInt < zmobAd.items.size() ? zmobAd.items.get(nextInt) : zmobAd.items.get(0));
                        AppRecommendActivity.start(activity, recomApp);
                        show = true;
                    }
                    break;
            }
        }
        if (!show) {
            ad = null;
        } else {
            DaMixggIntentService.recordPopupShowTime(activity);
        }
        return ad;
    }

    /**
     * Only AdMob beans support rewarded display. Any other result returns null.
     */
    public AdBase showRewardAd(AdBase ad, Activity activity, AdListener listener) {
        if (ad == null) {
            ad = getAdForType(activity, "reward_interstitial", false);
        }
        if (ad instanceof AdMobBean) {
            ((AdMobBean) ad).showRewardedAd(activity, listener);
            return ad;
        }
        return null;
    }

    /**
     * Schedules updateAd for each ad that is not ready, with the first run immediate and the rest
     * 2 s apart.
     */
    public void preloadAds(final Context context) {
        int i = 0;
        if (adsByPlace.size() == 0) {
            try {
                loadAdConfig(context);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (adList.size() > 0) {
            for (final AdBase ad : adList) {
                if (!ad.isReady()) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ad.updateAd(context);
                        }
                    }, i * 2000);
                    i++;
                }
            }
        }
    }

    /**
     * Reparses if no config was loaded yet, then preloads only when the service allows it.
     */
    public void refreshAds(Context context) {
        if (adsByPlace.size() == 0) {
            try {
                loadAdConfig(context);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (DaMixggIntentService.isRequestAdAtStartup(context)) {
            preloadAds(context);
        }
    }
}
