/*
 * Accepts drops on the position list. While a drag is over the list, it highlights the border and
 * tells the cell renderer which row gets the cue line. On drop, it parses the text as an XML model
 * reference and hands it to the controller. A procedure copies all its positions; a procedure item
 * is copied or moved to the row under the cursor, depending on the reference's action. Drops are
 * refused while the controller reports locked, and every drop path restores the normal border and
 * clears the cue line.
 */
package de.garvirel.pleasure.mainwindow.order.position;

import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.gui.dnd.ModelReference;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.border.Border;

public class  PositionListDropListener implements DropTargetListener {

    private JList _list;
    private PositionListController _controller;
    private PositionListCellRenderer _renderer = null;
    /**
     * Both borders are one pixel on every side, so switching between them does not shift the list
     * contents.
     */
    private Border _normalBorder = BorderFactory.createEmptyBorder(1, 1, 1, 1);
    private Border _dropBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, GUI.SELECTION_BG_COLOR);

    public PositionListDropListener(JList list, PositionListController listener) {
        super();
        _list = list;
        _list.setBorder(_normalBorder);
        _controller = listener;
    }

    //-- DropTargetListener ----------------------------------------

    public void dragEnter(DropTargetDragEvent dtde) {
        // The lock is checked again on each event, because the procedure can become locked during
        // a drag.
        if (!_controller.isLocked()) {
            dtde.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
            _list.setBorder(_dropBorder);
        } else {
            dtde.rejectDrag();
        }
    }

    public void dragOver(DropTargetDragEvent dtde) {
        if (!_controller.isLocked()) {
            dtde.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
            Point p = dtde.getLocation();
            int index = _list.locationToIndex(p);
            // The cue line follows the row nearest the cursor; the repaint makes the renderer draw
            // it there.
            getRenderer().setCueLineIndex(index);
            _list.repaint();
        } else {
            dtde.rejectDrag();
        }
    }

    public void dropActionChanged(DropTargetDragEvent dtde) {
    }

    /**
     * Leaving the list undoes what dragEnter and dragOver set.
     */
    public void dragExit(DropTargetEvent dte) {
        _list.setBorder(_normalBorder);
        getRenderer().setCueLineIndex(-1);
    }

    public void drop(DropTargetDropEvent dtde) {
        // A locked list refuses the drop and still restores the border and cue line before
        // returning.
        if (_controller.isLocked()) {
            dtde.rejectDrop();
            _list.setBorder(_normalBorder);
            getRenderer().setCueLineIndex(-1);
            return;
        }
        DataFlavor flavor = DataFlavor.stringFlavor;
        Transferable tr = dtde.getTransferable();
        // Only plain string transfers are handled, since that is how model references travel; any
        // other flavor is rejected.
        if (dtde.isDataFlavorSupported(flavor)) {
            try {
                String xml = (String) tr.getTransferData(flavor);
                ModelReference ref = new ModelReference(xml);

                // The drop is accepted before dispatching to the controller, so dropComplete can
                // follow whatever the controller does.
                dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);

                if (ModelReference.PROCEDURE.equals(ref.getType())) {
                    _controller.addCloneOfPositionsFromProcedure(ref.getPK());
                } else if (ModelReference.PROCEDUREITEM.equals(ref.getType())) {
                    Point p = dtde.getLocation();
                    // For a copy, the controller inserts at index + 1; for a move, it receives the
                    // index unchanged.
                    int index = _list.locationToIndex(p);
                    if (ModelReference.ACTION_COPY.equals(ref.getAction())) {
                        _controller.addCloneOfPosition(ref.getPK(), index);
                    } else if (ModelReference.ACTION_MOVE.equals(ref.getAction())) {
                        _controller.moveProcedureItemToIndex(ref.getPK(), index);
                    }
                }

                // Reference types or actions other than those handled above are still accepted and
                // completed, with no change.
                dtde.dropComplete(true);
            } catch (IllegalArgumentException e) {
                // Failures while reading the transfer or building the reference reject the drop,
                // and the reset below still runs.
                dtde.rejectDrop();
            } catch (IOException e) {
                dtde.rejectDrop();
            } catch (UnsupportedFlavorException e) {
                dtde.rejectDrop();
            }
        } else {
            dtde.rejectDrop();
        }
        _list.setBorder(_normalBorder);
        getRenderer().setCueLineIndex(-1);
    }

    /**
     * Ermittelt den CellRenderer der Liste und hält den Cast an
     * einer zentralen Stelle.
     *
     * @return Der CellRenderer der Liste.
     */
    private PositionListCellRenderer getRenderer() {
        if (_renderer == null) {
            // Cached on first use. The cast assumes the list uses a PositionListCellRenderer; any
            // other renderer fails here with a ClassCastException.
            _renderer = (PositionListCellRenderer)_list.getCellRenderer();
        }
        return _renderer;
    }
}
