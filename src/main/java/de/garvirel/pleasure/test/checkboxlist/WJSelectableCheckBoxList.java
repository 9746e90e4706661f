/*
 * Shows a scrollable, sorted column of rows, one for each distinct value. Each row has a check box
 * that marks the value and a label area that can be clicked to select the value once it is marked.
 * Values live in a map from value to row, and every add, remove, clear or setValues call rebuilds
 * the panel from that map in the values' natural order. Marking and selection are separate states:
 * the mark is the check box state, while selection is a flag that setSelectedItem limits to one
 * row by clearing all rows first. Unchecking a row also deselects it, and each change of either
 * state reaches the list-level listeners as an event carrying the changed value.
 */
package de.garvirel.pleasure.test.checkboxlist;

import de.garvirel.pleasure.test.checkboxlist.event.ListMarkEvent;
import de.garvirel.pleasure.test.checkboxlist.event.ListMarkEventListener;
import de.garvirel.pleasure.test.checkboxlist.event.ListSelectionEvent;
import de.garvirel.pleasure.test.checkboxlist.event.ListSelectionEventListener;
import de.garvirel.ui.border.LineBorder;
import de.garvirel.ui.layout.VFlowLayout;
import de.garvirel.ui.swing.LinedScrollPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

public class WJSelectableCheckBoxList<T extends Comparable<T>> {
	
	
	/**
	 * Remembered so that rows added later get the same enabled state as the existing ones; see
	 * addValue.
	 */
	private boolean enabled = true;
	
	/**
	 * Listeners are called in registration order, and one registered twice is called twice, since
	 * a LinkedList keeps duplicates.
	 */
	private List<ListSelectionEventListener<T>> listSelectionListeners = new LinkedList<ListSelectionEventListener<T>>();
	private List<ListMarkEventListener<T>> listmarkListeners = new LinkedList<ListMarkEventListener<T>>();
	
	/**
	 * Keys are matched by equals and hashCode, so addValue ignores a value already present.
	 * Iteration order is unspecified, so display order comes only from getSortedItemList.
	 */
	private Map<T, CheckboxItem> valueMap = new HashMap<T, CheckboxItem>();
	
	private SelectionListener selectionListener = new SelectionListener();
	private MarkListener markListener = new MarkListener();
	
	/**
	 * Colors are read when a row changes state and are not pushed to existing rows, so a setter
	 * takes effect on each row's next mark or selection change.
	 */
	private Color unselectedUnmarkedForegroundColor = Color.GRAY;
	private Color unselectedMarkedForegroundColor = Color.BLACK;
	
	private Color selectedForegroundColor = Color.WHITE;
	
	private Color unselectedBackgroundColor = Color.WHITE;
	private Color selectedBackgroundColor = Color.ORANGE;
	
	/**
	 * Holds the rows; refresh empties and refills it.
	 */
	private JPanel panel = new JPanel(new VFlowLayout(FlowLayout.LEFT, 0, 0));
	private JScrollPane scrollPane;
	
	public WJSelectableCheckBoxList() {
		JPanel viewPanel = new JPanel(new BorderLayout());
		viewPanel.setOpaque(false);
		viewPanel.add(panel);
		
		// viewPanel is the scrolled view; callers get the scroll pane through getView.
		scrollPane = new LinedScrollPane(viewPanel);
		
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		
		
		// Opaque, with the unselected background, so the area around the rows matches unselected
		// rows.
		panel.setOpaque(true);
		panel.setBackground(unselectedBackgroundColor);
	}
	
	public void clear() {
		valueMap.clear();
		refresh();
	}
	
	/**
	 * Replaces the contents. addValue already refreshes once for each new value, and the final
	 * refresh covers an empty collection, where addValue never runs. Duplicates in values collapse
	 * to one row.
	 */
	public void setValues(Collection<T> values) {
		valueMap.clear();
		for (T value : values) {
			addValue(value);
		}
		refresh();
	}
	
	/**
	 * Wires the list's listeners to the new row and copies the current enabled flag before the row
	 * is shown.
	 */
	public void addValue(T value) {
		if (! valueMap.containsKey(value)) {
			CheckboxItem item = new CheckboxItem(value);
			item.addItemSelectionListener(selectionListener);
			item.addItemMarkListener(markListener);
			item.setEnabled(enabled);
			valueMap.put(value, item);
			refresh();
		}
	}
	
