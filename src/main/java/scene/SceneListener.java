package scene;

/** What the host of a GL scene hears from it. */
public interface SceneListener {
    void setDefaultListener(DefaultSceneListener listener);

    void onPrepared();

    void onRelease();
}
