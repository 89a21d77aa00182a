package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image cut into square frames side by side, each as high as the image.
 */
public final class ImageStrip {
    private final Image image;

    public ImageStrip(Image image) {
        this.image = image;
    }

    public void draw(int frame, int x, int y, int transform, int anchor, Graphics g) {
        int size = image.getHeight();
        g.drawRegion(image, frame * size, 0, size, size, transform, x, y, anchor);
    }
}
