package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Loads a group's images from the jar, as /group/name.png.
 */
public final class ResourceLoader {
    private static String group;

    public static void selectGroup(String name) {
        group = name;
    }

    /**
     * null when the image can't be read.
     */
    public static Image loadImage(String name) {
        try {
            return Image.createImage("/" + group + "/" + name + ".png");
        } catch (IOException e) {
            return null;
        }
    }

    public static void clear() {
        group = null;
    }
}
