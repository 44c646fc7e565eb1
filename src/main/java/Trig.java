/**
 * Sine and cosine tables for the whole degrees 0 to 90, built by GameSetup. Santa folds his
 * heading into this range.
 */
public final class Trig {

	public static final double[] sin = new double[91];
	public static final double[] cos = new double[91];
}
