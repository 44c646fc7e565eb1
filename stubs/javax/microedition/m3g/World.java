package javax.microedition.m3g;

/**
 * Stand-in for the phone's M3G (JSR 184) World: the root group, with its active camera and
 * background.
 */
public class World extends Group {

    private Camera activeCamera;
    private Background background;

    public void setActiveCamera(Camera camera) {
        activeCamera = camera;
    }

    public void setBackground(Background background) {
        this.background = background;
    }
}
