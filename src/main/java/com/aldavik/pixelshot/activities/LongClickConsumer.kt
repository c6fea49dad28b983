package com.aldavik.pixelshot.activities

import android.view.View

/**
 * Returning true marks the long press handled, so no default long-press behaviour runs.
 */
object LongClickConsumer : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        return true
    }
}
