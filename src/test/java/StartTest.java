/*
 * Checks the state right after launch: the language screen (state 4), a 176 by 220 screen, and all
 * nine model groups and five images loaded, each named by its index if missing.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest extends SantaQuestTest {

    @Test
    public void startLoadsEverythingAndShowsTheLanguageScreen() {
        assertEquals(4, SantaGameCanvas.state);
        assertEquals(176, SantaGameCanvas.screenWidth);
        assertEquals(220, SantaGameCanvas.screenHeight);
        for (int i = 0; i < 9; i++) {
            assertNotNull("model " + i, SceneResources.modelGroups[i]);
        }
        for (int i = 0; i < 5; i++) {
            assertNotNull("image " + i, SceneResources.images[i]);
        }
    }
}
