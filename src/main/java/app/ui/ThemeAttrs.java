/*
 * Holds fixed arrays of attribute resource ids, one array per kind of themed view, with each
 * array's ids listed in ascending order.
 */
package app.ui;

/** Styleable attribute ids. */
public final class ThemeAttrs {

    /**
     * A single id, while the other arrays hold between five and nineteen.
     */
    public static final int[] toolbarAttrs = new int[]{2130903564};

    public static final int[] cardAttrs = new int[]{2130903088, 2130903496, 2130903642, 2130903643, 2130903752,
        2130903753, 2130903788, 2130903812, 2130903922};

    public static final int[] buttonAttrs = new int[]{2130903134, 2130903135, 2130903154, 2130903952, 2130903955};

    /**
     * Fourteen ids, consecutive and ascending.
     */
    public static final int[] dialogAttrs = new int[]{2130903853, 2130903854, 2130903855, 2130903856, 2130903857,
        2130903858, 2130903859, 2130903860, 2130903861, 2130903862, 2130903863, 2130903864, 2130903865, 2130903866};

    /**
     * Nineteen consecutive ids in ascending order.
     */
    public static final int[] pickerAttrs = new int[]{2130903872, 2130903873, 2130903874, 2130903875, 2130903876,
        2130903877, 2130903878, 2130903879, 2130903880, 2130903881, 2130903882, 2130903883, 2130903884, 2130903885,
        2130903886, 2130903887, 2130903888, 2130903889, 2130903890};
}
