/*
 * Swing editing form for one UserModel, with its fields spread over five tabs: general data with a
 * picture, communication, module rights and business areas, the customer selection and a
 * signature. The constructor loads all ressorts once and builds the tabs. modelToInterface copies
 * a model into the widgets and keeps it, isSaveableState checks the input against that kept model,
 * and interfaceToModel writes the widgets back into a model. addEditListener wires one listener to
 * every input, so any change is reported. Picture changes are reported directly through the stored
 * listener set. modelToInterface must run before isSaveableState, because the check reads the kept
 * model's ID.
 */
package de.garvirel.pleasure.editor.view;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.administration.AdministrationEditorView;
import de.garvirel.pleasure.application.Password;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.RessortModel;
import de.garvirel.pleasure.backend.model.global.UserModel;
import de.garvirel.pleasure.backend.service.UserService;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.pleasure.editor.element.SVGPanel;
import de.garvirel.pleasure.editor.view.customerselect.CustomerSelectView;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.gui.dialog.FileChooserFactory;
import de.garvirel.pleasure.gui.element.LinedScrollPane;
import de.garvirel.pleasure.util.ImageTools;
import de.garvirel.ui.border.LineBorder;
import de.garvirel.ui.layout.VFlowLayout;
import de.garvirel.ui.swing.WJCheckBox;
import de.garvirel.ui.swing.WJFormBuilder;
import de.garvirel.ui.swing.WJTextArea;
import de.garvirel.ui.swing.WJTextField;
import de.garvirel.util.AppUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;

public class UserPanel implements AdministrationEditorView<UserModel> {

	private JPanel view = new JPanel();
	private JCheckBox showAdminCheck = new WJCheckBox("Administration");
	private JCheckBox showProductsCheck = new WJCheckBox("Warengruppen");
	private JCheckBox showCatalogsCheck = new WJCheckBox("Klassifizierungen");
	private JCheckBox showContactCheck = new WJCheckBox("Briefe");
	private JCheckBox showSubscription = new WJCheckBox("Abonnemente");
	private JCheckBox showOpenAccounts = new WJCheckBox("Offene Posten");
	private JCheckBox showCustomerAccount = new WJCheckBox("Kundenkonto");
	private JCheckBox showOrder = new WJCheckBox("Aufträge");
	private JCheckBox showOrderStats = new WJCheckBox("Auftrags-Statistiken");
	private JCheckBox allowProcedureDelete = new WJCheckBox("Aufträge löschen");
	/**
	 * Filled only in the constructor, so the ressorts offered are the ones the service returned
	 * when the panel was built.
	 */
	private List<RessortCheckBox> ressortCheckBoxes = new LinkedList<RessortCheckBox>();
	private WJCheckBox useGrowlCheckBox = new WJCheckBox("\"Growl\" verwenden für Benachrichtigungen");
	private WJTextField nameField = new WJTextField(24);
	private WJTextField loginField = new WJTextField(16);
	private JPasswordField passwordField = new JPasswordField(16);
	private WJTextField email1Field = new WJTextField(24);
	private WJTextField email2Field = new WJTextField(24);
	private WJTextField email3Field = new WJTextField(24);
	private WJTextField telField = new WJTextField(24);
	private WJTextField faxField = new WJTextField(24);
	private WJTextArea positionField = new WJTextArea(3, 24);
	private SVGPanel svgPanel = new SVGPanel();
	/**
	 * The model last passed to modelToInterface. It stays null until then, and isSaveableState
	 * uses its ID to tell new users from existing ones.
	 */
	private UserModel model = null;
	private JTabbedPane tabPane = new JTabbedPane();
	private JLabel iconHolder = new JLabel();
	/**
	 * Kept for picture load and removal, which fire no document or item event. It is a set, but
	 * addEditListener still registers a listener again on each widget if it is added twice.
	 */
	private Collection<EditListener> listeners = new HashSet<EditListener>();
	private CustomerSelectView customerSelectView = new CustomerSelectView();
	
