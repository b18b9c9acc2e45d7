/*
 * A layer showing one stair: a Movement carrying the stair's frames, plus a floor animation that
 * is visible only for type 3. The type comes from the WeightedStairPicker unless one is given.
 * Each time the movement completes a cycle, the layer re-rolls its type, swaps in new frames and
 * speed, moves down and jumps to a random x. A type 1 stair stops looping and switches to state 2
 * when its motion ends.
 */
package app.downstairs;

import java.util.Random;

import movement.Movement;
import render.GameActivity;
import render.Layer;
import sprite.TextureAnimation;
import gl.sprite.Sprite;
import gl.sprite.TextureRegion;

public class PlayerCharacter extends Layer
{
    private Movement motion;
    private WeightedStairPicker stairChooser;
    private TextureAnimation sprite;
    private int stairType;
    private int state = 0;
    private GameActivity context;
    private int frameOffset;

    /**
     * -1 lets the picker choose the type.
     */
    PlayerCharacter(GameActivity c, WeightedStairPicker picker)
    {
        this(c, picker, -1);
    }

    PlayerCharacter(GameActivity c, WeightedStairPicker picker, int type)
    {
        context = c;
        stairChooser = picker;
        // init must run first, because it creates the motion and sprite that the two addEntity
        // calls add.
        init(type);
        addEntity(this.motion);
        addEntity(this.sprite);
    }

    /**
     * Whole number from -100 to 99: nextInt(200) gives 0 to 199, then 100 is subtracted.
     */
    static float randomOffset()
    {
        return (float) (new Random().nextInt((int) (200.0F)) + (int) (-100.0F));
    }

    /**
     * Runs on construction and again on every completed cycle. The Movement and the floor
     * animation are created only on the first call and reused after that, so the listener below is
     * attached only once.
     */
    private void init(int type)
    {
        state = 0;
        if (type == -1)
            type = stairChooser.nextStairType();
        stairType = type;
        // Type 4 starts its frames at index 2; every other type starts at 0.
        frameOffset = (type == 4 ? 2 : 0);
        if (motion == null)
            motion = new Movement(createStairSprites(stairType), new Movement.MovementListener()
            {
                @Override
                public void onCycleComplete()
                {
                    // reset re-rolls the type before the move, so the relocated stair can come
                    // back as a different kind.
                    reset();
                    // Lowers posY by 10 × 75 = 750 on each completed cycle.
                    posY -= GameConstants.fallAcceleration * GameConstants.fallScale;
                    posX = randomOffset();
                }

                @Override
                public void onMotionEnd()
                {
                    // stairType is read when the callback fires, so it reflects the latest init,
                    // not the type at creation.
                    if (stairType == 1)
                    {
                        setState(2);
                        motion.setLoop(false);
                    }
                }
            });

        // Applied on every init so that a re-rolled type gets its own frames; on the first call
        // this replaces the set passed to the constructor.
        motion.setFrames(createStairSprites(stairType));
        motion.setSpeed(getSpeedForType(stairType));
        motion.setStartFrame(frameOffset);
        motion.setLoop(true);
        // The motion stays stopped, also after each reset, until startMotion is called.
        motion.setRunning(false);
        // Only type 3 plays its frames in reverse.
        motion.setReversed(type == 3);
        if (sprite == null)
        {
            sprite = new TextureAnimation(createFloorSprites());
            sprite.setFrameDuration(GameConstants.moveSpeed);
            sprite.originX = 30.0F;
            sprite.originY = 5.0F;
        }
        // Shown only for type 3, and hidden again when a reset picks another type.
        sprite.setVisible(type == 3);
    }

    /**
     * Any type other than 1, 2 and 3 gets speed 0.
     */
    private float getSpeedForType(int type)
    {
        switch (type)
        {
            case 3:
                return GameConstants.spikeSpeed;
            case 1:
                return GameConstants.disappearSpeed;
            case 2:
                return GameConstants.springSpeed;
            default:
                return 0;
        }
    }

