/*
 * Paints toolbar buttons as grey-rimmed gradient shapes, either standalone or as the first, middle
 * or last segment of a joined group. paint fills the rim colour, then the gradient one pixel
 * inside it, which leaves a 1-pixel border. On top of that it draws the text or, when the text is
 * blank, the icon. Each button is sized from its text or a 16-pixel icon plus insets. Minimum and
 * maximum size equal the preferred size, so a box layout never stretches it.
 */
package de.garvirel.ui.swing;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.image.ImageObserver;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicButtonUI;

import org.apache.commons.lang.StringUtils;

public class WJToolBarButtonUI extends BasicButtonUI implements ImageObserver {

  public static final int TYPE_STANDALONE = 0;
  public static final int TYPE_STANDALONE_WIDE = 4;
  public static final int TYPE_FIRST = 1;
  public static final int TYPE_MIDDLE = 2;
  public static final int TYPE_LAST = 3;

  private static final Font font = UIManager.getFont("Label.font").deriveFont (Font.BOLD, 13f);
  private final Color defaultColor = Color.BLACK;
  private final Color disabledColor = new Color (160, 160, 160);
  private final Color borderColor = new Color (180, 180, 180);
  private int type = 0;
  
  public WJToolBarButtonUI (int type) {
    this.type = type;
  }

  @Override
  public void paint (Graphics g, JComponent c) {
    Graphics2D g2d = (Graphics2D) g;
    AbstractButton b = (AbstractButton) c;
    ButtonModel model = b.getModel();
  
    // rendering props
    g2d.setComposite (AlphaComposite.getInstance (AlphaComposite.SRC_OVER));
    g2d.setRenderingHint (RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    
    // Drawn at the preferred size, not the current bounds.
    int w = (int) getPreferredSize (c).getWidth();
    int h = (int) getPreferredSize (c).getHeight();
      
    // border 
    int radius = 7;

    g2d.setColor (this.borderColor);
    if (this.type == TYPE_FIRST) {
      g2d.fillRoundRect (0, 0, w, h, radius, radius);
      // The square patch covers the rounded right corners, so only the left end looks rounded;
      // TYPE_LAST mirrors this on the left.
      g2d.fillRect (w-radius, 0, radius, h);
    } else if (this.type == TYPE_MIDDLE) {
      // Middle segments get only top and bottom rim lines; their sides show the short divider
      // lines drawn below.
      g2d.drawLine (0, 0, w, 0);
      g2d.drawLine (0, h-1, w, h-1);
    } else if (this.type == TYPE_LAST) {
      g2d.fillRoundRect (0, 0, w, h, radius, radius);
      g2d.fillRect (0, 0, radius, h);
    } else if (this.type == TYPE_STANDALONE || this.type == TYPE_STANDALONE_WIDE) {
      g2d.fillRoundRect (0, 0, w, h, radius, radius);
    }

    // background
    if (model.isPressed()) {
      // When pressed, the gradient starts at a darker 160 grey instead of white; both variants end
      // at 225 grey.
      g2d.setPaint (new GradientPaint (0, 0, new Color (160, 160, 160), 0, h, new Color (225, 225, 225)));
    } else {
      g2d.setPaint (new GradientPaint (0, 0, new Color (255, 255, 255), 0, h, new Color (225, 225, 225)));
    }
    int innerRadius = radius-2;
    // Dividers stop 6 pixels short of top and bottom: at the usual height of 24 they run from y 6
    // to 18.
    int divider = 6;
    if (this.type == TYPE_FIRST) {
      g2d.fillRoundRect(1, 1, w-2, h-2, innerRadius,innerRadius);
      g2d.fillRect (w-radius, 1, radius, h-2);
      g2d.setColor (this.borderColor);
      g2d.drawLine (w, divider, w, h-divider);
    } else if (this.type == TYPE_MIDDLE) {
      g2d.fillRect (1, 1, w-2, h-2);
      g2d.setColor (this.borderColor);
      g2d.drawLine (0, divider, 0, h-divider);
      g2d.drawLine (w, divider, w, h-divider);
    } else if (this.type == TYPE_LAST) {
      g2d.fillRoundRect(1, 1, w-2, h-2, innerRadius,innerRadius);
      g2d.fillRect (0, 1, radius, h-2);
      g2d.setColor (this.borderColor);
      g2d.drawLine (0, divider, 0, h-divider);
    } else if (this.type == TYPE_STANDALONE || this.type == TYPE_STANDALONE_WIDE) {
      g2d.fillRoundRect(1, 1, w-2, h-2, innerRadius,innerRadius);
    }

    String text = b.getText();
    // Text takes precedence; the icon is drawn only when the text is blank.
    if (StringUtils.isNotBlank (text)) {
      
      if (model.isEnabled()) {
        g2d.setColor (this.defaultColor);
      } else {
        g2d.setColor (this.disabledColor);
      }
      g2d.setFont (font);
      // Centres the font size in the height: with h 24 and size 13 the baseline is (24-13)/2 + 13
      // - 1 = 17.
      g2d.drawString (b.getText(), 10, (h-font.getSize())/2 + font.getSize() -1);

    } else {
      Icon icon = b.getIcon();
      if (icon != null) {
    	  if (b.isSelected() && b.getSelectedIcon() != null) {
    		  icon = b.getSelectedIcon();
    	  }
        int icon_h = icon.getIconHeight();
        int icon_w = icon.getIconWidth();
        // A 16x16 icon in a 36x24 button lands at (10, 4).
        int icon_x = (w-icon_w)/2;
        int icon_y = (h-icon_h)/2;
        if (model.isEnabled()) {
          g2d.setComposite (AlphaComposite.getInstance (AlphaComposite.SRC_OVER, 1));
        } else {
          // Disabled icons are drawn at 30% opacity.
          g2d.setComposite (AlphaComposite.getInstance (AlphaComposite.SRC_OVER, .3f));
        }
        icon.paintIcon (null, g2d, icon_x, icon_y);
      }
    }
   
  }

  @Override
  public boolean imageUpdate (Image img, int infoflags, int x, int y, int width, int height) {
      // Returning false tells an image producer that this observer wants no further updates.
      return false;
  }

  @Override
  public Dimension getMinimumSize (JComponent c) {
      return getPreferredSize (c);
  }

  @Override
  public Dimension getMaximumSize (JComponent c) {
      return getPreferredSize (c);
  }


  @Override
  public Dimension getPreferredSize (JComponent c) {
    AbstractButton b = (AbstractButton) c;

    int iconSize = 16;  // default icon size
    Insets insets = new Insets (4, 10, 4, 10);
    if (type == TYPE_STANDALONE_WIDE) {
      insets = new Insets (4, 16, 4, 16);
    }

    int width = iconSize;
    String text = b.getText();
    // One-character text keeps the 16-pixel width; longer text is measured in the bold font.
    if (StringUtils.isNotBlank(text) && text.length() > 1 && StringUtils.isNotBlank(b.getText())) {
      FontMetrics metrics = c.getFontMetrics (font);
      width = SwingUtilities.computeStringWidth (metrics, b.getText());  
    }

    // Height is always 16 + 4 + 4 = 24. An icon-only button is 36 wide, or 48 with
    // TYPE_STANDALONE_WIDE.
    return new Dimension (width+insets.left+insets.right, iconSize+insets.top+insets.bottom);
  
  }

}
