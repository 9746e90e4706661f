/*
 * Base for Swing drop targets that accept only copy drags. It follows the component in and out of
 * a container hierarchy, binding a DropTarget that routes drag events to this listener while the
 * component has a parent and removing it when the parent is gone. On drag enter, the subclass's
 * isDragOk decides from the offered flavors. An accepted drag swaps the component's border for a
 * highlight border until dragExit puts the saved one back.
 */
package de.garvirel.ui.dnd;

import de.garvirel.ui.border.DropHighlightBorder;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.util.TooManyListenersException;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;

/**
 * Abstract implementation of a DropTargetListener.
 */
public abstract class AbstractDrop implements DropTargetListener {

	public static final Border DEFAULT_BORDER = BorderFactory.createEmptyBorder(0, 0, 0, 0);

	protected Border _normalBorder;

	protected Border _dropBorder = new DropHighlightBorder();

	protected JComponent _component;

	public AbstractDrop(JComponent component) {
		_component = component;

		DropTarget dt = new DropTarget();
		try {
			dt.addDropTargetListener(this);
		} catch (TooManyListenersException e) {
			e.printStackTrace();
		}

		// Constructing a DropTarget with the component makes it that component's drop target, so
		// each hierarchy change rebinds this listener, and losing the parent clears it.
		_component.addHierarchyListener(new HierarchyListener() {
			public void hierarchyChanged(HierarchyEvent evt) {
				if (_component.getParent() == null) {
					_component.setDropTarget(null);
				} else {
					new DropTarget(_component, AbstractDrop.this);
				}
			}
		});
		if (_component.getParent() != null) {
			new DropTarget(_component, this);
		}
	}

	public void dragEnter(DropTargetDragEvent evt) {
		if (isDragOk(evt.getCurrentDataFlavors())) {
			// resetBorder puts back the border saved here, so it must be read before the highlight
			// replaces it.
			_normalBorder = _component.getBorder();
			_component.setBorder(_dropBorder);
			evt.acceptDrag(DnDConstants.ACTION_COPY);
		} else {
			evt.rejectDrag();
		}
	}

	public void destroy() {
		_component = null;
		_normalBorder = null;
		_dropBorder = null;
	}

	public void dragOver(DropTargetDragEvent evt) {
		evt.acceptDrag(DnDConstants.ACTION_COPY);
	}

	public void dragExit(DropTargetEvent evt) {
		resetBorder();
	}

	public void dropActionChanged(DropTargetDragEvent evt) {
		if (isDragOk(evt.getCurrentDataFlavors())) {
			evt.acceptDrag(DnDConstants.ACTION_COPY);
		} else {
			evt.rejectDrag();
		}

	}

	protected void resetBorder() {
		_component.setBorder(_normalBorder);
	}

	/**
	 * subclasses must determine if this is ok based on current flavors
	 */
	protected abstract boolean isDragOk(DataFlavor[] flavors);
}
