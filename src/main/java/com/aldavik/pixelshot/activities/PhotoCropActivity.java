package com.aldavik.pixelshot.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.aldavik.pixelshot.PixelShotApp;
import com.aldavik.pixelshot.models.GetCatTemplateResponse;
import com.google.android.material.button.MaterialButton;
import com.pixelshot.photovideoeditor.R;
import com.theartofdev.edmodo.cropper.CropImageView;

import f.b.c.h_2;

import j.c.a.q.j.c;
import j.h.e.i_2;

import ads.manager.AppManager;
import app.callback.Notifier;
import app.support.AppUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import m.p.b.e_2;

/**
 * Lets the user crop the image whose path arrives in the imagePathPassIntent extra. The cropped
 * image is passed on as JPEG bytes to the screen chosen by PixelShotApp.checkFrom.
 */
public final class PhotoCropActivity extends h_2 implements View.OnClickListener {
    public CropImageView cropImageView;
    public Bitmap scaledBitmap;
    public String imagePath;
    public MaterialButton btnNext;
    public AppCompatTextView tvFreeCrop, tv1by1Crop, tv9by16Crop, tv16by9Crop,
            tv3by4Crop, tv4by3Crop, tv2by3Crop, tv3by2Crop;
    public AppCompatImageView ivBack;

