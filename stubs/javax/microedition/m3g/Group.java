package javax.microedition.m3g;

import java.util.Vector;

/**
 * Stand-in for the phone's M3G (JSR 184) Group: an ordered list of child nodes, searched by find.
 */
public class Group extends Node {

    private final Vector children = new Vector();

    public void addChild(Node child) {
        children.addElement(child);
    }

    public void removeChild(Node child) {
        children.removeElement(child);
    }

    public Node getChild(int index) {
        return (Node) children.elementAt(index);
    }

    public int getChildCount() {
        return children.size();
    }

    /** This group or the first node below it, depth first, that has the user ID. */
    public Object3D find(int userID) {
        Object3D found = super.find(userID);
        for (int i = 0; found == null && i < children.size(); i++) {
            found = getChild(i).find(userID);
        }
        return found;
    }
}
