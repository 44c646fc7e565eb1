package javax.microedition.m3g;

/**
 * Stand-in for the phone's M3G (JSR 184) Background: keeps whether clear wipes colour and depth.
 */
public class Background extends Object3D {

    private boolean colorClear = true;
    private boolean depthClear = true;

    public void setColorClearEnable(boolean enable) {
        colorClear = enable;
    }

    public void setDepthClearEnable(boolean enable) {
        depthClear = enable;
    }
}