	/**
	 * Detaches the list's listeners before dropping the row, then rebuilds the panel without it.
	 */
	public void removeValue(T value) {
		if (valueMap.containsKey(value)) {
			valueMap.get(value).removeItemSelectionListener(selectionListener);
			valueMap.get(value).removeItemMarkListener(markListener);
			valueMap.remove(value);
			refresh();
		}
	}
	
	/**
	 * Rebuilds the whole view: all rows are removed and re-added in sorted order, then revalidate
	 * and repaint make Swing lay out the changed child list. Example: adding "03" to rows "01" and
	 * "05" gives the order 01, 03, 05.
	 */
	private void refresh() {
		panel.removeAll();
		for (CheckboxItem item : getSortedItemList())
			panel.add(item);
		
		scrollPane.revalidate();
		scrollPane.repaint();
	}

	/**
	 * Only the check boxes are disabled. A marked row's label area still reacts to clicks, and on
	 * deselect setSelected then shows the row in the unmarked color.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		for (CheckboxItem item : valueMap.values())
			item.setEnabled(enabled);
	}
	
	/**
	 * Copies the map's rows and sorts them by T.compareTo, so order follows the values, not the
	 * order they were added.
	 */
	private List<CheckboxItem> getSortedItemList() {
		List<CheckboxItem> itemList = new LinkedList<CheckboxItem>(valueMap.values());
		
		Collections.sort(itemList, new Comparator<CheckboxItem>() {
			public int compare(CheckboxItem o1, CheckboxItem o2) {
				return o1.getValue().compareTo(o2.getValue());
			}
		});
	
		return itemList;
	}
	
	/**
	 * Linear search by equals; an unknown value does nothing. Unlike a click, this path does not
	 * require the row to be marked.
	 */
	public void setSelectedValue(T value) {
		for (SelectableItem<T> item : valueMap.values()) {
			if (item.getValue().equals(value)) {
				setSelectedItem(item, true);
				break;
			}
		}
	}
	
	/**
	 * Returns the first selected row met in map iteration order, or null if none is selected.
	 */
	public T getSelectedValue() {
		for (CheckboxItem item : valueMap.values()) {
			if (item.isSelected)
				return item.getValue();
		}
		
		return null;
	}
	
	public boolean isSelected(T value) {
		CheckboxItem item = valueMap.get(value);
		return item != null && item.isSelected; 
	}
	
	/**
	 * Builds a new set on each call.
	 */
	public Collection<T> getSelectedValues() {
		Collection<T> values = new HashSet<T>();
		for (CheckboxItem item : valueMap.values())
			if (item.isSelected)
				values.add(item.getValue());

		return values;
	}
	
	/**
	 * Acts only when the state would change. When deselecting, clearSelection already turns this
	 * row off, so the setSelected(false) after it does nothing. Example: row A is selected and
	 * marked row B is clicked; A is cleared (first event), then B is set (second event).
	 */
	private void setSelectedItem(SelectableItem<T> item, boolean selected) {
		if (item.isSelected() != selected) {
			clearSelection();
			item.setSelected(selected);
		}
	}

	public boolean addListSelectionListener(ListSelectionEventListener<T> listener) {
		return listSelectionListeners.add(listener);
	}
	
	public boolean removeListSelectionListener(ListSelectionEventListener<T> listener) {
		return listSelectionListeners.remove(listener);
	}

	
	/**
	 * Sends one event to each listener for each changed row; the range spans 0 to the row count
	 * and the event carries the changed value.
	 */
	private void fireSelectionChanged(SelectableItem<T> item) {
		for (ListSelectionEventListener<T> listener : listSelectionListeners)
			listener.valueChanged(new ListSelectionEvent<T>(this, 0, valueMap.size(), false, item.getValue()));
	}

	/**
	 * Each row that was selected fires its own selection event through setSelected; rows that were
	 * already clear fire nothing.
	 */
	public void clearSelection() {
		for (CheckboxItem item : valueMap.values()) {
			item.setSelected(false);
		}
	}

	/**
	 * Checking the box triggers the row's check box item listener, which sends the mark event. An
	 * already marked row does not change, so nothing fires.
	 */
	public void setMarkedValue(T value) {
		for (MarkableItem<T> item : valueMap.values()) {
			if (item.getValue().equals(value)) {
				item.setMarked(true);
				break;
			}
		}
	}
	
	public Collection<T> getMarkedValues() {
		Collection<T> values = new HashSet<T>();
		for (CheckboxItem item : valueMap.values())
			if (item.isMarked())
				values.add(item.getValue());

		return values;
	}
	
