/*
 * List model for ErrorLogItem values, adding nothing to ListListModel.
 */
package de.garvirel.pleasure.error;

import de.garvirel.ui.model.ListListModel;

public class ErrorLogListModel extends ListListModel<ErrorLogItem> {
}
