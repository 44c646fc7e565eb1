/**
 * A platform. Santa keeps collisionSide and touched; newGame lays it out, and a moving block
 * shuttles along x between rangeStart and rangeEnd.
 */
public final class Block extends PhysicsBody {

	/** Units a moving block travels each update. */
	private static final int speed = 2;

	public int collisionSide;
	public boolean touched;
	public int rangeStart, rangeEnd;
	/** Moving towards rangeEnd. */
	public boolean forward;
	public boolean moving;
	private boolean finish;

	public Block(int x, int y, int z, int w, int h, int d) {
		super(x, y, z, w, h, d, -1024, 0, 0, 4096, 4096, 4096);
	}

	/** Clears the block for the next layout: not moving and no pad. */
	public final void reset() {
		moving = false;
		finish = false;
	}

	/** Makes the block a start or finish pad. */
	public final void makePad() {
		finish = true;
	}

	public final boolean isFinish() {
		return finish;
	}

	public final int getHeight() {
		return position.y;
	}

	public final void update() {
		if (!moving) {
			return;
		}
		position.x += forward ? speed : -speed;
		if (position.x >= rangeEnd) {
			position.x = rangeEnd;
			forward = false;
		} else if (position.x <= rangeStart) {
			position.x = rangeStart;
			forward = true;
		}
	}

	public final void draw() {
		drawModel(finish ? 2 : 3);
	}
}
