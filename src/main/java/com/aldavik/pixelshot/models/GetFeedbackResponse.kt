package com.aldavik.pixelshot.models

import com.google.gson.annotations.SerializedName

/**
 * The reply to GetUserFeedback. Every field is nullable, so keys absent from the JSON stay null.
 */
data class GetFeedbackResponse(
    @SerializedName("code") var code: Int? = null,
    @SerializedName("flag") var flag: Boolean? = null,
    @SerializedName("message") var message: String? = null
)
