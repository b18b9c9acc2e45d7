/*
 * Base for an OpenGL ES 2.0 scene that renders layers of entities into the framebuffer of a
 * RenderTarget. initialize must run first with a GL context current: it stores the target and
 * listener, enables depth testing, builds the shared quad and shader, calls the subclass's onInit,
 * readies every entity, and writes the orthographic camera into the target's matrices. Each
 * drawFrame then updates every entity with the elapsed seconds and draws them in layer order.
 * release frees entity resources once, and detach drops references and layers.
 */
package render;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import app.media.RenderTarget;
import scene.DefaultSceneListener;
import scene.SceneListener;
import scene.SceneOptions;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class Scene {

    public Context context;
    public SceneOptions options;
    public SceneListener listener;
    public DefaultSceneListener defaultListener;

    public RenderTarget renderTarget;
    public int viewWidth;
    public int viewHeight;
    /**
     * Half the visible height in world units, shared by all scenes; the visible width scales with
     * the aspect ratio.
     */
    public static float orthoHeight = 240f;

    public long lastFrameTime;

    /**
     * Copy-on-write, so the loops here can iterate while another thread adds a layer without a
     * ConcurrentModificationException.
     */
    public CopyOnWriteArrayList<Layer> layers;

    /**
     * Guards release so that entity resources and onRelease are handled only once.
     */
    public boolean released;

    public Scene() {
        layers = new CopyOnWriteArrayList<Layer>();
    }

    private void initDefaultListener() {
        defaultListener = new DefaultSceneListener() {

        };
    }

    protected Layer addLayer() {
        Layer layer = new Layer();
        if (layers.add(layer)) {
            return layers.get(layers.size() - 1);
        }
        return null;
    }

    /**
     * Clears the target's colour and depth and sets its viewport, then binds the default
     * framebuffer again before returning.
     */
    public void prepareRender() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, renderTarget.framebufferId);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public void onUpdate() { }

    public void drawFrame() {

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        long now = System.nanoTime();
        // Seconds since the previous frame, taken from nanoTime; for example, 16,666,667 ns gives
        // about 0.0167.
        float dt = (now - lastFrameTime) / 1000000000f;

        onFrameStart();

        // Stamped after dt is computed, so the next frame measures from this one.
        lastFrameTime = now;
        onUpdate();

        for (Layer layer : layers) {
            for (Entity entity : layer.entities) {
                entity.update(dt);
            }
        }

        prepareRender();
        // Rebound because prepareRender leaves the default framebuffer bound.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, renderTarget.framebufferId);
        for (Layer layer : layers) {
            for (Entity entity : layer.entities) {
                entity.draw(renderTarget.mvpMatrix, renderTarget.framebufferId, renderTarget.textureId);
            }
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public void onFrameStart() { }

    public void release() {

        if (!released) {

            released = true;

            for (Layer layer : layers) {
                for (Entity entity : layer.entities) {
                    entity.releaseResources();
                }
            }

            if (listener != null) {
                listener.onRelease();
            }
        }
    }

    public void initialize(Context context, int width, int height, RenderTarget renderTarget, SceneListener listener, SceneOptions options) {

        this.context = context;
        this.viewWidth = width;
        this.viewHeight = height;
        this.listener = listener;
        this.options = options;
        this.renderTarget = renderTarget;

        // The listener receives the default listener before onPrepared fires at the end.
        initDefaultListener();

        if (this.listener != null) {
            this.listener.setDefaultListener(defaultListener);
        }

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.renderTarget.framebufferId);

        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0f);

        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        GLES20.glDepthFunc(GLES20.GL_LESS);
        GLES20.glDepthMask(true);

        // The shared quad and shader program are built before onInit, so subclasses and entities
        // can use them there.
        QuadMesh.createQuad();
        ShaderProgram.compileDefaultShaders();

        onInit();

        for (Layer layer : layers) {
            for (Entity entity : layer.entities) {
                entity.onSceneReady();
            }
        }
        // Reset here so the first frame's dt does not include setup time.
        lastFrameTime = System.nanoTime();

        GLES20.glViewport(0, 0, width, height);

        // Example: 1080x1920 gives 0.5625, so the view spans x from -135 to 135 and y from -240 to
        // 240.
        float aspectRatio = (float) width / height;
        Matrix.orthoM(renderTarget.projectionMatrix, 0, -aspectRatio * orthoHeight, aspectRatio * orthoHeight, -orthoHeight, orthoHeight, 1, 20);

        // Camera at z=10 looking at the origin with y up. With near 1 and far 20, the visible
        // depth runs from z=9 down to z=-10.
        Matrix.setLookAtM(renderTarget.viewMatrix, 0, 0, 0, 10, 0, 0, 0, 0, 1, 0);
        Matrix.multiplyMM(renderTarget.mvpMatrix, 0, renderTarget.projectionMatrix, 0, renderTarget.viewMatrix, 0);

        if (listener != null) {
            listener.onPrepared();
        }
    }

    public void detach() {

        this.context = null;
        this.defaultListener = null;
        this.options = null;
        this.listener = null;
        // Layers are cleared without calling releaseResources, which happens only in release;
        // released and renderTarget are left as they are.
        this.layers.clear();
    }

    public abstract void onInit();
}
