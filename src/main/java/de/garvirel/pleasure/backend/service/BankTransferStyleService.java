/*
 * Holds a fixed list of bank transfer styles, filled once in the constructor, each pairing a
 * display name with an XSL stylesheet stream from the resources.
 */
package de.garvirel.pleasure.backend.service;

import de.garvirel.pleasure.backend.model.misc.BankTransferStyleModel;
import de.garvirel.util.WJResources;

import java.util.List;
import java.util.Vector;

/**
 * The service for accessing the bank transfer styles.
 *
 */
public class BankTransferStyleService {

    private List<BankTransferStyleModel> models = new Vector<BankTransferStyleModel>();

    protected BankTransferStyleService() {
        models.add(new BankTransferStyleModel("Sigel (ZV 515)", WJResources.getLoader().getStream("xsl/banktransfer/Sigel-ZV-515.xsl")));
    }

    /**
     * Returns the held list itself, not a copy.
     */
    public List<BankTransferStyleModel> getList() {
        return models;
    }
}
