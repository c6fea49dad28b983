package com.aldavik.pixelshot.activities

import com.aldavik.pixelshot.models.GetCatTemplateResponse
import com.google.gson.reflect.TypeToken

/**
 * The subclass captures the generic list type so Gson can build Category elements.
 */
class CategoryListTypeToken : TypeToken<ArrayList<GetCatTemplateResponse.Category>>()