	public boolean isMarked(T value) {
		CheckboxItem item = valueMap.get(value);
		return item != null && item.isMarked(); 
	}
	
	public boolean addListMarkEventListener(ListMarkEventListener<T> listener) {
		return listmarkListeners.add(listener);
	}
	
	public boolean removeListMarkEventListener(ListMarkEventListener<T> listener) {
		return listmarkListeners.remove(listener);

	}
	
	private void fireMarkChanged(MarkableItem<T> item) {
		for (ListMarkEventListener<T> listener : listmarkListeners)
			listener.valueChanged(new ListMarkEvent<T>(this, 0, valueMap.size(), false, item.getValue()));
	}

	/**
	 * Unchecking each marked row also deselects it through the check box listener.
	 */
	public void clearMarks() {
		for (MarkableItem<T> item : valueMap.values()) {
			item.setMarked(false);
		}
	}
	
	
	public Color getUnselectedUnmarkedForegroundColor() {
		return unselectedUnmarkedForegroundColor;
	}

	public void setUnselectedUnmarkedForegroundColor(Color unselectedUnmarkedForegroundColor) {
		this.unselectedUnmarkedForegroundColor = unselectedUnmarkedForegroundColor;
	}

	public Color getUnselectedMarkedForegroundColor() {
		return unselectedMarkedForegroundColor;
	}

	public void setUnselectedMarkedForegroundColor(Color unselectedMarkedForegroundColor) {
		this.unselectedMarkedForegroundColor = unselectedMarkedForegroundColor;
	}

	public Color getSelectedForegroundColor() {
		return selectedForegroundColor;
	}

	public void setSelectedForegroundColor(Color selectedForegroundColor) {
		this.selectedForegroundColor = selectedForegroundColor;
	}

	public Color getUnselectedBackgroundColor() {
		return unselectedBackgroundColor;
	}

	public void setUnselectedBackgroundColor(Color unselectedBackgroundColor) {
		this.unselectedBackgroundColor = unselectedBackgroundColor;
	}

	public Color getSelectedBackgroundColor() {
		return selectedBackgroundColor;
	}

	public void setSelectedBackgroundColor(Color selectedBackgroundColor) {
		this.selectedBackgroundColor = selectedBackgroundColor;
	}

	/**
	 * Callers add this scroll pane to a container; the list object itself is not a component.
	 */
	public Component getView() {
		return scrollPane;
	}
	
	/**
	 * One row: the check box on the west holds the mark, and the label panel in the center takes
	 * clicks for selection. The row's background and label color show its state.
	 */
	class CheckboxItem extends JPanel implements SelectableItem<T>, MarkableItem<T> {
		T value;
		JLabel label = new JLabel();
		JCheckBox checkBox = new JCheckBox();
		
		/**
		 * Selection state lives here, apart from the check box state that defines the mark.
		 */
		boolean isSelected = false;
		List<ItemSelectionListener<T>> selectionListeners = new LinkedList<ItemSelectionListener<T>>();
		
		List<ItemMarkListener<T>> markListeners = new LinkedList<ItemMarkListener<T>>();
		
