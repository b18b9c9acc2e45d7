package scene;

/** The scene's own listener, handed to the host through SceneListener.setDefaultListener. */
public abstract class DefaultSceneListener {
}
