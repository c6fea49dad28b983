/*
 * Checks the premium purchase screen and the active-plan screen under Robolectric with no billing
 * store answering. The tests cover the default plan and its highlight colours, moving the
 * selection between the monthly, yearly and lifetime plans, and the terms link. They also check
 * that starting a purchase, restoring or loading the active plan all end without the user becoming
 * premium. Each test builds a fresh screen and idles the main looper so that posted setup has run
 * before the checks.
 */
package com.aldavik.pixelshot.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.aldavik.pixelshot.PixelShotApp;
import com.pixelshot.photovideoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PixelShotPremiumActivityTest {
    /**
     * Text colour of the chosen plan's labels; GRAY marks the plans not chosen.
     */
    private static final int BLACK = 0xFF000000;
    private static final int GRAY = 0xFF9E9E9E;

    private PixelShotPremiumActivity open() {
        PixelShotPremiumActivity premium = Robolectric.buildActivity(PixelShotPremiumActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return premium;
    }

    @Test
    public void opensWithThePlansAndMonthlyPicked() {
        PixelShotPremiumActivity premium = open();
        assertEquals("plan_monthly", premium.selectedPlan);
        assertEquals(BLACK, premium.monthlyPlanLabel.getCurrentTextColor());
        assertEquals(GRAY, premium.yearlyPlanLabel.getCurrentTextColor());
        assertEquals(6, premium.bannerList.getAdapter().getItemCount());
        TextView details = premium.findViewById(R.id.tvPremiumDetail);
        ClickableSpan[] terms = ((Spanned) details.getText()).getSpans(0, details.getText().length(), ClickableSpan.class);
        // 543 - 529 = 14, the length of "Terms of Usage", so this pins where that phrase sits in
        // the detail text; the first clickable span is taken as its link.
        assertEquals("Terms of Usage", details.getText().subSequence(529, 543).toString());
        terms[0].onClick(details);
        // The link opens a view intent whose data is about:blank.
        assertEquals("about:blank", shadowOf(premium).getNextStartedActivity().getDataString());
        // No store answers: the inventory comes back empty and nobody is premium.
        assertFalse(PixelShotApp.getInstance().isPremium());
    }

    @Test
    public void pickingEachPlanMovesTheSelection() {
        PixelShotPremiumActivity premium = open();
        premium.yearlyPlanButton.performClick();
        assertEquals("plan_yearly", premium.selectedPlan);
        assertEquals(BLACK, premium.yearlyPlanPrice.getCurrentTextColor());
        assertEquals(GRAY, premium.monthlyPlanLabel.getCurrentTextColor());
        premium.lifeTimePlanButton.performClick();
        assertEquals("plan_lifetime", premium.selectedPlan);
        assertEquals(BLACK, premium.lifeTimePlanLabel.getCurrentTextColor());
        assertEquals(GRAY, premium.yearlyPlanPrice.getCurrentTextColor());
        // The start button's text follows the plan: lifetime asks to get started, while monthly
        // offers the free trial.
        assertEquals(premium.getString(R.string.get_started), premium.selectedPlanTime.getText().toString());
        premium.monthlyPlanButton.performClick();
        assertEquals("plan_monthly", premium.selectedPlan);
        assertEquals(premium.getString(R.string.start_3_days_free_trial), premium.selectedPlanTime.getText().toString());
    }

    @Test
    public void startWithNoStoreEndsInTheCodesOwnErrorAndStaysUnpaid() {
        PixelShotPremiumActivity premium = open();
        for (int id : new int[]{R.id.btnMonthlyPlan, R.id.btnYearlyPlan, R.id.btnLifeTimePlan}) {
            premium.findViewById(id).performClick();
            // Cleared before each press so the toast checked is the one this press made, not one
            // left over from the plan before.
            ShadowToast.reset();
            premium.findViewById(R.id.btnStartTrial).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(premium.getString(R.string.something_wrong), ShadowToast.getTextOfLatestToast());
        }
        assertFalse(PixelShotApp.getInstance().isPremium());
    }

    @Test
    public void restoreWithNoPlanSaysNoActive() {
        PixelShotPremiumActivity premium = open();
        premium.findViewById(R.id.tvRestorePlan).performClick();
        // With nothing owned, restore shows the no_active toast and the screen stays open.
        assertEquals(premium.getString(R.string.no_active), ShadowToast.getTextOfLatestToast());
        assertFalse(premium.isFinishing());
    }

    @Test
    public void closeFinishes() {
        PixelShotPremiumActivity premium = open();
        premium.findViewById(R.id.ivClose).performClick();
        assertTrue(premium.isFinishing());
    }

    @Test
    public void activePlanScreenShowsNoPlanWithoutAStoreAndCloses() {
        // Premium is set true first, so the false read below shows that the screen itself cleared
        // it.
        PixelShotApp.getInstance().preferenceStore.editor.putBoolean("isPremium", true).commit();
        ActivePremiumActivity active = Robolectric.buildActivity(ActivePremiumActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(active.getString(R.string.no_active), active.subscriptionText.getText().toString());
        // The inventory owns no plan, so ActivePremiumLoadListener stores premium as false.
        assertFalse(PixelShotApp.getInstance().isPremium());
        active.findViewById(R.id.ivClose).performClick();
        assertTrue(active.isFinishing());
    }
}
