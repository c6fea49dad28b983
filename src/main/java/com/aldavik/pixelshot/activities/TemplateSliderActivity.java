/*
 * Shows one category's templates and applies the one on screen. A template already unzipped into
 * its folder is reused directly; otherwise DownloadTask fetches its zip. isDownloading,
 * downloadProgress and downloadDialog live on the activity so the task and the dialog's cancel
 * button share them. downloadedPath, set here or by the download chain, is what onActivityResult
 * passes on with the picked photo.
 */
package com.aldavik.pixelshot.activities;

import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.aldavik.pixelshot.PixelShotApp;
import com.aldavik.pixelshot.models.GetCatBackgroundResponse;
import com.google.gson.Gson;
import com.pixelshot.photovideoeditor.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import ads.manager.AppManager;
import app.adapters.SliderAdapter;
import app.callbacks.TemplateDownloadCallback;
import app.support.AppUtils;
import app.util.CoroutineAsyncTask;
import app.util.FileUtils;

/**
 * Pages through the templates of one category, starting at the tapped one. "Use" downloads the
 * template's zip (once; an extracted folder is reused), unzips it and opens the photo picker; the
 * picked photo goes on to PhotoCropActivity.
 */
public final class TemplateSliderActivity extends CatalogSliderActivity {
    /** False once the user cancels the running download (the task stops reading). */
    public boolean isDownloading = true;
    public SeekBar downloadProgress;
    public String downloadedPath;
    public AlertDialog downloadDialog;

    public TemplateSliderActivity() {
        super(1101);
    }

    @Override
    protected int layoutRes() {
        return R.layout.activity_templateslider;
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        // Built over the inherited banners list, the same list onClick indexes by viewPager's
        // current item.
        return new SliderAdapter(this, banners);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ivBack) {
            finish();
        } else if (id == R.id.btnApply && !banners.isEmpty()) {
            GetCatBackgroundResponse.Banner banner = banners.get(viewPager.getCurrentItem());
            // One name, built from the banner id through a string resource, names both the
            // downloaded zip and the extracted folder, so each id maps to one cached entry.
            String folderName = getString(R.string.arg_template, String.valueOf(banner.getId()));
            File destDirectory = new File(FileUtils.getTemplateDirectory(this) + folderName + File.separator);
            if (destDirectory.exists()) {
                // Extracted before: no new download.
                downloadedPath = destDirectory.getAbsoluteFile().toString();
                openPicker();
            } else if (FileUtils.isNetworkAvailable(this)) {
                // The zip goes to the download directory under that name; destDirectory is only
                // passed along for TemplateDownloadCallback to unzip into.
                new DownloadTask(this, banner, new File(FileUtils.getDownloadDirectory(this) + folderName), destDirectory).execute();
            } else {
                Toast.makeText(this, getString(R.string.required_internet_template), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a pick started with pickRequestCode that returns a Uri goes on; a cancelled pick
        // leaves the screen as it is.
        if (requestCode == pickRequestCode && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Intent intent = new Intent(getApplicationContext(), PhotoCropActivity.class);
            // The Uri is turned into a file path here, since PhotoCropActivity is handed a path
            // string.
            intent.putExtra("imagePathPassIntent", FileUtils.getPath(this, data.getData()));
            // The whole category list travels as JSON; templatePosition and downloadedPath tell
            // the next screen which template and where its files are.
            intent.putExtra("templateData", new Gson().toJson(categories));
            intent.putExtra("templatePosition", templatePosition);
            intent.putExtra("downloadedTempPath", downloadedPath);
            // Marks the flow as coming from a template for screens that read
            // PixelShotApp.checkFrom.
            PixelShotApp.checkFrom = getString(R.string.check_from_template);
            startActivity(intent);
        }
    }

    /**
     * Downloads the banner's zip into outputFile with a progress dialog, then hands over to
     * TemplateDownloadCallback (after the interstitial), which unzips it into downloadedFile.
     */
    public static final class DownloadTask extends CoroutineAsyncTask<Integer, Integer, String> {
        public final TemplateSliderActivity activity;
        public final GetCatBackgroundResponse.Banner banner;
        /**
         * Where the zip is written; removed again if reading or writing throws.
         */
        public final File outputFile;
        /**
         * The extraction target, only carried here for the callback.
         */
        public final File downloadedFile;

        public DownloadTask(TemplateSliderActivity activity, GetCatBackgroundResponse.Banner banner, File outputFile, File downloadedFile) {
            this.activity = activity;
            this.banner = banner;
            this.outputFile = outputFile;
            this.downloadedFile = downloadedFile;
        }

        @Override
        public void onPreExecute() {
            // The dialog is built in onPreExecute, on the UI thread, and stored on the activity so
            // onProgressUpdate and the cancel button can reach it.
            View view = activity.getLayoutInflater().inflate(R.layout.dialog_template_download, null, false);
            activity.downloadProgress = view.findViewById(R.id.sbDownload);
            activity.downloadProgress.setProgress(0);
            activity.downloadProgress.setEnabled(false);
            // Cancel only clears the flag and closes the dialog; the loop in doInBackground
            // notices the flag at its next chunk and stops reading.
            view.findViewById(R.id.btnCancel).setOnClickListener(v -> {
                activity.isDownloading = false;
                activity.downloadDialog.dismiss();
            });
            // Not cancelable, so back or an outside tap cannot close it; only the cancel button
            // does.
            activity.downloadDialog = new AlertDialog.Builder(activity).setView(view).setCancelable(false).create();
            activity.downloadDialog.show();
        }

        @Override
        public String doInBackground(Integer... params) {
            try {
                URL url = new URL(banner.getBanner());
                // Read through an 8192-byte buffered stream, 1024 bytes at a time.
                InputStream inputStream = new BufferedInputStream(url.openStream(), 8192);
                OutputStream outputStream = new FileOutputStream(outputFile);
                byte[] data = new byte[1024];
                long downloadedBytes = 0;
                int count;
                while ((count = inputStream.read(data)) != -1) {
                    // Checked before each write, so after a cancel the chunk just read is dropped.
                    if (!activity.isDownloading) {
                        break;
                    }
                    downloadedBytes += count;
                    Integer totalBytes = banner.getBannerSize();
                    // Progress is only published when the banner reports a positive size; the long
                    // product avoids overflow, e.g. 512000 of 1024000 bytes gives 512000 * 100 /
                    // 1024000 = 50.
                    if (totalBytes != null && totalBytes > 0) {
                        publishProgress((int) (downloadedBytes * 100 / totalBytes));
                    }
                    outputStream.write(data, 0, count);
                }
                outputStream.flush();
                outputStream.close();
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                // A download cut short is deleted, so it is not unzipped as if complete.
                outputFile.delete();
            }
            return "";
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            // Capped at 100 in case more bytes arrive than getBannerSize reported.
            activity.downloadProgress.setProgress(Math.min(values[0], 100));
        }

        @Override
        public void onPostExecute(String result) {
            // The interstitial comes first; TemplateDownloadCallback is given this task so it can
            // reach activity, outputFile and downloadedFile.
            AppUtils.showInterstitialAd(AppManager.interstitialPlacement, activity, new TemplateDownloadCallback(this));
        }
    }
}
