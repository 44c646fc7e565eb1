/**
 * The sled Santa rides: an integer position that each update moves by an integer velocity. On
 * snow a quarter of the horizontal speed is lost every update, so a steady push settles at a top
 * speed and the sled stops once the push ends.
 */
public final class Sled {

	/**
	 * Added to the vertical speed each update in the air. It is even and jumpSpeed odd, so a
	 * vertical speed of exactly 1, which Santa lets jump again, comes once per jump from the ground,
	 * at its top.
	 */
	public static final int gravity = -2;
	/** Lifts Santa 81 units and carries him 162 at top speed before he is back at his height. */
	public static final int jumpSpeed = 17;
	/** Push per update; the top speed it settles at is 9 units per update. */
	public static final int steerSpeed = 3;

	private final Vector3 position;
	private int velocityX, velocityY, velocityZ;

	public Sled(int x, int y, int z) {
		position = new Vector3(x, y, z);
	}

	public final void setPosition(int x, int y, int z) {
		position.set(x, y, z);
	}

	public final int getX() {
		return position.x;
	}

	public final int getY() {
		return position.y;
	}

	public final int getZ() {
		return position.z;
	}

	public final int getVelocityY() {
		return velocityY;
	}

	public final void accelerate(int dx, int dy, int dz) {
		velocityX += dx;
		velocityY += dy;
		velocityZ += dz;
	}

	public final void stopFalling() {
		velocityY = 0;
	}

	public final void update() {
		position.set(position.x + velocityX, position.y + velocityY, position.z + velocityZ);
		// Integer division truncates toward zero, so a speed left alone reaches 0.
		velocityX = velocityX * 3 / 4;
		velocityZ = velocityZ * 3 / 4;
	}
}
