/*
 * Opens a window of labels that each show a sample text in one font, so fonts can be compared side
 * by side. It shows the look and feel's label font in plain and bold, several font families
 * requested by name in plain and bold, and two TrueType files read from disk. Both createLabel
 * overloads end in the one that sets the font on the label, or, for a null font, replaces the text
 * with a not-found message.
 */
package de.garvirel.pleasure.application;

import de.garvirel.ui.layout.VFlowLayout;

import java.awt.FlowLayout;
import java.awt.Font;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class FontTest {
  public static void main(String[] args) {
    new FontTest();
  }

  public FontTest() {
    JPanel panel = new JPanel(new VFlowLayout(FlowLayout.LEFT, 10, 10));

    // Both system fonts come from the look and feel's label font, restyled to size 12 so they line
    // up with the named fonts built at that size by createLabel(String, int).
    Font systemFont = UIManager.getFont("Label.font").deriveFont(Font.PLAIN, 12f);
    Font systemBoldFont = UIManager.getFont("Label.font").deriveFont(Font.BOLD, 12f);

    panel.add(createLabel(systemFont, "System-Default: " + systemFont.getFontName()));
    panel.add(createLabel(systemBoldFont, "System-Default-Bold: "
        + systemBoldFont.getFontName()));

    panel.add(createLabel("Droid Sans", Font.PLAIN));
    panel.add(createLabel("Droid Sans", Font.BOLD));

    panel.add(createLabel("Helvetica Neue", Font.PLAIN));
    panel.add(createLabel("Helvetica Neue", Font.BOLD));
    
    panel.add(createLabel("Helvetica", Font.PLAIN));
    panel.add(createLabel("Helvetica", Font.BOLD));
    
    panel.add(createLabel("Tahoma", Font.PLAIN));
    panel.add(createLabel("Tahoma", Font.BOLD));
    
    panel.add(createLabel("Arial", Font.PLAIN));
    panel.add(createLabel("Arial", Font.BOLD));
    
    panel.add(createLabel("Calibri", Font.PLAIN));
    panel.add(createLabel("Calibri", Font.BOLD));
    
    panel.add(createLabel("Lucida", Font.PLAIN));
    panel.add(createLabel("Lucida", Font.BOLD));
    
    panel.add(createLabel("LucidaGrande", Font.PLAIN));
    panel.add(createLabel("LucidaGrande", Font.BOLD));

    try {
      // The paths are relative, so they resolve against the JVM's working directory. Both labels
      // are added only after both files have been read, so one unreadable file adds just the
      // single error label from the catch block.
      File droidBoldFile = new File("pdf/font/droid/DroidSans-Bold.ttf");
      File droidPlainFile = new File("pdf/font/droid/DroidSans.ttf");

      // The first argument of Font.createFont is the font format, not a style; Font.PLAIN shares
      // the value 0 with Font.TRUETYPE_FONT, so both files are read as TrueType and
      // deriveFont(12f) then sets the size.
      Font droidBoldFont = Font.createFont(Font.PLAIN, droidBoldFile);
      Font droidPlainFont = Font.createFont(Font.PLAIN, droidPlainFile);
      panel.add(createLabel(droidBoldFont.deriveFont(12f), "DroidSans-Bold from TTF"));
      panel.add(createLabel(droidPlainFont.deriveFont(12f), "DroidSans from TTF"));
    } catch (Exception exc) {
      panel.add(new JLabel("unable to read font from file"));
    }

    JFrame frame = new JFrame("Schriften-Info");
    frame.setContentPane(panel);
    frame.pack();
    frame.setVisible(true);
  }

  private JLabel createLabel(String fontName, int type) {
    Font f = new Font(fontName, type, 12);
    return createLabel(f, fontName);
  }

  private JLabel createLabel(Font font, String fontName) {
    JLabel label = new JLabel("Test f\u00fcr Font " + fontName);

    if(font != null) {
      label.setFont(font);
    } else {
      label.setText("Font " + fontName + " nicht gefunden");
    }

    return label;
  }

}
