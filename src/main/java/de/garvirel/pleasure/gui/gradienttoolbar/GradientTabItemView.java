/*
 * Builds one tab button: a transparent label with its text centred under its icon, placed inside a
 * GradientPanel. While the tab is selected, that panel paints a grey band that fades out towards
 * the top and bottom edges, with shaded side columns, before it paints its children. While the
 * mouse is held on the label, the icon switches to the look and feel's disabled rendering.
 * Listeners given to addMouseListener are attached to the label, so only presses on the label
 * reach them. getView returns the panel to be placed in a toolbar.
 */
package de.garvirel.pleasure.gui.gradienttoolbar;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class GradientTabItemView
{

    private JPanel panel = new GradientPanel();
    private JLabel label = new JLabel();
    private Icon icon;
    private Icon mouseDownIcon;
    private boolean selected = false;
    /**
     * Each outer/centre pair shares its RGB value, and the outer colour has alpha 0, so every
     * gradient fades to fully transparent.
     */
    private Color gradientOuterColor = new Color(141, 141, 141, 0);
    private Color gradientCenterColor = new Color(141, 141, 141);
    private Color shadowOuterColor1 = new Color(85, 85, 85, 0);
    private Color shadowCenterColor1 = new Color(85, 85, 85);
    private Color shadowOuterColor2 = new Color(122, 122, 122, 0);
    private Color shadowCenterColor2 = new Color(122, 122, 122);

    public GradientTabItemView(String text, Icon icon)
    {
        this.icon = icon;
        // The pressed image is computed once here, with the label as the reference component for
        // the current look and feel.
        this.mouseDownIcon = UIManager.getLookAndFeel().getDisabledIcon(label, this.icon);
        label.setText(text);
        label.setIcon(this.icon);
        label.setOpaque(false);
        label.setVerticalTextPosition(SwingConstants.BOTTOM);
        label.setHorizontalTextPosition(SwingConstants.CENTER);
        // Repainting the panel, not just the label, redraws the selection background behind the
        // swapped icon.
        label.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mousePressed(MouseEvent e)
            {
                label.setIcon(mouseDownIcon);
                panel.repaint();
            }
            @Override
            public void mouseReleased(MouseEvent e)
            {
                label.setIcon(GradientTabItemView.this.icon);
                panel.repaint();
            }
        });
        label.setBorder(BorderFactory.createEmptyBorder(3,9,3,9));

        // init panel
        panel.setLayout(new FlowLayout(FlowLayout.CENTER,0,0));
        panel.add(label);
        // The 8-pixel side border keeps the label clear of the shaded edge columns painted at x 0
        // to 1 and width-2 to width-1.
        panel.setBorder(BorderFactory.createEmptyBorder(0,8,0,8));
        // Non-opaque, so the toolbar background shows through when unselected and only the
        // gradient is added when selected.
        panel.setOpaque(false);
    }

    public void addMouseListener(MouseListener listener)
    {
        label.addMouseListener(listener);
    }

    /**
     * Only stores the flag and repaints. GradientTabbedPane calls this on every tab whenever the
     * selection moves.
     */
    public void setSelected(boolean selected)
    {
        this.selected = selected;
        panel.repaint();
    }

    public JComponent getView()
    {
        return panel;
    }

    private class GradientPanel extends JPanel
    {
        @Override
        public void paint(Graphics g)
        {
            // Painting happens before super.paint, so the border and label are drawn over the
            // highlight. An unselected panel paints nothing of its own.
            if(selected)
            {
                Graphics2D g2 = (Graphics2D)g;
                g2.setRenderingHint(
                    RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
                // The fill is split at half height. The top half fades from transparent to full
                // grey, and the bottom half fades back, so the band is darkest in the middle. With
                // a height of 41, height/2 is 20, so the rectangles cover rows 0 to 19 and 20 to
                // 39, and row 40 stays unfilled.
                g2.setPaint(new GradientPaint(0,0,gradientOuterColor,0,getHeight()/2,gradientCenterColor));
                g2.fillRect(0,0,getWidth(),getHeight()/2);
                g2.setPaint(new GradientPaint(0,getHeight()/2,gradientCenterColor,0,getHeight(),gradientOuterColor));
                g2.fillRect(0,getHeight()/2,getWidth(),getHeight()/2);

                // The outermost columns, x=0 and width-1, get the same two-half fade in a darker
                // grey, drawn as one-pixel lines.
                g2.setPaint(new GradientPaint(0,0,shadowOuterColor1,0,getHeight()/2,shadowCenterColor1));
                g2.drawLine(0,0,0,getHeight()/2);
                g2.drawLine(getWidth()-1,0,getWidth()-1,getHeight()/2);
                g2.setPaint(new GradientPaint(0,getHeight()/2,shadowCenterColor1,0,getHeight(),shadowOuterColor1));
                g2.drawLine(0,getHeight()/2,0,getHeight());
                g2.drawLine(getWidth()-1,getHeight()/2,getWidth()-1,getHeight());

                // A second, lighter column just inside, at x=1 and width-2, softens the darker
                // edge.
                g2.setPaint(new GradientPaint(0,0,shadowOuterColor2,0,getHeight()/2,shadowCenterColor2));
                g2.drawLine(1,0,1,getHeight()/2);
                g2.drawLine(getWidth()-2,0,getWidth()-2,getHeight()/2);
                g2.setPaint(new GradientPaint(0,getHeight()/2,shadowCenterColor2,0,getHeight(),shadowOuterColor2));
                g2.drawLine(1,getHeight()/2,1,getHeight());
                g2.drawLine(getWidth()-2,getHeight()/2,getWidth()-2,getHeight());
            }

            super.paint(g);
        }
    }

}
