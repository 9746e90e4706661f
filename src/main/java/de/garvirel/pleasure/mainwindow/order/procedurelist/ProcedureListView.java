/*
 * Shows a filterable table of procedures with a year combo box, a search field and a net-price
 * toggle, and accepts drag-and-drop onto procedure rows. setData stores the full list, fills the
 * table, rebuilds the year choices from the procedures' dates and resets the search text. Changes
 * to the year or the text schedule a FilterRunnable on the event thread. It rebuilds the table
 * model from the stored list, keeping only procedures that pass both a year filter and a text
 * filter. The drop listener and the cell renderer share highlight state: dragging sets the row to
 * highlight, and leaving or dropping clears it. The net-price choice is passed to the renderer and
 * kept in user preferences.
 */
package de.garvirel.pleasure.mainwindow.order.procedurelist;

import de.garvirel.collection.Filter;
import de.garvirel.pleasure.application.AccessService;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.customer.PositionModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.gui.dnd.ModelReference;
import de.garvirel.pleasure.gui.element.LinedScrollPane;
import de.garvirel.pleasure.gui.element.PleasureTable;
import de.garvirel.ui.model.CollectionComboBoxModel;
import de.garvirel.ui.swing.DocumentChangeAdapter;
import de.garvirel.ui.swing.WJCheckBox;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.commons.lang.StringUtils;

/**
 * Zeigt im Auftragspanel alle bestehenden Vorgänge an und hat ein Suchfeld.
 */
public class ProcedureListView {
	/**
	 * The first entry of the year combo box after every setData; the year filter treats it as no
	 * year restriction.
	 */
	private static final String ALL_YEARS = "Alle Jahre";
	
	/**
	 * Shared by setData and ProcedureYearFilter, so the combo entries and the years being compared
	 * are formatted identically.
	 */
	private SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
	private CollectionComboBoxModel<String> filterYearModel = new CollectionComboBoxModel<>();
	private JTextField filterTextField = new JTextField(8);
	/**
	 * Unfiltered list from the last setData call; FilterRunnable iterates it, so filtering needs
	 * setData to have run first, and the table model receives filtered copies built from it.
	 */
	private List<ProcedureModel> data;
	
	private JTable table;
	private ProcedureTableModel model;
	private JPanel panel;
	/**
	 * Shared with the drop listener, which sets its highlighted row, and with the net-price
	 * checkbox, which sets its price mode.
	 */
	private ProcedureTableCellRenderer cellRenderer = new ProcedureTableCellRenderer();
	private AccessService accessService = Application.getAccessService();
	
	private WJCheckBox nettoCheckBox = new WJCheckBox("Nettopreise");
	private Preferences prefs = Preferences.userNodeForPackage(getClass());
	/**
	 * Stored under the user preference node of this class's package, so the checkbox state
	 * survives restarts.
	 */
	private final String PREFS_KEY_SHOW_NETTO = "show_netto";
	
	/**
	 * Erzeugt Tabelle aller Vorgänge.
	 */
	public ProcedureListView(){
		model = new ProcedureTableModel();
		table = new PleasureTable();
		table.setModel(model);
		
		// Applies to columns whose class the table model reports as ProcedureModel; the renderer
		// itself decides per column index what to show.
		table.setDefaultRenderer(ProcedureModel.class, cellRenderer);
		// Widths follow the renderer's columns: 0 edit or unbooked icon, 1 number or proforma
		// label, 2 date, 3 sum.
		table.getColumnModel().getColumn(0).setPreferredWidth(20);
		table.getColumnModel().getColumn(1).setPreferredWidth(100);
		table.getColumnModel().getColumn(2).setPreferredWidth(70);
		table.getColumnModel().getColumn(3).setPreferredWidth(60);

		// Filter-Elemente
		Collection<String> years = new HashSet<>();
		// Until setData runs, the combo offers only the all-years entry.
		years.add(ALL_YEARS);
		filterYearModel.setData(years);
		
		final JComboBox filterYearComboBox = new JComboBox<>(filterYearModel);
		filterYearComboBox.setOpaque(false);
		filterYearComboBox.addItemListener(new ItemListener(){
			@Override
			public void itemStateChanged(ItemEvent e) {
				applyFilters();
			}
		});
		
		filterTextField.getDocument().addDocumentListener(new DocumentChangeAdapter(){
			@Override
			public void changedUpdate(DocumentEvent e) {
				applyFilters();
			}
		});
		
		JPanel filterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		
		filterPanel.add(filterYearComboBox);
		filterPanel.add(filterTextField);
		filterPanel.add(Box.createHorizontalGlue());
		filterPanel.add(nettoCheckBox);
		filterPanel.setOpaque(false);
		
		filterYearComboBox.putClientProperty("JComboBox.isSquare", Boolean.TRUE);
		filterYearComboBox.setFont(GUI.CONTENT_FONT);
		filterTextField.putClientProperty("JTextField.variant", "search");

		panel = new JPanel();
		panel.setLayout(new BorderLayout(4, 4));
		
		panel.add(filterPanel, BorderLayout.NORTH);
		panel.add(new LinedScrollPane(table), BorderLayout.CENTER);
		panel.setOpaque(false);
        panel.setBorder(BorderFactory.createEmptyBorder(6, 0, 0, 0));
		
		// Drag & Drop
		new DropTarget(table, DnDConstants.ACTION_COPY_OR_MOVE, new ProcedureTableDropTargetListener());
		
		nettoCheckBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// The renderer reads the flag on every paint, so a repaint is enough; the
				// preference is rewritten on each toggle.
				cellRenderer.setShowNetto(e.getStateChange() == ItemEvent.SELECTED);
				table.repaint();
				prefs.putBoolean(PREFS_KEY_SHOW_NETTO, e.getStateChange() == ItemEvent.SELECTED);
			}
		});
		// Called after the listener is registered so a stored true reaches the renderer; a stored
		// false fires no change and leaves the renderer at its default of gross prices.
		nettoCheckBox.setSelected(prefs.getBoolean(PREFS_KEY_SHOW_NETTO, false));
	}
	