    private void reset()
    {
        init(-1);
    }

    private TextureRegion[] createFloorSprites()
    {
        float scale = 0.35F;
        return new TextureRegion[]{
                new TextureRegion(this.context, scale, 0, 976, 212, 1140),
                new TextureRegion(this.context, scale, 212, 976, 424, 1140),
                new TextureRegion(this.context, scale, 424, 976, 636, 1140),
                new TextureRegion(this.context, scale, 636, 976, 848, 1140),
                new TextureRegion(this.context, scale, 848, 976, 1060, 1140),
                new TextureRegion(this.context, scale, 1060, 976, 1272, 1140),
                new TextureRegion(this.context, scale, 1272, 976, 1484, 1140)
        };
    }

    private TextureRegion[] createStairSprites(int type)
    {
        float scale = 0.35F;
        TextureRegion[] regions;
        switch (type)
        {
            // Any type other than 1, 2 and 3 gets a single still frame, one of three variants
            // picked at random on each call.
            default:
                regions = new TextureRegion[1];
                int i = new Random().nextInt(3);
                if (i == 0)
                    regions[0] = new TextureRegion(this.context, scale, 0, 0, 212, 76);
                else if (i == 1)
                    regions[0] = new TextureRegion(this.context, scale, 0, 76, 212, 152);
                else
                    regions[0] = new TextureRegion(this.context, scale, 0, 152, 212, 228);
                return regions;
            // Type 3 has seven frames, type 2 has six and type 1 has five.
            case 3:
                return new TextureRegion[]{
                        new TextureRegion(this.context, scale, 0, 228, 212, 304),
                        new TextureRegion(this.context, scale, 0, 304, 212, 380),
                        new TextureRegion(this.context, scale, 0, 380, 212, 456),
                        new TextureRegion(this.context, scale, 0, 456, 212, 532),
                        new TextureRegion(this.context, scale, 0, 532, 212, 608),
                        new TextureRegion(this.context, scale, 0, 608, 212, 684),
                        new TextureRegion(this.context, scale, 0, 684, 212, 760)
                };
            case 2:
                return new TextureRegion[]{
                        new TextureRegion(this.context, scale, 212, 0, 424, 76),
                        new TextureRegion(this.context, scale, 212, 76, 400, 144),
                        new TextureRegion(this.context, scale, 212, 144, 364, 199),
                        new TextureRegion(this.context, scale, 212, 199, 403, 267),
                        new TextureRegion(this.context, scale, 212, 267, 466, 358),
                        new TextureRegion(this.context, scale, 212, 358, 424, 434)
                };
            case 1:
                return new TextureRegion[]{
                        new TextureRegion(this.context, scale, 212, 434, 424, 510),
                        new TextureRegion(this.context, scale, 212, 510, 424, 586),
                        new TextureRegion(this.context, scale, 212, 586, 424, 662),
                        new TextureRegion(this.context, scale, 212, 662, 424, 738),
                        new TextureRegion(this.context, scale, 212, 738, 424, 814)
                };
        }
    }

    float getScaledMotion(float value)
    {
        return motion.offsetFor(value);
    }

    float scaleToPixels(float value)
    {
        // Multiplies by 65, so 2 becomes 130.
        return value * 65.0F;
    }

    Sprite getMotionSprite()
    {
        return this.motion;
    }

    /**
     * State 2 also sets the floor animation's originY to 0; init resets the state to 0 but leaves
     * originY as it was set.
     */
    public void setState(int state)
    {
        this.state = state;
        if (state == 2)
            sprite.originY = 0.0F;
    }

    int getCurrentType()
    {
        return stairType;
    }

    public int getState()
    {
        return this.state;
    }

    /**
     * Needed after construction and after every reset, because init leaves the motion stopped.
     */
    void startMotion()
    {
        motion.setRunning(true);
    }
}
