/**
 * One-time set-up, made when SantaGameCanvas loads: it builds Trig's tables.
 */
public final class GameSetup {

	public GameSetup() {
		for (int d = 0; d <= 90; d++) {
			Trig.sin[d] = Math.sin(Math.toRadians(d));
			Trig.cos[d] = Math.cos(Math.toRadians(d));
		}
	}
}
