/*
 * Border that paints only a horizontal line along its top edge, fading from grey at the left to
 * fully transparent at the right, and reserves 6 pixels above and 10 pixels to the left of the
 * content. Passing false to the constructor turns off the line but keeps the same insets.
 */
package de.garvirel.pleasure.gui.element;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.border.Border;

public class ComponentBorder2 implements Border {

    private Color backgroundColor = new Color(235, 235, 235);
    private Color borderColor = new Color(210, 210, 210);

    private int arc = 10;

    private Color transparentBorderColor;
    private Color transparentBackgroundColor;
    
    private boolean drawLine = true;
    
    public ComponentBorder2(boolean drawLine) {
        this.drawLine = drawLine;
            
        // Same RGB as the border colour with alpha 0, so the gradient changes only opacity, not
        // hue.
        transparentBorderColor = new Color(borderColor.getRed(),
                borderColor.getGreen(),
                borderColor.getBlue(), 0);

        transparentBackgroundColor = new Color(backgroundColor.getRed(),
                backgroundColor.getGreen(),
                backgroundColor.getBlue(), 0);
    }    
    
    public ComponentBorder2() {
        this(true);
    }
    
    public void setSelected(boolean b) {
    }
    
    public void setEnabled(boolean b) {
    }     
    
    public void paintBorder(Component component, Graphics g, int x, int y, int width, int height) {
        if(drawLine) {
            Graphics2D g2 = (Graphics2D)g;

            g2.translate(x, y);
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

            g2.setColor(borderColor);
            // The gradient spans the border's full width, so on a 200-pixel-wide component the
            // line is half transparent at x 100 and fully transparent at the right edge.
            g2.setPaint(new GradientPaint(0, 0, borderColor, width, 0,
                    transparentBorderColor));

            // After the translate, the top of the border is at 0; the translation is undone
            // afterwards.
            g2.drawLine(0, 0, width, 0);
            // Undoing the translation restores the caller's Graphics, which Swing goes on to use
            // for painting other borders and children.
            g2.translate(-x, -y);
        }
    }

    public Insets getBorderInsets(Component c){
        // The bottom and right insets are 0, so the content reaches those edges.
        return new Insets(6, 10, 0, 0);
    }

    public boolean isBorderOpaque(){
        return true;
    }
}
