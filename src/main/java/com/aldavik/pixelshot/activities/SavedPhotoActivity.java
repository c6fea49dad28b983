/*
 * Shows an image the editor has just saved, with buttons to share it, open other editing features
 * or follow a promoted app. onCreate binds the views, loads the image named by the "saveImagePath"
 * extra and picks one random entry from AppManage's more-app list, while onResume reloads three
 * unlock flags from the preference store. onClick either shares the image through a FileProvider
 * URI or, for a locked feature, sets PixelShotApp.lockFeature and opens the lock dialog; unlocked
 * features show an interstitial whose NavigationAction opens the next screen. The dialog's video
 * reward stores the flag named by lockFeature, and the fields pick it up only when onResume runs
 * again.
 */
package com.aldavik.pixelshot.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.FileProvider;

import com.aldavik.pixelshot.PixelShotApp;
import com.pixelshot.photovideoeditor.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.pesonal.adsdk.MoreAppItem;
import com.pesonal.adsdk.AppManage;
import app.callback.RewardListener;
import app.callbacks.SavedPhotoLoadListener;
import app.util.FileUtils;
import app.util.PreferenceStore;
import app.support.ViewTintHelper;

import app.support.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import kotlin.jvm.internal.Intrinsics;

/**
 * Acts as the one click listener for every button bound in onCreate, and onClick tells the buttons
 * apart by view id.
 */
