/*
 * Raises the number shown by an ElegantNumberButton by one on each tap.
 */
package app.numberbutton.listeners;

import android.view.View;

import com.cepheuen.elegantnumberbutton.view.ElegantNumberButton;

public class IncrementListener implements View.OnClickListener {
    public final ElegantNumberButton button;

    public IncrementListener(ElegantNumberButton numberButton) {
        button = numberButton;
    }

    @Override
    public void onClick(View view) {
        // Integer.valueOf throws NumberFormatException if the text is not a decimal integer; at
        // Integer.MAX_VALUE, adding one wraps to Integer.MIN_VALUE.
        int number = Integer.valueOf(button.getNumber());
        // display next value
        button.setNumber(String.valueOf(number + 1), true);
    }
}
