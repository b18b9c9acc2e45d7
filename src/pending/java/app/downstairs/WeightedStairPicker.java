/*
 * Picks a stair type at random by weight. A uniform draw scaled by the total weight is compared
 * with a running sum of the weights, taken in the map's key order, and type 3 is returned when no
 * sum reaches the draw.
 */
package app.downstairs;

import config.Difficulty;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WeightedStairPicker
{
    private Map weights = new HashMap();
    private float totalWeight;

    private int pickStairType()
    {
        double r = Math.random();
        float prob = 1.0F / this.totalWeight;
        float accumulated = 0.0F;
        Iterator iterator = this.weights.keySet().iterator();
        while (iterator.hasNext())
        {
            int type = (Integer) iterator.next();
            accumulated += (Float) this.weights.get(type);
            // r / prob equals r × totalWeight; for example, a total of 4 and r of 0.6 give 2.4.
            if (r / prob <= accumulated)
            {
                return type;
            }
        }
        return 3;
    }

    public void attach(Difficulty difficulty)
    {

    }

    public int nextStairType()
    {
        return pickStairType();
    }
}
