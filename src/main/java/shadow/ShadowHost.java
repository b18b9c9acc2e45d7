/*
 * Contract for a shadow-bearing view: draw permission, shadow padding and background setter.
 */
package shadow;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

public interface ShadowHost {
	boolean canDrawShadow();
	void setShadowPadding(int left, int top, int right, int bottom);
	void setBackgroundDrawable(@Nullable Drawable drawable);
}
