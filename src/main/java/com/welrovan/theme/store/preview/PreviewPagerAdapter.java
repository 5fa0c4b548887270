/*
 * Pages through a list of preview bitmaps, showing one padded ImageView per page. The ImageView of
 * each live page is kept in itemViews, keyed by position, so callers can reach it. instantiateItem
 * adds the entry and destroyItem removes it when the pager drops that page.
 */
package com.welrovan.theme.store.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.welrovan.theme.store.util.SystemUtils;
import com.model.x.launcher.R;

import java.util.HashMap;
import java.util.List;

public class PreviewPagerAdapter extends PagerAdapter {
    private Context context;
    private List<Bitmap> bitmaps;
    public HashMap<Integer,ImageView> itemViews = new HashMap<Integer, ImageView>();

    public PreviewPagerAdapter(Context context, List<Bitmap> bitmaps) {
        this.context = context;
        this.bitmaps = bitmaps;
    }

    @Override
    public int getCount() {
        return bitmaps.size();
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated page view itself as the key object, so an identity
        // check is the match.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
        itemViews.remove(Integer.valueOf(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(context,R.layout.item_image_view,null);
        ImageView imageView = (ImageView) view.findViewById(R.id.detail_icon_iv);
        // Padding of 7 dp at the sides and 41 dp on top, converted to pixels, leaves space above
        // the image.
        imageView.setPadding(SystemUtils.dp2px(context,7.0F),SystemUtils.dp2px(context,41.0F),SystemUtils.dp2px(context,7.0F),SystemUtils.dp2px(context,0.0F));
        imageView.setImageBitmap(bitmaps.get(position));
        itemViews.put(position, imageView);
        container.addView(view);
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is reported as gone, so the pager rebuilds all pages after
        // notifyDataSetChanged and a changed bitmap list is shown.
        return POSITION_NONE;
    }
}
