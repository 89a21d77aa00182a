/*
 * Starts the game once in MicroEmulator's headless host and drives it as a player would, by
 * feeding key and pointer events through the emulator's display and waiting on GameUtil.frameTick
 * for frames to pass. Every test works on the same running MIDlet and its singletons, so freshList
 * rebuilds the level list before a test leans on its state. Private scroll and position fields of
 * LevelSelectScreen are read by reflection. Changes to the list go through callSerially, as frames
 * do, so they never run beside one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

import main.GameMidlet;

/**
 * Runs the game in MicroEmulator's headless host and plays it through keys and touches.
 */
public class GameTest {
    private static DisplayAccess display;
    private static MenuScreen startScreen;

    /**
     * Runs once for the whole class; each test then shares the one game started here.
     */
    @BeforeClass
    public static void start() throws Exception {
        // The emulator runs on its own thread so that this method can poll for the game to come
        // up.
        new Thread(new Runnable() {
            public void run() {
                org.microemu.app.Headless.main(new String[] { "--appclassloader", "system", "main.GameMidlet" });
            }
        }).start();
        // Polls up to 400 times 50 ms, 20 s, for startApp to build the canvas and show its first
        // screen, then goes on either way.
        for (int i = 0; i < 400 && (SceneManager.instance == null || SceneManager.instance.current == null); i++) {
            Thread.sleep(50);
        }
        // Gives the tests the emulator's hooks for injecting key and pointer events.
        display = MIDletBridge.getMIDletAccess(GameMidlet.midlet).getDisplayAccess();
        // Lets a few frames run so that startScreen is read after the first update.
        frames(3);
        startScreen = SceneManager.getInstance().current;
    }

