/*
 * Handles a tap on a background banner by building the slider screen's launch intent from the
 * adapter's shared state. The adapter supplies the activity, the banner list and the category
 * list. The holder supplies the image to animate, and the stored position picks the tapped banner.
 * The banner list is filtered before the ad call, and the closed callback captures that filtered
 * list. Everything else is read from the adapter only when the callback runs, so changes the
 * adapter makes to its lists in between show up in the intent.
 */
package app.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import ads.manager.AppManager;
import app.callback.AdClosedListener;
import app.support.AppUtils;
import app.util.FileUtils;
import com.aldavik.pixelshot.activities.BackgroundSliderActivity;
import com.aldavik.pixelshot.models.GetCatBackgroundResponse;
import com.pixelshot.photovideoeditor.R;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Click handler for one banner cell of BackgroundAdapter. When online it shows an interstitial and
 * then opens BackgroundSliderActivity; when offline it only shows a toast.
 */
public final class BackgroundBannerClickListener implements View.OnClickListener {
    public final BackgroundAdapter adapter;
    public final BackgroundAdapter.BackgroundViewHolder holder;
    /**
     * Fixed when the listener is built. It indexes the unfiltered banners when the ad closes, so
     * that list must still hold this index by then.
     */
    public final int position;

    public BackgroundBannerClickListener(BackgroundAdapter backgroundAdapter, BackgroundAdapter.BackgroundViewHolder backgroundViewHolder, int position) {
        this.adapter = backgroundAdapter;
        this.holder = backgroundViewHolder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The network is checked first. An offline tap skips the animation, the filtering and the
        // ad, and falls through to the toast below.
        if (FileUtils.isNetworkAvailable(this.adapter.activity)) {
            FileUtils.animateClick(this.holder.image);
            // Ad placeholder entries are left out of the banners handed to the slider
            ArrayList arrayList = new ArrayList();
            // A null banner list leaves the filtered list empty instead of failing.
            if (this.adapter.banners != null) {
                ArrayList<GetCatBackgroundResponse.Banner> arrayList2 = this.adapter.banners;
                int size = this.adapter.banners.size();
                for (int index = 0; index < size; index++) {
                    // The comparison is against the localized check_type_ad string, and
                    // Objects.equals treats a null type as a non-ad entry. For example, banners
                    // [A, ad, B] become the list [A, B].
                    if (!Objects.equals(arrayList2.get(index).getType(), this.adapter.activity.getString(R.string.check_type_ad))) {
                        arrayList.add(arrayList2.get(index));
                    }
                }
            }
            // The slider starts only from onAdClosed, so nothing launches until the interstitial
            // call notifies.
            AppUtils.showInterstitialAd(AppManager.interstitialPlacement, this.adapter.activity, new AdClosedListener() {

                @Override // app.callback.AdClosedListener
                public final void onAdClosed() {
                    BackgroundAdapter backgroundAdapter = BackgroundBannerClickListener.this.adapter;
                    // bannerPosition indexes the unfiltered adapter.banners. So bannerId and
                    // templatePosition come from the clicked cell, even though bannerData has the
                    // ad entries removed.
                    int bannerPosition = BackgroundBannerClickListener.this.position;
                    Intent intent = new Intent(backgroundAdapter.activity, BackgroundSliderActivity.class);
                    // Both lists reach the slider as Gson JSON text, not as objects, so the
                    // receiving screen gets strings to parse.
                    intent.putExtra("bannerData", new com.google.gson.Gson().toJson(arrayList));
                    intent.putExtra("templateData", new com.google.gson.Gson().toJson(backgroundAdapter.categories));
                    // This is null when the banner list or the tapped entry is null; otherwise it
                    // is the tapped banner's id.
                    intent.putExtra("bannerId", (backgroundAdapter.banners == null || backgroundAdapter.banners.get(bannerPosition) == null) ? null : backgroundAdapter.banners.get(bannerPosition).getId());
                    // Despite its key name, "templatePosition" carries the banner's category id,
                    // not an index.
                    intent.putExtra("templatePosition", (backgroundAdapter.banners == null || backgroundAdapter.banners.get(bannerPosition) == null) ? null : backgroundAdapter.banners.get(bannerPosition).getCategoryId());
                    // This is a linear search: the first category whose id equals the banner's
                    // category id gives templateName. With no match, that extra is never set.
                    int size = backgroundAdapter.categories.size();
                    int index = 0;
                    while (true) {
                        if (index < size) {
                            if (Objects.equals((backgroundAdapter.banners == null || backgroundAdapter.banners.get(bannerPosition) == null) ? null : backgroundAdapter.banners.get(bannerPosition).getCategoryId(), backgroundAdapter.categories.get(index).getId())) {
                                intent.putExtra("templateName", backgroundAdapter.categories.get(index).getName());
                                break;
                            }
                            index++;
                        } else {
                            break;
                        }
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    backgroundAdapter.activity.startActivity(intent);
                }
            });
            // Returning here keeps the online path from also showing the offline toast.
            return;
        }
        Activity activity = this.adapter.activity;
        Toast.makeText(activity, activity.getString(R.string.no_internet_connection_turn_on_your_internet_connection_and_try_again), Toast.LENGTH_SHORT).show();
    }
}
