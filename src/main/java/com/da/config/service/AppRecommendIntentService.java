/*
 * Fetches a recommended-app list from a server in the background, downloads each app's images into
 * the external cache, and serves the stored list to callers. scheduleRefresh starts the service
 * only when no list is stored or the last successful fetch is more than 12 hours old.
 * onHandleIntent posts the request and passes the reply to processResponse, which filters it and
 * caches images through cacheResource; the result is saved in the mix_ad_pref preferences. The
 * static getters read that stored state back and leave out apps that already have a launch intent.
 */
package com.da.config.service;

import Utils.PrefsUtil;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.da.config.net.AdIdProvider;
import com.da.config.net.HttpPoster;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取推荐应用
 */
public class AppRecommendIntentService extends IntentService {

	/**
	 * The name passed to IntentService names the worker thread that runs onHandleIntent.
	 */
	public AppRecommendIntentService() {
		super("RecommonIntent");
	}

	/**
	 * Holds one app's strings as read from the JSON; being Serializable, instances can travel as
	 * Intent or Bundle extras.
	 */
	public static class RecommendApp implements Serializable {
		public String appName;
		public String icon;
		public String bigResource;
		public String pkgName;
		public String trackLink;
		public String description;

		/**
		 * bigResource is the last argument, after description, unlike the field order.
		 */
		public RecommendApp(String appName, String icon, String pkgName, String trackLink, String description,String bigResource) {
			this.appName = appName;
			this.icon = icon;
			this.pkgName = pkgName;
			this.trackLink = trackLink;
			this.description = description;
			this.bigResource = bigResource;
		}
	}

