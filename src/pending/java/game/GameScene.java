/*
 * Sets up a bird-and-pipes scene. onInit picks an atlas and a bird animation set, adds the
 * background, pipe, ground, score and bird layers, wires the bird's hit handler and finally calls
 * createPipes. Each pipe layer holds a top pipe, a bottom pipe and an ObstacleSprite. The
 * obstacle's callbacks add a point when the pipe passes the bird, and on wrap they resize that
 * pair's gap from PipeConfig.maxOffset using the pipeIndex that updateIndex advances. createPipes
 * needs the layers and the bird to exist first, since it writes into sprites and bird.pipes.
 */
package game;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import gl.sprite.Sprite;
import gl.sprite.TextureRegion;

import atlas.AtlasResources;
import score.ScoreDisplay;
import render.GameActivity;
import render.Layer;
import render.Scene;
import render.SoundPlayer;
import pipes.PipeConfig;

public class GameScene extends Scene {
    private BirdSprite bird;
    private Layer sprites [] = new Layer[PipeConfig.PIPE_COUNT];
    private ScoreDisplay scoreDisplay;
    private int score = 0;

    /**
     * Holds the texture atlas that every TextureRegion in this scene is cut from.
     */
    private GameActivity atlas;
    private int layoutIndex = 0;
    private int pipeIndex = 0;
    /**
     * A running gap counter: 1..PIPE_COUNT during setup, then incremented on each wrap.
     */
    private int slot = 0;

    private void chooseLayout() {
        // In about one case out of ten the rare atlas is used with layoutIndex 4; otherwise
        // layoutIndex is 0 to 3 with equal odds.
        boolean isRare = (int) (Math.random() * 10) == 0;
        if (!isRare) {
            layoutIndex = 0;
            layoutIndex = (int) (Math.random() * 4);
            atlas = new GameActivity(context, AtlasResources.DEFAULT_ATLAS);
        } else {
            layoutIndex = 4;
            atlas = new GameActivity(context, AtlasResources.RARE_ATLAS);
        }
    }

