/*
 * Paints soft shadows on a Canvas from three alpha levels of one base color. drawCorner fills an
 * arc with a radial gradient and drawEdge fills a rectangle with a linear gradient, both under the
 * given matrix. Both methods change the RectF passed in. The gradient color and position arrays
 * are static, so every instance shares them and rewrites them on each call.
 */
package shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.graphics.ColorUtils;

/**
 * Responsible for painting the shadow
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ShadowPainter {

	private final Path path = new Path();
	private final Paint erasePaint = new Paint();
	@NonNull private final Paint shadowPaint = new Paint();
	@NonNull private final Paint cornerPaint;
	@NonNull private final Paint edgePaint;

	private int midColor;
	private int darkColor;
	private int lightColor;
	/**
	 * Filled just before each shader is built, because the constructors of the gradients read them
	 * at that moment.
	 */
	private static final int LINEAR_COLORS[] = new int[3];
	private static final float LINEAR_POSITIONS[] = new float[]{0f, .5f, 1f};
	private static final int RADIAL_COLORS[] = new int[4];
	/**
	 * Entries 1 and 2 are rewritten on each corner call from the elevation and the radius.
	 */
	private static final float RADIAL_POSITIONS[] = new float[]{0f, 0f, .5f, 1f};

	public ShadowPainter(){
		this(Color.BLACK);
	}

	public ShadowPainter(@ColorInt int color){
		setBaseColor(color);
		erasePaint.setColor(Color.TRANSPARENT);
		cornerPaint = new Paint(Paint.DITHER_FLAG);
		cornerPaint.setStyle(Paint.Style.FILL);
		edgePaint = new Paint(cornerPaint);
	}

	/**
	 * Paints a corner shadow
	 */
	public void drawCorner(@NonNull Canvas canvas, @Nullable Matrix matrix, @NonNull RectF bounds,
						   int elevation, float startAngle, float sweepAngle) {
		// A negative sweep marks an inner corner: no wedge is cut out and the gradient runs from
		// light at the centre to dark at the rim.
		boolean isInnerCorner = sweepAngle < 0;
		Path shadowPath = path;
		if (isInnerCorner) {
			RADIAL_COLORS[0] = 0;
			RADIAL_COLORS[1] = lightColor;
			RADIAL_COLORS[2] = midColor;
			RADIAL_COLORS[3] = darkColor;
		} else {
			// Build the corner arc path
			shadowPath.rewind();
			shadowPath.moveTo(bounds.centerX(), bounds.centerY());
			shadowPath.arcTo(bounds, startAngle, sweepAngle);
			shadowPath.close();

			// Grow the bounds for the ring
			bounds.inset(-elevation, -elevation);
			RADIAL_COLORS[0] = 0;
			RADIAL_COLORS[1] = darkColor;
			RADIAL_COLORS[2] = midColor;
			RADIAL_COLORS[3] = lightColor;
		}

		// The radius comes from the width; the height is matched later by scaling the canvas.
		float radius = bounds.width() / 2f;
		// A zero or negative width stops here, before dividing by the radius.
		if (radius <= 0f) {
			return;
		}

		// For a width of 20 and an elevation of 4, the radius is 10 and shadowRadius is 0.6, which
		// gives positions 0, 0.6, 0.8 and 1, with the area inside 0.6 transparent.
		float shadowRadius = 1f - elevation / radius;
		RADIAL_POSITIONS[1] = shadowRadius;
		RADIAL_POSITIONS[2] = shadowRadius + (1f - shadowRadius) / 2f;
		RadialGradient shader = new RadialGradient(
				bounds.centerX(), bounds.centerY(), radius,
				RADIAL_COLORS, RADIAL_POSITIONS, Shader.TileMode.CLAMP);
		cornerPaint.setShader(shader);

		canvas.save();
		canvas.concat(matrix);
		// Stretches y by height/width so the circular gradient becomes an ellipse on bounds that
		// are not square.
		canvas.scale(1f, bounds.height() / bounds.width());

		if (!isInnerCorner){
			// For outer corners the wedge itself is clipped out, so only the ring outside the
			// corner receives shadow.
			canvas.clipPath(shadowPath, Region.Op.DIFFERENCE);
			canvas.drawPath(shadowPath, erasePaint);
		}
		// With useCenter set to true, the arc is filled as a wedge down to the centre.
		canvas.drawArc(bounds, startAngle, sweepAngle, true, cornerPaint);
		canvas.restore();
	}

	/**
	 * Paints an edge shadow
	 */
	public void drawEdge(@NonNull Canvas canvas, @Nullable Matrix matrix, @NonNull RectF bounds,
						 int elevation) {
		// The two steps move the top up by the elevation and leave the bottom in place: top 10 and
		// bottom 10 with an elevation of 8 become top 2 and bottom 10.
		bounds.bottom += elevation;
		bounds.offset(0f, -elevation);
		// The vertical gradient runs from light at the new top to dark at the original edge.
		LINEAR_COLORS[0] = lightColor;
		LINEAR_COLORS[1] = midColor;
		LINEAR_COLORS[2] = darkColor;
		Shader shader = new LinearGradient(
				bounds.left, bounds.top,
				bounds.left, bounds.bottom,
				LINEAR_COLORS, LINEAR_POSITIONS, Shader.TileMode.CLAMP);
		edgePaint.setShader(shader);

		canvas.save();
		canvas.concat(matrix);
		canvas.drawRect(bounds, edgePaint);
		canvas.restore();
	}

	@NonNull
	public Paint getShadowPaint(){
		return shadowPaint;
	}

	public void setBaseColor(@ColorInt int color){
		// Dark uses alpha 68 of 255, mid uses (int)(0.08*255) = 20, and light is fully
		// transparent.
		darkColor = ColorUtils.setAlphaComponent(color, 68);
		midColor = ColorUtils.setAlphaComponent(color, (int) (.08 * 255));
		lightColor = ColorUtils.setAlphaComponent(color, 0);
		// The paint returned by getShadowPaint always carries the dark shade.
		shadowPaint.setColor(darkColor);
	}
}
