/*
 * Holds a styleable attribute table: AutofitTextView lists attribute ids, and the three index
 * constants name positions 0 to 2 in that array.
 */
package me.grantland.widget;

public final class b_2 {
    public static final class a_2 {
        public static final int[] AutofitTextView;
        public static final int AutofitTextView_minTextSize = 0;
        public static final int AutofitTextView_precision = 1;
        public static final int AutofitTextView_sizeToFit = 2;

        static {
            AutofitTextView = new int[]{2130969138, 2130969181, 2130969291};
        }
    }
}
