package de.garvirel.pleasure.mainwindow.order.procedurelist;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.global.UserModel;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.ui.swing.table.WJAbstractTableCellRenderer;
import de.garvirel.util.WJResources;

import java.awt.Color;
import java.awt.Component;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Zeichnet die Tabellenzeile für Vorgänge.
 * Ist in der Lage, eine Zeile durch die Methode paintSelection zu highlighten.
 *
 */
public class ProcedureTableCellRenderer extends WJAbstractTableCellRenderer{
	private static final Color HIGHLIGHT_COLOR = new Color(0xff, 0xc7, 0x5d);
	private static final String PROFORMA = "Proforma";
	
	private Color disabledColor = new Color(128, 128, 128);
	private UserModel user = Application.getUser();
	private Icon editIcon = WJResources.getLoader().getIcon("images/toolbar2/pen-mini.png");
	private Icon unbookedIcon = WJResources.getLoader().getIcon("images/arrow/open.png");
	private DateFormat format = new SimpleDateFormat(Application.getResources().getString("shortDateFormat"));

	private int highLightRow = -1;
	private boolean showNetto = false;
	
	/**
	 * Erzeugt einen TableCellRenderer, der in der Auftragsliste für die Procedure-
	 * Modelle besonders gestaltet ist (neben der Bemaltung werden in der Spalte 
	 * 0 Edit- und Ungebucht-Icons angezeigt, etc.).
	 */
	public ProcedureTableCellRenderer() {}
	
	/**
	 * Markiert die übergebene Tabellenzeile als "HighLight" und lässt die
	 * anderen Zeilen wie gewohnt malen.
	 * 
	 * @param i Zeile, die als HighLight zu malen ist. -1, wenn alles wie
	 * gewohnt gemalt werden soll.
	 */
	public void setHighLightRow (int i) {
		this.highLightRow = i; 
	}
	
	/**
	 * Setzt im Renderer einen Schalter, ob Brutto- oder Nettopreise angezeigt
	 * werden.
	 * @param b
	 */
	public void setShowNetto(boolean b) {
		this.showNetto = b;
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// Non-ProcedureModel values get empty text but still receive the selection and highlight
		// background below.
		if (value != null && ProcedureModel.class.isInstance(value)){
			ProcedureModel model = (ProcedureModel) value;
			boolean accessPermitted = Application.getAccessService().hasAccess(user, model);

			if (accessPermitted)
				setForeground(getForeground(table, value, isSelected, hasFocus, row, column));
			else
				setForeground(disabledColor);
			
			// The renderer component is reused for every cell, so text, icon and alignment are
			// reset before each column sets its own.
			setText(null);
			setIcon(null);
			setHorizontalAlignment(SwingConstants.LEFT);
			
			switch (column) {
				case 0: 
					// An unlocked, accessible procedure shows the edit icon; the unbooked icon is
					// considered only otherwise, and only when there is a serial number, a
					// bookable state and no proforma.
					if (! model.isLocked() && accessPermitted)
						setIcon(editIcon);
					else if (model.getSerialNumber() != null && model.hasBookableState() && ! model.isProforma()){
						// Freie Aufträge noch nicht gebucht
						if (! model.getCustomer().getAccountContext().isBooked(model.getSerialNumber()))
							setIcon(unbookedIcon);
					}
					setHorizontalAlignment(SwingConstants.CENTER);
					break;
				case 1: 
					if (model.isProforma()){
						setText(PROFORMA);
					} else {
						setText(model.getSerialNumber());
					}
					break;
				case 2: setText(format.format(model.getDate()));
					break;
				case 3:
					// Without access the sum column stays empty, so amounts are hidden, not just
					// greyed out.
					if (accessPermitted){
						Double sum;
						
						if (showNetto){
							sum = model.getNettoSum();
						} else {
							sum = model.getSum();
						}
						
						if (sum == null)
							setText(null);
						else
							setText(GUI.getDefaultNumberformat().format(sum));
						setHorizontalAlignment(SwingConstants.RIGHT);
					}
					break;
				default: 
					break;
			}
		} else {
			setText(null);
		}
		
		paintSelection(row, isSelected);
		
		return this;
	}
	
	/**
	 * Bemalen der Auftragszeile bei Highlighting oder Selektion.
	 * @param row Hier an Zeile wird geprüft, ob eine Selektion vorliegt.
	 * @param isSelected true, wenn die Zeile selektiert ist
	 */
	public void paintSelection(int row, boolean isSelected){
		// The drop highlight takes precedence over selection, and selection over the alternating
		// row colours; with highLightRow at -1 no row matches.
		if (highLightRow == row){
			setBackground(HIGHLIGHT_COLOR);
		} else if (isSelected){
			setBackground(SELECTED_BACKGROUND);
		} else if (row%2 == 0){
			setBackground(ALTERNATE_BACKGROUND);
		} else {
			setBackground(DEFAULT_BACKGROUND);
		}
	}
}
