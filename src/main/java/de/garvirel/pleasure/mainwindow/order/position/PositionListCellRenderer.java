/*
 * Contract for position list renderers: a ListCellRenderer that also accepts the Mwst model to
 * highlight and the row index that gets the insertion cue line.
 */
package de.garvirel.pleasure.mainwindow.order.position;

import de.garvirel.pleasure.backend.model.global.MwstModel;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

public interface PositionListCellRenderer extends ListCellRenderer {

	/**
	 * In the detailed renderer, null means no row is tinted.
	 */
	public void setHighlightMwstModel(MwstModel highlightMwst);
	
	/**
	 * In the detailed renderer, -1 marks no row.
	 */
	public void setCueLineIndex(int cueLineIndex);
	
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellhasFocus);
}
