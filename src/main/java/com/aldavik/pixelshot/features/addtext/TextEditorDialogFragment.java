/*
 * Runs a full-window, non-cancelable dialog for composing a styled text label. onViewCreated binds
 * the views and builds or keeps an AddTextProperties model. It then fills the colour and texture
 * carousels and the font and shadow lists, and attaches a listener to every control. Each listener
 * writes its value into addTextProperties and redraws previewText at once, so the model and the
 * preview stay in step. onClick switches between the keyboard, font, colour and alignment panels
 * and restores their controls from the model. Saving posts ApplyTextRunnable after a delay, and
 * initPreviewText runs last so it can replay the model onto the preview.
 */
package com.aldavik.pixelshot.features.addtext;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.aldavik.pixelshot.features.addtext.adapter.FontAdapter;
import com.aldavik.pixelshot.features.addtext.adapter.ShadowAdapter;
import com.aldavik.pixelshot.views.CarouselPicker;
import com.divyanshu.colorseekbar.ColorSeekBar;
import com.pixelshot.photovideoeditor.R;

import app.support.AppUtils;
import addtext.listeners.ApplyTextRunnable;
import addtext.listeners.BackgroundColorListener;
import addtext.listeners.BackgroundToggleListener;
import addtext.listeners.FullScreenListener;
import addtext.listeners.TextColorListener;
import addtext.listeners.ToolbarHeightRunnable;
import addtext.listeners.WindowInsetsListener;
import app.support.ViewTintHelper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Acts as the click listener for the toolbar and alignment buttons, and as the item-click listener
 * for both the font and shadow adapters; onViewCreated registers this instance with each of them.
 */
public class TextEditorDialogFragment extends DialogFragment implements View.OnClickListener, FontAdapter.ItemClickListener, ShadowAdapter.ShadowItemClickListener {
    /**
     * Callbacks for the code hosting the editor: one for backing out, and one that is handed the
     * finished AddTextProperties.
     */
    public interface TextEditor {
        void onBackButton();

        void onDone(AddTextProperties textProperties);
    }

    /**
     * Input field whose every change is mirrored into previewText and addTextProperties.text by
     * the TextWatcher set up in onViewCreated; it also receives a back-reference to this fragment
     * through setDialogFragment.
     */
    public CustomEditText mAddTextEditText;
    /**
     * Obtained from the activity in onViewCreated; the onClick cases use it to show or hide the
     * soft keyboard as panels switch.
     */
    public InputMethodManager mInputMethodManager;

    public FontAdapter fontAdapter;

    public ShadowAdapter shadowAdapter;

    /**
     * Host callback reference; it is public and nothing in this class assigns or calls it.
     */
    public TextEditor textEditor;

    //PHOTOSHOP TOOL
    public ScrollView scroll_changeAlign;
    public ScrollView changeFontLayout;
    public ImageView saveChange;
    public ImageView showKeyboard;
    public ImageView changeFont;
    public ImageView changeColor;
    public ImageView changeAlign;
    public ImageView img_align_right;
    public ImageView img_align_left;
    public ImageView img_align_center;
    /**
     * The five toolbar buttons highlightFunction iterates over; the three alignment buttons are
     * not in it, so they are never highlighted by that method.
     */
    public List<ImageView> textFunctions;

    public LinearLayout addTextBottomToolbar;
    public LinearLayout llBackgroundLayout;
    public RecyclerView lstFonts;
    public RecyclerView lstShadows;

    public ScrollView changeColorLayout;
    public CarouselPicker colorPicker;
    public ColorSeekBar colorSlider_seek_bar;
    public View highlightColor, highlightTextTexture;

    public CarouselPicker textTexturePicker;
    public SeekBar textTransparent;

    public TextView previewText;
    /**
     * Shared model that every control listener mutates; when it is already non-null as the view is
     * created, it is kept as the starting state instead of the defaults built in onViewCreated.
     */
    public AddTextProperties addTextProperties;

    public SwitchCompat switchBackgroundTexture;
    public CarouselPicker backgroundColorCarousel;
    public View highlightBackgroundColor;
    public ColorSeekBar background_seek_bar;
    public SeekBar backgroundWidth, backgroundHeight, backgroundTransparent;
    public AppCompatCheckBox backgroundFullScreen;
    public SeekBar backgroundBorder;

    public SeekBar textSize;

    /**
     * Single colour list backing both the text colour carousel and the background colour carousel,
     * so an index from either carousel refers to the same entries.
     */
    public List<CarouselPicker.CarouselItem> colorItems;
    /**
     * Filled from asset images in onViewCreated; entries that fail to load are skipped, so the
     * list can be shorter than the number of files tried and later indices shift down.
     */
    public List<CarouselPicker.CarouselItem> textTextureItems;

