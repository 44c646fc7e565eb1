/**
 * A gift: Santa takes it by touching it, and it stays taken until the next layout.
 */
public final class Coin extends PhysicsBody {

	private boolean collected;

	public Coin(int x, int y, int z) {
		super(x, y, z, 20, 20, 20, -1024, 0, 0, 4096, 4096, 4096);
	}

	public final void collect() {
		collected = true;
	}

	public final boolean isCollected() {
		return collected;
	}

	public final void reset() {
		collected = false;
	}

	public final void draw() {
		if (!collected) {
			drawModel(1);
		}
	}
}
