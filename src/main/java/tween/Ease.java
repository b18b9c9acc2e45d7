package tween;

/** An easing curve: the value at time t of a change c from b over duration d. */
public abstract class Ease {
    public abstract Float ease(float t, float b, float c, float d);
}