	public UserPanel() {
		// Must run before the tabs are built, since createPermissionsPanel lays out these check
		// boxes and would otherwise show an empty list.
		for(RessortModel ressort: ModelHelper.getServices().getRessortService().getAll()) {
			this.ressortCheckBoxes.add(new RessortCheckBox(ressort));
		}
		this.tabPane.addTab("Allgemein", createFormPanel());
		this.tabPane.addTab("Kommunikation", createCommunicationPanel());
		this.tabPane.addTab("Module", createPermissionsPanel());
		this.tabPane.addTab("Kunden", this.customerSelectView.getView());
		this.tabPane.addTab("Signatur", createSignaturePanel());
		this.view.setLayout(new BorderLayout());
		this.view.add(this.tabPane, BorderLayout.CENTER);
		this.view.setOpaque(false);
		// Growl notifications are only offered on Mac OS X; on other systems the box starts
		// disabled and unticked.
		if (! AppUtilities.isMacOSX()) {
			this.useGrowlCheckBox.setEnabled(false);
			this.useGrowlCheckBox.setSelected(false);
		}
	}

	/**
	 * Every check runs even after one fails, so all missing fields get their caution marker at
	 * once. Focus ends on the last failing field, because each later requestFocus overrides the
	 * earlier one. For example, with name and first e-mail blank, both are marked and focus lands
	 * on the e-mail field. One beep sounds for any failure, and a dialog appears only for a taken
	 * login.
	 */
	public boolean isSaveableState() {
		boolean isSaveable = true;
		if(StringUtils.isBlank(this.nameField.getText())) {
			this.nameField.setCautionVisible(true);
			this.nameField.requestFocus();
			isSaveable = false;			
		} else {
			this.nameField.setCautionVisible(false);
		}
		if(StringUtils.isBlank(this.loginField.getText())) {
			this.loginField.setCautionVisible(true);
			this.loginField.requestFocus();
			isSaveable = false;
		} else {
			this.loginField.setCautionVisible(false);
		}
		if(StringUtils.isBlank(this.email1Field.getText())) {
			this.email1Field.setCautionVisible(true);
			this.email1Field.requestFocus();
			isSaveable = false;
		} else {
			this.email1Field.setCautionVisible(false);
		}
		boolean isDublette = false;
		// Only unsaved users (no ID) need a unique login and a password. Existing users cannot
		// change their login, since modelToInterface disables that field. They may also leave the
		// password blank, because interfaceToModel then keeps the stored hash.
		if(this.model.getID() == null) {
			UserService userService = ModelHelper.getServices().getUserService();
			// Any user found with the typed login counts as a duplicate. The login text is
			// selected so that typing replaces it.
			UserModel dublette = userService.getByLogin(this.loginField.getText());
			if(dublette != null) {
				isDublette = true;
				isSaveable = false;
				this.loginField.setCautionVisible(true);
				this.loginField.selectAll();
			}			
			// The password field has no caution marker, so a blank password only takes the focus
			// and blocks saving.
			String pass = new String(this.passwordField.getPassword());
			if(StringUtils.isBlank(pass)) {
				this.passwordField.requestFocus();
				isSaveable = false;
			}
		}
		// The customer tab does its own checks; a failure there also blocks saving.
		if(!this.customerSelectView.isSaveableState()) {
			isSaveable = false;
		}
		if(!isSaveable) {
			Toolkit.getDefaultToolkit().beep();
		}
		if(isDublette) {
			DialogFactory.showInfoDialog("Eingabe-Fehler", "Dieser Benutzername ist schon vergeben!");
		}
		return isSaveable;
	}

	public JComponent getView() {
		return this.view;
	}

	public String getTitle() {
		return "Benutzer";
	}

	/**
	 * The given panel sits below the tabs, in the south area of the view.
	 */
	public void setButtonPanel(JPanel p) {
		this.view.add(p, BorderLayout.SOUTH);
	}

