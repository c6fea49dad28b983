package com.aldavik.pixelshot.activities;

import com.aldavik.pixelshot.models.GetCatBackgroundResponse;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Its getType result gives the list type read from the templateData extra.
 */
public final class TemplateCategoryListType extends TypeToken<ArrayList<GetCatBackgroundResponse.Category>> {
}
