/*
 * On the sound screen (state 5), left and KEY_NUM6 each toggle the music, and key -7 opens the
 * main menu and requests its track.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class SoundTest extends SantaQuestTest {

    @Test
    public void leftOrRightTogglesMusicAndOkRequestsTheMenuTrack() {
        tap(-5);
        assertEquals(5, SantaGameCanvas.state);
        tap(-3);
        assertFalse(Music.musicEnabled);
        tap(54);
        assertTrue(Music.musicEnabled);
        tap(-7);
        assertEquals(1, SantaGameCanvas.state);
        waitFor(() -> Music.currentTrack == Music.levelOneMusic);
    }
}
