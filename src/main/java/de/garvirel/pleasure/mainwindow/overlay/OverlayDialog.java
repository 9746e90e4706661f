/*
 * Shows a panel that slides up from the bottom edge of a frame. It is drawn on the frame's glass
 * pane and holds a title row, a close icon, caller content and a row of styled buttons. Callers
 * set it up with the constructor, setLocation and addButtonAction, then call setContentPane, then
 * toggle it with setVisible. The slide-in and slide-out run through one Timing Framework Animator
 * held in a single field. While that animator runs, a further setVisible call only queues a
 * relocation. Frame resizes, and components added to or removed from the registered content tree,
 * move a visible panel to its new bottom position.
 */
package de.garvirel.pleasure.mainwindow.overlay;

import de.garvirel.util.WJResources;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.animation.timing.Animator;
import org.jdesktop.animation.timing.TimingTargetAdapter;
import org.jdesktop.animation.timing.interpolation.PropertySetter;

public class OverlayDialog {

	// Dialog location
	public static final int BOTTOM_LEFT = 0;
	public static final int BOTTOM_RIGHT = 1;

	// Swing component
	private final JFrame parentFrame;
	private final JPanel overlayPanel = new OverlayPanel();
	/**
	 * Only points inside the overlay count as part of this pane, so mouse events elsewhere reach
	 * the frame's components underneath.
	 */
	private final JPanel glassPane = new JPanel() {
		@Override
		public boolean contains(int x, int y) {
			return overlayPanel.getBounds().contains(x, y);
		}
	};
	private final JPanel buttonPanel = new JPanel();

	private final String title;

	// Animation.
	private Animator animator;
	private boolean visible = false;

	// Alignment of the overlay dialog
	private int location = BOTTOM_RIGHT;
	/**
	 * Horizontal position of the panel. It is recomputed from location before showing and when
	 * relocating, and the animation callbacks read it.
	 */
	private int xpos = 0;

	// Re-layout, if subcomponent changed.
	private ContainerListener containerListener;
	


