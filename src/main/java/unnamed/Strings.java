package unnamed;

/**
 * The words the screens show, and the level list's resource group.
 */
public final class Strings {
    public static String GROUP_LEVELS = "levels";
    public static String MSG_START = "Starting level";
    public static String MSG_LOADING = "Loading levels";
    public static String MSG_LOAD_FAILED = "Levels could not be loaded";
    public static String LABEL_PLAY = "Play";
    public static String LABEL_OPTIONS = "Reload";
    public static String LABEL_BACK = "Back";
    public static String LABEL_TITLE = "Levels";
    public static String LABEL_HEADER = "Next";
}
