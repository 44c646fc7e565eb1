package javax.microedition.m3g;

/**
 * Stand-in for the phone's M3G (JSR 184) Light: keeps its colour, mode and intensity.
 */
public class Light extends Node {

    public static final int AMBIENT = 128;

    private int color;
    private int mode;
    private float intensity;

    public void setColor(int RGB) {
        color = RGB;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }
}
