/*
 * Ignores the position entirely and returns a new SummaryKeyObject on every call, whatever the
 * model holds.
 */
package de.garvirel.pleasure.mainwindow.consignment.key;

import de.garvirel.pleasure.backend.model.misc.PositionReportModel;

public class SummaryKeyGenerator implements KeyGenerator
{
    
    public SummaryKeyGenerator()
    {
    }

    public KeyObject createKey(PositionReportModel model)
    {
        return new SummaryKeyObject();
    }

}
