/*
 * Wraps a group of customer models as a drag-and-drop or clipboard payload. The constructor copies
 * the given models into a fresh CustomerCollection. The static block builds the two flavors once
 * per class. getTransferData hands that same set back for either flavor after
 * isDataFlavorSupported has checked the request.
 */
package de.garvirel.pleasure.backend.transfer;

import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.Collection;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * transferable for a list of mini-customers
 */
public class MiniCustomerListTransferable implements Transferable {
	private static Log log = LogFactory.getLog(MiniCustomerListTransferable.class);

	public static DataFlavor localFlavor;
	public static DataFlavor serialFlavor;
	/**
	 * The class parameter makes CustomerCollection the representation class of the local flavor,
	 * so it matches only requests for that class.
	 */
	public static String localMimeType = DataFlavor.javaJVMLocalObjectMimeType +
		";class=" + CustomerCollection.class.getName();
	private CustomerCollection models = new CustomerCollection();

	static {
		try {
			// Loading the named class can fail with ClassNotFoundException; that case is only
			// logged, leaving localFlavor null.
			localFlavor = new DataFlavor(localMimeType);
		} catch (ClassNotFoundException e) {
			log.error("MiniCustomerListTransferable: unable to create data flavor");
		}
		// This flavor uses the serialized-object MIME type with CustomerCollection as its class;
		// the label is only for display and plays no part in DataFlavor equality.
		serialFlavor = new DataFlavor(CustomerCollection.class, "MiniCustomerList-Transfer");
	}
	
	/**
	 * Copying into a new set means later changes to the caller's collection do not reach the
	 * payload, and models equal under their own equals collapse into one entry.
	 */
	public MiniCustomerListTransferable(Collection<MiniCustomerModel> m) {
		models.addAll(m);
	}

	/* (non-Javadoc)
	 * @see java.awt.datatransfer.Transferable#getTransferData(java.awt.datatransfer.DataFlavor)
	 */
	@Override public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
		if (!isDataFlavorSupported(flavor)) {
			throw new UnsupportedFlavorException(flavor);
		}
		return models;
	}

	/* (non-Javadoc)
	 * @see java.awt.datatransfer.Transferable#getTransferDataFlavors()
	 */
	@Override public DataFlavor[] getTransferDataFlavors() {
		// The local flavor is listed first, marking it as preferred.
		return new DataFlavor[] {localFlavor, serialFlavor};
	}

	/* (non-Javadoc)
	 * @see java.awt.datatransfer.Transferable#isDataFlavorSupported(java.awt.datatransfer.DataFlavor)
	 */
	@Override public boolean isDataFlavorSupported(final DataFlavor flavor) {
		if (localFlavor.equals(flavor)) return true;
		if (serialFlavor.equals(flavor)) return true;
		return false;
	}

}
