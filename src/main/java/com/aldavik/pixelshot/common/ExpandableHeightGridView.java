/*
 * A grid view that takes the full height of all its rows instead of scrolling inside a limited
 * height; the AT_MOST limit of Integer.MAX_VALUE >> 2 fits under the two mode bits of a
 * MeasureSpec.
 */
package com.aldavik.pixelshot.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class ExpandableHeightGridView extends GridView
{

  public ExpandableHeightGridView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
            View.MeasureSpec.AT_MOST);
    super.onMeasure(widthMeasureSpec, expandSpec);
  }


}
