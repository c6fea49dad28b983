/*
 * A relative layout made square by measuring its children with one spec for both width and height.
 */
package com.aldavik.pixelshot.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {

  public SquareRelativeLayout(Context context, AttributeSet attrs){
    super(context, attrs);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
    // Raw MeasureSpec ints are compared with their mode bits included, so the smaller size only
    // wins when both specs have the same mode; an AT_MOST spec is negative as an int.
    if(widthMeasureSpec < heightMeasureSpec){
      super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }else{
      super.onMeasure(heightMeasureSpec, heightMeasureSpec);
    }

  }
}