	/**
	 * Downloads an http or https resource into <external cache>/zmob_cache/<adBaseDir>/<fileName
	 * plus extension>, only once. Any other scheme, a missing external cache or an already
	 * existing file makes it do nothing, and errors are printed, never thrown.
	 */
	public static void cacheResource(Context ctx,String adBaseDir, Uri resource,String fileName){
		File baseDir = ctx.getExternalCacheDir();
		if(baseDir == null)
			return;
		File cacheRoot = new File(baseDir.getPath() + File.separator
				+ "zmob_cache");
		File outDir = new File(cacheRoot.getPath() + File.separator + adBaseDir);
		try {
			// Canonical paths resolve ".." and links, so an adBaseDir that leads out of zmob_cache
			// is refused; the added separator keeps a sibling such as zmob_cache2 from passing the
			// prefix test.
			String rootPath = cacheRoot.getCanonicalPath();
			String outPath = outDir.getCanonicalPath();
			if (!outPath.equals(rootPath)
					&& !outPath.startsWith(rootPath + File.separator))
				return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		outDir.mkdirs();
		String outDirPath = outDir.getPath();
		if("http".equals(resource.getScheme()) || "https".equals(resource.getScheme())) {
			String resourcePath = resource.getPath();
			// The extension comes from the end of the URL path: "/img/a.png" with fileName "logo"
			// gives "logo.png"; any other ending leaves the name without an extension.
			if (resourcePath.endsWith("png"))
				fileName+=".png";
			else if (resourcePath.endsWith("gif"))
				fileName+=".gif";
			else if (resourcePath.endsWith("mp4"))
				fileName+=".mp4";
			File mixCacheFile= new File(outDirPath+File.separator+fileName);
			// An existing file counts as complete, so a cached resource is never downloaded again
			// here.
			if(mixCacheFile.exists())
				return;
			HttpURLConnection connection = null;
			long length=-1;
			InputStream inStream = null;
			try {
				try {
					connection = (HttpURLConnection) new URL(resource.toString())
							.openConnection();
					connection.setDoInput(true);
					connection.connect();
					connection.setConnectTimeout(6 * 1000);
					// getContentLength gives -1 when the server sends no length, and the size
					// check below then accepts any count.
					length = connection.getContentLength();
					try {
						inStream = connection.getInputStream();
					} catch (Exception e) {
						// 已取得的长度保持不变
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
					length = -1;
				}
				// When no stream could be opened, no file is created.
				if (inStream == null)
					return;
				FileOutputStream outStream=null;
				try {
	                outStream= new FileOutputStream(mixCacheFile);
					int bytesCopied = copyStream(inStream, outStream);
					// With length 1000 and 900 bytes copied, or a copy error (-1), the partial
					// file is deleted; with length -1 any non-negative count is kept.
					if (bytesCopied < 0 || ((bytesCopied != length) && (length != -1))) {
						Log.e("RecommonIntent", "Download incomplete bytesCopied="
								+ bytesCopied + ", length" + length);
						mixCacheFile.delete();
					}
	                outStream.flush();
	                outStream.close();
				}catch (Exception e){
	                e.printStackTrace();
	            }finally {
					if(outStream != null){
						try {
	                        outStream.close();
	                    }catch (IOException e){}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs on every path, including the early return when no stream was obtained, so
				// the connection is always disconnected.
				if(inStream != null) {
					try {
						inStream.close();
					} catch (IOException e) {
					}
				}
				if(connection != null)
					connection.disconnect();
			}
		}
	}
	/**
	 * Copies input to output in 8 KiB chunks through buffered wrappers and returns the number of
	 * bytes, or -1 on any read or write error. It closes both streams itself, so the caller's
	 * later close calls meet already closed streams.
	 */
	private static int copyStream(InputStream input, OutputStream output) {
		final int BUFFER_SIZE = 1024 * 8;
		byte[] buffer = new byte[BUFFER_SIZE];
		BufferedInputStream in = new BufferedInputStream(input, BUFFER_SIZE);
		BufferedOutputStream out = new BufferedOutputStream(output, BUFFER_SIZE);
		int count = 0;
		int n = 0;
		try {
			while ((n = in.read(buffer, 0, BUFFER_SIZE)) != -1) {
				out.write(buffer, 0, n);
				count += n;
			}
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
			count = -1;
		} finally {
			// 输出流关闭失败时不再关闭输入流
			try {
				out.close();
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return count;
	}

	/**
	 * Rebuilds the list saved by onHandleIntent: each array element is an object whose values,
	 * under any key except compat, each describe one app. Missing fields become empty strings
	 * through optString; only stored text that is not a JSON array throws JSONException.
	 */
	public static ArrayList<RecommendApp> getRecommendApps(Context context) throws JSONException {
		SharedPreferences prefs = context.getSharedPreferences("mix_ad_pref", Context.MODE_PRIVATE);
		String content = prefs.getString("recommend_data", "");
		ArrayList<RecommendApp> recommendApps = new ArrayList<RecommendApp>();
		if (!TextUtils.isEmpty(content)) {
			JSONArray array = new JSONArray(content);
			for (int i = 0; i < array.length(); i++) {
				JSONObject defined = array.optJSONObject(i);
				if (defined != null) {
					Iterator<String> keys = defined.keys();
					while (keys.hasNext()) {
						String key = keys.next();
						// The compat key holds the recents data rather than an app.
						if(TextUtils.equals(key,"compat"))
							continue;
						JSONObject recommendApp = defined.optJSONObject(key);
						if (recommendApp == null) {
							continue;
						}
						String appName = recommendApp.optString("appname");
						String pkgName = recommendApp.optString("pkgname");
						String desc = recommendApp.optString("app_description");
						String icon = recommendApp.optString("icon");
						String big_resource = recommendApp.optString("big_resource");
						String trackLink = recommendApp.optString("tracklink");
						boolean isInstalled = false;
						// An app counts as installed when the package manager has a launch intent
						// for it; a failing lookup counts as not installed.
						try {
							PackageManager pm = context.getPackageManager();
							Intent intent = pm.getLaunchIntentForPackage(pkgName);
							if (intent != null) {
								isInstalled = true;
							}
						} catch (Exception e) {
						}
						if (isInstalled)
							continue;
						recommendApps.add(new RecommendApp(appName, icon, pkgName, trackLink, desc, big_resource));
					}
				}
			}
		}
		return recommendApps;
	}

	/**
	 * Returns the path cacheResource uses for fileName "logo" with a png URL, whether or not the
	 * file exists; a logo cached from a gif URL or one with no extension has a different name.
	 */
	public static File getLogoFile(Context context,String adBaseDir){
		File baseDir = context.getExternalCacheDir();
		if(baseDir != null){

			return new File(baseDir + File.separator
					+ "zmob_cache" + File.separator + adBaseDir + File.separator + "logo" + ".png");
		}
		return null;
	}

	/**
	 * Returns the first file in the app's cache directory whose name starts with big_resource,
	 * whatever extension cacheResource gave it, or null when the external cache or directory is
	 * missing or holds no such file.
	 */
	public static File getBigResourceFile(Context context,String adBaseDir){
		File baseDir = context.getExternalCacheDir();
		if(baseDir != null){
			File resourceDir = new File(baseDir + File.separator
					+ "zmob_cache" + File.separator + adBaseDir );
			if(resourceDir.exists()) {
				File[] resourceFile = resourceDir.listFiles();
				for (int i = 0; i < resourceFile.length; i++) {
					if (resourceFile[i].getName().startsWith("big_resource")) {
						return resourceFile[i];
					}
				}
			}
		}
		return null;
	}
	/**
	 * Reads the recents array that processResponse saved from the compat entry; here each element
	 * is itself an app object, with the same field names and the same installed-app filter as
	 * getRecommendApps.
	 */
	public static ArrayList<RecommendApp> getRecentApps(Context context) throws JSONException {
		SharedPreferences prefs = context.getSharedPreferences("mix_ad_pref", Context.MODE_PRIVATE);
		String content = prefs.getString("recents", "");
		ArrayList<RecommendApp> recommendApps = new ArrayList<RecommendApp>();
		if (!TextUtils.isEmpty(content)) {
			JSONArray array = new JSONArray(content);
			for (int i = 0; i < array.length(); i++) {
				JSONObject recommendApp = array.optJSONObject(i);
				if (recommendApp == null) {
					continue;
				}
				String appName = recommendApp.optString("appname");
				String pkgName = recommendApp.optString("pkgname");
				String desc = recommendApp.optString("app_description");
				String icon = recommendApp.optString("icon");
				String big_resource = recommendApp.optString("big_resource");
				String trackLink = recommendApp.optString("tracklink");
				boolean isInstalled = false;
				try {
					PackageManager pm = context.getPackageManager();
					Intent intent = pm.getLaunchIntentForPackage(pkgName);
					if (intent != null) {
						isInstalled = true;
					}
				} catch (Exception e) {
				}
				if (isInstalled)
					continue;
				recommendApps.add(new RecommendApp(appName, icon, pkgName, trackLink, desc, big_resource));
			}
		}
		return recommendApps;
	}
	/**
	 * Walks the server array, stores the recents array found under a compat key, and starts image
	 * downloads for each app that is not installed. It returns the array text with the compat
	 * elements replaced, or resp unchanged when resp is empty or any step throws.
	 */
	private String processResponse(String resp) {
        ArrayList<RecommendApp> recentApps = new ArrayList<RecommendApp>();
		try {
			if(TextUtils.isEmpty(resp))
				return resp;
			JSONArray arr = new JSONArray(resp);
			for(int i =0;i<arr.length();i++) {
				JSONObject defined = arr.optJSONObject(i);
                if(defined != null){
					Iterator<String> keys = defined.keys();
					while(keys.hasNext()){
                        String key = keys.next();
						JSONObject recommendApp = defined.optJSONObject(key);
						if(TextUtils.equals(key,"compat")) {
							JSONArray recents = recommendApp.optJSONArray("recents");
							if (recents != null) {
								SharedPreferences.Editor editor = getSharedPreferences("mix_ad_pref", Context.MODE_PRIVATE).edit();
								editor.putString("recents", recents.toString());
								editor.commit();
							}
							// The whole element at i becomes null, so readers of the stored text
							// get null from optJSONObject and skip it; the keys of defined already
							// fetched are still walked.
							arr.put(i,null);
                            continue;
						}
						String appName = recommendApp.optString("appname");
						String pkgName = recommendApp.optString("pkgname");
						String desc = recommendApp.optString("app_description");
						String icon = recommendApp.optString("icon");
                        String big_resource = recommendApp.optString("big_resource");
						String trackLink = recommendApp.optString("tracklink");
						boolean isInstalled = false;
						try{
							PackageManager pm = getPackageManager();
							Intent intent = pm.getLaunchIntentForPackage(pkgName);
							if(intent != null){
								isInstalled = true;
							}
						}catch(Exception e){
						}
						if(isInstalled)
							continue;
                        // Downloads run one after another on the IntentService worker thread, with
                        // pkgName as the directory; "logo" and "big_resource" are the names the
                        // getters look for.
                        cacheResource(this,pkgName,Uri.parse(icon),"logo");
                        cacheResource(this,pkgName,Uri.parse(big_resource),"big_resource");
						recentApps.add(new RecommendApp(appName, icon,pkgName,  trackLink,desc,big_resource ));
					}
                }
			}
			return arr.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resp;
	}
    /**
     * Skips starting the service when recommend_data exists and the last fetch is at most 12 hours
     * old (12*60*60*1000 = 43,200,000 ms). With no stored time the default -1 makes any current
     * time look stale; failures to start the service are printed and ignored.
     */
    public static  void scheduleRefresh(Context ctx){
        //判断缓存时间是否过期. 如果缓存getRecommendApps 已经存在,且在有效期内,直接返回.
        SharedPreferences prefs = ctx.getSharedPreferences("mix_ad_pref", Context.MODE_PRIVATE);
        long lastRequestTime = prefs.getLong("last_req_times", -1);
        boolean cacheExist = prefs.contains("recommend_data");
		long currentTime = System.currentTimeMillis();
		if(cacheExist && (currentTime -lastRequestTime<= 12*60*60*1000))
            return;
        Intent intent = new Intent(ctx, AppRecommendIntentService.class);
        try {
            ctx.startService(intent);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
	@SuppressWarnings("deprecation")
	@Override
	protected void onHandleIntent(Intent arg0) {
		// request http recommond list
		String serviceUrl = HttpPoster.serverUrl(this, "http://203.0.113.10:8002/personal/config.php");
		// When HttpPoster.serverUrl gives an empty value, no request is made and nothing is
		// stored.
		if(TextUtils.isEmpty(serviceUrl))
			return;
		SharedPreferences prefs = getSharedPreferences("mix_ad_pref", Context.MODE_PRIVATE);
        long currentTime = System.currentTimeMillis();
        long lastRequestTime = prefs.getLong("last_req_times", -1);
		// The check is repeated here because the service can be started without scheduleRefresh,
		// and because only a non-empty reply updates last_req_times, so an empty, "[]" or failed
		// reply lets the next call try again.
		if(currentTime -lastRequestTime< 12*60*60*1000)
			return;
		String gaid = null;
		String appName = "appName";

		try {
			Bundle data = new Bundle();
			// The request carries the literal application name appName, the placement recommend
			// and the advertising id from AdIdProvider.
			gaid = AdIdProvider.getAdvertisingId(getApplicationContext());
			data.putString("application", appName);
			data.putString("placement_id", "recommend");
			data.putString("gaid", gaid);

			byte[] resp = HttpPoster.fetchBytes(serviceUrl, data);
			String response = null;
			if(resp !=null )
				response=PrefsUtil.bytesToString(resp);
			if (!TextUtils.isEmpty(response) && !TextUtils.equals("[]", response)) {
			    //filter response data
                String formatted=processResponse(response);
                // The time and the list are committed together, so the 12-hour window always
                // counts from the list now stored.
                prefs.edit().putLong("last_req_times",currentTime).
                        putString("recommend_data", formatted).commit();
            }
		}catch (IOException e){
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