//*******************
// AUFTÄGE SETZEN
//*******************
	/**
	 * Belegt die Tabelle mit Daten
	 * @param data
	 */
	public void setData(List<ProcedureModel> data){
		// Read before the combo is cleared so the user's year can be restored if the new data
		// still contains it.
		String selectedYear = filterYearModel.getSelectedItem();
		this.data = data;
		
		// Selection is restored by row position, not by procedure, so after the list changes the
		// same row may hold a different procedure.
		int index = table.getSelectedRow();
		
		// The table first shows the full, unfiltered list.
		model.setData(data);
		if (index < model.getRowCount())
			table.getSelectionModel().setSelectionInterval(index, index);
		
		filterYearModel.clear();
		
		// Filtereinstellungen setzten
		List<String> filterYears = new LinkedList<>();
		// Collects each distinct year once; the loop variable shadows the table model field.
		for (ProcedureModel model : data){
			String year = yearFormat.format(model.getDate());
			if (! filterYears.contains(year))
				filterYears.add(year);
		}
		
		// Four-digit year strings sort lexically the same way as numbers, so sorting and then
		// reversing lists the latest year first; the all-years entry is then put in front of them.
		Collections.sort(filterYears);
		Collections.reverse(filterYears);
		filterYears.add(0, ALL_YEARS);
		filterYearModel.setData(filterYears);
		
		// A year that no longer occurs falls back to all years, as does null when nothing had been
		// selected.
		if (selectedYear != null && filterYears.contains(selectedYear)){
			filterYearModel.setSelectedItem(selectedYear);
		} else {
			filterYearModel.setSelectedItem(ALL_YEARS);
		}
		// Clears the search, so each new data set starts without a text filter.
		filterTextField.setText(null);
	}
	
//**********************
// SELEKTION
//**********************
	public void addSelectionListener(ListSelectionListener l){
		table.getSelectionModel().addListSelectionListener(l);
	}
	
	/**
	 * Returns null when no row is selected; otherwise the view row index is passed straight to the
	 * model.
	 */
	public ProcedureModel getSelectedModel() {
		int row = table.getSelectedRow();
		
		if (row == -1)
			return null;
		
		return model.getProcedureModel(row);
	}
	
	public void clearSelection() {
		table.clearSelection();
	}

	public JComponent getView() {
		return panel;
	}

//**********************
// SELEKTION
//**********************
	public ProcedureModel getSelectedProcedure(){
		int row = table.getSelectedRow();
		
		if (row > -1 && model.getRowCount() > row){
			return model.getProcedureModel(row);
		}
		
		return null;
	}

