/*
 * Panel with two optional dates, a due-from date and a reminder end, each switched on by its own
 * checkbox. The panel listens to its own checkboxes: checking one enables its field and fills in
 * the current time if the field is empty, unchecking it disables and clears the field. The getters
 * return null for an unchecked date, whatever the field holds.
 */
package de.garvirel.pleasure.editor.element;

import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.ui.swing.WJCheckBox;
import de.garvirel.ui.swing.WJDateAndTimeField;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Date;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ToDoDatePanel extends JPanel implements ItemListener
{
	private WJDateAndTimeField _fromField = new WJDateAndTimeField();
	private WJDateAndTimeField _untilField = new WJDateAndTimeField();
	private JCheckBox _fromCheckBox = new WJCheckBox("");
	private JCheckBox _untilCheckBox = new WJCheckBox("");
	
	/**
	 * @see javax.swing.JPanel#JPanel()
	 */
	public ToDoDatePanel()
	{
		super();
		
		// Lays out three vertical columns side by side: the labels, the checkboxes and the date
		// fields, so entries at the same position line up as rows.
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		
		_fromField.setDate(null);
		_untilField.setDate(null);
		
		JPanel p1 = new JPanel();
		p1.setLayout(new BoxLayout(p1, BoxLayout.Y_AXIS));
		p1.add(new JLabel("Fällig ab:"));
		p1.add(Box.createHorizontalStrut(4));
		p1.add(new JLabel("Erinnerung Ende:"));
		
		JPanel p2 = new JPanel();
		p2.setLayout(new BoxLayout(p2, BoxLayout.Y_AXIS));
		p2.add(_fromCheckBox);
		p2.add(Box.createHorizontalStrut(4));
		p2.add(_untilCheckBox);
		
		JPanel p3 = new JPanel();
		p3.setLayout(new BoxLayout(p3, BoxLayout.Y_AXIS));
		p3.add(_fromField.getView());
		p3.add(Box.createHorizontalStrut(4));
		p3.add(_untilField.getView());
		
		// The checkboxes already start unselected, so the setSelected(false) calls below fire no
		// item event.
		_fromCheckBox.addItemListener(this);
		_untilCheckBox.addItemListener(this);
		
		_fromCheckBox.setSelected(false);
		_untilCheckBox.setSelected(false);
		_fromField.setEnabled(false);
		_untilField.setEnabled(false);
		
		add(p1);
		add(p2);
		add(p3);
	}
	
	/**
	 * Bei Änderungen wird der EditListener informiert
	 */
	public void addEditListener(EditListener l)
	{
		// The listener gets item events from the checkboxes and document events from the date
		// fields, so it sees any change made in the panel.
		_fromCheckBox.addItemListener(l);
		_untilCheckBox.addItemListener(l);
		_fromField.addDocumentListener(l);
		_untilField.addDocumentListener(l);
	}
	
	// Listeners
	public void itemStateChanged(ItemEvent e) {
		if (e.getSource() == _fromCheckBox)
		{
			if (e.getStateChange() == ItemEvent.SELECTED)
			{
				_fromField.setEnabled(true);
				// For example, setFromDate checks the box first; the resulting event finds the
				// field empty and sets the current time, which setDate then overwrites with the
				// given date.
				if (_fromField.getDate() == null) _fromField.setNowDate();
			}
			else
			{
				_fromField.setEnabled(false);
				_fromField.clear();
			}
		}
		else if (e.getSource() == _untilCheckBox)
		{
			if (e.getStateChange() == ItemEvent.SELECTED)
			{
				_untilField.setEnabled(true);
				if (_untilField.getDate() == null) _untilField.setNowDate();
			}
			else
			{
				_untilField.setEnabled(false);
				_untilField.clear();
			}
		}
	}

	public Date getFromDate()
	{
		// An unchecked box yields null even if the field still shows a date.
		if (_fromCheckBox.isSelected()) return _fromField.getDate();
		else return null;
	}
	
	public Date getUntilDate()
	{
		if (_untilCheckBox.isSelected()) return _untilField.getDate();
		else return null;
	}
	
	public void setFromDate(Date from)
	{
		// A null date leaves the checkbox and field as they are; it does not uncheck a date that
		// is already set.
		if (from != null)
		{
			_fromCheckBox.setSelected(true);
			_fromField.setDate(from);
			_fromField.setEnabled(true);
		}
	}
	
	public void setUntilDate(Date until)
	{
		if (until != null)
		{
			_untilCheckBox.setSelected(true);
			_untilField.setDate(until);
			_untilField.setEnabled(true);
		}
	}
}
