package easing;

import tween.Easing;

public class CircEaseInOut extends Easing {

    /**
     * Easing equation function for a circular (sqrt(1-t^2)) easing in/out: acceleration until halfway, then deceleration.
     *
     * @param timeline  Current time (in frames or seconds).
     * @param b         Starting value.
     * @param change    Change in value.
     * @param duration  Expected easing duration (in frames or seconds).
     *
     * @return          The correct value.
     */

    @Override
    public Float calculate(float timeline, float b, float change, float duration) {

            float halfChange = change / 2f;

            float halfDuration = duration / 2f;
            // Time is rescaled to 0..2 over the duration, and each half covers half of the change.
            float timeline2 = timeline / halfDuration;

        if(timeline2 < 1)
        return -halfChange * ((float)Math.sqrt(1 - timeline2 * timeline2) - 1) + b;

        // Shifted to -1..0, the second half runs from b + change/2 at the midpoint to b + change
        // at the end.
        timeline2 = timeline2 - 2;
            return halfChange * ((float)Math.sqrt(1 - (timeline2) * timeline2) + 1) + b;

    }
}
