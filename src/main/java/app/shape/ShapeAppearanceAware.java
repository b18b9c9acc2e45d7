/*
 * Lets a component take a Material ShapeAppearanceModel for its shape.
 */
package app.shape;

import androidx.annotation.NonNull;
import com.google.android.material.shape.ShapeAppearanceModel;

public interface ShapeAppearanceAware {
  void setShapeAppearanceModel(@NonNull ShapeAppearanceModel shapeAppearanceModel);
}
