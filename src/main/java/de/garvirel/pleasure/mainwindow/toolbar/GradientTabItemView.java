package de.garvirel.pleasure.mainwindow.toolbar;

import de.garvirel.pleasure.gui.GUI;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Special tabbing views for the main toolbar.
 * 
 * @see de.garvirel.pleasure.mainwindow.toolbar.GradientTabbedPane
 */
public class GradientTabItemView {
  
  private static Color textColor = Color.WHITE;
  private static Color disabledTextColor = new Color( 160, 160, 160 );
  private static Color selectedTextColor = new Color( 219, 128, 0 );
  
  private JPanel panel = new GradientPanel();
  private JLabel label = new JLabel();
  private Icon icon;
  private boolean selected = false;
  private boolean enabled = true;
  
  /**
   * Alpha 0 makes the gradient start fully transparent at the top and fade to white at the bottom.
   */
  private Color gradientOuterColor = new Color( 230, 230, 230, 0 );
  private Color gradientCenterColor = new Color( 255, 255, 255, 0 );
  private Color shadowOuterColor1 = new Color( 255, 255, 255, 255 );
  private Color shadowCenterColor1 = new Color( 255, 255, 255, 50 );
  @SuppressWarnings("unused")
  private Color shadowOuterColor2 = new Color( 255, 255, 255, 60 );
  @SuppressWarnings("unused")
  private Color shadowCenterColor2 = new Color( 255, 255, 255, 20 );
  
  /**
   * Constructor.
   * @param title The title of the tab item.
   * @param newIcon The icon of the tab item.
   */
  public GradientTabItemView( String title, Icon newIcon ) {
    icon = newIcon;
    label.setText(title);
    label.setIcon(icon);
    label.setOpaque( false );
    label.setForeground( textColor );
    label.setFont( GUI.LABEL_FONT );
    label.setVerticalTextPosition( SwingConstants.BOTTOM );
    label.setHorizontalTextPosition( SwingConstants.CENTER );
    label.setIconTextGap( 2 );
    label.setBorder( BorderFactory.createEmptyBorder( 3, 8, 2, 8 ) );
    panel.setLayout( new FlowLayout( FlowLayout.CENTER, 0, 0 ) );
    panel.add( label );
    panel.setBorder( BorderFactory.createEmptyBorder( 0, 6, 2, 6 ) );
    panel.setOpaque( false );
  }

  
  public void setIcon( Icon newIcon ) {
    icon = newIcon;
    label.setIcon( icon );
  }

  /**
   * Returns wether the tab item is enabled.
   * 
   * @return Returns true if the item is enabled.
   */
  public boolean isEnabled() {
    return enabled;
  }
  
  /**
   * Sets the enabled state of the tab item, which means the text color and the
   * available clicks.
   * 
   * @param enable
   *          The state, which the item should have.
   */
  public void setEnabled( boolean enable ) {
    // Re-enabling restores the selected or plain colour, so the selection state must already be
    // current.
    enabled = enable;
    if ( enabled ) {
      if ( selected ) {
        label.setForeground( selectedTextColor );
      } else {
        label.setForeground( textColor );
      }
    } else {
      label.setForeground( disabledTextColor );
    }
    panel.repaint();
  }
  
  /**
   * Adds the Tab item a MouseListener.
   * 
   * @param listener
   *          The MouseListener, which should be added.
   */
  public void addMouseListener( MouseListener listener ) {
    label.addMouseListener( listener );
  }

  /**
   * Sets the tab selected or unselected, i.e. with or without shadow.
   * 
   * @param isSelected
   *          The selection state.
   */
  public void setSelected( boolean isSelected ) {
    // Checks the enabled flag, so a disabled tab keeps its grey text whatever its selection state.
    selected = isSelected;
    if ( !enabled ) {
      label.setForeground( disabledTextColor );
    } else if ( selected ) {
      label.setForeground( selectedTextColor );
    } else {
      label.setForeground( textColor );
    }
    panel.repaint();
  }

  /**
   * Returns the swing component of the TabItem
   * 
   * @return The swing component of the item.
   */
  public JComponent getView() {
    return panel;
  }

  @SuppressWarnings("serial")
  private class GradientPanel extends JPanel {
    /**
     * The gradient and side lines are drawn before super.paint so the label is painted over them;
     * unselected tabs draw nothing extra.
     */
    public void paint( Graphics g ) {
      if ( selected ) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
        g2.setPaint( new GradientPaint( 0, 0, gradientCenterColor, 0, getHeight(), Color.WHITE ) );
        g2.fillRect( 0, 0, getWidth(), getHeight() );
        g2.setPaint( new GradientPaint( 0, 0, shadowCenterColor1, 0, getHeight(), shadowOuterColor1 ) );
        // Vertical edge lines at the left column and at width-1, the last visible column, mark the
        // selected tab.
        g2.drawLine( 0, 0, 0, getHeight() );
        g2.drawLine( getWidth()-1, 0, getWidth()-1, getHeight() );
      }
      super.paint(g);
    }
  }
}
