package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The backdrop behind the list: a plain fill and a light strip that drifts down a pixel a frame.
 */
public final class Background {
    private int stripY;

    public void update() {
        stripY = (stripY + 1) % GameUtil.screenHeight;
    }

    public void drawBack(Graphics g) {
        g.setColor(0x102040);
        g.fillRect(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
    }

    public void drawFront(Graphics g) {
        g.setColor(0x203860);
        g.fillRect(0, stripY, GameUtil.screenWidth, 16);
    }
}
