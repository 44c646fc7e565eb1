import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

import org.junit.Test;

public class LevelsTest extends SantaQuestTest {

    /** Puts Santa's sled above the block, between two game updates, so that he lands on it. */
    private static void dropOnto(Block block) {
        waitFor(() -> SantaGameCanvas.player.grounded);
        synchronized (canvas) {
            SantaGameCanvas.player.sled = new Sled(block.position.x, 100, block.position.z);
        }
    }

    /**
     * The last row of each band of blue text shadow on the screen, from the top, over ten frames,
     * since the snow falling over the text hides a few of its pixels in each.
     */
    private static Vector<Integer> shadowBandEnds() throws ReflectiveOperationException {
        Field buffer = GameCanvas.class.getDeclaredField("offscreenBuffer");
        buffer.setAccessible(true);
        Image screen = (Image) buffer.get(canvas);
        int width = screen.getWidth();
        int[] row = new int[width];
        boolean[] blue = new boolean[screen.getHeight() + 1];
        for (int frame = 0; frame < 10; frame++, sleep(20)) {
            for (int y = 0; y < screen.getHeight(); y++) {
                screen.getRGB(row, 0, width, 0, y, width, 1);
                for (int pixel : row) {
                    blue[y] |= (pixel & 0xff) > 0xc0 && (pixel >> 16 & 0xff) < 0x40;
                }
            }
        }
        Vector<Integer> ends = new Vector<>();
        for (int y = 0; y < screen.getHeight(); y++) {
            if (blue[y] && !blue[y + 1]) {
                ends.add(y);
            }
        }
        return ends;
    }

    @Test
    public void eachFinishPadStartsTheNextLevelAndTheThirdShowsTheGreeting() throws ReflectiveOperationException {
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
        // Its two lines stand one line of their font apart.
        Vector<Integer> ends = shadowBandEnds();
        assertEquals(ends.toString(), ((Font) hidden(SantaGameCanvas.class, "largeFont")).getHeight(), ends.get(1) - ends.get(0));
        tap(-7);
        assertEquals(1, SantaGameCanvas.state);
    }
}
