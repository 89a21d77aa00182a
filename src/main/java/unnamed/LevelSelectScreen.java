/*
 * Shows a scrolling list with one row per world of the current set, chosen by GameState values[4].
 * When a world is expanded, one row per level entry appears below its title. Keys and touch move
 * the highlight: update turns drags, taps and flings into selection and scroll changes,
 * updateScroll eases the drawn position scrollY toward the target scrollOffset, and render draws
 * the list shifted by scrollY inside the panel laid out by resetScroll. Action 0 expands a world
 * or starts the highlighted entry, action 1 reads and parses a raw level file into the GameMidlet
 * name, value and number tables, and action 2 goes back. resetScroll has to run after expanded or
 * those tables change, because maxScroll is derived from them.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import main.GameMidlet;

public final class LevelSelectScreen extends MenuScreen {
    /**
     * Creates the screen on the first call and returns that instance afterward; the scroll fields
     * are static, so any instance shares them.
     */
    public static LevelSelectScreen getInstance() {
        if (instance == null) {
            instance = new LevelSelectScreen();
        }
        return instance;
    }

    public final void onEnter() {
        super.onEnter();
        resetScroll();
        // The next load request starts scanning from the first raw entry again.
        scanIndex = 0;
        if (playButton == null) {
            createButtons();
        }
        // resetScroll zeroed the scroll, so this sets the target back onto the current selection.
        clampScroll();
    }

    public LevelSelectScreen() {
        ResourceLoader.selectGroup(Strings.GROUP_LEVELS);
        // The group is selected before loading and cleared after it; this image marks each level
        // entry in render.
        cursorImage = ResourceLoader.loadImage("tp");
        ResourceLoader.clear();

        createButtons();
        RandomUtil.reset();
    }

    public final void onKey(int key, int arg) {
        switch (key) {
            case 0:
                // rowIndex 0 is the world title, so only an entry row starts a level.
                if (expanded && rowIndex > 0) {
                    GameUtil.showStatus(Strings.MSG_START);
                    // The start time is stored on the scene manager before startLevel runs.
                    SceneManager.getInstance().enterTime = System.currentTimeMillis();
                    SceneManager.getInstance().startLevel();
                    return;
                }

                if (!expanded) {
                    // expanded is set before resetScroll so that maxScroll includes the entry
                    // rows.
                    expanded = true;
                    resetScroll();
                    // Index 0 of the name array is the title, so 1 is added; with a name array of
                    // length 4 the bound passed is 3.
                    rowIndex = 1 + RandomUtil.nextInt(GameMidlet.levelNames[GameState.getInstance().values[4]][selectedIndex].length - 1);
                    clampScroll();
                } else {
                    // rowIndex is kept, but clampScroll and render ignore it while collapsed.
                    expanded = false;
                }
                return;

            case 1:
                String fileData;
                while (true) {
                    GameUtil.showStatus(Strings.MSG_LOADING);

                    // Running past the last raw entry reports the error and resets the scan, so
                    // the next request starts over.
                    if (scanIndex >= GameMidlet.rawLevels[GameState.getInstance().values[4]].length) {
                        GameUtil.reportError(Strings.MSG_LOAD_FAILED);
                        scanIndex = 0;
                        return;
                    }

                    fileData = GameMidlet.readEntry(GameMidlet.rawLevels[GameState.getInstance().values[4]][scanIndex]);
                    // A successful read does not advance scanIndex, so repeated requests reread
                    // the same entry until onEnter or a failure resets it.
                    if (fileData != null) {
                        break;
                    }
                    scanIndex++;
                }

                // Sections split by '*': a title line, then name:value:number entries
                String[] worlds = GameUtil.text.split(fileData, "*");
                // The text before the first '*' is dropped, which is why each table holds one slot
                // fewer than the split result.
                GameMidlet.levelNumbers[GameState.getInstance().values[4]] = new int[worlds.length - 1][];
                GameMidlet.levelValues[GameState.getInstance().values[4]] = new String[worlds.length - 1][];
                GameMidlet.levelNames[GameState.getInstance().values[4]] = new String[worlds.length - 1][];

                for (int i = 1; i < worlds.length; i++) {
                    String[] levels = GameUtil.text.split(worlds[i], "\n");

                    GameMidlet.levelNames[GameState.getInstance().values[4]][i - 1] = new String[levels.length - 1];
                    GameMidlet.levelValues[GameState.getInstance().values[4]][i - 1] = new String[levels.length - 2];
                    GameMidlet.levelNumbers[GameState.getInstance().values[4]][i - 1] = new int[levels.length - 2];

                    GameMidlet.levelNames[GameState.getInstance().values[4]][i - 1][0] = levels[0];

                    for (int j = 1; j < levels.length - 1; j++) {
                        String[] parts = GameUtil.text.split(levels[j], ":");
                        GameMidlet.levelNames[GameState.getInstance().values[4]][i - 1][j] = parts[0];
                        GameMidlet.levelValues[GameState.getInstance().values[4]][i - 1][j - 1] = parts[1];
                        // The third field loses its final character before it is parsed as an int.
                        parts[2] = parts[2].substring(0, parts[2].length() - 1);
                        GameMidlet.levelNumbers[GameState.getInstance().values[4]][i - 1][j - 1] = Integer.parseInt(parts[2]);
                    }
                }

                // Once the tables are rebuilt, resetScroll recomputes maxScroll for the new world
                // and entry counts.
                LevelLoader.load();
                GameUtil.refresh();
                resetScroll();
                return;

            case 2:
                // Leaving clears the selection, so the next visit starts collapsed at the first
                // world.
                expanded = false;
                selectedIndex = 0;
                rowIndex = 0;
                SceneManager.getInstance().back();
                return;
        }
    }

    /**
     * Labels not loaded yet means no buttons are made, and onEnter tries again while playButton is
     * null. Play needs touchState 0, options needs optionsDisabled 0, and back is always made.
     */
    public final void createButtons() {
        if (Strings.LABEL_PLAY == null) {
            return;
        }
        if (GameUtil.touchState == 0) {
            playButton = new Button(Strings.LABEL_PLAY, 0);
        }
        if (GameMidlet.optionsDisabled == 0) {
            optionsButton = new Button(Strings.LABEL_OPTIONS, 1);
        }
        backButton = new Button(Strings.LABEL_BACK, 2);
    }

    /**
     * Also lays out the titled panel and recomputes list geometry. maxScroll is the content height
     * minus the view, floored at 0. With 10 worlds, ROW_HEIGHT 20 and viewHeight 150 that gives 50.
     */
    public final void resetScroll() {
        // On touch devices the cursor starts hidden until a tap shows it.
        if (GameUtil.touchState > 0) {
            cursorHidden = true;
        }

        int panelWidth = 176;
        // The panel width is capped at the screen width.
        if (panelWidth > GameUtil.screenWidth) {
            panelWidth = GameUtil.screenWidth;
        }
        // The panel is six rows tall, and its width is scaled.
        Canvas.getInstance().layout(Strings.LABEL_TITLE, panelWidth * scale, ROW_HEIGHT * 6, Graphics.HCENTER);

        listX = Canvas.getInstance().x + 4;
        listY = Canvas.getInstance().y + Canvas.padding + borderWidth;
        // The result matches the clip height used in render.
        viewHeight = Canvas.getInstance().height - (Canvas.padding + (borderWidth << 1));

        // The expanded part counts the whole name array of the selected world, title slot
        // included.
        maxScroll = GameMidlet.levelNames[GameState.getInstance().values[4]].length * ROW_HEIGHT
                + (expanded ? GameMidlet.levelNames[GameState.getInstance().values[4]][selectedIndex].length * ROW_HEIGHT : 0)
                - viewHeight;

        // Both are zeroed, so callers that want the selection in view call clampScroll afterward.
        scrollOffset = 0;
        scrollY = 0;

        if (maxScroll < 0) {
            maxScroll = 0;
        }
    }

    public final void updateScroll() {
        if (scrollSpeed != 0) {
            // Past either end, each update cuts the speed by a quarter and moves by a twentieth of
            // it, stopping once abs(speed)/10 is 1 or less.
            if (scrollY < 0 || scrollY > maxScroll) {
                scrollSpeed -= scrollSpeed / 4;
                scrollY += scrollSpeed / 20;
                if (RandomUtil.abs(scrollSpeed) / 10 <= 1) {
                    scrollSpeed = 0;
                }
            }

            // Overshoot is capped at half a view beyond either end, where the target snaps to that
            // edge and the fling stops.
            if (scrollY < 0) {
                if (scrollY < -viewHeight / 2) {
                    scrollY = -viewHeight / 2;
                    scrollOffset = 0;
                    scrollSpeed = 0;
                }
            } else if (scrollY > maxScroll) {
                if (scrollY > maxScroll + viewHeight / 2) {
                    scrollY = maxScroll + viewHeight / 2;
                    scrollOffset = maxScroll;
                    scrollSpeed = 0;
                }
            } else {
                scrollY += scrollSpeed / 10;
            }

            // The target follows the position, so easing does not fight the fling.
            scrollOffset = scrollY;
            scrollSpeed -= scrollSpeed / 10;
            // Speed decays by a tenth per update and stops once its magnitude is below 10.
            if (scrollSpeed / 10 == 0) {
                scrollSpeed = 0;
            }
        } else {
            // At rest beyond an end, the target becomes that edge, so easing springs the list
            // back.
            if (scrollY < 0) {
                scrollOffset = 0;
            } else if (scrollY > maxScroll) {
                scrollOffset = maxScroll;
            }
        }

        // Ease scrollY toward scrollOffset in 1/16 steps
        if (scrollY != scrollOffset) {
            // Each update moves a quarter of the gap and keeps the low 4 bits: from 0 toward 100
            // it goes to 25, then 300 >> 4 adds 18 and leaves 12 carried.
            scrollFraction += scrollOffset - scrollY << 2;
            scrollY += scrollFraction >> 4;
            scrollFraction &= 0xf;
        }

        GameUtil.background.update();
    }

    /**
     * Indices wrap, so stepping past the last world selects the first one and stepping below 0
     * selects the last.
     */
    private void setLevelIndex(int index) {
        selectedIndex = index;

        if (selectedIndex >= GameMidlet.levelNames[GameState.getInstance().values[4]].length) {
            selectedIndex = 0;
        }

        if (selectedIndex < 0) {
            selectedIndex = GameMidlet.levelNames[GameState.getInstance().values[4]].length - 1;
        }
    }

    public final void setRowIndex(int row, boolean reset) {
        rowIndex = row;

        // Row 0 and rows past the last entry fall back to 0; with reset the world also collapses,
        // which is how keys leave an expanded world.
        if (rowIndex >= GameMidlet.levelNames[GameState.getInstance().values[4]][selectedIndex].length || rowIndex <= 0) {
            rowIndex = 0;
            if (reset) {
                expanded = false;
                resetScroll();
            }
        }
    }

    public final void update() {
        frameCount += 1L;
        boolean clampFlag = false;

        // Key code 8 moves down and 2 moves up, through worlds or through entries.
        if (GameUtil.keyPressed(8)) {
            clampFlag = true;
            if (!expanded) {
                setLevelIndex(selectedIndex + 1);
            } else {
                setRowIndex(rowIndex + 1, true);
            }
        } else if (GameUtil.keyPressed(2)) {
            clampFlag = true;
            if (!expanded) {
                setLevelIndex(selectedIndex - 1);
            } else {
                setRowIndex(rowIndex - 1, true);
            }
        }

        // A press inside the list starts a drag, recording the scroll and the time in 10 ms ticks.
        if (GameUtil.touchPressed && GameUtil.inside(listX, listY, Canvas.getInstance().width, viewHeight)) {
            GameUtil.touchPressed = false;
            dragStartScroll = scrollY;
            dragging = true;
            lastTapTime = System.currentTimeMillis() / 10L;
        }

        if (dragging) {
            long elapsed = System.currentTimeMillis() / 10L - lastTapTime;
            int dragDistance = GameUtil.getDragDistance();

            if (GameUtil.touchHeld) {
                // The finger is sampled every third tick, and the release later measures fling
                // speed from that sample.
                if (GameUtil.frameTick % 3 == 0) {
                    dragSampleY = GameUtil.touchY;
                    dragSampleFrame = frameCount;
                }

                scrollSpeed = 0;

                // Content row under the finger; the entries follow the title at selectedIndex, so
                // row minus selectedIndex is the entry index.
                int row = (scrollOffset + GameUtil.touchY - listY) / ROW_HEIGHT;
                if (expanded) {
                    setRowIndex(row - selectedIndex, false);
                } else if (row >= 0 && row < GameMidlet.levelNames[GameState.getInstance().values[4]].length) {
                    selectedIndex = row;
                }

                // Moving 20*scale or more sets cursorHidden, which hides the cursor in render. A
                // hold of 10 to 20 ticks with little movement shows it again.
                if (RandomUtil.abs(dragDistance) >= 20 * scale) {
                    cursorHidden = true;
                } else if (elapsed > 10L && elapsed < 20L) {
                    cursorHidden = false;
                }

                // Past either end the list follows only half the drag distance.
                scrollY = dragStartScroll + dragDistance;
                if (scrollY < 0 || scrollY > maxScroll) {
                    scrollY = dragStartScroll + dragDistance / 2;
                }
                scrollOffset = scrollY;
            }

            if (GameUtil.touchReleased && GameUtil.inside(listX, listY, Canvas.getInstance().width, viewHeight)) {
                int framesDelta = (int) (frameCount - dragSampleFrame);
                int deltaY = dragSampleY - GameUtil.touchY;

                // A move of over 40 pixels within 10 frames flings the list, for example 60 over 4
                // frames gives a speed of 150, or 15 pixels on the first updateScroll.
                if (RandomUtil.abs(deltaY) > 40 && framesDelta < 10 && scrollOffset > 0 && scrollOffset < maxScroll) {
                    scrollSpeed = deltaY / framesDelta * 10;
                }

                // Setting the sample frame to -1 marks that no sample is pending.
                dragSampleFrame = -1L;

                // A short movement counts as a tap, and a release within 10 ticks shows the
                // cursor.
                if (Math.abs(dragDistance) < 20 * scale) {
                    if (elapsed <= 10L) {
                        cursorHidden = false;
                    }

                    if (!cursorHidden) {
                        int row = (scrollOffset + GameUtil.touchY - listY) / ROW_HEIGHT;

                        if (expanded) {
                            // A tapped entry row starts that level through action 0.
                            if (row - selectedIndex > 0 && row - selectedIndex < GameMidlet.levelNames[GameState.getInstance().values[4]][selectedIndex].length) {
                                rowIndex = row - selectedIndex;
                                onKey(0, -1);
                            } else {
                                // A tap on or above the expanded title collapses the world and
                                // selects the tapped world.
                                if (row >= 0 && row - selectedIndex <= 0) {
                                    expanded = false;
                                    rowIndex = 0;
                                    selectedIndex = row;
                                    clampFlag = true;
                                }

                                // Rows below the expanded block map back to worlds: with
                                // selectedIndex 2 and 4 names, row 6 gives 6 - 4 + 1, world 3.
                                if (row >= GameMidlet.levelNames[GameState.getInstance().values[4]][selectedIndex].length + selectedIndex
                                        && row < GameMidlet.levelNames[GameState.getInstance().values[4]][selectedIndex].length - 1 + GameMidlet.levelNames[GameState.getInstance().values[4]].length) {
                                    expanded = false;
                                    rowIndex = 0;
                                    selectedIndex = row - GameMidlet.levelNames[GameState.getInstance().values[4]][selectedIndex].length + 1;
                                    clampFlag = true;
                                }
                            }
                        } else if (row >= 0 && row < GameMidlet.levelNames[GameState.getInstance().values[4]].length) {
                            selectedIndex = row;
                            onKey(0, -1);
                        }
                    }
                }
            }
        }

        // Any release ends the drag, even one outside the list.
        if (GameUtil.touchReleased) {
            dragging = false;
        }

        // Recentering happens only for key moves and tap reselection, so a drag keeps its own
        // position.
        if (clampFlag) {
            clampScroll();
        }

        super.update();
    }

    private void clampScroll() {
        // Centers the highlighted row, so with index 5, ROW_HEIGHT 20 and viewHeight 150 the
        // target is 100 - 75 + 10 = 35, clamped to 0..maxScroll; updateScroll then eases toward
        // it.
        scrollOffset = (selectedIndex + (expanded ? rowIndex : 0)) * ROW_HEIGHT - viewHeight / 2 + ROW_HEIGHT / 2;

        if (scrollOffset < 0) {
            scrollOffset = 0;
        }

        if (scrollOffset > maxScroll) {
            scrollOffset = maxScroll;
        }
    }

    public final void render(Graphics g) {
        GameUtil.background.drawBack(g);
        GameUtil.background.drawFront(g);
        GameUtil.drawHud(g);

        Canvas.getInstance().paint(g);

        GameUtil.hudFont.drawText(
                g,
                new StringBuffer(String.valueOf(Strings.LABEL_HEADER))
                        .append(", ")
                        .append(SceneManager.getInstance().scene.getTitle())
                        .toString(),
                Canvas.getInstance().x + Canvas.getInstance().width / 2,
                Canvas.getInstance().y - offsetY,
                2
        );

        g.translate(listX, listY);
        g.setClip(0, 0, Canvas.getInstance().width - 9, Canvas.getInstance().height - (Canvas.padding + (borderWidth << 1)));
        // The scroll shift is applied after the clip, so the clip stays fixed on the panel.
        g.translate(0, -scrollY);

        if (!cursorHidden) {
            GameUtil.cursor.draw(
                    g,
                    2 * scale,
                    selectedIndex * ROW_HEIGHT + (expanded ? rowIndex * ROW_HEIGHT : 0),
                    Canvas.getInstance().width - 8 - 4 * scale,
                    ROW_HEIGHT
            );
        }

        // Vertically centers text within each row.
        int offset = (ROW_HEIGHT - textHeight) / 2;

        for (int i = 0; i < GameMidlet.levelNames[GameState.getInstance().values[4]].length; i++) {
            GameUtil.text.draw(g, GameMidlet.levelNames[GameState.getInstance().values[4]][i][0], 24 * scale, offset, 0);
            Canvas.icons.draw(0, 14 * scale, offset + textHeight / 2, Sprite.TRANS_ROT90, Graphics.HCENTER | Graphics.VCENTER, g);
            offset += ROW_HEIGHT;

            // Entries are drawn under the selected title and push later worlds down, matching the
            // row arithmetic in update.
            if (expanded && selectedIndex == i) {
                for (int j = 1; j < GameMidlet.levelNames[GameState.getInstance().values[4]][i].length; j++) {
                    GameUtil.text.draw(g, GameMidlet.levelNames[GameState.getInstance().values[4]][i][j], 36 * scale, offset, 0);
                    g.drawImage(cursorImage, 24 * scale, offset + textHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                    offset += ROW_HEIGHT;
                }
            }
        }

        super.render(g);
    }

    /**
     * Index of the highlighted world in the current set.
     */
    public int selectedIndex;
    public static LevelSelectScreen instance;
    private boolean expanded = false;
    /**
     * Target scroll position that scrollY eases toward.
     */
    private static int scrollOffset;

    private Image cursorImage;

    /**
     * Scroll position used for drawing.
     */
    private static int scrollY;
    /**
     * Easing remainder carried between updates, in sixteenths.
     */
    private static int scrollFraction;
    private static int maxScroll;

    private static int viewHeight;
    private static int listX;
    private static int listY;
    /**
     * Next raw level entry to try when loading.
     */
    private int scanIndex = 0;
    private long lastTapTime;
    /**
     * Fling speed times 10; zero means no fling.
     */
    private int scrollSpeed;

    private boolean dragging;
    private int dragStartScroll;
    private long frameCount;
    /**
     * Frame number of the last drag sample.
     */
    private long dragSampleFrame;
    private int dragSampleY;
}
