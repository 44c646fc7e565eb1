/*
 * Opens about (state 3) from menu item 1 with down and select, and help (state 7) from item 2 with
 * down and KEY_NUM5. Key -7 leaves each screen for the main menu with the same item still chosen.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Font;

import org.junit.Test;

public class AboutHelpTest extends SantaQuestTest {

    private static String[] lines() {
        return (String[]) hidden(SantaGameCanvas.class, "wrappedLines");
    }

    @Test
    public void aboutAndHelpShowTheirTextScrollAndReturnToTheirItem() {
        tap(-4);
        tap(-4);
        tap(-4);
        toMainMenu();

        tap(-2);
        tap(-5);
        assertEquals(3, SantaGameCanvas.state);
        assertEquals("3D Santa Quest", lines()[0]);
        // Its rows fill the screen down to 20 px above the bottom.
        int spare = SantaGameCanvas.screenHeight - 20 - SantaGameCanvas.listBottom;
        assertTrue("spare " + spare, spare >= 0 && spare < ((Font) hidden(SantaGameCanvas.class, "largeFont")).getHeight());
        // Down and KEY_NUM8 (56) each move listScroll one row down from 0, and KEY_NUM2 (50) moves
        // it one row back up.
        tap(-2);
        tap(56);
        assertEquals(2, SantaGameCanvas.listScroll);
        tap(50);
        assertEquals(1, SantaGameCanvas.listScroll);
        tap(-7);
        assertEquals(1, SantaGameCanvas.state);
        assertEquals(1, hidden(SantaGameCanvas.class, "menuIndex"));

        tap(-2);
        tap(53);
        assertEquals(7, SantaGameCanvas.state);
        // Help opens at its top even though about was left scrolled to row 1.
        assertEquals(0, SantaGameCanvas.listScroll);
        assertTrue(lines()[0], lines()[0].startsWith("Hilfen Sie"));
        assertTrue(lines().length > 1);
        tap(-7);
        assertEquals(1, SantaGameCanvas.state);
        assertEquals(2, hidden(SantaGameCanvas.class, "menuIndex"));
    }
}