	/**
	 * The same listener is registered as a document listener on every text field and as an item
	 * listener on every check box, including each ressort box. It is also handed on to the
	 * signature and customer views. It is stored as well, so picture changes can call
	 * editPerformed on it.
	 */
	public void addEditListener(EditListener listener) {
		this.listeners.add(listener);
		this.nameField.getDocument().addDocumentListener(listener);
		this.loginField.getDocument().addDocumentListener(listener);
		this.passwordField.getDocument().addDocumentListener(listener);		
		this.email1Field.getDocument().addDocumentListener(listener);
		this.email2Field.getDocument().addDocumentListener(listener);
		this.email3Field.getDocument().addDocumentListener(listener);
		this.telField.getDocument().addDocumentListener(listener);
		this.faxField.getDocument().addDocumentListener(listener);
		this.positionField.getDocument().addDocumentListener(listener);
		this.svgPanel.addEditListener(listener);
		this.showAdminCheck.addItemListener(listener);
		this.showProductsCheck.addItemListener(listener);
		this.showCatalogsCheck.addItemListener(listener);
		this.showContactCheck.addItemListener(listener);
		this.showSubscription.addItemListener(listener);
		this.showOpenAccounts.addItemListener(listener);
		this.showOrder.addItemListener(listener);
		this.showOrderStats.addItemListener(listener);
		this.allowProcedureDelete.addItemListener(listener);
		this.showCustomerAccount.addItemListener(listener);
		this.useGrowlCheckBox.addItemListener(listener);
		for(RessortCheckBox checkBox: this.ressortCheckBoxes) {
			checkBox.addItemListener(listener);
		}
		this.customerSelectView.addEditListener(listener);
	}

	/**
	 * Always passes; the real input checks live in isSaveableState.
	 */
	public boolean validateData() {
		return true;
	}

	/**
	 * Switches the text fields, the check boxes and the customer view. The picture buttons, the
	 * signature buttons and the signature panel are not affected.
	 */
	public void setEnabled(boolean b) {
		this.nameField.setEnabled(b);
		this.loginField.setEnabled(b);
		this.passwordField.setEnabled(b);
		this.email1Field.setEnabled(b);
		this.email2Field.setEnabled(b);
		this.email3Field.setEnabled(b);
		this.telField.setEnabled(b);
		this.faxField.setEnabled(b);
		this.positionField.setEnabled(b);
		this.showAdminCheck.setEnabled(b);
		this.showProductsCheck.setEnabled(b);
		this.showCatalogsCheck.setEnabled(b);
		this.showContactCheck.setEnabled(b);
		this.showSubscription.setEnabled(b);
		this.showOpenAccounts.setEnabled(b);
		this.showCustomerAccount.setEnabled(b);
		this.showOrder.setEnabled(b);
		this.showOrderStats.setEnabled(b);
		this.allowProcedureDelete.setEnabled(b);
		this.useGrowlCheckBox.setEnabled(b);
		for(RessortCheckBox checkBox: this.ressortCheckBoxes) {
			checkBox.setEnabled(b);
		}
		this.customerSelectView.setEnabled(b);
	}
	
	/**
	 * Clears every input and the signature, but leaves the picture and the kept model as they are.
	 * modelToInterface replaces both.
	 */
	public void reset() {
		this.nameField.setText(null);
		this.loginField.setText(null);
		// The login stays locked until modelToInterface unlocks it for a new model.
		this.loginField.setEnabled(false);
		this.passwordField.setText(null);
		this.email1Field.setText(null);
		this.email2Field.setText(null);
		this.email3Field.setText(null);
		this.telField.setText(null);
		this.faxField.setText(null);
		this.positionField.setText(null);
		this.showAdminCheck.setSelected(false);
		this.showProductsCheck.setSelected(false);
		this.showCatalogsCheck.setSelected(false);
		this.showContactCheck.setSelected(false);
		this.showSubscription.setSelected(false);
		this.showOpenAccounts.setSelected(false);
		this.showCustomerAccount.setSelected(false);
		this.showOrder.setSelected(false);
		this.showOrderStats.setSelected(false);
		this.allowProcedureDelete.setSelected(false);
		this.useGrowlCheckBox.setSelected(false);
		this.svgPanel.setSVG(null);
		for(RessortCheckBox checkBox: this.ressortCheckBoxes) {
			checkBox.setSelected(false);
		}
		this.customerSelectView.reset();
	}

