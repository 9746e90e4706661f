/*
 * Builds a clickable label that, when pressed, either runs its single action or opens a popup menu
 * of its actions, with separators where dividers were added. The constructor fixes the mode: in
 * multi mode the label shows a popup indicator icon and each press builds a new JPopupMenu from
 * the action list; otherwise only the first action is fired. Appearance comes from a style's pair
 * of borders and text colors, swapped on mouse enter and exit. All four border classes read the
 * shared insets field for their padding. Callers place the component returned by getView.
 */
package de.garvirel.pleasure.event.list;

import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

public class DropDownActionButton  {
	
	public static final int STYLE_FLAT = 0;
	
	public static final int STYLE_BUTTON = 1;
	
	// Placeholder entry that is rendered as a separator in the popup menu
	private static final class NullAction extends AbstractAction {
		
		public void actionPerformed(ActionEvent e) {
			
		}
	}

	/**
	 * Set by setStyle or setTextColor, and restored on mouse exit.
	 */
	private Color textColor;
	
	private Color hoverColor;
	
	private final JLabel titleLabel = new JLabel();

	private Border defaultBorder;
	
	private Border hoverBorder;
	
	private final LinkedList<Action> actions = new LinkedList<Action>();

	private final JPanel wrapper = new JPanel();
	
	/**
	 * Returned as is by all four border classes, so a later setInsets changes the padding they
	 * report from then on.
	 */
	private Insets insets = new Insets(2, 9, 2, 9);

	/**
	 * Gates only the mouse handlers: when false, hover effects and presses are ignored, but the
	 * current look stays unchanged.
	 */
	private boolean enabled = true;

	private boolean multiple = false;

	private JPanel buttonPanel;


