package unnamed;

import main.GameMidlet;

/**
 * Makes the Scene for the level that the list's selection names.
 */
public final class LevelLoader {
    /**
     * World selectedIndex, its level rowIndex, or its first level while rowIndex is 0 (the title).
     */
    public static void load() {
        LevelSelectScreen list = LevelSelectScreen.getInstance();
        int set = GameState.getInstance().values[4];
        int row = list.rowIndex > 0 ? list.rowIndex : 1;
        SceneManager.getInstance().scene = new Scene(
                GameMidlet.levelNames[set][list.selectedIndex][row],
                GameMidlet.levelValues[set][list.selectedIndex][row - 1],
                GameMidlet.levelNumbers[set][list.selectedIndex][row - 1]);
    }
}
