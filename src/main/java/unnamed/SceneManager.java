package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;

/**
 * The game's full-screen canvas: it paints the current screen, hands keys and touches to GameUtil,
 * and runs one frame each time the loop hands it to the event thread.
 */
public final class SceneManager extends javax.microedition.lcdui.Canvas implements Runnable {
    public static SceneManager getInstance() {
        if (instance == null) {
            instance = new SceneManager();
        }
        return instance;
    }

    private SceneManager() {
        setFullScreenMode(true);
        GameUtil.touchState = hasPointerEvents() ? 1 : 0;
        GameUtil.screenWidth = getWidth();
        GameUtil.screenHeight = getHeight();
    }

    /**
     * Makes the screen current and remembers the one before.
     */
    public void show(MenuScreen screen) {
        previous = current;
        current = screen;
        screen.onEnter();
    }

    /**
     * Shows the screen before again; with none before, the MIDlet ends.
     */
    public void back() {
        if (previous == null) {
            GameMidlet.midlet.notifyDestroyed();
            return;
        }
        current = previous;
        previous = null;
        current.onEnter();
    }

    public void startLevel() {
        LevelLoader.load();
        show(scene);
    }

    /**
     * One frame: the current screen's update, then the frame's keys and release are cleared and
     * the screen is repainted.
     */
    public void run() {
        GameUtil.frameTick++;
        current.update();
        GameUtil.key = 0;
        GameUtil.action = 0;
        GameUtil.touchReleased = false;
        repaint();
    }

    protected void paint(Graphics g) {
        if (current != null) {
            current.render(g);
        }
    }

    protected void keyPressed(int keyCode) {
        GameUtil.key = keyCode;
        GameUtil.action = getGameAction(keyCode);
    }

    protected void pointerPressed(int x, int y) {
        GameUtil.touchPressed = true;
        GameUtil.touchHeld = true;
        GameUtil.pressY = y;
        pointerDragged(x, y);
    }

    protected void pointerDragged(int x, int y) {
        GameUtil.pointerX = x;
        GameUtil.touchY = y;
    }

    protected void pointerReleased(int x, int y) {
        GameUtil.touchHeld = false;
        GameUtil.touchReleased = true;
        pointerDragged(x, y);
    }

    public static SceneManager instance;
    /**
     * The level the list's selection names; set by LevelLoader.
     */
    public Scene scene;
    public long enterTime;
    public MenuScreen current;
    private MenuScreen previous;
}