    public String bannerPhoto, downloadedTempPath;
    public Integer templatePosition, bannerPosition;
    public ArrayList<GetCatTemplateResponse.Category> templateCategories = new ArrayList<>();
    public LinearLayout llLoaderLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photocrop);

        // All extras are read in one try block, so if parsing templateData throws, the four fields
        // below are never assigned and stay null. The error is only printed and the screen still
        // opens.
        try {
            templateCategories = (ArrayList) new i_2().c(getIntent().getStringExtra("templateData"), new TemplateCategoryListType().getType());
            // A missing position extra reads as 0, not null. Null comes only from a null intent.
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

        imagePath = getIntent().getStringExtra("imagePathPassIntent");
        cropImageView = findViewById(R.id.cropImageView);
        // This is posted so it runs after layout, when getWidth and getHeight give the measured
        // size. Run earlier, they would be 0, and the scaled bitmap would get a zero size.
        cropImageView.post(new Runnable() {
            @Override
            public void run() {
                llLoaderLayout.setVisibility(View.VISIBLE);
                j.c.a.h_2 requestBuilder = j.c.a.b.f(getApplicationContext())
                        .h()
                        .F(imagePath);

                // load the image as a bitmap into a custom target on the main thread executor
                requestBuilder
                        .C(new c() {
                            @Override
                            public void b(Object resource, j.c.a.q.k.b transition) {
                                Bitmap bitmap = (Bitmap) resource;
                                int width = cropImageView.getWidth();
                                int height = cropImageView.getHeight();
                                int bitmapWidth = bitmap.getWidth();
                                int bitmapHeight = bitmap.getHeight();
                                // fit the bitmap inside the crop view while keeping its aspect ratio
                                if (bitmapWidth >= bitmapHeight) {
                                    int scaledHeight = bitmapHeight * width / bitmapWidth;
                                    if (scaledHeight > height) {
                                        width = width * height / scaledHeight;
                                    } else {
                                        height = scaledHeight;
                                    }
                                } else {
                                    int scaledWidth = bitmapWidth * height / bitmapHeight;
                                    if (scaledWidth > width) {
                                        height = height * width / scaledWidth;
                                    } else {
                                        width = scaledWidth;
                                    }
                                }
                                // The crop view holds this display-sized copy, so crop results are
                                // in scaled pixels, not in the resolution of the source file.
                                scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                                cropImageView.setImageBitmap(scaledBitmap);
                                // The loader is hidden only here. The placeholder callback below
                                // leaves it as it is.
                                llLoaderLayout.setVisibility(View.GONE);
                            }

                            @Override
                            public void e(Drawable placeholder) {
                            }
                        }, null, requestBuilder, j.c.a.s.e_2.a);
            }
        });
        cropImageView.setOnCropImageCompleteListener(new CropImageView.OnCropImageCompleteListener() {
            @Override
            public final void onCropImageComplete(CropImageView cropView, final CropImageView.CropResult cropResult) {
                // Navigation happens only inside onNotify, so nothing moves on until that callback
                // runs.
                AppUtils.showInterstitialAd(AppManager.instance, PhotoCropActivity.this,
                        new Notifier() {
                            @Override
                            public void onNotify() {
                                String from = PixelShotApp.checkFrom;

                                // If checkFrom matches none of the three strings, nothing happens
                                // and this screen stays open.
                                if (e_2.a(from, getString(R.string.check_from_template))) {
                                    Bitmap croppedBitmap = cropResult.a;
                                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                    croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                                    byte[] cropImage = stream.toByteArray();

                                    Intent intent = new Intent(getApplicationContext(), ManualBGRemoveActivity.class);
                                    // The template list is serialized again so the next screen
                                    // receives it under the same key this one read.
                                    intent.putExtra("templateData", new i_2().g(templateCategories));
                                    intent.putExtra("templatePosition", templatePosition);
                                    // Only the template path forwards downloadedTempPath. The
                                    // background path below sends bannerPhoto and bannerPosition
                                    // instead.
                                    intent.putExtra("downloadedTempPath", downloadedTempPath);
                                    intent.putExtra("cropImage", cropImage);
                                    startActivity(intent);
                                    // The crop screen is closed, so going back from the next
                                    // screen skips it.
                                    finish();
                                } else if (e_2.a(from, getString(R.string.check_from_background))) {
                                    Bitmap croppedBitmap = cropResult.a;
                                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                    croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                                    byte[] cropImage = stream.toByteArray();

                                    Intent intent = new Intent(getApplicationContext(), ManualBGRemoveActivity.class);
                                    intent.putExtra("templateData", new i_2().g(templateCategories));
                                    intent.putExtra("templatePosition", templatePosition);
                                    intent.putExtra("bannerPhoto", bannerPhoto);
                                    intent.putExtra("bannerPosition", bannerPosition);
                                    intent.putExtra("cropImage", cropImage);
                                    startActivity(intent);
                                    finish();
                                } else if (e_2.a(from, getString(R.string.check_from_dslr))) {
                                    Bitmap croppedBitmap = cropResult.a;
                                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                    croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                                    byte[] cropImage = stream.toByteArray();

                                    // The DSLR path forwards only the image bytes, with no
                                    // template data.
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
        // A null view becomes a null id, which matches no branch, so the click is ignored.
        Integer id = view != null ? view.getId() : null;

        if (id != null && id == R.id.ivBack) {
            finish();
        } else if (id != null && id == R.id.btnNext) {
            // The result arrives later through the listener set in onCreate, not as a return value
            // here.
            cropImageView.getCroppedImageAsync();
        } else if (id != null && id == R.id.tvFreeCrop) {
            // reset the ratio and let the crop window be resized freely
            cropImageView.b.setAspectRatioX(1);
            cropImageView.b.setAspectRatioY(1);
            cropImageView.setFixedAspectRatio(false);
            // Every option is cleared before the tapped one is marked, so exactly one ratio shows
            // as selected.
            resetCropButtons();
            tvFreeCrop.setBackgroundResource(R.drawable.custom_text_selected);
        } else if (id != null && id == R.id.tv1by1Crop) {
            // lock the crop window to the chosen aspect ratio
            cropImageView.e(1, 1);
            resetCropButtons();
            tv1by1Crop.setBackgroundResource(R.drawable.custom_text_selected);
        } else if (id != null && id == R.id.tv9by16Crop) {
            cropImageView.e(9, 16);
            resetCropButtons();
            tv9by16Crop.setBackgroundResource(R.drawable.custom_text_selected);
        } else if (id != null && id == R.id.tv16by9Crop) {
            cropImageView.e(16, 9);
            resetCropButtons();
            tv16by9Crop.setBackgroundResource(R.drawable.custom_text_selected);
        } else if (id != null && id == R.id.tv3by4Crop) {
            cropImageView.e(3, 4);
            resetCropButtons();
            tv3by4Crop.setBackgroundResource(R.drawable.custom_text_selected);
        } else if (id != null && id == R.id.tv4by3Crop) {
            cropImageView.e(4, 3);
            resetCropButtons();
            tv4by3Crop.setBackgroundResource(R.drawable.custom_text_selected);
        } else if (id != null && id == R.id.tv2by3Crop) {
            cropImageView.e(2, 3);
            resetCropButtons();
            tv2by3Crop.setBackgroundResource(R.drawable.custom_text_selected);
        } else if (id != null && id == R.id.tv3by2Crop) {
            cropImageView.e(3, 2);
            resetCropButtons();
            tv3by2Crop.setBackgroundResource(R.drawable.custom_text_selected);
        }
    }

    /**
     * Marks every ratio option as unselected. Callers then mark the chosen one.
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
