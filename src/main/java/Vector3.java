/**
 * Integer x, y, z triple: a position in world units, or a rotation where 4096 is a full turn.
 */
public final class Vector3 {

	public int x, y, z;

	public Vector3(int x, int y, int z) {
		set(x, y, z);
	}

	public final void set(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
