package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text in one colour in the phone's font, and the split that CLDC's String lacks.
 */
public final class GameFont {
    public static final Font FONT = Font.getDefaultFont();

    private final int color;

    public GameFont(int color) {
        this.color = color;
    }

    /**
     * Every piece between the separators, the empty last one included.
     */
    public String[] split(String text, String separator) {
        Vector pieces = new Vector();
        int start = 0;
        int end;
        while ((end = text.indexOf(separator, start)) != -1) {
            pieces.addElement(text.substring(start, end));
            start = end + separator.length();
        }
        pieces.addElement(text.substring(start));
        String[] result = new String[pieces.size()];
        pieces.copyInto(result);
        return result;
    }

    /**
     * y is the top; align 0 is left, 1 right, 2 centred.
     */
    public void draw(Graphics g, String s, int x, int y, int align) {
        g.setFont(FONT);
        g.setColor(color);
        g.drawString(s, x, y, Graphics.TOP | (align == 0 ? Graphics.LEFT : align == 1 ? Graphics.RIGHT : Graphics.HCENTER));
    }

    public void drawText(Graphics g, String s, int x, int y, int align) {
        draw(g, s, x, y, align);
    }
}
