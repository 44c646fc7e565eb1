/**
 * A tree below the course. Nothing collides with it, so its box is empty.
 */
public final class Enemy extends PhysicsBody {

	public Enemy(int x, int y, int z) {
		super(x, y, z, 0, 0, 0, -1024, 0, 0, 4096, 4096, 4096);
	}

	public final void draw() {
		drawModel(4);
	}
}
