/*
 * Wraps a single person model for transfer between views in one JVM. When the class loads, it
 * builds a local flavor and a serialized flavor, both naming MiniPersonModelImpl. getTransferData
 * checks the request through isDataFlavorSupported and then returns the reference given to the
 * constructor.
 */
package de.garvirel.pleasure.backend.transfer;

import de.garvirel.pleasure.backend.model.misc.MiniPersonModel;
import de.garvirel.pleasure.backend.model.misc.impl.MiniPersonModelImpl;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * transferable for minipersons
 */
public class MiniPersonTransferable implements Transferable {
	private static Log _log = LogFactory.getLog(MiniPersonTransferable.class);

	public static DataFlavor localFlavor;
	public static DataFlavor serialFlavor;
	/**
	 * Receivers must request MiniPersonModelImpl by this exact class name; the interface type
	 * alone does not match.
	 */
	public static String localMimeType = DataFlavor.javaJVMLocalObjectMimeType +
		";class=" + MiniPersonModelImpl.class.getName();
	private MiniPersonModel _model;

	static {
		try {
			localFlavor = new DataFlavor(localMimeType);
		} catch (ClassNotFoundException e) {
			// On failure only a log entry is written, and localFlavor is left null.
			_log.error("unable to create data flavor");
		}
		// Flavors compare by MIME type and representation class, so the label
		// "MiniPerson-Transfer" has no effect on matching.
		serialFlavor = new DataFlavor(MiniPersonModelImpl.class, "MiniPerson-Transfer");
	}

	public MiniPersonTransferable(MiniPersonModel m) {
		_model = m;
	}

	/* (non-Javadoc)
	 * @see java.awt.datatransfer.Transferable#getTransferData(java.awt.datatransfer.DataFlavor)
	 */
	@Override public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
		if (!isDataFlavorSupported(flavor)) {
			throw new UnsupportedFlavorException(flavor);
		}
		return _model;
	}

	/* (non-Javadoc)
	 * @see java.awt.datatransfer.Transferable#getTransferDataFlavors()
	 */
	@Override public DataFlavor[] getTransferDataFlavors() {
		// The order signals preference, with the local flavor ahead of the serialized one.
		return new DataFlavor[] {localFlavor, serialFlavor};
	}

	/* (non-Javadoc)
	 * @see java.awt.datatransfer.Transferable#isDataFlavorSupported(java.awt.datatransfer.DataFlavor)
	 */
	@Override public boolean isDataFlavorSupported(final DataFlavor flav) {
		// Each check relies on DataFlavor.equals, which returns false for a null argument.
		if (localFlavor.equals(flav)) return true;
		if (serialFlavor.equals(flav)) return true;
		return false;
	}

}
