/*
 * Pauses play with key -7 (state 100) and resumes it with select. It then toggles the sound from
 * the pause menu with KEY_NUM5 and right, and leaves the game through its last item.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class PauseTest extends SantaQuestTest {

    @Test
    public void pauseMenuResumesTogglesSoundAndLeavesTheGame() {
        toMainMenu();
        tap(-5);
        long started = SantaGameCanvas.gameTimeMillis;
        tap(-7);
        assertEquals(100, SantaGameCanvas.state);
        sleep(300);
        tap(-5);
        assertEquals(2, SantaGameCanvas.state);
        // The game clock has moved on by at least the 300 ms spent paused.
        assertTrue(SantaGameCanvas.gameTimeMillis - started >= 300);

        tap(-7);
        tap(-2);
        tap(53);
        assertFalse(Music.musicEnabled);
        assertEquals(100, SantaGameCanvas.state);
        tap(-4);
        assertTrue(Music.musicEnabled);

        tap(56);
        tap(-5);
        assertEquals(1, SantaGameCanvas.state);
    }
}
