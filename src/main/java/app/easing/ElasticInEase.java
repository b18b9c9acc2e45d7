/*
 * Elastic ease-in: returns b at t = 0 and b + c at t = d. In between it is a sine oscillation
 * about b that grows as 2^(10(t/d - 1)).
 */
package app.easing;

import tween.Ease;

public class ElasticInEase extends Ease {

    @Override
    public Float ease(float t, float b, float c, float d) {
        if (t == 0) return b;
        if ((t /= d) == 1) return b + c;
        float p = d * .3f;
        float s = p / 4;
        t -= 1;
        return -(c * (float) Math.pow(2, 10 * t) * (float) Math.sin((t * d - s) * (2 * (float) Math.PI) / p)) + b;
    }

}
