package app.shape;

import androidx.annotation.NonNull;

/**
 * Receives a replacement shape appearance model, which must not be null.
 */
public interface ShapeAppearanceAware {
  void setShapeAppearanceModel(@NonNull ShapeAppearanceModel shapeAppearanceModel);
}
