/*
 * Groups entities; Scene walks layers in the order added and, within each layer, entities in the
 * order added.
 */
package render;

import java.util.ArrayList;
import java.util.List;

public class Layer {

   public float posX, posY, posZ;
   public List<Entity> entities;

    public Layer() {

        entities = new ArrayList<Entity>();
    }


    public void addEntity(Entity entity) {

        // Sets the back-reference before the entity joins the list.
        entity.setLayer(this);
        entities.add(entity);
    }
}
