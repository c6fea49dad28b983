/*
 * Consumes every long press by returning true, marking it as handled.
 */
package com.aldavik.pixelshot.activities

import android.view.View

object TabLongClickListener: View.OnLongClickListener {
  override fun onLongClick(v: View?): Boolean {
    return true
  }
}
