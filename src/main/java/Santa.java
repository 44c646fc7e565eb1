/*
 * Moves the player character by steering a Sled and copying the sled's position back each update.
 * Each update tests contact with the canvas blocks and coins, applies input: up and down push
 * along the camera heading, and fire jumps. It adds gravity while airborne and then moves the
 * sled. Falling below y -256 puts Santa back on block 0 and costs a life; losing the last life
 * returns the game to state 1. Landing on a finish block other than block 0 calls startGame. One
 * animation flag at a time selects the frame range that updateFrame plays.
 */
import javax.microedition.lcdui.Graphics;

public final class Santa extends PhysicsBody {

	public Sled sled;
	public boolean grounded = true, blocked = true;
	/**
	 * Index of the block Santa last landed on or stepped onto. update checks it for the finish,
	 * and updateCollisions compares heights against it.
	 */
	private int lastTargetIndex = 0;
	public static int lives;
	/**
	 * Counts collected coins. It is static and is reset to zero only when the last life is lost.
	 */
	private static int score;

	/**
	 * The set methods clear all four flags and raise one, so at most one is true, and updateFrame
	 * picks its frame range from it.
	 */
	private boolean upright, riding, sliding, braking;

	public Santa(int x, int y, int z) {
		super(
				x, y, z,
				45, 52, 76, 
				0,0,0,
				2048, 2048, 2048
		);
		sled = new Sled(x,y,z);
		upright = true;
		riding = false;
		sliding = false;
		grounded = false;
	}
	
	/**
	 * Recomputes grounded and blocked from scratch on each call. checkCollision returns 0 on
	 * contact and otherwise a side code, which is stored in collisionSide, so on contact the
	 * switch reacts to the side recorded on the last frame before touching.
	 */
	public final void updateCollisions() {
		grounded = false;
		blocked = false;
		for (int i = 0; i < SantaGameCanvas.blocks.length; i++) {
			int type;
			if ((type = PhysicsBody.checkCollision(this,SantaGameCanvas.blocks[i])) == 0) {
				// Touching: react by the side the block was last approached from
				switch(SantaGameCanvas.blocks[i].collisionSide){
				// Side 1 or 3 blocks movement, unless the block Santa stands on has the same
				// height and is still touched; Santa then steps across, becomes grounded, and the
				// touched mark and lastTargetIndex move to block i. For example, standing on block
				// 2 at height 10 and meeting block 3 at height 10 sideways makes lastTargetIndex
				// 3.
				case 1:
				case 3:
					blocked = true;
					if (SantaGameCanvas.blocks[lastTargetIndex].getHeight() == SantaGameCanvas.blocks[i].getHeight() && SantaGameCanvas.blocks[lastTargetIndex].touched) {
						blocked = false;
						grounded = true;
						SantaGameCanvas.blocks[lastTargetIndex].touched = false;
						SantaGameCanvas.blocks[i].touched = true;
						lastTargetIndex = i;
					}
					break;
				// Side 2 counts as landing on top.
				case 2:
					lastTargetIndex = i;
					grounded = true;
					SantaGameCanvas.blocks[i].touched = true;
					break;
				}
			} else {
				SantaGameCanvas.blocks[i].collisionSide=type;
				SantaGameCanvas.blocks[i].touched=false;
			}
		}
		
		// Collected coins are skipped, so staying on one coin over several frames adds only one
		// point.
		for (int i = 0; i < SantaGameCanvas.coins.length; i++) {
			if (!SantaGameCanvas.coins[i].isCollected()) {
				if (PhysicsBody.checkCollision(this,SantaGameCanvas.coins[i])  == 0) {
					SantaGameCanvas.coins[i].collect();
					score++;
				}
			}
		}
	}

