package javax.microedition.m3g;

/**
 * Stand-in for the phone's M3G (JSR 184) Object3D: no registry serves M3G, so this keeps the user
 * ID that find looks up and draws nothing.
 */
public abstract class Object3D {

    /** Set by Loader from the file. */
    int userID;

    /**
     * The stand-in holds no animation tracks, so nothing changes; like M3G with no tracks, the
     * result stays valid for ever.
     */
    public int animate(int time) {
        return Integer.MAX_VALUE;
    }

    public Object3D find(int userID) {
        return this.userID == userID ? this : null;
    }
}