	/**
	 * Keeps m for isSaveableState, then fills each widget. The password field is not filled from
	 * the model; it only ever takes a new password. The login is editable only while the model is
	 * new.
	 */
	public void modelToInterface(UserModel m) {
		this.model = m;
		this.nameField.setText(m.getFullName());
		this.loginField.setText(m.getLoginName());
		this.loginField.setEnabled(m.isNew());
		this.email1Field.setText(m.getEmail1());
		this.email2Field.setText(m.getEmail2());
		this.email3Field.setText(m.getEmail3());
		this.telField.setText(m.getTelNumber());
		this.faxField.setText(m.getFaxNumber());
		this.positionField.setText(m.getPosition());
		this.showAdminCheck.setSelected(m.getAdmin());
		this.showProductsCheck.setSelected(m.showProducts());
		this.showCatalogsCheck.setSelected(m.showCatalog());
		this.showContactCheck.setSelected(m.showContact());
		this.showSubscription.setSelected(m.showSubscription());
		this.showOpenAccounts.setSelected(m.showOpenEntries());
		this.showOrder.setSelected(m.showOrder());
		this.showOrderStats.setSelected(m.showOrderStats());
		this.allowProcedureDelete.setSelected(m.allowProcedureDelete());
		this.showCustomerAccount.setSelected(m.showCustomerAccount());
		this.useGrowlCheckBox.setSelected(m.useGrowl());
		this.svgPanel.setSVG(m.getSignatureSVG());
		// A model without a picture must clear the holder, or the previous user's picture would
		// stay visible.
		if(m.getIcon() != null) {
			this.iconHolder.setIcon(new ImageIcon(m.getIcon()));	
		} else {
			this.iconHolder.setIcon(null);
		}
		// A box is ticked when the model's ressort set contains that box's ressort. This relies on
		// the set matching the instances loaded in the constructor.
		for(RessortCheckBox checkBox: this.ressortCheckBoxes) {
			checkBox.setSelected(m.getRessorts().contains(checkBox.getRessort()));
		}
		this.customerSelectView.modelToInterface(m);
	}

	/**
	 * Writes into the given model, which need not be the one kept by modelToInterface.
	 */
	public void interfaceToModel(UserModel model) {
		model.setFullName(this.nameField.getText());
		model.setLoginName(this.loginField.getText());
		try {
			// An empty field keeps the current hash. Otherwise the salted hash replaces it and the
			// plain password is set to null. If hashing fails, the trace is printed and the
			// remaining fields are still written.
			String pwd = new String(this.passwordField.getPassword());
			if(StringUtils.isNotEmpty(pwd)) {
				model.setPasswordHash(Password.getSaltedHash(pwd));
				model.setPassword(null);
			}
			
		} catch (Exception exc) {
			exc.printStackTrace();
		}
		model.setEmail1(this.email1Field.getText());
		model.setEmail2(this.email2Field.getText());
		model.setEmail3(this.email3Field.getText());
		model.setTelNumber(this.telField.getText());
		model.setFaxNumber(this.faxField.getText());
		model.setPosition(this.positionField.getText());
		model.setAdmin(this.showAdminCheck.isSelected());
		model.setShowProducts(this.showProductsCheck.isSelected());
		model.setShowCatalog(this.showCatalogsCheck.isSelected());
		model.setShowContact(this.showContactCheck.isSelected());
		model.setShowSubscription(this.showSubscription.isSelected());
		model.setShowOpenEntries(this.showOpenAccounts.isSelected());
		model.setShowOrder(this.showOrder.isSelected());
		model.setShowOrderStats(this.showOrderStats.isSelected());
		model.setAllowProcedureDelete(this.allowProcedureDelete.isSelected());
		model.setShowCustomerAccount(this.showCustomerAccount.isSelected());
		model.setUseGrowl(this.useGrowlCheckBox.isSelected());
		model.setSignatureSVG(this.svgPanel.getSVG());
		// The cast holds because this class only ever puts ImageIcon instances into the holder.
		if(this.iconHolder.getIcon() == null) {
			model.setIcon(null);
		} else {
			ImageIcon icon = (ImageIcon) this.iconHolder.getIcon();
			model.setIcon(icon.getImage());
		}
		// Built fresh from the ticked boxes, so an unticked ressort is removed from the model.
		Set<RessortModel> ressorts = new HashSet<RessortModel>();
		for(RessortCheckBox checkBox: this.ressortCheckBoxes) {
			if(checkBox.isSelected()) {
				ressorts.add(checkBox.getRessort());
			}
		}
		model.setRessorts(ressorts);
		this.customerSelectView.interfaceToModel(model);
	}

