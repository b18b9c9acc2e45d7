/*
 * Listener that also exposes an int array of column edges.
 */
package game;

import listener.Listener;

public interface Collidable
extends Listener {
    int[] getColumnEdges();
}
