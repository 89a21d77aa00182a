package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A screen of the game: its buttons in the bottom bar and its keys, run once a frame.
 */
public abstract class MenuScreen {
    public static final int ROW_HEIGHT = 20;

    public Button playButton;
    public Button optionsButton;
    public Button backButton;
    public int rowIndex;
    /**
     * Hides the list's cursor while set.
     */
    public boolean cursorHidden;
    public int scale = Math.max(1, GameUtil.screenWidth / 176);
    public int borderWidth = 2;
    public int textHeight = GameFont.FONT.getHeight();
    /**
     * The header's place above the panel.
     */
    public int offsetY = textHeight + 4;

    public void onEnter() {
    }

    /**
     * A tapped button or its key calls onKey with the button's id, fire calls onKey(0), then the
     * list scrolls.
     */
    public void update() {
        Button[] buttons = buttons();
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i] != null && buttons[i].isPressed()) {
                GameUtil.touchPressed = false;
                onKey(buttons[i].id, -1);
            }
        }
        if (GameUtil.keyPressed(5)) {
            onKey(0, -1);
        }
        GameUtil.touchPressed = false;
        updateScroll();
    }

    /**
     * Draws the buttons in screen coordinates, whatever translation and clip g was left with.
     */
    public void render(Graphics g) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
        Button[] buttons = buttons();
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i] != null) {
                buttons[i].draw(g);
            }
        }
    }

    private Button[] buttons() {
        return new Button[] { playButton, optionsButton, backButton };
    }

    public abstract void onKey(int key, int arg);

    public abstract void updateScroll();
}
