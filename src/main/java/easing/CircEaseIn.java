/*
 * Circular ease-in: with t = timeline/duration, returns b + change*(1 - sqrt(1 - t²)), so it
 * starts slowly and ends fast.
 */
package easing;

import tween.Easing;

public class CircEaseIn extends Easing {
    @Override
    public Float calculate(float timeline, float b, float change, float duration) {
        // b 起始值
        // change 变化量
        // duration 所需的时间

        timeline /= duration;

        return -change * ((float)Math.sqrt(1 - timeline * timeline) - 1) + b;

    }
}
