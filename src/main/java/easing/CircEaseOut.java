/*
 * Circular ease-out: returns b + c*sqrt(1 - (t/duration - 1)²), so it moves fast first and then
 * slows into b + c.
 */
package easing;

import tween.Easing;

public class CircEaseOut extends Easing {
    @Override
    public Float calculate(float t, float b, float c, float duration) {
        return c * (float)Math.sqrt(1 - (t = t / duration - 1) * t) + b;


    }


}
