/*
 * Draws a Material shape badge with centred text and a marker-shaped bottom edge, styled from
 * badge theme attributes. create() builds the drawable and reads its text, colors, padding, size
 * minimums and horizontal offset. attachToView records the anchor view's screen x and visible
 * window frame, and refreshes them on each layout change. During drawing, getHorizontalAdjustment
 * shifts the badge back inside that frame, and createEdgeTreatment moves the bottom marker by the
 * opposite amount, clamped to the edge. setScaleFraction drives a scale-and-fade that draw applies
 * around a vertical pivot.
 */
package badge;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.StyleRes;
import androidx.core.graphics.ColorUtils;

import com.google.android.material.internal.TextDrawableHelper;
import com.google.android.material.internal.ThemeEnforcement;

import resource.AttrIds;
import resource.ItemViewHolder;
import app.resource.ResourceIds;
import resource.StyleIds;

import com.google.android.material.shape.MarkerEdgeTreatment;
import com.google.android.material.shape.EdgeTreatment;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.OffsetEdgeTreatment;

import com.google.android.material.resources.TextAppearance;
import com.google.android.material.resources.MaterialResources;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.animation.AnimationUtils;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class TextBadgeDrawable extends MaterialShapeDrawable implements TextDrawableHelper.TextDrawableDelegate {

    @StyleRes
    private static final int textAppearanceResId = StyleIds.TEXT_BADGE_STYLE;
    @AttrRes
    private static final int defaultTextColorAttr = AttrIds.DEFAULT_TEXT_COLOR;

    /**
     * Reused by getTextOffset on every call, so measuring the font allocates nothing per draw.
     */
    @Nullable
    private final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    @NonNull
    private final TextDrawableHelper textHelper = new TextDrawableHelper(this);
    @NonNull
    private final View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) { TextBadgeDrawable.this.updateAnchorPosition(view);
        }
    };

    @NonNull
    private final Context context;

    /**
     * Filled in place by updateAnchorPosition and stays empty until attachToView runs.
     * getHorizontalAdjustment measures the badge against its left and right edges.
     */
    @NonNull
    private final Rect windowFrame = new Rect();

    /**
     * Both scale factors are set together by setScaleFraction. At 1 the draw keeps the badge at
     * its normal size.
     */
    private float scale = 1.0f;
    private float scaleY = 1.0f;
    private final float pivotY = 0.5f;
    /**
     * Vertical pivot for the scale, as a fraction of the badge height. It is 0.5 (centre) until
     * setScaleFraction sets it to 1.2, which puts the pivot below the bottom edge.
     */
    private float pivotFraction = 0.5f;
    /**
     * Range 0..1. It is applied only to the text paint in drawText; the shape fill is not faded.
     */
    private float alpha = 1.f;

    /**
     * Pixel offset from BADGE_OFFSET_X. getHorizontalAdjustment subtracts it when testing the
     * right edge and adds it when testing the left edge.
     */
    private int offsetX;

    private int anchorX;

    /**
     * Pixel size from BADGE_RADIUS. It sizes both the marker edge and the upward lift in draw.
     */
    private int cornerRadius;
    private int minWidth;
    private int minHeight;
    private int horizontalPadding;

    @Nullable
    private CharSequence text;

    /**
     * Instantiation happens through {@link #create(Context, AttributeSet, int, int)}.
     */
    private TextBadgeDrawable(@NonNull Context context, AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        // Matches the text paint's density to the display, so text measurement and drawing use
        // device pixels.
        textHelper.getTextPaint().density = context.getResources().getDisplayMetrics().density;
        // Centre alignment lets drawText pass bounds.centerX() as the x position without
        // subtracting half the text width.
        textHelper.getTextPaint().setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Keeps only the x of the on-screen location. It stores values but does not invalidate, so the
     * next draw picks them up.
     */
    private void updateAnchorPosition(@NonNull View view) {
        int[] iArr = new int[2];
        view.getLocationOnScreen(iArr);
        anchorX = iArr[0];
        view.getWindowVisibleDisplayFrame(windowFrame);
    }

    /**
     * Returns a negative shift when the badge would cross the frame's right edge and a positive
     * shift when it would cross the left edge; otherwise 0. Example: frame right 1080, bounds
     * right 200, anchorX 900, offsetX 0 gives 1080-200-900 = -20, so the badge moves 20 px left.
     */
    private float getHorizontalAdjustment() {
        int varPosition;
        if (windowFrame.right - getBounds().right - anchorX - offsetX < 0) {
            varPosition = windowFrame.right - getBounds().right - anchorX - offsetX;
        } else if (windowFrame.left - getBounds().left - anchorX + offsetX > 0) {
            varPosition = windowFrame.left - getBounds().left - anchorX + offsetX;
        } else {
            return 0.0f;
        }
        return varPosition;
    }

    private float getTextOffset() {
        TextPaint textPaint = textHelper.getTextPaint();
        Paint.FontMetrics fontMetrics = this.fontMetrics;
        textPaint.getFontMetrics(fontMetrics);
        // Ascent is negative, so with ascent -20 and descent 5 this returns -7.5. Subtracting it
        // places the baseline 7.5 px below centre, which centres the glyphs vertically.
        return (fontMetrics.descent + fontMetrics.ascent) / 2.0f;
    }

    private float calculateTextCenterY(@NonNull Rect bounds) {
        return bounds.centerY() - getTextOffset();
    }

    @NonNull
    public static TextBadgeDrawable create(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        TextBadgeDrawable badgeDrawable = new TextBadgeDrawable(context, attrs, defStyleAttr, defStyleRes);
        // Attributes are applied after construction because initAttributes reads the context field
        // and the shape model that the constructors set up.
        badgeDrawable.initAttributes(attrs, defStyleAttr, defStyleRes);
        return badgeDrawable;
    }

    private EdgeTreatment createEdgeTreatment() {
        // Negating the adjustment moves the marker opposite to the body shift. The value is
        // clamped to ±half of (width - cornerRadius·√2). Example: width 100 and radius 10 give a
        // half-width of about 42.9, so an adjustment of -20 yields a marker offset of 20.
        float anchor = -getHorizontalAdjustment();
        double width = getBounds().width() - ((double)cornerRadius * Math.sqrt(2));
        double halfWidth = width / 2;
        double clamped = Math.max(anchor, (float) -halfWidth);
        float clampedCornerPosition = (float) Math.min(clamped, (float) halfWidth);
        return new OffsetEdgeTreatment(new MarkerEdgeTreatment(cornerRadius), clampedCornerPosition);
    }

    private void drawText(@NonNull Canvas canvas) {
        if (text == null) {
            return;
        }

        Rect bounds = getBounds();
        // The text centre is truncated to a whole pixel before it is used as the baseline.
        int centerY = (int) calculateTextCenterY(bounds);

        // State, color and alpha are pushed into the paint only when getTextAppearance() is non-null. Alpha maps
        // 0..1 to 0..255.
        if (this.textHelper.getTextAppearance() != null) {
            this.textHelper.getTextPaint().drawableState = getState();
            this.textHelper.updateTextPaintDrawState(context);
            this.textHelper.getTextPaint().setAlpha((int)(this.alpha * 255.f));
        }

        canvas.drawText(text, 0, text.length(), bounds.centerX(), centerY, this.textHelper.getTextPaint());
    }

    private float getTextWidth() {
        CharSequence text = this.text;
        // Returns 0 for null text. Otherwise the helper's measured width is used, and setText
        // marks it dirty when the text changes.
        return text == null ? 0.0f : this.textHelper.getTextWidth(text.toString());
    }

    private void initAttributes(@Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        TypedArray array =
                ThemeEnforcement.obtainStyledAttributes(
                        context,
                        attrs,
                        ResourceIds.BADGE_ATTRS,
                        defStyleAttr,
                        defStyleRes);

        Resources res = context.getResources();
        // Must be read before the next line, because createEdgeTreatment uses cornerRadius. Bounds
        // are usually still empty here, and onBoundsChange rebuilds the edge once they are set.
        cornerRadius = res.getDimensionPixelSize(ItemViewHolder.BADGE_RADIUS);

        setShapeAppearanceModel(getShapeAppearanceModel().toBuilder().setBottomEdge(createEdgeTreatment()).build());
        setText(array.getText(ResourceIds.BADGE_TEXT));

        TextAppearance textAppearance =
                MaterialResources.getTextAppearance(
                        this.context, array, ResourceIds.BADGE_TEXT_APPEARANCE);
        // A BADGE_TEXT_COLOR attribute overrides the appearance's color, but only when a text
        // appearance was found.
        if (textAppearance != null && array.hasValue(ResourceIds.BADGE_TEXT_COLOR)) {
            textAppearance.setTextColor(
                    MaterialResources.getColorStateList(
                            this.context, array, ResourceIds.BADGE_TEXT_COLOR));
        }
        setTextAppearance(textAppearance);

        String className = TextBadgeDrawable.class.getCanonicalName();
        int onSurfaceVariant = MaterialColors.getColor(context, AttrIds.COLOR_ON_BACKGROUND, className);

        int surfaceColor = MaterialColors.getColor(context, android.R.attr.colorBackground, className);
        // Default fill: the background color at alpha 229 (0.9·255 truncated), layered under
        // onBackground at alpha 153 (0.6·255).
        surfaceColor = ColorUtils.setAlphaComponent(surfaceColor, (int) (0.9f * 255));
        onSurfaceVariant = ColorUtils.setAlphaComponent(onSurfaceVariant, (int) (0.6f * 255));
        int hoveredColor = MaterialColors.layer(surfaceColor, onSurfaceVariant);

        // The BADGE_BACKGROUND_COLOR attribute wins when present; otherwise the layered default
        // computed above is used.
        setFillColor(ColorStateList.valueOf(array.getColor(ResourceIds.BADGE_BACKGROUND_COLOR, hoveredColor)));

        setStrokeColor(ColorStateList.valueOf(MaterialColors.getColor(context, AttrIds.COLOR_PRIMARY, className)));

        // These dimensions all default to 0, so a missing minimum never enlarges the intrinsic
        // size.
        horizontalPadding =
                array.getDimensionPixelSize(ResourceIds.BADGE_HORIZONTAL_PADDING, 0);
        minWidth = array.getDimensionPixelSize(ResourceIds.BADGE_MIN_WIDTH, 0);
        minHeight = array.getDimensionPixelSize(ResourceIds.BADGE_MIN_HEIGHT, 0);
        offsetX = array.getDimensionPixelSize(ResourceIds.BADGE_OFFSET_X, 0);

        // Recycled only after the last read from the array; reading from it after this point is
        // not allowed.
        array.recycle();
    }

    public void setScaleFraction(@FloatRange(from = 0.0, to = 1.0) float fraction) {
        this.pivotFraction = 1.2f;
        this.scale = fraction;
        this.scaleY = fraction;
        // The text stays fully transparent until fraction 0.19, then fades in linearly to opaque
        // at 1. For example, fraction 0.595 gives (0.595-0.19)/0.81 = 0.5.
        this.alpha = AnimationUtils.lerp(0.f, 1.f, 0.19f, 1.f, fraction);
        invalidateSelf();
    }

    public void setText(@Nullable CharSequence text) {
        // Equal text, including null to null, is ignored. A real change marks the measured width
        // dirty so getIntrinsicWidth remeasures it.
        if (!TextUtils.equals(this.text, text)) {
            this.text = text;
            this.textHelper.setTextWidthDirty(true);
            invalidateSelf();
        }
    }

    public void setTextAppearance(@Nullable TextAppearance textAppearance) {
        this.textHelper.setTextAppearance(textAppearance, this.context);
    }

    /**
     * Callback of TextDrawableHelper.TextDrawableDelegate; each call redraws.
     */
    @Override
    public void onTextSizeChange() {
        invalidateSelf();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Scale and translate are undone by the matching restore, so later drawing on the same
        // canvas is not affected.
        canvas.save();

        float hAdjust = getHorizontalAdjustment();
        // Lifts the badge by r·(√2 − 1). For example, a radius of 10 moves it up about 4.14 px.
        float vAdjust = (float) -(((double)cornerRadius * Math.sqrt(2)) - cornerRadius);
        // Pivots at the horizontal centre and at pivotFraction of the height, measured from the
        // top of the bounds.
        canvas.scale(
                this.scale,
                this.scaleY,
                getBounds().left + getBounds().width() * 0.5f,
                getBounds().top + getBounds().height() * this.pivotFraction);
        canvas.translate(hAdjust, vAdjust);

        // The shape is drawn before the text so the text lands on top of the fill.
        super.draw(canvas);
        drawText(canvas);

        canvas.restore();
    }

    @Override
    public int getIntrinsicHeight() {
        // Taller of the text size and minHeight. Example: text size 30 with minHeight 40 gives 40.
        return (int) Math.max(textHelper.getTextPaint().getTextSize(), minHeight);
    }

    @Override
    public int getIntrinsicWidth() {
        // Example: padding 8 and text width 20 give 36; with minWidth 40 the result is 40.
        return (int) Math.max(horizontalPadding * 2 + getTextWidth(), minWidth);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Rebuilds the bottom edge, since both the marker clamp range and the adjustment depend on
        // the current bounds.
        setShapeAppearanceModel(getShapeAppearanceModel().toBuilder().setBottomEdge(createEdgeTreatment()).build());
    }

    @Override
    public boolean onStateChange(int[] state) { return super.onStateChange(state); }

    public void detachFromView(@Nullable View view) {
        if (view == null) return;
        view.removeOnLayoutChangeListener(layoutChangeListener);
    }

    public void attachToView(@Nullable View view) {
        if (view == null) return;
        // Reads the position at once, so the first draw is placed correctly even before any layout
        // change occurs.
        updateAnchorPosition(view);

        view.addOnLayoutChangeListener(layoutChangeListener);
    }
}