    /**
     * Counts n frames from the tick at entry; at 40 ms a frame, n = 30 takes about 1.2 s.
     */
    private static void frames(int n) throws InterruptedException {
        int end = GameUtil.frameTick + n;
        long deadline = System.currentTimeMillis() + 5000;
        while (GameUtil.frameTick < end) {
            // A stopped frame loop fails the test after 5 s instead of hanging it.
            assertTrue("the game stopped", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
        }
    }

    /** Runs r on the event thread, as the game's own frames run. */
    private static void onEventThread(final Runnable r) throws InterruptedException {
        // A one-element array lets the inner class report back through a final local.
        final boolean[] done = { false };
        Display.getDisplay(GameMidlet.midlet).callSerially(new Runnable() {
            public void run() {
                r.run();
                done[0] = true;
            }
        });
        // Waits until r has run, so the caller sees its effects; this wait has no time limit.
        while (!done[0]) {
            Thread.sleep(10);
        }
    }

    /** A new list, loaded and shown the way GameMidlet does it. */
    private static LevelSelectScreen freshList() throws InterruptedException {
        onEventThread(new Runnable() {
            public void run() {
                // Clearing the singleton makes getInstance build a new list; onKey(1, -1) then
                // loads it the way startApp does.
                LevelSelectScreen.instance = null;
                LevelSelectScreen.getInstance().onKey(1, -1);
                SceneManager.getInstance().show(LevelSelectScreen.getInstance());
            }
        });
        return LevelSelectScreen.getInstance();
    }

    /**
     * Reads a private int of the current list by reflection; a wrong name throws
     * NoSuchFieldException.
     */
    private static int field(String name) throws Exception {
        Field f = LevelSelectScreen.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.getInt(LevelSelectScreen.getInstance());
    }

    /**
     * Two frames let the screen's update see the key before SceneManager.run clears it.
     */
    private static void key(int code) throws InterruptedException {
        display.keyPressed(code);
        display.keyReleased(code);
        frames(2);
    }

    /**
     * The row's middle on screen: list top plus row times 20 plus 10, less the scroll; row 2 with
     * listY 40 and scrollY 0 gives 90.
     */
    private static int rowY(int row) throws Exception {
        frames(30);
        return field("listY") + row * MenuScreen.ROW_HEIGHT + 10 - field("scrollY");
    }

    /**
     * Taps 40 px in from the panel's left edge.
     */
    private static void tapRow(int row) throws Exception {
        int y = rowY(row);
        display.pointerPressed(Canvas.getInstance().x + 40, y);
        display.pointerReleased(Canvas.getInstance().x + 40, y);
        frames(2);
    }

    /**
     * Level set 0's names; in each world row 0 is its title and the rows after it its levels.
     */
    private static String[][] worlds() {
        return GameMidlet.levelNames[0];
    }

    @Test
    public void startShowsTheListLoadedFromTheBundledFile() {
        assertSame(SceneManager.getInstance(), display.getCurrent());
        assertTrue(startScreen instanceof LevelSelectScreen);
        assertEquals(8, worlds().length);
        // Non-null here means a level was already loaded during start.
        assertNotNull(SceneManager.getInstance().scene.getTitle());
    }

    @Test
    public void loadingFillsTheTablesAndReportsAnUnreadableList() throws Exception {
        // Titles are compared with the trailing \r they are stored with.
        assertEquals("Meadow\r", worlds()[0][0]);
        assertEquals("Green Gate", worlds()[0][1]);
        assertEquals("Old Bridge", worlds()[0][3]);
        // Values and numbers sit one index lower than names: level row 1 is values[0].
        assertEquals("easy", GameMidlet.levelValues[0][0][0]);
        assertEquals(180, GameMidlet.levelNumbers[0][0][2]);
        assertEquals(4, worlds()[2].length);

        final LevelSelectScreen list = freshList();
        // A missing first entry is passed over and the second loads, leaving scanIndex at 1 with
        // no error shown.
        GameMidlet.rawLevels[0] = new String[] { "missing.txt", "levels.txt" };
        onEventThread(new Runnable() {
            public void run() {
                list.onKey(1, -1);
            }
        });
        assertEquals(1, field("scanIndex"));
        assertTrue(!GameUtil.error);

        // With no readable entry the status shows MSG_LOAD_FAILED as an error.
        GameMidlet.rawLevels[0] = new String[] { "missing.txt" };
        onEventThread(new Runnable() {
            public void run() {
                list.onKey(1, -1);
            }
        });
        // Restored before the asserts, so a failing one doesn't leave later tests with a missing
        // list.
        GameMidlet.rawLevels[0] = new String[] { "levels.txt" };
        assertTrue(GameUtil.error);
        assertEquals(Strings.MSG_LOAD_FAILED, GameUtil.status);
        assertEquals(0, field("scanIndex"));
    }

    @Test
    public void keysMoveOpenStartAndGoBack() throws Exception {
        LevelSelectScreen list = freshList();
        // Up from the first world wraps to the last, index 7 of 8.
        key(javax.microedition.lcdui.Canvas.KEY_NUM2);
        assertEquals(7, list.selectedIndex);
        frames(30);
        assertTrue("the list scrolls to the last world", field("scrollY") > 0);
        key(-2); // DOWN
        // Down from the last world wraps back to 0.
        assertEquals(0, list.selectedIndex);
        key(javax.microedition.lcdui.Canvas.KEY_NUM8);
        assertEquals(1, list.selectedIndex);

        key(-5); // SELECT opens the world at one of its levels
        // Which level SELECT lands on isn't fixed, so only its range within world 1 is checked.
        int row = list.rowIndex;
        assertTrue(row >= 1 && row < worlds()[1].length);
        // A second SELECT starts that level under the same names entry.
        key(-5);
        assertTrue(SceneManager.getInstance().current instanceof Scene);
        assertEquals(worlds()[1][row], SceneManager.getInstance().scene.getTitle());

        key(-7); // Back
        // show kept the list as previous, so Back returns to this same instance.
        assertSame(list, SceneManager.getInstance().current);
    }

    @Test
    public void tapsOpenCloseAndStartAndADragScrolls() throws Exception {
        LevelSelectScreen list = freshList();
        tapRow(2);
        assertEquals(2, list.selectedIndex);
        while (list.rowIndex > 1) {
            key(javax.microedition.lcdui.Canvas.KEY_NUM2);
        }
        tapRow(2); // the open world's title closes it
        assertEquals(2, list.selectedIndex);
        tapRow(3);
        assertEquals(3, list.selectedIndex);
        tapRow(4); // Desert's first level
        assertTrue(SceneManager.getInstance().current instanceof Scene);
        assertEquals("Dunes", SceneManager.getInstance().scene.getTitle());

        list = freshList();
        tapRow(0); // Meadow opens; the drag below starts on Forest, past its levels
        int y = rowY(4);
        display.pointerPressed(Canvas.getInstance().x + 40, y);
        // Three 20 px steps up, two frames apart, 60 px in all.
        for (int i = 1; i <= 3; i++) {
            frames(2);
            display.pointerDragged(Canvas.getInstance().x + 40, y - 20 * i);
        }
        frames(2);
        display.pointerReleased(Canvas.getInstance().x + 40, y - 60);
        frames(30);
        assertTrue(field("scrollY") > 0);
        key(-5); // the drag ended off Meadow's levels, so fire closes it
        assertSame(list, SceneManager.getInstance().current);

        // A flick down carries the open list past its top; a tap in the gap above the first world
        // changes nothing.
        list = freshList();
        // Two ups from world 0 wrap to 7, then 6, the world checked at the end.
        key(javax.microedition.lcdui.Canvas.KEY_NUM2);
        key(javax.microedition.lcdui.Canvas.KEY_NUM2);
        key(-5); // Volcano opens
        while (list.rowIndex > 1) {
            key(javax.microedition.lcdui.Canvas.KEY_NUM2);
        }
        final int x = Canvas.getInstance().x + 40;
        final int top = field("listY");
        final boolean[] tapped = { false };
        // The flick hangs on frame timing, so it is tried up to five times.
        for (int tries = 0; tries < 5 && !tapped[0]; tries++) {
            if (list.rowIndex == 0) { // a drag ended off Volcano's levels
                key(javax.microedition.lcdui.Canvas.KEY_NUM8);
            }
            frames(30);
            while (GameUtil.frameTick % 3 != 2) { // so that the next frame samples the press
                frames(1);
            }
            // Pressed 5 px below the list top, then dragged 92 px down over three frames.
            display.pointerPressed(x, top + 5);
            frames(1);
            display.pointerDragged(x, top + 50);
            frames(1);
            display.pointerDragged(x, top + 80);
            frames(1);
            display.pointerReleased(x, top + 97);
            // For up to 15 frames, waits until the list has overshot its top by a full row, 20 px.
            for (int i = 0; i < 15 && !tapped[0]; i++) {
                onEventThread(new Runnable() {
                    public void run() {
                        try {
                            if (field("scrollOffset") <= -MenuScreen.ROW_HEIGHT) {
                                // Calling the canvas's pointer methods on the event thread puts
                                // press and release between two frames, at listY, above the first
                                // world.
                                SceneManager.getInstance().pointerPressed(x, top);
                                SceneManager.getInstance().pointerReleased(x, top);
                                tapped[0] = true;
                            }
                        } catch (Exception e) {
                            // Reflection's checked exceptions are rethrown unchecked, since run
                            // can't declare them.
                            throw new RuntimeException(e.toString());
                        }
                    }
                });
                frames(1);
            }
        }
        assertTrue(tapped[0]);
        frames(2);
        // The selection is still 6, where the two up keys left it.
        assertEquals(6, list.selectedIndex);
    }

    @Test
    public void versionCheckDoesNotPassHere() {
        // checkVersion is expected to throw; reaching fail means it returned.
        try {
            VersionChecker.checkVersion();
            fail("the check passed");
        } catch (RuntimeException expected) {
            // the undecoded address is no URL
        }
    }
}
