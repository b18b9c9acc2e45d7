package scene;

/** Options a host passes when it initializes a scene. */
public class SceneOptions {
}
