/*
 * Plays one of three preloaded MIDI tracks and switches between them on a background polling
 * thread instead of on the caller's thread. Callers post a track with requestTrack or
 * requestCurrentTrack, which store it in pendingTrack and raise a volatile flag. The thread from
 * startMusicThread checks that flag every 50 ms, stops the current player and starts the pending
 * one. Requests take effect only once that thread is running. musicEnabled gates requests but not
 * stopping, and shutdown ends the loop and closes the three players.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class Music {

    public static Music levelOneMusic = new Music("/music/level1.mid", -1);
    public static Music levelTwoMusic = new Music("/music/level2.mid", -1);
    public static Music levelThreeMusic = new Music("/music/level3.mid", -1);

    public static boolean musicEnabled = true;

    public static Music currentTrack = null;
    public static volatile Music pendingTrack = null;
    private static volatile boolean trackRequested = false;

    public static boolean running = true;

    private Player player;

    /**
     * Builds a MIDI player from a classpath resource, where a loop count of -1 repeats
     * indefinitely. Exceptions are only printed, so player stays null when it could not be
     * created.
     */
    public Music(String resourcePath, int loops) {
        try {
            InputStream is;

            is = getClass().getResourceAsStream(resourcePath);

            System.out.println("creating player from: " + resourcePath);

            player = Manager.createPlayer(is, "audio/midi");

            player.setLoopCount(loops);
            player.prefetch();
            player.realize();

        } catch (MediaException me) {
            System.out.println("Exception = " + me.getMessage());
        } catch (Exception m) {
            System.out.println("e = " + m);
        }
    }

    /**
     * Re-posts the current track when its player is not in the STARTED state, for example after
     * stopPlayback, so the polling thread starts it again.
     */
    public static final void requestCurrentTrack() {
        if(!musicEnabled) return;
        try {
            if(currentTrack != null && currentTrack.player.getState() != Player.STARTED) {
                pendingTrack = currentTrack;
                trackRequested = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final void requestTrack(Music track) {
        if(!musicEnabled) return;
        // A request for the track that is already playing is dropped, so that track is not stopped
        // and restarted.
        if(track == currentTrack && currentTrack.player != null && currentTrack.player.getState() == Player.STARTED) return;

        try {
            // pendingTrack is written before the flag, so once the thread sees the flag the track
            // is already in place.
            pendingTrack = track; // Set Track
            trackRequested = true; // Inform the polling thread
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing the flag also discards any request the thread has not yet picked up.
     */
    public static final void stopPlayback() {
        try {
            if (currentTrack != null) currentTrack.player.stop();
            trackRequested = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final void startMusicThread() {
        Thread musicThread = new Thread(new Runnable() {
            public final void run() {
                while(running) {
                    if(isTrackRequested()) { // Check track status
                        // Takes the request before reading it, so one posted meanwhile stays for
                        // the next pass. Stops the old track, then switches to the pending one and
                        // starts it; a null pending track just stops playback.
                        setTrackRequested(false);
                        stopPlayback();
                        currentTrack = pendingTrack;
                        try {
                            if(currentTrack != null) getPlayer(currentTrack).start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        Thread.sleep(50); // 1/20th second
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Minimum priority lets the 50 ms poll yield to other threads.
        musicThread.setPriority(Thread.MIN_PRIORITY);
        musicThread.start();
    }

    /**
     * Stops playback first, then clears running so the thread leaves its loop within about one
     * sleep. The static tracks' players are closed and cannot be started again afterwards.
     */
    public static final void shutdown() {
        stopPlayback();
        running = false;
        pendingTrack = null;
        currentTrack = null;
        closePlayer(levelOneMusic);
        closePlayer(levelTwoMusic);
        closePlayer(levelThreeMusic);
        System.gc();
    }

    private static void closePlayer(final Music musicPlayer) {
        if(musicPlayer.player != null) musicPlayer.player.close();
    }

    static final boolean isTrackRequested() {
        return trackRequested;
    }

    static final Player getPlayer(Music track) {
        return track.player;
    }

    /**
     * Returns the value just stored, as the assignment expression does.
     */
    static final boolean setTrackRequested(boolean trackRequested) {
        return Music.trackRequested = trackRequested;
    }
}
