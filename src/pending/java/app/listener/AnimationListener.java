/*
 * Callbacks for an animation's start and end, per-index moves with y and z values, and hits
 * reported as a HitTarget.
 */
package app.listener;

public interface AnimationListener {

  void onMove(int index, float y, float z);
  void onHit(HitTarget hit);

  void onStart();
  void onEnd();
}
