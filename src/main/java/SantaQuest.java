import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * MIDlet entry point; the game thread paints by state and advances the game until exitRequested
 * is set.
 */
public class SantaQuest extends MIDlet implements Runnable {
  // Main state object responsible for the M3G game logic
   private SantaGameCanvas game;
  
   // Main LCDUI display
   private Display display;
   
   // Is the application started?
   private boolean started = false;
   
   // Is the application paused?
   private boolean paused = false;

   // Main game loop thread
   private Thread gameThread;
   public static int frameCount;

   // Constructs the game
   public SantaQuest() {
      display = Display.getDisplay(this);

       // Touching Music here builds and prefetches its three level players and starts the polling
       // thread before the canvas exists.
       Music.startMusicThread();

      game = new SantaGameCanvas();
      gameThread = new Thread(this);            
   }

   /**
    * Applications starts/restarts.
    */   
   public final void startApp() {
      display.setCurrent(game);
      // startApp runs on every start and resume, and a Thread can be started only once.
      if (!started) {
         gameThread.start();
         started = true;
      }
   }

   /**
    * Application pauses.
    */   
   public final void pauseApp() {
   }

   /**
    * Application destroy
    */
   public final void destroyApp(boolean unconditional) {
      // Setting this flag also makes the game loop exit if it is still running; the loop then
      // calls destroyApp itself after its last frame, so the release below runs once, on it.
      SantaGameCanvas.exitRequested = true;
      if (gameThread.isAlive() && Thread.currentThread() != gameThread) return;
       SceneResources.releaseResources();
       Music.shutdown();
       notifyDestroyed();
   }
   
   // Main game loop
   public final void run() {
      SceneResources.initScene();
      
      while (!SantaGameCanvas.exitRequested) {
    	  if (!paused) {
	    	  switch(SantaGameCanvas.state) {
		  		case 1: game.paintMainMenu(); break;
		  		case 2: game.paintPlaying(); break;
		  		case 3: game.paintTextPage(true); break;
		  		case 4: game.paintLanguageMenu(); break;
		  		case 5: game.paintSoundMenu(); break;
		  		case 8: game.paintGreeting(); break;
		  		case 7: game.paintTextPage(false); break;
		  		case 100: game.paintPauseMenu(); break;
		  		// Screen size changed: recompute sizes and projection, then go to state 4.
		  		case 999:
		  		   game.updateSize();
		  		   SceneResources.updateProjection();
		  		   SantaGameCanvas.setState(4);
		  		   break;
		  	}
    	  }
    	  

         // The short sleep gives the music thread and input handling time between passes.
         try { Thread.sleep(10); }
         catch (InterruptedException ie) {
            System.out.println("Crash while sleeping..");
         }
         // While playing, game logic advances two steps per pass.
         if (SantaGameCanvas.state == 2) { 
            game.updateFrame();
            game.updateFrame();
         }
         frameCount++;
      }
      destroyApp(true);
   }
}
