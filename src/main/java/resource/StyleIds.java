package resource;

/** Styles the badge drawable uses. */
public final class StyleIds {
    public static final int TEXT_BADGE_STYLE = com.google.android.material.R.style.Widget_MaterialComponents_Tooltip;

    private StyleIds() {}
}
