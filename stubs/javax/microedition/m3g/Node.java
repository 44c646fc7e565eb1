package javax.microedition.m3g;

/**
 * Stand-in for the phone's M3G (JSR 184) Node: keeps whether it is enabled for rendering.
 */
public abstract class Node extends Transformable {

    private boolean renderingEnabled = true;

    public void setRenderingEnable(boolean enable) {
        renderingEnabled = enable;
    }
}
