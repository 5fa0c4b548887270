/*
 * Shows albums as RecyclerView rows, each with the album name, an item count, a cover from the
 * first item and a check mark on one selected row. onCreateViewHolder inflates a row, and
 * FolderViewHolder looks up its four views once. onBindViewHolder fills them from the Album at
 * that position and attaches a FolderClickListener. That listener writes selectedPosition, rebinds
 * every row and reports the Album to the FolderSelectListener, so selectedPosition and listener
 * are package-visible state shared with it.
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
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanbetec.imageselector.entry.Album;
import com.lanbetec.imageselector.entry.Image;
import com.model.x.launcher.R;

import java.io.File;
import java.util.ArrayList;

public class FolderAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Index of the row that shows the check mark; it starts at 0, so the first album is marked
     * before any tap.
     */
    int selectedPosition;
    private LayoutInflater inflater;
    FolderSelectListener listener;
    /**
     * Chooses video wording rather than picture wording for the count text.
     */
    private boolean videoMode;
    private ArrayList<Album> folders;

    public FolderAdapter(Context adapterContext, ArrayList<Album> adapterFolders, boolean isVideo) {
        context = adapterContext;
        folders = adapterFolders;
        inflater = LayoutInflater.from(adapterContext);
        videoMode = isVideo;
    }

    public void setListener(FolderSelectListener folderSelectListener) {
        listener = folderSelectListener;
    }

    @Override
    public int getItemCount() {
        ArrayList<Album> arrayList = folders;
        // A null list counts as empty instead of failing.
        if (arrayList == null) {
            return 0;
        }
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int textRes;
        FolderViewHolder folderViewHolder = (FolderViewHolder) viewHolder;
        Album album = folders.get(position);
        ArrayList<Image> images = album.getImages();
        folderViewHolder.nameView.setText(album.getName());
        // Only the row whose index equals selectedPosition shows the mark, and every other bound
        // row hides it, which also clears marks left on recycled views.
        folderViewHolder.selectView.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);

        if (images != null && !images.isEmpty()) {
            // Exactly one item uses the singular string and more items use the plural one; for
            // example, 5 images in picture mode give "5 " followed by the more_picture text.
            if (images.size() == 1) {
                textRes = videoMode ? R.string.single_video : R.string.single_picture;
                folderViewHolder.sizeView.setText(images.size() + " " + context.getResources().getString(textRes));
            } else {
                textRes = videoMode ? R.string.more_videos : R.string.more_picture;
                folderViewHolder.sizeView.setText(images.size() + " " + context.getResources().getString(textRes));
            }
            RequestBuilder requestBuilder;
            // The cover comes from the first item, by its uri when set and otherwise by its file
            // path.
            if (images.get(0).getUri() != null) {
                requestBuilder = Glide.with(context).load(images.get(0).getUri());
            } else {
                RequestManager requestManager = Glide.with(context);
                File file = new File(images.get(0).getPath());
                requestBuilder = requestManager.asBitmap();
                requestBuilder.load(file);
            }
            ((RequestBuilder) ((RequestBuilder) requestBuilder.skipMemoryCache(false)).diskCacheStrategy(DiskCacheStrategy.ALL)).into(folderViewHolder.coverView);
        } else {
            // An album with no items shows the "none" text with no number, and the cover is
            // cleared so a recycled row does not keep another album's picture.
            textRes = videoMode ? R.string.none_video : R.string.none_picture;
            folderViewHolder.sizeView.setText(context.getResources().getString(textRes));
            folderViewHolder.coverView.setImageBitmap(null);
        }
        // A new listener on each bind ties the click to this row's holder and album.
        folderViewHolder.itemView.setOnClickListener(new FolderClickListener(this, folderViewHolder, album));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new FolderViewHolder(inflater.inflate(R.layout.adapter_folder, viewGroup, false));
    }

    public interface FolderSelectListener {
        void onFolderSelected(Album album);
    }

    static class FolderViewHolder extends RecyclerView.ViewHolder {
        ImageView coverView;
        ImageView selectView;
        TextView nameView;
        TextView sizeView;

        public FolderViewHolder(View view) {
            super(view);
            coverView = (ImageView) view.findViewById(R.id.iv_image);
            selectView = (ImageView) view.findViewById(R.id.iv_select);
            nameView = (TextView) view.findViewById(R.id.tv_folder_name);
            sizeView = (TextView) view.findViewById(R.id.tv_folder_size);
        }
    }
}
