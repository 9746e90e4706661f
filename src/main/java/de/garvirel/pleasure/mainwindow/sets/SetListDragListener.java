/*
 * Starts a drag from a list whose selected values are Long IDs. The renderer class decides the
 * content: with PersonSetCellRenderer the IDs are looked up in the person cache, otherwise in the
 * customer cache. A single selected ID produces a single-model transferable and image, while any
 * other count collects the cached models into a list transferable. The listener passes itself as
 * the drag source listener, but all its callbacks are empty.
 */
package de.garvirel.pleasure.mainwindow.sets;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;
import de.garvirel.pleasure.backend.model.misc.MiniPersonModel;
import de.garvirel.pleasure.backend.transfer.MiniCustomerListTransferable;
import de.garvirel.pleasure.backend.transfer.MiniCustomerTransferable;
import de.garvirel.pleasure.backend.transfer.MiniPersonListTransferable;
import de.garvirel.pleasure.backend.transfer.MiniPersonTransferable;
import de.garvirel.pleasure.gui.PleasureBezelImageBuilder;
import de.garvirel.pleasure.mainwindow.sets.sourceview.PersonSetCellRenderer;

import java.awt.Image;
import java.awt.Point;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import javax.swing.JList;

/**
 * Starts drags of the selected customers or persons of a set list.
 * 
 */
public class SetListDragListener implements DragGestureListener,
		DragSourceListener {
	
	private JList list = null;

	public SetListDragListener(JList l) {
		list = l;
	}

	public void dragGestureRecognized(DragGestureEvent e) {
		// The renderer type is the only thing here that tells person lists from customer lists.
		if (list.getCellRenderer() instanceof PersonSetCellRenderer) {
			List values = list.getSelectedValuesList();
			// Exactly one selected value takes the single-model path; zero or several go to the
			// collection path, where an empty result starts no drag.
			if (values.size() == 1) {
				Long id = (Long) values.iterator().next();
				MiniPersonModel mi = ModelHelper.getPersonCache().get(
						id);
				// An ID missing from the cache starts no drag.
				if (mi != null) {
					PleasureBezelImageBuilder bb = new PleasureBezelImageBuilder();
					Image img = bb.createImage(mi);
					// The click point from the image builder becomes the cursor offset within the
					// drag image.
					Point point = bb.getClickPoint(img);
					e.startDrag(DragSource.DefaultCopyDrop, img, point,
							new MiniPersonTransferable(mi), this);
				}
			} else {
				// A HashSet keeps only one copy of models that are equal.
				Collection<MiniPersonModel> models = new HashSet<MiniPersonModel>();
				for (Object value : values) {
					Long id = (Long) value;
					MiniPersonModel mi = ModelHelper.getPersonCache()
							.get(id);
					if (mi != null) {
						models.add(mi);
					}
				}
				// If none of the selected IDs is in the cache, no drag starts.
				if (models.size() > 0) {
					PleasureBezelImageBuilder bb = new PleasureBezelImageBuilder();
					Image img = bb.createImageForMiniPersonList(models);
					Point point = bb.getClickPoint(img);
					e.startDrag(DragSource.DefaultCopyDrop, img, point,
							new MiniPersonListTransferable(models), this);
				}
			}
		} else {
			// Mirrors the person branch, using the customer cache, images and transferables.
			List values = list.getSelectedValuesList();
			if (values.size() == 1) {
				Long id = (Long) values.iterator().next();
				MiniCustomerModel mi = ModelHelper.getCustomerCache().get(
						id);
				if (mi != null) {
					PleasureBezelImageBuilder bb = new PleasureBezelImageBuilder();
					Image img = bb.createImage(mi);
					Point point = bb.getClickPoint(img);
					e.startDrag(DragSource.DefaultCopyDrop, img, point,
							new MiniCustomerTransferable(mi), this);
				}
			} else {
				Collection<MiniCustomerModel> models = new HashSet<MiniCustomerModel>();
				for (Object value : values) {
					Long id = (Long) value;
					MiniCustomerModel mi = ModelHelper.getCustomerCache()
							.get(id);
					if (mi != null) {
						models.add(mi);
					}
				}
				if (models.size() > 0) {
					PleasureBezelImageBuilder bb = new PleasureBezelImageBuilder();
					Image img = bb.createImageForMiniCustomerList(models);
					Point point = bb.getClickPoint(img);
					e.startDrag(DragSource.DefaultCopyDrop, img, point,
							new MiniCustomerListTransferable(models), this);
				}
			}
		}
	}

	/**
	 * All drag source callbacks are empty, so nothing is done on hover, exit or drop end.
	 */
	public void dragOver(DragSourceDragEvent dsde) {
	}

	public void dragExit(DragSourceEvent dse) {
	}

	public void dragEnter(DragSourceDragEvent dsde) {
	}

	public void dropActionChanged(DragSourceDragEvent dsde) {
	}

	public void dragDropEnd(DragSourceDropEvent dsde) {
	}

}
