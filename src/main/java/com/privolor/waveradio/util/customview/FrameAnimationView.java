/*
 * Plays a list of bitmaps as a frame animation inside a custom View, scaling every frame to a
 * target size through one matrix. The constructor calls init, which hands initFrames to a
 * background executor; that decodes the first frames into bitmapQueue, works out the scale and
 * posts the first redraw. Each onDraw takes the head of the queue, draws it and any overlays,
 * requests one more decode while fewer than five frames wait, and posts the next redraw after a
 * delay tuned toward fps. bitmapQueue, running, loadPosition and preloadIndex are shared between
 * the UI thread and the executor.
 */
package com.privolor.waveradio.util.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import logging.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FrameAnimationView extends View {

    /**
     * Size of the first frame that decoded; both stay 0 until initFrames finds one, and the scale
     * is derived from them.
     */
    protected int bitmapHeight;
    protected int bitmapWidth;
    /**
     * FIFO of decoded frames, filled by executor tasks and drained by onDraw; an entry is null
     * when its decode failed.
     */
    protected List<Bitmap> bitmapQueue;
    private boolean attached = false;
    protected Bitmap lastBitmap;
    private static final String logTag = "d";
    protected boolean debug = false;
    protected Context context;
    /**
     * With the default 22, integer division makes frameInterval 45 ms.
     */
    protected int fps = 22;
    protected long frameInterval = 1000 / fps;
    /**
     * Frames counted in the last window of just over a second; compared with fps to stretch the
     * delay.
     */
    protected int frameRate = fps;
    protected boolean running = false;
    protected float scaleX = 1f;
    protected float scaleY = 1f;
    protected BitmapFactory.Options decodeOptions;
    protected Matrix scaleMatrix;
    protected Paint paint;
    protected int targetWidth;
    protected int targetHeight;
    protected int animationDelayTime;
    private long lastDelay;
    private long lastPostTime;
    protected long frameStartTime;

    /**
     * Index of the last frame, not the count: three resource ids give 2, an empty list gives -1.
     */
    protected int frameCount;

    protected String filePrefix;
    protected List<String> filePaths;
    protected List<Integer> resourceIds;

    protected static int MODE_FILE = 0;
    protected static int MODE_RESOURCE = 1;

    protected int mode = MODE_RESOURCE;

    /**
     * Holds the milliseconds accumulated in the current frame-rate window, not a timestamp.
     */
    protected long fpsWindowStart = 0;
    protected int framesCounted = 0;
    protected long lastFrameTime;
    protected long sleepTime;
    protected int frameDelay;
    /**
     * Index of the next frame onDraw shows; any value above frameCount marks the end of a pass.
     */
    protected int loadPosition = 0;
    /**
     * Index of the next frame handed to the executor for decoding; it runs ahead of loadPosition.
     */
    protected int preloadIndex = 0;
    protected int stallCount = 0;
    /**
     * Negative means repeat without end; replayCount numbers the current pass, starting at 1.
     */
    protected int replayTimes = 1;
    protected int replayCount = 1;
    private boolean looped;
    protected ArrayList<FrameOverlay> overlays;
    private boolean flipHorizontally;

    protected AnimationListener animationListener;

    /**
     * frameCount is taken from resourceIds before init starts decoding on the executor, so the
     * list must not be null and is later read from another thread.
     */
    public FrameAnimationView(Context context,
                              int framesPerSecond,
                              int targetWidth,
                              int targetHeight,
                              List<Integer> resourceIds) {
        super(context);

        bitmapQueue = Collections.synchronizedList(new ArrayList<Bitmap>(10));
        this.resourceIds = resourceIds;
        frameCount = resourceIds.size() - 1;
        overlays = new ArrayList<>();
        init(context, framesPerSecond, targetWidth, targetHeight);
    }

    private void clearBitmaps() {
        lastBitmap = null;
        if (bitmapQueue != null) bitmapQueue.clear();
    }

    /**
     * Decode errors are logged and give null; with flipping on, a null decode reaches
     * mirrorBitmap, whose catch returns that null.
     */
    private Bitmap loadResourceBitmap(int resId) {
        Bitmap imageSprite = null;
        try {
            long startTime = System.currentTimeMillis();
            imageSprite = BitmapFactory.decodeResource(getResources(), resId, decodeOptions);
            if (flipHorizontally)
                imageSprite = mirrorBitmap(imageSprite);
            log("create bitmap sec=" + (System.currentTimeMillis() - startTime));
        } catch (Exception ignore) {
            Logger.d(ignore);
        }
        return imageSprite;
    }

    private Bitmap loadFileBitmap(String filePath) {
        Bitmap imageSprite = null;
        try {
            long startTime = System.currentTimeMillis();
            imageSprite = BitmapFactory.decodeFile(filePath, decodeOptions);
            if (flipHorizontally)
                imageSprite = mirrorBitmap(imageSprite);
            log("create bitmap sec=" + (System.currentTimeMillis() - startTime));
        } catch (Exception ignore) {
            Logger.d(ignore);
        }
        return imageSprite;
    }

    /**
     * preScale(-1, 1) flips about the vertical axis; if building the copy fails, the input is
     * returned unflipped.
     */
    private Bitmap mirrorBitmap(Bitmap bitmap) {
        try {
            Matrix matrix = new Matrix();
            matrix.preScale(-1.0f, 1.0f);
            Bitmap mirrored = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
            mirrored.setDensity(DisplayMetrics.DENSITY_DEFAULT);
            return mirrored;
        } catch (Exception ignore) {
            Logger.d(ignore);
        }
        return bitmap;
    }

    /**
     * File mode returns null past the end of the list; resource mode relies on callers keeping
     * framePosition within 0..frameCount, because List.get throws beyond it.
     */
    protected Bitmap decodeFrame(int framePosition) {
        if (mode == MODE_FILE) {
            if (filePaths.isEmpty() || framePosition >= filePaths.size()) return null;
            return loadFileBitmap(filePrefix + filePaths.get(framePosition));
        } else if (mode == MODE_RESOURCE) {
            return loadResourceBitmap(resourceIds.get(framePosition));
        }
        return null;
    }

    /**
     * Positions beyond frameCount are dropped, so decoding pauses at the end of a pass until
     * onDraw rewinds preloadIndex.
     */
    protected void preloadFrameAsync(final int framePosition) {
        if (framePosition > frameCount) {
            return;
        }
        ExecutorHolder.getExecutor().execute(() -> preloadFrame(framePosition));
    }

    /**
     * Runs on the executor and appends even a null result; an OutOfMemoryError moves both
     * positions to frameCount and stops playback.
     */
    private void preloadFrame(int framePosition) {
        try {
            if (!running) return;
            long startTime = System.currentTimeMillis();
            Bitmap bitmap = decodeFrame(framePosition);
            bitmapQueue.add(bitmap);
            log("create bitmap sec=" + (System.currentTimeMillis() - startTime));
        } catch (Exception ignore) {
            Logger.d(ignore);
        } catch (OutOfMemoryError e) {
            loadPosition = preloadIndex = frameCount;
            running = false;
        }
    }

    /**
     * Setting inDensity and inTargetDensity to the same value stops decoding from applying density
     * scaling, leaving all sizing to scaleMatrix; RGB_565 uses two bytes per pixel instead of
     * ARGB_8888's four.
     */
    protected void init(final Context context,
                        final int framesPerSecond,
                        final int targetWidth,
                        final int targetHeight) {
        this.context = context;
        paint = new Paint();

        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;

        decodeOptions = new BitmapFactory.Options();
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        decodeOptions.inDensity = this.targetWidth;
        decodeOptions.inTargetDensity = this.targetWidth;

        paint.setFilterBitmap(true);//android.graphics flag filtering

        loadPosition = 0;
        looped = false;
        replayCount = 1;
        lastDelay = 0;
        lastPostTime = 0;

        ExecutorHolder.getExecutor().execute(() -> initFrames(framesPerSecond));
    }


    /**
     * Runs on the executor; any failure, including no decodable frame, sets loadPosition past
     * frameCount so onAttachedToWindow treats the animation as finished.
     */
    private void initFrames(final int framesPerSecond) {
        try {
            //preload few frames asynchronously
            if (framesPerSecond > 0) fps = framesPerSecond;
            // fps changes only for a positive framesPerSecond: 10 gives 1000 / 10 = 100 ms, while
            // 0 keeps 22 and 45 ms.
            frameInterval = 1000 / fps;
            frameRate = fps;
            // Frames 0..2 (or fewer, if fewer exist) are decoded up front, so up to three queue
            // entries exist before the first draw.
            preloadIndex = 2;
            for (int i = 0; i <= preloadIndex && i <= frameCount; i++) {
                Bitmap bitmap = decodeFrame(i);
                bitmapQueue.add(bitmap);
                if (bitmap != null && bitmapWidth < 1 && bitmapHeight < 1) {
                    bitmapWidth = bitmap.getWidth();
                    bitmapHeight = bitmap.getHeight();
                }
            }
            // Reached when every preloaded frame decoded to null; the thrown exception is caught
            // below.
            if (bitmapWidth < 1 && bitmapHeight < 1) {
                throw (new Exception("Bitmaps -> width and Height < 1"));
            }
            scaleX = (float) this.targetWidth / bitmapWidth;
            scaleY = (float) this.targetHeight / bitmapHeight;
            // A target side of 0 gives a scale of 0, so the other axis's scale is copied: a
            // 150x100 frame with targets 300 and 0 gets 2 on both axes and draws at 300x200.
            if (scaleX > 0 && scaleY == 0) {
                scaleY = scaleX;
            } else if (scaleY > 0 && scaleX == 0) {
                scaleX = scaleY;
            }
            scaleMatrix = new Matrix();
            scaleMatrix.setScale(scaleX, scaleY);
            running = true;
            // Called off the UI thread; scheduleNextFrame posts the redraw through the view's
            // handler, and posts nothing while the view has no handler.
            scheduleNextFrame(0);

        } catch (OutOfMemoryError e) {
            Logger.d(e);
            loadPosition = frameCount + 1;
        } catch (Exception e) {
            Logger.d(e);
            loadPosition = frameCount + 1;
        }
    }

    /**
     * The only path to View.invalidate, since the public override below just logs.
     */
    private void invalidateView() {
        super.invalidate();
    }

    private void scheduleNextFrame(long delayInMs) {
        if (getHandler() == null) {
            return;
        }
        getHandler().postDelayed(() -> invalidateView(), delayInMs);
    }

    protected void notifyAnimationListener(final boolean stoppedByUser) {
        if (animationListener != null && attached) {
            animationListener.onAnimationComplete(stoppedByUser);
        }
    }

    public int getFrameCount() {
        return frameCount;
    }

    // Redraws are driven by scheduleNextFrame; outside invalidate calls are ignored.
    @Override
    public void invalidate() {
        log("drop invalidate");
    }

    /**
     * loadPosition >= frameCount holds after a failed initFrames (frameCount + 1) and also for a
     * single frame (0 >= 0); the listener then hears, one second later, that playback was stopped
     * by the user.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        running = true;
        attached = true;
        lastFrameTime = System.currentTimeMillis();
        log("onAttachedToWindow");
        if (loadPosition >= frameCount) {
            running = false;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyAnimationListener(true);
                }
            }, 1000);
        } else {
            invalidate();
        }
    }

    /**
     * Each overlay is removed before destroy runs; an exception ends the loop and leaves the rest
     * in the list.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        running = false;
        attached = false;
        log("onDetachedFromWindow");
        try {
            if (overlays != null && !overlays.isEmpty()) {
                while (!overlays.isEmpty()) {
                    FrameOverlay overlay = overlays.remove(0);
                    overlay.destroy();
                }
            }
        } catch (Exception e) {
            Logger.d(e);
        }
        clearBitmaps();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // A stopped view draws nothing, not even the last frame, and posts no further redraw.
        if (!running) {
            return;
        }
        lastDelay = 0;
        lastPostTime = 0;
        log("fps=" + framesCounted + ", mBitmaps size=" + bitmapQueue.size() + ", mLoadPos=" + loadPosition);
        long now = System.currentTimeMillis();
        long usedTime = now - lastFrameTime;
        // Each draw adds the gap since the previous frame; at 45 ms gaps, 23 draws sum to 1035 ms,
        // so the 24th draw sets frameRate to 23 and restarts the window with its own gap.
        if (fpsWindowStart > 1000) {
            log("fps=" + framesCounted + ", mBitmaps size=" + bitmapQueue.size() + ", sleepTime=" + sleepTime + ", drawTime=" + usedTime);
            frameRate = framesCounted;
            fpsWindowStart = now - lastFrameTime;
            framesCounted = 1;
        } else {
            framesCounted = framesCounted + 1;
            fpsWindowStart = fpsWindowStart + (now - lastFrameTime);
        }

        // Snapshot taken before the position advances, so overlays learn which frame position this
        // draw belongs to.
        int currentPosition = loadPosition;
        if (currentPosition <= frameCount) {

            frameStartTime = now;
            looped = false;
            if (canvas != null) {
                try {
                    if (bitmapQueue.size() > 0) {
                        // A null entry still advances loadPosition without drawing, so a failed
                        // decode becomes a skipped frame.
                        Bitmap frameBitmap = bitmapQueue.remove(0);
                        if (frameBitmap != null) {
                            if (scaleMatrix != null && paint != null) {
                                canvas.drawBitmap(frameBitmap, scaleMatrix, paint);
                            }
                            lastBitmap = frameBitmap;
                        }
                        loadPosition += 1;
                        stallCount = 0;
                    } else {
                        // With an empty queue the last frame is redrawn; stallCount runs 1, 2, 3,
                        // 4 over four empty draws, and the fifth advances loadPosition and
                        // restarts the count at 1.
                        if (stallCount > 3) {    //skip current frame
                            stallCount = 0;
                            loadPosition += 1;
                        }
                        stallCount += 1;
                        if (scaleMatrix != null && paint != null && lastBitmap != null && !lastBitmap.isRecycled()) {
                            canvas.drawBitmap(lastBitmap, scaleMatrix, paint);
                        }
                    }
                } catch (Exception ignore) {
                    Logger.d(ignore);
                }
                if (overlays.size() > 0) {
                    for (int i = 0; i < overlays.size(); i++) {
                        FrameOverlay overlay = overlays.get(i);
                        overlay.drawOverlay(currentPosition, canvas);
                    }
                }
            }
        }

        // Decoding rewinds to frame 0 only while passes remain, so the next pass can be queued
        // ahead.
        if (preloadIndex > frameCount && (replayTimes < 0 || replayCount < replayTimes)) {
            preloadIndex = 0;
        }
        // With replayTimes 2, the first pass end sees replayCount 1 and rewinds to 0; the second
        // sees 2, stops and notifies the listener with false.
        if (loadPosition > frameCount) {
            looped = true;
            if (replayTimes < 0 || replayCount < replayTimes) {
                loadPosition = 0;
            }
            if (replayTimes > 0 && replayCount >= replayTimes) {
                running = false;
                notifyAnimationListener(false);
            }
            replayCount++;
        }
        if (!running) {
            // The posted redraw returns early because running is false, which ends the redraw
            // chain.
            clearBitmaps();
            scheduleNextFrame(frameDelay);
        } else {
            //preload queue
            if (bitmapQueue != null && bitmapQueue.size() < 5) {
                // At most one decode is requested per draw, and only while fewer than five frames
                // are queued.
                preloadFrameAsync(preloadIndex);
                preloadIndex += 1;
            }

            //adjust frame intervals
            int intervalSpeedDelay = frameDelay;
            // A measured rate below fps adds frameDelay / (fps - frameRate), otherwise the whole
            // previous frameDelay: fps 22, frameRate 20, frameDelay 40 and 50 ms since the
            // previous frame give 45 - 50 + 20 = 15 ms.
            if (frameRate < fps) {
                intervalSpeedDelay = frameDelay / (fps - frameRate);
            }
            sleepTime = frameInterval - (frameStartTime - lastFrameTime) + intervalSpeedDelay;
            if (sleepTime > 0) {
                frameDelay = (int) sleepTime;
            } else {
                frameDelay = 0;
            }

            try {
                // After a pass, a pause longer than frameDelay is posted instead and lastFrameTime
                // moves forward by the difference: 500 ms with frameDelay 30 posts 500 and sets
                // frameStartTime + 470.
                if (looped && animationDelayTime > 0) {
                    if (animationDelayTime > frameDelay) {
                        lastFrameTime = frameStartTime + (animationDelayTime - frameDelay);
                        lastDelay = animationDelayTime;
                    } else {
                        lastFrameTime = frameStartTime;
                        lastDelay = frameDelay;
                    }
                } else {
                    lastFrameTime = frameStartTime;
                    lastDelay = frameDelay;
                }
                lastPostTime = System.currentTimeMillis();
                scheduleNextFrame(lastDelay);
            } catch (Exception ignore) {
                Logger.d(ignore);
            }
        }
    }

    protected void log(final String message) {
        if (debug) {
            Log.w(logTag, message);
        }
    }

    /**
     * Runs init again with the current fps, so the first frames are decoded again on the executor
     * and a new redraw chain is posted.
     */
    public void restart() {
        init(context, fps, targetWidth, targetHeight);
        lastFrameTime = System.currentTimeMillis();
        invalidate();
    }

    /**
     * Only clears running; the next posted redraw returns early, ending playback without a
     * listener callback and without clearing the queue.
     */
    public void stop() {
        running = false;
        invalidate();
    }

    public void setAnimationDelayTime(int animationDelayTime) {
        this.animationDelayTime = animationDelayTime;
    }

    public void setAnimationListener(AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    /**
     * A negative value loops without end; a positive value is the number of passes before the
     * listener is called.
     */
    public void setReplayTimes(int replayTimes) {
        this.replayTimes = replayTimes;
    }

    /**
     * stoppedByUser is false when the passes run out in onDraw and true when onAttachedToWindow
     * finds nothing left to play.
     */
    public interface AnimationListener {
        void onAnimationComplete(boolean stoppedByUser);
    }

}
