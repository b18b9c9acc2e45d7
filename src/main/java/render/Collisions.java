/*
 * Static 2D overlap tests in a y-up space, where top is greater than bottom.
 */
package render;

public abstract class Collisions {

    public static boolean circleIntersectsRect(float circleX, float circleY, float radius,
                                               float rectLeft, float rectTop, float rectRight, float rectBottom) {

        // Clamps the centre into the rectangle to find its nearest point. Example: a circle at
        // (0,0) with radius 1 against left 0.5, right 3, bottom -2 and top 2 gives the point
        // (0.5,0), a distance of 0.5, which is a hit.
        float closestX = Math.max(rectLeft, Math.min(circleX, rectRight));
        float closestY = Math.max(rectBottom, Math.min(circleY, rectTop));

        float dx = closestX - circleX;
        float dy = closestY - circleY;

        // calculate the distance between the circle's center and this closest point
        double d = Math.sqrt((dx * dx) + (dy * dy));

        // Strict comparison, so a circle exactly touching an edge does not count.
        return d < radius;
    }


    public static boolean rectsOverlap(float rect1Left, float rect1Top, float rect1Right, float rect1Bottom,
                                       float rect2Left, float rect2Top, float rect2Right, float rect2Bottom) {

        // Needs both the x ranges and the y ranges to intersect with positive length, so
        // rectangles that share only an edge return false.
        return Math.max(rect1Left, rect2Left) < Math.min(rect1Right, rect2Right)
                && Math.min(rect1Top, rect2Top) > Math.max(rect1Bottom, rect2Bottom);
    }
}
