import javax.microedition.m3g.Group;

/**
 * A box in world units, centred on its position, that draws one model group there. The models
 * stand Z-up and are turned a quarter turn about X, so of the three sizes the first is the width
 * along x, the second the depth along z and the third the height along y.
 */
public class PhysicsBody {

	public Vector3 position;
	/** About x, y and z; 4096 is a full turn. */
	public Vector3 rotation;
	private int width, depth, height;

	/**
	 * The scale (4096 is 1.0) is not applied here: SceneResources scales each model group once,
	 * when it is loaded.
	 */
	public PhysicsBody(int x, int y, int z, int w, int h, int d, int rx, int ry, int rz, int sx, int sy, int sz) {
		position = new Vector3(x, y, z);
		rotation = new Vector3(rx, ry, rz);
		width = w;
		depth = h;
		height = d;
	}

	public final void moveTo(int x, int y, int z) {
		position.set(x, y, z);
	}

	public final void setPosition(int x, int y, int z) {
		moveTo(x, y, z);
	}

	/**
	 * 0 while the two boxes touch or overlap. Otherwise the axis along which they are apart: 2 for y
	 * (one is above the other), else 1 for x, else 3 for z.
	 */
	public static int checkCollision(PhysicsBody a, PhysicsBody b) {
		if (2 * Math.abs(a.position.y - b.position.y) > a.height + b.height) {
			return 2;
		}
		if (2 * Math.abs(a.position.x - b.position.x) > a.width + b.width) {
			return 1;
		}
		if (2 * Math.abs(a.position.z - b.position.z) > a.depth + b.depth) {
			return 3;
		}
		return 0;
	}

	/**
	 * Places the model group at the body, turning world units into scene units as updateCamera
	 * does, orients it by rotation and draws it.
	 */
	public final void drawModel(int model) {
		Group group = SceneResources.modelGroups[model];
		group.setTranslation(position.x / 4096f, position.y / 4096f, position.z / 4096f);
		group.setOrientation(rotation.x * 360 / 4096f, 1, 0, 0);
		group.postRotate(rotation.y * 360 / 4096f, 0, 1, 0);
		group.postRotate(rotation.z * 360 / 4096f, 0, 0, 1);
		SantaGameCanvas.renderPart(model);
	}
}
