/*
 * Adds the tapped image to the adapter's selection and shows its mask at once, unless the
 * selection limit has been reached.
 */
package com.lanbetec.imageselector.adapter;

import android.view.View;

import com.lanbetec.imageselector.entry.Image;
import com.lanbetec.imageselector.toast.ToastCompat;
import com.model.x.launcher.R;

class ImageClickListener implements View.OnClickListener {
    final ImageAdapter adapter;

    final ImageAdapter.ImageViewHolder holder;

    final Image image;

    ImageClickListener(ImageAdapter imageAdapter, Image image, ImageAdapter.ImageViewHolder imageViewHolder) {
        adapter = imageAdapter;
        this.image = image;
        holder = imageViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // A maxCount of zero or less lets every tap through; otherwise, with maxCount 9 and 9
        // images already chosen, a toast naming the limit appears and nothing is added.
        if (adapter.maxCount <= 0 || adapter.selectedImages.size() < adapter.maxCount) {
            adapter.addSelectedImage(image);
            holder.maskView.setVisibility(View.VISIBLE);
        } else {
            ToastCompat.makeToast(adapter.context, adapter.context.getResources().getString(R.string.toast_already_select_enough_pictures, adapter.maxCount), 0).show();
        }
    }
}
