/*
 * Records app launches from the drawer in a small SQLite table and derives from it the orders used
 * to sort and show apps. Each click through the public insertOrUpdate is queued in memory. Once
 * more than three are queued, a background task writes them as insert-or-increment rows, rebuilds
 * the two cached lists and may broadcast a refresh. getRecentsFavoriteList merges queued clicks
 * with rows ordered by last access, while getSortFavoriteList and getComparator order by click
 * count. getSortFavorite prefers system usage statistics before falling back to recent rows, and
 * it synchronizes on the list objects where it reads them in bulk.
 */
package com.jallevia.launcher.data;

import android.annotation.TargetApi;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.welrovan.sidebar.StorageManageActivity;
import com.welrovan.theme.store.util.SystemUtils;
import com.jallevia.launcher.AllAppsList;
import com.jallevia.launcher.ItemInfo;
import com.jallevia.launcher.LauncherApplication;
import com.jallevia.launcher.LauncherModel;
import com.jallevia.launcher.Utilities;
import com.jallevia.launcher.setting.data.SettingData;

import app.util3.BackgroundExecutor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

public class DrawerSortByFavoriteManager {
	 /**
	  * Set to true after a background flush has written queued clicks and rebuilt the caches; no
	  * shown code sets it back.
	  */
	 public boolean isInsertOrUpdate = false;
	private static DrawerSortByFavoriteManager sInstance;
	private Context mContext;
	private FavoriteSortDBHelper mHelper;
	/**
	 * Clicks since the last resort check; checkIfNeedRefreshDrawerList resets it once it passes
	 * 10.
	 */
	private int mCurrentClickCountForResort = 0;
	/**
	 * Clicks not yet written to the database, in click order; flushed in the background once more
	 * than three accumulate, and also drained by getSortFavorite.
	 */
	private final List<ComponentName> mShouldInsertItemList = new ArrayList<ComponentName>();
	/**
	 * Component names in lastAccess descending order, loaded lazily and reloaded when
	 * getRecentsFavoriteList gets -1.
	 */
	private final ArrayList<String> mRecentAppsStr = new ArrayList<String>();
	/**
	 * Component names in count ascending order, loaded lazily by getSortFavoriteList and emptied
	 * after each flush so the next call reloads them.
	 */
	private final ArrayList<String> mMoreUseApps = new ArrayList<String>();
	
	private DrawerSortByFavoriteManager(Context context) {
		mContext = context.getApplicationContext();
		mHelper = new FavoriteSortDBHelper(mContext);
	}
	
