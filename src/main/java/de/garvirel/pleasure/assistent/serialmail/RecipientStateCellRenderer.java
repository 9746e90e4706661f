/*
 * Renders the status column of the recipients table as the state's title with a colour and icon
 * per state. SENT shows black text with a finished icon. PROGRESS shows sub-info colour with a
 * progress icon. ERROR shows the negative signal colour. Any other state shows sub-info colour.
 * getForeground repeats the same colour mapping for the base class's own use.
 */
package de.garvirel.pleasure.assistent.serialmail;

import de.garvirel.pleasure.gui.GUI;
import de.garvirel.ui.swing.table.WJAbstractTableCellRenderer;
import de.garvirel.util.WJResources;

import java.awt.Color;
import java.awt.Component;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JTable;

/**
 * Ein <code>TableCellRenderer</code> zum Rendern von <code>RecipientState</code>-Objekten als
 * String-Darstellung sowie mit Icon zur Darstellung des Status.
 */
class RecipientStateCellRenderer extends WJAbstractTableCellRenderer {
	/** Für Zustände, die kein Icon erfordern. */
	private ImageIcon emptyIcon = new ImageIcon(new BufferedImage(12,
			12, BufferedImage.TYPE_INT_ARGB_PRE));

	public Component getTableCellRendererComponent(final JTable table,
			final Object value, final boolean isSelected,
			final boolean hasFocus, final int row, final int column) {

		// For null only the text is cleared; colour and icon keep whatever the previous cell set,
		// because this same component is returned for every cell.
		if (value == null) {
			setText(null);
		} else {
			RecipientState state = (RecipientState) value;
			setText(state.getTitle());

			if (RecipientState.SENT.equals(state)) {
				// mail wurde an diese Adresse verschickt
				setForeground(Color.BLACK);
				setIcon(WJResources.getLoader().getIcon("images/status/finished.png"));

			} else if (RecipientState.PROGRESS.equals(state)) {
				// mail wird gerade an diese Adresse verschickt, bzw. steht
				// noch in der Warteschlange
				setForeground(GUI.SUB_INFO_COLOR);
				setIcon(WJResources.getLoader().getIcon("images/status/progress.png"));

			} else if (RecipientState.ERROR.equals(state)) {
				setForeground(GUI.NEGATIVE_SIGNAL_COLOR);
				// The transparent 12×12 icon keeps the text at the same indent as rows that do
				// show an icon.
				setIcon(emptyIcon);

			} else {
				setForeground(GUI.SUB_INFO_COLOR);
				setIcon(emptyIcon);
			}
		}

		// Called after text, colour and icon are set, so its changes are applied last.
		paintSelection(table, value, isSelected, hasFocus, row, column);
		return this;
	}

	/**
	 * PROGRESS has no branch here; it falls into the default and gets sub-info colour, the same
	 * colour getTableCellRendererComponent gives it.
	 */
	protected Color getForeground(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		if (value == null) {
			return Color.BLACK;
		}

		RecipientState state = (RecipientState) value;

		if (RecipientState.SENT.equals(state)) {
			return Color.BLACK;

		} else if (RecipientState.ERROR.equals(state)) {
			return GUI.NEGATIVE_SIGNAL_COLOR;

		} else {
			return GUI.SUB_INFO_COLOR;
		}

	}
}
