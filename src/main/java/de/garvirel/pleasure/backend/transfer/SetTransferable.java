/*
 * Wraps a CustomerSet for drag-and-drop within one JVM, advertising it under the CustomerSetImpl
 * class. The static block prepares a local and a serialized flavor, and isDataFlavorSupported
 * matches a request against each. getTransferData returns the stored set or throws
 * UnsupportedFlavorException.
 */
package de.garvirel.pleasure.backend.transfer;

import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.backend.set.CustomerSetImpl;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * a tranferable that transfers a set-bean
 */
public class SetTransferable implements Transferable{
	private static Log _log = LogFactory.getLog(SetTransferable.class);

	public static DataFlavor localFlavor;
	public static DataFlavor serialFlavor;
	/**
	 * The MIME type names the implementation class while the field and constructor accept any
	 * CustomerSet, so receivers must ask for CustomerSetImpl.
	 */
	public static String localMimeType = DataFlavor.javaJVMLocalObjectMimeType + 
		";class=" + CustomerSetImpl.class.getName();
	private CustomerSet _model;

	static {
		try {
			localFlavor = new DataFlavor(localMimeType);
		} catch (ClassNotFoundException e) {
			// Failure to load the class is only logged; localFlavor then stays null.
			_log.error("SetFileTransferHandler: unable to create data flavor");
		}
		// The label is shared with the other set transferables, but matching ignores it and uses
		// CustomerSetImpl.
		serialFlavor = new DataFlavor(CustomerSetImpl.class, "SetBean-Transfer");
	}
	
	public SetTransferable(CustomerSet m) {
		_model = m;
	}

	/* (non-Javadoc)
	 * @see java.awt.datatransfer.Transferable#getTransferData(java.awt.datatransfer.DataFlavor)
	 */
	@Override public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
		if (!isDataFlavorSupported(flavor)) {
			throw new UnsupportedFlavorException(flavor);
		}
		// Returns the reference as given; no serialization or copy happens here.
		return _model;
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
	@Override public boolean isDataFlavorSupported(DataFlavor flavor) {
		if (localFlavor.equals(flavor)) return true;
		if (serialFlavor.equals(flavor)) return true;
		return false;
	}

}
