/*
 * Accepts drag-and-drop of a single customer, a customer list, a single person or a person list
 * onto a Swing component, and hands the dropped data to a Listener. isDragOk decides from the
 * offered flavors whether a drag may go on. drop picks the first supported local flavor, reads the
 * data through the matching serial flavor and calls the matching Listener method. The listener is
 * set at construction and cleared by destroy, and every drop path ends with resetBorder().
 */
package de.garvirel.pleasure.mainwindow.sets;

import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;
import de.garvirel.pleasure.backend.model.misc.MiniPersonModel;
import de.garvirel.pleasure.backend.transfer.MiniCustomerListTransferable;
import de.garvirel.pleasure.backend.transfer.MiniCustomerTransferable;
import de.garvirel.pleasure.backend.transfer.MiniPersonListTransferable;
import de.garvirel.pleasure.backend.transfer.MiniPersonTransferable;
import de.garvirel.ui.dnd.AbstractDrop;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.io.IOException;
import java.util.Collection;

import javax.swing.JComponent;

/**
 * Drop handler for MiniCustomerModel and MiniPersonModel objects
 * and lists of them
 */
public class SetListDropTarget extends AbstractDrop {

    /**
     * Receives the dropped models. It is null after destroy(), so a later drop fails inside its
     * handler and the catch in drop rejects it.
     */
    private Listener _listener = null;

    public SetListDropTarget(JComponent c, Listener l) {
        super(c);
        _listener = l;
    }

    @Override
    public void destroy() {
        _listener = null;
        super.destroy();
    }

    @Override
    public void drop(DropTargetDropEvent evt) {
        Transferable tr = evt.getTransferable();

        try {
            // Flavors are tested in a fixed order: single customer, customer list, single person,
            // person list. Only the first match is handled, so a transferable offering both a
            // customer and a customer list goes to the single-customer handler.
            if (tr
                    .isDataFlavorSupported(MiniCustomerTransferable.localFlavor)) {
                // Each branch accepts the drop as a copy, passes the data to the listener, then
                // reports success with dropComplete(true).
                evt.acceptDrop(DnDConstants.ACTION_COPY);
                handleMiniCustomerDrop(tr);
                evt.getDropTargetContext().dropComplete(true);
            } else if (tr
                    .isDataFlavorSupported(MiniCustomerListTransferable.localFlavor)) {
                evt.acceptDrop(DnDConstants.ACTION_COPY);
                handleMiniCustomerListDrop(tr);
                evt.getDropTargetContext().dropComplete(true);
            } else if (tr
                    .isDataFlavorSupported(MiniPersonTransferable.localFlavor)) {
                evt.acceptDrop(DnDConstants.ACTION_COPY);
                handleMiniPersonDrop(tr);
                evt.getDropTargetContext().dropComplete(true);
            } else if (tr
                    .isDataFlavorSupported(MiniPersonListTransferable.localFlavor)) {
                evt.acceptDrop(DnDConstants.ACTION_COPY);
                handleMiniPersonListDrop(tr);
                evt.getDropTargetContext().dropComplete(true);
            } else {
                // No known flavor, so the drop is refused without calling the listener.
                evt.rejectDrop();
            }

        } catch (Exception io) {
            // Any failure while reading the data or inside the listener is printed and the drop is
            // rejected.
            io.printStackTrace();
            evt.rejectDrop();
        } finally {
            // Runs after success, rejection and failure alike.
            resetBorder();
        }
    }

    @Override
    protected boolean isDragOk(DataFlavor[] flavors) {

        // Returns true as soon as any offered flavor equals one of the four serial flavors. An
        // empty array returns false.
        for (DataFlavor flavor : flavors) {
            if (flavor.equals(MiniCustomerTransferable.serialFlavor)) {
                return true;
            } else if (flavor.equals(MiniCustomerListTransferable.serialFlavor)) {
                return true;
            } else if (flavor.equals(MiniPersonTransferable.serialFlavor)) {
                return true;
            } else if (flavor.equals(MiniPersonListTransferable.serialFlavor)) {
                return true;
            }
        }

        return false;
    }

    private void handleMiniCustomerDrop(Transferable tr)
            throws UnsupportedFlavorException, IOException {
        // The cast expects a MiniCustomerModel for this flavor. Any other type throws
        // ClassCastException, which the catch in drop turns into a rejected drop.
        MiniCustomerModel miniCustomerModel = (MiniCustomerModel) tr
                .getTransferData(MiniCustomerTransferable.serialFlavor);
        _listener.dropped(miniCustomerModel);
    }

    private void handleMiniCustomerListDrop(Transferable tr)
            throws UnsupportedFlavorException, IOException {
        // Unchecked cast: the element type of the returned collection is not verified here.
        Collection<MiniCustomerModel> models = (Collection<MiniCustomerModel>) tr
                .getTransferData(MiniCustomerListTransferable.serialFlavor);
        _listener.droppedCustomerList(models);
    }

    private void handleMiniPersonDrop(Transferable tr)
            throws UnsupportedFlavorException, IOException {
        MiniPersonModel miniCustomerModel = (MiniPersonModel) tr
                .getTransferData(MiniPersonTransferable.serialFlavor);
        _listener.dropped(miniCustomerModel);
    }

    private void handleMiniPersonListDrop(Transferable tr)
            throws UnsupportedFlavorException, IOException {
        Collection<MiniPersonModel> models = (Collection<MiniPersonModel>) tr
                .getTransferData(MiniPersonListTransferable.serialFlavor);
        _listener.droppedPersonList(models);
    }

    /**
     * Callbacks for the four drop kinds. dropped is overloaded, once for a single customer and
     * once for a single person.
     */
    public interface Listener {

        void dropped(MiniCustomerModel customer);

        void droppedCustomerList(Collection<MiniCustomerModel> customers);

        void dropped(MiniPersonModel person);

        void droppedPersonList(Collection<MiniPersonModel> persons);
    }
}
