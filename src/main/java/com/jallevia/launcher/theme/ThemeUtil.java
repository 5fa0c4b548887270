/*
 * Loads an icon theme's appfilter description from an installed theme package, this app's built-in
 * resources or a zip theme file, and answers icon lookups against it. setThemePackage chooses the
 * package and resource name, creates the skin context, then fills the maps and lists through
 * parseFromXMLForDrawableList or initByAppfilter, which calls parseFromXML and falls back to a DOM
 * parse. The getters then resolve replacement drawable names and pick background, upon and mask
 * layers, including hue-matched coloured variants. The static mergeBitmap and maskBitmap compose
 * final icon bitmaps and share the static mask bounds cache and centre offsets. mApplyTheme
 * decides whether the drawable map runs from component to drawable or from drawable to component.
 */
package com.jallevia.launcher.theme;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.content.res.Resources.NotFoundException;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.SparseArray;

import com.welrovan.theme.store.util.SystemUtils;
import com.model.x.launcher.R;
import com.jallevia.launcher.ColorExtractor;
import com.jallevia.launcher.IconCache;
import com.jallevia.launcher.LauncherApplication;
import com.jallevia.launcher.Utilities;
import com.jallevia.launcher.graphics.IconNormalizer;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.util.AppUtil;

import app.util2.MathUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Instance fields hold the state of the last loaded theme, while the static fields hold mask
 * measurements and a shape bitmap shared by every instance and by the static compose methods.
 */
public class ThemeUtil {

    /**
     * Offset of the mask's opaque area centre from the mask centre, as a fraction of mask size. It
     * is set by mergeBitmap together with maskOutRect and is shared by every instance.
     */
    public static float sCenterOffsetScaleX = 0f;
    public static float sCenterOffsetScaleY = 0f;

    /**
     * Context of the theme package, from createPackageContext, or the caller's context if that
     * call returns null; resources, assets and xml are read through it.
     */
    private Context mSkinContext;
    /**
     * Package whose resources are searched by getIdentifier; for built-in and zip themes it is
     * this app's own package, not the requested theme name.
     */
    private String mPackageName;
    /**
     * Icon scale from the theme's scale tag, 1.0 until a tag parses; a value that fails
     * Float.parseFloat leaves the previous value in place.
     */
    private float mScale = 1.0f;
    /**
     * In apply mode the key is a component string and the value a drawable name; otherwise the key
     * is a drawable name and the value a component, so one field serves both lookups.
     */
    private HashMap<String, String> mDrawableMap;
    /**
     * Component strings whose item drawable is ios_theme_clock, with the value "exist"; only the
     * presence of a key is checked.
     */
    private HashMap<String, String> mClockMap;
    /**
     * Component string to calendar drawable prefix; getCalendarDrawableName appends the day of the
     * month to the prefix.
     */
    private HashMap<String, String> mCalendarMap;
    /**
     * Remembers the background chosen for each first character of a component name, so names that
     * share a first character get the same randomly picked background on later calls.
     */
    private HashMap<String, Drawable> mIconBgOrder;
    private HashMap<String, Drawable> mIconUponOrder;
    private HashMap<String, Drawable> mIconBgPureOrder;
    private HashMap<String, Drawable> mIconColorBg;
    private HashMap<String, Drawable> mUponColorImg;
    /**
     * Backgrounds from the iconback tag, filled only while null; initByAppfilter resets it so each
     * theme load refills it once.
     */
    private ArrayList<Drawable> mIconBg;
    /**
     * Copy of mIconBg made only for zip themes when every background passes the dominant-colour
     * test in parseFromXML.
     */
    private ArrayList<Drawable> mIconPureBg;
    private ArrayList<Drawable> mUponImg;
    /**
     * Created on first use by the random background and upon pickers.
     */
    private Random mRandom;
    /**
     * Set once in the constructor; it fixes the direction of mDrawableMap and whether
     * setThemePackage loads the drawable list first.
     */
    private boolean mApplyTheme;
    /**
     * Mask layer from the iconmask tag; supportIconMask reports whether one was loaded.
     */
    private Drawable mMaskImg;
    /**
     * Static cache of the mask's opaque bounds, padded by one pixel on each side. mergeBitmap
     * recomputes it whenever it is given a different mask bitmap than the one last measured.
     */
    private static Rect maskOutRect = new Rect();
    /**
     * The mask bitmap that maskOutRect was last measured from, compared by reference in
     * mergeBitmap to decide whether to remeasure.
     */
    private static Bitmap sMaskOutSource = null;

    /**
     * Last package passed to setThemePackage; asking for the same name again returns before any
     * reload.
     */
    private String mCurrentPkg;

    /**
     * Coloured backgrounds keyed by hue in degrees (0, 60, 120, 180, 240, 320), built on first use
     * from mIconColorBg; entries may be null when the theme lacks that colour.
     */
    private SparseArray<Drawable> mIconColorBgHub = new SparseArray<>();
    /**
     * The six hue keys, resorted on every getIconBgColorType call by circular distance from the
     * icon's hue.
     */
    private ArrayList<Integer> mIconColorBgIndex = new ArrayList<>();

    /**
     * Upon counterpart of the background hue hub, built from mUponColorImg by
     * getIconUponColorType.
     */
    private SparseArray<Drawable> mUponColorHub = new SparseArray<>();
    private ArrayList<Integer> mUPonColorIndex = new ArrayList<Integer>();

    /**
     * Used only by the DOM fallback in initByAppfilter; it stays null if the factory cannot build
     * a parser.
     */
    private DocumentBuilder mDocBuilder;
    /**
     * Drawable names read from the theme's drawable xml in document order, with category titles
     * stored as "<>" followed by the title.
     */
    private ArrayList<String> mDrawableList;

    /**
     * Context from the most recent setThemePackage call, used for settings and zip theme file
     * lookups.
     */
    private Context mContext;
    /**
     * True when the theme is read from a zip file through this app's resources; drawables missing
     * from resources are then loaded from that file.
     */
    private boolean mIsZipTheme;
    /**
     * White shape made by punching the mask out in maskBitmap; it is drawn tinted behind the icon
     * in maskBitmap's second branch.
     */
    private static BitmapDrawable sBackgroundIconBelow = null;

