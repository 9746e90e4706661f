/*
 * Accepts drops that carry a mini customer under the transferable's serial flavor and passes the
 * model to the Listener given at construction. isDragOk lets a drag through only when it offers
 * that flavor. drop accepts it as a copy, reads the model, calls the listener and reports
 * completion, and it rejects other flavors, IO failures and unsupported-flavor failures. The
 * border is reset after every drop, whatever the outcome. destroy clears the listener reference
 * before the base class cleanup.
 */
package de.garvirel.pleasure.mainwindow.customer.element;

import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;
import de.garvirel.pleasure.backend.transfer.MiniCustomerTransferable;
import de.garvirel.ui.dnd.AbstractDrop;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.io.IOException;

import javax.swing.JComponent;

/**
 * Nimmt MiniCustomer Drops entgegen.
 */
public class MiniCustomerDrop extends AbstractDrop {

  private Listener _listener;

  public MiniCustomerDrop(JComponent c, Listener l) {
    super(c);
    _listener = l;
  }

  public void destroy() {
    _listener = null;
    super.destroy();
  }

  //-- Reicht den abgelegten MiniCustomer an den Listener weiter
  public void drop(DropTargetDropEvent evt) {
    try {
      Transferable tr = evt.getTransferable();
      if (tr.isDataFlavorSupported(MiniCustomerTransferable.serialFlavor)) {
        // The drop is accepted before the data is read, because AWT drag and drop allows
        // getTransferData in a drop only after acceptDrop.
        evt.acceptDrop(DnDConstants.ACTION_COPY);
        MiniCustomerModel miniCustomer = (MiniCustomerModel) tr.getTransferData(MiniCustomerTransferable.serialFlavor);
        _listener.dropped(miniCustomer);
        evt.getDropTargetContext().dropComplete(true);
      } else {
        //Akzeptiert den Drop nicht
        evt.rejectDrop();
      }
    } catch (IOException io) {
      io.printStackTrace();
      evt.rejectDrop();
    } catch (UnsupportedFlavorException ufe) {
      ufe.printStackTrace();
      evt.rejectDrop();
    } finally {
      // The finally block runs after acceptance, rejection and caught exceptions alike, so the
      // component's border is restored in every case.
      resetBorder();
    }
  }

  /**
   * The loop returns true as soon as any offered flavor equals the serial flavor, and false for an
   * empty array.
   */
  protected boolean isDragOk(DataFlavor[] flavors) {
    for (int i = 0; i < flavors.length; i++) {
      if (flavors[i].equals(MiniCustomerTransferable.serialFlavor)) {
        return true;
      }
    }
    return false;
  }

  public interface Listener {
    void dropped(MiniCustomerModel model);
  }
}
