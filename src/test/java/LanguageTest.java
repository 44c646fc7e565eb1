/*
 * Right gives Français, left and then key 52 give Español, and KEY_NUM5 confirms and opens the
 * sound screen (state 5).
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class LanguageTest extends SantaQuestTest {

    @Test
    public void rightAndLeftChooseTheLanguageAndOkGoesOnToSound() {
        tap(-4);
        assertEquals("Fran\u00e7ais", SantaGameCanvas.languageNames[SantaGameCanvas.languageIndex]);
        tap(-3);
        tap(52);
        assertEquals("Espa\u00f1ol", SantaGameCanvas.languageNames[SantaGameCanvas.languageIndex]);
        tap(53);
        assertEquals(5, SantaGameCanvas.state);
    }
}
