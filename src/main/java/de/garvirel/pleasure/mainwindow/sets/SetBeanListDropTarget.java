/*
 * Accepts customer drags onto a JList of CustomerSets, highlights the row under the cursor through
 * the renderer's drag-over index, and adds the dropped customer's ID to that set. Every renderer
 * access casts the list's cell renderer to SetBeanCellRenderer2, so the list must use that
 * renderer. A hierarchy listener attaches a DropTarget while the list has a parent and clears it
 * otherwise. After a successful drop, a Blinker thread flashes the target row.
 */
package de.garvirel.pleasure.mainwindow.sets;

import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.backend.transfer.MiniCustomerTransferable;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.util.TooManyListenersException;

import javax.swing.JList;

/**
 * A drop target that receives customers and adds them to a set.
 * 
 */
public class SetBeanListDropTarget implements DropTargetListener {

	/**
	 * The list to listen to.
	 */
	private JList list;

	public SetBeanListDropTarget(JList l) {
		list = l;
		DropTarget dt = new DropTarget();
		try {
			dt.addDropTargetListener(this);
		} catch (TooManyListenersException e) {
			e.printStackTrace();
		}
		// On every hierarchy change, a list with no parent has its drop target cleared; otherwise
		// a new DropTarget with this listener is set on the list.
		list.addHierarchyListener(new HierarchyListener() {
			public void hierarchyChanged(HierarchyEvent evt) {
				if (list.getParent() == null) {
					list.setDropTarget(null);
				} else {
					new DropTarget(list, SetBeanListDropTarget.this);
				}
			}
		});
		// Covers a list that is already in a container at construction, since the hierarchy
		// listener only reacts to later changes.
		if (list.getParent() != null) {
			new DropTarget(list, this);
		}
	}

	public void dragEnter(DropTargetDragEvent evt) {
		// Accepts the drag as a copy only when one of the offered flavors equals the customer
		// serial flavor.
		if (isDragOk(evt.getCurrentDataFlavors())) {
			evt.acceptDrag(DnDConstants.ACTION_COPY);
		} else {
			evt.rejectDrag();
		}
	}

	public void dragOver(DropTargetDragEvent evt) {
		SetBeanCellRenderer2 renderer = (SetBeanCellRenderer2) list
				.getCellRenderer();
		// locationToIndex gives -1 when no row is found, and the guard keeps getElementAt from
		// being called with it.
		int index = list.locationToIndex(evt.getLocation());
		Object value = index < 0 ? null : list.getModel().getElementAt(index);
		if (value instanceof CustomerSet) {
			CustomerSet set = (CustomerSet) value;
			// For a locked row, the highlight is cleared and the drag is neither accepted nor
			// rejected here.
			if (!set.isLocked()) {
				evt.acceptDrag(DnDConstants.ACTION_COPY);
				renderer.setDragOverIndex(index);
				list.repaint();
			} else {
				resetRenderer();
			}
		}
	}

	public void dragExit(DropTargetEvent evt) {
		resetRenderer();
	}

	public void dropActionChanged(DropTargetDragEvent evt) {
		if (isDragOk(evt.getCurrentDataFlavors())) {
			evt.acceptDrag(DnDConstants.ACTION_COPY);
		} else {
			evt.rejectDrag();
		}
	}

	public void drop(DropTargetDropEvent evt) {
		int index = list.locationToIndex(evt.getLocation());
		Object value = index < 0 ? null : list.getModel().getElementAt(index);
		CustomerSet set = null;
		if (value instanceof CustomerSet) {
			set = (CustomerSet) value;
		}
		// A drop outside any row or onto a locked set is rejected.
		if (set == null || set.isLocked()) {
			evt.rejectDrop();
		} else {
			Transferable tr = evt.getTransferable();
			try {
				if (tr
						.isDataFlavorSupported(MiniCustomerTransferable.localFlavor)) {
					evt.acceptDrop(DnDConstants.ACTION_COPY);
					MiniCustomerModel m = (MiniCustomerModel) tr
							.getTransferData(MiniCustomerTransferable.serialFlavor);
					// The lock is checked again after the transfer data has been read.
					if (!set.isLocked()) {
						set.add(m.getID());
						evt.getDropTargetContext().dropComplete(true);
						new Blinker(index).start();
					} else {
						resetRenderer();
					}
				} else {
					evt.rejectDrop();
					resetRenderer();
				}
			} catch (Exception io) {
				// Any failure while reading the transfer data rejects the drop and clears the
				// highlight.
				io.printStackTrace();
				evt.rejectDrop();
				resetRenderer();
			}
		}
	}

	private boolean isDragOk(DataFlavor[] flavors) {
		// A linear scan of the offered flavors; an empty array yields false.
		for (int i = 0; i < flavors.length; i++) {
			if (flavors[i].equals(MiniCustomerTransferable.serialFlavor)) {
				return true;
			}
		}
		return false;
	}

	private void resetRenderer() {
		SetBeanCellRenderer2 renderer = (SetBeanCellRenderer2) list
				.getCellRenderer();
		renderer.setDragOverIndex(-1);
		list.repaint();
	}

	/**
	 * Makes the selection blink.
	 *
	 */
	private class Blinker extends Thread {

		private int index;

		public Blinker(int i) {
			index = i;
		}

		/**
		 * Flash sequence: after 150 ms the highlight is cleared, after 50 ms more it is shown
		 * again, and after another 50 ms it is cleared for good, about 250 ms in all.
		 * Interruptions are ignored, so the sequence always runs to the end.
		 */
		public void run() {
			try {
				sleep(150);
			} catch (Exception e) {
			}
			setDragOverIndex(-1);
			try {
				sleep(50);
			} catch (Exception e) {
			}
			setDragOverIndex(index);
			try {
				sleep(50);
			} catch (Exception e) {
			}
			setDragOverIndex(-1);
		}

		/**
		 * Each step repaints the list, so every change of the highlight is shown.
		 */
		private void setDragOverIndex(int index) {
			SetBeanCellRenderer2 renderer = (SetBeanCellRenderer2) list
					.getCellRenderer();
			renderer.setDragOverIndex(index);
			list.repaint();
		}

	}

}
