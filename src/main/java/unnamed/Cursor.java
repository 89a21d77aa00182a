package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The highlight behind the selected row.
 */
public final class Cursor {
    public void draw(Graphics g, int x, int y, int w, int h) {
        g.setColor(0x3070c0);
        g.fillRect(x, y, w, h);
    }
}
