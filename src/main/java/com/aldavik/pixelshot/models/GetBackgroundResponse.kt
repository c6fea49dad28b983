/*
 * Raw template reply whose flag gates use and whose data string is decrypted before parsing.
 */
package com.aldavik.pixelshot.models

import com.google.gson.annotations.SerializedName

data class GetBackgroundResponse (
	@SerializedName("code") var code : Int?,
	@SerializedName("data") var data : String?,
	@SerializedName("flag") var flag : Boolean?,
	@SerializedName("message") var message : String?
)
