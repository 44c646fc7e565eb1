/*
 * Two right presses pick the language whose items read GIOCA, TITOLI, GUIDA and USCITA. Down,
 * right and KEY_NUM8 each step forward, and down and up wrap past the ends.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class MainMenuTest extends SantaQuestTest {

    /**
     * The label of the chosen item, from the chosen language's row.
     */
    private static String item() {
        String[][] items = (String[][]) hidden(SantaGameCanvas.class, "menuItems");
        return items[SantaGameCanvas.languageIndex][(Integer) hidden(SantaGameCanvas.class, "menuIndex")];
    }

    @Test
    public void arrowsCycleTheItemsInTheChosenLanguage() {
        tap(-4);
        tap(-4);
        toMainMenu();
        assertEquals("GIOCA", item());
        tap(-2);
        assertEquals("TITOLI", item());
        tap(-4);
        assertEquals("GUIDA", item());
        tap(56);
        assertEquals("USCITA", item());
        tap(-2);
        assertEquals("GIOCA", item());
        tap(-1);
        assertEquals("USCITA", item());
    }
}
