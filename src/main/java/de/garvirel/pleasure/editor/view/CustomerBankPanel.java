/*
 * Edits a customer's bank connection in two tabs: one with IBAN, BIC, account number, bank code,
 * bank name and holder fields, and one listing the customer's SEPA mandates. Values flow in
 * through modelToInterface and back out through interfaceToModel, with the inner mandate view
 * doing the same for the mandate collection. Focus-lost listeners fill gaps between fields: a bank
 * code looks up the bank name and BIC through the bank-code service, bank code plus account yields
 * an IBAN, and an IBAN yields account and bank code. The name, IBAN, account and bank-code lookups
 * only fill blank fields, while a unique bank-code match always replaces the BIC.
 */
package de.garvirel.pleasure.editor.view;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.logic.order.BankUtil;
import de.garvirel.pleasure.backend.logic.order.postprocess.SEPAUtil;
import de.garvirel.pleasure.backend.model.customer.CustomerBankModel;
import de.garvirel.pleasure.backend.model.customer.SEPAMandateModel;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.service.BLZModel;
import de.garvirel.pleasure.backend.service.BLZService;
import de.garvirel.pleasure.backend.service.CorporationService;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.pleasure.editor.EditorView;
import de.garvirel.pleasure.editor.element.EditorInfoPanel;
import de.garvirel.pleasure.editor.element.blz.BLZSelector;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.gui.element.LinedScrollPane;
import de.garvirel.pleasure.gui.renderer.TwoRowListCellRenderer;
import de.garvirel.ui.model.ListListModel;
import de.garvirel.ui.swing.WJTextField;
import de.garvirel.ui.swing.WJToolBar;
import de.garvirel.ui.swing.WJWorkButton;
import de.garvirel.util.AppUtilities;
import de.garvirel.util.DateUtilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implements the editor contract: getView hands out this panel, isSaveableState gates saving, and
 * addEditListener forwards text and mandate edits to one listener.
 */
public class CustomerBankPanel extends JPanel implements EditorView<CustomerBankModel> {

	private WJTextField bankNameField = new WJTextField(24);
	private WJTextField blzField = new WJTextField(12);
	private WJTextField accountField = new WJTextField(12);
	private WJTextField ibanField = new WJTextField(24);
	private WJTextField bicField = new WJTextField(12);
	private WJTextField holderField = new WJTextField(24);

	private JPanel innerPanel = new JPanel(new GridBagLayout());
	private EditorInfoPanel infoPanel = new EditorInfoPanel();
	/**
	 * Chooser shown when a bank code matches several banks; make() wires it to the bank-code, name
	 * and BIC fields so it can write its choice into them.
	 */
	private BLZSelector blzSelector = new BLZSelector();
	private SEPAMandateListView sepaListView = new SEPAMandateListView();

	/**
	 * Bank-code directory; getByBLZ returns the entries for a code, and callers branch on whether
	 * that is zero, one or several.
	 */
	private BLZService service = ModelHelper.getServices().getBLZService();
	private Log log = LogFactory.getLog(getClass());

	/**
	 * Bank model last loaded by modelToInterface; the mandate tab reads its customer when creating
	 * a new mandate ID, so it is null until the first load.
	 */
	private CustomerBankModel model;

