/*
 * Wraps one customer model so it can be dragged or copied between Swing views in the same JVM. The
 * static block builds a JVM-local flavor and a serialized flavor, both tied to
 * MiniCustomerModelImpl. isDataFlavorSupported accepts just those two, and getTransferData returns
 * the stored model for either, throwing UnsupportedFlavorException otherwise.
 */
package de.garvirel.pleasure.backend.transfer;

import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;
import de.garvirel.pleasure.backend.model.customer.impl.MiniCustomerModelImpl;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * transferable to be used for transfer of mini-customers between gui's (in 
 * the same jvm)
 */
public class MiniCustomerTransferable implements Transferable {
	private static Log _log = LogFactory.getLog(MiniCustomerTransferable.class);

	public static DataFlavor localFlavor;
	public static DataFlavor serialFlavor;
	/**
	 * Because the implementation class is named here, receivers must ask for
	 * MiniCustomerModelImpl, not the MiniCustomerModel interface that the constructor accepts.
	 */
	public static String localMimeType = DataFlavor.javaJVMLocalObjectMimeType +
		";class=" + MiniCustomerModelImpl.class.getName();
	private MiniCustomerModel _model;

	static {
		try {
			// If the class named in the MIME type cannot be loaded, the exception is logged and
			// localFlavor stays null.
			localFlavor = new DataFlavor(localMimeType);
		} catch (ClassNotFoundException e) {
			_log.error("MiniCustomerModelTransferHandler: unable to create data flavor");
		}
		serialFlavor = new DataFlavor(MiniCustomerModelImpl.class, "MiniCustomer-Transfer");
	}

	public MiniCustomerTransferable(MiniCustomerModel m) {
		// Keeps the caller's reference as is, so changes made to the model before the drop are
		// visible to the receiver.
		_model = m;
	}

	/* (non-Javadoc)
	 * @see java.awt.datatransfer.Transferable#getTransferData(java.awt.datatransfer.DataFlavor)
	 */
	@Override
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
		if (!isDataFlavorSupported(flavor)) {
			throw new UnsupportedFlavorException(flavor);
		}
		// Both flavors yield the same object; no serialization happens in this method.
		return _model;
	}

	/* (non-Javadoc)
	 * @see java.awt.datatransfer.Transferable#getTransferDataFlavors()
	 */
	@Override
	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] {localFlavor, serialFlavor};
	}

	/* (non-Javadoc)
	 * @see java.awt.datatransfer.Transferable#isDataFlavorSupported(java.awt.datatransfer.DataFlavor)
	 */
	@Override
	public boolean isDataFlavorSupported(final DataFlavor flav) {
		if (localFlavor.equals(flav)) return true;
		if (serialFlavor.equals(flav)) return true;
		return false;
	}

}