    /**
     * Builds the fragment with an arguments bundle holding a sample text and a colour read from
     * resources, shows it under the class's simple name as the tag, and returns it so the caller
     * can keep a reference.
     */
    public static TextEditorDialogFragment show(AppCompatActivity appCompatActivity) {
        Bundle args = new Bundle();
        args.putString("extra_input_text", "Test");
        args.putInt("extra_color_code", ContextCompat.getColor(appCompatActivity, R.color.colorWhite));

        TextEditorDialogFragment fragment = new TextEditorDialogFragment();
        fragment.setArguments(args);
        fragment.show(appCompatActivity.getSupportFragmentManager(), TextEditorDialogFragment.class.getSimpleName());
        return fragment;
    }

    /**
     * Gives the selected toolbar button the white resource colour and every other button in
     * textFunctions the fixed idle colour; a button not in the list leaves all five idle.
     */
    public final void highlightFunction(ImageView selectedButton) {
        for (ImageView iv : textFunctions) {
            if (iv == selectedButton) {
                iv.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            } else {
                iv.setBackgroundColor(Color.parseColor("#E2E2E2"));
            }
        }
    }

    @SuppressLint({"UseCompatLoadingForDrawables", "WrongConstant"})
    public void initPreviewText() {
        if (addTextProperties.isFullScreen) {
            previewText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // A background is drawn only when it is switched on and the bubble flag is off; the three
        // branches below each replace the previous background.
        if (addTextProperties.isShowBackground && !addTextProperties.isShowBubble) {
            if (addTextProperties.backgroundColor != 0) {
                previewText.setBackgroundColor(addTextProperties.backgroundColor);
            }
            // With alpha below 255 the plain colour is swapped for the same RGB at that alpha; for
            // example alpha 128 on a red background gives a half-transparent red.
            if (addTextProperties.backgroundAlpha < 255) {
                previewText.setBackgroundColor(Color.argb(addTextProperties.backgroundAlpha,
                        Color.red(addTextProperties.backgroundColor),
                        Color.green(addTextProperties.backgroundColor),
                        Color.blue(addTextProperties.backgroundColor)));
            }
            // A positive border replaces any plain background with a GradientDrawable whose corner
            // radius is the border value in dp converted to pixels, carrying the alpha-applied
            // colour.
            if (addTextProperties.backgroundBorder > 0) {
                GradientDrawable gradientDrawable = new GradientDrawable();
                Objects.requireNonNull(getContext());
                gradientDrawable.setCornerRadius(AppUtils.dpToPx(getContext(), addTextProperties.backgroundBorder));
                gradientDrawable.setColor(Color.argb(addTextProperties.backgroundAlpha,
                        Color.red(addTextProperties.backgroundColor),
                        Color.green(addTextProperties.backgroundColor),
                        Color.blue(addTextProperties.backgroundColor)));
                previewText.setBackground(gradientDrawable);
            }
        }
        // The raw value is set as pixel padding first; setProgress then fires the height listener
        // if the bar's progress actually changes, and that listener reapplies the padding
        // converted from dp.
        if (addTextProperties.paddingHeight > 0) {
            previewText.setPadding(previewText.getPaddingLeft(), addTextProperties.paddingHeight, previewText.getPaddingRight(), addTextProperties.paddingHeight);
            backgroundHeight.setProgress(addTextProperties.paddingHeight);
        }
        // The width bar was already given this same value in onViewCreated before its listener
        // existed, so setProgress here changes nothing and fires no callback; the dp-converted
        // width is applied below instead.
        if (addTextProperties.paddingWidth > 0) {
            previewText.setPadding(addTextProperties.paddingWidth, previewText.getPaddingTop(), addTextProperties.paddingWidth, previewText.getPaddingBottom());
            backgroundWidth.setProgress(addTextProperties.paddingWidth);
        }
        if (addTextProperties.text != null) {
            previewText.setText(addTextProperties.text);
            // Setting the edit text also triggers its TextWatcher, which writes the same string
            // back into previewText and addTextProperties.text.
            mAddTextEditText.setText(addTextProperties.text);
        }
        if (addTextProperties.textShader != null) {
            // A shader on the text paint is drawn on a software layer; the texture carousel
            // listener does the same before setting its shader.
            previewText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            previewText.getPaint().setShader(addTextProperties.textShader);
        }
        // Only swaps the alignment button's icon to match the stored alignment; any other
        // alignment value leaves the current icon.
        if (addTextProperties.textAlign == View.TEXT_ALIGNMENT_CENTER) {
            changeAlign.setImageDrawable(getResources().getDrawable(R.drawable.img_alignment_center));
        } else if (addTextProperties.textAlign == View.TEXT_ALIGNMENT_TEXT_END) {
            changeAlign.setImageDrawable(getResources().getDrawable(R.drawable.img_alignment_right));
        } else if (addTextProperties.textAlign == View.TEXT_ALIGNMENT_TEXT_START) {
            changeAlign.setImageDrawable(getResources().getDrawable(R.drawable.img_alignment_left));
        }
        // Runs on every call, so the horizontal padding always ends as paddingWidth in dp
        // converted to pixels, overriding the raw pixel value set earlier; for example 12 becomes
        // 12 dp.
        previewText.setPadding(AppUtils.dpToPx(getContext(), addTextProperties.paddingWidth), previewText.getPaddingTop(), AppUtils.dpToPx(getContext(), addTextProperties.paddingWidth), previewText.getPaddingBottom());
        previewText.setTextColor(addTextProperties.textColor);
        previewText.setTextAlignment(addTextProperties.textAlign);
        // The int overload of setTextSize takes scaled pixels, so the stored size is an sp value.
        previewText.setTextSize(addTextProperties.textSize);
        AppUtils.setFontFromAssets(getContext(), previewText, addTextProperties.fontName);
        // The shadow entry supplies radius, offsets and colour as one unit; without one, whatever
        // shadow layer the view already has is left unchanged.
        if (addTextProperties.textShadow != null) {
            previewText.setShadowLayer(addTextProperties.textShadow.radius, addTextProperties.textShadow.dx, addTextProperties.textShadow.dy, addTextProperties.textShadow.colorShadow);
        }
        previewText.invalidate();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        // Every click first returns all five toolbar buttons to the idle colour; the case below
        // then marks the one that applies.
        setDefault();

        switch (view.getId()) {
            case R.id.showKeyboard:
                scroll_changeAlign.setVisibility(View.GONE);
                // The white background set below is reset by setDefault and overwritten by
                // highlightFunction further on, so the highlight that remains is the one from
                // highlightFunction.
                setDefault();
                showKeyboard.setBackgroundColor(Color.parseColor("#FFFFFF"));
                // Makes the field focusable and clickable again after the font or colour panels
                // turned that off, so requestFocus and showSoftInput can work.
                toggleTextEditEditable(true);
                showKeyboard.setBackgroundColor(Color.parseColor("#E2E2E2"));

                mAddTextEditText.setVisibility(View.VISIBLE);
                mAddTextEditText.requestFocus();
                highlightFunction(showKeyboard);

                changeFontLayout.setVisibility(View.GONE);
                changeColorLayout.setVisibility(View.GONE);
                addTextBottomToolbar.invalidate();
                mInputMethodManager.showSoftInput(mAddTextEditText, InputMethodManager.SHOW_IMPLICIT);
                break;
            case R.id.changeFont:
                scroll_changeAlign.setVisibility(View.GONE);
                mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                changeFontLayout.setVisibility(View.VISIBLE);
                changeColorLayout.setVisibility(View.GONE);
                mAddTextEditText.setVisibility(View.GONE);

                setDefault();
                changeFont.setBackgroundColor(Color.parseColor("#FFFFFF"));
                toggleTextEditEditable(false);
                highlightFunction(changeFont);

                // Moving the size bar fires its listener, which clamps values below 15 and writes
                // the result back into the model and preview.
                textSize.setProgress(addTextProperties.textSize);

                // Points both adapters' selection at the stored font and shadow so the lists
                // reopen on the current choice.
                fontAdapter.selectedItem = addTextProperties.fontIndex;
                shadowAdapter.selectedItem = addTextProperties.textShadowIndex;
                break;
            case R.id.changeColor:
                scroll_changeAlign.setVisibility(View.GONE);
                mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                changeColorLayout.setVisibility(View.VISIBLE);

                setDefault();
                changeColor.setBackgroundColor(Color.parseColor("#FFFFFF"));
                toggleTextEditEditable(false);
                highlightFunction(changeColor);

                changeFontLayout.setVisibility(View.GONE);
                mAddTextEditText.setVisibility(View.GONE);

                // Restores each colour control from the model; moving the carousels and bars may
                // fire their listeners, which write the same values back.
                colorPicker.setCurrentItem(addTextProperties.textColorIndex);
                textTexturePicker.setCurrentItem(addTextProperties.textShaderIndex);
                // Transparency bars store 255 minus alpha, so full opacity is progress 0; for
                // example alpha 200 becomes progress 55.
                textTransparent.setProgress(255 - addTextProperties.textAlpha);

                // setChecked fires BackgroundToggleListener only when the checked state actually
                // changes.
                switchBackgroundTexture.setChecked(addTextProperties.isShowBackground);
                backgroundColorCarousel.setCurrentItem(addTextProperties.backgroundColorIndex);
                backgroundTransparent.setProgress(255 - addTextProperties.backgroundAlpha);
                backgroundFullScreen.setChecked(addTextProperties.isFullScreen);
                backgroundBorder.setProgress(addTextProperties.backgroundBorder);
                backgroundWidth.setProgress(addTextProperties.paddingWidth);
                backgroundHeight.setProgress(addTextProperties.paddingHeight);
                switchBackgroundTexture.setChecked(addTextProperties.isShowBackground);
                // When a texture is active, the texture highlight is shown instead of the colour
                // highlight, matching which of the two was last applied.
                if (addTextProperties.textShader != null) {
                    highlightTextTexture.setVisibility(View.VISIBLE);
                    highlightColor.setVisibility(View.GONE);
                }
                break;
            // Only reveals the alignment panel and hides the others; the model changes when one of
            // the three alignment buttons below is tapped.
            case R.id.changeAlign:
                changeAlign.setBackgroundColor(Color.parseColor("#FFFFFF"));
                mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                mAddTextEditText.setVisibility(View.GONE);
                scroll_changeAlign.setVisibility(View.VISIBLE);
                changeColorLayout.setVisibility(View.GONE);
                changeFontLayout.setVisibility(View.GONE);
                break;

            case R.id.img_align_right:
                setDefault();
                changeAlign.setBackgroundColor(Color.parseColor("#FFFFFF"));
                mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                // Stores the alignment and applies it; setting the text with a trailing space and
                // then trimmed sets it twice, which leaves the preview text trimmed of surrounding
                // whitespace while addTextProperties.text keeps the untrimmed string.
                addTextProperties.textAlign = View.TEXT_ALIGNMENT_TEXT_END;
                previewText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                previewText.setText(previewText.getText().toString().trim() + " ");
                previewText.setText(previewText.getText().toString().trim());
                break;
            case R.id.img_align_left:
                setDefault();
                changeAlign.setBackgroundColor(Color.parseColor("#FFFFFF"));
                mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                addTextProperties.textAlign = View.TEXT_ALIGNMENT_TEXT_START;
                previewText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                previewText.setText(previewText.getText().toString().trim() + " ");
                previewText.setText(previewText.getText().toString().trim());
                break;
            case R.id.img_align_center:
                setDefault();
                changeAlign.setBackgroundColor(Color.parseColor("#FFFFFF"));
                mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                addTextProperties.textAlign = View.TEXT_ALIGNMENT_CENTER;
                previewText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                previewText.setText(previewText.getText().toString().trim() + " ");
                previewText.setText(previewText.getText().toString().trim());
                break;
            // Saving needs at least one character. The keyboard is hidden first, then
            // ApplyTextRunnable is posted 500 ms later on a Handler bound to the current thread's
            // looper. Empty input only shows a toast and keeps the dialog open.
            case R.id.saveChange:
                setDefault();
                saveChange.setBackgroundColor(Color.parseColor("#FFFFFF"));
                if (Objects.requireNonNull(mAddTextEditText.getText()).length() >= 1) {
                    mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    new Handler().postDelayed(new ApplyTextRunnable(this), 500);
                } else {
                    Toast.makeText(getContext(), "Please enter text !", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.add_text_dialog, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dialog already exists by onResume, so its window's decor view can take the insets
        // listener, which gets this fragment to act on inset changes.
        View decorView = getDialog().getWindow().getDecorView();
        ViewCompat.setOnApplyWindowInsetsListener(decorView, new WindowInsetsListener(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Non-cancelable, so back presses and outside touches do not dismiss the dialog.
        dialog.setCancelable(false);
        // MATCH_PARENT in both directions, so the window fills the screen.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A transparent window background lets only the inflated layout show across the full-size
        // window.
        ViewTintHelper.applyWindowBackground(Color.TRANSPARENT, dialog.getWindow());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // All views are bound before setDefault and the listeners below, which use them unguarded.
        mAddTextEditText = view.findViewById(R.id.add_text_edit_text);

        //PHOTOSHOP TOOL
        showKeyboard = view.findViewById(R.id.showKeyboard);
        changeFont = view.findViewById(R.id.changeFont);
        changeColor = view.findViewById(R.id.changeColor);
        scroll_changeAlign = view.findViewById(R.id.scroll_changeAlign);
        changeAlign = view.findViewById(R.id.changeAlign);
        img_align_right = view.findViewById(R.id.img_align_right);
        img_align_left = view.findViewById(R.id.img_align_left);
        img_align_center = view.findViewById(R.id.img_align_center);
        saveChange = view.findViewById(R.id.saveChange);
        changeFontLayout = view.findViewById(R.id.change_font_layout);

        addTextBottomToolbar = view.findViewById(R.id.add_text_toolbar);
        llBackgroundLayout = view.findViewById(R.id.llBackgroundLayout);

        lstFonts = view.findViewById(R.id.fonts);
        lstShadows = view.findViewById(R.id.shadows);

        changeColorLayout = view.findViewById(R.id.changeColorLayout);
        colorPicker = view.findViewById(R.id.colorCarousel);
        colorSlider_seek_bar = view.findViewById(R.id.colorSlider_seek_bar);//set color
        textTexturePicker = view.findViewById(R.id.textTextureSlider);
        highlightColor = view.findViewById(R.id.highlightColor);
        highlightTextTexture = view.findViewById(R.id.highlightTextTexture);
        textTransparent = view.findViewById(R.id.textTransparent);
        previewText = view.findViewById(R.id.previewEffectText);
        switchBackgroundTexture = view.findViewById(R.id.switchBackgroundTexture);
        highlightBackgroundColor = view.findViewById(R.id.highlightBackgroundColor);
        backgroundColorCarousel = view.findViewById(R.id.backgroundColorCarousel);
        background_seek_bar = view.findViewById(R.id.background_seek_bar);
        backgroundWidth = view.findViewById(R.id.backgroundWidth);
        backgroundHeight = view.findViewById(R.id.backgroundHeight);
        backgroundFullScreen = view.findViewById(R.id.backgroundFullScreen);
        backgroundTransparent = view.findViewById(R.id.backgroundTransparent);

        textSize = view.findViewById(R.id.textSize);
        backgroundBorder = view.findViewById(R.id.backgroundBorderRadius);

        setDefault();

        // Defaults used only when no model was supplied: size 30, centred, font "36.ttf", black
        // text, both alphas opaque, width padding 12, border 8, background and bubble off. The
        // three index fields are positions in the carousels' lists, which the colour panel
        // restores from.
        if (addTextProperties == null) {
            this.addTextProperties = new AddTextProperties();
            addTextProperties.textSize = 30;
            addTextProperties.textAlign = View.TEXT_ALIGNMENT_CENTER; // align ở giữa
            addTextProperties.fontName = "36.ttf";
            addTextProperties.textColor = Color.BLACK;
            addTextProperties.textAlpha = 255;
            addTextProperties.backgroundAlpha = 255;
            addTextProperties.paddingWidth = 12;
            addTextProperties.textShaderIndex = 7;
            addTextProperties.backgroundColorIndex = 21;
            addTextProperties.textColorIndex = 16;
            addTextProperties.fontIndex = 0;
            addTextProperties.isShowBackground = false;
            addTextProperties.isShowBubble = false;
            addTextProperties.backgroundBorder = 8;
            addTextProperties.textAlign = View.TEXT_ALIGNMENT_CENTER;
        }

        // Caps the input at 50 characters, so addTextProperties.text from typing never exceeds
        // that length.
        mAddTextEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});

        llBackgroundLayout.setVisibility(View.VISIBLE);
        mAddTextEditText.setDialogFragment(this);

        // The order here is the order highlightFunction walks; any button added to the toolbar
        // needs to be added both here and in setDefault.
        textFunctions = new ArrayList<>();
        textFunctions.add(showKeyboard);
        textFunctions.add(changeFont);
        textFunctions.add(changeColor);
        textFunctions.add(changeAlign);
        textFunctions.add(saveChange);

        showKeyboard.setOnClickListener(this);
        changeFont.setOnClickListener(this);
        changeColor.setOnClickListener(this);
        changeAlign.setOnClickListener(this);
        img_align_center.setOnClickListener(this);
        img_align_left.setOnClickListener(this);
        img_align_right.setOnClickListener(this);
        saveChange.setOnClickListener(this);

        changeFontLayout.setVisibility(View.GONE);
        changeColorLayout.setVisibility(View.GONE);

        highlightTextTexture.setVisibility(View.GONE);
        // Set before the width listener is attached, so this call alone fires no padding change.
        backgroundWidth.setProgress(addTextProperties.paddingWidth);

        //text color list
        colorItems = new ArrayList<>();
        colorItems.add(new CarouselPicker.ColorItem("#f1948a"));
        colorItems.add(new CarouselPicker.ColorItem("#e74c3c"));
        colorItems.add(new CarouselPicker.ColorItem("#DC143C"));
        colorItems.add(new CarouselPicker.ColorItem("#FF0000"));
        colorItems.add(new CarouselPicker.ColorItem("#bb8fce"));
        colorItems.add(new CarouselPicker.ColorItem("#8e44ad"));
        colorItems.add(new CarouselPicker.ColorItem("#6c3483"));
        colorItems.add(new CarouselPicker.ColorItem("#FF00FF"));
        colorItems.add(new CarouselPicker.ColorItem("#3498db"));
        colorItems.add(new CarouselPicker.ColorItem("#2874a6"));
        colorItems.add(new CarouselPicker.ColorItem("#1b4f72"));
        colorItems.add(new CarouselPicker.ColorItem("#0000FF"));
        colorItems.add(new CarouselPicker.ColorItem("#73c6b6"));
        colorItems.add(new CarouselPicker.ColorItem("#16a085"));
        colorItems.add(new CarouselPicker.ColorItem("#117a65"));
        colorItems.add(new CarouselPicker.ColorItem("#0b5345"));
        colorItems.add(new CarouselPicker.ColorItem("#ffffff"));
        colorItems.add(new CarouselPicker.ColorItem("#D7DBDC"));
        colorItems.add(new CarouselPicker.ColorItem("#bdc3c7"));
        colorItems.add(new CarouselPicker.ColorItem("#909497"));
        colorItems.add(new CarouselPicker.ColorItem("#626567"));
        colorItems.add(new CarouselPicker.ColorItem("#000000"));
        colorItems.add(new CarouselPicker.ColorItem("#239b56"));
        colorItems.add(new CarouselPicker.ColorItem("#186a3b"));
        colorItems.add(new CarouselPicker.ColorItem("#f8c471"));
        colorItems.add(new CarouselPicker.ColorItem("#f39c12"));
        colorItems.add(new CarouselPicker.ColorItem("#FFA500"));
        colorItems.add(new CarouselPicker.ColorItem("#FFFF00"));
        colorItems.add(new CarouselPicker.ColorItem("#7e5109"));
        colorItems.add(new CarouselPicker.ColorItem("#e59866"));
        colorItems.add(new CarouselPicker.ColorItem("#d35400"));
        colorItems.add(new CarouselPicker.ColorItem("#a04000"));
        colorItems.add(new CarouselPicker.ColorItem("#6e2c00"));
        colorItems.add(new CarouselPicker.ColorItem("#808b96"));
        colorItems.add(new CarouselPicker.ColorItem("#2c3e50"));
        colorItems.add(new CarouselPicker.ColorItem("#212f3d"));
        colorItems.add(new CarouselPicker.ColorItem("#17202a"));

        //text texture list
        textTextureItems = new ArrayList<>();
        // Tries assets text_texture/1.jpg to 15.jpg in turn; any exception while opening or
        // decoding skips that file, so a missing image leaves no gap but shortens the list.
        for (int i = 0; i < 15; i++) {
            try {
                InputStream ims = getContext().getAssets().open("text_texture/" + (i + 1) + ".jpg");
                Drawable drawable = Drawable.createFromStream(ims, null);
                ims.close();
                textTextureItems.add(new CarouselPicker.TextureItem(drawable));
            } catch (Exception e) {
                continue;
            }
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        Objects.requireNonNull(getActivity()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus and the keyboard panel's highlight match the dialog opening in typing mode.
        mAddTextEditText.requestFocus();
        mAddTextEditText.setTextSize(20);
        mAddTextEditText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        mAddTextEditText.setTextColor(Color.parseColor("#424949"));

        highlightFunction(showKeyboard);

        // init font adapter
        lstFonts.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // Both lists scroll horizontally; font and shadow taps come back through this fragment as
        // their click listener.
        fontAdapter = new FontAdapter(getContext(), AppUtils.getListFonts());
        fontAdapter.mClickListener = this;
        lstFonts.setAdapter(fontAdapter);

        // init shadow adapter
        lstShadows.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        shadowAdapter = new ShadowAdapter(getContext(), AddTextProperties.getLstTextShadow());
        shadowAdapter.mClickListener = this;
        lstShadows.setAdapter(shadowAdapter);

        //============================================= text color picker ===============================================
        colorPicker.setAdapter(new CarouselPicker.CarouselAdapter(getContext(), colorItems, 0));
        colorPicker.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Acts only while the pager is between pages (offset above 0). Position plus
                // offset is rounded to the nearest item, for example position 3 with offset 0.6
                // gives 3.6 and item 4. An index past the list end falls back to black.
                if (positionOffset > 0) {
                    highlightColor.setVisibility(View.VISIBLE);
                    highlightTextTexture.setVisibility(View.GONE);
                    // Choosing a colour removes any texture shader from both the preview paint and
                    // the model, so colour and texture are mutually exclusive.
                    previewText.getPaint().setShader(null);
                    float index = position + positionOffset;
                    int currentColor = Color.BLACK;
                    if (Math.round(index) < colorItems.size()) {
                        currentColor = Color.parseColor(colorItems.get(Math.round(index)).getColor());
                    }
                    previewText.setTextColor(currentColor);
                    addTextProperties.textColorIndex = Math.round(index);
                    // The plain colour is stored without the transparency alpha; the transparency
                    // listener reapplies alpha from textAlpha on its own.
                    addTextProperties.textColor = currentColor;
                    addTextProperties.textShader = null;
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        colorSlider_seek_bar.setOnColorChangeListener(new TextColorListener(TextEditorDialogFragment.this));

        //============================================= text texture ===============================================
        textTexturePicker.setAdapter(new CarouselPicker.CarouselAdapter(getContext(), textTextureItems, 0));
        textTexturePicker.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Same rounding as the colour carousel: the nearest texture to position plus
                // offset becomes a mirror-tiled BitmapShader, replacing the colour on the text
                // paint.
                if (positionOffset > 0) {
                    highlightTextTexture.setVisibility(View.VISIBLE);
                    highlightColor.setVisibility(View.GONE);
                    float index = position + positionOffset;
                    BitmapShader bitmapShader = new BitmapShader(textTextureItems.get(Math.round(index)).getBitmap(), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                    previewText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    previewText.getPaint().setShader(bitmapShader);
                    addTextProperties.textShader = bitmapShader;
                    addTextProperties.textShaderIndex = Math.round(index);
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        //============================================= text transparent ===============================================
        textTransparent.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress is inverted to alpha, for example progress 55 gives 200; only the
                // preview gets the alpha-applied colour, while textColor keeps its own value.
                final int alpha = 255 - i;
                addTextProperties.textAlpha = alpha;
                previewText.setTextColor(Color.argb(alpha, Color.red(addTextProperties.textColor),
                        Color.green(addTextProperties.textColor), Color.blue(addTextProperties.textColor)));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        //============================================= show preview ===============================================
        mAddTextEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs on each edit, including the programmatic setText in initPreviewText, so
                // preview and model always hold the field's current string.
                previewText.setText(charSequence.toString());
                addTextProperties.text = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        //============================================= background switcher ===============================================
        switchBackgroundTexture.setOnCheckedChangeListener(new BackgroundToggleListener(TextEditorDialogFragment.this));
        backgroundColorCarousel.setAdapter(new CarouselPicker.CarouselAdapter(getContext(), colorItems, 0));
        backgroundColorCarousel.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Scrolling the background carousel turns the background on by itself; checking
                // the switch here fires its toggle listener only when it was unchecked.
                if (positionOffset > 0) {
                    highlightBackgroundColor.setVisibility(View.VISIBLE);
                    addTextProperties.isShowBackground = true;
                    if (!switchBackgroundTexture.isChecked()) {
                        switchBackgroundTexture.setChecked(true);
                    }

                    float index = position + positionOffset;
                    // The rounded index is clamped into the list, for example 36.7 rounds to 37
                    // and, with 37 colours, becomes 36; backgroundColorIndex below takes the
                    // rounded value before clamping.
                    int clampedIndex = Math.round(index);
                    if (clampedIndex >= colorItems.size()) {
                        clampedIndex = colorItems.size() - 1;
                    } else if (clampedIndex < 0) {
                        clampedIndex = 0;
                    }
                    int currentColor = Color.parseColor(colorItems.get(clampedIndex).getColor());
                    int red = Color.red(currentColor);
                    int green = Color.green(currentColor);
                    int blue = Color.blue(currentColor);

                    // The new background keeps the current alpha and border radius, so changing
                    // the colour does not reset transparency or corners.
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColor(Color.argb(addTextProperties.backgroundAlpha, red, green, blue));
                    Objects.requireNonNull(getContext());
                    gradientDrawable.setCornerRadius(AppUtils.dpToPx(getContext(), addTextProperties.backgroundBorder));
                    previewText.setBackground(gradientDrawable);
                    addTextProperties.backgroundColor = currentColor;
                    addTextProperties.backgroundColorIndex = Math.round(index);
                    backgroundBorder.setEnabled(true);
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        //============================================= background color slider ===============================================
        background_seek_bar.setOnColorChangeListener(new BackgroundColorListener(TextEditorDialogFragment.this));
        //============================================= background width ===============================================
        backgroundWidth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                Objects.requireNonNull(getContext());
                previewText.setPadding(AppUtils.dpToPx(getContext(), i), previewText.getPaddingTop(),
                        AppUtils.dpToPx(getContext(), i), previewText.getPaddingBottom());
                addTextProperties.paddingWidth = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        //============================================= background height ===============================================
        backgroundHeight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                Objects.requireNonNull(getContext());
                previewText.setPadding(previewText.getPaddingLeft(), AppUtils.dpToPx(getContext(), i),
                        previewText.getPaddingRight(), AppUtils.dpToPx(getContext(), i));
                addTextProperties.paddingHeight = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        //============================================= background fullscreen ===============================================
        backgroundFullScreen.setOnCheckedChangeListener(new FullScreenListener(TextEditorDialogFragment.this));
        //============================================= background transparent ===============================================
        backgroundTransparent.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The alpha is always stored, but the background is only redrawn while it is
                // shown, so the value takes effect the next time a background is drawn.
                addTextProperties.backgroundAlpha = 255 - i;
                if (addTextProperties.isShowBackground) {
                    int red = Color.red(addTextProperties.backgroundColor);
                    int green = Color.green(addTextProperties.backgroundColor);
                    int blue = Color.blue(addTextProperties.backgroundColor);
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColor(Color.argb(addTextProperties.backgroundAlpha, red, green, blue));
                    Objects.requireNonNull(getContext());
                    gradientDrawable.setCornerRadius(AppUtils.dpToPx(getContext(), addTextProperties.backgroundBorder));
                    previewText.setBackground(gradientDrawable);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        //============================================= text size ===============================================
        textSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Sizes below 15 sp are raised to 15, so a progress of 10 still produces size 15
                // in the preview and the model.
                if (i < 15) {
                    i = 15;
                }
                previewText.setTextSize(i);
                addTextProperties.textSize = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        //============================================= background border ===============================================
        backgroundBorder.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Border radius in dp; as with transparency, it is stored always but only redrawn
                // while a background is shown, keeping the current colour and alpha.
                addTextProperties.backgroundBorder = i;
                if (addTextProperties.isShowBackground) {
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    Objects.requireNonNull(getContext());
                    gradientDrawable.setCornerRadius(AppUtils.dpToPx(getContext(), i));
                    gradientDrawable.setColor(Color.argb(addTextProperties.backgroundAlpha,
                            Color.red(addTextProperties.backgroundColor),
                            Color.green(addTextProperties.backgroundColor),
                            Color.blue(addTextProperties.backgroundColor)));
                    previewText.setBackground(gradientDrawable);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        //============================================= get keyboard height ===============================================
        SharedPreferences prefs = Objects.requireNonNull(getContext()).getSharedPreferences("PHOTO_EDITOR_PRO_2019", Context.MODE_PRIVATE);
        int heightOfKeyboard = prefs.getInt("height_of_keyboard", -1);

        if (heightOfKeyboard > 0) {
            heightOfKeyboard = getContext().getSharedPreferences("PHOTO_EDITOR_PRO_2019", Context.MODE_PRIVATE).getInt("height_of_keyboard", -1);
            new Handler().post(new ToolbarHeightRunnable(this, heightOfKeyboard));
        }
        //============================================= init preview ===============================================
        initPreviewText();
    }

    /**
     * Resets the five toolbar buttons to the idle colour; the alignment buttons are not touched.
     */
    public final void setDefault() {
        showKeyboard.setBackgroundColor(Color.parseColor("#E2E2E2"));
        changeFont.setBackgroundColor(Color.parseColor("#E2E2E2"));
        changeColor.setBackgroundColor(Color.parseColor("#E2E2E2"));
        changeAlign.setBackgroundColor(Color.parseColor("#E2E2E2"));
        saveChange.setBackgroundColor(Color.parseColor("#E2E2E2"));
    }

    /**
     * Turns focus, touch focus and clicking on or off together, so a hidden field cannot take
     * focus or open the keyboard while another panel is shown.
     */
    public final void toggleTextEditEditable(boolean status) {
        mAddTextEditText.setFocusable(status);
        mAddTextEditText.setFocusableInTouchMode(status);
        mAddTextEditText.setClickable(status);
    }
}
