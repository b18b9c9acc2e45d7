package easing;

import tween.Easing;

public class CircEaseInOut extends Easing {

    /**
     * Easing equation function for a circular (sqrt(1-t^2)) easing in/out: acceleration until halfway, then deceleration.
     *
     * @param timeline  Current time (in frames or seconds).
     * @param b         Starting value.
     * @param e         Change in value.
     * @param duration  Expected easing duration (in frames or seconds).
     *
     * @return          The correct value.
     */

    @Override
    public Float calculate(float timeline, float b, float e, float duration) {

            float change = e;
            float change_a = change / 2f;

            float m = duration / 2f;
            // Time is rescaled to 0..2 over the duration, and each half covers half of the change.
            float timeline2 = timeline / m;

        if(timeline2 < 1)
        return -change_a * ((float)Math.sqrt(1 - timeline2 * timeline2) - 1) + b;

        // Shifted to -1..0, the second half runs from b + change/2 at the midpoint to b + change
        // at the end.
        timeline2 = timeline2 - 2;
            return change_a * ((float)Math.sqrt(1 - (timeline2) * timeline2) + 1) + b;

    }
}
