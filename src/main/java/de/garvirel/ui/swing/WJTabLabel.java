/*
 * Presents a clickable tab as a label with WJVerticalLabelUI, an icon and text, and reports clicks
 * to a single listener as an ActionEvent whose command is the tab id. Hovering shows the active
 * colour, and leaving keeps it only while the tab is marked active. Clicking does not mark the tab
 * active, so the listener decides that through setActive.
 */
package de.garvirel.ui.swing;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class WJTabLabel {

	private JLabel _label = new JLabel();
	private String _id = "";
	private boolean _active = false;
	private ActionListener _listener = null;
	private Color _activeColor = new Color(0, 0, 0);
	/**
	 * Same black at alpha 100 of 255, so inactive tabs look faded.
	 */
	private Color _inactiveColor = new Color(0, 0, 0, 100);
	/**
	 * Static, so event ids rise across all tabs rather than per tab.
	 */
	private static int _actionCount = 0;
	
	public WJTabLabel(String id, Icon icon, String text) {
		_id = id;
		_label.setIcon(icon);
		_label.setText(text);
		_label.setUI(new WJVerticalLabelUI(true));
		_label.addMouseListener(new MyMouseListener());
		_label.setOpaque(false);
		_label.setCursor(new Cursor(Cursor.HAND_CURSOR));
		_label.setForeground(_inactiveColor);
		_label.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
	}

	public void setListener(ActionListener listener) {
		_listener= listener;
	}

	public String getID() {
		return _id;
	}
	
	public boolean isActive() {
		return _active;
	}
	
	public void setActive(boolean active) {
		_active = active;
		if (active) {
			_label.setForeground(_activeColor);
		}
		else {
			_label.setForeground(_inactiveColor);
		}
	}
	
	public JComponent getView() {
		return _label;
	}
	
	private class MyMouseListener extends MouseAdapter {

        public void mouseEntered(MouseEvent e) {
        	_label.setForeground(_activeColor);
        }

        public void mouseExited(MouseEvent e) {
			if (!_active) {
				_label.setForeground(_inactiveColor);
			}
        }

        public void mouseClicked(MouseEvent e) {
        	if (_listener != null) {
        		_actionCount++;
        		// The source is the WJTabLabel itself, not the JLabel, so a listener can cast it
        		// back and call getID.
        		_listener.actionPerformed(new ActionEvent(
        				WJTabLabel.this, 
						_actionCount, 
						_id));
        	}
        }
	}

}
