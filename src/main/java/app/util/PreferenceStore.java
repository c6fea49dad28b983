/*
 * Holds the app's default shared preferences and one editor created up front. Edits made through
 * that editor take effect only when a caller commits or applies them.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * A simple utility class for storing preferences.
 */
public class PreferenceStore {

    public final SharedPreferences prefs;
    public final SharedPreferences.Editor editor;

    /**
     * The annotation silences the lint check for an edit() that is never committed here.
     */
    @SuppressLint("CommitPrefEdits")
    public PreferenceStore(Context context) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.editor = prefs.edit();
    }

}
