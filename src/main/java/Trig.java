/**
 * Sine and cosine tables for the whole degrees 0 to 90, built by GameSetup. Santa folds his
 * heading into this range and takes the x component of his push from cos and the z component
 * from sin, while a heading of 0 runs along +z and 90 along +x, as the camera's yaw does. So the
 * tables give the sine and cosine of the heading's angle from the x axis: sin[d] = sin(90 - d)
 * and cos[d] = cos(90 - d).
 */
public final class Trig {

	public static final double[] sin = new double[91];
	public static final double[] cos = new double[91];
}
