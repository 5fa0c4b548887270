/*
 * Handles a tap on an album row by moving the adapter's check mark to that row and telling the
 * adapter's FolderSelectListener which album was picked.
 */
package com.lanbetec.imageselector.adapter;

import android.view.View;

import com.lanbetec.imageselector.entry.Album;

class FolderClickListener implements View.OnClickListener {
    final FolderAdapter adapter;
    final FolderAdapter.FolderViewHolder holder;

    final Album folder;

    FolderClickListener(FolderAdapter folderAdapter, FolderAdapter.FolderViewHolder viewHolder, Album album) {
        adapter = folderAdapter;
        holder = viewHolder;
        folder = album;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The position is read from the holder at tap time, so it matches the row's current place;
        // notifyDataSetChanged then rebinds all rows so the old mark goes away.
        adapter.selectedPosition = holder.getAdapterPosition();
        adapter.notifyDataSetChanged();
        if (adapter.listener != null) {
            adapter.listener.onFolderSelected(folder);
        }
    }
}
