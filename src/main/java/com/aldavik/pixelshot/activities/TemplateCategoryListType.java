package com.aldavik.pixelshot.activities;

import com.aldavik.pixelshot.models.GetCatTemplateResponse;

import j.h.e.c0.a;

import java.util.ArrayList;

/**
 * Its getType result gives the list type read from the templateData extra.
 */
public final class TemplateCategoryListType extends a<ArrayList<GetCatTemplateResponse.Category>> {
}
