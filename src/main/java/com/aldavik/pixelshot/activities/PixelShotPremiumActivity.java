/*
 * Shows a purchase screen that offers three premium plans: monthly and yearly subscriptions and a
 * one-off lifetime product. In onCreate it binds the views, starts a Checkout billing session for
 * this activity and asks for owned purchases and product details of both product types, then
 * preselects the monthly plan. onResume repeats that request with a different callback, so on
 * first launch the inventory is requested twice. Plan highlighting is split between
 * resetPlanSelection, which greys out every plan, and code that then marks one plan as selected.
 * The product and premium fields are static, so their values outlive this activity instance.
 */
package com.aldavik.pixelshot.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.Inventory;
import com.aldavik.pixelshot.PixelShotApp;
import com.aldavik.pixelshot.common.AutoScrollRecyclerView;
import com.pixelshot.photovideoeditor.R;

import app.callbacks.PlanClickListener;
import app.callbacks.PremiumInventoryListener;
import app.callbacks.PremiumScrollResumer;
import app.callbacks.LifetimePlanClickListener;
import app.callbacks.FinishClickListener;
import app.callbacks.PremiumLoadedCallback;
import app.callbacks.MonthlyPlanClickListener;
import app.callbacks.YearlyPlanClickListener;
import app.callbacks.PremiumCheckClickListener;
import app.adapters.BannerAdapter2;
import ads.manager.AppManager;
import app.support.ViewTintHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PixelShotPremiumActivity extends AppCompatActivity {

    /**
     * Subscription SKU ids sent in both inventory requests; the monthly id is repeated as a
     * literal in the price lookup in onCreate.
     */
    public static  final List<String> subscriptionSkus = Arrays.asList(
            "sub_monthly_199",
            "sub_yearly_1199"
    );

    public static final List<String> inAppSkus = Collections.singletonList(
            "prod_lifetime_1499"
    );

    /**
     * Created and started in onCreate; onResume checks it for null before use.
     */
    public ActivityCheckout checkout;

    /**
     * Static, so a product stored by an earlier instance is still visible to a new one before its
     * own inventory arrives.
     */
    public static  Inventory.Product inAppProduct;
    public static  Inventory.Product subsProduct;
    public static boolean isPremium = false;

    /**
     * Public, so the listener objects that receive this activity can reach these views and
     * selectedPlan.
     */
    public RelativeLayout monthlyPlanButton, yearlyPlanButton, lifeTimePlanButton;
    public ImageView monthlyPlanIcon, yearlyPlanIcon, lifeTimePlanIcon;
    public TextView monthlyPlanLabel, yearlyPlanLabel, yearlyPlanPerMonth, lifeTimePlanLabel, realPrice;
    public TextView monthlyPlanPrice, yearlyPlanPrice, lifeTimePlanPrice, selectedPlanTime, selectedPlanPrice;
    public String selectedPlan;
    public AutoScrollRecyclerView bannerList;

    @Override
    public void onBackPressed() {
        // Closes the screen with finish() instead of calling super.
        finish();
    }

    /**
     * Sets all three plans to the unselected look: plain backgrounds, empty icons with resource 0,
     * and grey labels and prices. It leaves realPrice, the selected-plan texts and selectedPlan
     * unchanged, so a caller must highlight one plan afterwards, as onCreate does for monthly.
     */
    public final void resetPlanSelection() {
        monthlyPlanButton.setBackgroundResource(R.drawable.custom_premium_unselect_bg);
        yearlyPlanButton.setBackgroundResource(R.drawable.custom_premium_unselect_bg);
        lifeTimePlanButton.setBackgroundResource(R.drawable.custom_premium_unselect_bg);

        monthlyPlanIcon.setBackgroundResource(R.drawable.custom_unselect_plan);
        yearlyPlanIcon.setBackgroundResource(R.drawable.custom_unselect_plan);
        lifeTimePlanIcon.setBackgroundResource(R.drawable.custom_unselect_plan);

        monthlyPlanIcon.setImageResource(0);
        yearlyPlanIcon.setImageResource(0);
        lifeTimePlanIcon.setImageResource(0);

        ViewTintHelper.setTextColor(this, R.color.colorGray, monthlyPlanLabel);
        ViewTintHelper.setTextColor(this, R.color.colorGray, yearlyPlanLabel);
        ViewTintHelper.setTextColor(this, R.color.colorGray, yearlyPlanPerMonth);
        ViewTintHelper.setTextColor(this, R.color.colorGray, lifeTimePlanLabel);

        ViewTintHelper.setTextColor(this, R.color.colorGray, monthlyPlanPrice);
        ViewTintHelper.setTextColor(this, R.color.colorGray, yearlyPlanPrice);
        ViewTintHelper.setTextColor(this, R.color.colorGray, lifeTimePlanPrice);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pixelshotpremium);

        findViewById(R.id.ivClose).setOnClickListener(new FinishClickListener(this));

        bannerList = findViewById(R.id.recyclerBannerList);
        bannerList.setLayoutManager(new LinearLayoutManager(  this, RecyclerView.HORIZONTAL, false));
        BannerAdapter2 mBannerAdapter = new BannerAdapter2(this);
        bannerList.setAdapter(mBannerAdapter);

        monthlyPlanButton = findViewById(R.id.btnMonthlyPlan);
        yearlyPlanButton = findViewById(R.id.btnYearlyPlan);
        lifeTimePlanButton = findViewById(R.id.btnLifeTimePlan);

        monthlyPlanIcon = findViewById(R.id.ivMonthlyPlan);
        yearlyPlanIcon = findViewById(R.id.ivYearlyPlan);
        lifeTimePlanIcon = findViewById(R.id.ivLifeTimePlan);

        monthlyPlanLabel = findViewById(R.id.tvMonthlyPlanLabel);
        yearlyPlanLabel = findViewById(R.id.tvYearlyPlanLabel);
        yearlyPlanPerMonth = findViewById(R.id.tvYearlyPlanPerMonth);
        lifeTimePlanLabel = findViewById(R.id.tvLifeTimePlanLabel);

        realPrice = findViewById(R.id.tvRealPrice);
        monthlyPlanPrice = findViewById(R.id.tvMonthlyPlanPrice);
        yearlyPlanPrice = findViewById(R.id.tvYearlyPlanPrice);
        lifeTimePlanPrice = findViewById(R.id.tvLifeTimePlanPrice);

        selectedPlanTime = findViewById(R.id.tvSelectedPlanTime);
        selectedPlanPrice = findViewById(R.id.tvSelectedPlanPrice);

        // The checkout is tied to this activity and started before loadInventory below uses it.
        checkout = Checkout.forActivity(this, PixelShotApp.instance.getBilling());
        checkout.start();

        Inventory.Request request = Inventory.Request.create();
        // Requests owned purchases and SKU details for both product types; the result goes to
        // PremiumInventoryListener.
        request.loadPurchases("subs");
        request.loadPurchases("inapp");
        request.loadSkus("subs", subscriptionSkus);
        request.loadSkus("inapp", inAppSkus);
        checkout.loadInventory(request, new PremiumInventoryListener(this));


        // Clears every plan first, so only the monthly plan ends up highlighted as the default
        // choice.
        resetPlanSelection();
        selectedPlan = "plan_monthly";
        monthlyPlanButton.setBackgroundResource(R.drawable.custom_premium_select_bg);
        monthlyPlanIcon.setBackgroundResource(R.drawable.custom_select_plan);
        monthlyPlanIcon.setImageResource(R.drawable.ic_save);
        ViewTintHelper.setTextColor(this, R.color.colorBlack, monthlyPlanLabel);
        ViewTintHelper.setTextColor(this, R.color.colorBlack, monthlyPlanPrice);

        {
            selectedPlanTime.setText(getResources().getString(R.string.start_3_days_free_trial));
            // subsProduct is still null until an inventory has loaded; the price then stays blank.
            for (int i = 0; subsProduct != null && i < subsProduct.getSkus().size(); i++) {
                // The SKU code is matched without regard to case, and only the monthly
                // subscription fills the selected-price text.
                if (subsProduct.getSkus().get(i).id.code.equalsIgnoreCase("sub_monthly_199")) {
                    // Price amount is reported in micros
                    int price = (int) (subsProduct.getSkus().get(i).detailedPrice.amount / 1000000f);
                    // substring(0, 1) keeps the first character of the formatted price, so "$1.99"
                    // gives "$"; this needs a non-empty price string.
                    selectedPlanPrice.setText(getString(R.string.arg_monthly_trial, subsProduct.getSkus().get(i).price.substring(0, 1), String.valueOf(price)));
                }
            }
        }

        // Handler() uses this thread's looper, so the resumer runs on the main thread 100 ms after
        // posting, when onCreate has already returned.
        new Handler().postDelayed(new PremiumScrollResumer(this), 100);

        findViewById(R.id.tvRestorePlan).setOnClickListener(new PremiumCheckClickListener(this));

        monthlyPlanButton.setOnClickListener(new MonthlyPlanClickListener(this));
        yearlyPlanButton.setOnClickListener(new YearlyPlanClickListener(this));
        lifeTimePlanButton.setOnClickListener(new LifetimePlanClickListener(this));

        TextView textView = findViewById(R.id.tvPremiumDetail);

        SpannableString ss = new SpannableString(getResources().getString(R.string.premium_details));

        // Opens AppManager.termsUrl in a viewer when it is set; when it is null, a tap does
        // nothing.
        ClickableSpan termService = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                final String tos = AppManager.termsUrl;
                if (tos != null) {
                    Uri uri = Uri.parse(tos);
                    Intent _tos = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(_tos);
                }
            }
        };
        // The link covers fixed character offsets 529 to 543 of the premium_details string. A
        // shorter string makes setSpan throw, and changed text moves the link to other words.
        ss.setSpan(termService, 529, 543, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(ss);
        // LinkMovementMethod is what lets taps reach the ClickableSpan; without it the span is not
        // clickable.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(getResources().getColor(R.color.colorPrimary));


        // The start button hands the purchase to PlanClickListener, which gets this activity and
        // so can read selectedPlan.
        findViewById(R.id.btnStartTrial).setOnClickListener(new PlanClickListener(this));

    }



    @Override
    public void onResume() {
        super.onResume();
        if (checkout != null) {
            // Drops any purchase flow still held by the checkout before loading the inventory
            // again, this time with PremiumLoadedCallback.
            checkout.destroyPurchaseFlow();
            Inventory.Request request = Inventory.Request.create();
            request.loadPurchases("subs");
            request.loadPurchases("inapp");
            request.loadSkus("subs", subscriptionSkus);
            request.loadSkus("inapp", inAppSkus);
            checkout.loadInventory(request, new PremiumLoadedCallback(this));
        }
    }
}
