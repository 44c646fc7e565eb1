package javax.microedition.m3g;

/**
 * Stand-in for the phone's M3G (JSR 184) Transformable: keeps the translation, scale, orientation
 * and general transform that are set. Nothing is drawn from them.
 */
public abstract class Transformable extends Object3D {

    private final float[] translation = new float[3];
    private final float[] scale = {1.0f, 1.0f, 1.0f};
    private final Transform orientation = new Transform();
    private final Transform transform = new Transform();

    public void setOrientation(float angle, float ax, float ay, float az) {
        orientation.setIdentity();
        orientation.postRotate(angle, ax, ay, az);
    }

    public void postRotate(float angle, float ax, float ay, float az) {
        orientation.postRotate(angle, ax, ay, az);
    }

    public void setTranslation(float tx, float ty, float tz) {
        translation[0] = tx;
        translation[1] = ty;
        translation[2] = tz;
    }

    public void setScale(float sx, float sy, float sz) {
        scale[0] = sx;
        scale[1] = sy;
        scale[2] = sz;
    }

    /** A null transform resets it to identity. */
    public void setTransform(Transform transform) {
        if (transform == null) {
            this.transform.setIdentity();
        } else {
            this.transform.set(transform.matrix);
        }
    }
}