	private JPanel createFormPanel() {
		// Column 1 is a zero-width edge, column 2 holds labels, column 3 is a gap and column 4
		// holds inputs. The even rows hold content and the odd rows are gaps, hence the cell
		// coordinates (2,n) and (4,n) below.
		FormLayout formLayout = new FormLayout("0px, 60dlu, 3dlu, 300px", "0px, p, 3dlu, p, 3dlu, p, 3dlu, p");
		WJFormBuilder formBuilder = new WJFormBuilder(formLayout);
		formBuilder.addLabel("Name", 2, 2);
		formBuilder.add(this.nameField, 4, 2);
		formBuilder.addLabel("Login", 2, 4);
		formBuilder.add(this.loginField, 4, 4);
		formBuilder.addLabel("Passwort", 2, 6);
		formBuilder.add(this.passwordField, 4, 6);
		JPanel iconPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		iconPanel.add(this.iconHolder);
		iconPanel.setBorder(new LineBorder());
		iconPanel.setBackground(Color.WHITE);
		// 32x32 matches the size LoadImageAction scales and crops pictures to.
		this.iconHolder.setPreferredSize(new Dimension(32, 32));
		JButton loadImageButton = new JButton(new LoadImageAction());
		loadImageButton.setOpaque(false);
		loadImageButton.putClientProperty("JButton.buttonType","roundRect");
		loadImageButton.setFont(GUI.SMALL_LABEL_FONT);
		// The icon is cleared on the Swing thread. Listeners are then called on a new
		// single-thread executor created per click, so editPerformed runs off the Swing thread
		// here.
		JButton removeImageButton = new JButton(new AbstractAction("Löschen") {
			public void actionPerformed(ActionEvent e) {
				UserPanel.this.iconHolder.setIcon(null);
				Executors.newSingleThreadExecutor().execute(new Runnable() {
					public void run() {
						for(EditListener listener: UserPanel.this.listeners) {
							listener.editPerformed();
						}
					}					
				});				
			}			
		});		
		removeImageButton.setOpaque(false);
		removeImageButton.putClientProperty("JButton.buttonType","roundRect");
		removeImageButton.setFont(GUI.SMALL_LABEL_FONT);
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttonPanel.setOpaque(false);
		buttonPanel.add(iconPanel);
		buttonPanel.add(Box.createHorizontalStrut(4));
		buttonPanel.add(loadImageButton);
		buttonPanel.add(removeImageButton);		
		formBuilder.addLabelTopAlign("Bild", 2, 8);		
		formBuilder.add(buttonPanel, 4, 8);
		JPanel formPanel = formBuilder.getPanel();
		formPanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		formPanel.setOpaque(false);
		return formPanel;
	}
	