    private void createPipes() {
        // Holds two sprites per layer: the top pipe at 2i and the bottom pipe at 2i+1.
        bird.pipes = new Sprite[10];
        ArrayList<TextureRegion> topPipes = new ArrayList<>();
        topPipes.add(new TextureRegion(atlas, 111, 362, 214, 1002));
        topPipes.add(new TextureRegion(atlas, 323, 362, 426, 1002));
        topPipes.add(new TextureRegion(atlas, 535, 362, 638, 1002));
        topPipes.add(new TextureRegion(atlas, 747, 362, 850, 1002));
        topPipes.add(new TextureRegion(atlas, 959, 362, 1062, 1002));
        topPipes.add(new TextureRegion(atlas, 1171, 362, 1274, 1002));

        ArrayList<TextureRegion> bottomPipes = new ArrayList<>();
        bottomPipes.add(new TextureRegion(atlas, 5, 362, 108, 1002));
        bottomPipes.add(new TextureRegion(atlas, 217, 362, 321, 1002));
        bottomPipes.add(new TextureRegion(atlas, 429, 362, 532, 1002));
        bottomPipes.add(new TextureRegion(atlas, 641, 362, 745, 1002));
        bottomPipes.add(new TextureRegion(atlas, 853, 362, 957, 1002));
        bottomPipes.add(new TextureRegion(atlas, 1065, 362, 1169, 1002));

        for (int i = 0; i < PipeConfig.PIPE_COUNT; ++i) {
            slot = i;
            // Layers start 170 units apart, the first at x = 170.
            sprites[slot].posX = (i + 1) * 170f;
            sprites[slot].posY = ObstacleSprite.randomGapOffset();

            // Each pipe image is chosen at random, independently for the top and bottom pipes.
            int topIndex = (int) Math.floor(Math.random() * topPipes.size());
            int bottomIndex = (int) Math.floor(Math.random() * bottomPipes.size());
            Sprite topPipe = new Sprite(topPipes.get(topIndex));
            Sprite bottomPipe = new Sprite(bottomPipes.get(bottomIndex));
            ObstacleSprite obstacle = new ObstacleSprite();
            obstacle.setGapIndex(i + 1);

            // Advances pipeIndex for this gap before the offsets below read it.
            updateIndex(i + 1);
            // The offsets are mirrored at ±(160 + maxOffset), so the gap grows as pipeIndex
            // advances.
            topPipe.offsetY = -160f - PipeConfig.maxOffset(pipeIndex + 1);
            bottomPipe.offsetY = 160f + PipeConfig.maxOffset(pipeIndex + 1);
            sprites[slot].addEntity(topPipe);
            sprites[slot].addEntity(bottomPipe);
            sprites[slot].addEntity(obstacle);

            obstacle.setListener(new ObstacleSprite.GapListener() {
                @Override
                public void onPassed(int gapIndex) {
                    // Maps the gap number back onto a pair in bird.pipes. slot keeps counting
                    // across wraps, so gapIndex grows past PIPE_COUNT and the modulo folds it
                    // back.
                    int index = (gapIndex - 1) % PipeConfig.PIPE_COUNT;
                    // The wrapped obstacle takes the next gap number, and its pair is resized for
                    // that gap.
                    ++slot;
                    updateIndex(slot);
                    obstacle.setGapIndex(slot);

                    bird.pipes[index * 2].offsetY = -160f - PipeConfig.maxOffset(pipeIndex + 1);
                    bird.pipes[index * 2 + 1].offsetY = 160f + PipeConfig.maxOffset(pipeIndex + 1);
                }

                @Override
                public void onReset() {
                    SoundPlayer.playAsset(context, "sfx_point.mp3");
                    // Pre-increment, so the display and the listener both see the new score.
                    scoreDisplay.setScore(++score);
                    if (listener != null) {
                        // Sends 0 for a coordinate when there is no bird.
                        float x = bird != null ? bird.layer.posX : 0f;
                        float y = bird != null ? bird.layer.posY : 0f;
                        listener.onMove(score, x, y);
                    }
                }
            });

            bird.pipes[i * 2] = topPipe;
            bird.pipes[i * 2 + 1] = bottomPipe;
        }
        // The next wrap continues numbering at PIPE_COUNT + 1.
        slot = PipeConfig.PIPE_COUNT;
    }

    private void updateIndex(int slot) {
        if (options != null && options instanceof Collidable) {
            Collidable dimension = (Collidable) options;
            int[] gapSlots = dimension.getColumnEdges();
            // pipeIndex only moves forward and stops at the first edge that is at least slot.
            // Example: edges {3, 7} give 0 for slot 2, 1 for slot 5, and 2 (past the end) for slot
            // 9. Without a Collidable in options, pipeIndex stays the same.
            for (; pipeIndex < gapSlots.length; ++pipeIndex) {
                if (slot <= gapSlots[pipeIndex]) {
                    return;
                }
            }
        }
    }

