/*
 * Selects the tapped video when its file exists and the limit allows, marking it, recording its
 * position and redrawing its cell.
 */
package com.lanbetec.imageselector.adapter;

import android.content.Context;
import android.view.View;

import com.lanbetec.imageselector.entry.Image;
import com.lanbetec.imageselector.toast.ToastCompat;

import java.io.File;

class VideoClickListener implements View.OnClickListener {
    final VideoAdapter adapter;

    final Image image;
    final int position;

    VideoClickListener(VideoAdapter videoAdapter, Image image, int i) {
        adapter = videoAdapter;
        this.image = image;
        position = i;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Context context = null;
        // A tap on an already selected video does nothing; unselecting goes through
        // VideoAdapter.removeSelectedVideo.
        if (!image.isSelected()) {
            Image clickedImage = (Image) adapter.images.get(position);
            // The file is checked on disk by its path, so an entry whose file is gone only shows a
            // toast.
            if (!(new File(clickedImage.getPath()).exists())) {
                context = adapter.context;
                ToastCompat.makeToast(context, "File not found or invalid", 0).show();
            } else if (adapter.maxCount <= 0 || adapter.selectedVideos.size() < adapter.maxCount && !clickedImage.isSelected()) {
                adapter.selectedPosition = position;
                adapter.selectedList.add(Integer.valueOf(adapter.selectedPosition));
                clickedImage.setSelected(true);
                VideoAdapter.addSelectedVideo(adapter, clickedImage);
                // Only this cell is rebound, and it shows its mask from the flag just set.
                adapter.notifyItemChanged(adapter.selectedPosition);
            } else if (!clickedImage.isSelected()) {
                context = adapter.context;
                ToastCompat.makeToast(context, "Already selected " + adapter.maxCount + " videos", 0).show();
            }
        }
    }
}
