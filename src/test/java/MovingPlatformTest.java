import static org.junit.Assert.*;

import org.junit.Test;

public class MovingPlatformTest extends SantaQuestTest {

    @Test
    public void aMovingBlockStaysInItsRangeAndTurnsAtEachEnd() {
        toMainMenu();
        tap(-5);
        Block block = SantaGameCanvas.blocks[13];
        assertTrue(block.moving);
        int min = 0, max = 0, turns = 0;
        boolean forward = block.forward;
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; sleep(2)) {
            int x = block.position.x;
            assertTrue("x " + x, x >= -136 && x <= 136);
            min = Math.min(min, x);
            max = Math.max(max, x);
            if (block.forward != forward) {
                forward = block.forward;
                turns++;
                // It turns back at rangeEnd and forward again at rangeStart.
                assertTrue("turned at " + x, forward ? x < -100 : x > 100);
            }
        }
        assertTrue(turns >= 2);
        assertTrue(min < -120 && max > 120);
    }
}