	private JPanel createCommunicationPanel() {
		// Same column scheme as the general tab, with seven content rows, 2 through 14; the Growl
		// box takes row 14 without a label.
		FormLayout formLayout = new FormLayout("0px, 60dlu, 3dlu, 300px", "0px, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p");
		WJFormBuilder formBuilder = new WJFormBuilder(formLayout);
		this.useGrowlCheckBox.setOpaque(false);
		formBuilder.addLabel("Telefon", 2, 2);
		formBuilder.add(this.telField, 4, 2);
		formBuilder.addLabel("Fax", 2, 4);
		formBuilder.add(this.faxField, 4, 4);
		formBuilder.addLabel("e-mail", 2, 6);
		formBuilder.add(this.email1Field, 4, 6);
		formBuilder.addLabel("e-mail (alternativ)", 2, 8);
		formBuilder.add(this.email2Field, 4, 8);
		formBuilder.addLabel("e-mail (alternativ 2)", 2, 10);
		formBuilder.add(this.email3Field, 4, 10);
		LinedScrollPane scrollPane = new LinedScrollPane(this.positionField);
		formBuilder.addLabelTopAlign("Position",2,12);
		formBuilder.add(scrollPane, 4, 12);
		formBuilder.add(this.useGrowlCheckBox, 4, 14);
		JPanel formPanel = formBuilder.getPanel();
		formPanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		formPanel.setOpaque(false);
		return formPanel;
	}
	
	private JPanel createPermissionsPanel() {
		// Labels sit in column 2 and check boxes in column 6. Zero-height gap rows stack the boxes
		// tightly. Row 22 holds the ressort list, with 10px rows around it.
		FormLayout formLayout = new FormLayout("0,50dlu,10px,1px,0,250px","20px,p,0,p,0,p,0,p,0,p,0,p,0,p,0,p,0,p,0,p,10px,p,10px");
		WJFormBuilder formBuilder = new WJFormBuilder(formLayout);
		this.showAdminCheck.setOpaque(false);
		this.showContactCheck.setOpaque(false);
		this.showSubscription.setOpaque(false);
		this.showOpenAccounts.setOpaque(false);
		this.showOrder.setOpaque(false);
		for(RessortCheckBox checkBox: this.ressortCheckBoxes) {
			checkBox.setOpaque(false);
		}
		formBuilder.addLabelTopAlign("Zugriff auf", 2, 2);
		formBuilder.add(this.showAdminCheck, 6, 2);
		formBuilder.add(this.showProductsCheck, 6, 4);
		formBuilder.add(this.showCatalogsCheck, 6, 6);
		formBuilder.add(this.showContactCheck, 6, 8);
		formBuilder.add(this.showSubscription, 6, 10);
		formBuilder.add(this.showOrder, 6, 12);
		formBuilder.add(this.showOrderStats, 6, 14);
		formBuilder.add(this.allowProcedureDelete, 6, 16);
		formBuilder.add(this.showOpenAccounts, 6, 18);
		formBuilder.add(this.showCustomerAccount, 6, 20);
		JPanel resortPanel = new JPanel();
		resortPanel.setLayout(new VFlowLayout(FlowLayout.LEFT, 0, 0));
		resortPanel.setBackground(Color.white);
		resortPanel.setOpaque(false);
		for(RessortCheckBox checkBox: this.ressortCheckBoxes) {
			resortPanel.add(checkBox);
		}
		JScrollPane scrollPane = new LinedScrollPane(resortPanel);
		// A fixed 200x138 size makes a long ressort list scroll instead of stretching the form.
		Dimension d = new Dimension(200, 138);
		scrollPane.setPreferredSize(d);
		scrollPane.setMaximumSize(d);
		scrollPane.setMinimumSize(d);
		formBuilder.addLabelTopAlign("Geschäftsbereiche", 2, 20);
		// Starts at column 4 and spans three columns, 4 through 6, so the list aligns under the
		// module boxes.
		formBuilder.add(scrollPane, 4, 22, 3, 1);
		JPanel panel = formBuilder.getPanel();
		panel.setOpaque(false);
		return panel;		
	}