		public CheckboxItem(T value) {
			this.value = value;
			
			setBackground(unselectedBackgroundColor);
			
			setLayout(new BorderLayout(5,0));
			
			checkBox.setOpaque(false);
			checkBox.setFocusable(false);
			
			// Runs on every check box change, whether from the user or from setMarked. Unmarking
			// restores the plain colors and deselects the row, which fires a selection event
			// before the mark event.
			checkBox.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					if (isMarked())
						label.setForeground(unselectedMarkedForegroundColor);
					
					else {
						label.setForeground(unselectedUnmarkedForegroundColor);
						setBackground(unselectedBackgroundColor);
						setSelected(false);
					}
					
					fireMarkChanged(CheckboxItem.this);
				}
			});
			
			add(checkBox, BorderLayout.WEST);
			
			JPanel panel = new JPanel(new BorderLayout(50, 10));
			panel.setOpaque(false);
			panel.setBorder(new LineBorder(new Color(240,240,240), false, true, false, false));
			panel.setPreferredSize(new Dimension(4000, 25));
			
			panel.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					// only marked items can be selected; a meta click toggles the selection
					if (isMarked()) {
						if (e.isMetaDown())
							setSelectedItem(CheckboxItem.this, ! isSelected());
						
						else
							setSelectedItem(CheckboxItem.this, true);
					}
				}
			});
			
			// The label shows value.toString(), while ordering uses compareTo.
			label.setText(value.toString());
			label.setForeground(unselectedUnmarkedForegroundColor);
			label.setBorder(new EmptyBorder(5,15,5,5));
			panel.add(label);
			
			add(panel, BorderLayout.CENTER);
			
			setBorder(new LineBorder(new Color(240,240,240), false, false, true, false));
		}

		/**
		 * Overrides JPanel.setEnabled so that it affects only the check box; the row panel itself
		 * stays enabled.
		 */
		public void setEnabled(boolean enabled) {
			checkBox.setEnabled(enabled);
		}
		
		public boolean isSelected() {
			return isSelected;
		}
		
		/**
		 * Only a real change updates the colors and fires. Deselecting uses the marked color only
		 * when the check box is both enabled and checked.
		 */
		public void setSelected(boolean selected) {
			if (isSelected != selected) {
				isSelected = selected;
				
				if (isSelected) {
					label.setForeground(selectedForegroundColor);
					setBackground(selectedBackgroundColor);
				}
				else {
					if (checkBox.isEnabled() && isMarked())
						label.setForeground(unselectedMarkedForegroundColor);
					else
						label.setForeground(unselectedUnmarkedForegroundColor);
					
					setBackground(unselectedBackgroundColor);
				}

				fireSelectionChanged(CheckboxItem.this);
			}
		}

		public boolean addItemSelectionListener(ItemSelectionListener<T> itemSelectionListener) {
			return selectionListeners.add(itemSelectionListener);
		}
		
		public boolean removeItemSelectionListener(ItemSelectionListener<T> itemSelectionListener) {
			return selectionListeners.remove(itemSelectionListener);
		}

		/**
		 * The mark is the check box state itself, so no separate field has to be kept in step with
		 * it.
		 */
		public boolean isMarked() {
			return checkBox.isSelected();
		}
		
		public void setMarked(boolean marked) {
			checkBox.setSelected(marked);
		}

		public boolean addItemMarkListener(ItemMarkListener<T> itemMarkListener) {
			return markListeners.add(itemMarkListener);
		}
		
		public boolean removeItemMarkListener(ItemMarkListener<T> itemMarkListener) {
			return markListeners.remove(itemMarkListener);
		}
		
		public T getValue() {
			return value;
		}
	}
	
	private class SelectionListener implements ItemSelectionListener<T> {
		public void selectionStateChanged(SelectableItem<T> selectableItem) {
		}
	}
	
	private class MarkListener implements ItemMarkListener<T> {
		public void markStateChanged(MarkableItem<T> item) {
		}
	}
	
	/**
	 * Demo: two independent lists show the same values, and after a minute their marks and
	 * selections are printed. The second list's selected color is set after its rows exist; this
	 * still works because the color is read at selection time.
	 */
	public static void main(String[] args) {
		Collection<String> values = Arrays.asList(
				"01 eins", 
				"03 drei",
				"15 f\u00fcnfzehn",
				"04 vier",
				"02 zwei",
				"06 sechs",
				"11 elf", 
				"00 null",
				"09 neun");
		
		JFrame frame = new JFrame();
		frame.setSize(new Dimension(200, 300));
		
		WJSelectableCheckBoxList<String> checkBoxList = new WJSelectableCheckBoxList<String>();
		checkBoxList.setValues(values);
		frame.getContentPane().add(checkBoxList.getView());
		frame.setVisible(true);
		
		JFrame frame2 = new JFrame();
		frame2.setSize(new Dimension(200, 300));
		frame2.setLocation(200, 0);
		
		WJSelectableCheckBoxList<String> checkBoxList2 = new WJSelectableCheckBoxList<String>();
		checkBoxList2.setValues(values);
		checkBoxList2.setSelectedBackgroundColor(Color.GREEN);
		frame2.getContentPane().add(checkBoxList2.getView());
		frame2.setVisible(true);
		
		try {Thread.sleep(60000);} catch (InterruptedException e) {}
		
		System.out.println("checkBoxList.getMarkedValues:   " + checkBoxList.getMarkedValues());
		System.out.println("checkBoxList.getSelectedValue:  " + checkBoxList.getSelectedValue());
		
		System.out.println("checkBoxList2.getMarkedValues:  " + checkBoxList2.getMarkedValues());
		System.out.println("checkBoxList2.getSelectedValue: " + checkBoxList2.getSelectedValues());
	}
}
