/*
 * Builds a searchable bank-code picker: a search field above a single-selection list. Each edit of
 * the field queues applyFilter on the event thread. applyFilter refills listData from the records
 * loaded at construction and tells the JList through listModel. Double-clicking or pressing Enter
 * in the list passes the selected record to the registered Listener, or null when nothing is
 * selected.
 */
package de.garvirel.pleasure.editor.element.blz;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.service.BLZModel;
import de.garvirel.pleasure.backend.service.BLZService;
import de.garvirel.ui.event.DoubleClickListener;
import de.garvirel.ui.model.ListListModel;
import de.garvirel.ui.swing.WJTextField;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.commons.lang.StringUtils;

public class BLZSelectionView {

	/**
	 * Callback for a chosen record; it may receive null when the list has no selection.
	 */
	public interface Listener {
		void accountSelected(BLZModel m);
	}

	private BLZService service = ModelHelper.getServices().getBLZService();

	private Vector<BLZModel> listData = new Vector<BLZModel>();

	/**
	 * Fetched once, when the view is built. This initializer relies on service above it already
	 * being set, since fields initialize in textual order.
	 */
	private List<BLZModel> rawData = service.getAll();

	/**
	 * Wraps listData, so applyFilter edits that vector and then fires a change event instead of
	 * replacing the model.
	 */
	private ListListModel<BLZModel> listModel = new ListListModel<BLZModel>(listData);

	private JPanel panel = new JPanel();

	private JList list = new JList();

	private JTextField searchField = new WJTextField(12);

	private Listener listener;


	public BLZSelectionView() {

		list = new JList();
		list.setCellRenderer(new BLZCellRenderer());
		list.setVisibleRowCount(12);
		// The prototype is a plain string, so the renderer draws its sample text, and every row
		// gets that fixed size instead of being measured per record.
		list.setPrototypeCellValue(" ");
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setModel(listModel);
		list.addMouseListener(new ListDoubleClickListener());
		list.addKeyListener(new EnterListener());

		searchField.getDocument().addDocumentListener(new SearchDokumentListener());

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setViewportView(list);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		JPanel searchPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		searchPanel.add(new JLabel(WJResources.getLoader().getIcon("images/toolbar2/search.png")));
		searchPanel.add(Box.createHorizontalStrut(4));
		searchPanel.add(searchField);

		panel.setLayout(new BorderLayout(4, 4));
		// The 400-pixel strut in the south slot keeps the panel's preferred width at 400 or more.
		panel.add(Box.createHorizontalStrut(400), "South");
		panel.add(scrollPane, "Center");
		panel.add(searchPanel, "North");
		panel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

		// A null filter counts as blank, so the list starts empty until text is typed.
		applyFilter(null);
	}

	public void focus() {
		searchField.requestFocus();
	}

	public JComponent getView() {
		return panel;
	}

	public void setListener(Listener l) {
		listener = l;
	}

	private BLZModel getSelectedModel() {
		Object o = list.getSelectedValue();
		if (o == null) {
			return null;
		} else {
			return (BLZModel)o;
		}
	}

	/**
	 * Blank or null text empties the list, and "*" shows every record. Otherwise a record matches
	 * when its code, name or BIC starts with the text. Example: "ab" becomes "AB" and keeps a
	 * record named "Abc" but not "Xab".
	 */
	public void applyFilter(String filter) {
		listData.clear();
		// Clearing the selection first leaves no stale row selected once listData is rebuilt.
		list.clearSelection();
		if (StringUtils.isNotBlank(filter)) {
			if ("*".equals(filter)) {
				listData.addAll(rawData);
			} else {
				String searchMe = filter.toUpperCase();
				for (BLZModel model : rawData) {
					String blz = model.getBlz().toString().toUpperCase();
					String name = model.getName().toUpperCase();
					// The BIC is compared as stored, against the upper-cased search text.
					String bic = model.getBic();
					if (bic.startsWith(searchMe) || blz.startsWith(searchMe) || name.startsWith(searchMe)) {
						listData.add(model);
					}
				}
			}
		}
		listModel.fireContentsChanged();
	}

	private class SearchDokumentListener implements DocumentListener {

		@Override
		public void insertUpdate(DocumentEvent e) {
			apply(searchField.getText());
		}
		@Override
		public void removeUpdate(DocumentEvent e) {
			apply(searchField.getText());
		}
		@Override
		public void changedUpdate(DocumentEvent e) {
			apply(searchField.getText());
		}

		/**
		 * The filter runs later on the event thread for each document change, one run after the
		 * other, so the last text typed gives the list.
		 */
		private void apply(final String s) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					applyFilter(s);
				}
			});
		}

	}

	private class ListDoubleClickListener extends DoubleClickListener {

		@Override
		public void doubleClicked(MouseEvent e) {
			listener.accountSelected(getSelectedModel());
		}

	}

	private class EnterListener implements KeyListener {

		@Override
		public void keyPressed(KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_ENTER) {
				BLZSelectionView.this.listener.accountSelected(BLZSelectionView.this.getSelectedModel());
			}
		}
		@Override
		public void keyTyped(KeyEvent e) {
		}
		@Override
		public void keyReleased(KeyEvent e) {
		}

	}

}
