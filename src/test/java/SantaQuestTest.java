import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts SantaQuest as the phone does, in MicroEmulator's headless host, and drives its canvas by
 * key codes. The game keeps its state in statics, so each test class runs in a JVM of its own.
 */
public abstract class SantaQuestTest {

    static SantaGameCanvas canvas;

    @BeforeClass
    public static void startMIDlet() throws ReflectiveOperationException {
        Headless.main(new String[] {"--appclassloader", "system", "SantaQuest"});
        Field game = SantaQuest.class.getDeclaredField("game");
        game.setAccessible(true);
        canvas = (SantaGameCanvas) game.get(MIDletBridge.getCurrentMIDlet());
        waitFor(() -> SantaGameCanvas.state == 4);
    }

    /** A key pressed and released, as one tap on the phone. */
    static void tap(int keyCode) {
        canvas.keyPressed(keyCode);
        canvas.keyReleased(keyCode);
    }

    /** A key held down until the condition holds. */
    static void holdUntil(int keyCode, BooleanSupplier condition) {
        canvas.keyPressed(keyCode);
        waitFor(condition);
        canvas.keyReleased(keyCode);
    }

    /** Goes from the language screen through the sound screen to the main menu. */
    static void toMainMenu() {
        tap(-5);
        tap(-5);
        assertEquals(1, SantaGameCanvas.state);
    }

    /** A private static field of the game, such as what the screen shows. */
    static Object hidden(Class<?> owner, String name) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Checks the condition between the game's updates and paints, which lock the canvas. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            synchronized (canvas) {
                if (condition.getAsBoolean()) {
                    return;
                }
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            sleep(10);
        }
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
