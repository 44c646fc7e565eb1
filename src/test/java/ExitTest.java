/*
 * Waits for the menu track so that exit has music to stop, wraps up from the first item to the
 * last and selects it. It then checks that the music ends and that the nine model groups and five
 * images are released.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class ExitTest extends SantaQuestTest {

    @Test
    public void exitEndsTheLoopReleasesResourcesAndStopsTheMusic() {
        toMainMenu();
        waitFor(() -> Music.currentTrack == Music.levelOneMusic);
        tap(-1);
        tap(-5);
        assertTrue(SantaGameCanvas.exitRequested);
        waitFor(() -> !Music.running && Music.currentTrack == null);
        for (int i = 0; i < 9; i++) {
            assertNull(SceneResources.modelGroups[i]);
        }
        for (int i = 0; i < 5; i++) {
            assertNull(SceneResources.images[i]);
        }
    }
}
