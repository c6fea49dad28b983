/*
 * Shows an image, passed by path in the launching intent, in a crop view and lets the user crop it
 * freely or at one of seven fixed aspect ratios. Pressing Next crops the image asynchronously and
 * then shows an interstitial ad. Only after the ad closes is the crop encoded as JPEG and sent on
 * as a byte array to the next screen. That screen is chosen by the static `PixelShotApp.checkFrom`
 * value. Template and banner extras read in `onCreate` sit in fields until that hand-off, which
 * forwards them unchanged.
 */
package com.aldavik.pixelshot.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.aldavik.pixelshot.PixelShotApp;
import com.aldavik.pixelshot.models.GetCatBackgroundResponse;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.pixelshot.photovideoeditor.R;
import com.theartofdev.edmodo.cropper.CropImageView;

import ads.manager.AppManager;
import app.callback.AdClosedListener;
import app.support.AppUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/**
 * Handles every tap itself through `onClick`. The crop-complete callback is wired once in
 * `onCreate`.
 */
public final class PhotoCropActivity extends AppCompatActivity implements View.OnClickListener {
    public CropImageView cropImageView;
    /**
     * The view-fitted copy of the loaded image. Because it is what the crop view holds, the
     * cropped result is at most the crop view's size, not the source resolution.
     */
    public Bitmap scaledBitmap;
    public String imagePath;
    public MaterialButton btnNext;
    public AppCompatTextView tvFreeCrop, tv1by1Crop, tv9by16Crop, tv16by9Crop,
            tv3by4Crop, tv4by3Crop, tv2by3Crop, tv3by2Crop;
    public AppCompatImageView ivBack;

