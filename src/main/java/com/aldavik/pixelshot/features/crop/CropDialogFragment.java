/*
 * show() puts the callback and bitmap on a new fragment and displays it; onCreateView loads the
 * bitmap into CropImageView and wires the ratio strip and buttons. The button listener classes are
 * each given this fragment. Saving runs OnSaveCrop, which shows loadingView, crops on a background
 * thread, then calls finishCrop and dismisses. onStart stretches the dialog window over the whole
 * screen on black.
 */
package com.aldavik.pixelshot.features.crop;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldavik.pixelshot.simplecropview.CropImageView;
import com.pixelshot.photovideoeditor.R;
import com.steelkiwi.cropiwa.AspectRatio;

import app.ui.crop.CancelCropListener;
import app.ui.crop.FlipHorizontalListener;
import app.ui.crop.FlipVerticalListener;
import app.ui.crop.RotateCropListener;
import app.ui.crop.SaveCropListener;

/**
 * Crop, turn and mirror a picture. Save hands the cropped picture to the OnCropPhoto given to
 * show; cancel closes without it.
 */
public class CropDialogFragment extends DialogFragment implements AspectRatioPreviewAdapter.OnNewSelectedListener {
    public interface OnCropPhoto {
        void finishCrop(Bitmap bitmap);
    }

    /**
     * Set only by show(); a fragment created any other way has neither callback nor bitmap.
     */
    public OnCropPhoto onCropPhoto;
    public Bitmap bitmap;
    public CropImageView mCropView;
    public RelativeLayout loadingView;

    public static CropDialogFragment show(AppCompatActivity activity, OnCropPhoto onCropPhoto, Bitmap bitmap) {
        CropDialogFragment fragment = new CropDialogFragment();
        fragment.onCropPhoto = onCropPhoto;
        fragment.bitmap = bitmap;
        fragment.show(activity.getSupportFragmentManager(), "CropDialogFragment");
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback and bitmap live only in fields, not in the arguments bundle, so keeping the
        // instance is what carries them across a configuration change.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.crop_dialog, container, false);
        mCropView = view.findViewById(R.id.cropView);
        mCropView.setImageBitmap(bitmap);
        loadingView = view.findViewById(R.id.loadingView);
        // Hidden until a save starts; OnSaveCrop shows it and hides it again.
        loadingView.setVisibility(View.GONE);
        RecyclerView ratios = view.findViewById(R.id.rvRatio);
        ratios.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        AspectRatioPreviewAdapter adapter = new AspectRatioPreviewAdapter();
        // Ratio taps come back to onNewAspectRatioSelected.
        adapter.listener = this;
        ratios.setAdapter(adapter);
        view.findViewById(R.id.imgSave).setOnClickListener(new SaveCropListener(this));
        view.findViewById(R.id.imgClose).setOnClickListener(new CancelCropListener(this));
        view.findViewById(R.id.rotate).setOnClickListener(new RotateCropListener(this));
        view.findViewById(R.id.hFlip).setOnClickListener(new FlipHorizontalListener(this));
        view.findViewById(R.id.vFlip).setOnClickListener(new FlipVerticalListener(this));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Done in onStart, once the dialog's window exists; MATCH_PARENT in both directions
            // makes it a full-screen page.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }
    }

    /** The 10:10 entry is the free frame; any other is a fixed ratio. */
    @Override
    public void onNewAspectRatioSelected(AspectRatio model) {
        if (model.getWidth() == 10 && model.getHeight() == 10) {
            mCropView.setFreeRatio();
        } else {
            // Any other pair, such as 16 and 9, locks the frame to that width-to-height
            // proportion.
            mCropView.setCustomRatio(model.getWidth(), model.getHeight());
        }
    }

    /** Cuts the frame out on a background thread, then hands it back and closes. */
    public class OnSaveCrop extends AsyncTask<Void, Void, Bitmap> {
        @Override
        public void onPreExecute() {
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public Bitmap doInBackground(Void... voids) {
            // Runs off the UI thread; its result reaches onPostExecute back on the UI thread.
            return mCropView.getCroppedBitmap();
        }

        @Override
        public void onPostExecute(Bitmap cropped) {
            loadingView.setVisibility(View.GONE);
            // The callback gets the bitmap before dismiss, while the fragment is still attached.
            onCropPhoto.finishCrop(cropped);
            dismiss();
        }
    }
}
