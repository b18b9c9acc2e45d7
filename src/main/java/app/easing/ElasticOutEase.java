/*
 * Elastic ease-out: returns b at t = 0 and b + c at t = d. In between it is a sine oscillation
 * about b + c that decays as 2^(-10 t/d).
 */
package app.easing;

import tween.Ease;

public class ElasticOutEase extends Ease {

    @Override
    public Float ease(float t, float b, float c, float d) {
        if (t == 0) return b;
        if ((t /= d) == 1) return b + c;
        float p = d * .3f;
        float s = p / 4;
        return (float) Math.pow(2, -10 * t) * c * (float) Math.sin((t * d - s) * (2 * (float) Math.PI) / p) + c + b;
    }
}
