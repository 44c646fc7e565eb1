/*
 * Rides backwards off the start of the course five times. Each of the first four falls costs one
 * life and puts Santa back at x 0, z 0 while play goes on, and the fifth ends at the main menu
 * with no lives.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class LivesTest extends SantaQuestTest {

    @Test
    public void eachFallCostsALifeAndTheFifthEndsTheGame() {
        toMainMenu();
        tap(-5);
        Santa santa = SantaGameCanvas.player;
        for (int lives = 5; lives > 1; lives--) {
            waitFor(() -> santa.grounded);
            assertEquals(lives, Santa.lives);
            // Backwards off the start of the course.
            holdUntil(-2, () -> santa.position.z < -60);
            // The lambda needs a final copy of the changing loop count.
            int livesLeft = lives - 1;
            waitFor(() -> Santa.lives == livesLeft);
            assertEquals(0, santa.position.x);
            assertEquals(0, santa.position.z);
            assertEquals(2, SantaGameCanvas.state);
        }
        waitFor(() -> santa.grounded);
        holdUntil(-2, () -> santa.position.z < -60);
        waitFor(() -> SantaGameCanvas.state == 1);
        assertEquals(0, Santa.lives);
    }
}
