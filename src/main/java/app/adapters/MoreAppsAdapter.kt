/*
 * Fills a list view with promoted apps from a list of MoreAppItem, showing each app's name and
 * icon and opening a store link when a row is tapped. getView inflates a row only when none is
 * recycled and caches its views in a ViewHolder kept as the row's tag. Each bind loads an animated
 * loader image, then the icon, whose ImageLoadListener switches the loader's visibility from the
 * load result.
 */
package app.adapters

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import com.pesonal.adsdk.MoreAppItem
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.pixelshot.photovideoeditor.R

class MoreAppsAdapter(var activity: Activity, var appModels: List<MoreAppItem>) :
    ArrayAdapter<MoreAppItem>(activity, R.layout.more_app_item) {

    /**
     * The count comes from appModels because no list is passed to the ArrayAdapter constructor, so
     * the superclass holds none.
     */
    override fun getCount(): Int {
        return appModels.size
    }

    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        var listItemView = view
        val holder: ViewHolder
        // A null view means there is no row to recycle. The row is inflated with attachToRoot
        // false so the list can attach it itself, and the holder is set as its tag for the else
        // branch to read back.
        if (listItemView == null) {
            holder = ViewHolder()
            listItemView = LayoutInflater.from(activity).inflate(R.layout.more_app_item, parent, false)
            holder.nameView = listItemView!!.findViewById(R.id.tvMoreAppName)
            holder.iconView = listItemView.findViewById(R.id.ivMoreAppIcon)
            holder.loaderImage = listItemView.findViewById(R.id.ivMoreAppLoader)
            listItemView.setTag(holder)
        } else {
            holder = listItemView.tag as ViewHolder
        }

        try {
            holder.nameView.text = appModels[position].appName
            // The loader image is loaded on every bind, recycled rows included, before the icon
            // request starts.
            Glide.with(activity).load(R.drawable.loadinggif).into(holder.getLoaderView())
            Glide.with(activity).load(appModels[position].iconUrl).listener(ImageLoadListener(holder)).into(
                holder.iconView
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            // The listener captures this position, so each bind gives a recycled row a new
            // listener. The URI is the store_apps_link string with the package name appended.
            listItemView!!.setOnClickListener {
                try {
                    // A failure to start the activity, such as no app handling the URI, is caught
                    // and printed.
                    activity.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(activity.getString(R.string.store_apps_link) + appModels[position].packageName)
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e2: Exception) {
            e2.printStackTrace()
        }
        return listItemView!!

    }

    // Shows the loader while the icon fails to load and hides it once the icon is ready
    class ImageLoadListener(val holder: ViewHolder) :
        RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            holder.getLoaderView().visibility = View.VISIBLE
            // Returning false lets Glide go on with its normal failure handling on the target.
            return false
        }

        override fun onResourceReady(
            resource: Drawable?,
            model: Any,
            target: Target<Drawable>,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            holder.getLoaderView().visibility = View.GONE
            // Returning false lets Glide set the drawable on the icon view as usual.
            return false
        }
    }

    /**
     * Its lateinit fields are set only in getView's inflate branch, before the holder is stored as
     * the tag.
     */
    inner class ViewHolder {
        lateinit var iconView: ImageView
        lateinit var loaderImage: ImageView
        lateinit var nameView: TextView

        fun getLoaderView(): ImageView {
            return loaderImage
        }
    }
}
