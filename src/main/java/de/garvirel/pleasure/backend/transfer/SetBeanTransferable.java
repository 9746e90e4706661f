/*
 * Carries a CustomerSet through Swing data transfer. Both flavors are created once in the static
 * block, with CustomerSet as their representation class. getTransferData accepts only those two,
 * checked through isDataFlavorSupported, and returns the set handed to the constructor.
 */
package de.garvirel.pleasure.backend.transfer;

import de.garvirel.pleasure.backend.set.CustomerSet;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * transferable for set-beans
 */
public class SetBeanTransferable implements Transferable {
	private static Log log = LogFactory.getLog(SetBeanTransferable.class);

	public static DataFlavor localFlavor;
	public static DataFlavor serialFlavor;
	/**
	 * SetTransferable names CustomerSetImpl, while this flavor names the CustomerSet type itself,
	 * so the flavors of the two classes do not match each other.
	 */
	public static String localMimeType = DataFlavor.javaJVMLocalObjectMimeType + 
		";class=" + CustomerSet.class.getName();
	private CustomerSet set;

	static {
		try {
			// If CustomerSet cannot be resolved, the error is logged and localFlavor keeps its
			// default null.
			localFlavor = new DataFlavor(localMimeType);
		} catch (ClassNotFoundException e) {
			log.error("SetBean: unable to create data flavor");
		}
		serialFlavor = new DataFlavor(CustomerSet.class, "SetBean-Transfer");
	}
	
	public SetBeanTransferable(CustomerSet m) {
		// The set is stored by reference, so the receiver sees the live set.
		set = m;
	}

	/* (non-Javadoc)
	 * @see java.awt.datatransfer.Transferable#getTransferData(java.awt.datatransfer.DataFlavor)
	 */
	@Override public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
		if (!isDataFlavorSupported(flavor)) {
			throw new UnsupportedFlavorException(flavor);
		}
		return set;
	}

	/* (non-Javadoc)
	 * @see java.awt.datatransfer.Transferable#getTransferDataFlavors()
	 */
	@Override public DataFlavor[] getTransferDataFlavors() {
		// Flavors are listed richest first, so the local flavor is preferred.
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