    @Override
    public void onInit() {
        chooseLayout();
        TextureRegion background = new TextureRegion(atlas, 10, 16, 682, 240);
        TextureRegion frames [] = new TextureRegion[4];
        // Each set repeats its second frame last, so the animation plays 0-1-2-1.
        if (layoutIndex == 0) {
            frames[0] = new TextureRegion(atlas, 740, 198, 876, 294);
            frames[1] = new TextureRegion(atlas, 880, 198, 1016, 294);
            frames[2] = new TextureRegion(atlas, 1020, 198, 1156, 294);
            frames[3] = new TextureRegion(atlas, 880, 198, 1016, 294);
        } else if (layoutIndex == 1) {
            frames[0] = new TextureRegion(atlas, 430, 1041, 566, 1137);
            frames[1] = new TextureRegion(atlas, 572, 1041, 708, 1137);
            frames[2] = new TextureRegion(atlas, 714, 1041, 850, 1137);
            frames[3] = new TextureRegion(atlas, 572, 1041, 708, 1137);
        } else if (layoutIndex == 2) {
            frames[0] = new TextureRegion(atlas, 856, 1041, 992, 1137);
            frames[1] = new TextureRegion(atlas, 997, 1041, 1133, 1137);
            frames[2] = new TextureRegion(atlas, 1139, 1041, 1275, 1137);
            frames[3] = new TextureRegion(atlas, 997, 1041, 1133, 1137);
        } else if (layoutIndex == 3) {
            frames[0] = new TextureRegion(atlas, 5, 1161, 141, 1257);
            frames[1] = new TextureRegion(atlas, 147, 1161, 283, 1257);
            frames[2] = new TextureRegion(atlas, 289, 1161, 425, 1257);
            frames[3] = new TextureRegion(atlas, 147, 1161, 283, 1257);
        } else {
            frames[0] = new TextureRegion(atlas, 5, 1041, 141, 1137);
            frames[1] = new TextureRegion(atlas, 147, 1041, 283, 1137);
            frames[2] = new TextureRegion(atlas, 289, 1041, 425, 1137);
            frames[3] = new TextureRegion(atlas, 147, 1041, 283, 1137);
        }


        // Each digit character maps to a four-int region of the atlas for ScoreDisplay.
        Map<Character, int[]> digitMap = new HashMap<Character, int[]>();
        digitMap.put('0', new int[]{1201, 86, 1225, 121});
        digitMap.put('1', new int[]{699, 86, 723, 121});
        digitMap.put('2', new int[]{742, 86, 766, 121});
        digitMap.put('3', new int[]{790, 86, 814, 121});
        digitMap.put('4', new int[]{841, 86, 865, 121});
        digitMap.put('5', new int[]{897, 86, 921, 121});
        digitMap.put('6', new int[]{955, 86, 978, 121});
        digitMap.put('7', new int[]{1018, 86, 1041, 121});
        digitMap.put('8', new int[]{1078, 86, 1101, 121});
        digitMap.put('9', new int[]{1140, 86, 1164, 121});
        scoreDisplay = new ScoreDisplay(atlas, digitMap, 0.8f);

        // All layers are created before createPipes runs, because it fills sprites by index.
        Layer backgroundLayer = addLayer();
        for (int i = 0; i < PipeConfig.PIPE_COUNT; ++i) {
            sprites[i] = addLayer();
        }
        Layer ground = addLayer();
        Layer scoreLayer = addLayer();
        Layer birdLayer = addLayer();

        backgroundLayer.posZ = -1f;
        ground.posZ = 1f;
        ground.posY = -200f;
        scoreLayer.posX = 0f;
        scoreLayer.posY = 180f;
        scoreLayer.posZ = 5f;

        Sprite groundSprite = new Sprite(background);
        ground.addEntity(groundSprite);

        bird = new BirdSprite();
        birdLayer.addEntity(bird);

        // The ground sprite's top edge acts as the floor in BirdSprite.update.
        bird.topPipe = groundSprite;
        // The bird's x of -80 matches the ObstacleSprite threshold that fires onReset, so a point
        // is scored as a pipe layer crosses the bird.
        bird.setPosition(-80f, 150f);
        bird.currentFrame = frames[0];
        bird.frames = frames;
        bird.setHitListener(new BirdSprite.HitListener() {
            @Override
            public void onHit() {
                SoundPlayer.playAsset(context, "sfx_hit.mp3");
                // release() is called on every hit the bird reports.
                GameScene.this.release();
            }
        });

        scoreLayer.addEntity(scoreDisplay);
        scoreDisplay.setScore(score);
        // Runs last because it reads bird and sprites, which are set above.
        createPipes();
    }
}
