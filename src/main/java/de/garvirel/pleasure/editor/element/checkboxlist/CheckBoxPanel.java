/*
 * Shows one checkbox per option in a white vertical stack and maps between checked boxes and the
 * options they wrap.
 */
package de.garvirel.pleasure.editor.element.checkboxlist;

import de.garvirel.ui.layout.VFlowLayout;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ItemListener;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class CheckBoxPanel<T> {

	private JPanel panel = new JPanel();

	private Collection<WrappedModelCheckbox<T>> checkBoxList = new Vector<WrappedModelCheckbox<T>>();

	public CheckBoxPanel(Collection<T> options) {
		panel.setLayout(new VFlowLayout(FlowLayout.LEFT, 0, 0));
		panel.setBackground(Color.white);

		// Boxes keep the order of the given options; duplicate options get separate boxes.
		for (T model : options) {
			WrappedModelCheckbox<T> cb = new WrappedModelCheckbox<T>(model);
			checkBoxList.add(cb);
			panel.add(cb);
		}

	}

	public JComponent getView() {
		return panel;
	}

	/**
	 * Listeners also receive the events that setSelectedItems causes, since setSelected fires one
	 * on each state change.
	 */
	public void addItemListener(ItemListener l) {
		for (WrappedModelCheckbox checkbox : checkBoxList) {
			checkbox.addItemListener(l);
		}
	}

	/**
	 * Null unchecks all boxes. Otherwise a box is checked only when the collection contains its
	 * option by equals.
	 */
	public void setSelectedItems(Collection<T> selected) {
		if (selected == null) {
			for (WrappedModelCheckbox checkbox : checkBoxList) {
				checkbox.setSelected(false);
			}
		} else {
			for (WrappedModelCheckbox<T> checkbox : checkBoxList) {
				checkbox.setSelected(selected.contains(checkbox.getWrappedModel()));
			}
		}
	}

	/**
	 * Returns a new set, so equal options checked twice appear once.
	 */
	public Set<T> getSelectedItemSet() {
		HashSet<T> selected = new HashSet<T>();
		for (WrappedModelCheckbox<T> checkbox : checkBoxList) {
			if (checkbox.isSelected())
				selected.add(checkbox.getWrappedModel());
		}
		return selected;
	}

}
