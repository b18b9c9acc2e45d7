/*
 * Theme attribute ids from Material Components and the Android platform, held as constants in a
 * class that cannot be instantiated.
 */
package resource;

/** Theme attributes the badge drawable reads. */
public final class AttrIds {
    public static final int COLOR_ON_BACKGROUND = com.google.android.material.R.attr.colorOnBackground;
    public static final int COLOR_PRIMARY = com.google.android.material.R.attr.colorPrimary;
    public static final int DEFAULT_TEXT_COLOR = android.R.attr.textColorPrimary;

    private AttrIds() {}
}