	public OverlayDialog(JFrame frame, String title) {

		this.title = title;

		parentFrame = frame;
		buttonPanel.setLayout(new FlowLayout());
		buttonPanel.setOpaque(false);

		// Register component listener.
		parentFrame.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent event) {
				// Every resize calls relocateDialog, which returns at once while the dialog is
				// hidden.
				relocateDialog();
			}
		});

		// One listener is shared by every container that registerContainerListener reaches.
		containerListener = new ContainerListener() {
			@Override
			public void componentAdded(ContainerEvent e) {
				relocateDialog();
			}
			@Override
			public void componentRemoved(ContainerEvent e) {
				relocateDialog();
			}			
		};
	}


	public void addButtonAction(Action action) {
		JButton button = new JButton(action);
		button.setUI(new OverlayButtonUI());
		buttonPanel.add(button);
	}


	public void setLocation(int loc) {
		if (loc != BOTTOM_LEFT && loc != BOTTOM_RIGHT) {
			throw new IllegalArgumentException("position can only be BOTTOM_LEFT or BOTTOM_RIGHT");
		}
		location = loc;
	}

	

	/**
	 * Walks the tree recursively, so nested containers also trigger relocation; a container added
	 * later is not itself registered.
	 */
	private void registerContainerListener(JComponent component) {
		component.addContainerListener(containerListener);
		for (Component child : component.getComponents()) {
			if (child instanceof JComponent) {
				registerContainerListener((JComponent)child);
			}
		}
	}



	/**
	 * Call once after setLocation and addButtonAction; the location and buttons chosen at this
	 * point fix the header order.
	 */
	public void setContentPane(JComponent component) {
		registerContainerListener(component);
		// Three columns: a 6px left cell, a growing centre cell and a 6px right cell. With wrap 3,
		// each group of three adds fills one row.
		MigLayout layout = new MigLayout("insets 2, wrap 3",
				"[6px, left] [pref, grow, center] [6px, right]",
				"[pref]");
		final JLabel closeIconLabel = new JLabel();
		closeIconLabel.setIcon(WJResources.getLoader().getIcon("images/circle/close-overlay.png"));
		closeIconLabel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				OverlayDialog.this.setVisible(false);
			}			
		});
		JLabel titleLabel = new JLabel(title);
		titleLabel.setForeground(Color.white);

		// Overlay-Dialog properties.

		overlayPanel.setLayout(layout);
		// Header row: the close icon sits on the inner side, in the right cell for BOTTOM_LEFT and
		// the left cell for BOTTOM_RIGHT, and a strut fills the outer cell.
		if (location == BOTTOM_LEFT) {
			overlayPanel.add(Box.createHorizontalStrut(6));
			overlayPanel.add(titleLabel);
			overlayPanel.add(closeIconLabel);
		} else {
			overlayPanel.add(closeIconLabel);
			overlayPanel.add(titleLabel);
			overlayPanel.add(Box.createHorizontalStrut(6));
		}

		// The next two rows put the content, then the button panel, in the centre column, with
		// struts in the side cells.
		overlayPanel.add(Box.createHorizontalStrut(6));
		overlayPanel.add(component);
		overlayPanel.add(Box.createHorizontalStrut(6));
		overlayPanel.add(Box.createHorizontalStrut(6));
		overlayPanel.add(buttonPanel);
		overlayPanel.add(Box.createHorizontalStrut(6));

		// The panel is sized and placed just below the root pane's bottom edge, so it starts out
		// of view. For BOTTOM_RIGHT, x depends on the root pane's current width until setVisible
		// recomputes it.
		overlayPanel.setSize(overlayPanel.getPreferredSize());
		if (location == BOTTOM_LEFT) {
			xpos = 0;
		} else if (location == BOTTOM_RIGHT) {
			xpos = parentFrame.getRootPane().getWidth() - overlayPanel.getWidth();
		}
		overlayPanel.setLocation(xpos, parentFrame.getRootPane().getHeight());

		// Set Glass-Pane properties.
		glassPane.setOpaque(false);
		// A null layout lets the panel keep the bounds that this class and the animators set by
		// hand.
		glassPane.setLayout(null);
		glassPane.add(overlayPanel);
		glassPane.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// A click outside the panel's rectangle is forwarded to the content pane
				// unchanged.
				Rectangle rect = new Rectangle(overlayPanel.getLocation(), overlayPanel.getSize());
				if (!rect.contains(e.getPoint())) {
					// Dispatch mouse click to main component.
					parentFrame.getContentPane().dispatchEvent(e);
					System.out.println(rect + " contains not " + e.getPoint());
				} else {
					System.out.println(rect + " contains " + e.getPoint());
				}
			}			
		});
	}


	public boolean isVisible() {
		return visible;
	}


	public void setVisible(boolean b) {
		// While any animation runs, this request is dropped. Instead, a relocation is chained to
		// that animation's end, and it moves the panel only if the panel ended up visible.
		if (animator != null) {
			animator.addTarget(new TimingTargetAdapter() {
				@Override
				public void end() {
					relocateDialog();
				}				
			});
			return;
		}

		// The travel distance is the preferred height plus a 30-pixel gap above the bottom edge.
		final int height = overlayPanel.getPreferredSize().height + 30;
		// A request that matches the current state does nothing.
		if (b == true && visible == false) {
			overlayPanel.setSize(overlayPanel.getPreferredSize());
			xpos = (location == BOTTOM_LEFT) ? 0 : parentFrame.getRootPane().getWidth() - overlayPanel.getWidth();
			glassPane.validate();
			parentFrame.setGlassPane(glassPane);
			glassPane.setVisible(true);

			/** Animate overlay dialog. */
			animator = new Animator(1200, new TimingTargetAdapter() {

				@Override
				public void timingEvent(float v) {
					// v runs from 0 to 1. For example, a root of 600 and a panel of 120 give
					// height 150, so y goes from 600 to 450.
					float ypos = parentFrame.getRootPane().getHeight() - height * v;
					overlayPanel.setLocation(xpos, (int)ypos);
					glassPane.repaint();
				}

				@Override
				public void end() {
					System.out.println("end-show");
					// visible changes only here. Until then animator stays set and blocks further
					// setVisible calls.
					visible = true;
					animator = null;
				}
			});
			animator.setDeceleration(0.8f);
			animator.start();

		} else if (b == false && visible == true) {
			/** Animate overlay dialog. */
			animator = new Animator(400, new TimingTargetAdapter() {
				@Override
				public void timingEvent(float v) {
					// The reverse path runs from height above the bottom edge back down to the
					// bottom edge, which is reached at v = 1.
					float ypos = parentFrame.getRootPane().getHeight() - height + height * v;
					overlayPanel.setLocation(xpos, (int)ypos);
					glassPane.repaint();
				}

				@Override
				public void end() {
					System.out.println("end-hide");
					visible = false;
					animator = null;
					// The glass pane is hidden only after the panel has left view.
					glassPane.setVisible(false);
				}
			});
			animator.setAcceleration(0.8f);
			animator.start();
		}
	}



	private void relocateDialog() {
		// Skipped while hidden, and also during a slide-in, because visible becomes true only when
		// the slide-in ends.
		if (!visible) return;
		System.out.println("relocateDialog()");
		Point oldLocation = overlayPanel.getLocation();
		overlayPanel.setSize(overlayPanel.getPreferredSize());

		if (location == BOTTOM_LEFT) {
			xpos = 0;
		} else if (location == BOTTOM_RIGHT) {
			xpos = parentFrame.getRootPane().getWidth() - overlayPanel.getWidth();
		}
		// The target keeps the same 30-pixel gap that setVisible uses.
		int ypos = parentFrame.getRootPane().getHeight() - overlayPanel.getHeight() - 30;
		Point newLocation = new Point(xpos, ypos);

		if (animator != null) {
			// A running animation is stopped so that only this one moves the panel.
			animator.stop();
		}

		// PropertySetter animates overlayPanel's location property from the current point to the
		// new one.
		animator = new Animator(600, new PropertySetter(overlayPanel, "location",
				new Point[] { oldLocation, newLocation}));
		animator.setDeceleration(0.8f);
		animator.addTarget(new TimingTargetAdapter() {
			@Override
			public void end() {
				// Clearing the field lets setVisible start animations again.
				animator = null;
			}
		});
		animator.start();
	}
}
