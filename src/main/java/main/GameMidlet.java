package main;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.LevelSelectScreen;
import unnamed.SceneManager;
import unnamed.VersionChecker;

/**
 * The start: shows the level list on the game's canvas and runs the frame loop, which hands each
 * frame to the event thread so that it never runs beside a key or touch event.
 */
public class GameMidlet extends MIDlet implements Runnable {
    public static GameMidlet midlet;
    /**
     * For each level set, the resource entries to try in order.
     */
    public static String[][] rawLevels = { { "levels.txt" } };
    public static String[][][] levelNames = new String[rawLevels.length][][];
    public static String[][][] levelValues = new String[rawLevels.length][][];
    public static int[][][] levelNumbers = new int[rawLevels.length][][];
    /**
     * 0 makes the options button.
     */
    public static int optionsDisabled = 0;

    private Thread loop;

    /**
     * The entry's text, read as UTF-8 from the jar; null when it can't be read.
     */
    public static String readEntry(String name) {
        InputStream in = GameMidlet.class.getResourceAsStream("/" + name);
        if (in == null) {
            return null;
        }
        try {
            InputStreamReader reader = new InputStreamReader(in, "UTF-8");
            StringBuffer buffer = new StringBuffer();
            int c;
            while ((c = reader.read()) != -1) {
                buffer.append((char) c);
            }
            reader.close();
            return buffer.toString();
        } catch (IOException e) {
            return null;
        }
    }

    protected void startApp() {
        if (midlet == null) {
            midlet = this;
            Display.getDisplay(this).setCurrent(SceneManager.getInstance());
            LevelSelectScreen.getInstance().onKey(1, -1);
            SceneManager.getInstance().show(LevelSelectScreen.getInstance());
            VersionChecker.getInstance().startCheck();
        }
        loop = new Thread(this);
        loop.start();
    }

    protected void pauseApp() {
        loop = null;
    }

    protected void destroyApp(boolean unconditional) {
        loop = null;
    }

    /**
     * 25 frames a second, each run by SceneManager on the event thread.
     */
    public void run() {
        while (loop == Thread.currentThread()) {
            Display.getDisplay(this).callSerially(SceneManager.getInstance());
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
