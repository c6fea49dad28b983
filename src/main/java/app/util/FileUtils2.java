package app.util;

import android.app.Activity;
import android.content.Context;

import com.pixelshot.photovideoeditor.R;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class FileUtils2 {
    public static final boolean deleteRecursive(File file) {
        Intrinsics.checkNotNullParameter(file, "file");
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
        File file = new File(builder.toString());
        if (!file.exists()) {
            file.mkdir();
        }
        String str = file.getAbsolutePath() + File.separator;
        Intrinsics.checkNotNullExpressionValue(str, "stringBuilder2.toString()");
        return str;
    }
}
