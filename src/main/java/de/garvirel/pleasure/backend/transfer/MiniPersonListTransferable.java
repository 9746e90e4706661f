/*
 * Carries a set of person models through Swing drag-and-drop or the clipboard. Elements given to
 * the constructor are copied into a private PersonCollection. The static block prepares a local
 * and a serialized flavor for that collection class. getTransferData returns the set after
 * isDataFlavorSupported confirms that one of those two flavors was requested.
 */
package de.garvirel.pleasure.backend.transfer;

import de.garvirel.pleasure.backend.model.misc.MiniPersonModel;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.Collection;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * transfers a list of minipersons
 */
public class MiniPersonListTransferable implements Transferable {
	private static Log log = LogFactory.getLog(MiniPersonListTransferable.class);

	public static DataFlavor localFlavor;
	public static DataFlavor serialFlavor;
	/**
	 * The class parameter ties the local flavor to PersonCollection, so a receiver gets back that
	 * HashSet subtype.
	 */
	public static String localMimeType = DataFlavor.javaJVMLocalObjectMimeType +
		";class=" + PersonCollection.class.getName();
	private PersonCollection models = new PersonCollection();

	static {
		try {
			// ClassNotFoundException is only logged; localFlavor then remains null.
			localFlavor = new DataFlavor(localMimeType);
		} catch (ClassNotFoundException e) {
			log.error("MiniPersonListTransferable: unable to create data flavor");
		}
		serialFlavor = new DataFlavor(PersonCollection.class, "MiniPersonList-Transfer");
	}
	
	public MiniPersonListTransferable(Collection<MiniPersonModel> m) {
		// An empty collection gives an empty set, and persons that are equal by their own equals
		// and hashCode end up as one entry.
		models.addAll(m);
	}

	/* (non-Javadoc)
	 * @see java.awt.datatransfer.Transferable#getTransferData(java.awt.datatransfer.DataFlavor)
	 */
	@Override public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
		// Any flavor other than the two built above is rejected, as the Transferable contract
		// requires.
		if (!isDataFlavorSupported(flavor)) {
			throw new UnsupportedFlavorException(flavor);
		}
		return models;
	}

	/* (non-Javadoc)
	 * @see java.awt.datatransfer.Transferable#getTransferDataFlavors()
	 */
	@Override public DataFlavor[] getTransferDataFlavors() {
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
