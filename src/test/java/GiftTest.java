/*
 * Rides ahead onto block 3 until gift 2 is taken, then checks the score and that no other gift was
 * taken.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class GiftTest extends SantaQuestTest {

    @Test
    public void ridingOverAGiftTakesItOnceAndRaisesTheScore() {
        toMainMenu();
        tap(-5);
        Santa santa = SantaGameCanvas.player;
        waitFor(() -> santa.grounded);
        assertEquals(0, hidden(Santa.class, "score"));

        // Gift 2 stands on block 3, straight ahead.
        holdUntil(-1, () -> santa.position.z >= 40);
        waitFor(() -> SantaGameCanvas.coins[2].isCollected());
        // The pause lets later updates run, which would count the gift again if it could be taken
        // twice.
        sleep(200);
        assertEquals(1, hidden(Santa.class, "score"));
        for (int i = 0; i < SantaGameCanvas.coins.length; i++) {
            assertEquals("gift " + i, i == 2, SantaGameCanvas.coins[i].isCollected());
        }
    }
}
