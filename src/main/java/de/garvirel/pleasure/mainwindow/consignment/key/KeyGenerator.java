/*
 * Strategy that turns one report position into its key object.
 */
package de.garvirel.pleasure.mainwindow.consignment.key;

import de.garvirel.pleasure.backend.model.misc.PositionReportModel;

public interface KeyGenerator
{
    KeyObject createKey(PositionReportModel model);
}
