/*
 * Lists the media store's picture folders in a two-column grid and, once one is opened, that
 * folder's pictures in a three-column grid, with picks shown in the horizontal strip rvSelected.
 * onCreate binds the views and click listeners, then either posts a FolderLoader at once or asks
 * for read permission. onRequestPermissionsResult posts the same loader on consent, or closes the
 * screen on refusal. Lists, adapters and views are public fields, because the callback classes,
 * each built with this activity, work on them directly. PixelShotApp.galleryMode decides whether
 * the selected panel is shown at all.
 */
package com.aldavik.pixelshot.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldavik.pixelshot.PixelShotApp;
import com.aldavik.pixelshot.models.FolderModel;
import com.aldavik.pixelshot.models.ImageModel;
import com.pixelshot.photovideoeditor.R;

import app.adapters.FolderAdapter;
import app.adapters.ImageAdapter;
import app.adapters.SelectedImageAdapter;
import app.callbacks.CollageButtonListener;
import app.callbacks.FolderLoader;
import app.callbacks.GalleryBackListener;
import app.callbacks.GalleryFolderListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks pictures from the media store's folders: the folder list, then the pictures of one folder.
 * In "grid" mode the picks gather in the selected strip for a new collage; in "gridChange" mode a
 * tap hands one picture to the open collage.
 */
public final class GalleryActivity extends AppCompatActivity {
    /** Request code of the media-read permission. */
    public static int requestCode = 1001;
    /**
     * The list given to FolderAdapter in onCreate; assigning a new list to this field later would
     * not reach the reference the adapter already got.
     */
    public List<FolderModel> folders = new ArrayList<>();
    public List<ImageModel> imageList = new ArrayList<>();
    public ImageAdapter imageAdapter;
    public RecyclerView photoRecycler;
    /**
     * Matched by path, ignoring case, in isImageSelected, so two entries for the same file count
     * as one pick.
     */
    public List<ImageModel> selectedImages = new ArrayList<>();
    public SelectedImageAdapter selectedAdapter;
    public RecyclerView rvSelected;
    public FolderAdapter folderAdapter;
    public View progressView, contentView, folderContainer, emptyView, imageContainer;
    public TextView txtFolderName, txtSelectedCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        progressView = findViewById(R.id.progressView);
        contentView = findViewById(R.id.contentView);
        folderContainer = findViewById(R.id.folderContainer);
        emptyView = findViewById(R.id.emptyView);
        imageContainer = findViewById(R.id.imageContainer);
        txtFolderName = findViewById(R.id.txtFolderName);
        txtSelectedCount = findViewById(R.id.txtSelectedCount);

        RecyclerView folderRecycler = findViewById(R.id.rvFolder);
        // Folders two to a row; photoRecycler below uses three to a row and gets no adapter here,
        // since imageAdapter is still null at this point.
        folderRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        folderAdapter = new FolderAdapter(this, folders);
        folderAdapter.listener = new GalleryFolderListener(this);
        folderRecycler.setAdapter(folderAdapter);
        photoRecycler = findViewById(R.id.photoRecycler);
        photoRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        rvSelected = findViewById(R.id.rvSelected);
        rvSelected.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        findViewById(R.id.ivBack).setOnClickListener(new GalleryBackListener(this));
        findViewById(R.id.btnCollage).setOnClickListener(new CollageButtonListener(this));
        // Replacing one collage piece needs no selected strip.
        if ("gridChange".equalsIgnoreCase(PixelShotApp.galleryMode)) {
            findViewById(R.id.llSelectedPanel).setVisibility(View.GONE);
        }

        // With permission already held, loading is posted to the main looper rather than run
        // inline, so it starts after onCreate returns and every view above is bound.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            new Handler(Looper.getMainLooper()).post(new FolderLoader(this));
        } else {
            // The answer comes back through onRequestPermissionsResult under requestCode.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(code, permissions, grantResults);
        // Results for any other request code are left to the superclass call above.
        if (code != requestCode) {
            return;
        }
        // An empty grantResults counts as a refusal: a notice is shown and the screen closes,
        // since nothing can be listed.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            new Handler(Looper.getMainLooper()).post(new FolderLoader(this));
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.required_permission), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /** Whether a picture with the same path is among the picked ones. */
    public boolean isImageSelected(ImageModel image) {
        // Linear scan over the picks; getImagePath on a selected entry must not return null, or
        // the call throws.
        for (ImageModel selected : selectedImages) {
            if (selected.getImagePath().equalsIgnoreCase(image.getImagePath())) {
                return true;
            }
        }
        return false;
    }

    /** From a folder's pictures back to the folder list; from the folder list, closes. */
    @Override
    public void onBackPressed() {
        // The pictures view being visible marks the second level; back hides it and shows the
        // folder grid again instead of leaving.
        if (imageContainer.getVisibility() == View.VISIBLE) {
            imageContainer.setVisibility(View.GONE);
            folderContainer.setVisibility(View.VISIBLE);
            return;
        }
        super.onBackPressed();
    }
}
