package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * What every screen shares: fonts, backdrop, cursor, the screen's size, the touch and key state
 * of the current frame, and the status line.
 */
public final class GameUtil {
    public static final GameFont text = new GameFont(0xffffff);
    public static final GameFont hudFont = new GameFont(0xffe080);
    public static final Background background = new Background();
    public static final Cursor cursor = new Cursor();

    /**
     * Above 0 on a touch screen.
     */
    public static int touchState;
    public static int screenWidth;
    public static int screenHeight;
    public static int frameTick;

    /**
     * Set on press; the screen that takes the press clears it.
     */
    public static boolean touchPressed;
    public static boolean touchHeld;
    /**
     * True in the frame after the release.
     */
    public static boolean touchReleased;
    public static int pointerX;
    public static int touchY;
    static int pressY;

    /**
     * The key pressed since the last frame, and its game action.
     */
    static int key;
    static int action;

    static String status = "";
    static boolean error;

    /**
     * The drag distance since the press: press y minus current y.
     */
    public static int getDragDistance() {
        return pressY - touchY;
    }

    public static boolean inside(int x, int y, int w, int h) {
        return pointerX >= x && pointerX < x + w && touchY >= y && touchY < y + h;
    }

    /**
     * Keypad digit k, with UP for 2, DOWN for 8 and FIRE (SELECT) for 5.
     */
    public static boolean keyPressed(int k) {
        int gameAction = k == 2 ? javax.microedition.lcdui.Canvas.UP
                : k == 8 ? javax.microedition.lcdui.Canvas.DOWN
                : k == 5 ? javax.microedition.lcdui.Canvas.FIRE : -1;
        return key == javax.microedition.lcdui.Canvas.KEY_NUM0 + k || action == gameAction;
    }

    public static void showStatus(String msg) {
        status = msg;
        error = false;
    }

    public static void reportError(String msg) {
        status = msg;
        error = true;
    }

    public static void showMessage(String msg) {
        showStatus(msg);
    }

    public static void drawHud(Graphics g) {
        g.setFont(GameFont.FONT);
        g.setColor(error ? 0xff4040 : 0xc0c0c0);
        g.drawString(status, 2, 2, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Redraws the screen now.
     */
    public static void refresh() {
        SceneManager.getInstance().repaint();
        SceneManager.getInstance().serviceRepaints();
    }
}