    /**
     * Resolves the attribute id against the context's theme and returns R.color.colorPrimary when
     * the attribute holds no colour.
     */
    public static int getColorAttr(Context context, int id) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{id});
        int color = a.getColor(0, context.getResources().getColor(R.color.colorPrimary));
        return color;
    }

    /**
     * Same lookup as getColorAttr, fixed to the all_color_primary attribute.
     */
    public static int getColorPrimary(Context context){
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{R.attr.all_color_primary});
        int color = a.getColor(0, context.getResources().getColor(R.color.colorPrimary));
        return color;
    }

    /**
     * Same lookup as getColorAttr, fixed to the all_icon_color_primary attribute.
     */
    public static int getIconColorPrimary(Context context){
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{R.attr.all_icon_color_primary});
        int color = a.getColor(0, context.getResources().getColor(R.color.colorPrimary));
        return color;
    }

    /**
     * A parser configuration failure is swallowed here, so construction itself does not throw.
     */
    public ThemeUtil(boolean applyTheme) {
        try {
            mDocBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        } catch (ParserConfigurationException e) {
        }
        mApplyTheme = applyTheme;
    }

    /**
     * Clears and reuses the three string maps so that switching themes does not mix entries. The
     * drawable lists and mask are reset to null here, because they are only filled while still null.
     */
    private void initByAppfilter(String xmlResName) throws IOException, SAXException {
        if (mDrawableMap == null) {
            mDrawableMap = new HashMap<String, String>(20);
        } else {
            mDrawableMap.clear();
        }
        if (mCalendarMap == null) {
            mCalendarMap = new HashMap<String, String>(20);
        } else {
            mCalendarMap.clear();
        }

        if (mClockMap == null) {
            mClockMap = new HashMap<String, String>(20);
        } else {
            mClockMap.clear();
        }
        mIconBg = null;
        mIconPureBg = null;
        mUponImg = null;
        mIconColorBg = null;
        mUponColorImg = null;
        mMaskImg = null;
        mIconBgOrder = null;
        mIconUponOrder = null;
        mIconBgPureOrder = null;
        // Clearing the hue hubs and their index lists makes the next coloured lookup rebuild them
        // from the new theme's maps instead of reusing drawables from the previous theme.
        mIconColorBgHub.clear();
        mIconColorBgIndex.clear();
        mUponColorHub.clear();
        mUPonColorIndex.clear();

        // The pull parser handles most errors itself; the DOM path below runs only when it throws,
        // for example when the appfilter resource is missing, getIdentifier returns 0 and getXml
        // throws.
        try {
            this.parseFromXML(xmlResName);
        } catch (Exception e) {

            // Fallback source order: assets/appfilter.xml first; the raw resource lookup runs only
            // when opening the asset throws an exception other than IOException.
            InputStream is = null;
            try {
                is = mSkinContext.getAssets().open("appfilter.xml");
            } catch (IOException e2) {

            } catch (Exception e3) {
                try {
                    int jj = mSkinContext.getResources().getIdentifier("appfilter.xml", "raw", mPackageName);
                    is = mSkinContext.getResources().openRawResource(jj);
                } catch (Exception e2) {}
            }

            Document currentDocument = mDocBuilder.parse(is);
            Element rootEle = currentDocument.getDocumentElement();
            NodeList itemNodes = rootEle.getElementsByTagName("item");

            // Later items with the same key overwrite earlier ones, since HashMap.put replaces the
            // value.
            for (int i = 0; i < itemNodes.getLength(); i++) {
                Element element = (Element) itemNodes.item(i);
                String component = element.getAttribute("component");
                String drawable = element.getAttribute("drawable");
                if (mApplyTheme) {
                    mDrawableMap.put(component, drawable);
                } else {
                    mDrawableMap.put(drawable, component);
                }
            }


            // Only the first calendar element is read on this path, whereas parseFromXML records
            // every calendar tag.
            NodeList calendarNodes = rootEle.getElementsByTagName("calendar");
            if (calendarNodes.getLength() > 0) {
                Element element = (Element) calendarNodes.item(0);
                String component = element.getAttribute("component");
                String prefix = element.getAttribute("prefix");
                mCalendarMap.put(component, prefix);

                // With prefix "cal_" the reverse mode adds 31 keys "cal_1" to "cal_31", each
                // pointing at the component; in apply mode the one component key is overwritten
                // each pass and ends at "cal_31".
                for (int i = 1; i <= 31; i++) {
                    if (mApplyTheme) {
                        mDrawableMap.put(component, prefix + i);
                    } else {
                        mDrawableMap.put(prefix + i, component);
                    }
                }
            }

            NodeList bgNodes = rootEle.getElementsByTagName("iconback");
            // getElementsByTagName never returns null, so the block runs only when the tag is
            // present.
            if (bgNodes.getLength() > 0) {
                // Every attribute value of the first iconback element is taken as a drawable name;
                // names that do not resolve give id 0, getDrawableFromId returns null and they are
                // skipped.
                if (mIconBg == null) {
                    mIconBg = new ArrayList<Drawable>(4);

                    PackageManager pm = mSkinContext.getPackageManager();
                    Resources res = null;
                    try {
                        res = pm.getResourcesForApplication(mPackageName);
                    } catch (NameNotFoundException e2) {
                    }
                    Element ele = (Element) bgNodes.item(0);
                    NamedNodeMap map = ele.getAttributes();
                    for (int i = 0; i < map.getLength(); i++) {
                        int bgResId = res.getIdentifier(ele.getAttribute(map.item(i).getNodeName()), "drawable",
                                mPackageName);
                        Drawable drawable = getDrawableFromId(res, bgResId);
                        if (drawable != null) {
                            mIconBg.add(drawable);
                        }
                    }
                }
            }

            // Same pattern as the background block: each attribute of the first iconupon element
            // names one upon drawable.
            NodeList frontNodes = rootEle.getElementsByTagName("iconupon");
            if (frontNodes.getLength() > 0) {
                if (mUponImg == null) {
                    mUponImg = new ArrayList<Drawable>(4);

                    PackageManager pm = mSkinContext.getPackageManager();
                    Resources res = null;
                    try {
                        res = pm.getResourcesForApplication(mPackageName);
                    } catch (NameNotFoundException e2) {
                    }
                    Element ele = (Element) frontNodes.item(0);
                    NamedNodeMap map = ele.getAttributes();
                    for (int i = 0; i < map.getLength(); i++) {
                        int frontResId = res.getIdentifier(ele.getAttribute(map.item(i).getNodeName()), "drawable",
                                mPackageName);
                        Drawable upon = getDrawableFromId(res, frontResId);
                        if (upon != null) {
                            mUponImg.add(upon);
                        }
                    }
                }
            }

            // Only the first attribute of the first iconmask element is used as the mask name.
            NodeList maskNodes = rootEle.getElementsByTagName("iconmask");
            if (maskNodes.getLength() > 0) {
                if (mMaskImg == null) {
                    PackageManager pm = mSkinContext.getPackageManager();
                    Resources res = null;
                    try {
                        res = pm.getResourcesForApplication(mPackageName);
                    } catch (NameNotFoundException e2) {
                    }
                    Element ele = (Element) maskNodes.item(0);
                    NamedNodeMap map = ele.getAttributes();
                    int maskResId = res.getIdentifier(ele.getAttribute(map.item(0).getNodeName()), "drawable",
                            mPackageName);
                    mMaskImg = getDrawableFromId(res, maskResId);

                }
            }

            // getElementsByTagName never returns null, so this block always runs; with no scale
            // tag item(0) is null, the exception is swallowed and mScale keeps its value.
            NodeList scaleNodes = rootEle.getElementsByTagName("scale");
            if (scaleNodes != null) {
                try {
                    Element ele = (Element) scaleNodes.item(0);
                    NamedNodeMap map = ele.getAttributes();
                    mScale = Float.parseFloat(ele.getAttribute(map.item(0).getNodeName()));
                } catch (Exception e2) {
                }
            }

        }
    }

    /**
     * Composes the icon with the theme background, mask and upon layers.
     */
    public static Bitmap mergeBitmap(Bitmap background, Bitmap icon, Bitmap upon, Bitmap mask, float iconScale
            , boolean mIconPack) {
        // Without a usable background the upon bitmap is returned as it is, which may be null, and
        // the icon is not drawn.
        if (background == null || background.isRecycled()) {
            return upon;
        }
        if (icon == null || icon.isRecycled()) {
            return null;
        }
        if (upon != null && upon.isRecycled()) {
            return null;
        }

        // Starts as the caller's scale and is replaced by a scale fitted to the mask's opaque
        // window when mask bounds are known.
        float scale = iconScale;
        int w = icon.getWidth();
        int h = icon.getHeight();

        // The output has the icon's dimensions; background and upon are stretched to fill it.
        Bitmap bitmap = Bitmap.createBitmap(
                w,
                h,
                Bitmap.Config.ARGB_8888);
        // Setup for each new mask. The mask is inverted onto white, using DST_OUT to punch out the
        // mask's opaque pixels. getMinBound then measures the remaining area, and that rect is
        // padded by one pixel.
        if (mask != null && (maskOutRect.width() == 0 || mask != sMaskOutSource)) {
            Bitmap bitmap_mask = Bitmap.createBitmap(
                    mask.getWidth(),
                    mask.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvasMask = new Canvas(bitmap_mask);
            canvasMask.setDrawFilter(new PaintFlagsDrawFilter(0,
                    Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            canvasMask.drawColor(Color.WHITE);
            Paint paintTemp = new Paint();
            paintTemp.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            canvasMask.drawBitmap(mask, 0, 0, paintTemp);
            // Element 0 of getMinBound's result is the bounds rectangle used here; the one-pixel
            // padding widens it on all four sides.
            maskOutRect = IconNormalizer.getInstance(LauncherApplication.getContext()).getMinBound(bitmap_mask)[0];
            maskOutRect.top -= 1;
            maskOutRect.left -= 1;
            maskOutRect.right += 1;
            maskOutRect.bottom += 1;
            // Example: mask height 100 with padded top 19 and bottom 91 gives height 72, half 36,
            // so (19 + 36) / 100 - 0.5 = 0.05, meaning the window centre sits 5% below the mask
            // centre.
            sCenterOffsetScaleY = (maskOutRect.top + (maskOutRect.height() >> 1)) * 1.0f / mask.getHeight() - 0.5f;
            sCenterOffsetScaleX = (maskOutRect.left + (maskOutRect.width() >> 1)) * 1.0f / mask.getWidth() - 0.5f;
            sMaskOutSource = mask;
        }

        // Fitting: the mask window's share of the mask is divided by the icon content's share of
        // the icon, with the divisor capped at IconNormalizer's max size; for a 0.8 window and
        // content 60 of 120 pixels this gives 0.8 / 0.5 = 1.6.
        float iconScaleW = 1.0f, iconScaleH = 1.0f;
        boolean scaleIos9Icon = false;
        if (maskOutRect.width() != 0 && mask != null) {
            Rect[] minBoundRects = IconNormalizer.getInstance(LauncherApplication.getContext()).getMinBound(icon);
            float iconMinBoundScaleW = 1.0f * minBoundRects[0].width() / (IconNormalizer.getInstance(LauncherApplication.getContext()).getmMaxSize() < icon.getWidth()
                    ? IconNormalizer.getInstance(LauncherApplication.getContext()).getmMaxSize() : icon.getWidth());
            float iconMinBoundScaleH = 1.0f * minBoundRects[0].height() / (IconNormalizer.getInstance(LauncherApplication.getContext()).getmMaxSize() < icon.getHeight()
                    ? IconNormalizer.getInstance(LauncherApplication.getContext()).getmMaxSize() : icon.getHeight());
            iconScaleW = 1.0f * maskOutRect.width() / mask.getWidth() / iconMinBoundScaleW;
            iconScaleH = 1.0f * maskOutRect.height() / mask.getHeight() / iconMinBoundScaleH;
            // Taking the larger axis ratio makes the scaled content cover the mask window in both
            // directions.
            scale = Math.max(iconScaleW, iconScaleH);
            // When the first element from isIOSRuleAndScaleIcon is not 1, the scale drops to 80%
            // and the mask punch-out further down is skipped.
            scaleIos9Icon = Utilities.isIOSRuleAndScaleIcon(icon)[0] != 1 ? true : false;
            if (scaleIos9Icon) {
                scale = 0.8f * scale;
            }
        }

        Canvas canvas = new Canvas(bitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        Paint paint = new Paint();
        int bw = background.getWidth();
        int bh = background.getHeight();

        // Scaled icon size rounded up; for a 100 pixel icon at scale 1.6 this is 160, wider than
        // the output, and the overflow is clipped by the canvas.
        int rbw = (int) Math.ceil(icon.getWidth() * scale);
        int rbh = (int) Math.ceil(icon.getHeight() * scale);

        Rect rect_b = new Rect(0, 0, bw, bh);
        Rect rect_d = new Rect(0, 0, w, h);
        Rect rect1 = new Rect(0, 0, icon.getWidth(), icon.getHeight());

        // Centred rectangle at the caller's scale, used when there is no mask or in the 80% case;
        // for w = 100 and scale 0.8 it is (10, 10, 90, 90).
        int scaleTempWidth = (int) (icon.getWidth() * iconScale);
        int scaleTempHeight = (int) (icon.getHeight() * iconScale);
        Rect rectScale = new Rect((w - scaleTempWidth) / 2, (h - scaleTempHeight) / 2,
                (scaleTempWidth + w) / 2, (scaleTempHeight + h) / 2);

        // Offsets move the icon to follow an off-centre mask window; with h = 100 and offset 0.05,
        // ceil gives 5 pixels downward.
        int offsetY = 0;
        int offsetX = 0;
        if (mask != null) {
            offsetY = (int) Math.ceil(h * sCenterOffsetScaleY);
            offsetX = (int) Math.ceil(w * sCenterOffsetScaleX);
        }
        // For w = 100 and rbw = 160 this gives left -30 and right 130 before the offset, so the
        // icon is centred on the window and extends past the edges.
        Rect rect2nd = new Rect(
                (w - rbw) / 2 + offsetX,
                (h - rbh) / 2 + offsetY,
                (w + rbw) / 2 + offsetX,
                (h + rbh) / 2 + offsetY);

        // icon packs tint the background with the icon's own color
        if (mIconPack) {
            // Takes the corner colour and falls back to findDominantColorByHue when
            // getCornerSameColor returns -15584170; SRC_IN then paints that colour through the
            // background's alpha.
            int backgroundColor = ColorExtractor.getCornerSameColor(icon);
            if (backgroundColor == -15584170) {
                backgroundColor = ColorExtractor.findDominantColorByHue(icon);
            }
            paint.setColorFilter(new PorterDuffColorFilter(backgroundColor, Mode.SRC_IN));
        }

        // The filter is cleared right after the background so the icon and upon layers are drawn
        // untinted.
        canvas.drawBitmap(background, rect_b, rect_d, paint);
        paint.setColorFilter(null);

        Bitmap iconMask = null;
        if (mask != null && !mask.isRecycled()) {
            final int bitmapWidth = icon.getWidth();
            final int bitmapHeight = icon.getHeight();
            // The icon is first drawn at its fitted rectangle into a bitmap of its own size; the
            // mask, drawn DST_OUT over the full area, then removes icon pixels wherever the mask
            // is opaque.
            iconMask = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
                    Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(iconMask);
            c.setDrawFilter(new PaintFlagsDrawFilter(0,
                    Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            Paint paintTemp = new Paint();
            final int maskWidth = mask.getWidth();
            final int maskHeight = mask.getHeight();

            c.drawBitmap(icon, rect1, rect2nd, paintTemp);// use the target size.
            if (!scaleIos9Icon) {
                iconMask.setHasAlpha(true);
                paintTemp.setXfermode(new PorterDuffXfermode(Mode.DST_OUT));
                Rect rectsAll = new Rect(0, 0, bitmapWidth, bitmapHeight);
                c.drawBitmap(mask, new Rect(0, 0, maskWidth, maskHeight), rectsAll, paintTemp);
            }
            // The caller's icon bitmap is recycled on every path that reaches drawing, so callers
            // must not reuse it after this call.
            if (!icon.isRecycled()) {
                icon.recycle();
            }
        } else {
            iconMask = icon;
        }

        // With a mask the icon bitmap is already laid out at output size and is copied 1:1;
        // otherwise it is drawn into the centred rectangle at the caller's scale.
        if (mask != null && !scaleIos9Icon) {
            canvas.drawBitmap(iconMask, rect1, rect1, paint);
        } else {
            canvas.drawBitmap(iconMask, rect1, rectScale, paint);
        }
        // Upon is stretched over the whole output as the top layer.
        if (upon != null) {
            final int uw = upon.getWidth();
            final int uh = upon.getHeight();
            Rect urect = new Rect(0, 0, uw, uh);
            canvas.drawBitmap(upon, urect, rect_d, paint);
        }

        if (!icon.isRecycled()) {
            icon.recycle();
        }
        return bitmap;
    }

    /**
     * Fits src into the shape of target, choosing between two layouts based on the values
     * SystemUtils.analyzeWallpaperBitmap reports for src, and returns a new bitmap or src
     * unchanged when an input is missing.
     */
    public static Bitmap maskBitmap(Bitmap src, Bitmap target, Bitmap upon) {
        if (src == null || target == null) {
            return src;
        }

        if (target.isRecycled()) {
            return src;
        }
        float[] rgbs = SystemUtils.analyzeWallpaperBitmap(src);
        Bitmap result;
        // This shares maskOutRect with mergeBitmap, which remeasures it for each new mask. Here
        // bounds are measured only while none exist, against target rather than the theme mask.
        // sBackgroundIconBelow is only created when this branch runs.
        if (maskOutRect.width() == 0) {
            Bitmap bitmap_mask = Bitmap.createBitmap(
                    target.getWidth(),
                    target.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvasMask = new Canvas(bitmap_mask);
            canvasMask.setDrawFilter(new PaintFlagsDrawFilter(0,
                    Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            canvasMask.drawColor(Color.WHITE);
            Paint paintTemp = new Paint();
            paintTemp.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            canvasMask.drawBitmap(target, 0, 0, paintTemp);
            sBackgroundIconBelow = new BitmapDrawable(LauncherApplication.getContext().getResources(), bitmap_mask);
            maskOutRect = IconNormalizer.getInstance(LauncherApplication.getContext()).getMinBound(bitmap_mask)[0];
            maskOutRect.top -= 1;
            maskOutRect.left -= 1;
            maskOutRect.right += 1;
            maskOutRect.bottom += 1;
        }
        // For each axis the target window's share of target is divided by the src content's share
        // of src; a 0.8 window over content filling half of src gives 1.6, and max and min of the
        // two axes are kept.
        float maxScale = 1.0f, minScale = 1.0f, maskScale, iconScale;
        if (maskOutRect.width() != 0) {
            Rect[] minBoundRects = IconNormalizer.getInstance(LauncherApplication.getContext()).getMinBound(src);
            maskScale = 1.0f * maskOutRect.width() / target.getWidth();
            iconScale = 1.0f * minBoundRects[0].width() / src.getWidth();
            float scaleW = maskScale / iconScale;
            maskScale = 1.0f * maskOutRect.height() / target.getHeight();
            iconScale = 1.0f * minBoundRects[0].height() / src.getHeight();
            float scaleH = maskScale / iconScale;
            maxScale = Math.max(scaleW, scaleH);
            minScale = Math.min(scaleW, scaleH);
        }
        Canvas c = new Canvas();
        c.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Rect rect = new Rect(0, 0, src.getWidth(), src.getHeight());
        // Branch taken when element 0 is positive and element 2 differs from 1.0: src is scaled up
        // to cover the window, the target is punched out, then upon is laid on top.
        if (rgbs[0] > 0 && rgbs[2] != 1.0) {
            BitmapDrawable drawable = new BitmapDrawable(src);
            drawable.setBounds(rect);
            result = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
            c.setBitmap(result);
            c.save();
            // Scaling about the centre keeps the enlarged content centred; save and restore
            // confine the scale to the src drawing.
            c.scale(maxScale, maxScale, rect.width() / 2, rect.height() / 2);
            drawable.draw(c);
            c.restore();
            drawable = new BitmapDrawable(target);
            drawable.setBounds(rect);
            // DST_OUT with target removes result pixels wherever target is opaque, cutting src to
            // target's outline.
            drawable.getPaint().setXfermode(new PorterDuffXfermode(Mode.DST_OUT));
            drawable.draw(c);
            if (upon != null) {
                final int uw = upon.getWidth();
                final int uh = upon.getHeight();
                c.drawBitmap(upon, new Rect(0, 0, uw, uh), rect, null);
            }
            return result;
        } else {
            float upscale = rgbs[2];
            Drawable drawable = new BitmapDrawable(src);
            drawable.setBounds(rect);
            // src is rebound to a fresh bitmap here; the original src is still drawn through the
            // drawable created from it just above.
            src = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
            c.setBitmap(src);
            c.save();
            // The shape made from the mask is drawn first, tinted with element 3 of the analysis
            // cast to an int colour; the canvas is empty, so it ends up as the base layer under
            // the icon.
            if (sBackgroundIconBelow != null) {
                sBackgroundIconBelow.setBounds(rect);
                int colorBackground = (int) rgbs[3];
                sBackgroundIconBelow.setColorFilter(colorBackground, Mode.SRC_ATOP);
                sBackgroundIconBelow.getPaint().setXfermode(new PorterDuffXfermode(Mode.DST_OVER));
                sBackgroundIconBelow.draw(c);
            }

            // minScale times 0.8 shrinks the content so the narrower fit lies inside the tinted
            // shape with a margin.
            c.scale(minScale * .8f, minScale * .8f, rect.width() / 2, rect.height() / 2);
            drawable.draw(c);
            c.restore();
            if (upon != null) {
                final int uw = upon.getWidth();
                final int uh = upon.getHeight();
                c.drawBitmap(upon, new Rect(0, 0, uw, uh), rect, null);
            }
        }
        return src;

    }

    /**
     * Parses the items, icon layers and calendar entries of the theme's appfilter xml resource.
     *
     * @param appfilterName name of the xml resource
     */
    private void parseFromXML(String appfilterName) {
        String currentTag;
        String component = "";
        String drawable = "";
        String prefix = "";
        // Resource ids are looked up in mPackageName; if the appfilter is missing, getXml receives
        // 0 and throws out of this method, which triggers initByAppfilter's fallback.
        Resources res = mSkinContext.getResources();
        int appfilterResId = res.getIdentifier(appfilterName, "xml",
                mPackageName);
        XmlResourceParser parser = mSkinContext.getResources().getXml(
                appfilterResId);

        // File name of the current zip theme from settings; it is used only when a drawable name
        // has no resource id.
        String zipThemePath = "";
        if (mIsZipTheme) {
            zipThemePath = SettingData.getThemeFileName(mContext);
        }
        int eventType;
        // The first next() moves past the start of the document; a failure this early leaves the
        // maps empty and returns quietly.
        try {
            parser.next();
            eventType = parser.getEventType();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        // An exception on any tag is swallowed and the parser advanced; if advancing also throws
        // the loop ends, keeping every entry read so far.
        while (eventType != XmlPullParser.END_DOCUMENT) {
            try {
                currentTag = parser.getName();

                // The first test is implied by the second, so the block runs for start tags only.
                if (eventType != XmlPullParser.START_DOCUMENT
                        && eventType == XmlPullParser.START_TAG) {
                    if (currentTag != null) {
                        if (currentTag.equals("item")) {
                            component = parser.getAttributeValue(null,
                                    "component");
                            drawable = parser
                                    .getAttributeValue(null, "drawable");
                            // Items whose drawable is ios_theme_clock also mark the component as a
                            // clock in mClockMap.
                            if (TextUtils.equals(drawable, "ios_theme_clock")) {
                                mClockMap.put(component, "exist");
                            }

                            if (mApplyTheme) {
                                mDrawableMap.put(component, drawable);
                            } else {
                                mDrawableMap.put(drawable, component);
                            }
                        } else if (currentTag.equals("iconback")) {
                            // Filled at most once per theme load because initByAppfilter nulls the
                            // list; a second iconback tag is ignored.
                            if (mIconBg == null) {
                                int viewCount = parser.getAttributeCount();
                                mIconBg = new ArrayList<Drawable>(viewCount);
                                String imgName;
                                for (int i = 0; i < viewCount; i++) {
                                    imgName = parser.getAttributeValue(i);
                                    int bgResId = res.getIdentifier(imgName, "drawable", mPackageName);
                                    Drawable drawabletemp;
                                    // Zip themes load a name with no resource id from the theme
                                    // file; otherwise getDrawableFromId returns null for a missing
                                    // resource and the entry is skipped.
                                    if (bgResId == 0 && mIsZipTheme) {
                                        drawabletemp = SystemUtils.loadThemeDrawable(imgName, zipThemePath);
                                    } else {
                                        drawabletemp = getDrawableFromId(res, bgResId);
                                    }
                                    if (drawabletemp != null) {
                                        // A bitmap background is dropped when
                                        // findDominantColorByHue with arguments 20 and 0 returns
                                        // 0; backgrounds that are not BitmapDrawable are kept
                                        // without the test.
                                        boolean isIconBack = true;
                                        if (drawabletemp instanceof BitmapDrawable) {
                                            int mIconDominantColor = ColorExtractor.findDominantColorByHue(((BitmapDrawable) drawabletemp).getBitmap(), 20, 0);
                                            if (mIconDominantColor == 0) {
                                                isIconBack = false;
                                            }
                                        }
                                        if (isIconBack) {
                                            mIconBg.add(drawabletemp);
                                        }
                                    }
                                }
                                // pure color icon
                                if (mIsZipTheme) {
                                    // The copy to mIconPureBg happens only when
                                    // findDominantColorByHue returns -1 for every background; a
                                    // single other result stops the scan.
                                    boolean isPureBack = true;
                                    for (int i = 0; i < mIconBg.size(); i++) {
                                        if (ColorExtractor.findDominantColorByHue(((BitmapDrawable) mIconBg.get(i)).getBitmap()) != -1) {
                                            isPureBack = false;
                                            break;
                                        }
                                    }
                                    if (isPureBack) {
                                        mIconPureBg = new ArrayList<Drawable>(mIconBg);
                                    }
                                }

                            }
                        } else if (currentTag.equals("iconbackcolor")) {
                            // Stored by drawable name so getIconBgColorType can fetch the fixed
                            // black, white and hue variants by name.
                            if (mIconColorBg == null) {
                                int viewCount = parser.getAttributeCount();
                                mIconColorBg = new HashMap<String, Drawable>();
                                String imgName;
                                for (int i = 0; i < viewCount; i++) {
                                    imgName = parser.getAttributeValue(i);
                                    int bgResId = res.getIdentifier(imgName, "drawable", mPackageName);
                                    Drawable drawabletemp;
                                    if (bgResId == 0 && mIsZipTheme) {
                                        drawabletemp = SystemUtils.loadThemeDrawable(imgName, zipThemePath);
                                    } else {
                                        drawabletemp = getDrawableFromId(res, bgResId);
                                    }
                                    if (drawabletemp != null) {
                                        mIconColorBg.put(imgName, drawabletemp);
                                    }
                                }
                            }
                        } else if (currentTag.equals("iconupon")) {
                            if (mUponImg == null) {
                                int viewCount = parser.getAttributeCount();
                                mUponImg = new ArrayList<Drawable>(viewCount);
                                String imgName;
                                for (int i = 0; i < viewCount; i++) {
                                    imgName = parser.getAttributeValue(i);
                                    int bgResId = res.getIdentifier(imgName, "drawable", mPackageName);
                                    Drawable drawabletemp;
                                    if (bgResId == 0 && mIsZipTheme) {
                                        drawabletemp = SystemUtils.loadThemeDrawable(imgName, zipThemePath);
                                    } else {
                                        drawabletemp = getDrawableFromId(res, bgResId);
                                    }
                                    if (drawabletemp != null) {
                                        mUponImg.add(drawabletemp);
                                    }
                                }
                            }
                        } else if (currentTag.equals("iconuponcolor")) {
                            // Entries come only from the zip file: a name that resolves as a
                            // resource, or any name in a non-zip theme, leaves drawable1 null and
                            // is skipped.
                            if (mUponColorImg == null) {
                                int viewCount = parser.getAttributeCount();
                                mUponColorImg = new HashMap<String, Drawable>();
                                String imgName;
                                for (int i = 0; i < viewCount; i++) {
                                    imgName = parser.getAttributeValue(i);
                                    int bgResId = res.getIdentifier(imgName, "drawable", mPackageName);
                                    Drawable drawable1 = null;
                                    if (bgResId == 0 && mIsZipTheme) {
                                        drawable1 = SystemUtils.loadThemeDrawable(imgName, zipThemePath);
                                    }
                                    if (drawable1 != null) {
                                        mUponColorImg.put(imgName, drawable1);
                                    }
                                }
                            }
                        } else if (currentTag.equals("iconmask")) {
                            // Only the first attribute names the mask, loaded from the zip file
                            // when it has no resource id.
                            if (mMaskImg == null) {
                                String imgName = parser.getAttributeValue(0);
                                int maskResId = res.getIdentifier(imgName, "drawable", mPackageName);
                                if (maskResId == 0 && mIsZipTheme) {
                                    mMaskImg = SystemUtils.loadThemeDrawable(imgName, zipThemePath);
                                } else {
                                    mMaskImg = getDrawableFromId(res, maskResId);
                                }
                            }
                        } else if (currentTag.equals("scale")) {
                            String str_scale = parser.getAttributeValue(0);
                            try {
                                mScale = Float.parseFloat(str_scale);
                            } catch (Exception e) {
                            }
                        } else if (currentTag.equals("calendar")) {
                            component = parser.getAttributeValue(null,
                                    "component");
                            prefix = parser.getAttributeValue(null, "prefix");

                            mCalendarMap.put(component, prefix);

                            for (int i = 1; i <= 31; i++) {
                                if (mApplyTheme) {
                                    mDrawableMap.put(component, prefix + i);
                                } else {
                                    mDrawableMap.put(prefix + i, component);
                                }
                            }
                        }
                    }
                }
                eventType = parser.next();
            } catch (Exception ignored) {
                try {
                    eventType = parser.next();
                } catch (Exception e) {
                    break;
                }
            }
        }
    }

    /**
     * Reads the theme's xml resource named drawable into mDrawableList in document order; item
     * tags add the drawable name and category tags add "<>" plus the title.
     */
    private void parseFromXMLForDrawableList() {
        int appfilterResId = mSkinContext.getResources().getIdentifier("drawable", "xml", mPackageName);
        XmlResourceParser parser = mSkinContext.getResources().getXml(appfilterResId);

        int eventType;
        try {
            parser.next();
            eventType = parser.getEventType();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        while (eventType != XmlPullParser.END_DOCUMENT) {
            try {
                String currentTag = parser.getName();
                if (eventType != XmlPullParser.START_DOCUMENT && eventType == XmlPullParser.START_TAG) {
                    if (currentTag != null) {
                        if (currentTag.equals("item")) {
                            String drawable = parser.getAttributeValue(null, "drawable");
                            mDrawableList.add(drawable);
                        } else if (currentTag.equals("category")) {
                            String title = parser.getAttributeValue(null, "title");
                            mDrawableList.add("<>" + title);
                        }
                    }
                }
                eventType = parser.next();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Example: prefix "calendar_" on the 7th day builds "calendar_7"; the name is returned only if
     * that drawable exists in the theme package, otherwise null.
     */
    public String getCalendarDrawableName(String component) {
        if (mCalendarMap == null) {
            return null;
        }
        String calendarName = mCalendarMap.get(component);
        if (calendarName == null) {
            return null;
        }
        StringBuilder sb = MathUtils.newBuilder(calendarName);
        String addStr;
        try {
            // "31" is used only if reading the day of month throws.
            addStr = "" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        } catch (Exception e) {
            addStr = "31";
        }
        sb.append(addStr);
        calendarName = sb.toString();
        Resources res = mSkinContext.getResources();
        if (res.getIdentifier(calendarName, "drawable", mPackageName) > 0) {
            return calendarName;
        }

        return null;
    }

    /**
     * Returns null instead of throwing when the id is unknown, including id 0 from a failed
     * getIdentifier, which lets callers skip names that do not resolve.
     */
    public Drawable getDrawableFromId(Resources res, int resId) {
        Drawable draw = null;
        try {
            draw = res.getDrawable(resId);
        } catch (NotFoundException e) {
            draw = null;
        }

        return draw;
    }

    /**
     * Returns the live map, so changes made by a caller show up in later lookups.
     */
    public HashMap<String, String> getDrawableHashMap() {
        return mDrawableMap;
    }

    public ArrayList<String> getDrawableList() {
        return mDrawableList;
    }

    /**
     * Returns null before any theme is loaded or when the key is absent; in reverse mode the
     * argument is a drawable name rather than a component.
     */
    public String getDrawableName(String component) {
        if (mDrawableMap == null) {
            return null;
        }
        if (mDrawableMap.containsKey(component)) {
            return mDrawableMap.get(component);
        }
        return null;
    }

    /**
     * Zip themes first try folder_background_drawable from the theme file; otherwise, or when that
     * is null, a background is picked under key 'a'.
     */
    public Drawable getFolderIconBackground() {
        Drawable backgroundDrawable = null;
        if (mIsZipTheme) {
            backgroundDrawable = SystemUtils.loadThemeDrawable("folder_background_drawable",
                    SettingData.getThemeFileName(mContext));
        }
        if (backgroundDrawable == null) {
            backgroundDrawable = getIconBackgroundDrawable("");
        }
        return backgroundDrawable;
    }

    /**
     * Picks a background by the first character of the name, using 'a' for null or empty; a single
     * background is returned without caching, and several are chosen at random then remembered per
     * character.
     */
    public Drawable getIconBackgroundDrawable(String componentName) {
        char key = 'a';
        if (!TextUtils.isEmpty(componentName)) {
            key = componentName.charAt(0);
        }

        if (mIconBgOrder == null) {
            mIconBgOrder = new HashMap<String, Drawable>();
        }
        Drawable temp = mIconBgOrder.get(String.valueOf(key));
        if (temp != null) {
            return temp;
        }
        if (mIconBg == null) {
            return null;
        }
        int size = mIconBg.size();
        if (size == 0) {
            return null;
        }
        if (size == 1) {
            return mIconBg.get(0);
        }

        if (mRandom == null) {
            mRandom = new Random();
        }
        int index = mRandom.nextInt(size);
        Drawable drawable = mIconBg.get(index);
        // A null name still reads key 'a' but does not store the random pick, so each such call
        // may get a different background.
        if (componentName != null) {
            mIconBgOrder.put(String.valueOf(key), drawable);
        }
        return drawable;
    }

    /**
     * Same selection as getIconBackgroundDrawable over the pure-colour list, except the random
     * pick is stored for every name.
     */
    public Drawable getIconBackgroundPureDrawable(String componentName) {
        char key = 'a';
        if (!TextUtils.isEmpty(componentName)) {
            key = componentName.charAt(0);
        }

        if (mIconBgPureOrder == null) {
            mIconBgPureOrder = new HashMap<String, Drawable>();
        }
        Drawable temp = mIconBgPureOrder.get(String.valueOf(key));
        if (temp != null) {
            return temp;
        }
        if (mIconPureBg == null) {
            return null;
        }
        int size = mIconPureBg.size();
        if (size == 0) {
            return null;
        }
        if (size == 1) {
            return mIconPureBg.get(0);
        }

        if (mRandom == null) {
            mRandom = new Random();
        }
        int index = mRandom.nextInt(size);
        Drawable drawable = mIconPureBg.get(index);
        mIconBgPureOrder.put(String.valueOf(key), drawable);
        return drawable;
    }

    public HashMap<String, Drawable> getIconBgColorMulti() {
        return mIconColorBg;
    }

    /**
     * Picks the colored background whose hue best matches the icon's dominant color.
     */
    public Drawable getIconBgColorType(Bitmap bitmap) {
        int mIconDominantColor;

        // Uses the corner colour unless getCornerSameColor returns -15584170, in which case the
        // dominant hue colour is used.
        mIconDominantColor = ColorExtractor.getCornerSameColor(bitmap);
        if (mIconDominantColor == -15584170) {
            mIconDominantColor = ColorExtractor.findDominantColorByHue(bitmap);
        }
        // Forcing full alpha keeps the HSV conversion independent of the extracted colour's
        // transparency.
        mIconDominantColor |= 0xff000000;

        float[] hsv = new float[3];
        Color.colorToHSV(mIconDominantColor, hsv);

        Drawable backIcon = null;

        String iconColorBgDrawableName = null;

        // Value 0.25 or less picks black, saturation below 0.2 with value above 0.75 picks white,
        // and anything else is matched by hue; pure red gives h 0, s 1, v 1 and goes to the hue
        // branch.
        if (hsv[2] <= 0.25) {
            iconColorBgDrawableName = "iconback_black_type_var_shape";
            backIcon = mIconColorBg.get(iconColorBgDrawableName);
        } else if (hsv[1] < 0.2 && hsv[2] > 0.75) {
            iconColorBgDrawableName = "iconback_white_type_var_shape";
            backIcon = mIconColorBg.get(iconColorBgDrawableName);
        } else {
            int base = (int) hsv[0];

            // Built once per theme load; missing names store null, which the search below passes
            // over.
            if (mIconColorBgHub.size() == 0) {
                iconColorBgDrawableName = "iconback_red_type_var_shape";
                Drawable red = mIconColorBg.get(iconColorBgDrawableName);
                mIconColorBgHub.put(0, red);

                iconColorBgDrawableName = "iconback_yellow_type_var_shape";
                Drawable yellow = mIconColorBg.get(iconColorBgDrawableName);
                mIconColorBgHub.put(60, yellow);

                iconColorBgDrawableName = "iconback_green_type_var_shape";
                Drawable green = mIconColorBg.get(iconColorBgDrawableName);
                mIconColorBgHub.put(120, green);

                iconColorBgDrawableName = "iconback_cyan_type_var_shape";
                Drawable cyan = mIconColorBg.get(iconColorBgDrawableName);
                mIconColorBgHub.put(180, cyan);

                iconColorBgDrawableName = "iconback_blue_type_var_shape";
                Drawable blue = mIconColorBg.get(iconColorBgDrawableName);
                mIconColorBgHub.put(240, blue);

                iconColorBgDrawableName = "iconback_purple_type_var_shape";
                Drawable purple = mIconColorBg.get(iconColorBgDrawableName);
                mIconColorBgHub.put(320, purple);

                mIconColorBgIndex.add(0);
                mIconColorBgIndex.add(60);
                mIconColorBgIndex.add(120);
                mIconColorBgIndex.add(180);
                mIconColorBgIndex.add(240);
                mIconColorBgIndex.add(320);
            }

            // Sorts by circular hue distance; for base 350 red at 0 is 10 away and purple at 320
            // is 30, so red comes first.
            Collections.sort(mIconColorBgIndex, new Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    int l = (Integer) lhs;
                    int r = (Integer) rhs;
                    int dl = Math.abs(l - base);
                    int dr = Math.abs(r - base);
                    dl = dl > 180 ? 360 - dl : dl;
                    dr = dr > 180 ? 360 - dr : dr;
                    return dl - dr;
                }
            });

            // The nearest hue with a drawable wins; when none of the six exist backIcon stays null
            // for the fallbacks.
            for (int i = 0; i < mIconColorBgIndex.size(); i++) {
                int color = mIconColorBgIndex.get(i);
                backIcon = mIconColorBgHub.get(color);
                if (backIcon != null) {
                    break;
                }
            }
        }

        // Fallback order is white variant, black variant, then a random plain background under key
        // 'a'.
        if (backIcon == null) {
            backIcon = mIconColorBg.get("iconback_white_type_var_shape");
        }
        if (backIcon == null) {
            backIcon = mIconColorBg.get("iconback_black_type_var_shape");
        }
        if (backIcon == null) {
            backIcon = getIconBackgroundDrawable("");
        }

        return backIcon;
    }

    /**
     * Mirrors getIconBgColorType with the upon maps and names, ending with getUponDrawable as the
     * last fallback.
     */
    public Drawable getIconUponColorType(Bitmap bitmap) {
        int mIconDominantColor;

        mIconDominantColor = ColorExtractor.getCornerSameColor(bitmap);
        if (mIconDominantColor == -15584170) {
            mIconDominantColor = ColorExtractor.findDominantColorByHue(bitmap);
        }
        mIconDominantColor |= 0xff000000;

        float[] hsv = new float[3];
        Color.colorToHSV(mIconDominantColor, hsv);

        Drawable backIcon = null;

        String iconColorBgDrawableName = null;

        if (hsv[2] <= 0.25) {
            iconColorBgDrawableName = "iconupon_black_type_var_shape";
            backIcon = mUponColorImg.get(iconColorBgDrawableName);
        } else if (hsv[1] < 0.2 && hsv[2] > 0.75) {
            iconColorBgDrawableName = "iconupon_white_type_var_shape";
            backIcon = mUponColorImg.get(iconColorBgDrawableName);
        } else {
            // Hue truncated to whole degrees, the same scale as the hub keys.
            int base = (int) hsv[0];

            if (mUponColorHub.size() == 0) {
                iconColorBgDrawableName = "iconupon_red_type_var_shape";
                Drawable red = mUponColorImg.get(iconColorBgDrawableName);
                mUponColorHub.put(0, red);

                iconColorBgDrawableName = "iconupon_yellow_type_var_shape";
                Drawable yellow = mUponColorImg.get(iconColorBgDrawableName);
                mUponColorHub.put(60, yellow);

                iconColorBgDrawableName = "iconupon_green_type_var_shape";
                Drawable green = mUponColorImg.get(iconColorBgDrawableName);
                mUponColorHub.put(120, green);

                iconColorBgDrawableName = "iconupon_cyan_type_var_shape";
                Drawable cyan = mUponColorImg.get(iconColorBgDrawableName);
                mUponColorHub.put(180, cyan);

                iconColorBgDrawableName = "iconupon_blue_type_var_shape";
                Drawable blue = mUponColorImg.get(iconColorBgDrawableName);
                mUponColorHub.put(240, blue);

                iconColorBgDrawableName = "iconupon_purple_type_var_shape";
                Drawable purple = mUponColorImg.get(iconColorBgDrawableName);
                mUponColorHub.put(320, purple);

                mUPonColorIndex.add(0);
                mUPonColorIndex.add(60);
                mUPonColorIndex.add(120);
                mUPonColorIndex.add(180);
                mUPonColorIndex.add(240);
                mUPonColorIndex.add(320);
            }

            Collections.sort(mUPonColorIndex, new Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    int l = (Integer) lhs;
                    int r = (Integer) rhs;
                    int dl = Math.abs(l - base);
                    int dr = Math.abs(r - base);
                    dl = dl > 180 ? 360 - dl : dl;
                    dr = dr > 180 ? 360 - dr : dr;
                    return dl - dr;
                }
            });

            for (int i = 0; i < mUPonColorIndex.size(); i++) {
                int color = mUPonColorIndex.get(i);
                backIcon = mUponColorHub.get(color);
                if (backIcon != null) {
                    break;
                }
            }
        }

        if (backIcon == null) {
            backIcon = mUponColorImg.get("iconback_white_type_var_shape");
        }
        if (backIcon == null) {
            backIcon = mUponColorImg.get("iconback_black_type_var_shape");
        }
        if (backIcon == null) {
            backIcon = getUponDrawable("");
        }

        return backIcon;
    }

    public Drawable getMaskDrawable() {
        return mMaskImg;
    }

    public float getScale() {
        return mScale;
    }

    /**
     * Reads the drawable mapped to ":LAUNCHER_ACTION_APP_DRAWER"; if it is not a resource in the
     * theme package, the allapps icon is loaded from the theme file named in settings.
     */
    public Drawable getThemeAllAppsIcon() {
        if (mDrawableMap == null || mDrawableMap.get(":LAUNCHER_ACTION_APP_DRAWER") == null) {
            return null;
        }
        Drawable drawable;
        Resources res = mSkinContext.getResources();
        int resId = res.getIdentifier(mDrawableMap.get(":LAUNCHER_ACTION_APP_DRAWER"), "drawable", mPackageName);

        if (resId > 0) {
            drawable = getDrawableFromId(res, resId);
        } else {
            drawable = IconCache.getIconFromSdCard("allapps", SettingData.getThemeFileName(LauncherApplication.getContext()));
        }
        return drawable;
    }

    public String getThemePackageName() {
        return mPackageName;
    }

    public HashMap<String, Drawable> getUponColorMulti() {
        return mUponColorImg;
    }

    /**
     * Same first-character selection as getIconBackgroundDrawable over the upon list, storing the
     * random pick for every name.
     */
    public Drawable getUponDrawable(String componentName) {
        char key = 'a';
        if (!TextUtils.isEmpty(componentName)) {
            key = componentName.charAt(0);
        }

        if (mIconUponOrder == null) {
            mIconUponOrder = new HashMap<String, Drawable>();
        }
        Drawable temp = mIconUponOrder.get(String.valueOf(key));
        if (temp != null) {
            return temp;
        }
        if (mUponImg == null) {
            return null;
        }
        int size = mUponImg.size();
        if (size == 0) {
            return null;
        }
        if (size == 1) {
            return mUponImg.get(0);
        }

        if (mRandom == null) {
            mRandom = new Random();
        }
        int index = mRandom.nextInt(size);
        Drawable drawable = mUponImg.get(index);
        mIconUponOrder.put(String.valueOf(key), drawable);
        return drawable;
    }

    /**
     * A component counts as a calendar if it has a calendar prefix or its mapped drawable name is
     * ios_theme_calendar; both lookups use cn.toString() as the key.
     */
    public boolean isCalendarComponentName(ComponentName cn) {
        if ((mCalendarMap != null && mCalendarMap.get(cn.toString()) != null)
                || TextUtils.equals("ios_theme_calendar", getDrawableName(cn.toString()))) {
            return true;
        }

        return false;
    }

    /**
     * Checks membership only; entries come from items whose drawable is ios_theme_clock.
     */
    public boolean isClockComponentName(ComponentName cn) {
        if (mClockMap != null && mClockMap.get(cn.toString()) != null) {
            return true;
        }

        return false;
    }

    public void setThemePackage(Context context, String packageName)
            throws NameNotFoundException, IOException, SAXException {

        // mContext is updated even when the package is unchanged and the call returns early.
        mContext = context;
        if (TextUtils.equals(mCurrentPkg, packageName)) {
            return;
        }
        mCurrentPkg = packageName;

        String appfilterResouce;
        // Installed packages and the built-in names take this branch; the built-in names read
        // differently named appfilter resources from this app's own package.
        if (com.welrovan.theme.store.util.SystemUtils.isPackageInstalled(context, packageName)
                || packageName.equals("native")
                || packageName.equals("com.model.x.launcher.androidL")
                || packageName.equals("com.model.x.launcher.s8")
                || packageName.equals("com.model.x.launcher.s8.unity")
                || packageName.equals("com.model.x.launcher.colortheme")
                || packageName.equals("com.model.x.launcher.ios")) {
            mIsZipTheme = false;
            if (packageName.equalsIgnoreCase("com.model.x.launcher.androidL")) {
                mPackageName = (String) context.getPackageName();
                appfilterResouce = "appfilter_android_n";
            } else if (packageName.equalsIgnoreCase("com.model.x.launcher.colortheme")) {
                // Returns without loading anything, so maps from an earlier theme stay in place;
                // mCurrentPkg already holds the name, so repeating the call also returns early.
                return;
            } else if (packageName.equalsIgnoreCase("com.model.x.launcher.s8") ||
                    packageName.equalsIgnoreCase("com.model.x.launcher.s8.unity")) {
                mPackageName = (String) context.getPackageName();
                appfilterResouce = "appfilter_android_s8";
            } else if (packageName.equals("com.model.x.launcher.ios")) {
                mPackageName = (String) context.getPackageName();
                appfilterResouce = "appfilter_android_ios";
            } else {
                mPackageName = packageName;
                appfilterResouce = "appfilter";
            }
        } else {
            // A package that is not installed and not built in is treated as a zip theme served
            // through this app's resources. mIsZipTheme is cleared when an installed or built-in
            // theme is chosen.
            mPackageName = (String) context.getPackageName();
            appfilterResouce = "appfilter_android_l";
            mIsZipTheme = true;
        }

        // CONTEXT_IGNORE_SECURITY allows loading another package's code context; resources of the
        // theme are read through this context afterwards.
        mSkinContext = context.createPackageContext(mPackageName,
                Context.CONTEXT_IGNORE_SECURITY);
        if (mSkinContext == null) {
            mSkinContext = context;
        }

        // In reverse mode the theme's drawable list is tried first; if it has any entries the
        // appfilter is not parsed at all.
        if (!mApplyTheme) {
            if (mDrawableList == null) {
                mDrawableList = new ArrayList<String>();
            } else {
                mDrawableList.clear();
            }

            try {
                parseFromXMLForDrawableList();
            } catch (Exception e) {
            }

            if (mDrawableList != null && mDrawableList.size() != 0)
                return;
        }
        initByAppfilter(appfilterResouce);
    }

    public void subDefaultDockTheme() {
        // 取得系统的DEFAULT NOTIFICATION DOCK
        if (mDrawableMap == null) {
            return;
        }
        ComponentName phoneCom;
        ComponentName contactsCom;
        ComponentName messageCom;
        ComponentName browerCom;
        try {
            // PHONE
            String com = SettingData.getNotificationDockDefaultPhoneCom(mContext);
            // Settings store components as "package;class;", so
            // "com.android.contacts;com.android.contacts.ContactsActivity;" splits into the
            // package and class; a value without both parts throws and the catch ends the method
            // with nothing added.
            String[] splitArrays = com.split(";");
            phoneCom = new ComponentName(splitArrays[0], splitArrays[1]);
            // CONTACTS
            String com2 = PreferenceManager.getDefaultSharedPreferences(
                    mContext).getString(
                    "pref_more_missed_contact_dock_default", "com.android.contacts;com.android.contacts.ContactsActivity;");
            String[] splitArrays2 = com2.split(";");
            contactsCom = new ComponentName(splitArrays2[0], splitArrays2[1]);
            // MESSAGE
            String com3 = SettingData.getNotificationDockDefaultMessageCom(mContext);
            String[] splitArrays3 = com3.split(";");
            messageCom = new ComponentName(splitArrays3[0], splitArrays3[1]);
            // BROWSER
            String com5 = PreferenceManager.getDefaultSharedPreferences(
                    mContext).getString("pref_more_missed_browser_dock_default", "com.android.browser;com.android.browser.BrowserActivity;");
            String[] splitArrays5 = com5.split(";");
            browerCom = new ComponentName(splitArrays5[0], splitArrays5[1]);

            // A component that is already themed keeps its entry; otherwise it gets the first
            // variant found among existing values, trying l_theme_, n_theme_, then theme_, and
            // finally the plain name.
            if (mApplyTheme) {
                if (mDrawableMap.containsKey(phoneCom.toString())) {
                    // nothing
                } else if (mDrawableMap.containsValue("l_theme_phone")) {
                    mDrawableMap.put(phoneCom.toString(), "l_theme_phone");
                } else if (mDrawableMap.containsValue("n_theme_phone")) {
                    mDrawableMap.put(phoneCom.toString(), "n_theme_phone");
                } else if (mDrawableMap.containsValue("theme_phone")) {
                    mDrawableMap.put(phoneCom.toString(), "theme_phone");
                } else {
                    mDrawableMap.put(phoneCom.toString(), "phone");
                }
                if (mDrawableMap.containsKey(contactsCom.toString())) {
                    // nothing
                } else if (mDrawableMap.containsValue("l_theme_contacts")) {
                    mDrawableMap.put(contactsCom.toString(), "l_theme_contacts");
                } else if (mDrawableMap.containsValue("n_theme_contacts")) {
                    mDrawableMap.put(contactsCom.toString(), "n_theme_contacts");
                } else if (mDrawableMap.containsValue("theme_contacts")) {
                    mDrawableMap.put(contactsCom.toString(), "theme_contacts");
                } else {
                    mDrawableMap.put(contactsCom.toString(), "contacts");
                }
                if (mDrawableMap.containsKey(messageCom.toString())) {
                    // nothing
                } else if (messageCom.toString().contains("com.google.android.talk")) {
                    // nothing
                } else if (mDrawableMap.containsValue("l_theme_sms")) {
                    mDrawableMap.put(messageCom.toString(), "l_theme_sms");
                } else if (mDrawableMap.containsValue("n_theme_sms")) {
                    mDrawableMap.put(messageCom.toString(), "n_theme_sms");
                } else if (mDrawableMap.containsValue("theme_sms")) {
                    mDrawableMap.put(messageCom.toString(), "theme_sms");
                } else {
                    mDrawableMap.put(messageCom.toString(), "sms");
                }
                String s = mDrawableMap.get(browerCom.toString());
                if (mDrawableMap.containsKey(browerCom.toString())) {
                    // nothing
                } else if (browerCom.toString().contains("com.google.android.apps.chrome.Main")) {
                    // nothing
                } else if (mDrawableMap.containsValue("l_theme_browser")) {
                    mDrawableMap.put(browerCom.toString(), "l_theme_browser");
                } else if (mDrawableMap.containsValue("n_theme_browser")) {
                    mDrawableMap.put(browerCom.toString(), "n_theme_browser");
                } else if (mDrawableMap.containsValue("theme_browser")) {
                    mDrawableMap.put(browerCom.toString(), "theme_browser");
                } else {
                    mDrawableMap.put(browerCom.toString(), "browser");
                }
            } else {
                // In reverse mode the l_theme names are pointed at the current default components,
                // replacing any component already stored under those keys.
                mDrawableMap.put("l_theme_phone", phoneCom.toString());
                mDrawableMap.put("l_theme_contacts", contactsCom.toString());
                mDrawableMap.put("l_theme_sms", messageCom.toString());
                mDrawableMap.put("l_theme_browser", browerCom.toString());
            }

        } catch (Exception e) {
        }
    }

    /**
     * support the mask for theme
     */
    public boolean supportIconMask() {
        return mMaskImg != null;
    }

}
