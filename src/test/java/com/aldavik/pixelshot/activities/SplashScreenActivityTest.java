/*
 * Runs the splash screen and follows the screens it starts. On a first run the splash passes
 * through the three intro screens to the main screen and records that the intro is done. When that
 * flag is already set, it goes straight to the main screen. The two helpers wait for the splash to
 * start a screen after its background request, and step through an intro screen.
 */
package com.aldavik.pixelshot.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.aldavik.pixelshot.PixelShotApp;
import com.pixelshot.photovideoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    /** Lets the main looper and the config request's thread run until the splash starts a screen. */
    static Intent waitForNextScreen() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // 200 rounds of 100 ms looper time plus a 20 ms real sleep, about 4 s of real waiting. The
        // helper returns null when nothing starts, which the callers' assertNotNull catches.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            // idleFor only advances the looper's clock, so a real sleep gives the request thread
            // time to finish and post its result.
            Thread.sleep(20);
        }
        return null;
    }

    /**
     * Builds the given screen from the intent the previous screen sent, clicks its tvNext, and
     * requires that the screen finishes. Returns the intent that screen started, so the calls can
     * be chained.
     */
    static Intent clickNext(Class<? extends Activity> type, Intent intent) {
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        activity.findViewById(R.id.tvNext).performClick();
        // Runs whatever the click posted to the main looper before the finish and the start are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstRunPassesTheThreeIntroScreensToMain() throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals("Version 2.4", splash.versionTextView.getText().toString());
        Intent next = waitForNextScreen();
        assertNotNull(next);
        assertEquals(FeatureOneActivity.class.getName(), next.getComponent().getClassName());
        next = clickNext(FeatureOneActivity.class, next);
        assertEquals(FeatureTwoActivity.class.getName(), next.getComponent().getClassName());
        next = clickNext(FeatureTwoActivity.class, next);
        assertEquals(FeatureThreeActivity.class.getName(), next.getComponent().getClassName());
        next = clickNext(FeatureThreeActivity.class, next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The flag is set once the last intro screen hands over to the main screen.
        assertTrue(PixelShotApp.getInstance().preferenceStore.prefs.getBoolean("isIntroDone", false));
        // The inventory came back empty from the absent store: premium stays false.
        assertEquals(Boolean.FALSE, PixelShotApp.getInstance().isPremium());
    }

    @Test
    public void laterRunGoesStraightToMain() throws Exception {
        // Committed before the splash is built, so the splash sees a later run from the start.
        PixelShotApp.getInstance().preferenceStore.editor.putBoolean("isIntroDone", true).commit();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent next = waitForNextScreen();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
