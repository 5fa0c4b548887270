package com.lanbetec.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbetec.imageselector.adapter.FolderAdapter;
import com.lanbetec.imageselector.adapter.ImageAdapter;
import com.lanbetec.imageselector.entry.Album;
import com.lanbetec.imageselector.entry.Image;
import com.lanbetec.imageselector.media.MediaLoader;
import com.model.x.launcher.R;

import java.util.ArrayList;

/**
 * Picks up to a given number of pictures from the phone's albums. The chosen files' paths are
 * returned under "select_result"; the pictures chosen last time start out chosen.
 */
public class ImageSelectorActivity extends AppCompatActivity {

    private ImageAdapter imageAdapter;
    private RecyclerView folderList;
    private TextView folderName;
    private TextView confirm;
    private int maxCount;
    private ArrayList<String> preselected;

    public static void startSelector(Activity activity, int requestCode, int maxCount, ArrayList<String> selected) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra("max_select_count", maxCount);
        intent.putStringArrayListExtra("selected", selected);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_selector_activity);
        maxCount = getIntent().getIntExtra("max_select_count", 0);
        preselected = getIntent().getStringArrayListExtra("selected");

        RecyclerView images = findViewById(R.id.selector_images);
        images.setLayoutManager(new GridLayoutManager(this, 3));
        imageAdapter = new ImageAdapter(this, maxCount, false);
        imageAdapter.setRecyclerView(images);
        images.setAdapter(imageAdapter);
        imageAdapter.setListener(new ImageAdapter.ImageSelectListener() {
            @Override
            public void onSelectChanged(Image image, boolean isSelected, int selectCount) {
                updateConfirm();
            }
        });
        imageAdapter.setChangeListener(new ImageAdapter.ImageChangeListener() {
            @Override
            public void onImageChanged(Image image, boolean isSelected, int selectCount) {
                updateConfirm();
            }
        });

        folderList = findViewById(R.id.selector_folders);
        folderList.setLayoutManager(new LinearLayoutManager(this));
        folderName = findViewById(R.id.selector_folder_name);
        folderName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                folderList.setVisibility(folderList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        confirm = findViewById(R.id.selector_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> paths = new ArrayList<String>();
                for (Image image : imageAdapter.selectedImages) {
                    paths.add(image.getPath());
                }
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
                finish();
            }
        });
        findViewById(R.id.selector_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (Image image : new ArrayList<Image>(imageAdapter.selectedImages)) {
                    imageAdapter.removeSelectedImage(image);
                }
                updateConfirm();
            }
        });
        findViewById(R.id.selector_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        updateConfirm();

        MediaLoader.loadImages(this, new MediaLoader.LoadCallback() {
            @Override
            public void onLoaded(final ArrayList<Album> albums) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showAlbums(albums);
                    }
                });
            }
        });
    }

    private void showAlbums(ArrayList<Album> albums) {
        FolderAdapter folderAdapter = new FolderAdapter(this, albums, false);
        folderAdapter.setListener(new FolderAdapter.FolderSelectListener() {
            @Override
            public void onFolderSelected(Album album) {
                showAlbum(album);
                folderList.setVisibility(View.GONE);
            }
        });
        folderList.setAdapter(folderAdapter);
        // The first album holds every picture.
        Album all = albums.get(0);
        if (preselected != null) {
            for (Image image : all.getImages()) {
                if (preselected.contains(image.getPath())) {
                    imageAdapter.selectedImages.add(image);
                }
            }
        }
        showAlbum(all);
        updateConfirm();
    }

    private void showAlbum(Album album) {
        folderName.setText(album.getName());
        imageAdapter.setImages(album.getImages());
    }

    private void updateConfirm() {
        confirm.setText(getString(R.string.selector_confirm, imageAdapter.selectedImages.size(), maxCount));
    }
}
