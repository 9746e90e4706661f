/*
 * Shows values as a scrollable column of checkboxes. In divide mode it lists checked boxes first,
 * then a separator, then unchecked ones. setAvailableValues rebuilds one box per value, and every
 * box reports to one shared listener. Later on the event thread, that listener rearranges the
 * boxes and passes the event on to registered ItemListeners, with the value as the event source.
 * Immutable values get disabled boxes, and setEnabled(true) applies that set again. The checkBoxes
 * list keeps the order of the available values, and every arrangement keeps that order within each
 * group.
 */
package de.garvirel.pleasure.test.checkboxlist;

import de.garvirel.pleasure.gui.element.LinedScrollPane;
import de.garvirel.ui.layout.VFlowLayout;
import de.garvirel.ui.swing.WJCheckBox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class WJDivisibleCheckBoxList<T> {

	/**
	 * The outer panel that getView returns; it centres the scroll pane with no gaps.
	 */
	private JPanel view = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
	private JPanel scrollPanel;
	private JScrollPane scrollPane;
	private Dimension viewPortDimension, checkBoxDimension;
	private Component separator;
	/**
	 * Dividing is on by default, so checked boxes move to the top from the start.
	 */
	private boolean divide = true;
	private CheckBoxListener checkboxListener = new CheckBoxListener();

	private List<ValueCheckBox> checkBoxes = new LinkedList<ValueCheckBox>();
	private List<T> availableValues = new LinkedList<T>();
	/**
	 * Kept so that setEnabled(true) can disable these boxes again.
	 */
	private Collection<T> immutableValues = new HashSet<T>();
	
	private List<ItemListener> listeners = new LinkedList<ItemListener>();

	public WJDivisibleCheckBoxList(Dimension viewPortDimension) {
		this.viewPortDimension = viewPortDimension;
		// Each box is as wide as the viewport and 18 pixels tall; a 360x500 viewport gives 360x18
		// boxes.
		checkBoxDimension = new Dimension(viewPortDimension.width, 18);
		scrollPanel = new JPanel(new VFlowLayout());
		scrollPanel.setOpaque(false);
		scrollPane = new LinedScrollPane(scrollPanel);
		scrollPane.setPreferredSize(viewPortDimension);
		scrollPane.setMaximumSize(viewPortDimension);
		
		view.setOpaque(false);
		view.add(scrollPane);
		// Calls arrange while there are still no boxes, which leaves the panel empty.
		setDefaultSeparator();
	}
	
	public void setAvailableValues(List<T> availables) {
		if (availables == null) {
			availables = new LinkedList<T>();
		}
		// The list is stored as given, and getAvailableValues returns that same instance.
		availableValues = availables;
		
		// Remove listeners from all current CheckBoxes:
		for (ValueCheckBox checkBox: checkBoxes) {
			// Detached first so that replaced boxes no longer forward events.
			checkBox.removeItemListener(checkboxListener);
		}
		checkBoxes.clear();
		// Create new CheckBoxes for all available values:
		for (T availableValue: availables) {
			ValueCheckBox checkBox = new ValueCheckBox(availableValue);
			checkBox.addItemListener(checkboxListener);
			checkBoxes.add(checkBox);
		}
		
		arrange();
	}
	
	public List<T> getAvailableValues() {
		return availableValues;
	}
	
	public void setImmutableValues(Collection<T> immutables) {
		// A null collection enables every box. Otherwise a box is disabled when its value equals a
		// member of the collection.
		immutableValues = immutables;
		if(immutables != null) {
			for(ValueCheckBox checkBox: checkBoxes) {
				checkBox.setEnabled(!immutables.contains(checkBox.getValue()));
			}
		} else {
			for(ValueCheckBox checkBox: checkBoxes) {
				checkBox.setEnabled(true);
			}
		}
	}
	
	/**
	 * Null or absent values leave boxes unchecked. Each change goes through the box listener,
	 * which rearranges and notifies later on the event thread.
	 */
	public void setSelectedValues(Collection<T> selected) {
		if(selected != null) {
			for(ValueCheckBox checkBox: checkBoxes) {
				checkBox.setSelected(selected.contains(checkBox.getValue()));
			}
		} else {
			for(ValueCheckBox checkBox: checkBoxes) {
				checkBox.setSelected(false);
			}
		}
	}
	
	/**
	 * Returns a new list in the order of the available values.
	 */
	public List<T> getSelectedValues() {
		List<T> selected = new LinkedList<T>();
		for(ValueCheckBox checkBox: checkBoxes) {
			if (checkBox.isSelected()) {
				selected.add(checkBox.getValue());
			}
		}
		return selected;
	}
	
	/**
	 * Only the first box with an equal value is checked; no match changes nothing. This method
	 * never unchecks a box.
	 */
	public void setSelected(T value) {
		for(ValueCheckBox checkBox: checkBoxes) {
			if (checkBox.getValue().equals(value)) {
				checkBox.setSelected(true);
				return;
			}
		}
	}
	
	public boolean isSelected(T value) {
		for(ValueCheckBox checkBox: checkBoxes) {
			if (checkBox.isSelected() && checkBox.getValue().equals(value)) {
				return true;
			}
		}
		return false;
	}
	
	public boolean isDivide() {
		return divide;
	}
	
	public void setDivide(boolean divide) {
		// Rearranges only on an actual change.
		if (this.divide != divide) {
			this.divide = divide;
			arrange();
		}
	}
	
	public void setSeparator(Component separator) {
		this.separator = separator;
		arrange();
	}
	
	public void setDefaultSeparator() {
		// The anonymous panel reports a height of 1 and a width 40 less than the viewport, so a
		// 360-wide viewport gives a 320-wide line.
		separator = new JPanel() {
			public int getHeight() {
				return 1;
			}
			public int getWidth() {
				return viewPortDimension.width - 40;
			}
		};
		separator.setBackground(Color.LIGHT_GRAY);
		arrange();
	}
	
	private void arrange() {
		// The panel is rebuilt from scratch on every call, in the current order of checkBoxes.
		scrollPanel.removeAll();
		if(divide) {
			// The scroll position is saved and restored so that reordering does not jump the view.
			Point viewPosition  = scrollPane.getViewport().getViewPosition();
			boolean needsSeparator = false;
			for(ValueCheckBox checkBox: checkBoxes) {
				if (checkBox.isSelected()) {
					scrollPanel.add(checkBox);
					needsSeparator = true;
				} 
			}
			// The separator appears only when at least one box is checked, so an all-unchecked
			// list shows just the boxes.
			if (needsSeparator) {
				scrollPanel.add(separator);
			}
			for(ValueCheckBox checkBox: checkBoxes) {
				if (!checkBox.isSelected()) {
					scrollPanel.add(checkBox);
				} 
			}
			scrollPane.getViewport().setViewPosition(viewPosition);
		} else {
			for(ValueCheckBox checkBox: checkBoxes) {
				scrollPanel.add(checkBox);
			}
		}
		// A visible list lays out and paints the new order.
		scrollPanel.revalidate();
		scrollPanel.repaint();
	}
	
	/**
	 * Enabling applies the immutable set again, so those boxes stay disabled. Disabling turns off
	 * every box.
	 */
	public void setEnabled(boolean enabled) {
		if(enabled) {
			setImmutableValues(immutableValues);
		} else {
			for(ValueCheckBox checkBox: checkBoxes) {
				checkBox.setEnabled(false);
			}
		}
	}
	
	public void addItemListener(ItemListener listener) {
		listeners.add(listener);
	}
	
	public void removeItemListener(ItemListener listener) {
		listeners.remove(listener);
	}
	
	public JComponent getView() {
		return view;
	}
	
	/**
	 * The label comes from value.toString(), so a null value throws in the constructor.
	 */
	private class ValueCheckBox extends WJCheckBox {
		private T value;
		
		public ValueCheckBox(T value) {
			this.value = value;
			setBackground(Color.WHITE);
			setText(this.value.toString());
			setPreferredSize(checkBoxDimension);
			setMaximumSize(checkBoxDimension);
		}
		
		public T getValue() {
			return value;
		}
	}
	
	private class CheckBoxListener implements ItemListener {
		private boolean reset = false;
		
		public void itemStateChanged(final ItemEvent e) {
			if(!reset) {
				// Runs later on the event thread, one change after the other, so the panel and the
				// listeners are only touched there.
				Runnable t = new Runnable() {
					public void run() {
						// Without dividing, the order does not depend on selection, so nothing
						// needs rearranging.
						if(divide) {
							arrange();
						}
						ValueCheckBox checkBox = (ValueCheckBox) e.getSource();
						T value = checkBox.getValue();
						// The source is swapped to the value before forwarding, so listeners get
						// the T value instead of the box. All listeners share this one event
						// object.
						e.setSource(value);
						for (ItemListener listener: listeners) {
							listener.itemStateChanged(e);
						}
					}
				};
				SwingUtilities.invokeLater(t);
			}
		}
	}
	
	/**
	 * Demo with 29 values. Indexes 4, 5 and 8 are immutable, and indexes 4, 5, 13, 14 and 15 are
	 * selected, so two of the checked boxes are disabled. The queued listener runs put the five
	 * checked boxes above the separator.
	 */
	public static void main(String[] args) {
		WJDivisibleCheckBoxList<String> list = new WJDivisibleCheckBoxList<String>(new Dimension(360, 500));
		List<String> availables = Arrays.asList(new String[] {
				"eins", "zwei", "drei",
				"vier", "fünf", "sechs",
				"sieben", "acht", "neun",
				"zehn", "elf", "zwölf",
				"dreizehn", "vierzehn", "fünfzehn",
				"sechszehn", "siebenzehn", "achtzehn",
				"neunzehn", "zwanzig", "einundzwanzig",
				"zweiundzwanzig", "dreiundzwanzig", "vierundzwanzig",
				"fünfundzwanzig", "sechsundzwanzig", "siebenundzwanzig",
				"achtundzwanzig", "neunundzwanzig"});
		list.setAvailableValues(availables);
		List<String> immutables = new LinkedList<String>();
		immutables.add(availables.get(4));
		immutables.add(availables.get(5));
		immutables.add(availables.get(8));
		list.setImmutableValues(immutables);

		List<String> selectedWrappers = new LinkedList<String>();
		selectedWrappers.add(availables.get(4));
		selectedWrappers.add(availables.get(5));
		selectedWrappers.add(availables.get(13));
		selectedWrappers.add(availables.get(14));
		selectedWrappers.add(availables.get(15));
		list.setSelectedValues(selectedWrappers);
		
		
		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().add(list.getView());
		frame.setVisible(true);
		frame.pack();
	}
}