	/**
	 * Adds one SortFavorite per package that has usage statistics in the last 15 days and appears
	 * in the drawer list, skipping empty names, the package "android" and packages already added.
	 * Drawer package names are joined with ";;" and matched as substrings of that string. An entry
	 * is kept only when both its last time stamp and its last used time fall after the window
	 * start. Because mComponentName stays empty, SortFavorite.equals detects duplicates by
	 * package.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
	private void addAppUsageFrequentApps(Context context, List<SortFavorite> sortFavorites, AllAppsList allAppsList) {
		StringBuilder builder = new StringBuilder();
		for (int i=0; i<allAppsList.data.size(); i++) {
			if (allAppsList.data.get(i).componentName != null) {
				builder.append(allAppsList.data.get(i).componentName.getPackageName());
				builder.append(";;");
			}
		}
		String pkgNames = new String(builder);
		UsageStatsManager usageStatsManager = (UsageStatsManager)context.getSystemService("usagestats");
		Calendar localCalendar = Calendar.getInstance();
		long l1 = localCalendar.getTimeInMillis();
		// Subtracting 15 from DAY_OF_WEEK rolls the calendar back 15 days, so the window is now
		// minus 15 days up to now.
		localCalendar.add(Calendar.DAY_OF_WEEK, -15);
		long l2 = localCalendar.getTimeInMillis();
		// Interval type 4 is passed as a raw constant; a null or empty result leaves sortFavorites
		// unchanged.
		List<UsageStats> localList = usageStatsManager.queryUsageStats(4, l2, l1);

		if (localList != null && localList.size() > 0) {
			String pkgName = null;
			for (UsageStats stats : localList) {
				SortFavorite sortFavorite = new SortFavorite();
				sortFavorite.mPackage = pkgName = stats.getPackageName();
				if (!pkgNames.contains(sortFavorite.mPackage) || TextUtils.isEmpty(pkgName) || TextUtils.equals(pkgName, "android")) continue;
				long firstRunTime = stats.getFirstTimeStamp();
				long stateChangeTime = stats.getLastTimeUsed();
				long stateStartTime = stats.getLastTimeStamp();
				sortFavorite.mLastAccess = stateStartTime;
				if (stateStartTime > l2 && stats.getLastTimeUsed() > l2) {
					if (sortFavorites.contains(sortFavorite)) continue;
					sortFavorites.add(sortFavorite);
				}
			}
		}
	}
	
	public static DrawerSortByFavoriteManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new DrawerSortByFavoriteManager(context);
		}
		
        return sInstance;
    }
	
    /**
     * Maps the row for one flattened component name to a SortFavorite, or returns null when there
     * is no row; the cursor is closed on both paths.
     */
    private SortFavorite getSortFavorite(String componentName) {
    	 Cursor cursor = mHelper.getWritableDatabase().query("favorite", null, "componentname=?",
                 new String[] { componentName }, null, null, null);
    	 if (cursor != null && cursor.moveToFirst()) {
    		 final int idIndex = cursor.getColumnIndex(android.provider.BaseColumns._ID);
             final int componentIndex = cursor.getColumnIndex("componentname");
             final int packageIndex = cursor.getColumnIndex("package");
             final int installedIndex = cursor.getColumnIndex("installed");
             final int countIndex = cursor.getColumnIndex("count");
             final int lastAccessIndex = cursor.getColumnIndex("lastAccess");
             
             SortFavorite sortFavorite = new SortFavorite();
             sortFavorite._id = cursor.getInt(idIndex);
             sortFavorite.mComponentName = cursor.getString(componentIndex);
             sortFavorite.mPackage = cursor.getString(packageIndex);
             sortFavorite.mCount = cursor.getInt(countIndex);
             final int installed = cursor.getInt(installedIndex);
             sortFavorite.mLastAccess = cursor.getInt(lastAccessIndex);
             
             cursor.close();
             return sortFavorite;
    	 }
    	 if (cursor != null) {
    		 cursor.close();
    	 }
    	 return null;
    }
    
