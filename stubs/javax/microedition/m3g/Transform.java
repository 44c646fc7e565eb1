package javax.microedition.m3g;

/**
 * Stand-in for the phone's M3G (JSR 184) Transform: a 4x4 matrix, row-major, with the real maths
 * that SantaGameCanvas.updateCamera relies on to turn its view direction.
 */
public class Transform {

    final float[] matrix = new float[16];

    public Transform() {
        setIdentity();
    }

    public void setIdentity() {
        for (int i = 0; i < 16; i++) {
            matrix[i] = (i % 5 == 0) ? 1.0f : 0.0f;
        }
    }

    /** Sets the 16 elements, read row by row. */
    public void set(float[] matrix) {
        System.arraycopy(matrix, 0, this.matrix, 0, 16);
    }

    /**
     * Multiplies this matrix from the right by a rotation of angle degrees, counter-clockwise about
     * the axis (ax, ay, az), which need not be of unit length.
     */
    public void postRotate(float angle, float ax, float ay, float az) {
        if (angle == 0.0f) {
            return;
        }
        float length = (float) Math.sqrt(ax * ax + ay * ay + az * az);
        float x = ax / length, y = ay / length, z = az / length;
        double radians = Math.toRadians(angle);
        float c = (float) Math.cos(radians), s = (float) Math.sin(radians), t = 1.0f - c;
        float[] rotation = {
            t * x * x + c,     t * x * y - s * z, t * x * z + s * y, 0.0f,
            t * x * y + s * z, t * y * y + c,     t * y * z - s * x, 0.0f,
            t * x * z - s * y, t * y * z + s * x, t * z * z + c,     0.0f,
            0.0f,              0.0f,              0.0f,              1.0f
        };
        float[] product = new float[16];
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                for (int k = 0; k < 4; k++) {
                    product[row * 4 + col] += matrix[row * 4 + k] * rotation[k * 4 + col];
                }
            }
        }
        set(product);
    }

    /** Replaces each 4-element vector in the array by this matrix times it. */
    public void transform(float[] vectors) {
        float[] v = new float[4];
        for (int start = 0; start + 4 <= vectors.length; start += 4) {
            System.arraycopy(vectors, start, v, 0, 4);
            for (int row = 0; row < 4; row++) {
                vectors[start + row] = matrix[row * 4] * v[0] + matrix[row * 4 + 1] * v[1]
                        + matrix[row * 4 + 2] * v[2] + matrix[row * 4 + 3] * v[3];
            }
        }
    }
}
