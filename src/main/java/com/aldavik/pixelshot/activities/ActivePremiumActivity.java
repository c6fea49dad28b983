/*
 * On open, binds a Checkout session to the application's Billing and asks the store for owned
 * purchases and product details of both kinds. The result goes to ActivePremiumLoadListener, which
 * holds this activity. The session is started in onCreate and stopped in onDestroy.
 */
package com.aldavik.pixelshot.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.aldavik.pixelshot.PixelShotApp;
import com.pixelshot.photovideoeditor.R;

import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.Inventory;

import app.callbacks.ActivePremiumCloseListener;
import app.callbacks.ActivePremiumLoadListener;

/**
 * Shows which premium plan the user owns, from the store's inventory.
 */
public final class ActivePremiumActivity extends AppCompatActivity {
    public Inventory.Product subscriptionProduct;
    public Inventory.Product inAppProduct;
    public TextView subscriptionText;
    public ActivityCheckout checkout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activepremium);
        findViewById(R.id.ivClose).setOnClickListener(new ActivePremiumCloseListener(this));
        subscriptionText = findViewById(R.id.tvSubscription);
        // Uses the Billing built in PixelShotApp.onCreate; instance is read directly, so that
        // onCreate has to have run.
        checkout = Checkout.forActivity(this, PixelShotApp.instance.getBilling());
        checkout.start();
        Inventory.Request request = Inventory.Request.create();
        // Loads purchases and SKU details for both product types, using the same SKU lists that
        // PixelShotPremiumActivity holds.
        request.loadPurchases("subs");
        request.loadPurchases("inapp");
        request.loadSkus("subs", PixelShotPremiumActivity.subscriptionSkus);
        request.loadSkus("inapp", PixelShotPremiumActivity.inAppSkus);
        checkout.loadInventory(request, new ActivePremiumLoadListener(this));
    }

    @Override
    public void onDestroy() {
        // Stopped before super.onDestroy, pairing the start in onCreate, so the billing connection
        // ends with the screen.
        checkout.stop();
        super.onDestroy();
    }
}
