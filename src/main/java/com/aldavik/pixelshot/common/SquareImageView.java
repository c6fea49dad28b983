/*
 * An image view that always reports a height equal to its measured width, so it is drawn square.
 */
package com.aldavik.pixelshot.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {
  public SquareImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The normal measure runs first so the width respects the parent's limits before the height is
    // set to match it.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int width = getMeasuredWidth();
    setMeasuredDimension(width, width);
  }
}