    /**
     * Inserts a new row with count 1 and the current time, or increments count and refreshes
     * lastAccess on the row found by component name. Returns true when the insert yields a row id
     * or the update completes; any exception is printed and gives false. Example: a component
     * clicked twice goes from count 1 to 2.
     */
    private boolean insertOrUpdate(String componentName, String packageName) {
    	try {
    		SortFavorite sortFavorite = getSortFavorite(componentName);
        	ContentValues contentValues = new ContentValues();
        	if (sortFavorite == null) {
        		contentValues.put("componentname", componentName);
        		contentValues.put("package", packageName);
        		contentValues.put("installed", 1);
        		contentValues.put("count", 1);
        		contentValues.put("lastAccess", System.currentTimeMillis());
        		long id = mHelper.getWritableDatabase().insert("favorite", null, contentValues);
                return !(id == -1);
        	}
        	else {
        		contentValues.put("count", sortFavorite.mCount + 1);
        		contentValues.put("lastAccess", System.currentTimeMillis());
        		return mHelper.getWritableDatabase().update("favorite", contentValues, "_id=?", new String[] {""+sortFavorite._id}) >= 0;
        	}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
    }
    
    /**
     * After more than 10 recorded clicks, that is on the 11th, stores sort mode 4 in settings and
     * restarts the count.
     */
    public void checkIfNeedRefreshDrawerList() {
    	if (mCurrentClickCountForResort > 10) {
    		SettingData.setAppsSort(LauncherApplication.getContext(), 4);
    		mCurrentClickCountForResort = 0;
    	}
    }
    
    /**
     * Deletes every row of the package on a background thread, so all of its components go at
     * once; errors are ignored.
     */
    public void deleteItemFromDB(final String packageName) {
    	BackgroundExecutor.execute(new Runnable() {
			public void run() {
				try {
        			mHelper.getWritableDatabase().delete("favorite", "package=?", new String[] {packageName});
        		} catch (Exception e) {
        		}
			}
		});
    }
    
    /**
     * The count-ordered list is copied once here, so later clicks do not change the order this
     * comparator uses.
     */
    public Comparator<ItemInfo> getComparator() {
    	final List<String> favorites = getSortFavoriteList();
		return new Comparator<ItemInfo>() {
			public int compare(ItemInfo lhs, ItemInfo rhs) {		
				final String keyl = lhs.componentName.flattenToString();
				final String keyr = rhs.componentName.flattenToString();
				final int indexl = favorites.indexOf(keyl);
				final int indexr = favorites.indexOf(keyr);
				// The list is in count ascending order, so a higher index means more clicks and
				// sorts first, and unrecorded apps (index -1) trail. Equal indices, including two
				// unrecorded apps, fall back to name order. Example: list [A, B] puts B before A,
				// and an unlisted C after both.
				if (indexl > indexr) {
					return -1;
				} else if (indexl < indexr) {
					return 1;
				} else {
					return LauncherModel.getAppNameComparator().compare(lhs, rhs);
				}
			}
		};
    }
    
    /**
     * Returns up to maxCount component names, most recent first: queued clicks newest first, then
     * cached rows by lastAccess descending, with duplicates dropped. maxCount -1 reloads the cache
     * from the database and removes the limit. Example: queued [X, Y], rows [Y, Z] and maxCount 2
     * give [Y, X].
     */
    public List<String> getRecentsFavoriteList(int maxCount) {
    	
    	List<String> recentStrs = new ArrayList<String>();
    	 synchronized (mRecentAppsStr) {
    		 if (maxCount == -1) {
    			 mRecentAppsStr.clear();
    		 }
    		 if(mRecentAppsStr.size() <= 0){
    			 Cursor cursor = null;
    			 try {
    				 cursor = mHelper.getReadableDatabase().query("favorite", new String[] { "componentname" }, null, null, null, null, "lastAccess DESC");
	    			 final int componentIndex = cursor.getColumnIndex("componentname");
	    			 if (cursor.moveToFirst()) {
	    				 do {
	    					 final String componentName = cursor.getString(componentIndex);
	    					 recentStrs.add(componentName);
	    				 } while (cursor.moveToNext());
	    			 }
    			 } catch (Exception e) {
    				 e.printStackTrace();
    			 } finally {
    				 if (cursor != null) {
    					 try {
    						 cursor.close();
    					 } catch (Exception e) {
    					 }
    				 }
    			 }
    			 mRecentAppsStr.addAll(recentStrs);
    		 }
		}
		 ArrayList<String> cacheRecentlist = new ArrayList<String>();
		 synchronized (mShouldInsertItemList) {
			 try {
				 if(mShouldInsertItemList.size() > 0){
					 ArrayList<ComponentName> list = new ArrayList<ComponentName>(mShouldInsertItemList);
					 // Walking the copy from its end puts the newest click first.
					 int start = list.size() - 1;
					 for (int i = start; i >= 0; i--) {
						 cacheRecentlist.add(list.get(i).flattenToString());
					 }
				 }
			 } catch (Exception e) {
			 }
		}
		 cacheRecentlist.addAll(mRecentAppsStr);
		 ArrayList<String> result = new ArrayList<String>();
		 for (int i = 0; i < cacheRecentlist.size(); i++) {
			String item = cacheRecentlist.get(i);
			if(!result.contains(item)){
				// The limit is checked only before adding a new unique item, so maxCount 0 yields
				// an empty list.
				if(result.size() >= maxCount && maxCount != -1){
					return result;//最多只能取maxCount个
				}
				result.add(item);
			}
		}
		return result;
    }
    
    /**
     * Builds the list used for favorite sorting. When usage access is granted and yields any
     * package, that list alone is returned. Otherwise it reads rows by lastAccess descending and
     * keeps those accessed in the last 5 days. It then moves queued clicks whose package is not
     * yet present into both the list and the database.
     */
    public List<SortFavorite> getSortFavorite(AllAppsList allAppsList) {
    	List<SortFavorite> sortFavorites = new ArrayList<SortFavorite>();
    	if (SystemUtils.isAtLeastLollipopMr1 && StorageManageActivity.hasUsageAccess(LauncherApplication.getContext())) {
    		try {
    			addAppUsageFrequentApps(LauncherApplication.getContext(), sortFavorites, allAppsList);
			} catch (Exception e) {
			}
    	}
    	if (sortFavorites.size() > 0) return sortFavorites;
		Cursor cursor = null;
		try {
			cursor = mHelper.getReadableDatabase().query("favorite", null, null, null, null, null, "lastAccess DESC");
			while(cursor != null && cursor.moveToNext()){
				SortFavorite sortFavorite = new SortFavorite();
				int id = cursor.getInt(cursor.getColumnIndexOrThrow(BaseColumns._ID));
				String componentName = cursor.getString(cursor.getColumnIndexOrThrow("componentname"));
				String packge = cursor.getString(cursor.getColumnIndexOrThrow("package"));
				int installed = cursor.getInt(cursor.getColumnIndexOrThrow("installed"));
				int count = cursor.getInt(cursor.getColumnIndexOrThrow("count"));
				long lastAccess = cursor.getLong(cursor.getColumnIndexOrThrow("lastAccess"));
				sortFavorite._id = id;
				sortFavorite.mComponentName = componentName;
				sortFavorite.mPackage = packge;
				sortFavorite.mCount = count;
				sortFavorite.mLastAccess = lastAccess;
				long now = Utils.PrefsUtil.getCurrentTimeMillis();
				// Converts elapsed milliseconds to whole days, truncating: a row 5 days 23 hours
				// old gives 5 and is kept, while one 6 days old is dropped.
				long minute = (now - lastAccess) / 1000 / 60 / 60 / 24;
				if (minute <= 5) {
					sortFavorites.add(sortFavorite);
				}
			}
			List<String> packageList = new ArrayList<String>();
			if (sortFavorites.size() > 0) {
				for (int i = 0; i < sortFavorites.size(); i++) {
					packageList.add(sortFavorites.get(i).mPackage);
				}
			}
			synchronized (mShouldInsertItemList) {
			if (mShouldInsertItemList.size() > 0) {
				for (int i = 0; i < mShouldInsertItemList.size(); i++) {
					ComponentName componentName = mShouldInsertItemList.get(i);
					// With no recent rows every queued click qualifies; otherwise only clicks
					// whose package is not already listed.
					if (packageList.size() <= 0 || (componentName != null && !packageList.contains(componentName.getPackageName()))) {
						SortFavorite newFavorite = new SortFavorite();
						newFavorite.mPackage = componentName.getPackageName();
						sortFavorites.add(newFavorite);
						insertOrUpdate(componentName.flattenToString(), componentName.getPackageName());
						// Removing the written click keeps the background flush from counting it
						// again; stepping i back keeps the loop on the element that shifted into
						// slot i.
						mShouldInsertItemList.remove(i--);
					}
				}
			}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return sortFavorites;
	}

    /**
     * Returns a copy of the cached component names in count ascending order, loading them from the
     * database when the cache is empty.
     */
    public List<String> getSortFavoriteList(){
    	ArrayList<String> recentStrs = new ArrayList<String>();
    	 synchronized (mMoreUseApps) {
			if (mMoreUseApps.size() <= 0) {
				Cursor cursor = null;
				try {
					cursor = mHelper.getWritableDatabase().query(
							"favorite", 
							new String[] {"componentname", "count"},
							null, null, null, null, "count ASC");
					final int componentIndex = cursor
							.getColumnIndex("componentname");
					if (cursor.moveToFirst()) {
						do {
							final String componentName = cursor.getString(componentIndex);
							mMoreUseApps.add(componentName);
						} while (cursor.moveToNext());
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						try {
							cursor.close();
						} catch (Exception e) {
						}
					}
				}
			}
			recentStrs.addAll(mMoreUseApps);
		}    
    	return recentStrs;
    }
    
    /**
     * Records one click: it bumps the resort counter, queues the component and marks it as seen
     * for the new-install badge. Once the queue holds more than three entries, that is on the
     * fourth, a background task drains it.
     */
    public void insertOrUpdate(ComponentName componentName) {
    	 mCurrentClickCountForResort++;
    	 mShouldInsertItemList.add(componentName);
    	 if(componentName != null){
    		 NewInstallAppHelper.getInstance().insertComponent(componentName.flattenToString());
    	 }
         if (mShouldInsertItemList.size() > 3) {
        	 BackgroundExecutor.execute(new Runnable() {
				public void run() {
					ArrayList<ComponentName> runnableList = null;
			        // The queue is copied and cleared under its lock, so clicks added during the
			        // writes wait for the next flush.
			        synchronized (mShouldInsertItemList) {
			        	runnableList = new ArrayList<ComponentName>(mShouldInsertItemList);
						mShouldInsertItemList.clear();
			 		}
			        if(runnableList != null){
			        	for (ComponentName componentName : runnableList) {
							insertOrUpdate(componentName.flattenToString(), componentName.getPackageName());
						}
			        }
			        // Passing -1 forces the recent cache to reload from the rows just written;
			        // clearing mMoreUseApps does the same for the count-ordered cache.
			        getRecentsFavoriteList(-1);
			        mMoreUseApps.clear();
					getSortFavoriteList();
					isInsertOrUpdate = true;
					if (Utilities.IS_OS14_LAUNCHER) {
						Intent intent = new Intent("action_refresh_library");
						intent.setPackage(mContext.getPackageName());
						mContext.sendBroadcast(intent);
					}
				}
			 });
         }
     }
         
	/**
	 * Owns sort_favorite.db, with one favorite table and an index on componentname for the lookups
	 * by component name.
	 */
	class FavoriteSortDBHelper extends SQLiteOpenHelper {
        public FavoriteSortDBHelper(Context context) {
            super(context, "sort_favorite.db", null, 1);
        }

        private void createVersionThreeIndices(SQLiteDatabase db) {
            db.execSQL(String.format("CREATE INDEX IF NOT EXISTS index_component_name on %s (%s);", 
                    "favorite", "componentname"));
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("create table if not exists favorite " +
            		"(_id integer not null primary key autoincrement, " + 
                    "componentname text not null, " + 
                    "package text not null, " +
                    "installed int not null, " + 
                    "count int not null, " +
                    "lastAccess int not null " + 
                    ");");
            createVersionThreeIndices(db);
        }

        /**
         * Any version change drops the table, so stored counts and access times are lost and the
         * table is rebuilt empty.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        	db.execSQL("DROP TABLE IF EXISTS favorite");
            onCreate(db);
            createVersionThreeIndices(db);
        }
    }
	
	/**
	 * A row of the favorite table, or a package-only entry built from usage statistics or queued
	 * clicks.
	 */
	public static class SortFavorite {
		public int _id;
		public String mComponentName;
		public String mPackage;
		public int mCount;
		public long mLastAccess;
		
		/**
		 * Compares by component name when both sides have one, otherwise by this side's package
		 * when it has one, otherwise by identity. Entries from usage statistics carry no component
		 * name, so contains checks on them match by package.
		 */
		@Override
		public boolean equals(Object o) {
			if (!(o instanceof SortFavorite)) {
				return false;
			}
			if (!TextUtils.isEmpty(mComponentName) && !TextUtils.isEmpty(((SortFavorite)o).mComponentName)) {
				return TextUtils.equals(mComponentName, ((SortFavorite)o).mComponentName);
			}
			if (!TextUtils.isEmpty(mPackage)) {
				return TextUtils.equals(mPackage, ((SortFavorite)o).mPackage);
			}
			return super.equals(o);
		}
	}
}
