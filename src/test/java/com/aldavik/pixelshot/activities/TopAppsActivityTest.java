/*
 * Checks that the more-apps screen builds one list row for each entry in the AppManage more-apps
 * list, and that tapping a row starts a view intent for the Play Store page of that row's package.
 */
package com.aldavik.pixelshot.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.pesonal.adsdk.AppManage;
import com.pesonal.adsdk.MoreAppItem;
import com.pixelshot.photovideoeditor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TopAppsActivityTest {
    @After
    public void tearDown() {
        // Empties the list this test filled, so its two entries don't carry into a later test
        // through the instance that getInstance returns.
        AppManage.getInstance(RuntimeEnvironment.getApplication())._MoreAppData.clear();
    }

    @Test
    public void listsTheMoreAppsAndATapOpensTheStorePage() {
        AppManage.getInstance(RuntimeEnvironment.getApplication())._MoreAppData.add(new MoreAppItem("One", "", "com.example.one"));
        AppManage.getInstance(RuntimeEnvironment.getApplication())._MoreAppData.add(new MoreAppItem("Two", "", "com.example.two"));
        TopAppsActivity activity = Robolectric.buildActivity(TopAppsActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lvMoreApps);
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is the second entry added, so its row must show "Two", and its click must use
        // com.example.two.
        android.view.View row = list.getAdapter().getView(1, null, list);
        assertEquals("Two", ((TextView) row.findViewById(R.id.tvMoreAppName)).getText().toString());
        row.performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.two",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
