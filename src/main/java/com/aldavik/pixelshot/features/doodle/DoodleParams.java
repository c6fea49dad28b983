/*
 * Carries the doodle screen's settings across an Intent or Bundle as a Parcelable. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them, with booleans
 * stored as 1 or 0. The two must change together, or every later field is read from the wrong
 * place.
 */
package com.aldavik.pixelshot.features.doodle;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

/** What DoodleActivity is opened with ("key_doodle_params"). */
public class DoodleParams implements Parcelable {
    public boolean mIsFullScreen;
    /** The picture to draw on. */
    public String mImagePath;
    /** The brush width in dp. */
    public float mPaintUnitSize = 6.0f;
    /**
     * An ARGB colour int; red unless it is set.
     */
    public int mPaintColor = Color.RED;
    /** Whether two fingers may scale the last stroke. */
    public boolean mSupportScaleItem = true;

    public DoodleParams() {
    }

    /**
     * Reached only through CREATOR; whatever the parcel holds replaces the field defaults.
     */
    protected DoodleParams(Parcel in) {
        mIsFullScreen = in.readInt() == 1;
        mImagePath = in.readString();
        mPaintUnitSize = in.readFloat();
        mPaintColor = in.readInt();
        mSupportScaleItem = in.readInt() == 1;
    }

    public static final Creator<DoodleParams> CREATOR = new Creator<DoodleParams>() {
        @Override
        public DoodleParams createFromParcel(Parcel in) {
            return new DoodleParams(in);
        }

        @Override
        public DoodleParams[] newArray(int size) {
            return new DoodleParams[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mIsFullScreen ? 1 : 0);
        dest.writeString(mImagePath);
        dest.writeFloat(mPaintUnitSize);
        dest.writeInt(mPaintColor);
        dest.writeInt(mSupportScaleItem ? 1 : 0);
    }
}
