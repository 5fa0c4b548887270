/*
 * Shows one folder preview per FolderInfo in a RecyclerView. Each row's preview and title come
 * from the FolderInfo at the same index. On bind, the adapter looks up the Folder cached for that
 * FolderInfo and hands it to the row's OSAppLibraryOuterFolder.setData, which returns the Folder
 * actually used. When that differs from the cached one, it replaces the map entry, so later binds
 * of the same FolderInfo reuse it. Both the list and the map are kept as passed, so the caller
 * sees these map updates.
 */
package com.jallevia.launcher;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.model.x.launcher.R;

import app.util2.MathUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class OSAppLibraryFolderListAdapter extends RecyclerView.Adapter {
    private ArrayList<FolderInfo> folderInfos;
    /**
     * Keyed by FolderInfo, so lookups depend on FolderInfo's equals and hashCode; a FolderInfo
     * with no entry gives null from get.
     */
    private HashMap<FolderInfo, Folder> mFolderMap;

    public OSAppLibraryFolderListAdapter(HashMap<FolderInfo, Folder> folderMap, ArrayList<FolderInfo> folderInfos) {
        super();
        mFolderMap = folderMap;
        this.folderInfos = folderInfos;
    }

    @Override
    public int getItemCount() {
        return folderInfos.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new OSAppLibraryViewHolder(MathUtils.inflateView(viewGroup, R.layout.app_library_folder_item, viewGroup, false));
    }

    public class OSAppLibraryViewHolder extends RecyclerView.ViewHolder {
        OSAppLibraryOuterFolder folderOne;
        TextView folderOneTitle;

        public OSAppLibraryViewHolder(View itemView) {
            super(itemView);
            folderOne = itemView.findViewById(R.id.app_library_folder_item_folder_one);
            folderOneTitle = itemView.findViewById(R.id.app_library_folder_item_one_text);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        OSAppLibraryViewHolder holder = (OSAppLibraryViewHolder) viewHolder;
        FolderInfo folderInfo = folderInfos.get(i);
        // On the first bind of a FolderInfo this is null, and setData receives that null.
        Folder folder = mFolderMap.get(folderInfo);

        long t1 = System.currentTimeMillis();
        Folder f = holder.folderOne.setData(folder, folderInfo);
        long t2 = System.currentTimeMillis();

        // Cache the folder if binding created a new one
        if (f != folder) {
            mFolderMap.put(folderInfo, f);
        }

        // Reads the same index as folderInfo above, so the title and the preview always describe
        // the same entry.
        holder.folderOneTitle.setText(folderInfos.get(i).title);
    }
}