	private JPanel createSignaturePanel() {
		// The signature row is a fixed 120px tall; row 2 above it holds the buttons.
		FormLayout formLayout = new FormLayout("0px, 60dlu, 3dlu, 300px", "0px, p, 3dlu, 120px");
		WJFormBuilder formBuilder = new WJFormBuilder(formLayout);
		JButton importButton = new JButton(new ImportAction());
		importButton.putClientProperty("JButton.buttonType","roundRect");
		importButton.setOpaque(false);
		importButton.setFont(GUI.SMALL_LABEL_FONT);
		JButton deleteButton = new JButton(new DeleteAction());
		deleteButton.putClientProperty("JButton.buttonType","roundRect");
		deleteButton.setFont(GUI.SMALL_LABEL_FONT);
		deleteButton.setOpaque(false);
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		buttonPanel.setOpaque(false);
		buttonPanel.add(importButton);
		buttonPanel.add(Box.createHorizontalStrut(4));
		buttonPanel.add(deleteButton);
		formBuilder.add(buttonPanel, 4, 2);
		JScrollPane scrollPane = new LinedScrollPane(this.svgPanel.getView());
		scrollPane.setPreferredSize(new Dimension(300, 100));
		formBuilder.addLabelTopAlign("Unterschrift", 2, 4);
		formBuilder.add(scrollPane, 4, 4);
		JPanel formPanel = formBuilder.getPanel();
		formPanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		formPanel.setOpaque(false);
		return formPanel;
	}
	
	private class ImportAction extends AbstractAction {
		public ImportAction() {
			super("SVG importieren ...");
		}
		/**
		 * Reads the chosen file as UTF-8 line by line and rejoins the lines with "\n". Any line
		 * ending becomes "\n", and the text ends with one. The text goes to the signature panel
		 * unchecked. A read error shows a dialog with an empty message. A cancelled chooser (null)
		 * does nothing.
		 */
		public void actionPerformed(ActionEvent e) {
			File f = FileChooserFactory.showFileOpenDialog();
			if(f != null) {
				try {
					Reader in = new InputStreamReader(new FileInputStream(f), "UTF-8");
					BufferedReader reader = new BufferedReader(in);
					StringBuffer sb = new StringBuffer();
					String str;
					while((str = reader.readLine()) != null) {
						sb.append(str);
						sb.append("\n");
					}
					in.close();
					UserPanel.this.svgPanel.setSVG(sb.toString());
				} catch (IOException exc) {
					DialogFactory.showInfoDialog("Fehler beim Lesen der Datei", "");
				}				
			}
		}		
	}

	private class LoadImageAction extends AbstractAction {
		public LoadImageAction() {
			super("Bild wählen ...");
		}
		/**
		 * Decoding and scaling run on a new background thread, so the chooser returns at once. The
		 * icon is set through invokeLater on the Swing thread. If ImageIO cannot decode the file
		 * it returns null, and nothing changes.
		 */
		public void actionPerformed(ActionEvent e) {
			File file = FileChooserFactory.showFileOpenDialog();
			if(file != null) {
				Runnable runnable = new Runnable() {
					public void run() {
						try {
							Image image = ImageIO.read(file);
							if(image != null) {
								final Image scaled = ImageTools.scaleAndCrop(image, 32, 32);
								SwingUtilities.invokeLater(new Runnable() {
									public void run() {
										UserPanel.this.iconHolder.setIcon(new ImageIcon(scaled));										
									}
								});
								// Listeners are called from the worker thread. This call may come
								// before the queued icon update has run.
								for(EditListener listener: UserPanel.this.listeners) {
									listener.editPerformed();
								}
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}					
				};
				Executors.newSingleThreadExecutor().execute(runnable);					
			}
		}		
	}
	
	private class DeleteAction extends AbstractAction {
		public DeleteAction() {
			super("Löschen");
		}
		public void actionPerformed(ActionEvent e) {
			// Removes the signature, the same way reset does.
			UserPanel.this.svgPanel.setSVG(null);
		}		
	}
		
	/**
	 * A check box labelled with the ressort's name that carries its RessortModel. modelToInterface
	 * matches boxes to the model's ressorts through it, and interfaceToModel collects the ticked
	 * ones.
	 */
	private class RessortCheckBox extends JCheckBox {
		
		private RessortModel model;
		
		public RessortCheckBox(RessortModel model) {
			super(model.getName());
			this.model = model;
		}
		
		public RessortModel getRessort() {
			return this.model;
		}
		
	}

}