	// Renders the game HUD (heads up display).
	public final void drawHud(Graphics g) {
		g.drawImage( SceneResources.images[2] , SantaGameCanvas.screenWidth - 5 , SantaGameCanvas.screenHeight - 15 , g.BOTTOM | g.RIGHT );
		SantaGameCanvas.drawDigits(""+score, g, SantaGameCanvas.screenWidth - SceneResources.images[2].getWidth() - 10 , (SantaGameCanvas.screenHeight - 15)-SceneResources.images[0].getHeight(),  4);

		// Draw the time, in M:SS format
		long time_ms = System.currentTimeMillis();
		// Whole seconds since gameTimeMillis. For 125 s the minutes part is 2 and time_ss is 5,
		// giving 2:05.
		long time_s = ((time_ms - SantaGameCanvas.gameTimeMillis) / 1000);

		int time_ss = (int)(time_s % 60);


		// Get the timer string ready
		String timer = "" + (time_s / 60) + ":";

		// Append an extra zero for timer representation when dealing with numbers less than ten (e.g., 4:09, not 4:9)
		if (time_ss < 10) {
			timer += "0";
		}
		// Do a final append of the seconds
		timer += time_ss;
		SantaGameCanvas.drawDigits(timer, g, SantaGameCanvas.screenWidth / 2, 10, 2);

		g.drawImage( SceneResources.images[1] , 5 , SantaGameCanvas.screenHeight - 5, g.BOTTOM | g.LEFT );
		SantaGameCanvas.drawDigits(""+lives, g, 35 ,  (SantaGameCanvas.screenHeight - 15)-SceneResources.images[0].getHeight(), 1);
	}
		
	private static int animFrame = 0;

	public static final void animateModel(int frame) {
		// Maps a frame to an animation time of 2400/21 units per frame, truncated, so frame 12
		// gives 1371 and frame 20 gives 2285.
		int modelAnimTimer = (2400 * frame) / 21;
		SceneResources.modelGroups[0].animate(modelAnimTimer);
	}

	public final void updateFrame(boolean up) {
    	super.rotation.set(-1024,0,0);
		// The flags are exclusive, so at most one branch below advances the frame: 0..11 for
		// sliding, 12..20 for riding or braking, wrapping to the start of the range.
		if (upright) {
			animFrame = 0;
		}

		if (riding) {
			animFrame++;
			if (animFrame < 12 || animFrame > 20) {
				animFrame = 12;
			}
		}
		if (braking) {
			animFrame++;
			if (animFrame < 12 || animFrame > 20) {
				animFrame = 12;
			}
		}
		if (sliding) {
			animFrame++;
			if (animFrame < 0 || animFrame > 11) {
				animFrame = 0;
			}
		}
		animateModel(animFrame);
    	super.drawModel(0);
	}

	/**
	 * Refills lives to 5 and puts a fresh sled at (0,100,0), so no velocity carries over. score is
	 * left unchanged.
	 */
	public final void respawn() {
		lives = 5;
		position.set(0,100,0);
		sled = new Sled(position.x,position.y,position.z);
	}
	
