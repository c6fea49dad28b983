package app.support

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Typeface
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.callback.AdClosedForwarder
import app.callback.RewardForwarder
import app.callback.AdClosedListener
import app.callback.RewardListener
import ads.manager.AppManager
import com.aldavik.pixelshot.PixelShotApp
import com.bumptech.glide.Glide
import com.pesonal.adsdk.AppManage

/** Ads through the ad SDK, and the small bitmap, asset and view helpers the screens share. */
object AppUtils {
    /** Shows the interstitial of the placement, if one is loaded; onAdClosed runs after it, or at once. */
    @JvmStatic
    fun showInterstitialAd(placement: Any?, activity: Activity, onAdClosed: AdClosedListener) {
        AppManage.getInstance(activity).showInterstitialAd(activity, AdClosedForwarder(onAdClosed))
    }

    /** Shows a rewarded ad; the listener hears whether it was closed and whether it earned the reward. */
    @JvmStatic
    fun showAdWithCallback(activity: Activity, listener: RewardListener) {
        AppManage.getInstance(activity).showRewardedAd(activity, RewardForwarder(listener))
    }

    @JvmStatic
    fun showNativeAd(activity: Activity, container: LinearLayout?, placeholder: TextView?) {
        AppManager.getInstance(activity).showNativeAd(container, placeholder)
    }

    @JvmStatic
    fun showBannerAd(activity: Activity, container: LinearLayout?, placeholder: TextView?) =
        showNativeAd(activity, container, placeholder)

    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int = Math.round(dp * context.resources.displayMetrics.density)

    /** A new mutable bitmap of exactly width x height holding the source scaled to fit, centred. */
    @JvmStatic
    fun fitBitmap(source: Bitmap, width: Int, height: Int): Bitmap {
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val scale = Math.min(width.toFloat() / source.width, height.toFloat() / source.height)
        val matrix = Matrix()
        matrix.postScale(scale, scale)
        matrix.postTranslate((width - source.width * scale) / 2f, (height - source.height * scale) / 2f)
        Canvas(result).drawBitmap(source, matrix, null)
        return result
    }

    /** Turns the bitmap upright for an EXIF orientation (1 to 8). */
    @JvmStatic
    fun rotateBitmapByExif(bitmap: Bitmap, orientation: Int): Bitmap {
        val matrix = Matrix()
        when (orientation) {
            2 -> matrix.setScale(-1f, 1f)
            3 -> matrix.setRotate(180f)
            4 -> matrix.setScale(1f, -1f)
            5 -> { matrix.setRotate(90f); matrix.postScale(-1f, 1f) }
            6 -> matrix.setRotate(90f)
            7 -> { matrix.setRotate(-90f); matrix.postScale(-1f, 1f) }
            8 -> matrix.setRotate(-90f)
            else -> return bitmap
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    @JvmStatic
    fun loadImageInto(imageView: ImageView, path: String) {
        Glide.with(imageView).load(path).into(imageView)
    }

    @JvmStatic
    fun loadAssetBitmap(context: Context, path: String): Bitmap? =
        try {
            context.assets.open(path).use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            null
        }

    @JvmStatic
    fun setFontFromAssets(context: Context?, textView: TextView, fontName: String?) {
        if (context != null && fontName != null) {
            textView.typeface = Typeface.createFromAsset(context.assets, "fonts/$fontName")
        }
    }

    /** The font files in assets/fonts, in name order. */
    @JvmStatic
    fun getListFonts(): List<String> = assetList("fonts")

    @JvmStatic
    fun getColorPalette(): ArrayList<String> = arrayListOf(
        "#FFFFFF", "#000000", "#9E9E9E", "#F44336", "#E91E63", "#9C27B0", "#673AB7", "#3F51B5",
        "#2196F3", "#03A9F4", "#00BCD4", "#009688", "#4CAF50", "#8BC34A", "#CDDC39", "#FFEB3B",
        "#FFC107", "#FF9800", "#FF5722", "#795548"
    )

    @JvmStatic
    fun getExternalFilesUri(): Uri = MediaStore.Files.getContentUri("external")

    @JvmStatic
    fun getMediaColumns(): Array<String> = arrayOf(
        MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_ADDED,
        "bucket_id", "bucket_display_name"
    )

    @JvmStatic fun getCatStickers() = stickers("cat")
    @JvmStatic fun getCheekStickers() = stickers("cheek")
    @JvmStatic fun getDiademStickers() = stickers("diadem")
    @JvmStatic fun getEmojiStickers() = stickers("emoij")
    @JvmStatic fun getEyeStickers() = stickers("eye")
    @JvmStatic fun getGiddyStickers() = stickers("giddy")
    @JvmStatic fun getGlassesStickers() = stickers("glasses")
    @JvmStatic fun getHeardStickers() = stickers("heard")
    @JvmStatic fun getMuscleStickers() = stickers("muscle")
    @JvmStatic fun getOtherStickers() = stickers("other")
    @JvmStatic fun getStarStickers() = stickers("tatoo")
    @JvmStatic fun getTextStickers() = stickers("text")
    @JvmStatic fun getTieStickers() = stickers("tie")

    /** The asset paths of one sticker page: assets/sticker/<page>/. */
    private fun stickers(page: String): List<String> = assetList("sticker/$page").map { "sticker/$page/$it" }

    private fun assetList(folder: String): List<String> =
        PixelShotApp.getInstance().assets.list(folder)?.sorted() ?: emptyList()

    /** A new layout built from the description: its kind, pieces, theme, padding and radius. */
    @JvmStatic
    fun parse(info: com.aldavik.pixelshot.features.puzzle.PuzzleLayout.Info): com.aldavik.pixelshot.features.puzzle.PuzzleLayout {
        val layout = if (info.type == com.aldavik.pixelshot.features.puzzle.PuzzleLayout.TYPE_SLANT)
            com.aldavik.pixelshot.features.puzzle.layout.slant.NumberSlantLayout(info.pieceCount, info.theme)
        else com.aldavik.pixelshot.features.puzzle.layout.straight.NumberStraightLayout(info.pieceCount, info.theme)
        layout.setPadding(info.padding)
        layout.setRadian(info.radian)
        return layout
    }

    /** A message with a cancel and an enter button; either button or the backdrop closes it first. */
    @JvmStatic
    fun showMsgDialog(activity: Activity, msg: String?, cancel: String?, enter: String?,
                      enterClick: View.OnClickListener?, cancelClick: View.OnClickListener?) {
        val dialog = android.app.Dialog(activity)
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE)
        dialog.setContentView(com.pixelshot.photovideoeditor.R.layout.dialog_message)
        val listener = com.aldavik.pixelshot.features.doodle.dialog.DialogClickListener(dialog, enterClick, cancelClick)
        dialog.findViewById<TextView>(com.pixelshot.photovideoeditor.R.id.dialog_message_text).text = msg
        val cancelButton = dialog.findViewById<TextView>(com.pixelshot.photovideoeditor.R.id.dialog_enter_btn_01)
        val enterButton = dialog.findViewById<TextView>(com.pixelshot.photovideoeditor.R.id.dialog_enter_btn_02)
        cancelButton.text = cancel
        enterButton.text = enter
        cancelButton.setOnClickListener(listener)
        enterButton.setOnClickListener(listener)
        dialog.findViewById<View>(com.pixelshot.photovideoeditor.R.id.dialog_bg).setOnClickListener(listener)
        dialog.show()
    }
}
