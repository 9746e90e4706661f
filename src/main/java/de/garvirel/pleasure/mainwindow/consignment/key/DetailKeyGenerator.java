/*
 * Keys a report position by its order number, serial number and date, all combined into one
 * DetailKeyObject.
 */
package de.garvirel.pleasure.mainwindow.consignment.key;

import de.garvirel.pleasure.backend.model.misc.PositionReportModel;

public class DetailKeyGenerator implements KeyGenerator
{
    
    public DetailKeyGenerator()
    {
    }
    
    public KeyObject createKey(PositionReportModel model)
    {
        return new DetailKeyObject(
                model.getOrderNumber(),
                model.getSerialNumber(),
                model.getDate());
    }
    
}
