package com.aldavik.pixelshot.features.addtext;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.Objects;

/**
 * EditText has to be extended in order to detect back button event.
 * Hide SoftInputView to hide keyboard when user hit Backbutton.
 */
public class CustomEditText extends AppCompatEditText {

    public TextEditorDialogFragment dialogFragment;

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Intercepts Back before the soft keyboard consumes it, so the dialog can react while the
        // keyboard is still open, once per press (on its key-down). Requires setDialogFragment to
        // have been called first.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
            Editable text = dialogFragment.mAddTextEditText.getText();
            Objects.requireNonNull(text);
            // With empty text only a toast is shown and the dialog stays open.
            if (text.length() <= 0) {
                Toast.makeText(dialogFragment.getContext(), "Please enter text", Toast.LENGTH_SHORT).show();
            } else {
                TextEditorDialogFragment.TextEditor textEditor = dialogFragment.textEditor;
                // The dialog is dismissed only when a TextEditor is attached.
                if (textEditor != null) {
                    textEditor.onBackButton();
                    dialogFragment.dismiss();
                }
            }
        }
        // Returning false lets the Back event continue to normal handling.
        return false;
    }

    public void setDialogFragment(TextEditorDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }
}
