package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Stand-in for the level play, which this code does not hold: it shows the level's name, value,
 * number and the seconds since it started, and Back returns to the list.
 */
public final class Scene extends MenuScreen {
    private final String name;
    private final String value;
    private final int number;

    public Scene(String name, String value, int number) {
        this.name = name;
        this.value = value;
        this.number = number;
        backButton = new Button(Strings.LABEL_BACK, 2);
    }

    public String getTitle() {
        return name;
    }

    public void onKey(int key, int arg) {
        if (key == 2) {
            SceneManager.getInstance().back();
        }
    }

    public void updateScroll() {
    }

    public void render(Graphics g) {
        GameUtil.background.drawBack(g);
        int x = GameUtil.screenWidth / 2;
        int y = GameUtil.screenHeight / 4;
        GameUtil.hudFont.drawText(g, name, x, y, 2);
        GameUtil.text.draw(g, value, x, y + 2 * textHeight, 2);
        GameUtil.text.draw(g, String.valueOf(number), x, y + 3 * textHeight, 2);
        GameUtil.text.draw(g, (System.currentTimeMillis() - SceneManager.getInstance().enterTime) / 1000 + " s", x, y + 4 * textHeight, 2);
        super.render(g);
    }
}
