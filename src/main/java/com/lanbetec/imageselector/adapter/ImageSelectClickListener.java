/*
 * Handles taps on a cell's zoom-out area: under the same limit as a cell tap, it adds the image
 * through ImageAdapter.selectImage, which notifies the change listener, and it does not change the
 * mask view.
 */
package com.lanbetec.imageselector.adapter;

import android.view.View;

import com.lanbetec.imageselector.entry.Image;
import com.lanbetec.imageselector.toast.ToastCompat;
import com.model.x.launcher.R;

class ImageSelectClickListener implements View.OnClickListener {
    final ImageAdapter adapter;

    final Image image;

    ImageSelectClickListener(ImageAdapter imageAdapter, Image image) {
        adapter = imageAdapter;
        this.image = image;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (adapter.maxCount <= 0 || adapter.selectedImages.size() < adapter.maxCount) {
            ImageAdapter.selectImage(adapter, image);
        } else {
            // Over the limit, only a toast naming maxCount appears.
            ToastCompat.makeToast(adapter.context, adapter.context.getResources().getString(R.string.toast_already_select_enough_pictures, adapter.maxCount), 0).show();
        }
    }
}
