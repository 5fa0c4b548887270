/*
 * Shows a grid of images, each with a thumbnail and a mask marking selection, and keeps the chosen
 * images in selectedImages in the order they were added. Binding sets each mask from membership in
 * selectedImages and attaches two listeners, one on the whole cell and one on the zoom-out area,
 * and both check maxCount before adding. A cell tap goes through addSelectedImage and the
 * ImageSelectListener, and a zoom-out tap goes through selectImage and the ImageChangeListener.
 * removeSelectedImage needs the view passed to setRecyclerView to clear masks on screen.
 */
package com.lanbetec.imageselector.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanbetec.imageselector.entry.Image;
import com.model.x.launcher.R;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter {
    Context context;

    private LayoutInflater inflater;

    private ArrayList<Image> images;

    /**
     * Upper limit on selected images; the click listeners treat zero or less as no limit.
     */
    int maxCount;

    private RecyclerView recyclerView;

    /**
     * Public list of chosen images; binding and removal test membership with contains, so matching
     * relies on Image equality.
     */
    public ArrayList<Image> selectedImages = new ArrayList<>();

    private ImageChangeListener changeListener;

    private ImageSelectListener listener;

    public ImageAdapter(Context adapterContext, int selectMaxCount, boolean videoMode) {
        context = adapterContext;
        inflater = LayoutInflater.from(adapterContext);
        maxCount = selectMaxCount;
    }

    /**
     * Static helper used by the zoom-out listener; after adding, it reports the new selection size
     * to the change listener, for example 2 after the second add.
     */
    static void selectImage(ImageAdapter adapter, Image item) {
        adapter.selectedImages.add(item);
        if (adapter.changeListener != null) {
            adapter.changeListener.onImageChanged(item, true, adapter.selectedImages.size());
        }
    }

    private void setSelectVisible(ImageViewHolder viewHolder, boolean isVisible) {
        viewHolder.maskView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public ArrayList<Image> getImages() {
        return this.images;
    }

    /**
     * Replacing the list redraws all cells and leaves selectedImages as it is.
     */
    public void setImages(ArrayList<Image> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    /**
     * Used by the cell tap; reports the add and the new count to the select listener, not to the
     * change listener.
     */
    public void addSelectedImage(Image item) {
        selectedImages.add(item);
        if (listener != null) {
            listener.onSelectChanged(item, true, selectedImages.size());
        }
    }

    public int getItemCount() {
        ArrayList<Image> arrayList = images;
        if (arrayList == null) {
            return 0;
        }
        return arrayList.size();
    }

    public void setListener(ImageSelectListener listener) {
        this.listener = listener;
    }

    public void setChangeListener(ImageChangeListener listener) {
        changeListener = listener;
    }

    public void setRecyclerView(RecyclerView rv) {
        recyclerView = rv;
    }

    /**
     * Removes the first matching entry, then hides the mask only if the item is in the image list
     * and no other copy is still selected. Only attached child views are checked, by comparing
     * each child's adapter position with the item's index. Cells off screen pick up the change
     * when they are bound again, because binding reads selectedImages. No listener is told of the
     * removal.
     */
    public void removeSelectedImage(Image item) {
        selectedImages.remove(item);
        int index = images.indexOf(item);
        if (index >= 0 && !selectedImages.contains(item)) {
            RecyclerView recyclerView = this.recyclerView;
            if (recyclerView != null) {
                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                    if (this.recyclerView.getChildAdapterPosition(this.recyclerView.getChildAt(i)) == index) {
                        RecyclerView.ViewHolder viewHolder = this.recyclerView.getChildViewHolder(this.recyclerView.getChildAt(i));
                        if (viewHolder instanceof ImageViewHolder) {
                            setSelectVisible((ImageViewHolder) viewHolder, false);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ImageViewHolder imageViewHolder = (ImageViewHolder) viewHolder;
        ArrayList<Image> arrayList = this.images;
        // With no images the holder is left untouched.
        if (arrayList != null && arrayList.size() > 0) {
            Image item = this.images.get(position);
            boolean isSelected = this.selectedImages.contains(item);
            // Load the thumbnail from the uri when present, otherwise from the file path
            ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) (item.getUri() != null ? Glide.with(context).load(item.getUri())
                    : Glide.with(context).load(item.getPath())).diskCacheStrategy(DiskCacheStrategy.NONE)).skipMemoryCache(false)).centerCrop()).dontAnimate()).override(250, 250)).into(imageViewHolder.imageView);
            // The mask follows membership in selectedImages, so recycled cells show the right
            // state.
            setSelectVisible(imageViewHolder, isSelected);
            imageViewHolder.itemView.setOnClickListener(new ImageClickListener(this, item, imageViewHolder));
            imageViewHolder.zoomOutLayout.setOnClickListener(new ImageSelectClickListener(this, item));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ImageViewHolder(inflater.inflate(R.layout.adapter_images_item, viewGroup, false));
    }

    public interface ImageChangeListener {
        void onImageChanged(Image image, boolean isSelected, int selectCount);
    }

    public interface ImageSelectListener {
        void onSelectChanged(Image image, boolean isSelected, int selectCount);
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView maskView;
        LinearLayout zoomOutLayout;

        public ImageViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.iv_image);
            ImageView selectView = (ImageView) view.findViewById(R.id.iv_select);
            this.maskView = (ImageView) view.findViewById(R.id.iv_masking);
            this.zoomOutLayout = (LinearLayout) view.findViewById(R.id.image_zoom_out);
        }
    }
}
