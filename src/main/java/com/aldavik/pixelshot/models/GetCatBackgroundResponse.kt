package com.aldavik.pixelshot.models

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable with a default, so Kotlin generates a no-arg constructor and absent JSON
 * keys stay null, with isSelected left false. The type and
 * isSelected fields have no SerializedName, so Gson matches them by their field names.
 */
data class GetCatBackgroundResponse(
    @SerializedName("data")
    var data: Data? = null,
) {
    // Data Class
    data class Data(
        @SerializedName("category")
        var category: List<Category>? = null,
    )

    // Category Class
    data class Category(
        @SerializedName("app_id")
        var appId: Int? = null,
        @SerializedName("banners")
        var banners: ArrayList<Banner>? = null,
        @SerializedName("cat_date")
        var catDate: String? = null,
        @SerializedName("created_at")
        var createdAt: String? = null,
        @SerializedName("icon")
        var icon: String? = null,
        @SerializedName("id")
        var id: Int? = null,
        @SerializedName("is_display_cat")
        var isDisplayCat: Int? = null,
        @SerializedName("name")
        var name: String? = null,
        @SerializedName("order") var order: Int? = null,
        var type: String? = null,
    )

    // Banner Class
    data class Banner(
        @SerializedName("app_id")
        var appId: Int? = null,
        @SerializedName("banner")
        var banner: String? = null,
        @SerializedName("banner_size")
        var bannerSize: Int? = null,
        @SerializedName("category_id")
        var categoryId: Int? = null,
        @SerializedName("icon")
        var icon: String? = null,
        @SerializedName("tiniicon")
        var tiniicon: String? = null,
        @SerializedName("id")
        var id: Int? = null,
        @SerializedName("order")
        var order: Int? = null,
        var type: String? = null,
        var isSelected: Boolean? = false
    )
}
