/*
 * Starts drags from the position list. When a drag gesture begins over a procedure item, it builds
 * a bezel image of that item. It then places an XML model reference, marked as a move, into the
 * transfer as plain text. The drop listener on the list reads that reference and asks the
 * controller to move the item. The drag source callbacks are left empty.
 */
package de.garvirel.pleasure.mainwindow.order.position;

import de.garvirel.pleasure.backend.model.customer.ProcedureItem;
import de.garvirel.pleasure.gui.PleasureBezelImageBuilder;
import de.garvirel.pleasure.gui.dnd.ModelReference;

import java.awt.Image;
import java.awt.Point;
import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;

import javax.swing.JList;

/**
 * Der Listener startet DnD-Aktionen, die in der Positionsliste begonnen wurden.
 */
public class PositionListDragListener implements DragGestureListener, DragSourceListener {

    /**
     * The list whose rows can be dragged; its rows are procedure items plus a trailing placeholder
     * string.
     */
    private JList _list = null;

    public PositionListDragListener(JList l) {
        super();
        _list = l;
    }

    //-- DragGestureListener ---------------------------------------

    public void dragGestureRecognized(DragGestureEvent e) {

        // Rows that are not ProcedureItems, such as the bottom placeholder, fail the instanceof
        // check below, so no drag starts for them.
        int index = _list.locationToIndex(e.getDragOrigin());
        Object o = _list.getModel().getElementAt(index);

        if (o instanceof ProcedureItem) {
            ProcedureItem model = (ProcedureItem)o;

            PleasureBezelImageBuilder bb = new PleasureBezelImageBuilder();
            Image img = bb.createImage(model);
            // Offset of the cursor within the drag image.
            Point clickPoint = bb.getClickPoint(img);
            ModelReference ref = new ModelReference(model);
            // ACTION_MOVE is what the drop listener treats as a move within the list, as opposed
            // to ACTION_COPY.
            ref.setAction(ModelReference.ACTION_MOVE);

            // The transfer is a StringSelection, matching the string flavor that the drop listener
            // checks for.
            e.startDrag(DragSource.DefaultMoveDrop, img, clickPoint, new StringSelection(ref.toXML()), this);

        }
    }

    //-- DragSourceListener ----------------------------------------

    public void dragDropEnd(DragSourceDropEvent dsde) {
    }

    public void dragEnter(DragSourceDragEvent dsde) {
    }

    public void dragExit(DragSourceEvent dse) {
    }

    public void dragOver(DragSourceDragEvent dsde) {
    }

    public void dropActionChanged(DragSourceDragEvent dsde) {
    }
}
