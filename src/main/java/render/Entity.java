/*
 * Base for anything a Scene drives; every hook is a no-op that subclasses override, and layer is
 * set by Layer.addEntity.
 */
package render;

public abstract class Entity {

    public Layer layer;

    public void setLayer(Layer layer) {
        this.layer = layer;
    }

    public void onSceneReady() { }
    public void update(float dt) { }
    public void draw(float[] mvpMatrix, int frameBufferId, int textureId) { }
    public void releaseResources() { }
}
