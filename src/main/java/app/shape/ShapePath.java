/*
 * Records a path as an ordered list of line and elliptical-arc operations. Alongside it keeps a
 * list of shadow operations that a ShadowPainter draws as edges and corners. lineTo and addArc
 * each append one geometry operation and pass its shadow counterpart through addPathOperation.
 * That method first inserts a zero-size bridging arc when the tracked shadow angle differs from
 * the new operation's start angle. reset, also reached through moveTo and the constructor, clears
 * both lists and sets the start point and angles. applyToPath replays the geometry onto an android
 * Path under a transform, and createShadowOperation closes the gap to endAngle and bundles a
 * snapshot of the shadow list into one operation.
 */
package app.shape;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import shadow.ShadowPainter;

public class ShapePath {

  /**
   * Start point, set by reset and read through getStartX and getStartY.
   */
  @Deprecated public float startX;
  @Deprecated public float startY;
  /**
   * Current point: reset sets it to the start, and lineTo and addArc advance it.
   * LineShadowOperation captures it as the line's start.
   */
  @Deprecated public float currentX;
  @Deprecated public float currentY;

  // Shadow angles: where the last shadow operation ended and where the path should end.
  @Deprecated public float currentAngle;
  /**
   * reset sets this to (startAngle + sweepAngle) % 360; createShadowOperation bridges the shadow
   * from currentAngle to this angle.
   */
  @Deprecated public float endAngle;

  /**
   * Geometry replayed by applyToPath in insertion order.
   */
  private final List<PathOperation> operations = new ArrayList<>();
  /**
   * Shadow pieces in draw order, including the bridging arcs inserted by addStartAngleArc.
   */
  private final List<ShadowOperation> shadowOperations = new ArrayList<>();

  /**
   * Cleared by reset and read through isComplete.
   */
  private boolean complete;

  /**
   * Starts at the origin with shadow angle 270 and end angle 270, via moveTo.
   */
  public ShapePath() {
    moveTo(0, 0);
  }

  private void addStartAngleArc(float toAngle) {
    // Adjust the current shadow angle to align with the start of the next operation.
    float fromAngle = getCurrentAngle();
    if (fromAngle == toAngle) {
      // No change - no operation needed here.
      return;
    }
    // Example: from 350 to 10 gives (10 - 350 + 360) % 360 = 20, while from 10 to 350 gives 700 %
    // 360 = 340, which the next test rejects. Java's % keeps the dividend's sign, so a difference
    // below -360 leaves a negative sweep that passes the test.
    float signedSweepAngle = (toAngle - fromAngle + 360) % 360;
    // On this return currentAngle keeps its old value. When called from addPathOperation, it is
    // overwritten with the operation's end angle straight afterwards.
    if (signedSweepAngle > 180) {
      // Sweeps larger than half a turn are skipped.
      return;
    }

    // A zero-size arc at the current point only bridges the shadow from one angle to the next.
    final ArcShapeOperation arc = new ArcShapeOperation(getCurrentX(), getCurrentY(),
            getCurrentX(), getCurrentY());
    // The arc starts at the old angle and sweeps forward to toAngle, so the corner shadow fills
    // the turn between the two segments.
    arc.setStartAngle(getCurrentAngle());
    arc.setSweepAngle(signedSweepAngle);

    shadowOperations.add(new ArcShadowOperation(arc));
    setCurrentAngle(toAngle);
  }

  /**
   * The bridge is added before the operation so the shadow pieces stay in drawing order.
   * currentAngle then becomes this operation's end angle, ready for the next bridge.
   */
  private void addPathOperation(
          ShadowOperation operation, float startAngle, float endAngle) {
    // Bridge from the current shadow angle to this operation's start angle.
    addStartAngleArc(startAngle);
    shadowOperations.add(operation);
    setCurrentAngle(endAngle);
  }

  private float getCurrentAngle() {
    return currentAngle;
  }

  private float getEndAngle() {
    return endAngle;
  }

  private void setCurrentAngle(float currentAngle) {
    this.currentAngle = currentAngle;
  }

  private void setEndAngle(float endAngle) {
    this.endAngle = endAngle;
  }

  private void setCurrentX(float currentX) {
    this.currentX = currentX;
  }

  private void setCurrentY(float currentY) {
    this.currentY = currentY;
  }

  private void setStartX(float startX) {
    this.startX = startX;
  }

  private void setStartY(float startY) {
    this.startY = startY;
  }

