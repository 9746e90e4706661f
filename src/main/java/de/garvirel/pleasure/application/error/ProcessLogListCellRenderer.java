/*
 * Renders each process log event as two rows. The top row is the message, flattened to one line.
 * The second row is the level name plus the customer name from the cache, or the customer ID when
 * the cache has no entry.
 */
package de.garvirel.pleasure.application.error;

import javax.swing.Icon;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;
import de.garvirel.pleasure.gui.renderer.TwoRowListCellRenderer;
import de.garvirel.util.WJResources;

/**
 * Zeigt eine {@link ProcessLogEvent}-Meldung mit Stufe und Kunde in der zweiten Zeile.
 */
public class ProcessLogListCellRenderer extends TwoRowListCellRenderer {

	private static final String[] LEVELS = { "OK", "Info", "Warnung", "Fehler" };

	@Override
	protected String getMainLabelText(Object value) {
		String message = ((ProcessLogEvent) value).getMessage();
		// Multi-line messages built by addMessage are joined onto one row; for example "A\nB"
		// shows as "A – B".
		return message == null ? "" : message.replace("\n", " – ");
	}

	@Override
	protected Icon getMainIcon(Object value) {
		// Warnings and errors (levels 2 and 3) get the console icon, while OK and info get the
		// other icon.
		if (((ProcessLogEvent) value).getLevel() >= ProcessLogEvent.WARNING) {
			return WJResources.getLoader().getIcon("images/dialog/console_24.png");
		}
		return WJResources.getLoader().getIcon("images/dialog/about_24.png");
	}

	@Override
	protected String getSubLabelText(Object value) {
		ProcessLogEvent event = (ProcessLogEvent) value;
		// Clamps the level into 0..3 so LEVELS is never indexed out of range; for example 7 shows
		// as "Fehler" and -1 as "OK".
		int level = Math.max(0, Math.min(event.getLevel(), LEVELS.length - 1));
		StringBuilder sb = new StringBuilder(LEVELS[level]);
		if (event.getCustomerID() != null) {
			sb.append(" • ");
			// Name aus dem Cache; fehlt der Kunde dort, wird die ID gezeigt
			MiniCustomerModel mc = ModelHelper.getCustomerCache().get(event.getCustomerID());
			if (mc == null) {
				sb.append("Kunde ").append(event.getCustomerID());
			} else {
				sb.append(mc.getName());
			}
		}
		return sb.toString();
	}
}
