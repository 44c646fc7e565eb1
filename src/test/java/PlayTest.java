import static org.junit.Assert.*;

import org.junit.Test;

public class PlayTest extends SantaQuestTest {

    @Test
    public void santaLandsOnTheFirstBlockAndMovesTurnsAndJumps() {
        toMainMenu();
        tap(-5);
        assertEquals(2, SantaGameCanvas.state);
        assertEquals(0, SantaGameCanvas.level);
        assertEquals(5, Santa.lives);
        Santa santa = SantaGameCanvas.player;
        waitFor(() -> santa.grounded);
        int standingY = santa.position.y;
        sleep(300);
        assertEquals(standingY, santa.position.y);
        assertEquals(0, santa.position.z);

        // Heading 0 runs along +z, towards block 3; once the key is up the sled stops on it.
        holdUntil(-1, () -> santa.position.z >= 40);
        sleep(300);
        int z = santa.position.z;
        assertEquals(0, santa.position.x);
        sleep(100);
        assertEquals(z, santa.position.z);
        assertEquals(standingY, santa.position.y);
        assertEquals(5, Santa.lives);

        // Left turns the heading up from 0, right back down.
        holdUntil(-3, () -> SantaGameCanvas.rotation >= 1366 && SantaGameCanvas.rotation < 1820);
        // The camera settles on the heading: 4096 is a full turn of 360 degrees.
        waitFor(() -> Math.abs(SantaGameCanvas.cameraYaw - SantaGameCanvas.rotation * 360f / 4096) < 0.5f);
        // Between 120 and 160 degrees the heading runs along +x and -z: up rides along it, down back.
        int zBefore = santa.position.z;
        holdUntil(-1, () -> santa.position.x >= 30);
        assertTrue(santa.position.z < zBefore);
        holdUntil(-2, () -> santa.position.x <= 0);
        assertEquals(5, Santa.lives);
        holdUntil(-4, () -> SantaGameCanvas.rotation < 1024);
        assertTrue(SantaGameCanvas.rotation > 0);

        holdUntil(-5, () -> santa.position.y > standingY + 50);
        waitFor(() -> santa.grounded);
        assertEquals(5, Santa.lives);
    }
}
