/*
 * Abstract entity holding a texture and an untyped region map, both set by the constructor.
 */
package gl.sprite;

import java.util.Map;

import render.Entity;
import render.GameActivity;

public abstract class TextureSet extends Entity {

    public GameActivity texture;

    public Map regions;

    public TextureSet(GameActivity texture, Map regions){
        this.texture = texture;
        this.regions =regions;
    }

}
