package app.callbacks;

import android.content.Intent;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.callback.AdClosedListener;
import app.util.ZipExtractor;

import java.io.IOException;

import kotlin.io.FilesKt;

import com.aldavik.pixelshot.activities.TemplateSliderActivity;
import com.pixelshot.photovideoeditor.R;

/**
 * Called when a template download finishes.
 */
public final class TemplateDownloadCallback implements AdClosedListener {
    public final TemplateSliderActivity.DownloadTask sliderTask;

    public TemplateDownloadCallback(TemplateSliderActivity.DownloadTask task) {
        this.sliderTask = task;
    }

    @Override
    public final void onAdClosed() {
        // The file exists and a download was in progress: unzip it, delete the archive and open
        // the image picker. The file exists but no download was flagged: only mark it as
        // downloading and reset the UI. No file while downloading: the download failed, and the
        // dialog closes with a message.
        if (this.sliderTask.outputFile.exists() && this.sliderTask.activity.isDownloading) {
            SeekBar seekBar = this.sliderTask.activity.downloadProgress;
            seekBar.setProgress(0);
            try {
                this.sliderTask.activity.downloadedPath = this.sliderTask.downloadedFile.getAbsoluteFile().toString();
                String zipPath = this.sliderTask.outputFile.getAbsolutePath().toString();
                String destPath = this.sliderTask.downloadedFile.getAbsoluteFile().toString();
                // A zip that can't be unzipped goes to the catch below, with no picker.
                if (!ZipExtractor.unzip(zipPath, destPath)) {
                    throw new IOException("The template could not be unzipped");
                }
                this.sliderTask.outputFile.delete();
                AlertDialog downloadDialog = this.sliderTask.activity.downloadDialog;
                if (downloadDialog != null) {
                    downloadDialog.dismiss();
                }
                Intent intent = new Intent(this.sliderTask.activity.getString(R.string.action_pick));
                intent.setType(this.sliderTask.activity.getString(R.string.for_image));
                TemplateSliderActivity sliderActivity = this.sliderTask.activity;
                sliderActivity.startActivityForResult(Intent.createChooser(intent, sliderActivity.getString(R.string.select_picture)), this.sliderTask.activity.pickRequestCode);
            } catch (Exception exception) {
                exception.printStackTrace();
                // No half-made folder is left for a later Apply to take as extracted.
                FilesKt.deleteRecursively(this.sliderTask.downloadedFile);
                this.sliderTask.outputFile.delete();
                failed();
            }
        } else if (this.sliderTask.outputFile.exists()) {
            this.sliderTask.activity.isDownloading = true;
            SeekBar seekBar2 = this.sliderTask.activity.downloadProgress;
            seekBar2.setProgress(0);
            AlertDialog downloadDialog = this.sliderTask.activity.downloadDialog;
            if (downloadDialog != null) {
                downloadDialog.dismiss();
            }
        } else if (this.sliderTask.activity.isDownloading) {
            // The download failed, and its partial zip was deleted.
            failed();
        }
    }

    /** Closes the download dialog and tells the user the template could not be had. */
    private void failed() {
        this.sliderTask.activity.downloadDialog.dismiss();
        Toast.makeText(this.sliderTask.activity, this.sliderTask.activity.getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
    }
}
