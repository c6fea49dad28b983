package app.util;

import android.app.Activity;
import android.content.Context;

import com.pixelshot.photovideoeditor.R;

import java.io.File;

import m.p.b.e_2;

public final class FileUtils2 {
    public static final boolean deleteRecursive(File file) {
        e_2.e(file, "file");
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
        e_2.e(activity, "activity");
        File tempDir = AppCacheHolder.tempDir;
        if (!tempDir.exists()) {
            tempDir.mkdir();
        }
        File file = new File(tempDir.getAbsoluteFile(), activity.getString(R.string.download_directory));
        if (!file.exists()) {
            file.mkdir();
        }
        String str = file.getAbsolutePath() + File.separator;
        e_2.d(str, "stringBuilder2.toString()");
        return str;
    }

    public static final String getTemplateDirectory(Activity activity) {
        e_2.e(activity, "activity");
        Context applicationContext = activity.getApplicationContext();
        e_2.d(applicationContext, "activity.applicationContext");
        File filesDir = applicationContext.getFilesDir();
        e_2.d(filesDir, "activity.applicationContext.filesDir");
        StringBuilder builder = j.b.b.a.a.t(filesDir.getAbsolutePath());
        builder.append(File.separator);
        builder.append(activity.getString(R.string.template_zip));
        File file = new File(builder.toString());
        if (!file.exists()) {
            file.mkdir();
        }
        String str = file.getAbsolutePath() + File.separator;
        e_2.d(str, "stringBuilder2.toString()");
        return str;
    }
}
