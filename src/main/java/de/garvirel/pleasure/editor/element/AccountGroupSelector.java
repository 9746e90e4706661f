/*
 * Shows one radio button per account group in a single column, with exactly one selected through a
 * shared button group. A map from group to button links the model to the view. Setting a group
 * selects its button, and reading the group scans the buttons for the selected one. The listener
 * and enable calls fan out to every button.
 */
package de.garvirel.pleasure.editor.element;

import de.garvirel.pleasure.backend.model.misc.AccountGroup;
import de.garvirel.ui.swing.WJRadioButton;

import java.awt.GridLayout;
import java.awt.event.ItemListener;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Auswahl der Kontengruppe: ein Optionsfeld je Gruppe, untereinander.
 */
public class AccountGroupSelector
{
	/**
	 * Zero rows with one column gives any number of rows, one button each.
	 */
	private JPanel panel = new JPanel(new GridLayout(0, 1));
	private ButtonGroup buttonGroup = new ButtonGroup();
	/**
	 * Insertion order matches the getList order, so getGroup scans the buttons in the order they
	 * appear on the panel.
	 */
	private Map<AccountGroup, JRadioButton> buttons = new LinkedHashMap<AccountGroup, JRadioButton>();

	public AccountGroupSelector()
	{
		for (AccountGroup group : AccountGroup.getList())
		{
			JRadioButton button = new WJRadioButton(group.getTitle());
			button.setOpaque(false);
			buttonGroup.add(button);
			buttons.put(group, button);
			panel.add(button);
		}
		panel.setOpaque(false);
		// Starting on the default group means a button is selected from the outset.
		reset();
	}

	public JComponent getView()
	{
		return panel;
	}

	/**
	 * Selects the default group.
	 */
	public void reset()
	{
		setGroup(AccountGroup.getDefault());
	}

	/**
	 * A null or unknown group selects the default group.
	 */
	public void setGroup(AccountGroup group)
	{
		JRadioButton button = buttons.get(group);
		if (button == null) button = buttons.get(AccountGroup.getDefault());
		button.setSelected(true);
	}

	public AccountGroup getGroup()
	{
		for (Map.Entry<AccountGroup, JRadioButton> entry : buttons.entrySet())
		{
			// The button group allows at most one selected button, so the first match is the only
			// one. Null comes back only when none is selected.
			if (entry.getValue().isSelected()) return entry.getKey();
		}
		return null;
	}

	public void addItemListener(ItemListener l)
	{
		// Inside a button group, a change of selection reaches the listener twice: as DESELECTED
		// on the old button and as SELECTED on the new one.
		for (JRadioButton button : buttons.values()) button.addItemListener(l);
	}

	public void setEnabled(boolean enabled)
	{
		for (JRadioButton button : buttons.values()) button.setEnabled(enabled);
	}
}
