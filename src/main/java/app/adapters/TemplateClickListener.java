/*
 * Opens the template slider screen for a tapped template thumbnail. With no network it only shows
 * a toast. With a network it animates the thumbnail and shows an interstitial ad through AppUtils.
 * Once the ad is closed, it builds an Intent carrying, as JSON, the adapter's banners and its
 * non-ad categories, plus the tapped banner's id, its category id and, when a category matches,
 * that category's name. Position and holder are fixed at bind time, while the lists are read from
 * the adapter when the ad closes.
 */
package app.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.callback.AdClosedListener;
import app.support.AppUtils;
import app.util.FileUtils;
import com.aldavik.pixelshot.activities.TemplateSliderActivity;
import com.aldavik.pixelshot.models.GetCatBackgroundResponse.Banner;
import com.aldavik.pixelshot.models.GetCatBackgroundResponse.Category;
import com.pixelshot.photovideoeditor.R;

import com.google.gson.Gson;
import ads.manager.AppManager;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class TemplateClickListener implements View.OnClickListener {

  public final TemplateAdapter adapter;
  public final TemplateAdapter.TemplateViewHolder holder;
  public final int position;

  public TemplateClickListener(TemplateAdapter templateAdapter, TemplateAdapter.TemplateViewHolder templateViewHolder, int position) {
    this.adapter = templateAdapter;
    this.holder = templateViewHolder;
    this.position = position;
  }

  @Override
  public void onClick(View view) {
    Activity activity = this.adapter.activity;
    // The network check comes first, so an offline tap neither animates the thumbnail nor requests
    // an ad.
    if (FileUtils.isNetworkAvailable(activity)) {
      FileUtils.animateClick(this.holder.image);
      // The intent is built and started inside onAdClosed, so nothing opens until that callback
      // runs.
      AppUtils.showInterstitialAd(AppManager.interstitialPlacement, this.adapter.activity, new AdClosedListener() {
        @Override
        public final void onAdClosed() {
          TemplateClickListener templateClickListener = TemplateClickListener.this;
          TemplateAdapter templateAdapter = templateClickListener.adapter;
          int position = templateClickListener.position;
          // Ad entries are left out of the templates passed on
          ArrayList arrayList = new ArrayList();
          ArrayList<Category> arrayList2 = templateAdapter.categories;
          int size = arrayList2.size();
          for (int i3 = 0; i3 < size; i3++) {
            if (!Intrinsics.areEqual(((Category) arrayList2.get(i3)).getType(), templateAdapter.activity.getString(R.string.check_type_ad))) {
              arrayList.add(arrayList2.get(i3));
            }
          }
          Intent intent = new Intent(templateAdapter.activity, TemplateSliderActivity.class);
          // The whole banner list is serialized, ad entries included, unlike the filtered
          // categories.
          intent.putExtra("bannerData", new Gson().toJson(templateAdapter.banners));
          intent.putExtra("templateData", new Gson().toJson(arrayList));
          ArrayList<Banner> arrayList3 = templateAdapter.banners;
          Banner banner = arrayList3 != null ? arrayList3.get(position) : null;
          intent.putExtra("bannerId", banner != null ? banner.getId() : null);
          ArrayList<Banner> arrayList4 = templateAdapter.banners;
          Banner banner1 = arrayList4 != null ? arrayList4.get(position) : null;
          // The extra named templatePosition holds the banner's category id, not an index.
          intent.putExtra("templatePosition", banner1 != null ? banner1.getCategoryId() : null);
          int size2 = templateAdapter.categories.size();
          // The search runs over the unfiltered categories and stops at the first one whose id
          // equals the banner's category id; for example, if only the second category matches, its
          // name is sent. With no match, no templateName extra is added.
          for (int i4 = 0; i4 < size2; i4++) {
            ArrayList<Banner> arrayList5 = templateAdapter.banners;
            Banner banner2 = arrayList5 != null ? arrayList5.get(position) : null;
            if (Intrinsics.areEqual(banner2 != null ? banner2.getCategoryId() : null, templateAdapter.categories.get(i4).getId())) {
              intent.putExtra("templateName", templateAdapter.categories.get(i4).getName());
              break;
            }
          }
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          templateAdapter.activity.startActivity(intent);
        }
      });
      return;
    }
    // Offline taps end here, with no animation, ad or navigation.
    Toast.makeText(activity, activity.getString(R.string.no_internet_connection_turn_on_your_internet_connection_and_try_again), Toast.LENGTH_SHORT).show();
  }

}
