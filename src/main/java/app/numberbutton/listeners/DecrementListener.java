/*
 * Lowers the number shown by an ElegantNumberButton by one on each tap.
 */
package app.numberbutton.listeners;

import android.view.View;

import com.cepheuen.elegantnumberbutton.view.ElegantNumberButton;

public class DecrementListener implements View.OnClickListener {

    public final ElegantNumberButton button;

    public DecrementListener(ElegantNumberButton numberButton) {
        button = numberButton;
    }

    @Override
    public void onClick(View view) {
        // Integer.valueOf throws NumberFormatException if the text is not a decimal integer; at
        // Integer.MIN_VALUE, subtracting one wraps to Integer.MAX_VALUE.
        int number = Integer.valueOf(button.getNumber());
        // display previous value
        button.setNumber(String.valueOf(number - 1), true);

    }
}
