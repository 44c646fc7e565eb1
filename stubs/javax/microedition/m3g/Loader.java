package javax.microedition.m3g;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Stand-in for the phone's M3G (JSR 184) Loader. It reads a resource in the M3G file format (file
 * identifier, then sections of objects, each with its type and length) and builds the World and
 * Group objects it holds, with their user IDs and children. Every other object type is skipped by
 * its length and stands as a null reference, so groups keep only their child groups.
 */
public class Loader {

    private static final byte[] IDENTIFIER = {
        (byte) 0xAB, 'J', 'S', 'R', '1', '8', '4', (byte) 0xBB, '\r', '\n', 0x1A, '\n'
    };
    private static final int GROUP = 9;
    private static final int WORLD = 22;

    private byte[] data;
    private int offset;

    /** The objects by file index: 0 is the null reference and 1 the header object. */
    private final Vector objects = new Vector();
    /** Loaded objects that no other object refers to, in file order. */
    private final Vector roots = new Vector();

    /** Loads the named resource and returns its root objects. */
    public static Object3D[] load(String name) throws IOException {
        InputStream stream = Loader.class.getResourceAsStream(name);
        if (stream == null) {
            throw new IOException("No such resource: " + name);
        }
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = stream.read(buffer)) != -1; ) {
            file.write(buffer, 0, n);
        }
        stream.close();

        Loader loader = new Loader();
        loader.readFile(file.toByteArray());
        Object3D[] result = new Object3D[loader.roots.size()];
        loader.roots.copyInto(result);
        return result;
    }

    private void readFile(byte[] file) throws IOException {
        for (int i = 0; i < IDENTIFIER.length; i++) {
            if (file.length <= i || file[i] != IDENTIFIER[i]) {
                throw new IOException("Not an M3G file");
            }
        }
        objects.addElement(null);
        int section = IDENTIFIER.length;
        while (section < file.length) {
            // Section: compression scheme, total length, uncompressed length, objects, checksum.
            data = file;
            offset = section;
            int compression = readByte();
            int totalLength = readInt();
            int uncompressedLength = readInt();
            byte[] sectionObjects = new byte[totalLength - 13];
            System.arraycopy(file, offset, sectionObjects, 0, sectionObjects.length);
            if (compression == 1) {
                sectionObjects = inflate(sectionObjects, uncompressedLength);
            } else if (compression != 0) {
                throw new IOException("Unknown compression scheme " + compression);
            }
            readObjects(sectionObjects);
            section += totalLength;
        }
    }

    private static byte[] inflate(byte[] compressed, int length) throws IOException {
        Inflater inflater = new Inflater();
        inflater.setInput(compressed);
        byte[] result = new byte[length];
        try {
            inflater.inflate(result);
        } catch (DataFormatException e) {
            throw new IOException(e.getMessage());
        } finally {
            inflater.end();
        }
        return result;
    }

    private void readObjects(byte[] section) {
        data = section;
        offset = 0;
        while (offset < data.length) {
            int type = readByte();
            int length = readInt();
            int end = offset + length;
            Object3D object = null;
            if (type == GROUP || type == WORLD) {
                object = readGroup(type == WORLD ? new World() : new Group());
                roots.addElement(object);
            }
            objects.addElement(object);
            offset = end;
        }
    }

    private Group readGroup(Group group) {
        // Object3D: user ID, animation tracks, user parameters.
        group.userID = readInt();
        skip(4 * readInt());
        for (int count = readInt(); count > 0; count--) {
            readInt();
            skip(readInt());
        }
        // Transformable: component transform (translation, scale, orientation angle and axis),
        // then general matrix.
        if (readByte() != 0) {
            offset += 40;
        }
        if (readByte() != 0) {
            offset += 64;
        }
        // Node: rendering and picking enable, alpha factor, scope, then the optional alignment.
        offset += 7;
        if (readByte() != 0) {
            offset += 10;
        }
        for (int count = readInt(); count > 0; count--) {
            Object3D child = (Object3D) objects.elementAt(readInt());
            if (child != null) {
                group.addChild((Node) child);
                roots.removeElement(child);
            }
        }
        // A World's active camera and background follow; both are types the stand-in skips.
        return group;
    }

    /** A call, so that a length read from the data moves the offset only after it is read. */
    private void skip(int count) {
        offset += count;
    }

    private int readByte() {
        return data[offset++] & 0xFF;
    }

    /** A little-endian 32-bit integer. */
    private int readInt() {
        return readByte() | (readByte() << 8) | (readByte() << 16) | (readByte() << 24);
    }
}
