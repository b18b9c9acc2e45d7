package resource;

/** Dimensions the badge drawable uses. */
public final class ItemViewHolder {
    public static final int BADGE_RADIUS = com.google.android.material.R.dimen.mtrl_tooltip_arrowSize;

    private ItemViewHolder() {}
}
