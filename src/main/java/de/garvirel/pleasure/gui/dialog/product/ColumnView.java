/*
 * Wraps a single-selection JList in a panel with a toolbar above it, and passes each settled
 * selection to registered listeners. Data comes in through setListData or clear. Both drop the
 * selection first, so whenever something was selected, listeners get null before the content
 * changes.
 */
package de.garvirel.pleasure.gui.dialog.product;

import de.garvirel.pleasure.gui.GUI;
import de.garvirel.ui.model.ListListModel;
import de.garvirel.ui.swing.WJToolBar;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseListener;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ColumnView<T> {
	
	private JPanel content=new JPanel();
	private JList list=new JList();
	private ListListModel<T> listModel=new ListListModel<T>();
	private WJToolBar toolbar=new WJToolBar();
	/**
	 * Listeners are kept in a HashSet, so adding the same listener twice registers it once, and
	 * the order of notification is not defined.
	 */
	private Collection<Listener<T>> listeners=new HashSet<Listener<T>>();
	
	public static interface Listener<T> {
		
		public void selectionChanged(T t);
		
	}
	
	public ColumnView() {
		super();
		content.setLayout(new BorderLayout(6,6));
		content.add(GUI.getFactory().createScrollPane(list),BorderLayout.CENTER);
		content.add(toolbar.getView(),BorderLayout.NORTH);
		content.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		list.setModel(listModel);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.addListSelectionListener(new MyListSelectionListener());
	}
	
	public WJToolBar getToolbar() {
		return toolbar;
	}
	
	public void setVisibleRows(int count) {
		list.setVisibleRowCount(count);
	}
	
	public void clearSelection() {
		list.clearSelection();
	}
	
	/**
	 * Keeps the current preferred height and replaces only the width. After this call the panel's
	 * preferred size is fixed rather than computed from its children.
	 */
	public void setWidth(int width) {
		Dimension d=content.getPreferredSize();
		d.width=width;
		content.setPreferredSize(d);
	}
	
	public void addListener(Listener<T> l) {
		listeners.add(l);
	}
	
	public void removeListener(Listener<T> l) {
		listeners.remove(l);
	}
	
	public void setListData(List<T> l) {
		list.clearSelection();
		listModel.setData(l);
	}
	
	public void clear() {
		list.clearSelection();
		listModel.clear();
	}
	
	public void setCellRenderer(ListCellRenderer r) {
		list.setCellRenderer(r);
	}
	
	/**
	 * The JList itself is untyped, so the cast is unchecked; it holds as long as only elements of
	 * T reach the model.
	 */
	@SuppressWarnings("unchecked")
	public T getSelectedItem() {
		return (T)list.getSelectedValue();
	}
	
	/**
	 * Finds the match by equals against the model's elements and scrolls it into view. A resulting
	 * selection change reaches listeners just like a user click.
	 */
	public void setSelectedItem(T t) {
		list.setSelectedValue(t, true);
	}
	
	public JComponent getView() {
		return content;
	}
	
	public void addMouseListener(MouseListener l) {
		list.addMouseListener(l);
	}
	
	private class MyListSelectionListener implements ListSelectionListener {

		public void valueChanged(ListSelectionEvent e) {
			// Skips the intermediate events sent while the user drags, so each listener gets one
			// call per settled selection, with null when the selection was cleared.
			if(!e.getValueIsAdjusting()) {
				T o=getSelectedItem();
				for(Listener<T> listener:listeners) {
					listener.selectionChanged(o);
				}
			}
		}
		
	}

}
