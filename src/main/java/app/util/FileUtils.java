/*
 * Static helpers that the screens call directly; the only state they share is the temp folder read
 * from AppCacheHolder. The two folder getters create their folder one level deep when it is
 * missing, and return its absolute path ending in the separator, so callers append a file name
 * directly. getPath and isNetworkAvailable turn every lookup failure into null or false.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.pixelshot.photovideoeditor.R;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

/**
 * Network state, the click animation of the home buttons, the file path behind a content URI, deleting a
 * folder tree, and the download and template folders.
 */
public final class FileUtils {
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService may yield null; that case and having no active network both count as
        // offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** A short press-down and release of the view. */
    public static void animateClick(View view) {
        // Scales down to 95% in 80 ms, then the end action scales back to full size in another 80
        // ms, 160 ms in all.
        view.animate().scaleX(0.95f).scaleY(0.95f).setDuration(80)
                .withEndAction(() -> view.animate().scaleX(1f).scaleY(1f).setDuration(80).start()).start();
    }

    /** The file path of a file: URI, or of a media-store content: URI; null when there is none. */
    public static String getPath(Context context, Uri uri) {
        // file: URIs already carry the path; only other schemes go to the content resolver.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Asks only for the DATA column and reads the first row. Try-with-resources closes the
        // cursor on every path, including the early return.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static final boolean deleteRecursive(File file) {
        Intrinsics.checkNotNullParameter(file, "file");
        // Children are deleted first because a directory can only be deleted once it is empty. The
        // first failure stops the walk and returns false, leaving the rest in place. An unreadable
        // directory (list() returns null) goes straight to its own delete.
        if (file.isDirectory()) {
            String[] list = file.list();
            if (list != null) {
                for (String str : list) {
                    if (!deleteRecursive(new File(file, str))) {
                        return false;
                    }
                }
            }
        }
        return file.delete();
    }

    public static final String getDownloadDirectory(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        File tempDir = AppCacheHolder.tempDir;
        if (!tempDir.exists()) {
            // mkdir makes one level only, so tempDir's parent has to exist already.
            tempDir.mkdir();
        }
        File file = new File(tempDir.getAbsoluteFile(), activity.getString(R.string.download_directory));
        if (!file.exists()) {
            file.mkdir();
        }
        String str = file.getAbsolutePath() + File.separator;
        Intrinsics.checkNotNullExpressionValue(str, "stringBuilder2.toString()");
        return str;
    }

    public static final String getTemplateDirectory(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Context applicationContext = activity.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "activity.applicationContext");
        File filesDir = applicationContext.getFilesDir();
        Intrinsics.checkNotNullExpressionValue(filesDir, "activity.applicationContext.filesDir");
        StringBuilder builder = new StringBuilder().append(filesDir.getAbsolutePath());
        builder.append(File.separator);
        builder.append(activity.getString(R.string.template_zip));
        // The folder sits under the app's internal files directory and is named by a string
        // resource.
        File file = new File(builder.toString());
        if (!file.exists()) {
            file.mkdir();
        }
        String str = file.getAbsolutePath() + File.separator;
        Intrinsics.checkNotNullExpressionValue(str, "stringBuilder2.toString()");
        return str;
    }
}
