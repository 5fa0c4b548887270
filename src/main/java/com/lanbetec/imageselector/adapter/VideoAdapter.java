/*
 * Shows a grid of videos, each with a thumbnail, a mm:ss length label for .mp4 paths and a mask
 * for selected items. Selection is kept in two places that must agree: the selected flag on each
 * Image, which binding reads to set the mask, and the selectedVideos list, which
 * VideoClickListener counts against maxCount. Taps go through VideoClickListener, which adds
 * through addSelectedVideo. removeSelectedVideo clears both and hides the visible cell's mask,
 * which needs setRecyclerView to have been called.
 */
package com.lanbetec.imageselector.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.lanbetec.imageselector.entry.Image;
import com.model.x.launcher.R;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter {
    Context context;
    private LayoutInflater inflater;
    ArrayList<Image> images;
    int maxCount;
    private RecyclerView recyclerView;
    private VideoSelectListener listener;
    public ArrayList<Image> selectedVideos = new ArrayList<>();
    /**
     * Position of the last video selected by a tap, or -1 before any tap.
     */
    int selectedPosition = -1;
    /**
     * Positions of tapped selections in tap order, written by VideoClickListener.
     */
    List selectedList = new ArrayList();

    public VideoAdapter(Context context, int maxCount, boolean videoMode) {
        this.selectedVideos.clear();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.maxCount = maxCount;
    }

    /**
     * Adds the video to the list and reports the new count to the listener; the caller sets the
     * Image's flag.
     */
    static void addSelectedVideo(VideoAdapter videoAdapter, Image image) {
        videoAdapter.selectedVideos.add(image);
        VideoSelectListener videoSelectListener = videoAdapter.listener;
        if (videoSelectListener != null) {
            videoSelectListener.onSelectChanged(image, true, videoAdapter.selectedVideos.size());
        }
    }

    @Override
    public int getItemCount() {
        ArrayList<Image> arrayList = this.images;
        if (arrayList == null) {
            return 0;
        }
        return arrayList.size();
    }

    public ArrayList<Image> getImages() {
        return this.images;
    }

    public void setImages(ArrayList<Image> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    public void setListener(VideoSelectListener listener) {
        this.listener = listener;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Clears the flag first, so a later bind of this cell shows no mask even while it is off
     * screen. A visible cell's mask is hidden directly, by matching child adapter positions to the
     * item's index, and only when no other copy stays in selectedVideos. No listener is told.
     */
    public void removeSelectedVideo(Image image) {
        image.setSelected(false);
        this.selectedVideos.remove(image);
        int indexOf = this.images.indexOf(image);
        if (indexOf >= 0 && !this.selectedVideos.contains(image) && this.recyclerView != null) {
            for (int i = 0; i < this.recyclerView.getChildCount(); i++) {
                if (this.recyclerView.getChildAdapterPosition(this.recyclerView.getChildAt(i)) == indexOf) {
                    RecyclerView.ViewHolder childViewHolder = this.recyclerView.getChildViewHolder(this.recyclerView.getChildAt(i));
                    if (childViewHolder instanceof VideoViewHolder) {
                        ((VideoViewHolder) childViewHolder).maskView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        VideoViewHolder videoViewHolder = (VideoViewHolder) viewHolder;
        ArrayList<Image> arrayList = this.images;
        if (arrayList == null || arrayList.size() <= 0) {
            return;
        }
        Image image = this.images.get(position);
        // Any exception while starting the thumbnail load is swallowed, so the length label, click
        // listener and mask are still set.
        try {
            RequestBuilder requestBuilder = (RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(this.context).load(image.getUri() != null ? image.getUri() : image.getPath()).centerCrop()).dontAnimate()).override(200, 200);
            requestBuilder.thumbnail(0.1f);
            requestBuilder.into(videoViewHolder.imageView);

        } catch (Exception e) {

        }
        // The length label appears only for paths ending in ".mp4", and the check is
        // case-sensitive.
        if (this.images.get(position).getPath().endsWith(".mp4")) {
            videoViewHolder.lengthView.setVisibility(View.VISIBLE);
            TextView textView = videoViewHolder.lengthView;
            // Show the duration as mm:ss
            long duration = image.getDuration();
            // For example, a duration of 125000 ms gives 2 minutes and 5 seconds, shown as 02:05;
            // 100 or more minutes print all their digits.
            long minutes = duration / 60000;
            int seconds = (int) Math.floor((duration % 60000) / 1000);
            String minText = (minutes < 10 ? "0" : "") + minutes + ":";
            textView.setText((seconds < 10 ? minText + "0" : minText) + seconds);
        } else {
            videoViewHolder.lengthView.setVisibility(View.GONE);
        }
        // The listener captures the position at bind time and uses it to look the item up again on
        // tap.
        videoViewHolder.itemView.setOnClickListener(new VideoClickListener(this, image, position));
        // The mask follows the Image's own selected flag rather than membership in the list.
        videoViewHolder.maskView.setVisibility((!this.images.get(position).isSelected()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new VideoViewHolder(this.inflater.inflate(R.layout.adapter_video_item, viewGroup, false));
    }

    public interface VideoSelectListener {
        void onSelectChanged(Image image, boolean isSelected, int selectCount);
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView maskView;
        TextView lengthView;

        public VideoViewHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.iv_image);
            ImageView ivSelect = view.findViewById(R.id.iv_select);
            this.maskView = view.findViewById(R.id.iv_masking);
            this.lengthView = view.findViewById(R.id.video_length);
        }
    }
}
