/*
 * Renders a file row across three columns: column 0 shows a type icon chosen by MIME type, column
 * 1 the file name in bold, and column 2 the size, right-aligned in the label colour. A selected
 * row is drawn in the highlight colour in every column. A helper builds an HTML tooltip from a
 * note's subject, contact person and body.
 */
package de.garvirel.pleasure.mainwindow.customer.renderer;

import de.garvirel.pleasure.backend.model.customer.NoteModel;
import de.garvirel.pleasure.dropbox.DropboxFileModel;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.util.WJResources;

import java.awt.Color;
import java.awt.Component;
import java.text.DateFormat;
import java.util.HashMap;

import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Renderer for Dropbox files
 */
public class DropboxTableRenderer extends de.garvirel.pleasure.mainwindow.customer.table.AbstractTableCellRenderer {
	
	private DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);

	/**
	 * Maps MIME type strings to icon resource paths, with several types sharing one icon. Lookups
	 * are exact, so any type not listed, including one in different letter case, gets the fallback
	 * icon.
	 */
	private HashMap<String, String> iconMap = new HashMap<String, String>();
	
	public DropboxTableRenderer(){
		iconMap.put("text/plain", "images/icon/text.png");
		iconMap.put("text/rtf", "images/icon/text.png");
		
		iconMap.put("image/jpg", "images/icon/picture.png");
		iconMap.put("image/jpeg", "images/icon/picture.png");
		iconMap.put("image/png", "images/icon/picture.png");
		iconMap.put("image/gif", "images/icon/picture.png");
		
		iconMap.put("application/pdf", "images/icon/pdf.png");

		iconMap.put("application/msword", "images/icon/word.png");
		iconMap.put("application/vnd.ms-word", "images/icon/word.png");
		iconMap.put("application/vnd.openxmlformats-officedocument.wordprocessingml.document", "images/icon/word.png");
		
		iconMap.put("application/msexcel", "images/icon/excel.png");
		iconMap.put("application/vnd.ms-excel", "images/icon/excel.png");
		iconMap.put("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "images/icon/excel.png");
	}
	/* (non-Javadoc)
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		if (value instanceof DropboxFileModel) {
			DropboxFileModel model = (DropboxFileModel)value;
			
			// Selection wins over the column colour, so a selected size cell is highlighted rather
			// than grey.
			if( table.isRowSelected(row) ) {
				label.setForeground(GUI.OVER_COLOR);
			} else if (column == 2){
				label.setForeground( GUI.COMPONENT_LABEL_COLOR );
			} else {
				label.setForeground( Color.black );
			}
			if (column == 1){
				label.setFont( GUI.CONTENT_BOLD_FONT );
			} else {
				label.setFont( font );
			}
			
			// The same label is returned for every cell, so icon, text and alignment are cleared
			// first. Otherwise a name cell would keep the icon or right alignment of the cell
			// drawn before it.
			label.setIcon(null);
			label.setText(null);
			label.setHorizontalAlignment(SwingConstants.LEFT);
			if (column == 0){
				// A null or unlisted MIME type yields null here and falls back to the generic
				// document icon.
				String iconName = iconMap.get(model.getMimeType());
				if (iconName == null)
					iconName = "images/icon/document.png";
				label.setIcon(WJResources.getLoader().getIcon(iconName));
			} else if (column == 1){
				label.setText( model.getName());
			} else if (column == 2){
				label.setText( model.getSize() );
				label.setHorizontalAlignment(SwingConstants.RIGHT);
			}
		} else {
			label.setText(String.valueOf(value));
		}
		
		return label;
	}
	
	
	/**
	 * Writes the subject in bold, then the contact person in italics, a blank line only if either
	 * was written, then the body with newlines turned into <br>.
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
