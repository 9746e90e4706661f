/*
 * Builds a panel with a search field above a single-selection account list, and reports the chosen
 * account to a registered Listener on double-click or Enter. All accounts are fetched once from
 * the account service into rawData. listData holds the filtered subset that the list model shows.
 * The constructor, every search-field edit and each setCorporation call run applyFilter, which
 * rebuilds listData later on the Swing event thread. Both input handlers call the listener without
 * a null check, so setListener has to be called before the user can pick an entry.
 */
package de.garvirel.pleasure.gui.dialog;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.AccountModel;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.service.AccountService;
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
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.commons.lang.StringUtils;

public class AccountSelectionView {

    // ===========================================================
	// Inner Classes
	// ===========================================================

    private class ListDoubleClickListener extends DoubleClickListener {

		@Override
		public void doubleClicked(MouseEvent e) {
			// getSelectedModel yields null when no row is selected, so the listener can receive
			// null.
			listener.accountSelected(getSelectedModel());
		}
    }

    private class EnterListener implements KeyListener {

		public void keyPressed(KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_ENTER) {
				listener.accountSelected(getSelectedModel());
			}
		}
		public void keyReleased(KeyEvent e) {}
		public void keyTyped(KeyEvent e) {}
    }

    /**
     * Sends inserts, removals and attribute changes to applyFilter, so the list follows every
     * keystroke.
     */
    private class SearchDokumentListener implements DocumentListener {

		public void insertUpdate(DocumentEvent e) {
			applyFilter();
		}
		public void removeUpdate(DocumentEvent e) {
			applyFilter();
		}
		public void changedUpdate(DocumentEvent e) {
			applyFilter();
		}
    }

    // ===========================================================
	// Interfaces
	// ===========================================================

    public interface Listener {

        public void accountSelected(AccountModel account);
    }

    // ===========================================================
	// Variablen
	// ===========================================================

    private AccountService service = ModelHelper.getServices().getAccountService();
    
    /**
     * The list model wraps this vector; it is changed in place and the model is then told through
     * fireContentsChanged.
     */
    private Vector<AccountModel> listData = new Vector<AccountModel>();
    /**
     * Loaded once while the view is being built, so accounts created afterwards do not appear in
     * this view.
     */
    private List<AccountModel> rawData = service.getAll();
    private ListListModel<AccountModel> listModel = new ListListModel<AccountModel>(listData);

    private JPanel panel = new JPanel();
    private JList list = new JList();
    
    private JTextField searchField = new WJTextField(12);
    private CorporationModel corporation;

    private Listener listener;

    // ===========================================================
	// Konstruktor
	// ===========================================================

    public AccountSelectionView() {
        list = new JList();

        list.setCellRenderer(new AccountNoCellRenderer());
        list.setVisibleRowCount(12);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setModel(listModel);
        list.addMouseListener(new ListDoubleClickListener());
        list.addKeyListener(new EnterListener());
        
        searchField.getDocument().addDocumentListener(new SearchDokumentListener());
        
		JScrollPane scrollPane = new JScrollPane();
		
		scrollPane.setViewportView(list);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		JPanel searchPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		searchPanel.add(new JLabel(WJResources.getLoader().getIcon("images/toolbar2/search.png")));
		searchPanel.add(Box.createHorizontalStrut(4));
		searchPanel.add(searchField);
		
		panel.setLayout(new BorderLayout(4, 4));
		// The invisible strut keeps the panel at least 160 pixels wide, whatever the account names
		// are.
		panel.add(Box.createHorizontalStrut(160), BorderLayout.SOUTH);
		panel.add(scrollPane, BorderLayout.CENTER);
		panel.add(searchPanel, BorderLayout.NORTH);
		panel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

		// Fills the list before any typing, so it opens with every account, or every account of
		// the corporation.
		applyFilter();
    }

    // ===========================================================
	// Methoden
	// ===========================================================

    public void setCorporation(CorporationModel m) {
    	corporation = m;
    	applyFilter();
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
    
    /**
     * The cast relies on the model holding only AccountModel entries, which applyFilter
     * guarantees.
     */
    private AccountModel getSelectedModel() {
		Object o = list.getSelectedValue();
		if (o == null) {
			return null;
		} else {
			return (AccountModel)o;
		}
    }
    
    private void applyFilter() {
		// The rebuild runs later on the event queue, after the current document change has
		// finished, and reads the field text as it stands then; several fast edits queue several
		// rebuilds.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				String s = searchField.getText();
				listData.clear();
				// Clears the selection so it does not point at an index from the old contents.
				list.clearSelection();

				// Null, empty or whitespace-only search text shows all accounts, narrowed only by
				// the corporation.
				if (StringUtils.isBlank(s)) {
					if (corporation == null) {
						listData.addAll(rawData);
						
					} else {
						for (AccountModel model : rawData) {
							addIfCorporationMatches(model);
						}
					}
					
				} else {
					// Case-insensitive prefix match on either number or name: "12" matches number
					// 1200 or a name starting with "12", but not number 3120.
					String searchMe = s.toUpperCase();
					for (AccountModel model : rawData) {
						String account = model.getNumber().toString().toUpperCase();
						String name = model.getName().toUpperCase();
						if (account.startsWith(searchMe) || name.startsWith(searchMe)) {
							addIfCorporationMatches(model);
						}
					}
				}
				
				// Needed because listData was changed directly rather than through the model.
				listModel.fireContentsChanged();
			}
		});
    }

    /**
     * A null corporation means no filter; otherwise the account's corporation must be equal to the
     * chosen one.
     */
    private void addIfCorporationMatches(AccountModel model) {
		if (corporation == null || model.getCorporation().equals(corporation)) {
			listData.add(model);
		}
    }
}
