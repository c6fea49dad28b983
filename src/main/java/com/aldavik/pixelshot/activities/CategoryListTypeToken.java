/*
 * Gives Gson the full generic type, an ArrayList of GetCatBackgroundResponse.Category, so JSON can
 * be parsed into that list.
 */
package com.aldavik.pixelshot.activities;

import com.aldavik.pixelshot.models.GetCatBackgroundResponse;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class CategoryListTypeToken extends TypeToken<ArrayList<GetCatBackgroundResponse.Category>> {
}