  /**
   * Angles are in degrees as for Path.arcTo. Because applyToPath passes forceMoveTo false, the arc
   * is joined to the path's current point by a straight line.
   */
  public void addArc(float left, float top, float right, float bottom, float startAngle,
                     float sweepAngle) {
    final ArcShapeOperation arc = new ArcShapeOperation(left, top, right, bottom);
    arc.setStartAngle(startAngle);
    arc.setSweepAngle(sweepAngle);

    operations.add(arc);

    ArcShadowOperation arcShadowOperation = new ArcShadowOperation(arc);

    float endAngle = startAngle + sweepAngle;
    // A negative sweep runs the arc the other way, so both shadow angles are turned by 180
    // degrees. Example: start 0 with sweep -90 gives end -90, shadow start 180 and shadow end (180
    // - 90) % 360 = 90.
    final boolean drawShadowInForeground = sweepAngle < 0;
    float shadowStartAngle = drawShadowInForeground ? (startAngle + 180) % 360 : startAngle;
    float shadowEndAngle = drawShadowInForeground ? (180 + endAngle) % 360 : endAngle;
    addPathOperation(arcShadowOperation, shadowStartAngle, shadowEndAngle);

    // Move the current point to the end of the arc on the ellipse bounded by the oval.
    setCurrentX((left + right) * 0.5f + (right - left) / 2f * (float) Math.cos(Math.toRadians(endAngle)));
    setCurrentY((top + bottom) * 0.5f + (bottom - top) / 2f * (float) Math.sin(Math.toRadians(endAngle)));
  }

  public void applyToPath(Matrix transform, Path path) {
    // Operations run in insertion order, each appending to the same Path.
    int opsSize = operations.size();
    for (int i = 0; i < opsSize; i++) {
      operations.get(i).applyToPath(transform, path);
    }
  }

  boolean isComplete() {
    return complete;
  }

  @NonNull
  ShadowOperation createShadowOperation(final Matrix transform) {
    // Mutates shadowOperations by adding the closing bridge. A second call finds currentAngle
    // already equal to endAngle and adds nothing.
    addStartAngleArc(getEndAngle());

    // The transform and the list are copied, so later edits to this path do not change the
    // returned operation. Its draw uses the captured matrix and ignores its own matrix argument.
    final Matrix shadowMatrix = new Matrix(transform);
    final List<ShadowOperation> operations = new ArrayList<>(shadowOperations);

    return new ShadowOperation() {
      @Override
      public void draw(Matrix matrix, ShadowPainter shadowRenderer, int shadowElevation, Canvas canvas) {
        for (ShadowOperation operation : operations) {
          operation.draw(shadowMatrix, shadowRenderer, shadowElevation, canvas);
        }
      }
    };
  }

  float getCurrentX() {
    return currentX;
  }

  float getCurrentY() {
    return currentY;
  }

  float getStartX() {
    return startX;
  }

  float getStartY() {
    return startY;
  }

  /**
   * The shadow angle is the line's angle plus 270. For a line from (0, 0) to (10, 10), atan(1) =
   * 45, so both the start and end shadow angles are 315.
   */
  public void lineTo(float x, float y) {
    LineShapeOperation line = new LineShapeOperation();
    line.pointX = x;
    line.pointY = y;


    operations.add(line);

    // Built before the current point moves, so it captures the line's start point.
    LineShadowOperation shadowOperation =
            new LineShadowOperation(line, getCurrentX(), getCurrentY());
    addPathOperation(
            shadowOperation, shadowOperation.getAngle() + 270, shadowOperation.getAngle() + 270);
    setCurrentX(x);
    setCurrentY(y);
  }

  public void moveTo(float x, float y) {
    // Clears every operation added so far and restarts at (x, y) with shadow angle 270 and sweep
    // 0.
    reset(x, y, 270, 0);
  }

  public void reset(float startX, float startY, float startAngle, float sweepAngle) {
    setStartX(startX);
    setStartY(startY);
    setCurrentX(startX);
    setCurrentY(startY);
    setCurrentAngle(startAngle);
    // Example: start angle 180 with sweep 270 gives end angle 450 % 360 = 90.
    setEndAngle((startAngle + sweepAngle) % 360);
    operations.clear();
    shadowOperations.clear();
    complete = false;
  }

  public static class ArcShapeOperation extends PathOperation {

    /**
     * One rectangle shared by every instance; applyToPath fills it immediately before arcTo.
     */
    private static final RectF tempRect =new RectF();

    @Deprecated public float left;
    @Deprecated public float top;
    @Deprecated public float right;
    @Deprecated public float bottom;
    @Deprecated public float startAngle;
    @Deprecated public float sweepAngle;

    public ArcShapeOperation(float left, float top, float right, float bottom) {
      setLeft(left);
      setTop(top);
      setRight(right);
      setBottom(bottom);
    }

    private float getBottom() {
      return bottom;
    }

    private float getLeft() {
      return left;
    }

    private float getRight() {
      return right;
    }

    private float getStartAngle() {
      return startAngle;
    }

    private float getSweepAngle() {
      return sweepAngle;
    }

    private float getTop() {
      return top;
    }