	public CustomerBankPanel() {
		super();
		setLayout(new BorderLayout(10, 10));

		JTabbedPane tabPane = new JTabbedPane();
		tabPane.add("Bankdaten", innerPanel);
		tabPane.add("SEPA-Mandate", sepaListView);
		add(tabPane, BorderLayout.CENTER);

		add(infoPanel, BorderLayout.NORTH);
		setOpaque(false);
		innerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		innerPanel.setOpaque(false);

		// Registered before make() and apart from the BIC/IBAN listener below; it only proposes a
		// bank name, and only while the name field is blank.
		blzField.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				updateBankName();
			}
		});

		make();

		// Leaving the bank-code field first refreshes the BIC, then tries to build an IBAN, which
		// needs both bank code and account.
		blzField.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				searchBIC();
				calculateIBAN();
			}
		});

		accountField.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				calculateIBAN();
			}
		});

		// The reverse direction: an IBAN typed in fills account and bank code where they are
		// blank.
		ibanField.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				fillBLZandAccountFromIBAN();
			}
		});

	}

	/**
	 * With a blank name and a non-blank code, one match supplies the name directly, several open
	 * the selector so the user picks, and no match leaves the field empty.
	 */
	private void updateBankName() {
		if (StringUtils.isBlank(bankNameField.getText())) {
			String blz = blzField.getText();
			if (StringUtils.isNotBlank(blz)) {
				Collection<BLZModel> blzs = service.getByBLZ(blz);
				if (blzs.size() == 1) {
					bankNameField.setText(blzs.iterator().next().getName());
				} else if (blzs.size() > 1) {
					blzSelector.showWithBLZ(blz);
				}
			}
		}
	}

	/**
	 * Requires bank name, BIC and IBAN to be non-blank; bank code, account and holder may stay
	 * empty. Every check runs even after a failure so each blank field gets its caution marker,
	 * and markers on filled fields are cleared. Focus is requested for each blank field in order,
	 * so the IBAN field is asked last when it is blank.
	 */
	public boolean isSaveableState() {
		boolean state = true;
		if (StringUtils.isBlank(bankNameField.getText())) {
			bankNameField.setCautionVisible(true);
			bankNameField.requestFocus();
			state = false;
		} else {
			bankNameField.setCautionVisible(false);
		}

		if (StringUtils.isBlank(bicField.getText())) {
			bicField.setCautionVisible(true);
			bicField.requestFocus();
			state = false;
		} else {
			bicField.setCautionVisible(false);
		}

		if (StringUtils.isBlank(ibanField.getText())) {
			ibanField.setCautionVisible(true);
			ibanField.requestFocus();
			state = false;
		} else {
			ibanField.setCautionVisible(false);
		}

		if (!state) Toolkit.getDefaultToolkit().beep();
		return state;
	}

	public JComponent getView() {
		return this;
	}

	/**
	 * Clears only the text fields; the info panel and mandate list keep their content until the
	 * next modelToInterface.
	 */
	public void reset() {
		bankNameField.setText(null);
		blzField.setText(null);
		accountField.setText(null);
		ibanField.setText(null);
		bicField.setText(null);
		holderField.setText(null);
	}

	/**
	 * The same listener watches all six documents, so any text change, including text set by the
	 * lookup listeners or by modelToInterface, counts as an edit; the mandate view reports
	 * additions and deletions to it directly.
	 */
	public void addEditListener(EditListener l) {
		bankNameField.getDocument().addDocumentListener(l);
		blzField.getDocument().addDocumentListener(l);
		accountField.getDocument().addDocumentListener(l);
		ibanField.getDocument().addDocumentListener(l);
		bicField.getDocument().addDocumentListener(l);
		holderField.getDocument().addDocumentListener(l);
		sepaListView.setEditListener(l);
	}

	public void modelToInterface(CustomerBankModel m) {
		this.model = m;
		infoPanel.setModel(m);
		bankNameField.setText(m.getName());
		blzField.setText(m.getBLZ());
		accountField.setText(m.getAccount());
		ibanField.setText(m.getIBAN());
		bicField.setText(m.getBIC());
		// A missing holder falls back to the customer's name; if there is no customer either, the
		// field keeps whatever text it held before, and interfaceToModel would then save that text
		// as holder.
		if (m.getHolder() == null) {
			if (m.getCustomer() != null) {
				holderField.setText(m.getCustomer().getName());
			}
		} else {
			holderField.setText(m.getHolder());
		}
		sepaListView.modelToInterface(m);
	}

	/**
	 * Writes field text as is; the mandate collection is replaced by the view's list in displayed
	 * order, which puts loaded mandates newest first and appends new ones at the end.
	 */
	public void interfaceToModel(CustomerBankModel model) {
		model.setName(bankNameField.getText());
		model.setBLZ(blzField.getText());
		model.setAccount(accountField.getText());
		model.setIBAN(ibanField.getText());
		model.setBIC(bicField.getText());
		model.setHolder(holderField.getText());
		sepaListView.interfaceToModel(model);
	}

	/**
	 * Only a single match sets the BIC; zero or several matches leave the field as it was. Unlike
	 * updateBankName it overwrites a BIC already present.
	 */
	private void searchBIC() {
		String blz = blzField.getText();
		if (blz != null) {
			Collection<BLZModel> list = ModelHelper.getServices().getBLZService().getByBLZ(blz);
			log.info("found " + list.size() + " matching BLZModels");
			if (list.size() == 1) {
				BLZModel blzModel = list.iterator().next();
				bicField.setText(blzModel.getBic());
			}
		}
	}

	/**
	 * Skipped when an IBAN is already present, so a user-entered IBAN survives edits to bank code
	 * or account. BankUtil takes the account first, then the bank code.
	 */
	private void calculateIBAN() {
		if (StringUtils.isBlank(ibanField.getText())) {
			String blz = blzField.getText();
			String account = accountField.getText();
			if (StringUtils.isNotBlank(blz) && StringUtils.isNotBlank(account)) {
				String iban = BankUtil.calculateIBAN(account, blz);
				ibanField.setText(iban);
			}
		}
	}

	/**
	 * Each derived part is written only into a blank field; after setting the bank code the BIC is
	 * looked up here, because text set in code raises no focus-lost event.
	 */
	private void fillBLZandAccountFromIBAN() {
		String iban = ibanField.getText();
		if (StringUtils.isNotBlank(iban)) {
			if (StringUtils.isBlank(accountField.getText())) {
				accountField.setText(BankUtil.getAccountFromIBAN(iban));
			}
			if (StringUtils.isBlank(blzField.getText())) {
				blzField.setText(BankUtil.getBLZFromIBAN(iban));
				searchBIC();
			}
		}
	}

	/**
	 * Lays out rows top to bottom as IBAN, BIC, account, bank code, bank name, holder; each label
	 * is added with the east constraints and is followed by its field with the remainder
	 * constraints.
	 */
	private void make() {
		GridBagConstraints labelconst = GUI.getFactory().getEastConstraints();
		GridBagConstraints fieldconst = GUI.getFactory().getRemainderConstraints();

		blzSelector.setBlzField(blzField);
		blzSelector.setNameField(bankNameField);
		blzSelector.setBICField(bicField);

		// BIC field and selector button share one grid cell in a gapless left-aligned row.
		JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		p.add(bicField);
		p.add(Box.createHorizontalStrut(4));
		p.add(blzSelector.getView());
		p.setOpaque(false);

		innerPanel.add(new JLabel("IBAN"), labelconst);
		innerPanel.add(ibanField, fieldconst);

		innerPanel.add(new JLabel("BIC"), labelconst);
		innerPanel.add(p, fieldconst);

		innerPanel.add(new JLabel("Konto-Nummer"), labelconst);
		innerPanel.add(accountField, fieldconst);

		innerPanel.add(new JLabel("Bankleitzahl"), labelconst);
		innerPanel.add(blzField, fieldconst);

		innerPanel.add(new JLabel("Name der Bank"), labelconst);
		innerPanel.add(bankNameField, fieldconst);

		innerPanel.add(new JLabel("Inhaber"), labelconst);
		innerPanel.add(holderField, fieldconst);
	}

	/**
	 * A list view for SEPA Mandates.
	 */
	private class SEPAMandateListView extends JPanel {

		private EditListener editListener;
		/**
		 * Backing list of the JList; every change must be followed by fireContentsChanged so the
		 * list repaints, and indices from getSelectedIndex address this list directly.
		 */
		private final LinkedList<SEPAMandateModel> models = new LinkedList<SEPAMandateModel>();
		private final ListListModel<SEPAMandateModel> listModel = new ListListModel<SEPAMandateModel>(models);
		private final JList list = new JList();

		private SEPAMandateListView() {
			super();
			this.setLayout(new BorderLayout(10, 10));

			list.setCellRenderer(new SEPAMandateListCellRenderer());
			list.setModel(listModel);
			// Backspace deletes the selected mandate after confirmation; menu shortcut plus C
			// copies its token to the system clipboard. Nothing happens without a selection, where
			// the index is -1.
			list.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
						int index = list.getSelectedIndex();
						if (index > -1) {
							if (DialogFactory.showDeleteConfirmDialog("Sind Sie sicher, dass Sie dieses SEPA-Mandat löschen möchten?")) {
								models.remove(index);
								listModel.fireContentsChanged();
								// Deletions and additions report through the listener set by
								// addEditListener, because they change no text field.
								editListener.editPerformed();
							}
						}
					}
					// The modifier mask comes from AppUtilities, so the menu shortcut key it
					// reports is the one tested.
					if (e.getKeyCode() == KeyEvent.VK_C && ((e.getModifiers() & AppUtilities.getMenuShortcut()) != 0)) {
						int index = list.getSelectedIndex();
						if (index > -1) {
							SEPAMandateModel mandate = models.get(index);
							if (mandate != null) {
								System.out.println("string to clipboard");
								StringSelection stringSelection = new StringSelection(mandate.getToken());
								Clipboard clpbrd = Toolkit.getDefaultToolkit().getSystemClipboard();
								clpbrd.setContents(stringSelection, null);
							}
						}
					}
				}
			});
			list.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					// Press and release are both checked, as platforms report the popup trigger on
					// either.
					if (e.isPopupTrigger()) {
						// A fresh menu is built per trigger; its single action copies the token of
						// whatever mandate is selected at the time it runs.
						JPopupMenu menu = new JPopupMenu();
						menu.add(new AbstractAction("in die Zwischenablage kopieren") {
							public void actionPerformed(ActionEvent e) {
								int index = list.getSelectedIndex();
								if (index > -1) {
									SEPAMandateModel mandate = models.get(index);
									if (mandate != null) {
										StringSelection stringSelection = new StringSelection(mandate.getToken());
										Clipboard clpbrd = Toolkit.getDefaultToolkit().getSystemClipboard();
										clpbrd.setContents(stringSelection, null);
									}
								}
							}
						});
						menu.show(list, e.getX(), e.getY());
					}
				}

				public void mouseReleased(MouseEvent e) {
					mousePressed(e);
				}
			});

			WJToolBar toolBar = new WJToolBar();
			WJWorkButton workButton = new WJWorkButton();
			toolBar.add(workButton.getView());

			// One new-mandate entry per corporation, read once when the view is built, so
			// corporations added later only appear in a newly built panel.
			CorporationService service = ModelHelper.getServices().getCorporationService();
			for (CorporationModel corporation : service.getAll()) {
				workButton.add(new AbstractAction("Neu: " + corporation.getName()) {
					public void actionPerformed(ActionEvent e) {
						SEPAMandateModel mandate = new SEPAMandateModel();
						mandate.setCorporation(corporation);
						// The ID is derived from the customer of the outer panel's model, so this
						// action needs modelToInterface to have run first; the mandate is appended
						// at the end rather than in date order.
						mandate.setToken(SEPAUtil.createMandateID(model.getCustomer()));
						models.add(mandate);
						listModel.fireContentsChanged();
						editListener.editPerformed();
					}
				});
			}

			JScrollPane scrollPane = new LinedScrollPane(list);
			scrollPane.setPreferredSize(new Dimension(200, 200));

			this.add(toolBar.getView(), BorderLayout.NORTH);
			this.add(scrollPane, BorderLayout.CENTER);
			this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			this.setOpaque(false);
		}

		public void setEditListener(EditListener l) {
			this.editListener = l;
		}

		/**
		 * Copies the model's mandates into the local list, so deletions and additions leave the
		 * model untouched until interfaceToModel.
		 */
		public void modelToInterface(CustomerBankModel model) {
			models.clear();
			models.addAll(model.getSepaMandates());
			// Sorts by creation time in milliseconds, so every mandate needs a creation date; with
			// mandates created at 1000 and 2000, compare returns a positive value for (1000, 2000)
			// and the 2000 one comes first.
			Collections.sort(models, new Comparator<SEPAMandateModel>() {
				@Override
				public int compare(SEPAMandateModel o1, SEPAMandateModel o2) {
					Long l1 = o1.getCreated().getTime();
					Long l2 = o2.getCreated().getTime();
					return l2.compareTo(l1);  // Order is reversed because we want to have newest top
				}
			});
			listModel.fireContentsChanged();
		}

		/**
		 * Replaces the contents of the model's mandate collection in place, so the same collection
		 * object ends up holding the view's list.
		 */
		public void interfaceToModel(CustomerBankModel model) {
			model.getSepaMandates().clear();
			model.getSepaMandates().addAll(models);
		}
	}

	/**
	 * A list cell renderer for SEPA mandates.
	 */
	private class SEPAMandateListCellRenderer extends TwoRowListCellRenderer {
		/**
		 * Main line reads date, token and debit kind separated by bullets, the kind chosen by
		 * isFirst(): a first mandate ends in Erst-Lastschrift, any other in Folge-Lastschrift.
		 * Objects of other types get null.
		 */
		@Override
		protected String getMainLabelText(Object o) {
			if (o instanceof SEPAMandateModel) {
				SEPAMandateModel mandate = (SEPAMandateModel) o;
				StringBuilder sb = new StringBuilder();
				sb.append(DateUtilities.format(mandate.getCreated()));
				sb.append(" • ");
				sb.append(mandate.getToken());
				sb.append(" • ");
				if (mandate.isFirst()) {
					sb.append("Erst-Lastschrift");
				} else {
					sb.append("Folge-Lastschrift");
				}
				return sb.toString();
			}
			return null;
		}

		/**
		 * Second line shows the name of the mandate's corporation, so every rendered mandate needs
		 * a corporation set.
		 */
		@Override
		protected String getSubLabelText(Object o) {
			if (o instanceof SEPAMandateModel) {
				SEPAMandateModel mandate = (SEPAMandateModel) o;
				return mandate.getCorporation().getName();
			}
			return null;
		}
	}
}