//***************
// FILTER
//***************
	private void applyFilters(){
		// Deferred with invokeLater so filtering runs after the current event handling and reads
		// the combo and text field in their updated state.
		SwingUtilities.invokeLater(new FilterRunnable());
	}

	public void setSelectedModel(ProcedureModel m) {
		int index = model.getRowIndex(m);
		
		table.getSelectionModel().setSelectionInterval(index, index);
	}
	
	/**
	 * Nimmt auf der Vorgangstabelle gedroppte Elemente an und hebt die
	 * Zielzeile während des Draggens hervor.
	 */
	private class ProcedureTableDropTargetListener implements DropTargetListener{
		@Override
		public void dragEnter(DropTargetDragEvent dtde) {
			// The row under the cursor is highlighted only when allowDrop agrees; otherwise the
			// drag is rejected and -1 clears any highlight.
			Point point = dtde.getLocation();

			int index = table.rowAtPoint(point);
			
			if (! allowDrop(dtde)){
				dtde.rejectDrag();
				index = -1;
			}

			cellRenderer.setHighLightRow(index);
			table.repaint();
		}

		@Override
		public void dragOver(DropTargetDragEvent dtde) {
			// Repeats the dragEnter check on every move so the highlight follows the cursor from
			// row to row.
			Point point = dtde.getLocation();
			int index = table.rowAtPoint(point);
			
			if (! allowDrop(dtde)){
				dtde.rejectDrag();
				index = -1;
			}
			
			cellRenderer.setHighLightRow(index);
			table.repaint();
		}

		@Override
		public void dropActionChanged(DropTargetDragEvent dtde) {
		}

		@Override
		public void dragExit(DropTargetEvent dte) {
			// Clears the highlight when the cursor leaves the table without dropping.
			cellRenderer.setHighLightRow(-1);
			table.repaint();
		}

		/**
		 * Beantwortet, ob das gedraggte Objekt auf dem Vorgang unter dem
		 * Mauszeiger abgelegt werden darf.
		 * @param dtde Ereignis
		 * @return true, wenn das Objekt abgelegt werden darf.
		 */
		private boolean allowDrop(DropTargetDragEvent dtde){
			Point point = dtde.getLocation();
			int index = table.rowAtPoint(point);
			
			// rowAtPoint returns -1 below the last row; no drop is allowed there.
			if (index == -1)
				return false;
			ProcedureModel targetProcedure = model.getProcedureModel(index);

			// Locked procedures and procedures the access service denies never accept a drop.
			if (targetProcedure.isLocked())
				return false;

			if (! accessService.hasAccess(targetProcedure))
				return false;
			
			//prüfen, ob procedureItem gedropt wurde
			DataFlavor flavor = DataFlavor.stringFlavor;
			Transferable tr = dtde.getTransferable();
			// Without a string flavor this method allows the drag; drop rejects such a transfer
			// later.
			if (dtde.isDataFlavorSupported(flavor)) {
				try {
					String xml = (String) tr.getTransferData(flavor);
					
					ModelReference ref = new ModelReference(xml);
					
					// Any reference type other than PROCEDUREITEM may be dropped on any
					// unlocked, accessible procedure.
					if (! ModelReference.PROCEDUREITEM.equals(ref.getType())){
						return true; // Nicht PositionModel - einfach übernehmen
					}
					
					// PositionModel - nur in gleichem Ressort droppen
					Long positionID = ref.getPK();
					// The position is looked up by primary key in the target procedure's customer;
					// a null result or a position whose procedure has a different ressort than the
					// target refuses the drop.
					PositionModel position = targetProcedure.getCustomer().getPosition(positionID);
					if (position != null && position.getProcedure().getRessort().equals(targetProcedure.getRessort()))
						return true;
					
				} catch (IllegalArgumentException e) {
				} catch (IOException e) {
				} catch (UnsupportedFlavorException e) {
				}
				// Reached for a position from another ressort, a failed lookup, or any caught
				// exception while reading or parsing the transfer.
				return false;
			}
			return true;
		}

		@Override
		public void drop(DropTargetDropEvent dtde) {
			// The highlight is cleared first so it disappears even when the drop is rejected
			// below.
			cellRenderer.setHighLightRow(-1);
			table.repaint();
			
			//prüfen, ob procedureItem gedropt wurde
			Point point = dtde.getLocation();
			int index = table.rowAtPoint(point);
			if (index == -1){
				dtde.rejectDrop();
				return;
			}
			ProcedureModel targetProcedure = model.getProcedureModel(index);

			// Repeats allowDrop's lock and access checks for the actual drop.
			if (targetProcedure.isLocked() || ! accessService.hasAccess(targetProcedure)){
				dtde.rejectDrop();
				return;
			}
			
			DataFlavor flavor = DataFlavor.stringFlavor;
			Transferable tr = dtde.getTransferable();
			if (dtde.isDataFlavorSupported(flavor)) {
				try {
					String xml = (String) tr.getTransferData(flavor);
					
					ModelReference ref = new ModelReference(xml);					
					// Accepted as soon as the reference parses; from here the drop completes
					// successfully even when the position is missing or belongs to another
					// ressort, and in that case nothing is changed.
					dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
					
					// Other reference types are accepted and completed without changing the
					// procedure.
					if (! ModelReference.PROCEDUREITEM.equals(ref.getType())){ // Nicht PositionModel - einfach übernehmen
						// AccountingModel oder Andere
					} else {
						Long positionID = ref.getPK();
						PositionModel position = targetProcedure.getCustomer().getPosition(positionID);
						
						if (position != null){
							if (position.getProcedure().getRessort().equals(targetProcedure.getRessort())){
								// Adds a clone of the dragged position to the target procedure.
								targetProcedure.addCloneOf(position);
							}
						}
					}
					
					dtde.dropComplete(true);
				} catch (IllegalArgumentException e) {
					// Exceptions from getTransferData or from parsing the reference occur before
					// acceptDrop, so the drop can still be rejected.
					dtde.rejectDrop();
				} catch (IOException e) {
					dtde.rejectDrop();
				} catch (UnsupportedFlavorException e) {
					dtde.rejectDrop();
				}
			} else {
				dtde.rejectDrop();
			}
		}
	}
	
	/**
	 * Keeps a procedure only when every filter accepts it; the inner loop does not stop at the
	 * first failure. For example, with all years selected and the text "abc", the year filter
	 * passes everything and only procedures mentioning "abc" remain.
	 */
	private class FilterRunnable implements Runnable{
		@Override
		public void run() {
			String year = filterYearModel.getSelectedItem();
			String text = filterTextField.getText();
			
			Collection<Filter<ProcedureModel>> filters = new HashSet<>();
			filters.add(new ProcedureYearFilter(year));
			filters.add(new ProcedureTextFilter(text));
			
			List<ProcedureModel> filteredData = new LinkedList<>();
			for (ProcedureModel model : data){
				boolean isValid = true;
				
				for (Filter<ProcedureModel> filter : filters){
					if (! filter.isValid(model)){
						isValid = false;
					}
				}
				
				if (isValid)
					filteredData.add(model);
			}
			
			// Only the table model changes; data stays complete, so loosening a filter brings rows
			// back.
			ProcedureListView.this.model.setData(filteredData);
		}
	}
	
	/**
	 * Filter für procedureYear: Es filter nur auf Procedures.
	 *
	 */
	private class ProcedureYearFilter implements Filter<ProcedureModel>{
		private String year;
		
		/**
		 * Sucht alle Vorgange der angegebenen Jahreszahl.
		 * @param year Jahreszahl des gesuchten Jahres.
		 */
		public ProcedureYearFilter(String year) {
			super();
			this.year = year;
		}
		
		@Override
		public boolean isValid(ProcedureModel model) {
			// Null occurs while the combo has no selection; both null and the all-years entry let
			// every procedure through.
			if (year == null)
				return true;
			
			if (ALL_YEARS.equals(year))
				return true;
			
			// Otherwise the procedure's date is formatted with the same yearFormat as the combo
			// entries and must equal the chosen year string exactly.
			String modelYear = yearFormat.format(model.getDate());
			return modelYear.equals(year);
		}
	}
	
	/**
	 * Filter für Texte, der Vorgangsnummer, Beschreibung und Positionen prüft.
	 *
	 */
	private class ProcedureTextFilter implements Filter<ProcedureModel>{
		/** Speichert den Text, der im Vorgang oder in einer seiner Positionen
		 * vorkommen muss. Die Prüfung erfolgt Case unsensitiv. */
		private String text;
		
		/**
		 * Sucht alle Vorgänge, die in Nummer, Beschreibung oder in Name,
		 * Beschreibung, Projekt-Info oder internem Hinweis einer Position
		 * den übergebenen Text aufweisen. Die Prüfung der vorkommen erfolgt im Case-
		 * unsensiblen Modus.
		 * @param text Gesuchter Text
		 */
		public ProcedureTextFilter(String text) {
			super();
			this.text = text;
		}
		
		/**
		 * Text that is only whitespace also counts as blank. StringUtils.containsIgnoreCase
		 * returns false for null fields, so missing values never match, and the first field
		 * containing the text decides.
		 */
		@Override
		public boolean isValid(ProcedureModel model){
			// leere Textfilter lassen alles durch
			if (StringUtils.isBlank(text))
				return true;
			
			// Vorgang Name
			if (StringUtils.containsIgnoreCase(model.getSerialNumber(), text))
				return true;
			
			// Vorgang Beschreibung
			if (StringUtils.containsIgnoreCase(model.getDescription(), text))
				return true;
			
			// Projekte selbst
			for (PositionModel position : model.getPositions()){
				// Position - Produkt
				if (StringUtils.containsIgnoreCase(position.getName(), text))
					return true;
				
				// Position - Beschreibung
				if (StringUtils.containsIgnoreCase(position.getDescription(), text))
					return true;
				
				// Position - Project Info
				if (StringUtils.containsIgnoreCase(position.getProjectInfo(), text))
					return true;
				
				// Position - Interner Hinweis
				if (StringUtils.containsIgnoreCase(position.getNote(), text))
					return true;
			}
			
			// Reached only when neither the procedure's number and description nor any field of
			// its positions contains the text.
			return false;
		}
	}
}
