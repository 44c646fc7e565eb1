/*
 * Watches moving block 13 for two turns. Its x must stay within 136 of 0 and reach past 100 on
 * each side, and it must turn back on the positive side and forward on the negative side.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class MovingPlatformTest extends SantaQuestTest {

    @Test
    public void aMovingBlockStaysInItsRangeAndTurnsAtEachEnd() {
        toMainMenu();
        tap(-5);
        Block block = SantaGameCanvas.blocks[13];
        assertTrue(block.moving);
        // Min and max start at 0, so the last check needs the block to travel out on both sides.
        int min = 0, max = 0, turns = 0;
        boolean forward = block.forward;
        // Runs until two turns or ten seconds, sampling every 2 ms.
        for (long end = System.currentTimeMillis() + 10000; turns < 2; sleep(2)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            int x = block.position.x;
            assertTrue("x " + x, x >= -136 && x <= 136);
            min = Math.min(min, x);
            max = Math.max(max, x);
            if (block.forward != forward) {
                forward = block.forward;
                turns++;
                // It turns back at rangeEnd and forward again at rangeStart.
                assertTrue("turned at " + x, forward ? x < 0 : x > 0);
            }
        }
        assertTrue(min < -100 && max > 100);
    }
}
