/*
 * The pager still shows one page at a time, but turning clip-to-padding off and padding the sides
 * lets the neighbours show beside the current swatch. Each CarouselItem carries either a colour
 * string or a bitmap, and the adapter checks the colour first and falls back to the bitmap. Pages
 * are ImageViews built in code, which the adapter adds and removes as the pager asks.
 */
package com.aldavik.pixelshot.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * A strip of square swatches (colours or textures) scrolled like a ViewPager. The current item
 * sits in the middle and its neighbours show on either side; a tap on a swatch scrolls to it.
 */
public class CarouselPicker extends ViewPager {

    public CarouselPicker(Context context) {
        this(context, null);
    }

    public CarouselPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipToPadding(false);
        // Keeps up to 10 pages on each side of the current one alive, so nearby swatches already
        // exist when the strip scrolls.
        setOffscreenPageLimit(10);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Each page is as wide as the strip is high; the padding centres the current one.
        int side = Math.max(0, (w - h) / 2);
        // For example, a 600x100 strip gets 250 px on each side, leaving a 100 px page in the
        // middle; a strip taller than it is wide gets no padding.
        setPadding(side, 0, side, 0);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * One swatch: a colour given as "#RRGGBB" text, or a texture bitmap.
     */
    public abstract static class CarouselItem {
        /**
         * The base returns null for both, so each subclass overrides the one it carries.
         */
        public String getColor() {
            return null;
        }

        public Bitmap getBitmap() {
            return null;
        }
    }

    public static class ColorItem extends CarouselItem {
        /**
         * Parsed by Color.parseColor only when the page is built, so text it cannot parse throws
         * there, not here.
         */
        public final String color;

        public ColorItem(String color) {
            this.color = color;
        }

        @Override
        public String getColor() {
            return color;
        }
    }

    public static class TextureItem extends CarouselItem {
        public final Drawable drawable;

        public TextureItem(Drawable drawable) {
            this.drawable = drawable;
        }

        /** The textures are decoded pictures, so the drawable is a BitmapDrawable. */
        @Override
        public Bitmap getBitmap() {
            // A drawable of any other kind fails the cast here.
            return ((BitmapDrawable) drawable).getBitmap();
        }
    }

    /**
     * Pages of swatches, each a plain square. layoutId is 0 from every caller (no swatch layout).
     */
    public static class CarouselAdapter extends PagerAdapter {
        public final Context context;
        public final List<CarouselItem> items;

        public CarouselAdapter(Context context, List<CarouselItem> items, int layoutId) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            // The list is kept by reference, not copied, so changes to it need
            // notifyDataSetChanged before the pager sees them.
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its own view, because instantiateItem returns the ImageView it
            // added.
            return view == object;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            CarouselItem item = items.get(position);
            ImageView view = new ImageView(context);
            // 4 dp of padding inside each square leaves a gap between neighbouring swatches.
            int margin = Math.round(4 * context.getResources().getDisplayMetrics().density);
            view.setPadding(margin, margin, margin, margin);
            // The colour is checked first, so an item that gives both is shown as the colour.
            if (item.getColor() != null) {
                view.setImageDrawable(new ColorDrawable(Color.parseColor(item.getColor())));
            } else {
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // A null bitmap leaves the page blank.
                view.setImageBitmap(item.getBitmap());
            }
            // The cast holds because the pager passes itself as the container; a tap scrolls
            // smoothly to the page's own position.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ViewPager) container).setCurrentItem(position, true);
                }
            });
            // The added view is also the returned key, which isViewFromObject and destroyItem rely
            // on.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
