/*
 * Delegates key creation to whichever KeyGenerator was set last. Until a generator is set,
 * createKey returns null.
 */
package de.garvirel.pleasure.mainwindow.consignment.key;

import de.garvirel.pleasure.backend.model.misc.PositionReportModel;

public class KeyFactory
{
    private KeyGenerator generator;
    
    public KeyFactory()
    {
    }
    
    public void setGenerator(KeyGenerator generator)
    {
        this.generator = generator;
    }
    
    public KeyObject createKey(PositionReportModel model)
    {
        if (generator != null)
            return generator.createKey(model);
        return null;
    }
    
}