	/**
	 * Collisions run first, so grounded and blocked are current before input, gravity and sled
	 * movement use them.
	 */
	public final void update() {
		updateCollisions();
		if (grounded) {
			sled.stopFalling();
			setUpright();
		}
		
		// Turns the canvas rotation into a whole heading for the ride methods. For example, 2048 /
		// 11.37 = 180.1, which truncates to 180.
		int sledAngle = (int)(SantaGameCanvas.rotation / 11.37);

		//Check keypresses and upright status
		if (SantaGameCanvas.upHeld && !blocked) {
			rideForward(sledAngle);
			setRiding();
		}
		
		if (SantaGameCanvas.downHeld && !blocked) {
			rideBack(sledAngle);
			setRiding();
		}
		
		if (SantaGameCanvas.fireHeld) {
			// A jump is allowed when grounded, or while the sled's vertical speed is exactly 1 in
			// either direction.
			if (grounded || Math.abs(sled.getVelocityY()) == 1) {
				sled.accelerate(0, Sled.jumpSpeed, 0);
				setSliding();
			}
		}

		//Apply gravity
		if (!grounded) {
			sled.accelerate(0,Sled.gravity,0);
		}
		
		sled.update();

		// All motion is applied to the sled, and Santa's position only follows it after
		// sled.update.
		position.set(sled.getX(),sled.getY(),sled.getZ());
		moveTo(position.x,position.y,position.z);

		// Fell off the course: back to the first block, losing a life
		if (position.y < -256) {
			moveTo(SantaGameCanvas.blocks[0].position.x,SantaGameCanvas.blocks[0].position.y+100,SantaGameCanvas.blocks[0].position.z);
			// The replacement Sled is built from position, which discards the velocity of the
			// fall.
			sled = new Sled(position.x,position.y,position.z);
			SantaGameCanvas.resetCamera();
			lives--;
			// On game over, score is cleared, the camera is preset, music is stopped unless level
			// is 0, and state 1 is set, which the main loop paints as the main menu.
			if (lives == 0) {
				score = 0;
				position.set(0,0,0);
				SantaGameCanvas.cameraTilt = 40;
				SantaGameCanvas.cameraDistance = 192;
				if (SantaGameCanvas.level != 0) {
					Music.stopPlayback();
				}
				SantaGameCanvas.setState(1);
			}
		}
			
		if (grounded) {
			// Block 0 is the respawn block, so standing on it never counts as finishing.
			if (SantaGameCanvas.blocks[lastTargetIndex].isFinish() && lastTargetIndex != 0) {
				SantaGameCanvas.startGame();
			}
		}
	}

	public final boolean isUpright() {
		return upright;
	}

	public final boolean isRiding() {
		return riding;
	}

	public final boolean isSliding() {
		return sliding;
	}
	
	private void clearStates() {
		braking = false;
		upright = false;
		sliding = false;
		riding = false;
	}
	
	public final void setRiding() {
		clearStates();
		riding = true;
	}
	
	public final void setSliding() {
		clearStates();
		sliding = true;
	}
	
	public final void setUpright() {
		clearStates();
		upright = true;
	}

	public final void rideBack(int angle) {
		float sinY, cosY;
		// Reduces the heading to a table index in 0..90 and fixes the signs by quadrant. For
		// example, 135 reads sin[45] and -cos[45].
		if (angle <= 90) { // 0 to 90
			sinY = (float) Trig.sin[angle];
			cosY = (float) Trig.cos[angle];
		} else if (90 < angle && angle <= 180) { //90 to 180
			sinY = (float) Trig.sin[180-angle];
			cosY = -(float) Trig.cos[180-angle];
		} else if (180 < angle && angle <= 270) { //180 to 270
			sinY = -(float) Trig.sin[angle-180];
			cosY = -(float) Trig.cos[angle-180];
		} else { //270 to 360
			sinY = -(float) Trig.sin[360-angle];
			cosY = (float) Trig.cos[360-angle];
		}
		// Pushes opposite to rideForward along the same heading.
		sled.accelerate((int) (-sinY * Sled.steerSpeed),0,(int) (-cosY * Sled.steerSpeed));
	}
	
	public final void rideForward(int angle) {
		float sinY, cosY;
		// Uses the same quadrant reduction as rideBack, so 200 reads -sin[20] and -cos[20]. The
		// int casts truncate each component toward zero.
		if (angle <= 90) { // 0 to 90
			sinY = (float) Trig.sin[angle];
			cosY = (float) Trig.cos[angle];
		} else if (90 < angle && angle <= 180) { //90 to 180
			sinY = (float) Trig.sin[180-angle];
			cosY = -(float) Trig.cos[180-angle];
		} else if (180 < angle && angle <= 270) { //180 to 270
			sinY = -(float) Trig.sin[angle-180];
			cosY = -(float) Trig.cos[angle-180];
		} else { //270 to 360
			sinY = -(float) Trig.sin[360-angle];
			cosY = (float) Trig.cos[360-angle];
		}
		// Heading 0 runs along +z and 90 along +x, as the camera's yaw does.
		sled.accelerate((int) (sinY * Sled.steerSpeed),0,(int) (cosY * Sled.steerSpeed));
	}
}
