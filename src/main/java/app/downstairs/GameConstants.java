/*
 * Holds shared tuning values: timer delays in milliseconds used by the game and its timer handler,
 * the stair count, and the motion speeds, fall step and frame timing read by the stair character.
 */
package app.downstairs;

public abstract class GameConstants
{
    static int fallAcceleration = 10;
    static int stairCount = 6;
    static float fallScale = 75;
    static float shakeAmount = 0.1F;
    static float zoomFactor = 1.5F;
    static float disappearSpeed = 0.1F;
    static float moveSpeed = 0.12F;
    static float spikeSpeed = 0.08F;
    static float springSpeed = 0.03F;
    static long stairDelayMs = 1000L;
    static long initialDelayMs = 10000L;
    static long spikeDelayMs = 2000L;

    public static float screenWidth = 130.0F;
    public static float jitterAmount = 0.05F;
    public static float maxZoom = 1.5F;
}
