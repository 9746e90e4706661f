/*
 * Renders a note row with its date in column 0 and a bold title in column 1. It gives each
 * rendered note an HTML tooltip with subject, contact person and body.
 */
package de.garvirel.pleasure.mainwindow.customer.renderer;

import de.garvirel.pleasure.backend.model.customer.NoteModel;
import de.garvirel.pleasure.gui.GUI;

import java.awt.Color;
import java.awt.Component;
import java.text.DateFormat;

import javax.swing.JTable;

/**
 * Renderer for notes
 */
public class NoteTableRenderer extends AbstractTableCellRenderer {
	
	/**
	 * Short date style of the default locale.
	 */
	private DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
	
	/* (non-Javadoc)
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		if (value instanceof NoteModel) {
			NoteModel model = (NoteModel)value;
			
			label.setFont(font);
			if( table.isRowSelected(row) ) {
				label.setForeground(GUI.OVER_COLOR);
			} else if (column == 0){
				label.setForeground( GUI.COMPONENT_LABEL_COLOR );
			} else {
				label.setForeground( Color.black );
			}
			if (column == 0){
				if (model.getDate() != null){
					label.setText( dateFormat.format(model.getDate()));
				} else {
					label.setText(null);
				}
			} else if (column == 1){
				label.setFont( GUI.CONTENT_BOLD_FONT );
				// Without a subject the body serves as the title, cut to 35 characters plus "...".
				// A 50-character body shows its first 35 characters and the dots, 38 in all, while
				// a body of exactly 35 characters stays whole.
				if (model.getSubject() == null){
					String body = model.getBody();
					if (body != null){
						if (body.length() > 35){
							body = body.substring(0, 35);
							body = body + "...";
						}
						label.setText(body);
					} else {
						label.setText(null);
					}
				} else {
					label.setText(model.getSubject());
				}
			}
			
			label.setToolTipText(getTooltipHTML(model));
		} else {
			label.setText(String.valueOf(value));
		}
		return label;
	}
	
	
	/**
	 * Each header line ends in <br>. One more <br> leaves a blank line before the body only when a
	 * subject or person was written. Body newlines become <br> so the line breaks show in HTML.
	 */
	private String getTooltipHTML(NoteModel model) {
		StringBuffer sb = new StringBuffer();
		
		sb.append("<html>");
		if (model.getSubject() != null) {
			sb.append("<b>");
			sb.append(model.getSubject());
			sb.append("</b>");
			sb.append("<br>");
		}
		if (model.getPerson() != null) {
			sb.append("<i>Ansprechpartner: ");
			sb.append(model.getPerson().getCompositeName());
			sb.append("</i>");
			sb.append("<br>");
		}
		
		if (model.getSubject() != null || model.getPerson() != null) {
			sb.append("<br>");
		}
		
		if (model.getBody() != null) {
			String body = model.getBody();
			if (body != null)
				body = body.replaceAll("\n", "<br>");
			sb.append(body);
		}
		sb.append("</html>");
		return sb.toString();
	}
	
}