	public DropDownActionButton(String title, boolean multi) {

		// The style is queued to the event thread, so when this constructor runs there, borders
		// and colors are applied after it returns and buttonPanel exists; until then defaultBorder
		// is still null at the setBorder call below.
		setStyle(STYLE_BUTTON); 
		
		this.multiple = multi; 
		
		titleLabel.setText(title);
		titleLabel.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));	
		
		if(multiple) {
			titleLabel.setIcon(WJResources.getLoader().getIcon("images/sets/popup-indicator-mini.png"));
			titleLabel.setHorizontalTextPosition(SwingConstants.LEFT);
			titleLabel.setIconTextGap(3);
		}
				
		buttonPanel = new JPanel(new BorderLayout());
		buttonPanel.add(titleLabel);
		buttonPanel.setOpaque(false);
		buttonPanel.setBorder(defaultBorder);
		
		buttonPanel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				 if(enabled) {
					buttonPanel.setBorder(hoverBorder);
					titleLabel.setForeground(hoverColor);
				}
			}

			@Override
			public void mouseExited(MouseEvent e) {
				 if(enabled) {
					buttonPanel.setBorder(defaultBorder);
					titleLabel.setForeground(textColor);
				}
			}

			@Override
			public void mousePressed(MouseEvent e) {
				 if(enabled) {
				// With no actions a press does nothing, even in multi mode, so no empty popup
				// appears.
				if(actions.size() == 0) return;				
				
				if(multiple) {
					// A fresh menu is built on each press, so actions added or removed since the
					// last press are reflected.
					JPopupMenu menu = new JPopupMenu();
					for(Action action : actions) {
						if(action instanceof NullAction) {
							
							menu.addSeparator();
						} else {
						menu.add(action);
						}
					}
					
					// Opens directly below the button, with y set to the panel's preferred height.
					menu.show(buttonPanel, 0, buttonPanel.getPreferredSize().height);
					
				} else {
					// Only the first action in insertion order is fired, even if more were added;
					// a divider added first would run its empty handler.
					Action action = actions.iterator().next();
				
					// The event carries the pressed component as source, ACTION_FIRST as id and a
					// null command string.
					ActionEvent event = new ActionEvent(e.getSource(), ActionEvent.ACTION_FIRST, null);
					action.actionPerformed(event);
				}
				}
			}
		});
		
		wrapper.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		wrapper.add(buttonPanel);
		wrapper.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		wrapper.setOpaque(false);
	}
	
	public void setInsets(Insets insets) {
		this.insets = insets;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;		
	}
	
	public void setTextColor(Color textColor) {
		this.textColor = textColor;
	}
	
	public void setHoverColor(Color hoverColor) {
		this.hoverColor = hoverColor;
	}
	
	public void setFont(Font font) {
		titleLabel.setFont(font);		
	}
	
	
	public JComponent getView() {
		return wrapper;
	}

	public void setTitle(String title) {
		titleLabel.setText(title);		
	}

	public void addAction(Action action) {
		actions.add(action);		
	}
	
	/**
	 * The NullAction placeholder becomes a separator when the popup is built in multi mode.
	 */
	public void addActionDivider() {
		actions.add(new NullAction());		
	}
	
	public void removeAllActions() {
		actions.clear();
	}
	
	/**
	 * Style values other than the two constants leave the current borders and colors untouched,
	 * and the last two lines reapply them anyway.
	 */
	public void setStyle(final int style) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override public void run() {
				if(style == STYLE_FLAT) {
					defaultBorder = new FlatStyleBorder();
					hoverBorder = new FlatStyleHoverBorder();
					textColor = new Color(145, 145, 145);
					hoverColor = new Color(100, 100, 100);
				} else if(style == STYLE_BUTTON) {
					defaultBorder = new ButtonStyleBorder();
					hoverBorder = new ButtonStyleHoverBorder();
					textColor = new Color(20, 20, 20);
					hoverColor = new Color(0, 0, 0);
				}
				
				titleLabel.setForeground(textColor);			
				buttonPanel.setBorder(defaultBorder);
			}
		});
	}

	/**
	 * Paints the button body itself: a vertical gradient from light to slightly darker, filled and
	 * then outlined as a rounded rectangle whose arc equals height minus one, so for height 20 the
	 * ends are near semicircles with arc 19.
	 */
	private class ButtonStyleBorder implements Border {
		
		private Color topColor = new Color(250, 250, 250);
		private Color bottomColor = new Color(230, 230, 230);
		
		private Color borderColor = new Color(170, 170, 170);
		
		@Override
		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
			Graphics2D g2 = (Graphics2D)g;
			Color oldColor = g.getColor();
			
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			
			// Translating to the border origin lets the shapes use 0-based coordinates; the
			// matching translate back and color restore leave the Graphics as it was.
			g2.translate(x, y);
			g2.setPaint(new GradientPaint(0, 0, topColor, 0, height - 1, bottomColor));
			g2.fillRoundRect(0, 0, width - 1, height - 1, height - 1, height - 1);
			
			g2.setColor(borderColor);
			g2.drawRoundRect(0, 0, width - 1, height - 1, height - 1, height - 1);
			
			g2.translate(-x, -y);		
			g.setColor(oldColor);
		}

		@Override
		public Insets getBorderInsets(Component c) {		
			return insets;
		}

		@Override
		public boolean isBorderOpaque() {
			return true;
		}
	}
	
	/**
	 * Same shape as ButtonStyleBorder, but both gradient stops use the bottom color, giving a
	 * flat, darker fill on hover.
	 */
	private class ButtonStyleHoverBorder implements Border {
		
		private Color topColor = new Color(250, 250, 250);
		private Color bottomColor = new Color(230, 230, 230);
		
		private Color borderColor = new Color(170, 170, 170);
		
		@Override
		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
			Graphics2D g2 = (Graphics2D)g;
			Color oldColor = g.getColor();
			
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			
			g2.translate(x, y);
			g2.setPaint(new GradientPaint(0, 0, bottomColor, 0, height - 1, bottomColor));
			g2.fillRoundRect(0, 0, width - 1, height - 1, height - 1, height - 1);
			
			g2.setColor(borderColor);
			g2.drawRoundRect(0, 0, width - 1, height - 1, height - 1, height - 1);
			
			g2.translate(-x, -y);		
			g.setColor(oldColor);
		}

		@Override
		public Insets getBorderInsets(Component c) {		
			return insets;
		}

		@Override
		public boolean isBorderOpaque() {
			return true;
		}
	}
	
	/**
	 * Paints nothing, so the flat style shows only the text and its padding until hovered.
	 */
	private class FlatStyleBorder implements Border  {

		@Override
		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
			
		}

		@Override
		public Insets getBorderInsets(Component c) {
			return insets;
		}

		@Override
		public boolean isBorderOpaque() {
			return false;
		}
	}
	
	private class FlatStyleHoverBorder implements Border {
		
		private Color backgroundColor = new Color(200, 200, 200);
		
		@Override
		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
			Graphics2D g2 = (Graphics2D)g;
			Color oldColor = g.getColor();
			
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			
			g2.translate(x, y);
			g2.setColor(backgroundColor);
			// pill shape: two half circles joined by a rectangle
			g2.fillOval(0, 0, height, height);
			// With width 60 and height 20 the left circle spans x 0 to 20, this rectangle 10 to 50
			// and the right circle 40 to 60, so the three overlap into one pill.
			g2.fillRect(height / 2, 0, width - height, height);
			g2.fillOval(width - height, 0, height, height);
			
			g2.translate(-x, -y);		
			g.setColor(oldColor);
		}

		@Override
		public Insets getBorderInsets(Component c) {		
			return insets;
		}

		@Override
		public boolean isBorderOpaque() {
			return false;
		}
	}
}
