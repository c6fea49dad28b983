package app.numberbutton;

/**
 * Styleable attribute ids of the number button.
 */
public final class NumberButtonAttrs {
    /**
     * Position sets each attribute's TypedArray index, so keep the order when editing.
     */
    public static final int[] attributes = {2130903102, 2130903105, 2130903452, 2130903536, 2130904106, 2130904113};
}
