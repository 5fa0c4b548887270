/*
 * Collects independent static helpers with no shared state: small float and int formulas, string
 * concatenation, StringBuilder appends, and thin wrappers around Android calls for preferences,
 * parcels, views, intent filters, text color and logging. Several helpers add an object to a
 * caller's list and return a different, newly built object. The StringBuilder helpers change the
 * caller's builder and return its whole content, not only the part they appended.
 */
package app.util2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Parcel;
import android.os.RemoteException;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.zzazk;
import com.tortadex.finger.FingerItem;
import com.tortadex.PictureEffectAdapter;
import com.umeng.commonsdk.debug.UMLogUtils;
import com.jallevia.launcher.Launcher;
import com.jallevia.launcher.LauncherAppWidgetInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;

public class MathUtils {
   /**
    * Multiplication happens before division, left to right. For value 10, ratio 3 over 2 and
    * baseOffset 20, the result is 20 - 15 = 5. A zero divisor gives infinity or NaN, not an
    * exception.
    */
   public static float computeOffset(float value, float ratioNum, float ratioDivisor, float baseOffset) {
      return baseOffset - value * ratioNum / ratioDivisor;
   }

   /**
    * Java string concatenation turns a null reference into the text "null" here and in the other
    * concat helpers; Uri and Fragment arguments are written with toString.
    */
   public static String concatIntString(int value, String suffix) {
      return value + suffix;
   }

   public static String concatStringInt(String prefix, int value) {
      return prefix + value;
   }

   public static String concatStringIntString(String prefix, int value, String suffix) {
      return prefix + value + suffix;
   }

   /**
    * For offset 2, factor 3, total 10 and divisor 4, the result is (10 - 6) / 4 = 1.0.
    */
   public static float computeRatio(float offset, float factor, float total, float divisor) {
      return (total - offset * factor) / divisor;
   }

   public static String concatStringLong(String prefix, long value) {
      return prefix + value;
   }

   public static String concatStringUri(String prefix, Uri uri) {
      return prefix + uri;
   }

   public static String concatStringFragmentString(String prefix, Fragment fragment, String suffix) {
      return prefix + fragment + suffix;
   }

   public static String concatStrings(String prefix, String suffix) {
      return prefix + suffix;
   }

   public static String concatThreeStrings(String a, String b, String c) {
      return a + b + c;
   }

   /**
    * The text from UMLogUtils.makeUrl is appended to the caller's builder, and the return value
    * includes whatever the builder already held.
    */
   public static String appendUrl(String url, StringBuilder builder) {
      builder.append(UMLogUtils.makeUrl(url));
      return builder.toString();
   }

   public static String appendIntAndString(StringBuilder builder, int value, String suffix) {
      builder.append(value);
      builder.append(suffix);
      return builder.toString();
   }

   public static String appendTwoStrings(StringBuilder builder, String prefix, String suffix) {
      builder.append(prefix);
      builder.append(suffix);
      return builder.toString();
   }

   /**
    * For value 6, scale 2, divisor 3 and offset 1, the result is 12 / 3 + 1 = 5.
    */
   public static float scaleDivideOffset(float value, float scale, float divisor, float offset) {
      return value * scale / divisor + offset;
   }

   public static String appendPositionDescription(XmlPullParser parser, StringBuilder builder, String suffix) {
      builder.append(parser.getPositionDescription());
      builder.append(suffix);
      return builder.toString();
   }

   public static StringBuilder newBuilder(String initial) {
      return new StringBuilder().append(initial);
   }

   public static StringBuilder newBuilderWith(String value, String lauchId) {
      return new StringBuilder().append(value).append(lauchId);
   }

   public static String appendThreeStrings(StringBuilder builder, String cptnVer, String cmph, String pn) {
      builder.append(cptnVer);
      builder.append(cmph);
      builder.append(pn);
      return builder.toString();
   }

   /**
    * nextFloat lies in [0, 1), so the result lies in [-offset, range - offset); range 2 and offset
    * 1 give [-1, 1).
    */
   public static float randomInRange(Random random, float range, float offset) {
      return random.nextFloat() * range - offset;
   }

   /**
    * Int arithmetic wraps around on overflow; (3 + 2) * 4 + 1 = 21.
    */
   public static int addScaleOffset(int value, int addend, int scale, int offset) {
      return (value + addend) * scale + offset;
   }

