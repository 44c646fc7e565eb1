/*
 * Runs a 3D platform game on a MIDP game canvas, together with its menus, text pages, pause screen
 * and closing greeting. Most state lives in static fields shared by every method: the state code
 * (1 main menu, 2 playing, 3 about, 4 language, 5 sound, 7 help, 8 greeting, 100 paused), the
 * level, the language index, the held-key flags, the camera values and the fixed pools of blocks,
 * coins and enemies. keyReleased moves between states through setState, and newGame and startGame
 * lay out each level. Each frame, the paint method for the current state draws that screen. The 3D
 * screens bind graphics3D, render chosen model groups one by one through renderPart and release
 * the target before 2D text and snow go on top. updateFrame moves the blocks, the player and the
 * heading, and paintPlaying places the camera through updateCamera, then draws only the objects
 * that isVisible accepts.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.Transform;

public final class SantaGameCanvas extends GameCanvas
{
    /**
     * Thirty snowflakes held in parallel arrays that share an index. snowSize comes from
     * r.nextInt() % 2, so it is -1, 0 or 1. drawSnow draws 0 as a 1x1 dot and any other value as a
     * 2x2 square.
     */
    private int[] snowX = new int[30];
    private int[] snowY = new int[30];
    private int[] snowSize = new int[30];

    /**
     * Set in keyPressed from the game action. Cleared by the matching release in keyReleased, and
     * all cleared together by newGame and by Resume in the pause menu, so a key held across a
     * screen change cannot keep moving the player.
     */
    public static boolean rightHeld = false;
    public static boolean leftHeld = false;
    public static boolean upHeld = false;
    public static boolean downHeld = false;
    public static boolean fireHeld = false;
    /**
     * drawStatus draws statusText at the bottom left and hintText at the bottom right. Each menu
     * paint sets them just before calling it.
     */
    public static String statusText = "";
    public static String hintText = "";

    /**
     * Indexed by languageIndex, in the same order as languageNames. The help page shows the chosen
     * entry after wrapText has split it into wrappedLines.
     */
    public static final String[] helpTexts = {
        "Help Santa get through the moving maze of platforms " +
        "and collect all gifts. Each time you fall off the " +
        "platform, you lose one life. Use the directional " +
        "keys or 2, 4, 6, 8 to move Santa and FIRE or 5 to " +
        "jump between platforms. Press Right softkey to " +
        "pause the game.",
        "Aider Santa \u00e0 traverser le labyrinthe mobile des " +
        "plates-formes et collecter tous les cadeaux. " +
        "Chaque fois que vous tombez de la plate-forme, " +
        "vous perdez une vie. Utilisez les touches " +
        "directionnelles ou 2, 4, 6, 8 pour d\u00e9placer " +
        "le Santa et le FEU ou 5 pour sauter entre " +
        " plates-formes. Appuie sur la touche de s\u00e9lection " +
        "droite pour mettre la partie.",
        "Aiuta Babbo Natale a superare un labirinto composto " +
        "di piattaforme semoventi e a raccogliere tutti i " +
        "regali. Ogni volta che Babbo Natale cadr\u00e0 da una " +
        "piattaforma perderai una vita. Usa i tasti 2, 4, 6, " +
        "8 per muovere il Santa e FUOCO o 5 per saltare " +
        "attraverso piattaforme. Premi il tasto " +
        "funzione destro per mettere il gioco in pausa.",
        "Hilfen Sie Santa durch das sich bewegende Labyrinth, " +
        "das aus Plattformen bestehet, durchzugehen und " +
        "alle Geschenke aufzusammeln. Jedes Mal, wenn Sie " +
        "von die Plattform herunterfallen, werden Sie ein " +
        "Leben verlieren. Verwenden Sie die Richtungstasten " +
        "oder 2, 4, 6 und 8 um den Santa zu bewegen und " +
        "FEUER oder 5 um von eine Plattform zu andere " +
        "springen. Dr\u00fccke die rechte Auswahltaste, um " +
        "das Spiel jederzeit anzuhalten.",
        "Ayude a Santa a pasar a trav\u00e9s del laberinto " +
        "movedizo, compuesto de plataformas, y a  recoger " +
        "todos los regalos. Cada vez que usted se caiga de " +
        "la plataforma, perder\u00e1 una vida. Use las teclas de " +
        "direcci\u00f3n \u00f3 2, 4, 6 y 8 para Santa el indicador " +
        "y FUEGO \u00f3 5 para saltar de una plataforma a " +
        "otra. Pulsa la tecla de selecci\u00f3n derecha para " +
        "detener la partida."
    };
    /**
     * Output of wrapText, shared by paintTextPage and paintGreeting. It must be filled before
     * entering states 3, 7 or 8, which keyReleased and startGame do.
     */
    private static String[] wrappedLines;
    public static final String[] languageNames = {"English", "Fran\u00e7ais", "Italiano", "Deutsch", "Espa\u00f1ol"};

    public static final String[] greetings = {"Happy Holidays!", "Joyeux No\u00ebl et Bonne Ann\u00e9e!",
                                              "Buon Natale e Felice Anno Nuovo!", "Fr\u00f6hliche Weihnachten!",
                                              "\u00a1Feliz Navidad y Pr\u00f3spero A\u00f1o Nuevo!"};
    /**
     * First index is the language; second is 0 for the label shown while music is on and 1 for the
     * label shown while it is off.
     */
    public static String[][] soundLabels = {{"<- Sound ON ->", "<- Sound OFF ->"},
                                            {"<- Mettre le son ->", "<- Enlever le son ->"},
                                            {"<- Audio attivato ->", "<- Audio disattivato ->"},
                                            {"<- Laut Ein ->", "<- Laut Aus ->"},
                                            {"<- Sonido S\u00cd ->", "<- Sonido NO ->"}
                                           };

    /**
     * Per language: title, Resume, sound-on label, sound-off label, Main Menu. paintPauseMenu
     * shows entry 2 or 3 as its middle item, depending on Music.musicEnabled.
     */
    public static String[][] pauseLabels = {{"PAUSE", "Resume", "<- Sound ON ->", "<- Sound OFF ->", "Main Menu"},
    {"PAUSE", "Reprendre", "<- Mettre le son ->", "<- Enlever le son ->", "Menu Principal"},
    {"PAUSA", "Ricomincia", "<- Audio attivato ->", "<- Audio disattivato ->", "Menu Principale"},
    {"PAUSE", "Fortsetzen", "<- Laut Ein ->", "<- Laut Aus ->", "Hauptmen\u00fc"},
    {"PAUSA", "Continuar", "<- Sonido S\u00cd ->", "<- Sonido NO ->", "Men\u00fa Principal"}
                                           };


    /**
     * Four items per language. keyReleased wraps menuIndex within this length, and paintTextPage
     * reuses items 1 and 2 as the titles of the about and help pages.
     */
    private static String[][] menuItems = {{"PLAY", "ABOUT", "HELP", "EXIT"},
    {"JOUER", "A PROPOS DE", "AIDE", "QUITTER"},
    {"GIOCA", "TITOLI", "GUIDA", "USCITA"},
    {"SPIELEN", "INFO", "HILFE", "AUSGANG"},
    {"JUGAR", "ACERCA DE", "AYUDA", "SALIDA"}
                                          };
    private static String[] okLabels = {"OK", "OK", "OK", "OK", "OK"};

    private static String[] backLabels = {"Back", "Back", "Back", "Back", "Back"};
       /**
        * Degrees for the spinning language model. Each language step moves targetAngle by 72, so
        * five steps make a full 360 and the model lines up with the same language again.
        */
       private int currentAngle = 0;
    private int targetAngle = 0;
      
    /**
     * Index 0..4 into every per-language table. keyReleased wraps it with languageNames.length.
     */
    public static int languageIndex = 0;


    /**
     * cameraTilt is the pitch in degrees that updateCamera applies. cameraDistance is how far
     * behind the player the camera sits, in world units, before updateCamera divides by 4096.
     */
    public static int cameraTilt = 40;
    public static int cameraDistance = 4096;


    /**
     * One shared 3D context. Every 3D screen binds it to the frame's Graphics and releases it in a
     * finally block.
     */
    public static Graphics3D graphics3D = Graphics3D.getInstance();
    public static boolean debugFlag = false;

    /**
     * Player heading on a scale of 4096 per full turn. updateFrame keeps it in 0..4095.
     */
    public static int rotation;
    /**
     * Time at which play started. resumeGame pushes it forward by the length of each pause, so the
     * time since it leaves paused periods out.
     */
    public static long gameTimeMillis = 0;
    public static int level = 0;
    /**
     * 999 matches none of the cases in keyReleased, so before the first setState a key release
     * only clears the held flags.
     */
    public static int state = 999;

    /**
     * Shared by the main menu (0..3) and the pause menu (0..2). Choosing PLAY needs menuIndex 0,
     * so play always starts with Resume selected.
     */
    private static int menuIndex = 0;
    public static boolean exitRequested = false;
    /**
     * Animation time passed to model group 5 on the main menu. It grows by 50 each paint and stops
     * at 3500.
     */
    int titleAnimTime = 0;



    /**
     * Heading units turned per frame. It climbs by 4 while a turn key is held, up to 128, and
     * drops to 32 once both turn keys are released.
     */
    private static int turnSpeed = 64;
    public static int screenHeight;
    public static int screenWidth;

 
    /**
     * largeFont is used for wrapping and for most text, menuFont for screen titles and the main
     * menu label, and smallFont only by paintGreeting.
     */
    private static final Font largeFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
 
    private static final Font smallFont = Font.getFont(Font.FACE_SYSTEM,
            Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private static final Font menuFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);

    /**
     * Static initialisers run in textual order, so GameSetup is built after the fields above are
     * set and before player and the object pools below exist.
     */
    static
    {
        new GameSetup();
    }

    public static Santa player;
    /**
     * Fixed pools: 15 blocks, 11 coins and 8 enemies. newGame gives every slot a position for each
     * of the three levels.
     */
    public static Block[] blocks = new Block[15];
    public static Coin[] coins = new Coin[11];
    public static Enemy[] enemies = new Enemy[8];

    /**
     * Camera position in scene units, which are world units divided by 4096. Written by
     * updateCamera.
     */
    public static float[] cameraPosition = new float[3];
 
    /**
     * Allocated again on each updateCamera call. isVisible reads it, so updateCamera must run
     * before any isVisible call in a frame, as paintPlaying does.
     */
    public static float[] viewDirection;
    /**
     * Degrees added to the spinning models by paintSoundMenu and paintMainMenu, 5 per paint.
     */
    float spinAngle = 0;
    /**
     * Height of the rising model on the main menu. It climbs by 0.025 per paint until it stops at
     * 0.95.
     */
    float platformOffset = 0;
    int animFrame = 0;

    /**
     * Homogeneous direction with w = 0, so a Transform rotates it without adding any translation.
     */
    public static float[] forwardVector = {0.0f, 0.0f, 1.0f, 0.0f};
    public static float[] upVector = {0.0f, 1.0f, 0.0f, 0.0f};
    /**
     * Smoothed camera yaw in degrees, kept in [0, 360) by updateCamera.
     */
    public static float cameraYaw = 0;
    /**
     * Pixel bottom of the scrolling text area and the number of rows that fit in it. Both are
     * computed once in the constructor.
     */
    public static int listBottom;
    public static int visibleRows;
    /**
     * Index of the first wrapped line shown on the about and help pages. It is reset to 0 when
     * either page opens and is clamped by paintTextPage.
     */
    static int listScroll = 0;
    private long pauseStartMillis;

    /**
     * Draws one model group on its own by turning its rendering on, rendering the whole world and
     * turning it off again. This only works if every group is otherwise disabled, and it must be
     * called between bindTarget and releaseTarget.
     */
    public static final void renderPart(int index)
    {
        Node part = SceneResources.modelGroups[index];
        part.setRenderingEnable(true);
        graphics3D.render(SceneResources.world);
        part.setRenderingEnable(false);
    }

    public final void updateSize()
    {
        screenWidth = this.getWidth();
        screenHeight = this.getHeight();
    }

    SantaGameCanvas()
    {
        // false means key events are not suppressed, so keyPressed and keyReleased still receive
        // them.
        super(false);
        int i;
        // Full-screen mode changes the canvas height, so it is set before the size is read.
        this.setFullScreenMode(true);

        // Layout below uses the real canvas size; updateSize reads it again when the loop starts.
        updateSize();
        graphics3D.resetLights();

        // Rows of largeFont that fit between y = 40 and 20 px above the bottom. With a 16 px font
        // on 220 px: 160 / 16 = 10 rows, listBottom = 10 * 16 + 40 = 200.
        listBottom = screenHeight - 20;
        listBottom -= 40;
        listBottom /= largeFont.getHeight();
        visibleRows = listBottom;
        listBottom *= largeFont.getHeight();
        listBottom += 40;




        player = new Santa(0, 0, 0);


        new SceneResources();



        i = 0;
        while (i < blocks.length)
        {
            // Placeholder blocks spaced 150 apart along z. newGame moves every block before play
            // starts.
            blocks[i] = new Block(-10, -80, i * 150, 55, 55, 10);
            i++;
        }


        i = 0;
        while (i < coins.length)
        {
            coins[i] = new Coin(-5, -20, i * 70);
            i++;
        }




        i = 0;
        while (i < enemies.length)
        {


            // Even-numbered enemies start at x = -128 and odd ones at x = 128. newGame repositions
            // them all.
            if (i % 2 == 0)
                enemies[i] = new Enemy(-128, -200, i * 70);

            else
                enemies[i] = new Enemy(128, -200, i * 70);

            i++;
        }



        Random r = new Random();
        r.setSeed(System.currentTimeMillis());

        for (i = 0; i < snowX.length; i++)
        {

            // Flakes start anywhere on the screen. The modulo maps the random value into the
            // screen width or height.
            snowX[i] = Math.abs(r.nextInt()) % screenWidth;
            snowY[i] = Math.abs(r.nextInt()) % screenHeight;

            snowSize[i] = r.nextInt() % 2;
        }

        System.out.println("Canvas3D.Canvas3D.. 2");


    }

    protected final void keyPressed(int keyCode)
    {

        // The game action lets arrows and number keys that the device maps to the same action set
        // the same flag.
        int key = this.getGameAction(keyCode);

        switch (key)
        {
            case UP:
                upHeld = true;
                break;

            case RIGHT:
                rightHeld = true;

                break;

            case DOWN:

                downHeld = true;
                break;


            case FIRE:

                fireHeld = true;
                break;



            case LEFT:

                leftHeld = true;
                break;
        }

    }

    /**
     * Turns the language model toward targetAngle by at most 10 degrees per frame, then labels it
     * with the chosen language name and an OK hint.
     */
    final synchronized void paintLanguageMenu()
    {
        Graphics g = this.getGraphics();

        drawBackground(g);

        if (currentAngle != targetAngle)
        {

            // Going the short way round: with currentAngle 0 and targetAngle 288, delta is 288, so
            // currentAngle becomes 360. It then steps down 350, 340 and so on to 288, a 72 degree
            // turn rather than a 288 degree one.
            int delta = Math.abs(currentAngle - targetAngle);

            if (delta >= 180)
            {

                if (currentAngle > targetAngle)
                    currentAngle -= 360;

                else
                    currentAngle += 360;

            }


            // A gap of 10 degrees or less snaps straight to the target, so the angle never
            // overshoots and oscillates.
            if (delta > 10)
            {

                if (currentAngle < targetAngle)
                    currentAngle += 10;

                else
                    currentAngle -= 10;

            }
            else
                currentAngle = targetAngle;


            // Brings the angle back into [0, 360) after a wrap or a step past either end.
            if (currentAngle < 0)
                currentAngle += 360;

            if (currentAngle >= 360)
                currentAngle -= 360;

        }


        cameraYaw = (rotation + 90);


        // Clears the look-at matrix that placeNode set during play, so that only the plain
        // translation and orientation below place the camera.
        SceneResources.camera.setOrientation(0.0f, 0.0f, 1.0f, 0.0f);
        SceneResources.camera.setTranslation(0.0f, 0.0f, 0.0f);
        SceneResources.camera.setTransform(null);

        try
        {

            graphics3D.bindTarget(g, true, Graphics3D.ANTIALIAS | Graphics3D.DITHER | Graphics3D.TRUE_COLOR);

            graphics3D.clear(SceneResources.backgroundDepthClear);


            SceneResources.camera.setTranslation(0.0f, 0.0f, 0.1f);

            SceneResources.modelGroups[6].setScale(0.35f, 0.35f, 0.35f);
 


            // The extra 180 degrees is added to the stored angle before it is applied, so angle 0
            // shows the model turned half round.
            SceneResources.modelGroups[6].setOrientation(currentAngle + 180.0f, 0.0f, 1.0f, 0.0f);
            SceneResources.modelGroups[6].setTranslation(0.0f, 0.0f, 0.0f);
 

            renderPart(6);
             

        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }
        finally
        {
            graphics3D.releaseTarget();
        }

        // The arrows tell the user that left and right change the language.
        drawText(g, "<- " + languageNames[languageIndex] + " ->", screenWidth / 2, screenHeight - g.getFont().getHeight(), g.HCENTER | g.BOTTOM);


        drawSnow(g);


        hintText = okLabels[languageIndex];
        statusText = "";

        drawStatus(g);

        this.flushGraphics();

    }

    /**
     * Spins model group 7 as the sound screen. When music is off it clears again and renders model
     * group 8 on its own, then prints the localized on or off label.
     */
    final synchronized void paintSoundMenu()
    {
        spinAngle += 5.0f;
       Graphics g = this.getGraphics();

        drawBackground(g);

 

        cameraYaw = (rotation + 90);


        SceneResources.camera.setOrientation(0.0f, 0.0f, 1.0f, 0.0f);
        SceneResources.camera.setTranslation(0.0f, 0.0f, 0.0f);
        SceneResources.camera.setTransform(null);

        try
        {

            graphics3D.bindTarget(g, true, Graphics3D.ANTIALIAS | Graphics3D.DITHER | Graphics3D.TRUE_COLOR);

            graphics3D.clear(SceneResources.backgroundDepthClear);

            SceneResources.modelGroups[7].setScale(0.008f, 0.008f, 0.008f);
            SceneResources.camera.setTranslation(0.0f, 0.0f, 1.0f);

            SceneResources.modelGroups[7].setOrientation(spinAngle, 0.0f, 1.0f, 0.0f);

            SceneResources.modelGroups[7].setTranslation(0.0f, 0.0f, 0.0f);
            // Applied after the spin orientation, so it tips the spinning model 90 degrees about
            // x.
            SceneResources.modelGroups[7].postRotate(90.0f, 1.0f, 0.0f, 0.0f);
             renderPart(7);

             
             
            // Model group 8 has its own scale and camera distance, and is drawn after a fresh
            // clear that follows model 7.
            if (!Music.musicEnabled)
            {
                
                graphics3D.clear(SceneResources.backgroundDepthClear);

                SceneResources.modelGroups[8].setScale(40.0f, 40.0f, 40.0f);
                SceneResources.camera.setTranslation(0.0f, 0.0f, 10.0f);

                SceneResources.modelGroups[8].setOrientation(90.0f, 1.0f, 0.0f, 0.0f);
                SceneResources.modelGroups[8].setTranslation(0.0f, 0.0f, 0.0f);
                
                renderPart(8);
            }



        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }
        finally
        {
            graphics3D.releaseTarget();
        }

       

        if (Music.musicEnabled)
            drawText(g, soundLabels[languageIndex][0], screenWidth / 2, screenHeight - g.getFont().getHeight(), g.HCENTER | g.BOTTOM);

        else
            drawText(g, soundLabels[languageIndex][1], screenWidth / 2, screenHeight - g.getFont().getHeight(), g.HCENTER | g.BOTTOM);



        drawSnow(g);


        hintText = okLabels[languageIndex];
        statusText = "";

        drawStatus(g);

        this.flushGraphics();
    }

    /**
     * Draws the title scene: model 5 animating, model 0 rising to the top of model 3, and below
     * them the selected menu item with blinking padding. It also resets the player and block 0
     * every frame.
     */
    final synchronized void paintMainMenu()
    {
        if (titleAnimTime < 3500)
            titleAnimTime += 50;

        else
            titleAnimTime = 3500;


        spinAngle += 5.0f;
       Graphics g = this.getGraphics();

        player.position.set(0, 0, 0);
        blocks[0].reset();
        
        // The camera closes in by 32 per frame. Starting from 4096 it passes 224 after 121 frames
        // and stops at 192 on the next.
        if (cameraDistance > 220)
            cameraDistance -= 32;
        
        rotation = 0;

        drawBackground(g);

        int X = 0;
        int Y = 0;

        // Per-screen-size offsets for the player position. Any other size keeps 0, 0.
        if (screenWidth == 128 && screenHeight == 128)
        {
            X = -15;
            Y = -30;
        }
        else if (screenWidth == 128 && screenHeight == 160)
        {
            X = -15;
            Y = -15;
        }
        else if (screenWidth == 176 && screenHeight == 220)
        {
            X = -25;
            Y = -15;
        }
        else if (screenWidth == 240 && screenHeight == 320)
        {
            X = -23;
            Y = -5;
        }


        player.position.set(0, X, Y);



        cameraYaw = (rotation + 90);


        SceneResources.camera.setOrientation(0.0f, 0.0f, 1.0f, 0.0f);
        SceneResources.camera.setTranslation(0.0f, 0.0f, 0.0f);
        SceneResources.camera.setTransform(null);

        try
        {

            graphics3D.bindTarget(g, true, Graphics3D.ANTIALIAS | Graphics3D.DITHER | Graphics3D.TRUE_COLOR);

            graphics3D.clear(SceneResources.backgroundDepthClear);

            SceneResources.camera.setTranslation(0.0f, 0.0f, 1.0f);

            
            SceneResources.modelGroups[5].animate(titleAnimTime);
             SceneResources.modelGroups[5].setOrientation(90.0f, 1.0f, 0.0f, 0.0f);
             SceneResources.modelGroups[5].setTranslation(0.0f, 0.024f, -1.1f);          
             renderPart(5);
                 
            float topOfBuilding = 0.95f;
         
                  animFrame++;

 
 

            // While model 0 rises, animFrame cycles 12..20: 21 falls back to 12, and so does a
            // value below 12.
            if ((animFrame <12) || (animFrame > 20))
            {
                animFrame = 12;

            }

            // From 0 at 0.025 per frame, the model takes about 38 frames to reach 0.95. From then
            // on animFrame is set to 1 every frame, which holds one fixed pose.
            if (platformOffset < topOfBuilding)
                platformOffset += 0.024999999f;

            if (platformOffset >= topOfBuilding)
            {
                platformOffset = topOfBuilding;
                animFrame = 1;

            }

            // Maps the frame number onto the animation's time range, with integer division. 12
            // gives 2400*12/21 = 1371, 20 gives 2285 and 1 gives 114.
            int frame = 2400 * animFrame / 21;

            
            
            SceneResources.modelGroups[0].animate(frame );
 

            SceneResources.modelGroups[0].setOrientation(0.0f, 0.0f, 1.0f, 0.0f);

            SceneResources.modelGroups[0].setTranslation(0.0f, -0.0025f, platformOffset);

            renderPart(0);

             SceneResources.modelGroups[3].setOrientation(0.0f, 0.0f, 1.0f, 0.0f);

            SceneResources.modelGroups[3].setTranslation(0.0f, -0.0125f, topOfBuilding);
 
            
            renderPart(3);

        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }
        finally
        {
            graphics3D.releaseTarget();
        }


        // SantaGameCanvas.frameCount modulo 20 switches between no padding and a space on each
        // side, so the label appears to pulse.
        String blink = (SantaQuest.frameCount % 20) > 10 ? "" : " ";
        String label = "<-" + blink + menuItems[languageIndex][menuIndex] + blink + "->";

        // The TOP anchor at the screen height minus the font height puts the label on the last
        // text line of the screen.
        drawText(g, label, screenWidth / 2, screenHeight - menuFont.getHeight(), g.TOP | g.HCENTER,  0xff, 0xffffff, menuFont);
        
        drawSnow(g);

        this.flushGraphics();


    }

    /**
     * Builds the view direction from cameraTilt and a yaw smoothed toward rotation. It then puts
     * the camera cameraDistance behind the player along that direction, scales everything by
     * 1/4096 and aims the camera at the player through placeNode.
     */
    public final void updateCamera(int cameraTiltAngle, int cameraYawAngle)
    {



        viewDirection = new float[4];
        System.arraycopy(forwardVector, 0, viewDirection, 0, forwardVector.length);

        Transform tempTransform = new Transform();
        tempTransform.setIdentity();


        // With the default tilt of 40, (0,0,1) becomes about (0, -0.643, 0.766). The view points
        // down, so the camera ends up above and behind the player.
        tempTransform.postRotate(cameraTilt, 1.0f, 0.0f, 0.0f);
        tempTransform.transform(viewDirection);
        tempTransform.setIdentity();


        // rotation runs 0..4095 for a full turn of 360 degrees, e.g. 1024 -> 90.
        float deltaAngle = rotation * 360.0f / 4096.0f;

        // Closes one sixth of the gap to the target yaw per frame, along the shorter arc. With
        // target 350 and yaw 10 the gap is 340, so yaw moves by (350-10-360)/6 = -3.33 to about
        // 6.67, turning back through 0.
        if (Math.abs(deltaAngle - cameraYaw) > 180)
        {
            if (deltaAngle > cameraYaw)
                cameraYaw += (deltaAngle - cameraYaw - 360.0f) / 6.0f;

            else
                cameraYaw += (deltaAngle - cameraYaw + 360.0f) / 6.0f;

        }
        else
            cameraYaw += (deltaAngle - cameraYaw) / 6.0f;


        while (cameraYaw < 0.0f)
            cameraYaw += 360.0f;

        while (cameraYaw >= 360.0f)
            cameraYaw -= 360.0f;

        // Snaps tiny positive values to 0, so the yaw rests exactly at 0 rather than just above
        // it.
        if (cameraYaw < 0.01f)
            cameraYaw = 0.0f;


        tempTransform.postRotate(cameraYaw, 0.0f, 1.0f, 0.0f);
        tempTransform.transform(viewDirection);

        // Keeps the vector a pure direction. w is part of the length that normalizeLength works
        // out over all four components.
        viewDirection[3] = 0.0f;

        normalizeLength(viewDirection);
        float WORLD_SCALE = 4096.0f;
        // Example with the player at the origin, yaw 0, tilt 40 and distance 220: the camera sits
        // at (0, 141.5, -168.5) in world units, or about (0, 0.0345, -0.0411) in the scene.
        cameraPosition[0] = (player.position.x - viewDirection[0] * cameraDistance) / WORLD_SCALE;
        cameraPosition[1] = (player.position.y - viewDirection[1] * cameraDistance) / WORLD_SCALE;
        cameraPosition[2] = (player.position.z - viewDirection[2] * cameraDistance) / WORLD_SCALE;

        float[] cameraTarget = new float[3];
        cameraTarget[0] = player.position.x / WORLD_SCALE;
        cameraTarget[1] = player.position.y / WORLD_SCALE;
        cameraTarget[2] = player.position.z / WORLD_SCALE;


        placeNode(SceneResources.camera, cameraPosition, cameraTarget, upVector, null);

    }

    /**
     * Shows the end-of-game greeting: a red fill, image 4, then the wrapped greeting lines centred
     * vertically on a point near the bottom, with snow and the OK hint.
     */
    public final void paintGreeting()
    {
        Graphics g = this.getGraphics();

        g.setColor(0x00ff0000);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.drawImage(SceneResources.images[4], 0, 0, 0);
        Font font = smallFont;
        int Y = 0;
        // The 176x208 and 176x220 screens get their own anchor. On 176x220 largeFont replaces
        // smallFont.
        if ((screenWidth == 176) && (screenHeight == 208))
        {
            Y = screenHeight - font.getHeight() * 4 + 4;
        }
        else if ((screenWidth == 176) && (screenHeight == 220))
        {
            font = largeFont;
            Y = screenHeight - font.getHeight() * 4 - 5;
        }
        else
        {
            Y = screenHeight - font.getHeight() * 4;
        }
        // Example for other sizes, 160 px high with a 12 px font: Y = 160 - 48 + 18 = 130. Two
        // lines then start at 130 - 12 = 118, so they sit at 118 and 130.
        Y += (3 * font.getHeight()) / 2;

        int startY = Y - (wrappedLines.length * font.getHeight()) / 2;
        for (int count = 0; count < wrappedLines.length; count++)
        {
            drawText(g, wrappedLines[count], screenWidth / 2, startY + count * font.getHeight(), g.HCENTER | g.TOP,  0xff, 0xffffff, font);
        }

        drawSnow(g);


        hintText = okLabels[languageIndex];
        statusText = "";

        drawStatus(g);

        this.flushGraphics();
    }

    /**
     * Draws the about page (about = true) or the help page, showing visibleRows lines of
     * wrappedLines from listScroll down, with an arrow above and below while more text lies that
     * way.
     */
    public final void paintTextPage(boolean about)
    {

        Graphics g = this.getGraphics();

        drawBackground(g);

        if (about)
            drawText(g, menuItems[languageIndex][1], screenWidth / 2, 6, g.HCENTER | g.TOP,  0xff, 0xffffff, menuFont);

        else
            drawText(g, menuItems[languageIndex][2], screenWidth / 2, 6, g.HCENTER | g.TOP,  0xff, 0xffffff, menuFont);


        int rowHeight = largeFont.getHeight() + 1;

        if (listScroll < 0)
            listScroll = 0;

        // Lines beyond the rows that fit. With 20 lines, listBottom 200 and rowHeight 17,
        // (200-40)/17 = 9, so maxVisibleStart is 11 and listScroll stops at 10.
        int maxVisibleStart = wrappedLines.length - (listBottom - 40) / rowHeight;

        if (maxVisibleStart < 0)
            maxVisibleStart = 0;

        if (listScroll >= maxVisibleStart)
            listScroll = maxVisibleStart - 1;
            
        // Up arrow at y = 32. A blue triangle one pixel down and right sits under a white one,
        // like the text shadow.
        if (listScroll > 0)
        {
            g.setColor(0xff);
            g.fillTriangle(screenWidth / 2 + 1, 32, screenWidth / 2 + 6 + 1, 32 + 5, screenWidth / 2 - 6 + 1, 32 + 5);
            g.setColor(0xffffff);
            g.fillTriangle(screenWidth / 2, 32 - 1, screenWidth / 2 + 6, 32 + 4, screenWidth / 2 - 6, 32 + 4);
        }

        if (listScroll < maxVisibleStart - 1)
        {
            // Down arrow just below the last visible row, drawn the same way as the up arrow.
            int scrollButtonTop = 40 + visibleRows * rowHeight;
            g.setColor(0x000000FF);
            g.fillTriangle(screenWidth / 2 + 1, scrollButtonTop + 4 + 5 + 1, screenWidth / 2 + 6 + 1, scrollButtonTop + 4 + 1, screenWidth / 2 - 6 + 1, scrollButtonTop + 4 + 1);
            g.setColor(0x00FFFFFF);
            g.fillTriangle(screenWidth / 2, scrollButtonTop + 4 + 5, screenWidth / 2 + 6, scrollButtonTop + 4, screenWidth / 2 - 6, scrollButtonTop + 4);
        }

        for (int i = 0; i < wrappedLines.length; i++)
        {
            // Only rows listScroll to listScroll + visibleRows - 1 are drawn, each at 40 + (i -
            // listScroll) * rowHeight.
            if ((i - listScroll >= 0) && (i - listScroll <= visibleRows - 1))
            {

                drawText(g, wrappedLines[i], screenWidth / 2, 40 + i * rowHeight - listScroll * rowHeight, g.HCENTER | g.TOP);
            }
        }



        drawSnow(g);


        hintText = okLabels[languageIndex];
        statusText = "";

        drawStatus(g);

        this.flushGraphics();
    }

    /**
     * Shows the three pause items in the order Resume, Sound, Main Menu. menuIndex picks the
     * highlighted one, drawn in white, and the others are grey.
     */
    public final void paintPauseMenu()
    {

       Graphics g = this.getGraphics();

        drawBackground(g);



        drawText(g, pauseLabels[languageIndex][0], screenWidth / 2, 6, g.HCENTER | g.TOP,  0xff, 0xffffff, menuFont);


        // Items are BOTTOM-anchored, so the first one ends one line above the screen's middle.
        int itemSpacing = largeFont.getHeight();
        int startY = screenHeight / 2 - itemSpacing;
        

        String[] menuInfo = new String[3];


        menuInfo[0] = pauseLabels[languageIndex][1];
        
        if (Music.musicEnabled)
            menuInfo[1] = pauseLabels[languageIndex][2];
        else
            menuInfo[1] = pauseLabels[languageIndex][3];

        menuInfo[2] = pauseLabels[languageIndex][4];



        for (int i = 0; i < menuInfo.length; i++)
        {

            if (menuIndex == i)
            {
                // g.getFont() is whatever font the previous drawText left set. For item 0 its
                // height is multiplied by zero, and from item 1 on it is largeFont, which both
                // branches use.
                drawText(g, menuInfo[i], screenWidth / 2, startY + g.getFont().getHeight() * i, g.HCENTER | g.BOTTOM);
            }
            else
            {

                drawText(g, menuInfo[i], screenWidth / 2, startY + g.getFont().getHeight() * i, g.HCENTER | g.BOTTOM, 0x70, 0x707070 , largeFont);

            }
        }


        drawSnow(g);


        hintText = okLabels[languageIndex];
        statusText = "";

        drawStatus(g);


        this.flushGraphics();

    }





    /**
     * Rough culling in the ground plane, with y ignored; the last three arguments are the player's
     * position. A negative dot product means the object lies ahead of the player along
     * viewDirection. Objects ahead are kept within 300 units, objects behind only within
     * sqrt(15000), about 122. So an object 200 units ahead is drawn (40000 <= 90000) and one 200
     * units behind is not (40000 > 15000).
     */
    static final boolean isVisible(int objectX, int objectY,
                                   int objectZ, int cameraX, int cameraY, int cameraZ)
    {

        int distanceSquared = (objectX - cameraX) * (objectX - cameraX) + (objectZ - cameraZ) * (objectZ - cameraZ);

        float dotProduct = viewDirection[0] * (cameraX - objectX) + viewDirection[2] *
                         (cameraZ - objectZ);

        if (dotProduct >= 0.0f)
        {

            if (distanceSquared <= 15000)
                return true;

            else
                return false;
        }
        else
        {

            if (distanceSquared <= 300 * 300)
                return true;
            else
            {

                return false;
            }
        }

    }

    /**
     * Each play frame: place the camera, scroll the sky image with the heading, draw the pooled
     * objects that pass isVisible, draw the player and HUD, then add snow and flush.
     */
    final synchronized void paintPlaying()
    {
        Graphics g = this.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);

        updateCamera(-(4096 * cameraTilt / 360), rotation);


        // Sky offset from the heading. Rotation 0 gives dX equal to the image width and rotation
        // 1024 gives three quarters of it. Two copies side by side then cover the screen as the
        // heading changes.
        int dX = SceneResources.images[3].getWidth() * (4096 - rotation) / 4096;
        g.drawImage(SceneResources.images[3], -dX, 0, 0);
        g.drawImage(SceneResources.images[3], SceneResources.images[3].getWidth() - dX, 0, 0);
        if (dX < 0)
            g.drawImage(SceneResources.images[3], - SceneResources.images[3].getWidth() - dX, 0, 0);
        try
        {

            graphics3D.bindTarget(g, true, Graphics3D.ANTIALIAS | Graphics3D.DITHER | Graphics3D.TRUE_COLOR);

            graphics3D.clear(SceneResources.backgroundDepthClear);


            int k;

            // Only objects within isVisible range are drawn.
            for (k = 0; k < blocks.length; k++)
            {

                if (isVisible(blocks[k].position.x, blocks[k].position.y,
                              blocks[k].position.z, player.position.x, player.position.y, player.position.z))
                    blocks[k].draw();
            }



            for (k = 0; k < coins.length; k++)
            {

                if (isVisible(coins[k].position.x, coins[k].position.y,
                              coins[k].position.z, player.position.x, player.position.y, player.position.z))
                    coins[k].draw();
            }

            for (k = 0; k < enemies.length; k++)
            {

                if (isVisible(enemies[k].position.x, enemies[k].position.y,
                              enemies[k].position.z, player.position.x, player.position.y,
                              player.position.z))
                    enemies[k].draw();
            }


             
            player.updateFrame(true);
             player.drawHud(g);
 
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            graphics3D.releaseTarget();
        }

        drawSnow(g);


        this.flushGraphics();
    }


    private static int getGreetingMargin()
    {
        int offset = 0;
        if ((SantaGameCanvas.screenWidth == 176) && (SantaGameCanvas.screenHeight == 220))
        {
            offset = 20;
        }
        return offset;
    }

    /**
     * Side margin for the about and help pages: 20 px, or 5 px on 176x208. On a 176 px wide screen
     * the text wraps to 176 - 40 = 136 px.
     */
    private int getPageMargin()
    {
        int offset = 20;
        if ((SantaGameCanvas.screenWidth == 176) && (SantaGameCanvas.screenHeight == 208))
        {
            offset = 5;
        }
        return offset;
    }

    /**
     * Moves on to the next level. After the third level (level reaches 3) it shows the greeting in
     * state 8 and sets level back to 0, so the next PLAY starts from the first level.
     */
    public static final void startGame()
    {

        level++;

        if (level == 3)
        {
            player.position.set(0, 0, 0);
            cameraTilt = 40;
            cameraDistance = 220;
            state = 8;
            // The greeting margin is 20 px each side on 176x220 and none elsewhere.
            wrappedLines = wrapText(greetings[languageIndex], largeFont, screenWidth - 2 * getGreetingMargin());
            level = 0;
        }
        else
            newGame();
    }
    /**
     * U+00A0 is not treated as whitespace, so a non-breaking space keeps words on one line.
     * wrapText turns it into a plain space when it stores the line.
     */
    private static boolean isWhitespace(char ch)
    {
        return (ch == ' ') || (ch == '\n') || (ch == '\r') || (ch == '\t');
    }
    /**
     * Splits text into lines no wider than viewportWidth in the given font. It breaks at the last
     * whitespace that fits, at every '|', or in mid-word when a word has no whitespace before it.
     * A '|' is used up by the break, so "||" gives an empty line, which the about page uses for
     * spacing.
     */
    public static final String[] wrapText(String text, Font font, int viewportWidth)
    {

        int start;
        int end;
        int whitespacePos;
        int lineWidth;


        // Average character width over 16 sample characters; the shift by 4 divides by 16.
        int charWidth = font.stringWidth("ABCWMabcwm.'0123") >> 4;
        int widthLimit = viewportWidth + 1;
        // The limit is at least two average characters, so a very narrow viewport still fits
        // something per line.
        if (widthLimit < charWidth * 2)
        {
            widthLimit = charWidth * 2;
        }
        // Three quarters of the characters that fit. The real width is only measured once a line
        // is longer than this, which saves stringWidth calls on short prefixes.
        int minChars = (widthLimit / charWidth) * 3 >> 2;
        int textLen = text.length();
        Vector lines = new Vector();
        lines.removeAllElements();



        start = 0;
        while (start < textLen)
        {



            whitespacePos = -1;
            lineWidth = 0;

            for (end = start; end < textLen;)
            {

                // The width is checked before the next character is taken, so the loop stops one
                // character after the line first goes over the limit.
                if (lineWidth <= widthLimit)
                {

                    if (text.charAt(end) == '|')
                    {
                        whitespacePos = end++;
                        break;
                    }
                    else if (isWhitespace(text.charAt(end)))
                    {
                        whitespacePos = end;
                        end++;
                    }
                    else
                    {
                        end++;
                        if (minChars < (end - start))
                            lineWidth = font.stringWidth(text.substring(start, end));
                    }

                }
                else
                    break;
            }
            // A line that is too wide goes back to the last whitespace. With none, it drops only
            // the last character, the one that pushed it over.
            if (lineWidth >= widthLimit)
            {
                if (whitespacePos == -1)
                    end--;
                else
                    end = whitespacePos;
            }
            else if ((whitespacePos != -1) && (text.charAt(whitespacePos) == '|'))
            {
                end = whitespacePos;
            }
            lines.addElement(text.substring(start, end).replace('\u00A0', ' '));

            // After a break at whitespace or '|', the increment skips that separator. After a
            // mid-word cut, start = end - 1 + 1 = end, so the next line begins with the character
            // that was dropped.
            if ((lineWidth < widthLimit) || (whitespacePos != -1))
                start = end;
            else
            {
                start = end - 1;
            }
            start++;
        }
        String[] wrapped = new String[lines.size()];
        for (int idx = 0; idx < wrapped.length; idx++)
        {
            wrapped[idx] = (String)lines.elementAt(idx);
        }
        return wrapped;
    }
    /**
     * The main menu always asks for levelOneMusic. During play, level 0, 1 and 2 ask for
     * levelOneMusic, levelThreeMusic and levelTwoMusic in that order, and any other level asks for
     * nothing.
     */
    public static final void requestMusic()
    {
        
        if (SantaGameCanvas.state == 1)
        {
             Music.requestTrack(Music.levelOneMusic);
        }
        else
        {
            switch (SantaGameCanvas.level)
            {
            case 0:
                Music.requestTrack(Music.levelOneMusic);
                break;

            case 1:
                Music.requestTrack(Music.levelThreeMusic);
                break;

            case 2:
                Music.requestTrack(Music.levelTwoMusic);
                break;
              
            }
        }

    }

    /**
     * Heading 0 and the play camera values. updateFrame later moves the distance between 220 and
     * 320.
     */
    public static final void resetCamera()
    {
        cameraTilt = 40;
        cameraDistance = 320;
        rotation = 0;
    }

    /**
     * Resets the player, coins, blocks, timer and camera, then places every pooled object for the
     * current level. Platforms sit at y = 0 on a grid of multiples of 68, coins above them and
     * enemies at y = -68. The first and last platform of each level are marked with makePad.
     */
    public static final void newGame()
    {


        fireHeld = false;
        downHeld = false;
        upHeld = false;
        leftHeld = false;
        rightHeld = false;


        // Picks the track from the state and level. When called from the main menu the state is
        // already 2, so the track follows the level.
        requestMusic();


        player.respawn();
        for (int i = 0; i < coins.length; i++)
        {

            coins[i].reset();

        }

        for (int i = 0; i < blocks.length; i++)
        {
            blocks[i].reset();

        }

        gameTimeMillis = System.currentTimeMillis();
        resetCamera();

 
        if (level == 0)
        {



            blocks[0].setPosition(0, 0, 0);
            blocks[1].setPosition(-68, 0, 0);
            blocks[2].setPosition(68, 0, 0);

            blocks[3].setPosition(0, 0, 68);
            blocks[4].setPosition(-68, 0, 68);
            blocks[5].setPosition(68, 0, 68);

            blocks[6].setPosition(0, 0, 136);
            blocks[7].setPosition(-68, 0, 136);
            blocks[8].setPosition(68, 0, 136);

            blocks[9].setPosition(0, 0, 204);
            blocks[10].setPosition(0, 0, 340);




            blocks[11].setPosition(136, 0, 408);
            blocks[12].setPosition(-136, 0, 408);
 
            blocks[13].setPosition(0, 0, 544);



            // Block 13 is given a movement range, a starting direction and the moving flag. The
            // other blocks on this level stay where they are placed.
            blocks[13].rangeStart = -136;
            blocks[13].rangeEnd = 136;
            blocks[13].forward = true;
            blocks[13].moving = true;

            blocks[14].setPosition(0, 0, 680);
 

            blocks[0].makePad();


            blocks[14].makePad();
 

            coins[0].setPosition(-68, 25, 0);
            coins[1].setPosition(68, 25, 0);
            coins[2].setPosition(0, 25, 68);
            coins[3].setPosition(-68, 25, 136);
            coins[4].setPosition(68, 25, 136);

            coins[5].setPosition(0, 68, 272);

            coins[6].setPosition(-136, 68, 544);
            coins[7].setPosition(136, 68, 544);

            coins[8].setPosition(-68, 75, 0);
            coins[9].setPosition(68, 75, 0);

            coins[10].setPosition(0, 136, 272);



            enemies[0].setPosition(0, -68, -136);
            enemies[1].setPosition(-272, -68, 68);
            enemies[2].setPosition(272, -68, 68);
            enemies[3].setPosition(-272, -68, 408);
            enemies[4].setPosition(272, -68, 408);
 
            enemies[5].setPosition(-136, -68, 680);
            enemies[6].setPosition(136, -68, 680);
            enemies[7].setPosition(0, -68, 748);

        }
        else if (level == 1)
        {

            blocks[0].setPosition(0, 0, 0);

            blocks[1].setPosition(0, 0, 68);

            blocks[2].setPosition(136, 0, 136);
            blocks[3].setPosition(-136, 0, 136);

            blocks[4].setPosition(136, 0, 272);
            blocks[5].setPosition(-136, 0, 272);
            blocks[6].setPosition(0, 0, 272);


            blocks[7].setPosition(0, 0, 476);


            blocks[8].setPosition(136, 0, 612);
            blocks[9].setPosition(-136, 0, 612);

            blocks[10].setPosition(0, 0, 748);






            blocks[11].setPosition(136, 0, 680);
            blocks[12].setPosition(-136, 0, 680);



            blocks[13].setPosition(0, 0, 612);



            blocks[14].setPosition(0, 0, -7480);


            blocks[0].makePad();
            blocks[10].makePad();


            coins[0].setPosition(0, 37, 68);

            coins[1].setPosition(136, 37, 136);
            coins[2].setPosition(-136, 37, 136);

            coins[3].setPosition(0, 100, 272);
            coins[4].setPosition(-68, 100, 272);
            coins[5].setPosition(68, 100, 272);

            coins[6].setPosition(0, 100, 476);

            coins[7].setPosition(136, 75, 680);

            coins[8].setPosition(-136, 75, 7276);

            coins[9].setPosition(136, 75, 612);
            coins[10].setPosition(-136, 75, 612);


            enemies[0].setPosition(0, -68, -68);
            enemies[1].setPosition(-136, -68, 68);
            enemies[2].setPosition(136, -68, 68);





            enemies[3].setPosition(-68, -68, 408);
            enemies[4].setPosition(68, -68, 408);


            enemies[5].setPosition(-272, -68, 748);
            enemies[6].setPosition(272, -68, 748);
 
            enemies[7].setPosition(0, -68, 884);

        }
        else if (level == 2)
        {

            blocks[0].setPosition(0, 0, 0);
            blocks[1].setPosition(0, 0, 204);

            blocks[2].setPosition(0, 0, 340);


            // Level 2 has five moving blocks (2, 6, 7, 11 and 12), each with its own range and
            // starting direction.
            blocks[2].rangeStart = -136;
            blocks[2].rangeEnd = 136;
            blocks[2].forward = true;
            blocks[2].moving = true;

            blocks[3].setPosition(-136, 0, 476);
            blocks[4].setPosition(136, 0, 476);
            blocks[5].setPosition(0, 0, 680);


            blocks[6].setPosition(-68, 0, 816);

            blocks[6].rangeStart = -204;
            blocks[6].rangeEnd = 68;
            blocks[6].forward = true;
            blocks[6].moving = true;

            blocks[7].setPosition(-340, 0, 952);
            blocks[7].rangeStart = -476;
            blocks[7].rangeEnd = -204;
            blocks[7].forward = false;
            blocks[7].moving = true;


            blocks[8].setPosition(-476, 0, 1088);



            blocks[9].setPosition(-612, 0, 1224);
            blocks[10].setPosition(-476, 0, 1360);




            blocks[11].setPosition(-476, 0, 1496);
            blocks[11].rangeStart = -612;
            blocks[11].rangeEnd = -340;
            blocks[11].forward = true;

            blocks[11].moving = true;

            blocks[12].setPosition(-476, 0, 1632);
            blocks[12].rangeStart = -612;
            blocks[12].rangeEnd = -340;
            blocks[12].forward = false;

            blocks[12].moving = true;

            blocks[13].setPosition(-476, 0, 1768);
            blocks[14].setPosition(-476, 0, 1972);



            blocks[0].makePad();
            blocks[14].makePad();


            coins[0].setPosition(-136, 37, 340);

            coins[1].setPosition(136, 37, 340);
            coins[2].setPosition(-136, 37, 476);
            coins[3].setPosition(136, 37, 476);


            coins[4].setPosition(-68, 37, 816);
            coins[5].setPosition(-340, 37, 952);


            coins[6].setPosition(-612, 37, 1224);


            coins[7].setPosition(-612, 37, 1496);


            coins[8].setPosition(-340, 37, 1496);

            coins[9].setPosition(-612, 37, 1632);


            coins[10].setPosition(-340, 37, 1632);



            enemies[0].setPosition(-136, -68, 136);
            enemies[1].setPosition(-272, -68, 408);
            enemies[2].setPosition(272, -68, 408);
            enemies[3].setPosition(-136, -68, 680);

            enemies[4].setPosition(-476, -68, 1156);

            enemies[5].setPosition(-204, -68, 1020);

            enemies[6].setPosition(-204, -68, 1496);
            enemies[7].setPosition(-748, -68, 1632);


        }


        player.sled.setPosition(0, 100, 0);

        System.out.println("Canvas3D.newGame..2");

    }

    /**
     * Handles menu actions on release, by state and raw key code, then clears the matching held
     * flag for every state. The negative codes come in pairs with the number keys: -1 with 50
     * ('2'), -2 with 56 ('8'), -3 with 52 ('4'), -4 with 54 ('6') and -5 with 53 ('5'). -7 also
     * pauses play.
     */
    protected final void keyReleased(int keyCode)
    {
        switch (SantaGameCanvas.state)
        {
        case 1: // main menu


            switch (keyCode)
            {

            case -7:
            case -5:
            case 53:

                switch (menuIndex)
                {

                // The level is set before newGame, so a new game started from the menu always lays
                // out the first level.
                case 0:
                    level = 0;
                    SantaGameCanvas.setState(2);
                    newGame();
                    break;


                case 1:
                    // '|' marks the line breaks in the credits, and a double '|' leaves an empty
                    // line.
                    wrappedLines = wrapText("3D Santa Quest|Version 1.0||Copyright \u00a9 Example Studio 2005||All rights reserved||Production Team|John Smith|Jane Doe||Development Team|Paul Brown|Mark Green||QA Team|Anna White|Oleg Black||" +
                                            "SFX Engineer|Nina Gray",
                                            largeFont, screenWidth - 2 * getPageMargin());
                    listScroll = 0;
                    SantaGameCanvas.setState(3);
                    break;


                case 2:
                    wrappedLines = wrapText(helpTexts[languageIndex], largeFont, screenWidth - 2 * getPageMargin());
                    listScroll = 0;
                    SantaGameCanvas.setState(7);
                    break;


                // The EXIT item only sets exitRequested.
                case 3:
                    exitRequested = true;
                    break;




                }

                break;

            case -3:
            case -1:
            case 50:
            case 52:



                // Stepping up from item 0 wraps to the last item; stepping down past the last
                // wraps to item 0.
                menuIndex--;
                if (menuIndex < 0)
                {
                    menuIndex = menuItems[languageIndex].length - 1;
                }
                break;

            case -4:
            case -2:
            case 54:
            case 56:


                menuIndex++;
                if (menuIndex > menuItems[languageIndex].length - 1)
                {
                    menuIndex = 0;
                }
                break;
            }
            break;

        case 2: // playing

            switch (keyCode)
            {

            case -7:
                pauseGame();
                break;

            }
            break;

        case 3: // about
        case 7: // help
                switch (keyCode)
                { 
            case -7:
                        // Returning selects the item that opened the page. setState(1) from state
                        // 3 or 7 leaves the menu music as it is.
                        menuIndex = (SantaGameCanvas.state == 3) ? 1 : 2;
                        cameraDistance = 192;
                        setState(1);
                        break;

            case -2:
                case 56:
                        listScroll++;
                        break;
           case -1:
                case 50:
                        listScroll--;
               }
                break;

            
        case 4: // language selection
            switch (keyCode)
            {
            case -7:
            case -5:
            case 53:
                
                setState(5);
                break;

            case -4:
            case 54:
                // Moving to the next language turns the model the other way by 72 degrees.
                // paintLanguageMenu then animates the turn toward the new targetAngle.
                languageIndex++;
                if (languageIndex > languageNames.length - 1)
                {
                    languageIndex = 0;
                }
                targetAngle -= 72;
                if (targetAngle < 0)
                    targetAngle += 360;
                break;

            case -3:
            case 52:
                languageIndex--;
                if (languageIndex < 0)
                {
                    languageIndex = languageNames.length - 1;
                }
                targetAngle += 72;
                if (targetAngle >= 360)
                    targetAngle -= 360;
                break;
          }
            break;

        case 8: // greetings after the last level
            switch (keyCode)
            {
            case -7:
                // setState(1) coming from state 8 asks for the menu track again after playback has
                // stopped.
                cameraDistance = 192;
                Music.stopPlayback();

                setState(1);
                break;
          }
            break;
            
        case 5: // sound selection
            switch (keyCode)
            {
            case -7:
            case -5:
            case 53:
                // The main menu starts far out at 4096 and paintMainMenu zooms in at 32 per frame.
                cameraDistance = 4096;
                Music.stopPlayback();
                setState(1);
                
                break;
            
            
                

            case -4:
            case -3:
            case 52:
            case 54:
                Music.musicEnabled = !Music.musicEnabled;

                  break;
            }
            break;

        case 100: // paused
            
            switch (keyCode)
            {
 
            case -7:
            case -5:
            case 53:
                switch (menuIndex)
                {



                case 2:
                    menuIndex = 0;
                    cameraDistance = 192;
                    // On the first level the play track is the same one requestMusic picks for the
                    // menu, so playback only stops when another level was playing.
                    if (level != 0)
                        Music.stopPlayback();
                    setState(1);
                    break;




                case 1:


                    // Turning sound off stops playback; turning it on requests the track for the
                    // current level through requestMusic.
                    Music.musicEnabled = !Music.musicEnabled;
                    
                    if (!Music.musicEnabled)
                    {
                        Music.stopPlayback();                                
                    }
                    else
                    {
                        
                        requestMusic();
                    }

                    break;

                case 0:
                    fireHeld = false;
                    downHeld = false;
                    upHeld = false;
                    leftHeld = false;
                    rightHeld = false;
                    resumeGame();
                    // Returning here skips the game-action switch below, whose only job would be
                    // to clear flags already cleared.
                    return;




                }



 
                break;


            case -2:
            case 56:
                // Pause menu indices 0..2 must match the order of menuInfo in paintPauseMenu.
                menuIndex++;

                if (menuIndex > 2)
                    menuIndex = 0;

                break;
            case -1:
            case 50:
                menuIndex--;

                if (menuIndex < 0)
                    menuIndex = 2;

                break;
            case -4:
            case -3:
            case 52:
            case 54:
                // Left and right only act on the Sound item; on the other items they do nothing.
                if (menuIndex == 1)
                {
                    Music.musicEnabled = !Music.musicEnabled;

                    if (!Music.musicEnabled)
                    {
                        Music.stopPlayback();                        
                    }
                    else
                    {
                        
                        requestMusic();
                    }
                }
                break;
            }
            break;

        }


        int key = this.getGameAction(keyCode);

        switch (key)
        {

 

        case UP:

            upHeld = false;
            break;

        case RIGHT:

            rightHeld = false;

            break;

        case DOWN:

            downHeld = false;
            break;



        case LEFT:

            leftHeld = false;
            break;


        case FIRE:

            fireHeld = false;
            break;

        }

    }

    /**
     * The start time of the pause lets resumeGame take the paused time out of gameTimeMillis.
     */
    public final void pauseGame()
    {
        pauseStartMillis = System.currentTimeMillis();
        setState(100);
    }

    /**
     * Example: play started at 10000 ms and was paused from 5000 to 8000 ms, so gameTimeMillis
     * becomes 13000 and the clock leaves out the 3 s pause.
     */
    private void resumeGame()
    {
        gameTimeMillis += System.currentTimeMillis() - pauseStartMillis;
        requestMusic();
        setState(2);
    }

    protected final void showNotify()
    {
        Music.requestCurrentTrack();
    }
    /**
     * Play is paused when the canvas is hidden, so it does not run on while out of view. Music
     * stops whatever the state.
     */
    protected final void hideNotify()
    {
        if (state == 2)
        {
            pauseGame();
        }
        Music.stopPlayback();
    }

    /**
     * One play step: move every block, update the player, apply turning with speed that ramps up,
     * keep the heading in range and ease the camera distance depending on the player's pose.
     */
    public final synchronized void updateFrame()
    {
        for (int i = 0; i < blocks.length; i++)
        {
            blocks[i].update();
        }
        player.update();

        if (rightHeld)
        {

            // Right turns lower rotation and left turns raise it. From 32, turnSpeed reaches 128
            // after 24 held frames.
            rotation -= turnSpeed;

            if (turnSpeed < 128)
                turnSpeed += 4;

        }

        if (leftHeld)
        {

            rotation += turnSpeed;

            if (turnSpeed < 128)
                turnSpeed += 4;
        }

        if (leftHeld == false && rightHeld == false)
            turnSpeed = 32;

        // Maps the heading into 0..4095, for example -64 becomes 4032 and 4160 becomes 64.
        while (rotation < 0)
            rotation += 4096;

        rotation %= 4096;
        // The camera closes in to 220 while the player is upright and pulls back toward 320 while
        // riding or sliding.
        if (player.isUpright() && cameraDistance > 220)
        {
            cameraDistance -= 2;

        }
       if ((player.isRiding() || player.isSliding()) && cameraDistance < 320)
            cameraDistance += 2;
        
 
    }

     

    /**
     * Moves the flakes one step, then draws them in white. Every screen calls it after its other
     * drawing, so snow is always on top.
     */
    final void drawSnow(Graphics g)
    {
        updateSnow();
        g.setColor(255, 255, 255);

        for (int i = 0; i < snowX.length; i++)
        {



            if (snowSize[i] == 0)
                g.fillRect(snowX[i], snowY[i], 1, 1);

            else
                g.fillRect(snowX[i], snowY[i], 2, 2);
        }

    }

    final void updateSnow()
    {
        Random r = new Random();
        r.setSeed(System.currentTimeMillis());

        for (int i = 0; i < snowX.length; i++)
        {
            // nextInt() % 2 is 0 for even values and 1 or -1 for odd ones, so each flake drifts
            // one pixel right or left at random.
            if (r.nextInt() % 2 == 0)
            {
                snowX[i]++;
            }

            else
            {
                snowX[i]--;
            }

            snowY[i]++;
            // A flake that falls past the bottom goes back to the top row and keeps its x.
            if (snowY[i] > screenHeight)
                snowY[i] = 0;

        }
    }

    public final void drawBackground(Graphics g)
    {
    g.setColor(0,0,0); 
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.drawImage(SceneResources.images[3], 0, 0, 0);
    }

    public static final void drawStatus(Graphics g)
    {

        drawText(g, statusText, 0, screenHeight, g.BOTTOM | g.LEFT);
        drawText(g, hintText, screenWidth, screenHeight, g.BOTTOM | g.RIGHT);

    }


    private static void drawText(Graphics g, String text, int X, int Y, int anchor)
    {
        drawText(g, text, X, Y, anchor, 0xff, 0xffffff, largeFont);
    }
    /**
     * Draws a one-pixel shadow down and to the right, then the text itself. It leaves the font set
     * on g, which later g.getFont() calls in the same paint pick up.
     */
    private static void drawText(Graphics g, String text, int X, int Y, int anchor, int shadowColor, int color, Font font)
    {

        g.setFont(font);        
        g.setColor(shadowColor);
        g.drawString(text, X + 1, Y + 1, anchor);
        g.setColor(color);
        g.drawString(text, X, Y, anchor);
    }

    /**
     * images[0] is a strip of 16 px glyphs for '0'..'9' and then ':' at index 10. The clip shows
     * one 16 px window and the image is shifted left by 16 times the index, so '3' is drawn at X -
     * 48. Any other character draws nothing. The clip is then put back to the full screen.
     */
    public static final void drawDigit(char digit, Graphics g, int X, int Y)
    {
        g.setClip(X, Y, 16, SceneResources.images[0].getHeight());

        if (digit == ':')
        {
            g.drawImage(SceneResources.images[0],X - 16 * 10, Y,g.TOP | g.LEFT);
            
        }
        else if ((digit >= '0') && (digit <= '9'))
        {
            g.drawImage(SceneResources.images[0], X - 16 * (digit - '0'), Y, g.TOP | g.LEFT);
        }


        g.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * Each character takes 18 px, 16 for the glyph and 2 for a gap. For "12:30" with align 2,
     * startX = -90/2 = -45. Other align values start at X.
     */
    public static final void drawDigits(String text, Graphics g, int X, int Y, int align)
    {
        int startX = 0;

        // 2 centres the digits on X, 4 ends them at X
        if (align == 2)
            startX = -18 * text.length() / 2;

        else if (align == 4)
        {
            startX = -18 * text.length();
        }

        for (int i = 0; i < text.length(); i++)
        {
            drawDigit(text.charAt(i), g, X + startX + i * 18, Y);
        }
    }

    /**
     * Scratch vectors reused by each lookAt call. placeNode reads axisZ after lookAt has filled
     * it.
     */
    public static float[] axisX = new float[] {0.0f, 0.0f, 0.0f};
    private static float[] axisY = new float[] {0.0f, 0.0f, 0.0f};
    public static float[] axisZ = new float[] {0.0f, 0.0f, 0.0f};

    public static float[] rotationMatrix = new float[16];

    public static Transform transform = new Transform();

    /**
     * Builds in rotationMatrix a rotation whose columns are right (axisX), up (axisY) and the
     * negated forward (-axisZ), so the node's -Z axis points from position to lookAtPosition. The
     * translation part stays zero.
     */
    public static final void lookAt(float[] position, float[] lookAtPosition,
                                    float[] upVector, float[] outDirectionVector)
    {
        subtractVectors(lookAtPosition, position, axisZ);
        normalize(axisZ);

        // If the forward direction is parallel to upVector, the cross product is zero and
        // normalize leaves it zero.
        crossProduct(axisZ, upVector, axisX);
        normalize(axisX);

        // axisX and axisZ are unit length and perpendicular, so their cross product is already
        // unit length and is not normalized again.
        crossProduct(axisX, axisZ, axisY);

        rotationMatrix[0] = axisX[0];
        rotationMatrix[1] = axisY[0];
        rotationMatrix[2] = -axisZ[0];
        rotationMatrix[3] = 0;

        rotationMatrix[4] = axisX[1];
        rotationMatrix[5] = axisY[1];
        rotationMatrix[6] = -axisZ[1];
        rotationMatrix[7] = 0;

        rotationMatrix[8] = axisX[2];
        rotationMatrix[9] = axisY[2];
        rotationMatrix[10] = -axisZ[2];
        rotationMatrix[11] = 0;

        rotationMatrix[12] = 0;
        rotationMatrix[13] = 0;
        rotationMatrix[14] = 0;
        rotationMatrix[15] = 1;
    }

    /**
     * Aims a node with lookAt, then sets its position. The rotation goes into the node's general
     * matrix and the position into its separate translation component. When forwardOut is not null
     * it receives the normalized forward direction.
     */
    public static final void placeNode(Node node, float[] position, float[] lookAt,
                                       float[] upVec, float[] forwardOut)
    {

        lookAt(position, lookAt, upVec, forwardOut);
        transform.set(rotationMatrix);
        node.setTransform(transform);
        node.setTranslation(position[0], position[1], position[2]);

        if (forwardOut != null)
        {
            forwardOut[0] = axisZ[0];
            forwardOut[1] = axisZ[1];
            forwardOut[2] = axisZ[2];
        }
    }


    public static final void subtractVectors(float[] a, float[] b, float[] r)
    {
        r[0] = a[0] - b[0];
        r[1] = a[1] - b[1];
        r[2] = a[2] - b[2];
    }



    /**
     * Normalizes the first three components in place and returns the original length. A zero
     * vector is left unchanged.
     */
    public static final float normalize(float[] normals)
    {


        float len = (float)Math.sqrt(normals[0] * normals[0] + normals[1] * normals[1] + normals[2] * normals[2]);

        if (len > 0.0f)
        {
            float oneOverLen = 1.0f / len;
            normals[0] *= oneOverLen;
            normals[1] *= oneOverLen;
            normals[2] *= oneOverLen;
        }

        return len;
    }

    public static final void crossProduct(float[] a, float[] b, float[] r)
    {

        // When r is also an input, writing r[0] first would corrupt the values still needed for
        // r[1] and r[2]. For a = r = (1,0,0) and b = (0,1,0), the result (0,0,1) is built in
        // temporaries first.
        if (r == a || r == b)
        {
            float x, y, z;

            x = a[1] * b[2] - a[2] * b[1];
            y = a[2] * b[0] - a[0] * b[2];
            z = a[0] * b[1] - a[1] * b[0];

            r[0] = x;
            r[1] = y;
            r[2] = z;


        }
        else
        {

            r[0] = a[1] * b[2] - a[2] * b[1];
            r[1] = a[2] * b[0] - a[0] * b[2];
            r[2] = a[0] * b[1] - a[1] * b[0];
        }

    }

    /**
     * Normalizes across every component of the array, w included. Vectors of length 0.01 or less
     * are left unchanged.
     */
    public static final void normalizeLength(float[] normals)

    {

        float len;
        int i;


        {

            float sum = 0.0f;

            for (i = 0; i < normals.length; ++i)
            {
                sum += normals[i] * normals[i];
            }

            len = (float)Math.sqrt(sum);
        }


        if (len > 0.01f)
        {
            for (i = 0; i < normals.length; ++i)
            {
                normals[i] /= len;
            }
        }

    }


public static final void setState(int game_state)
    {
        // returning to the main menu restarts its music, except from about and help
        if (game_state == 1 && SantaGameCanvas.state != 7 && SantaGameCanvas.state != 3)
        {
            // The state must be 1 before requestMusic runs, because requestMusic picks the menu
            // track by reading state.
            SantaGameCanvas.state = game_state;
            requestMusic();
        }
        // For every other change, only the state code is set and the music stays as it is.
        SantaGameCanvas.state = game_state;
}
}