public final class SavedPhotoActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Assigned only in onCreate. There, each use is preceded by a check that throws and names the
     * field if it is still null.
     */
    public AppCompatImageView ivSavedImage, ivBack, ivCreation, ivMoreShare, ivFacebook, ivWhatsApp, ivInstagram;
    public LinearLayout btnMagicPhoto, btnAutoCut, btnBestApp, btnDslrEffect, btnCollageMaker;
    public AppCompatTextView tvBestAppName;
    /**
     * The loader view plays the loading animation. The icon view receives the promoted app's icon,
     * or is hidden when the more-app list is empty.
     */
    public AppCompatImageView ivBestAppIcon, ivBestAppLoader;
    /**
     * Built in onCreate from the "saveImagePath" extra and used by every share path to obtain a
     * FileProvider URI. String.valueOf turns a missing extra into the text "null", so a File
     * object is created even then.
     */
    public File savedImageFile;
    /**
     * Read from the boolean extra "checkCreationRoot" and left null when the launch intent has no
     * extras. Only true makes back finish this screen and hides the creation shortcut; null and
     * false behave the same.
     */
    public Boolean fromCreationRoot;
    /**
     * Shared with NavigationAction position 2, which starts the image chooser. onActivityResult
     * acts only on results that carry this code.
     */
    public final int pickImageRequestCode = 10002;
    public RelativeLayout rlAdLayout;
    /**
     * Read once in onCreate. True hides rlAdLayout; any other value shows it.
     */
    public Boolean isPremium = false;

    /**
     * Start as false and are replaced on every onResume from the stored keys. onClick opens the
     * lock dialog only when a flag equals false, so if the preference store is null the flag
     * becomes null and the button takes the ad-and-navigate path instead.
     */
    public Boolean isBgChangeUnlocked = false, isCollageUnlocked = false, isDslrUnlocked = false;
    /**
     * Replaced each time showLockDialog runs. The button listeners read this field at click time,
     * so they act on the dialog built most recently.
     */
    public AlertDialog lockDialog;
    /**
     * Replaced in onCreate by AppManage's list. When the list is empty, the best-app card shows a
     * placeholder and its button does nothing.
     */
    public List<? extends MoreAppItem> moreAppList = new ArrayList();

    /**
     * Drawn once in onCreate in the range 0 to size minus 1 and reused by the best-app click, so
     * the store page that opens matches the name and icon on screen. For example, with 4 apps it
     * is 0, 1, 2 or 3.
     */
    public int randomAppIndex;

    /**
     * Builds the lock dialog from dialog_lockfeature and shows it. The dialog is not cancelable,
     * so only its three buttons close it, and each of them dismisses it first. The watch-video
     * button plays a rewarded ad, then stores true under the key for the feature named in
     * PixelShotApp.lockFeature, which onClick sets before calling this method.
     */
    public final void showLockDialog(final Activity activity) {
        MaterialAlertDialogBuilder alertBuilderSubscribe = new MaterialAlertDialogBuilder(activity);
        View viewSubscribe = getLayoutInflater().inflate(R.layout.dialog_lockfeature, null, false);
        TextView tvSubscribeNow = viewSubscribe.findViewById(R.id.tvSubscribeNow);
        TextView tvWatchVideo = viewSubscribe.findViewById(R.id.tvWatchVideo);
        ImageView ivClose = viewSubscribe.findViewById(R.id.ivClose);

        alertBuilderSubscribe.setView(viewSubscribe);
        alertBuilderSubscribe.setCancelable(false);
        // create() builds the dialog without showing it, so the window feature and background can
        // still be applied before show().
        lockDialog = alertBuilderSubscribe.create();
        // If requesting the window feature fails, the exception is only printed, and the dialog is
        // still styled and shown.
        try {
            lockDialog.requestWindowFeature(1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Dialog styledDialog = lockDialog;
        if (styledDialog != null) {
            Window window = styledDialog.getWindow();
            if (window != null) {
                ViewTintHelper.applyWindowBackground(0, window);
            }
        }

        // The dialog is shown before its button listeners are attached. Both steps run in this one
        // main-thread call, so no click can be handled in between.
        Dialog dialogToShow = lockDialog;
        if (dialogToShow != null) {
            dialogToShow.show();
        }

        // Close only dismisses the dialog. lockFeature keeps its value until another locked button
        // overwrites it.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AppCompatDialog currentDialog = SavedPhotoActivity.this.lockDialog;
                if (currentDialog != null) {
                    currentDialog.dismiss();
                }

            }
        });
        tvSubscribeNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AppCompatDialog currentDialog = SavedPhotoActivity.this.lockDialog;
                if (currentDialog != null) {
                    currentDialog.dismiss();
                }

                // The premium screen opens after the dialog is gone. Nothing is unlocked on this
                // path.
                SavedPhotoActivity.this.startActivity(new Intent(SavedPhotoActivity.this.getApplicationContext(), PixelShotPremiumActivity.class));
            }
        });
        // The dialog is dismissed before the ad is requested, so it is gone whatever the ad helper
        // then does.
        tvWatchVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AppCompatDialog currentDialog = SavedPhotoActivity.this.lockDialog;
                if (currentDialog != null) {
                    currentDialog.dismiss();
                }

                AppUtils.showAdWithCallback(SavedPhotoActivity.this, new RewardListener() {
                    @Override
                    public final void onReward(boolean isShown, boolean isRewarded) {
                        // Either flag from the ad helper counts, so an ad that was shown but not
                        // rewarded still unlocks the feature. If both are false, nothing is
                        // stored.
                        if (isRewarded || isShown) {
                            // Unlock the feature that opened the lock dialog
                            if (Intrinsics.areEqual(PixelShotApp.lockFeature, SavedPhotoActivity.this.getString(R.string.check_lock_bg_change))) {
                                // Each branch stores true under the key onResume reads for that
                                // feature. If lockFeature matches none of the three strings,
                                // nothing is written.
                                PreferenceStore bgChangePrefs = ((PixelShotApp.AppAccessor) null).getInstance().preferenceStore;
                                if (bgChangePrefs != null) {
                                    bgChangePrefs.editor.remove("isUnLockBGChange");
                                    bgChangePrefs.editor.putBoolean("isUnLockBGChange",true);
                                    bgChangePrefs.editor.apply();
                                }
                            } else if (Intrinsics.areEqual(PixelShotApp.lockFeature, SavedPhotoActivity.this.getString(R.string.check_lock_collage))) {
                                PreferenceStore collagePrefs = ((PixelShotApp.AppAccessor) null).getInstance().preferenceStore;
                                if (collagePrefs != null) {
                                    collagePrefs.editor.remove("isUnLockCollage");
                                    collagePrefs.editor.putBoolean("isUnLockCollage",true);
                                    collagePrefs.editor.apply();
                                }
                            } else if (Intrinsics.areEqual(PixelShotApp.lockFeature, SavedPhotoActivity.this.getString(R.string.check_lock_dslr))) {
                                PreferenceStore dslrPrefs = ((PixelShotApp.AppAccessor) null).getInstance().preferenceStore;
                                if (dslrPrefs != null) {
                                    dslrPrefs.editor.remove("isUnLockdslr");
                                    dslrPrefs.editor.putBoolean("isUnLockdslr",true);
                                    dslrPrefs.editor.apply();
                                }
                            }
                        }


                    }
                });
            }
        });
    }

    /**
     * Sends the saved image to a single target app. Both SDK branches build the same intent: a
     * FileProvider URI for savedImageFile, the share message, and setPackage(packageName). From
     * API 24 on, the read-URI grant flag is also added. Any exception thrown while building the
     * URI or starting the activity is caught and may lead to a toast.
     */
    public final void shareToPackage(String packageName) {
        if (Build.VERSION.SDK_INT < 24) {
            try {
                StringBuilder authorityBuilder = new StringBuilder();
                Context appContext = this.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(appContext, "applicationContext");
                Uri imageUri = null;

                // The authority is the application package name followed by the share_provider
                // string. getUriForFile throws when the authority or the file path does not match
                // the app's FileProvider setup, and that exception lands in the catch below.
                StringBuilder authority = authorityBuilder.append(appContext.getPackageName()).append(this.getString(R.string.share_provider));

                if (this.savedImageFile != null) {
                    imageUri = FileProvider.getUriForFile(this.getApplicationContext(), authority.toString(),
                            this.savedImageFile);
                }

                // The action, the stream extra key and the MIME type are read from string
                // resources rather than Intent constants. Only EXTRA_TEXT uses the platform
                // constant.
                Intent shareIntent = new Intent(this.getString(R.string.action_sent));
                StringBuilder extraStream = new StringBuilder();
                String shareMessage = this.getString(R.string.share_photo_message_with_link);
                // The text is the share_photo_message_with_link string followed directly by
                // "com.pixelshot.photovideoeditor", with no separator added here.
                StringBuilder messageWithLink = extraStream.append(shareMessage).append("com.pixelshot.photovideoeditor");
                String message = messageWithLink.toString();
                // setPackage limits the intent to one app, so startActivity throws
                // ActivityNotFoundException when that app is not installed instead of offering
                // other apps.
                shareIntent.putExtra(this.getString(R.string.extra_stream), imageUri).setPackage(packageName).putExtra(Intent.EXTRA_TEXT, message).setType(this.getString(R.string.for_image));
                this.startActivity(shareIntent);
            } catch (Exception e) {
                // Only the first match string found inside packageName produces a toast, checked
                // in the order facebook_match, whatsapp_match, instagram_match. For example, a
                // package containing facebook_match gets facebook_no_install and the other checks
                // are skipped. A name that matches none of them fails silently.
                String matchText = this.getString(R.string.facebook_match);
                Intrinsics.checkNotNullExpressionValue(matchText, "getString(R.string.facebook_match)");
                if (packageName.contains(matchText)) {
                    Toast.makeText(this.getApplicationContext(), this.getString(R.string.facebook_no_install), Toast.LENGTH_SHORT).show();
                } else {
                    matchText = this.getString(R.string.whatsapp_match);
                    Intrinsics.checkNotNullExpressionValue(matchText, "getString(R.string.whatsapp_match)");
                    if (packageName.contains(matchText)) {
                        Toast.makeText(this.getApplicationContext(), this.getString(R.string.whatsapp_no_install), Toast.LENGTH_SHORT).show();
                    } else {
                        matchText = this.getString(R.string.instagram_match);
                        Intrinsics.checkNotNullExpressionValue(matchText, "getString(R.string.instagram_match)");
                        if (packageName.contains(matchText)) {
                            Toast.makeText(this.getApplicationContext(), this.getString(R.string.instagram_no_install), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        } else {
            // Same steps as the branch above.
            try {

                StringBuilder authorityBuilder = new StringBuilder();

                Context appContext = this.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(appContext, "applicationContext");
                Uri imageUri = null;

                StringBuilder authority = authorityBuilder.append(appContext.getPackageName()).append(this.getString(R.string.share_provider));

                if (this.savedImageFile != null) {
                    imageUri = FileProvider.getUriForFile(this.getApplicationContext(), authority.toString(),
                            this.savedImageFile);
                }

                Intent shareIntent = new Intent(this.getString(R.string.action_sent));
                StringBuilder extraStream = new StringBuilder();
                String shareMessage = this.getString(R.string.share_photo_message_with_link);
                StringBuilder messageWithLink = extraStream.append(shareMessage).append("com.pixelshot.photovideoeditor");
                String message = messageWithLink.toString();
                // Without the read-URI grant the receiving app cannot
                // open the content URI.
                shareIntent.putExtra(this.getString(R.string.extra_stream), imageUri).setPackage(packageName).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION).putExtra(Intent.EXTRA_TEXT, message).setType(this.getString(R.string.for_image));
                this.startActivity(shareIntent);
            } catch (Exception e) {
                // Same toast selection as in the branch for older SDKs.
                String matchText = this.getString(R.string.facebook_match);
                Intrinsics.checkNotNullExpressionValue(matchText, "getString(R.string.facebook_match)");
                if (packageName.contains(matchText)) {
                    Toast.makeText(this.getApplicationContext(), this.getString(R.string.facebook_no_install), Toast.LENGTH_SHORT).show();
                } else {
                    matchText = this.getString(R.string.whatsapp_match);
                    Intrinsics.checkNotNullExpressionValue(matchText, "getString(R.string.whatsapp_match)");
                    if (packageName.contains(matchText)) {
                        Toast.makeText(this.getApplicationContext(), this.getString(R.string.whatsapp_no_install), Toast.LENGTH_SHORT).show();
                    } else {
                        matchText = this.getString(R.string.instagram_match);
                        Intrinsics.checkNotNullExpressionValue(matchText, "getString(R.string.instagram_match)");
                        if (packageName.contains(matchText)) {
                            Toast.makeText(this.getApplicationContext(), this.getString(R.string.instagram_no_install), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored.
        if (resultCode == RESULT_OK && requestCode == this.pickImageRequestCode) {
            Intent cropIntent = new Intent(this.getApplicationContext(), PhotoCropActivity.class);
            // imagePath stays null when the result has no data or no URI, or when
            // FileUtils.getPath returns null. The crop screen is started in every case, with
            // whatever value the path has.
            String imagePath = null;

            if (data != null) {
                Uri imageUri = data.getData();
                if (imageUri != null) {
                    imagePath = FileUtils.getPath(this, imageUri);
                }
            }

            this.startActivity(cropIntent.putExtra("imagePathPassIntent", imagePath));
            // The crop activity is created on the main thread only after this callback returns, so
            // checkFrom is already set when that screen starts. In the code shown, this request
            // code is reached only through the DSLR effect button, which is why check_from_dslr is
            // recorded.
            PixelShotApp.checkFrom = this.getString(R.string.check_from_dslr);
        }

    }

    @Override
    public void onBackPressed() {
        // Only a true fromCreationRoot finishes this screen. Otherwise MainActivity is started on
        // top and this activity stays in the back stack. super.onBackPressed is never called.
        if (Intrinsics.areEqual(this.fromCreationRoot, true)) {
            this.finish();
        } else {
            Intent mainIntent = new Intent(this, MainActivity.class);
            this.startActivity(mainIntent);
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_savedphoto);
        isPremium = (((PixelShotApp.AppAccessor) null).getInstance().isPremium());
        // The native ad is requested whatever the premium state. Only the visibility of rlAdLayout
        // below depends on isPremium.
        AppUtils.showNativeAd(this, (LinearLayout) this.findViewById(R.id.llNativeContainer), (TextView) this.findViewById(R.id.txtNoSpace));
        View foundView = this.findViewById(R.id.rlAdLayout);
        Intrinsics.checkNotNullExpressionValue(foundView, "findViewById(R.id.rlAdLayout)");
        this.rlAdLayout = (RelativeLayout) foundView;
        if (Intrinsics.areEqual(isPremium, true)) {
            RelativeLayout adLayout = this.rlAdLayout;
            if (adLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("rlAdLayout");
                throw null;
            }

            adLayout.setVisibility(View.GONE);
        } else {
            RelativeLayout adLayout = this.rlAdLayout;
            if (adLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("rlAdLayout");
                throw null;
            }

            adLayout.setVisibility(View.VISIBLE);
        }
        // Each view is looked up, and clickable ones are then given this activity as their
        // listener. checkNotNullExpressionValue throws as soon as an id is missing from
        // activity_savedphoto, before the field is assigned.
        foundView = this.findViewById(R.id.ivSavedImage);
        Intrinsics.checkNotNullExpressionValue(foundView, "findViewById(R.id.ivSavedImage)");
        this.ivSavedImage = (AppCompatImageView) foundView;
        foundView = this.findViewById(R.id.ivBack);
        Intrinsics.checkNotNullExpressionValue(foundView, "findViewById(R.id.ivBack)");
        this.ivBack = (AppCompatImageView) foundView;
        foundView = this.findViewById(R.id.ivCreation);
        Intrinsics.checkNotNullExpressionValue(foundView, "findViewById(R.id.ivCreation)");
        this.ivCreation = (AppCompatImageView) foundView;
        View targetView = this.ivBack;
        if (targetView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivBack");
            throw null;
        } else {
            targetView.setOnClickListener(this);
            targetView = this.ivCreation;
            if (targetView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ivCreation");
                throw null;
            } else {
                targetView.setOnClickListener(this);
                foundView = this.findViewById(R.id.ivFacebook);
                Intrinsics.checkNotNullExpressionValue(foundView, "findViewById(R.id.ivFacebook)");
                this.ivFacebook = (AppCompatImageView) foundView;
                targetView = this.findViewById(R.id.ivWhatsApp);
                Intrinsics.checkNotNullExpressionValue(targetView, "findViewById(R.id.ivWhatsApp)");
                this.ivWhatsApp = (AppCompatImageView) targetView;
                targetView = this.findViewById(R.id.ivInstagram);
                Intrinsics.checkNotNullExpressionValue(targetView, "findViewById(R.id.ivInstagram)");
                this.ivInstagram = (AppCompatImageView) targetView;
                targetView = this.findViewById(R.id.ivMoreShare);
                Intrinsics.checkNotNullExpressionValue(targetView, "findViewById(R.id.ivMoreShare)");
                this.ivMoreShare = (AppCompatImageView) targetView;
                targetView = this.ivFacebook;
                if (targetView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ivFacebook");
                    throw null;
                } else {
                    targetView.setOnClickListener(this);
                    targetView = this.ivWhatsApp;
                    if (targetView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("ivWhatsApp");
                        throw null;
                    } else {
                        targetView.setOnClickListener(this);
                        targetView = this.ivInstagram;
                        if (targetView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("ivInstagram");
                            throw null;
                        } else {
                            targetView.setOnClickListener(this);
                            targetView = this.ivMoreShare;
                            if (targetView == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("ivMoreShare");
                                throw null;
                            } else {
                                targetView.setOnClickListener(this);
                                // The five feature buttons are bound the same way, and all of them
                                // route to onClick.
                                foundView = this.findViewById(R.id.btnMagicPhoto);
                                Intrinsics.checkNotNullExpressionValue(foundView, "findViewById(R.id.btnMagicPhoto)");
                                this.btnMagicPhoto = (LinearLayout) foundView;
                                targetView = this.findViewById(R.id.btnAutoCut);
                                Intrinsics.checkNotNullExpressionValue(targetView, "findViewById(R.id.btnAutoCut)");
                                this.btnAutoCut = (LinearLayout) targetView;
                                targetView = this.findViewById(R.id.btnBestApp);
                                Intrinsics.checkNotNullExpressionValue(targetView, "findViewById(R.id.btnBestApp)");
                                this.btnBestApp = (LinearLayout) targetView;
                                targetView = this.findViewById(R.id.btnDSLREffect);
                                Intrinsics.checkNotNullExpressionValue(targetView, "findViewById(R.id.btnDSLREffect)");
                                this.btnDslrEffect = (LinearLayout) targetView;
                                targetView = this.findViewById(R.id.btnCollageMaker);
                                Intrinsics.checkNotNullExpressionValue(targetView, "findViewById(R.id.btnCollageMaker)");
                                this.btnCollageMaker = (LinearLayout) targetView;
                                targetView = this.btnMagicPhoto;
                                if (targetView == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("btnMagicPhoto");
                                    throw null;
                                } else {
                                    targetView.setOnClickListener(this);
                                    targetView = this.btnAutoCut;
                                    if (targetView == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("btnAutoCut");
                                        throw null;
                                    } else {
                                        targetView.setOnClickListener(this);
                                        targetView = this.btnBestApp;
                                        if (targetView == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("btnBestApp");
                                            throw null;
                                        } else {
                                            targetView.setOnClickListener(this);
                                            targetView = this.btnDslrEffect;
                                            if (targetView == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("btnDSLREffect");
                                                throw null;
                                            } else {
                                                targetView.setOnClickListener(this);
                                                targetView = this.btnCollageMaker;
                                                if (targetView == null) {
                                                    Intrinsics.throwUninitializedPropertyAccessException("btnCollageMaker");
                                                    throw null;
                                                } else {
                                                    targetView.setOnClickListener(this);
                                                    foundView = this.findViewById(R.id.ivBestAppLoader);
                                                    Intrinsics.checkNotNullExpressionValue(foundView, "findViewById(R.id.ivBestAppLoader)");
                                                    this.ivBestAppLoader = (AppCompatImageView) foundView;
                                                    foundView = this.findViewById(R.id.ivBestAppIcon);
                                                    Intrinsics.checkNotNullExpressionValue(foundView, "findViewById(R.id.ivBestAppIcon)");
                                                    this.ivBestAppIcon = (AppCompatImageView) foundView;
                                                    foundView = this.findViewById(R.id.tvBestAppName);
                                                    Intrinsics.checkNotNullExpressionValue(foundView, "findViewById(R.id.tvBestAppName)");
                                                    this.tvBestAppName = (AppCompatTextView) foundView;
                                                    Intent launchIntent = this.getIntent();
                                                    Intrinsics.checkNotNullExpressionValue(launchIntent, "intent");
                                                    Bundle extras = launchIntent.getExtras();
                                                    Boolean creationRoot = null;
                                                    // With no extras, String.valueOf yields "null", so
                                                    // the File and the Glide request below are built
                                                    // from that text.
                                                    String imagePath = String.valueOf(extras != null ? extras.getString("saveImagePath") : null);
                                                    savedImageFile = new File(imagePath);
                                                    String absolutePath;
                                                    if (savedImageFile != null) {
                                                        absolutePath = savedImageFile.getAbsolutePath();
                                                    } else {
                                                        absolutePath = null;
                                                    }

                                                    // Using the application context ties the Glide
                                                    // request to the application rather than to this
                                                    // activity's lifecycle.
                                                    RequestManager glideRequests = Glide.with(this.getApplicationContext());
                                                    RequestBuilder<Drawable> requestBuilder = glideRequests.load(absolutePath);
                                                    targetView = this.ivSavedImage;
                                                    if (targetView == null) {
                                                        Intrinsics.throwUninitializedPropertyAccessException("ivSavedImage");
                                                        throw null;
                                                    } else {
                                                        requestBuilder.into((ImageView) targetView);
                                                        launchIntent = this.getIntent();
                                                        Intrinsics.checkNotNullExpressionValue(launchIntent, "intent");
                                                        // The extras are read again here. getBoolean returns
                                                        // false when the key is missing, and creationRoot
                                                        // stays null only when there are no extras at all.
                                                        Bundle rootExtras = launchIntent.getExtras();
                                                        if (rootExtras != null) {
                                                            creationRoot = rootExtras.getBoolean("checkCreationRoot");
                                                        }

                                                        fromCreationRoot = creationRoot;
                                                        // Coming from the creation screen hides the creation
                                                        // shortcut; in that case onBackPressed simply
                                                        // finishes.
                                                        if (Intrinsics.areEqual(this.fromCreationRoot, true)) {
                                                            ImageView creationButton = this.ivCreation;
                                                            if (creationButton == null) {
                                                                Intrinsics.throwUninitializedPropertyAccessException("ivCreation");
                                                                throw null;
                                                            } else {
                                                                creationButton.setVisibility(View.GONE);
                                                            }
                                                        } else {
                                                            ImageView creationButton = this.ivCreation;
                                                            if (creationButton == null) {
                                                                Intrinsics.throwUninitializedPropertyAccessException("ivCreation");
                                                                throw null;
                                                            } else {
                                                                creationButton.setVisibility(View.VISIBLE);
                                                            }
                                                        }
                                                        // AppManage's more-app data decides what the
                                                        // best-app card shows. With a non-empty list, one
                                                        // random entry supplies the name and icon; for
                                                        // example, with 3 entries randomAppIndex is 0, 1 or
                                                        // 2.
                                                        AppManage appManage = AppManage.getInstance(this);
                                                        Intrinsics.checkNotNullExpressionValue(appManage, "AppManage.getInstance(this)");
                                                        List<MoreAppItem> moreApps = appManage.get_MoreAppData();
                                                        Intrinsics.checkNotNullExpressionValue(moreApps, "AppManage.getInstance(this)._MoreAppData");
                                                        // The field is replaced before the empty check, so
                                                        // onClick later works on the same list the card was
                                                        // built from.
                                                        moreAppList = moreApps;
                                                        if (!moreAppList.isEmpty()) {
                                                            int appCount = moreAppList.size();
                                                            randomAppIndex = (new Random()).nextInt(appCount);
                                                            // The loading animation plays in the loader view
                                                            // while the icon loads separately into
                                                            // ivBestAppIcon. SavedPhotoLoadListener is handed this
                                                            // activity.
                                                            requestBuilder = (Glide.with(this.getApplicationContext())
                                                                    .load(R.drawable.loadinggif));
                                                            targetView = this.ivBestAppLoader;
                                                            if (targetView == null) {
                                                                Intrinsics.throwUninitializedPropertyAccessException("ivBestAppLoader");
                                                                throw null;
                                                            } else {
                                                                requestBuilder.into((ImageView) targetView);
                                                                TextView appNameView = this.tvBestAppName;
                                                                if (appNameView == null) {
                                                                    Intrinsics.throwUninitializedPropertyAccessException("tvBestAppName");
                                                                    throw null;
                                                                } else {
                                                                    // The name and the icon both come from entry
                                                                    // randomAppIndex, the same entry onClick uses for
                                                                    // the store link.
                                                                    appNameView.setText(moreAppList.get(randomAppIndex).appName);
                                                                    requestBuilder = Glide.with(this.getApplicationContext())
                                                                            .load(moreAppList.get(randomAppIndex).iconUrl)
                                                                            .listener(new SavedPhotoLoadListener(this));
                                                                    targetView = this.ivBestAppIcon;
                                                                    if (targetView == null) {
                                                                        Intrinsics.throwUninitializedPropertyAccessException("ivBestAppIcon");
                                                                        throw null;
                                                                    } else {
                                                                        requestBuilder.into((ImageView) targetView);
                                                                    }
                                                                }
                                                            }
                                                        } else {
                                                            // With an empty list the icon is hidden, the loader
                                                            // plays the loading animation and the name shows the
                                                            // ads string. onClick checks the list first, so
                                                            // tapping the card then does nothing.
                                                            ImageView bestAppView = this.ivBestAppIcon;
                                                            if (bestAppView == null) {
                                                                Intrinsics.throwUninitializedPropertyAccessException("ivBestAppIcon");
                                                                throw null;
                                                            } else {
                                                                bestAppView.setVisibility(View.GONE);
                                                                bestAppView = this.ivBestAppLoader;
                                                                if (bestAppView == null) {
                                                                    Intrinsics.throwUninitializedPropertyAccessException("ivBestAppLoader");
                                                                    throw null;
                                                                } else {
                                                                    bestAppView.setVisibility(View.VISIBLE);
                                                                    requestBuilder = Glide.with(this.getApplicationContext()).load(R.drawable.loadinggif);
                                                                    targetView = this.ivBestAppLoader;
                                                                    if (targetView == null) {
                                                                        Intrinsics.throwUninitializedPropertyAccessException("ivBestAppLoader");
                                                                        throw null;
                                                                    } else {
                                                                        requestBuilder.into((ImageView) targetView);

                                                                        TextView appNameText = this.tvBestAppName;
                                                                        if (appNameText == null) {
                                                                            Intrinsics.throwUninitializedPropertyAccessException("tvBestAppName");
                                                                            throw null;
                                                                        } else {
                                                                            appNameText.setText(getString(R.string.ads));
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Dispatches by view id; a null view gives a null id and matches no branch. The auto cut, DSLR
     * effect and collage buttons each compare their unlock flag with false. False sets lockFeature
     * and opens the lock dialog; any other value shows an interstitial whose NavigationAction
     * opens the screen after the ad.
     */
    @Override
    public void onClick(View view) {
        Uri uri = null;
        Integer viewId;
        if (view != null) {
            viewId = view.getId();
        } else {
            viewId = null;
        }

        if (viewId != null && viewId.intValue() == R.id.ivBack) {
            this.onBackPressed();
        } else if (viewId != null && viewId.intValue() == R.id.ivCreation) {
            // Opens the creation screen without finishing this one.
            this.startActivity(new Intent(this, CreationActivity.class));
        } else if (viewId != null && viewId.intValue() == R.id.ivWhatsApp) {
            // The three social buttons pass a package name from string resources to
            // shareToPackage, which handles a target app that is not installed.
            String whatsAppPackage = this.getString(R.string.whatsapp_share_pack);
            Intrinsics.checkNotNullExpressionValue(whatsAppPackage, "getString(R.string.whatsapp_share_pack)");
            this.shareToPackage(whatsAppPackage);
        } else if (viewId != null && viewId.intValue() == R.id.ivFacebook) {
            String facebookPackage = this.getString(R.string.facebook_share_pack);
            Intrinsics.checkNotNullExpressionValue(facebookPackage, "getString(R.string.facebook_share_pack)");
            this.shareToPackage(facebookPackage);
        } else if (viewId != null && viewId.intValue() == R.id.ivInstagram) {
            String instagramPackage = this.getString(R.string.instagram_share_pack);
            Intrinsics.checkNotNullExpressionValue(instagramPackage, "getString(R.string.instagram_share_pack)");
            this.shareToPackage(instagramPackage);
        } else if (viewId != null && viewId.intValue() == R.id.ivMoreShare) {
            Intent shareIntent;
            // Below API 24 only the image stream is sent, with no text and no grant flag. From 24
            // on, the message and the read-URI grant flag are added. Neither branch catches a
            // failure to start the activity.
            if (Build.VERSION.SDK_INT < 24) {
                StringBuilder authorityBuilder = new StringBuilder();
                Context appContext = this.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(appContext, "applicationContext");
                 uri = null;
                StringBuilder authority = authorityBuilder.append(appContext.getPackageName()).append(this.getString(R.string.share_provider));
                if (this.savedImageFile != null) {
                    uri = FileProvider.getUriForFile(this.getApplicationContext(), authority.toString(), this.savedImageFile);
                }

                // No target package is set, so the platform decides which app receives the intent.
                shareIntent = new Intent(this.getString(R.string.action_sent));
                shareIntent.putExtra(this.getString(R.string.extra_stream), uri)
                        .setType(this.getString(R.string.for_image));
                this.startActivity(shareIntent);
            } else {
                StringBuilder authorityBuilder = new StringBuilder();
                Context appContext = this.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(appContext, "applicationContext");
                uri = null;
                StringBuilder authority = authorityBuilder.append(appContext.getPackageName()).append(this.getString(R.string.share_provider));
                if (this.savedImageFile != null) {
                    uri = FileProvider.getUriForFile(this.getApplicationContext(), authority.toString(), this.savedImageFile);
                }

                Intent sendIntent = new Intent(this.getString(R.string.action_sent));
                StringBuilder extraStream = new StringBuilder();
                String shareMessage = this.getString(R.string.share_photo_message_with_link);
                StringBuilder messageWithLink = extraStream.append(shareMessage).append("com.pixelshot.photovideoeditor");
                String message = messageWithLink.toString();
                sendIntent.putExtra(this.getString(R.string.extra_stream), uri).putExtra(Intent.EXTRA_TEXT, message).setType(this.getString(R.string.for_image)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                this.startActivity(sendIntent);
            }
        } else if (viewId != null && viewId.intValue() == R.id.btnMagicPhoto) {
            // Magic photo has no lock. The interstitial runs first, and NavigationAction 0 opens
            // the template list once the ad closes.
            AppUtils.showInterstitialAd(AppManage.interstitialPlacement,this, new NavigationAction(0, this));
        } else if (viewId != null && viewId.intValue() == R.id.btnAutoCut) {
            // lockFeature must be set before the dialog opens, because the reward callback
            // compares it with the same string to choose which key to store.
            if (Intrinsics.areEqual(isBgChangeUnlocked, false)) {
                PixelShotApp app = ((PixelShotApp.AppAccessor) null).getInstance();
                String message = getString(R.string.check_lock_bg_change);
                Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.check_lock_bg_change)");
                PixelShotApp.lockFeature = message;
                showLockDialog(this);
            } else {
                // When unlocked, NavigationAction 1 opens the background list after the ad.
                AppUtils.showInterstitialAd(AppManage.interstitialPlacement,this, new NavigationAction(1, this));

            }
        } else if (viewId != null && viewId.intValue() == R.id.btnBestApp) {
            // The store link is store_apps_link with the chosen app's packageName appended. If the
            // view intent cannot be started, the exception is only printed.
            if (!moreAppList.isEmpty()) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.store_apps_link) + moreAppList.get(randomAppIndex).packageName));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (viewId != null && viewId.intValue() == R.id.btnDSLREffect) {
            if (Intrinsics.areEqual(isDslrUnlocked, false)) {
                PixelShotApp app = ((PixelShotApp.AppAccessor) null).getInstance();
                String message = getString(R.string.check_lock_dslr);
                Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.check_lock_dslr)");
                // Records the DSLR feature so that a reward in the lock dialog stores
                // isUnLockdslr.
                PixelShotApp.lockFeature = message;
                showLockDialog(this);
            } else {
                // When unlocked, position 2 opens the image chooser, and its result returns to
                // onActivityResult under pickImageRequestCode.
                AppUtils.showInterstitialAd(AppManage.interstitialPlacement,this, new NavigationAction(2, this));
            }
        } else if (viewId != null && viewId.intValue() == R.id.btnCollageMaker) {
            if (Intrinsics.areEqual(isCollageUnlocked, false)) {
                PixelShotApp app = ((PixelShotApp.AppAccessor) null).getInstance();
                String message = getString(R.string.check_lock_collage);
                Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.check_lock_collage)");
                // Records the collage feature so that a reward in the lock dialog stores
                // isUnLockCollage.
                PixelShotApp.lockFeature = message;
                showLockDialog(this);
            } else {
                // When unlocked, position 3 opens the gallery in grid mode after the ad.
                AppUtils.showInterstitialAd(AppManage.interstitialPlacement,this, new NavigationAction(3, this));

            }
        }

    }

    @Override
    public void onResume() {
        // Runs each time this screen comes back to the front, so flags stored by the lock dialog's
        // reward path take effect here rather than at the moment of the reward.
        super.onResume();
        PreferenceStore n2Accessor = (((PixelShotApp.AppAccessor) null).getInstance()).preferenceStore;
        // A missing key reads as false. A null preference store sets the flag to null, which
        // onClick does not treat as locked. The keys match the ones the reward callback writes:
        // isUnLockBGChange for auto cut, isUnLockCollage for collage and isUnLockdslr for DSLR.
        isBgChangeUnlocked = n2Accessor != null ? n2Accessor.prefs.getBoolean("isUnLockBGChange", false) : null;

        n2Accessor = (((PixelShotApp.AppAccessor) null).getInstance()).preferenceStore;
        isCollageUnlocked = n2Accessor != null ? n2Accessor.prefs.getBoolean("isUnLockCollage", false) : null;

        n2Accessor = (((PixelShotApp.AppAccessor) null).getInstance()).preferenceStore;
        isDslrUnlocked = n2Accessor != null ? n2Accessor.prefs.getBoolean("isUnLockdslr", false) : null;
    }
}
