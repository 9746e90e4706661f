/*
 * Renders note rows with the short date in column 0 and, in column 1, the subject or a shortened
 * body. Every note cell also gets an HTML tooltip. The tooltip shows the subject in bold, the
 * contact person in italics, a blank line, and the full body with its line breaks kept.
 */
package de.garvirel.pleasure.mainwindow.customer.table;

import de.garvirel.pleasure.backend.model.customer.NoteModel;
import de.garvirel.pleasure.gui.GUI;

import java.awt.Color;
import java.awt.Component;
import java.text.DateFormat;

import javax.swing.JTable;

public class NoteTableRenderer extends AbstractTableCellRenderer {
	
	private DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		
		if(value instanceof NoteModel) {
			
			NoteModel model = (NoteModel) value;
									
			if(table.isRowSelected(row)){
				if(column != 0) {
					label.setFont(boldFont);
				} else {
					label.setFont(font);
				}
				label.setForeground(Color.black);
			} else {
				label.setFont(font);
				if(column == 0) {
					label.setForeground(GUI.COMPONENT_LABEL_COLOR);
				} else {
					label.setForeground(Color.black);					
				}
			}
			
			if(column == 0) {
				if(model.getDate() != null) {
					label.setText(dateFormat.format(model.getDate()));
				} else {
					label.setText(null);
				}
			} else if(column == 1) {
				if(model.getSubject() == null) {
					String body = model.getBody();
					if(body != null) {
						// Bodies longer than 24 characters are cut to 24 and given "...", so a
						// 40-character body shows as 27 characters.
						if(body.length() > 24) {
							body = body.substring(0, 24);
							body = body + "...";
						}
						label.setText(body);
					}  else {
						label.setText(null);
					}
				} else {
					label.setText(model.getSubject());
				}
			}
			// The tooltip is set on every column of a note row, so hovering anywhere in the row
			// shows the full note.
			label.setToolTipText(getTooltipHTML(model));
		} else {
			label.setText(String.valueOf(value));
		}

		return label;
	}
	
	/**
	 * Builds the tooltip in a fixed order: the bold subject, an italic "Ansprechpartner" line with
	 * the person's composite name, then the body. A note with only a subject and a body yields the
	 * subject, two line breaks, then the body.
	 */
	private String getTooltipHTML(NoteModel model) {
		StringBuffer sb = new StringBuffer();
		sb.append("<html>");
		if(model.getSubject() != null) {
			sb.append("<b>");
			sb.append(model.getSubject());
			sb.append("</b>");
			sb.append("<br>");
		}
		if(model.getPerson() != null) {
			sb.append("<i>Ansprechpartner: ");
			sb.append(model.getPerson().getCompositeName());
			sb.append("</i>");
			sb.append("<br>");
		}
		// Adds a blank line between the header lines and the body, but only when at least one
		// header line was written.
		if(model.getSubject() != null || model.getPerson() != null) {
			sb.append("<br>");
		}
		if(model.getBody() != null) {
			String body = model.getBody();
			if(body != null) {
				// Each newline becomes an HTML line break so that multi-line bodies keep their
				// layout in the tooltip.
				body = body.replaceAll("\n", "<br>");
			}
			sb.append(body);
		}
		sb.append("</html>");
		return sb.toString();
	}
	
}
