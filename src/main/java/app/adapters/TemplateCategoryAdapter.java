/*
 * Builds a vertical list of template categories, where each row is either an ad slot or a titled
 * horizontal strip of banners. onBindViewHolder chooses the row kind by comparing the category
 * type with the check_type_ad string. Ad rows show a native ad through AppManager, and other rows
 * get a new TemplateAdapter over the category's banners. Each branch sets the visibility of both
 * containers, because a holder recycled from one kind of row may be bound as the other.
 */
package app.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldavik.pixelshot.models.GetCatBackgroundResponse;
import com.pixelshot.photovideoeditor.R;

import java.util.ArrayList;
import java.util.Objects;

import ads.manager.AppManager;

public final class TemplateCategoryAdapter extends RecyclerView.Adapter<TemplateCategoryAdapter.CategoryViewHolder> {
    public final ArrayList<GetCatBackgroundResponse.Category> categories;
    public Activity activity;

    public TemplateCategoryAdapter(Activity activity, ArrayList<GetCatBackgroundResponse.Category> categories) {
        this.activity = activity;
        this.categories = categories;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        GetCatBackgroundResponse.Category category = categories.get(position);
        // Objects.equals lets a category with a null type fall through to the normal branch
        // instead of throwing.
        if (Objects.equals(category.getType(), activity.getString(R.string.check_type_ad))) {
            holder.adContainer.setVisibility(View.VISIBLE);
            holder.container.setVisibility(View.GONE);
            // The ad goes into nativeAdContainer, and noSpaceText is passed along with it for
            // AppManager to use; the return skips all of the strip setup below.
            AppManager.getInstance(activity).showNativeAd(holder.nativeAdContainer, holder.noSpaceText);
            return;
        }
        holder.adContainer.setVisibility(View.GONE);
        holder.container.setVisibility(View.VISIBLE);
        holder.title.setText(category.getName());
        // A new raw list, so the inner adapter gets its own copy of the banners; a category with
        // no banners gives an empty strip rather than a null list.
        ArrayList itemList = new ArrayList();
        ArrayList<GetCatBackgroundResponse.Banner> banner = category.getBanners();
        if (banner != null) {
            itemList.addAll(banner);
        }
        // A new inner adapter and layout manager are made on every bind, so a recycled row does
        // not keep the previous category's banners; the full categories list is passed in as well.
        TemplateAdapter templateAdapter = new TemplateAdapter(activity, itemList, categories);
        holder.subList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        holder.subList.setAdapter(templateAdapter);
        holder.subList.setHasFixedSize(true);
        // Keeps up to 20 off-screen banner views in the strip before they go back to the shared
        // pool.
        holder.subList.setItemViewCacheSize(20);
        holder.subList.setDrawingCacheEnabled(true);
        holder.subList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
    }

    public TemplateCategoryAdapter.CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_template, parent, false);
        return new CategoryViewHolder(view);
    }

    public final class CategoryViewHolder extends RecyclerView.ViewHolder  {
        public ConstraintLayout container;
        public AppCompatTextView title;
        public RecyclerView subList;
        public RelativeLayout adContainer;
        public LinearLayout nativeAdContainer;
        public TextView noSpaceText;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            // Every view is looked up once here and cast to its concrete type, so a layout id
            // holding another widget type fails when the holder is created, not when it is bound.
            View findViewById = itemView.findViewById(R.id.clMainContain);
            container = (ConstraintLayout) findViewById;
            View findViewById2 = itemView.findViewById(R.id.tvTemplateCategoryName);
            title = (AppCompatTextView) findViewById2;
            View findViewById3 = itemView.findViewById(R.id.rvSubTemplate);
            subList = (RecyclerView) findViewById3;
            View findViewById4 = itemView.findViewById(R.id.rlAdLayout);
            adContainer = (RelativeLayout) findViewById4;
            View findViewById5 = itemView.findViewById(R.id.llNativeContainer);
            nativeAdContainer = (LinearLayout) findViewById5;
            View findViewById6 = itemView.findViewById(R.id.txtNoSpace);
            noSpaceText = (TextView) findViewById6;
        }
    }
}
