import static org.junit.Assert.*;

import org.junit.Test;

public class LevelsTest extends SantaQuestTest {

    /** Puts Santa's sled above the block, between two game updates, so that he lands on it. */
    private static void dropOnto(Block block) {
        waitFor(() -> SantaGameCanvas.player.grounded);
        synchronized (canvas) {
            SantaGameCanvas.player.sled = new Sled(block.position.x, 100, block.position.z);
        }
    }

    @Test
    public void eachFinishPadStartsTheNextLevelAndTheThirdShowsTheGreeting() {
        tap(-4);
        tap(-4);
        tap(-4);
        toMainMenu();
        tap(-5);
        Block[] blocks = SantaGameCanvas.blocks;
        assertEquals(-68, blocks[1].position.x);

        dropOnto(blocks[14]);
        waitFor(() -> SantaGameCanvas.level == 1);
        assertEquals(0, blocks[1].position.x);
        assertEquals(68, blocks[1].position.z);
        assertTrue(blocks[10].isFinish());
        assertFalse(blocks[14].isFinish());
        assertEquals(5, Santa.lives);

        dropOnto(blocks[10]);
        waitFor(() -> SantaGameCanvas.level == 2);
        assertTrue(blocks[2].moving);
        assertTrue(blocks[14].isFinish());
        assertFalse(blocks[10].isFinish());

        dropOnto(blocks[14]);
        // startGame sets the state first, then the greeting, then level 0.
        waitFor(() -> SantaGameCanvas.state == 8 && SantaGameCanvas.level == 0);
        String[] lines = (String[]) hidden(SantaGameCanvas.class, "wrappedLines");
        StringBuffer greeting = new StringBuffer(lines[0]);
        for (int i = 1; i < lines.length; i++) {
            greeting.append(' ').append(lines[i]);
        }
        assertEquals("Fr\u00f6hliche Weihnachten!", greeting.toString());
        tap(-7);
        assertEquals(1, SantaGameCanvas.state);
    }
}
