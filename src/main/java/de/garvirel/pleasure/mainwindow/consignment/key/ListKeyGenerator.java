/*
 * Builds a ListKeyObject from the position's order number only; the serial number and date are
 * ignored.
 */
package de.garvirel.pleasure.mainwindow.consignment.key;

import de.garvirel.pleasure.backend.model.misc.PositionReportModel;

public class ListKeyGenerator implements KeyGenerator
{
    
    public ListKeyGenerator()
    {
    }

    public KeyObject createKey(PositionReportModel model)
    {
        return new ListKeyObject(model.getOrderNumber());
    }

}
