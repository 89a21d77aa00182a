package unnamed;

/**
 * The game's shared values; values[4] picks the level set.
 */
public final class GameState {
    public static GameState getInstance() {
        if (instance == null) {
            instance = new GameState();
        }
        return instance;
    }

    private static GameState instance;
    public int[] values = new int[5];
}