   /**
    * Integer division truncates toward zero, so (7 - 2) / 2 + 1 = 3; a divisor of 0 throws
    * ArithmeticException.
    */
   public static int subtractDivideOffset(int value, int subtrahend, int divisor, int offset) {
      return (value - subtrahend) / divisor + offset;
   }

   /**
    * The given info goes into the list, while the returned object is new, built from p1 and p2,
    * and not added.
    */
   public static LauncherAppWidgetInfo addWidgetInfo(ArrayList items, LauncherAppWidgetInfo info, int p1, int p2) {
      items.add(info);
      return new LauncherAppWidgetInfo(p1, p2);
   }

   /**
    * The result is (value - factor) * divisor + offset; for 5, 1, 2 and 3 that is 11.
    */
   public static float scaleAndOffset(float value, float factor, float divisor, float offset) {
      return (value - factor) * divisor + offset;
   }

   /**
    * The result is (value - divisor) / scale + offset; for 9, 1, 2 and 3 that is 7.
    */
   public static float divideAndOffset(float value, float divisor, float scale, float offset) {
      return (value - divisor) / scale + offset;
   }

   /**
    * As with addWidgetInfo, the item passed in is stored and a separately built item is returned.
    */
   public static PictureEffectAdapter.PictureEffectItem addItemAndCreate(ArrayList items, PictureEffectAdapter.PictureEffectItem item, int value, String prefix, String suffix) {
      items.add(item);
      return new PictureEffectAdapter.PictureEffectItem(value, prefix, suffix);
   }

   public static void setPreferenceSummary(int value, String unit, Preference pref) {
      pref.setSummary(value + unit);
   }

   /**
    * The stored string, or defaultValue when the key is absent, is parsed, so non-numeric text in
    * either throws NumberFormatException.
    */
   public static int getIntPreference(Context ctx, String key, String defaultValue) {
      return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(ctx).getString(key, defaultValue));
   }

   /**
    * The parcel is recycled after its binder is read, so the caller must not touch it again.
    */
   public static IObjectWrapper readBinderWrapper(Parcel parcel) {
      IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
      parcel.recycle();
      return wrapper;
   }

   /**
    * String.valueOf turns a null text into "null", so null counts as length 4 plus offset.
    */
   public static int lengthPlus(String text, int offset) {
      return String.valueOf(text).length() + offset;
   }

   /**
    * The inflater comes from parent's context, but the view is inflated into mainView, and
    * addContainer decides whether it is attached there.
    */
   public static View inflateView(ViewGroup parent, int layout, ViewGroup mainView, boolean addContainer) {
      return LayoutInflater.from(parent.getContext()).inflate(layout, mainView, addContainer);
   }

   public static boolean fileExists(String path) {
      File file = new File(path);
      return file.exists();
   }

   public static void addFingerItem(int type, String pkg, int[] colors, int selected, ArrayList list) {
      list.add(new FingerItem(type, pkg, colors, selected));
   }

   /**
    * The message and cause are passed to zzazk.zzc, and the returned RemoteException is built with
    * no arguments; throwing it is left to the caller.
    */
   public static RemoteException newRemoteException(String message, Throwable cause) {
      zzazk.zzc(message, cause);
      return new RemoteException();
   }

   public static IntentFilter createActionFilter(String action1, String action2) {
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction(action1);
      intentFilter.addAction(action2);
      return intentFilter;
   }

   public static void setTextColorRes(Context ctx, int colorResId, TextView view) {
      view.setTextColor(ctx.getResources().getColor(colorResId));
   }

   /**
    * For "3", 10 and 2, the result is 10 - 3 - 2 = 5; text that is not an integer throws
    * NumberFormatException.
    */
   public static int subtractParsed(String str, int offset, int base) {
      return offset - Integer.parseInt(str) - base;
   }

   public static void registerActionReceiver(String action, Launcher launcher, BroadcastReceiver receiver) {
      launcher.registerReceiver(receiver, new IntentFilter(action));
   }

   /**
    * The cause is written through its toString after the ts text, and tag is used as the log tag.
    */
   public static void logError(String ts, Throwable cause, String tag) {
      Log.e(tag, ts + cause);
   }
}
