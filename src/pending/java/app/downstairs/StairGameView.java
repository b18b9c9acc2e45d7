/*
 * Wraps a single StairBoard in a layer and builds it with four tile groups. For levels 1 to 3 the
 * view hands the board two stair frames and three platform frames from that level's region of the
 * texture and enables it; for level 0 it clears the sprites and disables it. The other methods
 * pass listeners, the player and start and clear calls straight to the board.
 */
package app.downstairs;

import movement.MovementCallback;
import render.GameActivity;
import render.Layer;
import gl.sprite.TextureRegion;

public class StairGameView extends Layer
{
    private GameActivity context;
    private StairBoard board;
    private int level;
    /**
     * Scale given to every TextureRegion built here; it is the same 0.35 that PlayerCharacter
     * uses.
     */
    private final float spriteScale = 0.35F;

    StairGameView(GameActivity context)
    {
        this.context = context;
        // The board must exist before any method below runs, since each of them calls straight
        // into it.
        init();
    }

    private void init()
    {
        buildBoard();
    }

    /**
     * Called once, from the constructor. The groups go to setTileGroups in the order disappearing,
     * normal, spring, spike.
     */
    private void buildBoard()
    {
        board = new StairBoard();
        // The disappearing and spring groups have two frames each; the normal and spike groups
        // have three.
        TextureRegion[] disappearStair = new TextureRegion[]{
                new TextureRegion(context, spriteScale, 1378, 336, 1504, 462),
                new TextureRegion(context, spriteScale, 1378, 462, 1504, 588)
        };
        TextureRegion[] normalStair = new TextureRegion[]{
                new TextureRegion(context, spriteScale, 1504, 336, 1630, 462),
                new TextureRegion(context, spriteScale, 1504, 462, 1630, 588),
                new TextureRegion(context, spriteScale, 1504, 588, 1630, 714)
        };
        TextureRegion[] springStair = new TextureRegion[]{
                new TextureRegion(context, spriteScale, 1378, 588, 1504, 714),
                new TextureRegion(context, spriteScale, 1378, 714, 1504, 840)
        };
        TextureRegion[] spikeStair = new TextureRegion[]{
                new TextureRegion(context, spriteScale, 1504, 714, 1630, 840),
                new TextureRegion(context, spriteScale, 1504, 840, 1630, 966),
                new TextureRegion(context, spriteScale, 1504, 966, 1630, 1092)
        };
        board.setTileGroups(disappearStair, normalStair, springStair, spikeStair);
        this.addEntity(board);
    }

    void startBoard()
    {
        board.start();
    }

    /**
     * A level outside 0 to 3 only updates the stored level; the board keeps its current sprites
     * and enabled state.
     */
    void setLevel(int i)
    {
        level = i;
        TextureRegion[] stairSprite;
        TextureRegion[] platformSprite;
        switch (level)
        {
            // Level 0 passes null for both sprite sets and disables the board.
            case 0:
                board.setSprites(null, null);
                board.setEnabled(false);
                break;
            // Cases 1 to 3 share the same frame layout and differ only in the texture column they
            // read from.
            case 1:
                stairSprite = new TextureRegion[]{
                        new TextureRegion(context, spriteScale, 1630, 336, 1756, 462),
                        new TextureRegion(context, spriteScale, 1630, 462, 1756, 588)
                };
                platformSprite = new TextureRegion[]{
                        new TextureRegion(context, spriteScale, 1630, 588, 1756, 714),
                        new TextureRegion(context, spriteScale, 1630, 714, 1756, 840),
                        new TextureRegion(context, spriteScale, 1630, 840, 1756, 966),
                };
                board.setSprites(stairSprite, platformSprite);
                board.setEnabled(true);
                break;
            case 2:
                stairSprite = new TextureRegion[]{
                        new TextureRegion(context, spriteScale, 1756, 336, 1882, 462),
                        new TextureRegion(context, spriteScale, 1756, 462, 1882, 588)
                };
                platformSprite = new TextureRegion[]{
                        new TextureRegion(context, spriteScale, 1756, 588, 1882, 714),
                        new TextureRegion(context, spriteScale, 1756, 714, 1882, 840),
                        new TextureRegion(context, spriteScale, 1756, 840, 1882, 966),
                };
                board.setSprites(stairSprite, platformSprite);
                board.setEnabled(true);
                break;
            case 3:
                stairSprite = new TextureRegion[]{
                        new TextureRegion(context, spriteScale, 1882, 336, 2008, 462),
                        new TextureRegion(context, spriteScale, 1882, 462, 2008, 588)
                };
                platformSprite = new TextureRegion[]{
                        new TextureRegion(context, spriteScale, 1882, 588, 2008, 714),
                        new TextureRegion(context, spriteScale, 1882, 714, 2008, 840),
                        new TextureRegion(context, spriteScale, 1882, 840, 2008, 966),
                };
                board.setSprites(stairSprite, platformSprite);
                board.setEnabled(true);
                break;
        }
    }

    void setListener(StairGameView.BoardListener boardListener)
    {
        board.setListener(boardListener);
    }

    /**
     * Passes the player layer to the board; the view keeps no reference to it.
     */
    void setPlayer(PlayerCharacter mPlayer)
    {
        board.setPlayer(mPlayer);
    }

    void setMovementListener(MovementCallback mPlayer)
    {
        board.setMovementListener(mPlayer);
    }

    void clearBoard()
    {
        board.clear();
    }

    /**
     * The board raises these callbacks; the view only forwards the listener and never calls them
     * itself.
     */
    interface BoardListener
    {
        void onLevelSelected(int level);

        void onBoardReady();

        void onBoardCleared();
    }

}