    /**
     * Forwarded untouched: `downloadedTempPath` only in the template branch, and `bannerPhoto`
     * only in the background branch.
     */
    public String bannerPhoto, downloadedTempPath;
    /**
     * Boxed so they can be null. They stay null if reading the extras fails before they are
     * assigned.
     */
    public Integer templatePosition, bannerPosition;
    public ArrayList<GetCatBackgroundResponse.Category> templateCategories = new ArrayList<>();
    public LinearLayout llLoaderLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photocrop);

        try {
            // All extras sit in one try block, so an exception here, such as malformed JSON, skips
            // the remaining reads and leaves those fields null.
            templateCategories = (ArrayList) new Gson().fromJson(getIntent().getStringExtra("templateData"), new CategoryListTypeToken().getType());
            // `getIntExtra` falls back to 0 when the extra is absent.
            templatePosition = getIntent() != null ? getIntent().getIntExtra("templatePosition", 0) : null;
            bannerPosition = getIntent() != null ? getIntent().getIntExtra("bannerPosition", 0) : null;
            bannerPhoto = getIntent() != null ? getIntent().getStringExtra("bannerPhoto") : null;
            downloadedTempPath = getIntent() != null ? getIntent().getStringExtra("downloadedTempPath") : null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        llLoaderLayout = findViewById(R.id.llLoaderLayout);
        ivBack = findViewById(R.id.ivBack);
        btnNext = findViewById(R.id.btnNext);
        tvFreeCrop = findViewById(R.id.tvFreeCrop);
        tv1by1Crop = findViewById(R.id.tv1by1Crop);
        tv9by16Crop = findViewById(R.id.tv9by16Crop);
        tv16by9Crop = findViewById(R.id.tv16by9Crop);
        tv3by4Crop = findViewById(R.id.tv3by4Crop);
        tv4by3Crop = findViewById(R.id.tv4by3Crop);
        tv2by3Crop = findViewById(R.id.tv2by3Crop);
        tv3by2Crop = findViewById(R.id.tv3by2Crop);

        ivBack.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        tvFreeCrop.setOnClickListener(this);
        tv1by1Crop.setOnClickListener(this);
        tv9by16Crop.setOnClickListener(this);
        tv16by9Crop.setOnClickListener(this);
        tv3by4Crop.setOnClickListener(this);
        tv4by3Crop.setOnClickListener(this);
        tv2by3Crop.setOnClickListener(this);
        tv3by2Crop.setOnClickListener(this);

        // Read outside the try block. Glide is handed this value as is when the view is laid out.
        imagePath = getIntent().getStringExtra("imagePathPassIntent");
        cropImageView = findViewById(R.id.cropImageView);
        // Posting delays the load until the view has been laid out, so `getWidth` and `getHeight`
        // below return real sizes rather than 0.
        cropImageView.post(new Runnable() {
            @Override
            public void run() {
                // The loader is hidden only in `onResourceReady`, so it stays visible until a
                // bitmap arrives.
                llLoaderLayout.setVisibility(View.VISIBLE);
                // Using the application context ties the Glide request to the app's lifecycle
                // rather than this activity's.
                RequestBuilder<Bitmap> requestBuilder = Glide.with(getApplicationContext())
                        .asBitmap()
                        .load(imagePath);

                // load the image as a bitmap into a custom target on the main thread executor
                requestBuilder
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                Bitmap bitmap = (Bitmap) resource;
                                int width = cropImageView.getWidth();
                                int height = cropImageView.getHeight();
                                int bitmapWidth = bitmap.getWidth();
                                int bitmapHeight = bitmap.getHeight();
                                // fit the bitmap inside the crop view while keeping its aspect ratio
                                if (bitmapWidth >= bitmapHeight) {
                                    // Multiplying before dividing keeps integer division from
                                    // truncating the ratio to 0 or 1. Any remaining fraction of a
                                    // pixel is dropped.
                                    int scaledHeight = bitmapHeight * width / bitmapWidth;
                                    // Too tall for the view, so height becomes the limit and width
                                    // shrinks instead. Example with a 1080x600 view and a
                                    // 4000x3000 bitmap: 810 > 600, so width = 1080*600/810 = 800,
                                    // giving 800x600.
                                    if (scaledHeight > height) {
                                        width = width * height / scaledHeight;
                                    } else {
                                        height = scaledHeight;
                                    }
                                } else {
                                    int scaledWidth = bitmapWidth * height / bitmapHeight;
                                    // Mirror of the landscape case. A portrait bitmap that would
                                    // be too wide is bounded by width, and its height shrinks to
                                    // match.
                                    if (scaledWidth > width) {
                                        height = height * width / scaledWidth;
                                    } else {
                                        width = scaledWidth;
                                    }
                                }
                                // The `true` filter flag requests bilinear filtering, which
                                // smooths the resample when downscaling a large photo.
                                scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                                cropImageView.setImageBitmap(scaledBitmap);
                                llLoaderLayout.setVisibility(View.GONE);
                            }

                            // Required by `CustomTarget` and left empty, so nothing on screen
                            // changes when Glide clears this request.
                            @Override
                            public void onLoadCleared(Drawable placeholder) {
                            }
                        });
            }
        });
        // Fires after `getCroppedImageAsync` from the Next button has finished cropping in the
        // background.
        cropImageView.setOnCropImageCompleteListener(new CropImageView.OnCropImageCompleteListener() {
            @Override
            public final void onCropImageComplete(CropImageView cropView, final CropImageView.CropResult cropResult) {
                // Navigation happens only inside onAdClosed, so nothing moves on until that callback
                // runs.
                AppUtils.showInterstitialAd(AppManager.interstitialPlacement, PhotoCropActivity.this,
                        new AdClosedListener() {
                            @Override
                            public void onAdClosed() {
                                // If this matches none of the three strings compared below, the ad
                                // closes and nothing else happens: no navigation, and the activity
                                // stays open.
                                String from = PixelShotApp.checkFrom;

                                // `Intrinsics.areEqual` is a null-safe equality check, so a null
                                // `checkFrom` simply falls through every branch.
                                if (Intrinsics.areEqual(from, getString(R.string.check_from_template))) {
                                    Bitmap croppedBitmap = cropResult.getBitmap();
                                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                    // Encoding to JPEG at quality 80 turns the bitmap into bytes
                                    // that fit in an intent extra. JPEG stores no alpha channel,
                                    // so any transparency is lost.
                                    croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                                    byte[] cropImage = stream.toByteArray();

                                    Intent intent = new Intent(getApplicationContext(), ManualBGRemoveActivity.class);
                                    // Re-serialising the parsed list gives the next screen the
                                    // same JSON form this screen received in "templateData".
                                    intent.putExtra("templateData", new Gson().toJson(templateCategories));
                                    // Passing the boxed `Integer` selects the `Serializable`
                                    // overload of `putExtra`, so a null value is forwarded as
                                    // null.
                                    intent.putExtra("templatePosition", templatePosition);
                                    intent.putExtra("downloadedTempPath", downloadedTempPath);
                                    intent.putExtra("cropImage", cropImage);
                                    startActivity(intent);
                                    // Finishing here means pressing back on the next screen skips
                                    // this crop screen.
                                    finish();
                                } else if (Intrinsics.areEqual(from, getString(R.string.check_from_background))) {
                                    Bitmap croppedBitmap = cropResult.getBitmap();
                                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                    croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                                    byte[] cropImage = stream.toByteArray();

                                    // The background branch targets the same screen as the
                                    // template branch but sends the banner photo and position in
                                    // place of `downloadedTempPath`.
                                    Intent intent = new Intent(getApplicationContext(), ManualBGRemoveActivity.class);
                                    intent.putExtra("templateData", new Gson().toJson(templateCategories));
                                    intent.putExtra("templatePosition", templatePosition);
                                    intent.putExtra("bannerPhoto", bannerPhoto);
                                    intent.putExtra("bannerPosition", bannerPosition);
                                    intent.putExtra("cropImage", cropImage);
                                    startActivity(intent);
                                    finish();
                                } else if (Intrinsics.areEqual(from, getString(R.string.check_from_dslr))) {
                                    Bitmap croppedBitmap = cropResult.getBitmap();
                                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                    croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                                    byte[] cropImage = stream.toByteArray();

                                    // The DSLR screen receives only the cropped bytes. None of the
                                    // template or banner fields are forwarded.
                                    Intent intent = new Intent(getApplicationContext(), DSLRBlurEffectActivity.class);
                                    intent.putExtra("cropImage", cropImage);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        });
            }
        });
    }

    @Override
    public void onClick(View view) {
        // A null view yields a null id, so no branch below matches and the tap is ignored.
        Integer id = view != null ? view.getId() : null;

        if (id != null && id == R.id.ivBack) {
            finish();
        } else if (id != null && id == R.id.btnNext) {
            // Returns immediately. The crop result reaches the listener registered in `onCreate`,
            // which drives the ad and navigation.
            cropImageView.getCroppedImageAsync();
        } else if (id != null && id == R.id.tvFreeCrop) {
            // reset the ratio and let the crop window be resized freely
            cropImageView.clearAspectRatio();
            // Clearing every ratio background first leaves exactly one highlighted: the one set on
            // the next line.
            resetCropButtons();
            tvFreeCrop.setBackgroundResource(R.drawable.custom_text_selected);
        } else if (id != null && id == R.id.tv1by1Crop) {
            // lock the crop window to the chosen aspect ratio
            cropImageView.setAspectRatio(1, 1);
            resetCropButtons();
            tv1by1Crop.setBackgroundResource(R.drawable.custom_text_selected);
        } else if (id != null && id == R.id.tv9by16Crop) {
            // The ratio is width to height, so 9:16 is a portrait frame and 16:9 a landscape one.
            cropImageView.setAspectRatio(9, 16);
            resetCropButtons();
            tv9by16Crop.setBackgroundResource(R.drawable.custom_text_selected);
        } else if (id != null && id == R.id.tv16by9Crop) {
            cropImageView.setAspectRatio(16, 9);
            resetCropButtons();
            tv16by9Crop.setBackgroundResource(R.drawable.custom_text_selected);
        } else if (id != null && id == R.id.tv3by4Crop) {
            cropImageView.setAspectRatio(3, 4);
            resetCropButtons();
            tv3by4Crop.setBackgroundResource(R.drawable.custom_text_selected);
        } else if (id != null && id == R.id.tv4by3Crop) {
            cropImageView.setAspectRatio(4, 3);
            resetCropButtons();
            tv4by3Crop.setBackgroundResource(R.drawable.custom_text_selected);
        } else if (id != null && id == R.id.tv2by3Crop) {
            cropImageView.setAspectRatio(2, 3);
            resetCropButtons();
            tv2by3Crop.setBackgroundResource(R.drawable.custom_text_selected);
        } else if (id != null && id == R.id.tv3by2Crop) {
            cropImageView.setAspectRatio(3, 2);
            resetCropButtons();
            tv3by2Crop.setBackgroundResource(R.drawable.custom_text_selected);
        }
    }

    /**
     * Resets all eight ratio labels to the unselected background. `onClick` relies on it before
     * marking the newly chosen one, so a new ratio button must be added here too.
     */
    public final void resetCropButtons() {
        tvFreeCrop.setBackgroundResource(R.drawable.custom_text_unselected);
        tv1by1Crop.setBackgroundResource(R.drawable.custom_text_unselected);
        tv9by16Crop.setBackgroundResource(R.drawable.custom_text_unselected);
        tv16by9Crop.setBackgroundResource(R.drawable.custom_text_unselected);
        tv3by4Crop.setBackgroundResource(R.drawable.custom_text_unselected);
        tv4by3Crop.setBackgroundResource(R.drawable.custom_text_unselected);
        tv2by3Crop.setBackgroundResource(R.drawable.custom_text_unselected);
        tv3by2Crop.setBackgroundResource(R.drawable.custom_text_unselected);
    }
}
