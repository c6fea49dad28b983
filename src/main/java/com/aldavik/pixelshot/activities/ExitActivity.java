/*
 * Finishes straight away on creation, leaving no app screen open.
 */
package com.aldavik.pixelshot.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Reached after the exit confirmation's interstitial: it closes the app's task.
 */
public final class ExitActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Closes this and every activity below it that shares its affinity.
        finishAffinity();
    }
}