    private void setBottom(float bottom) {
      this.bottom = bottom;
    }

    private void setLeft(float left) {
      this.left = left;
    }

    private void setRight(float right) {
      this.right = right;
    }

    private void setStartAngle(float startAngle) {
      this.startAngle = startAngle;
    }

    private void setSweepAngle(float sweepAngle) {
      this.sweepAngle = sweepAngle;
    }

    private void setTop(float top) {
      this.top = top;
    }

    @Override
    public void applyToPath(@NonNull Matrix transform, @NonNull Path path) {
      // The inverse brings the path into untransformed coordinates, the arc is appended there, and
      // the path is mapped back. The inverse is written into this operation's own matrix.
      Matrix inverse = this.matrix;
      transform.invert(inverse);
      path.transform(inverse);
      tempRect.set(getLeft(), getTop(), getRight(), getBottom());
      // forceMoveTo false makes arcTo connect the current point to the arc start with a line.
      path.arcTo(
              tempRect,
              getStartAngle(),
              getSweepAngle(),
              false);
      path.transform(transform);
    }
  }


  public static class LineShapeOperation extends PathOperation {
    /**
     * End point in untransformed coordinates; the start is wherever the path currently ends.
     */
    private float pointX;
    private float pointY;

    @Override
    public void applyToPath(@NonNull Matrix transform, @NonNull Path path) {
      Matrix inverse = this.matrix;
      transform.invert(inverse);
      path.transform(inverse);
      path.lineTo(this.pointX, this.pointY);
      path.transform(transform);
    }
  }


  public abstract static class PathOperation {

    /**
     * Scratch matrix that receives the inverse transform in applyToPath.
     */
    protected final Matrix matrix = new Matrix();

    public abstract void applyToPath(Matrix transform, Path path);
  }

  static class ArcShadowOperation extends ShadowOperation {
    private final ArcShapeOperation operation;

    public ArcShadowOperation(ArcShapeOperation operation) {
      this.operation = operation;
    }

    @Override
    public void draw(Matrix matrix, @NonNull ShadowPainter shadowRenderer, int shadowElevation,@NonNull Canvas canvas) {
      // The corner is drawn on the arc's own oval with its stored start and sweep angles.
      float sweepAngle = operation.getSweepAngle();
      float startAngle = operation.getStartAngle();

      shadowRenderer.drawCorner(
              canvas,
              matrix,
              new RectF(operation.getLeft(), operation.getTop(), operation.getRight(), operation.getBottom()),
              shadowElevation,
              startAngle,
              sweepAngle);
    }
  }

  static class LineShadowOperation extends ShadowOperation {
    private final LineShapeOperation line;
    private final float startX;
    private final float startY;

    public LineShadowOperation(LineShapeOperation line, float startX, float startY) {
      this.line = line;
      this.startX = startX;
      this.startY = startY;
    }

    @Override
    public void draw(Matrix matrix, @NonNull ShadowPainter shadowRenderer, int shadowElevation, @NonNull Canvas canvas) {
      // touchLength holds the y difference and lineLength the x difference. The edge is drawn as a
      // zero-height rectangle along x whose length is their hypotenuse, then translated to the
      // start point and rotated by getAngle.
      float touchLength = line.pointY - this.startY;
      float lineLength = line.pointX - this.startX;
      RectF rect = new RectF(0, 0, (float) Math.hypot(touchLength, lineLength), 0);
      // The instance matrix is overwritten with the incoming matrix on each draw before the edge
      // transforms are prepended.
      this.matrix.set(matrix);
      this.matrix.preTranslate(startX, startY);
      this.matrix.preRotate(getAngle());
      shadowRenderer.drawEdge(canvas, this.matrix, rect, shadowElevation);
    }

    /**
     * The atan of dy/dx lies between -90 and 90 degrees, so a line and its reverse get the same
     * angle. dx = 0 gives ±90 through infinity, and a zero-length line gives NaN.
     */
    float getAngle() {
      return (float)
              Math.toDegrees(
                      Math.atan(
                              (line.pointY - startY)
                                      / (line.pointX - startX)));
    }
  }

  abstract static class ShadowOperation {

    /**
     * Shared identity matrix passed by drawWithIdentityMatrix.
     */
    static final Matrix identityMatrix = new Matrix();

    /**
     * Per-instance scratch matrix that LineShadowOperation rebuilds on each draw.
     */
    final Matrix matrix = new Matrix();

    public abstract void draw(Matrix matrix, ShadowPainter shadowRenderer, int shadowElevation, Canvas canvas);

    public final void drawWithIdentityMatrix(ShadowPainter shadowRenderer, int shadowElevation, Canvas canvas) {
      draw(identityMatrix, shadowRenderer, shadowElevation, canvas);
    }
  }
}
