/*
 * Draws an image and, gap pixels below it, a faded copy of the image turned over. The copy is
 * rendered on every paint into an offscreen ARGB buffer. It is then masked with a vertical
 * gradient that is fully transparent down to fadeHeight of its height and reaches the opacity
 * value at the bottom. An image must be set before the icon is measured or painted, because every
 * size and paint method reads it.
 */
package de.garvirel.ui.swing;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.Icon;

public class ReflectImageIcon implements Icon {
    
    private int    gap         = 0;
    
    private float opacity        = 0.4f;
    
    private float fadeHeight    = 0.3f;
    
    private Image    image;
    
    public ReflectImageIcon() {}
    
    public ReflectImageIcon(Image image) {
        this.image = image;
    }
    
    /**
     * @param image
     *            the image to set
     */
    public void setImage(Image image) {
        this.image = image;
    }
    
    /**
     * @return the image
     */
    public Image getImage() {
        return image;
    }
    
    /**
     * @param gap
     *            the gap to set
     */
    public void setGap(int gap) {
        this.gap = gap;
    }
    
    @Override
    public int getIconHeight() {
        // add the height of the image and reflected image
        return image.getHeight(null) + (int) (image.getHeight(null) * (1.0f - fadeHeight)) + gap;
    }
    
    @Override
    public int getIconWidth() {
        return image.getWidth(null);
    }
    
    @Override
    public void paintIcon(Component component, Graphics g, int x, int y) {
        Graphics2D g2d = (Graphics2D) g;
        int imageWidth = image.getWidth(null);
        int imageHeight = image.getHeight(null);
        
        // draw original image
        g2d.drawImage(image, x, y, null);
        
        BufferedImage reflection = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_ARGB);
        Graphics2D rg = reflection.createGraphics();

        // draw the image turned upside down
        rg.rotate(3.15, imageWidth / 2, imageHeight / 2);
        rg.drawImage(image, 0, 0, null);
        
        // DST_IN keeps the drawn pixels but multiplies their alpha by the paint's alpha. Rows
        // above imageHeight * fadeHeight take the gradient's first, fully transparent colour and
        // are cleared. Example: for a 100 px image, rows 0 to 30 are cleared and alpha rises to
        // 0.4 at row 100.
        rg.setComposite(AlphaComposite.getInstance(AlphaComposite.DST_IN));
        GradientPaint
                p =
                        new GradientPaint(0, imageHeight * fadeHeight, new Color(0.0f, 0.0f, 0.0f, 0.0f), 0,
                                imageHeight, new Color(0.0f, 0.0f, 0.0f, opacity));
        rg.setPaint(p);
        rg.fillRect(0, 0, imageWidth, imageHeight + gap);

        rg.dispose();
        
        // draw reflection
        g2d.drawImage(reflection, x, y + imageHeight + gap, null);
    }
    
    public Dimension getPreferredSize() {
        return new Dimension(500, 500);
    }
    
}
