package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A labelled button in the bottom bar, in the slot its id names: 0 left, 1 middle, 2 right. The
 * left soft key, the star key and the right soft key press them.
 */
public final class Button {
    private static final int[] KEYS = { -6, javax.microedition.lcdui.Canvas.KEY_STAR, -7 };
    private static final int HEIGHT = GameFont.FONT.getHeight() + 4;

    public final String label;
    public final int id;

    public Button(String label, int id) {
        this.label = label;
        this.id = id;
    }

    public boolean isPressed() {
        int width = GameUtil.screenWidth / 3;
        return GameUtil.key == KEYS[id]
                || GameUtil.touchPressed && GameUtil.inside(id * width, GameUtil.screenHeight - HEIGHT, width, HEIGHT);
    }

    public void draw(Graphics g) {
        int width = GameUtil.screenWidth / 3;
        g.setColor(0x404858);
        g.fillRect(id * width + 1, GameUtil.screenHeight - HEIGHT, width - 2, HEIGHT);
        GameUtil.text.draw(g, label, id * width + width / 2, GameUtil.screenHeight - HEIGHT + 2, 2);
    }
}
