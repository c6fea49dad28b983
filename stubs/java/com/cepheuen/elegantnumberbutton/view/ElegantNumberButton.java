// Stand-in for com.cepheuen.elegantnumberbutton.view.ElegantNumberButton (elegant-number-button
// 1.0.2, not served by Maven Central): a "-" button, the number and a "+" button in a row. The
// buttons use the project's app.numberbutton.listeners; a change within the range is reported to
// the listeners. Written from this project's callers.
package com.cepheuen.elegantnumberbutton.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.numberbutton.listeners.DecrementListener;
import app.numberbutton.listeners.IncrementListener;

public class ElegantNumberButton extends LinearLayout {
    public interface OnClickListener {
        void onClick(View view);
    }

    public interface OnValueChangeListener {
        void onValueChange(ElegantNumberButton view, int oldValue, int newValue);
    }

    private final TextView numberView;
    private int lastNumber = 1;
    private int minValue = Integer.MIN_VALUE;
    private int maxValue = Integer.MAX_VALUE;
    private OnClickListener clickListener;
    private OnValueChangeListener valueChangeListener;

    public ElegantNumberButton(Context context) {
        this(context, null);
    }

    public ElegantNumberButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView subtract = button(context, "-");
        numberView = new TextView(context);
        numberView.setGravity(Gravity.CENTER);
        numberView.setText(String.valueOf(lastNumber));
        TextView add = button(context, "+");
        addView(subtract, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addView(numberView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addView(add, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        subtract.setOnClickListener(new DecrementListener(this));
        add.setOnClickListener(new IncrementListener(this));
    }

    private static TextView button(Context context, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        return view;
    }

    public String getNumber() {
        return numberView.getText().toString();
    }

    public void setNumber(String number) {
        setNumber(number, false);
    }

    /** Shows the number, kept within the range; with notifyListener the listeners hear of a change. */
    public void setNumber(String number, boolean notifyListener) {
        int value = Math.max(minValue, Math.min(maxValue, Integer.parseInt(number)));
        int old = lastNumber;
        lastNumber = value;
        numberView.setText(String.valueOf(value));
        if (notifyListener && old != value) {
            if (clickListener != null) {
                clickListener.onClick(this);
            }
            if (valueChangeListener != null) {
                valueChangeListener.onValueChange(this, old, value);
            }
        }
    }

    public void setRange(Integer min, Integer max) {
        minValue = min;
        maxValue = max;
    }

    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        valueChangeListener = listener;
    }
}
