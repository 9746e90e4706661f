/*
 * Paints one character from a bundled TrueType icon font as a square Swing Icon. The public
 * constants are the strings to pass to the constructor. A size, 16 by default, sets both the
 * reported width and height and, after a small reduction, the font size. The font is loaded once
 * in a static block and shared. Each paint derives a sized copy of it and draws the character in
 * black with antialiasing. Characters in a small set are drawn one point smaller and raised one
 * pixel further.
 */
package de.garvirel.ui.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.Icon;

public class Glyphicon implements Icon {

    public final static String    ADD                   = "\u002b";
    public final static String    CHEVRON_LEFT          = "\uE225";
    public final static String    CHEVRON_RIGHT         = "\uE224";
    public final static String    OK_2                  = "\uE207";
    public final static String    BAN                   = "\uE200";
    
    public final static String    REPEAT                = "\uE086";
    
    public final static String    REFRESH               = "\uE082";
    
    public final static String    SEARCH                = "\uE028";
    
    public final static String    PRINT                 = "\uE016";
    
    public final static String    BIN                   = "\uE017";
    public final static String    MORE_WINDOWS          = "\uE155";
    public final static String    MORE_ITEMS            = "\uE319";
    
    public final static String    LOCK                  = "\uE204";
    
    public final static String    UNLOCK                = "\uE205";
    
    public final static String    LIST                  = "\uE115";
    
    public final static String    COGWHEELS             = "\uE138";
    
    public final static String    TAGS                  = "\uE067";
    
    public final static String    COINS                 = "\uE038";
    
    
    public final static String    SEND                  = "\uE422";
    
    public final static String    FLOPPY_SAVE           = "\uE447";
    
    public final static String    WRENCH                = "\uE440";
    public final static String    FILE_EXPORT           = "\uE360";
    public final static String    FILE_IMPORT           = "\uE359";
    public final static String    CLOUD_DOWNLOAD        = "\uE364";
    
    public final static String    CLOUD_UPLOAD          = "\uE365";
    public final static String    RESTART               = "\uE366";
    
    public final static String    PAPERCLIP             = "\uE063";
    public final static String    PENCIL                = "\u270F";
    public final static String    WARNING               = "\uE079";
    
    public final static String    EXPAND                = "\uE368";
    public final static String    SORT                  = "\uE320";
    public final static String    MONEY                 = "\uE459";
    public final static String    MORE                  = "\uE188";
    public final static String    MAGIC                 = "\uE010";
    
    /**
     * Characters in this set get fontSize = size - 3 and y_offset = -2 in paintIcon, instead of
     * size - 2 and -1. Lookup uses string equality, so passing the same constant string matches.
     */
    private static Collection<String>    scaleSmaller          = new HashSet<String>();
    
    static {
        scaleSmaller.add(BIN);
        scaleSmaller.add(LOCK);
        scaleSmaller.add(UNLOCK);
        scaleSmaller.add(SEARCH);
    }
    
    /**
     * Font.createFont returns a font at size 1, so paintIcon never draws with FONT directly. It
     * derives a copy at the size it needs on every paint.
     */
    public static Font        FONT;
    
    static {
        // The resource name is resolved relative to this class's package. If creation throws, the
        // stack trace is printed and FONT remains null.
        try {
            FONT = Font.createFont(Font.TRUETYPE_FONT, Glyphicon.class.getResourceAsStream("glyphicons-regular.ttf"));
            
        } catch (FontFormatException e) {
            e.printStackTrace();
            
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    private int        size;
    
    private String    iconCharacter;
    
    public Glyphicon(String iconCharacter) {
        this(16, iconCharacter);
    }

    /**
     * size is used as both the icon width and height in pixels. The character is stored as given
     * and drawn verbatim.
     */
    public Glyphicon(int size, String iconCharacter) {
        this.size = size;
        this.iconCharacter = iconCharacter;
    }
    
    /** Paint the icon. */
    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        // The cast relies on Swing passing a Graphics2D, which is needed for the rendering hint.
        Graphics2D g2d = (Graphics2D) g;
        
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        
        int y_offset = -1;
        // Example: at the default size 16, a normal character is drawn at 14 points with its
        // baseline at y + 15. A character in scaleSmaller is drawn at 13 points with its baseline
        // at y + 14.
        int fontSize = size - 2;
        if (scaleSmaller.contains(this.iconCharacter)) {
            fontSize = size - 3;
            y_offset = -2;
        }

        g2d.setColor(Color.black);
        
        g2d.setFont(FONT.deriveFont((float) fontSize));
        
        // drawString positions text by its baseline, so y + size + y_offset places the baseline
        // just above the bottom edge of the icon area. The x + 1 adds a one-pixel left inset.
        g2d.drawString(this.iconCharacter, x + 1, y + this.size + y_offset);
    }
    
    @Override
    public int getIconWidth() {
        return this.size;
    }
    
    @Override
    public int getIconHeight() {
        return this.size;
    }
    
}
