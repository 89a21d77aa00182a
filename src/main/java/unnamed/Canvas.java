package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The framed panel the level list is drawn in, with its title band on top (not lcdui's Canvas).
 */
public final class Canvas {
    public static Canvas getInstance() {
        if (instance == null) {
            instance = new Canvas();
        }
        return instance;
    }

    /**
     * The title band's height.
     */
    public static int padding = GameFont.FONT.getHeight() + 4;
    public static ImageStrip icons;

    static {
        ResourceLoader.selectGroup(Strings.GROUP_LEVELS);
        icons = new ImageStrip(ResourceLoader.loadImage("icons"));
        ResourceLoader.clear();
    }

    /**
     * Sets the panel's title and size and places it on screen; anchor 1 centres it across.
     */
    public void layout(String title, int width, int height, int anchor) {
        this.title = title;
        this.width = width;
        this.height = height;
        x = anchor == Graphics.HCENTER ? (GameUtil.screenWidth - width) / 2 : 0;
        y = (GameUtil.screenHeight - height) / 2;
    }

    public void paint(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(x, y, width, height);
        g.setColor(0xa0a0a0);
        g.drawRect(x, y, width - 1, height - 1);
        g.drawLine(x, y + padding, x + width - 1, y + padding);
        GameUtil.hudFont.drawText(g, title, x + width / 2, y + 2, 2);
    }

    private static Canvas instance;
    public int x;
    public int y;
    public int width;
    public int height;
    private String title;
}
