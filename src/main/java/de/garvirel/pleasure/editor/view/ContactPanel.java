/*
 * Swing editor for one contact, which is either a letter or a fax, laid out as two tabs. Tab 0
 * holds the type, style, editor user, internal subject, contact person and recipient address; tab
 * 1 holds the subject and date, salutation, HTML body and signature. modelToInterface fills every
 * component from a ContactModel and keeps that model for later lookups, and interfaceToModel
 * writes the components back into a model. Changing the type radio repopulates the style list and
 * recomputes the address, except while modelToInterface is running. A shared edit listener enables
 * or disables the tabs depending on whether the internal subject and the style are filled in.
 */
package de.garvirel.pleasure.editor.view;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.logic.AddressLookup;
import de.garvirel.pleasure.backend.logic.CommunicationLookup;
import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.ContactModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.global.TextModuleModel;
import de.garvirel.pleasure.backend.model.global.UserModel;
import de.garvirel.pleasure.backend.model.misc.StyleType;
import de.garvirel.pleasure.editor.AbstractEditListener;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.pleasure.editor.EditorView;
import de.garvirel.pleasure.editor.element.EditorInfoPanel;
import de.garvirel.pleasure.editor.element.PersonComboBox;
import de.garvirel.pleasure.editor.element.SVGPanel;
import de.garvirel.pleasure.editor.element.SignatureChooser;
import de.garvirel.pleasure.editor.element.StyleComboBox;
import de.garvirel.pleasure.editor.element.UserComboBox;
import de.garvirel.pleasure.editor.htmleditor.HTMLEditor;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.gui.element.LinedScrollPane;
import de.garvirel.pleasure.mainwindow.contact.AddressSelectionCellRenderer;
import de.garvirel.pleasure.mainwindow.contact.AddressSelectionListModel;
import de.garvirel.pleasure.mainwindow.contact.AddressSelectionModel;
import de.garvirel.pleasure.textmodule.ContextDataModel;
import de.garvirel.pleasure.textmodule.TextModuleSelectionView;
import de.garvirel.pleasure.util.velocity.VelocityRenderer;
import de.garvirel.ui.event.DoubleClickListener;
import de.garvirel.ui.swing.WJCheckBox;
import de.garvirel.ui.swing.WJDateField;
import de.garvirel.ui.swing.WJFormBuilder;
import de.garvirel.ui.swing.WJRadioButton;
import de.garvirel.ui.swing.WJTextArea;
import de.garvirel.ui.swing.WJTextField;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang.StringUtils;

/**
 * Builds its whole component tree in the constructor, and getView returns the outer panel with the
 * info panel on top and the tabs in the center.
 */
public class ContactPanel implements EditorView<ContactModel> {
	

    
    private HTMLEditor htmleditor = new HTMLEditor();
	private WJTextArea addressField = new WJTextArea(7, 24);
	private JLabel internalSubjectLabel;
	private WJTextField internalSubjectField = new WJTextField(18);
	private WJTextField salutationField = new WJTextField(24);
	private WJTextField subjectField = new WJTextField(24);
	private WJTextArea signatureTextField = new WJTextArea(2, 35);
	private SVGPanel svgPanel = new SVGPanel();
	/**
	 * The chooser receives the signature text area and the SVG panel, so a chosen signature is
	 * shown through those components. Field initializers run in textual order, so both are already
	 * constructed when they are passed here.
	 */
	private SignatureChooser signatureCombo = 
		new SignatureChooser(signatureTextField, svgPanel);
	
	private JRadioButton letterRadio = new WJRadioButton();
	private JRadioButton faxRadio = new WJRadioButton();
	
	private WJDateField dateField = new WJDateField();
	private JCheckBox suppressDateCheckbox = new WJCheckBox();
	private JLabel addressLabel = new JLabel();
	private JLabel styleLabel = new JLabel(Application.getResources().getString("style"));
	
	private StyleComboBox styleComboBox = new StyleComboBox();
	private PersonComboBox personComboBox = new PersonComboBox();
	private AddressSelectionListModel addressSelectionListModel = new AddressSelectionListModel();
	private JList addressSelectionList = new JList();
    /**
     * Its Action.NAME toggles between the personal and formal labels and serves as the toggle's
     * state; PersonListener resets it whenever the contact person changes.
     */
    private Action salutationSwitch = new SalutationSwitch();
    private UserComboBox userComboBox = new UserComboBox();
	private EditorInfoPanel infoPanel = new EditorInfoPanel();
	
	private JPanel panel = new JPanel();
	private JTabbedPane tabbedPane;
    /**
     * Stays null until modelToInterface runs; TextModuleAction checks for null before using it,
     * and refreshAddress reads the customer from it.
     */
    private ContactModel model;
	
	/**
	 * True only while modelToInterface runs. Calling setSelected on a radio fires
	 * TypeItemListener, and this flag makes refreshAddress return early, so the stored address is
	 * not overwritten by a lookup.
	 */
	private boolean loadFromModel = false;
    /**
     * Guards refreshAddress against running inside itself while it is setting the address text.
     */
    private boolean refresh = false;

	public ContactPanel() {
		// build must run first because it creates tabbedPane and internalSubjectLabel, which the
		// edit listener and the type handling use.
		build();
		panel.add(infoPanel, BorderLayout.NORTH);
		htmleditor.addToolbarAction(new TextModuleAction());
		personComboBox.addItemListener(new PersonListener());
		addEditListener(new AbstractEditListener() {
			public void editPerformed() {
				// the other tab stays disabled until internal subject and style are set
				if (internalSubjectField.getDocument().getLength() > 0 &&
					styleComboBox.getSelectedModel() != null) {
					tabbedPane.setEnabledAt(0, true);
					tabbedPane.setEnabledAt(1, true);
				} else {
					// Disables the tab that is not currently shown: if tab 0 is selected, 1 - 0
					// disables tab 1; if tab 1 is selected, 1 - 1 disables tab 0. The user
					// therefore stays on the current tab until both conditions hold again.
					tabbedPane.setEnabledAt(1 - tabbedPane.getSelectedIndex(), false);
				}
			}
		});
	}

	public JComponent getView() {
		return panel;
	}
	
	/**
	 * Copies only the body and the subject into a text module; no other field is touched.
	 */
	public void interfaceToModel(TextModuleModel xml) {
		xml.setBody(htmleditor.getText());
		xml.setSubject(subjectField.getText());
	}
	
	public void modelToInterface(ContactModel model) {
		loadFromModel = true;
        this.model = model;
		infoPanel.setModel(model);
		// The customer must be set before the person so the combo box holds that customer's
		// persons when the person is selected.
		personComboBox.setCustomer(model.getCustomer());
		personComboBox.setSelectedItem(model.getPerson());
		salutationField.setText(model.getSalutation());
		subjectField.setText(model.getSubject());
		addressField.setText(model.getToAddress());
		htmleditor.setCaretPosition(0);
		htmleditor.setText(model.getBody());
		dateField.setDate(model.getDate());
		suppressDateCheckbox.setSelected(model.suppressDate());
		userComboBox.setSelectedUserName(model.getUserName());
		signatureTextField.setText(model.getSignatureText());
		// The style list is populated and the internal subject is loaded only for the LETTER and
		// FAX types; any other type leaves the radios, style list and internal subject as they
		// were.
		if (ContactModel.LETTER.equals(model.getType())) {
			letterRadio.setSelected(true);
			styleComboBox.populate(StyleType.CONTACT_LETTER);
			styleComboBox.setSelectedItem(model.getStyle());
			internalSubjectField.setText(model.getInternalSubject());
			internalSubjectField.setCautionVisibleWhenEmpty(true);
		}
		if (ContactModel.FAX.equals(model.getType())) {
			faxRadio.setSelected(true);
			styleComboBox.populate(StyleType.CONTACT_FAX);
			styleComboBox.setSelectedItem(model.getStyle());
			internalSubjectField.setText(model.getInternalSubject());
			internalSubjectField.setCautionVisibleWhenEmpty(true);
		}
		// Primes the address selection list with the customer, person and type, matching the
		// values that PersonListener and TypeItemListener later keep up to date.
		addressSelectionListModel.setFullmodel(model.getCustomer());
		addressSelectionListModel.setPerson(model.getPerson());
		addressSelectionListModel.setType(model.getType());
		svgPanel.setSVG(model.getSignatureSVG());
		signatureTextField.setText(model.getSignatureText());
		signatureTextField.setCaretPosition(0);
        // The fax option is offered only when the customer has at least one fax communication; the
        // selection made above is not changed by this.
        boolean hasFax = model.getCustomer().getCommunicationsByType(CommunicationModel.FAX).size() > 0;
        faxRadio.setEnabled(hasFax);
		loadFromModel = false;
	}
	
	/**
	 * Passing true shows the content tab (index 1), and passing false shows the address-and-style
	 * tab (index 0).
	 */
	public void setContentTabVisible(boolean b) {
		if (b) tabbedPane.setSelectedIndex(1);
		else tabbedPane.setSelectedIndex(0);
	}
	
	public void interfaceToModel(ContactModel model) {
		model.setSalutation(salutationField.getText());
		model.setSubject(subjectField.getText());
		model.setSignatureText(signatureTextField.getText());
		model.setToAddress(addressField.getText());
		model.setBody(htmleditor.getText());
		model.setDate(dateField.getDate());
		model.setSuppressDate(suppressDateCheckbox.isSelected());
		model.setPerson(personComboBox.getSelectedModel());
		model.setUserName(userComboBox.getSelectedUserName());
		model.setInternalSubject(internalSubjectField.getText());
		model.setStyle(styleComboBox.getSelectedModel());
		// The type is written only when a radio is selected; if neither is selected, the model
		// keeps its previous type.
		if (letterRadio.isSelected()) {
			model.setType(ContactModel.LETTER);
		} else if (faxRadio.isSelected()) {
			model.setType(ContactModel.FAX);
		}
		model.setSignatureText(signatureTextField.getText());
		model.setSignatureSVG(svgPanel.getSVG());
	}
	
	public void reset() {
    }
	
	/**
	 * Registers one listener on every editable part: document changes of the text fields, HTML
	 * editor and SVG panel, and item changes of the style and user combos, the radios and the
	 * checkbox. The listener is called once for each registration it has on a component.
	 */
	public void addEditListener(EditListener l) {
		internalSubjectField.getDocument().addDocumentListener(l);
		salutationField.getDocument().addDocumentListener(l);
		subjectField.getDocument().addDocumentListener(l);
		signatureTextField.getDocument().addDocumentListener(l);
		addressField.getDocument().addDocumentListener(l);
		addressField.getDocument().addDocumentListener(l);
		addressField.getDocument().addDocumentListener(l);
		dateField.getDocument().addDocumentListener(l);
		htmleditor.addDocumentListener(l);
		svgPanel.addEditListener(l);
		styleComboBox.addItemListener(l);
		letterRadio.addItemListener(l);
		faxRadio.addItemListener(l);
		userComboBox.addItemListener(l);
		suppressDateCheckbox.addItemListener(l);
	}
	
	/**
	 * Checks all three conditions instead of stopping at the first failure. For example, a blank
	 * internal subject together with a missing date selects tab 0, shows the date dialog and then
	 * beeps once; a missing style only makes the result false.
	 */
	public boolean isSaveableState() {
		boolean saveable = true;
		if (StringUtils.isBlank(internalSubjectField.getText())) {
			tabbedPane.setSelectedIndex(0);
			saveable = false;
		}
		if (dateField.getDate() == null) {
			DialogFactory.showCautionDialog(
				Application.getResources().getString("inputError"), 
				Application.getResources().getString("please.enter.valid.date"));
			saveable = false;
		}
		if (styleComboBox.getSelectedModel() == null) {
			saveable = false;
		}
		if (!saveable) Toolkit.getDefaultToolkit().beep();
		return saveable;
	}
		
	private JComponent createConfigPanel() {
		// The list, its renderer, the double-click handler and the user listener are wired here
		// because build calls this method exactly once.
		addressSelectionList.setModel(addressSelectionListModel);
		addressSelectionList.setCellRenderer(new AddressSelectionCellRenderer());
		addressSelectionList.addMouseListener(new AddressSelectionMouseListener());
		userComboBox.addItemListener(new UserListener());
		// Two columns: labels right-aligned at 120px and fields filled at 300px, with each row
		// wrapping after two cells.
		MigLayout layout = new MigLayout("wrap 2, gap 6", "[120px, right] [300px, fill]", "[pref]");
		JPanel formPanel = new JPanel(layout);
		formPanel.setOpaque(false);
		formPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		letterRadio.setText(Application.getResources().getString("letter"));
		faxRadio.setText(Application.getResources().getString("fax"));
		formPanel.add(new JLabel(Application.getResources().getString("type")));
		formPanel.add(letterRadio);
		// Skipping the label cell puts the fax radio in the field column directly below the letter
		// radio.
		formPanel.add(faxRadio, "skip 1");
		styleComboBox.setOpaque(false);
		formPanel.add(styleLabel);
		formPanel.add(styleComboBox);
		formPanel.add(new JLabel(Application.getResources().getString("editor")));
		formPanel.add(userComboBox);
		internalSubjectLabel = 
			new JLabel(Application.getResources().getString("internalTitle"));
		formPanel.add(internalSubjectLabel);
		formPanel.add(internalSubjectField);
		JScrollPane selScroll = new LinedScrollPane(addressSelectionList);
		selScroll.setPreferredSize(new Dimension(200, 130));
		formPanel.add(new JLabel(Application.getResources().getString("contactperson")));
		formPanel.add(personComboBox);
		formPanel.add(new JLabel(Application.getResources().getString("selection")), "top");
		formPanel.add(selScroll);
		addressLabel.setText(Application.getResources().getString("address"));
		formPanel.add(addressLabel, "top");
		LinedScrollPane linedScrollPane = new LinedScrollPane(addressField);
		linedScrollPane.setPreferredSize(new Dimension(300, 100));
		formPanel.add(linedScrollPane);
		return formPanel;
	}
	
	private JComponent createEditPanel() {
		// Columns are label, gap and field; the subject/date row uses row 1 and the salutation row
		// uses row 3, separated by 1dlu spacer rows.
		FormLayout layout = new FormLayout("right:120px, 3dlu, pref", "p, 1dlu, p, 1dlu, p");
		WJFormBuilder headBuilder = new WJFormBuilder(layout);
		JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		p.add(subjectField);
		p.add(Box.createHorizontalStrut(4));
		p.add(dateField);
		p.add(Box.createHorizontalStrut(4));
		p.add(suppressDateCheckbox);
		p.setOpaque(false);
		
		suppressDateCheckbox.setText(
			Application.getResources().getString("suppressInPrint"));
		suppressDateCheckbox.setOpaque(false);
		
		headBuilder.addLabel(
			Application.getResources().getString("subject.and.date"), 1, 1);
		headBuilder.add(p, 3, 1);
		JButton salutationButton = new JButton(salutationSwitch);
		salutationButton.setOpaque(false);
		salutationButton.putClientProperty("JButton.buttonType", "gradient");
		headBuilder.addLabel(
			Application.getResources().getString("salutation"), 1, 3);
		headBuilder.addWrapped(salutationField, salutationButton, 3, 3);
		JPanel headerPanel = headBuilder.getPanel();
		headerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 4, 10));
		headerPanel.setOpaque(false);
		
		JScrollPane scrollPane = new LinedScrollPane(svgPanel.getView());  
		scrollPane.setPreferredSize(new Dimension(300, 70));
		
		// The signature chooser sits in the label column, the SVG preview on row 1 and the
		// signature text on row 3.
		FormLayout sigLayout = new FormLayout("right:120px, 3dlu, pref", "p, 3dlu, p");
		WJFormBuilder signatureBuilder = new WJFormBuilder(sigLayout);
		signatureBuilder.addLabelTopAlign(signatureCombo.getView(), 1, 1);
		signatureBuilder.add(scrollPane, 3, 1);
		signatureBuilder.add(new LinedScrollPane(signatureTextField), 3, 3);
		signatureTextField.setFont(GUI.LABEL_FONT);
		JPanel signaturePanel = signatureBuilder.getPanel();
		signaturePanel.setBorder(BorderFactory.createEmptyBorder(4, 10, 10, 10));
		signaturePanel.setOpaque(false);
		
		JPanel editorPanel = new JPanel(new BorderLayout());
		editorPanel.setOpaque(false);
		editorPanel.add(headerPanel, BorderLayout.NORTH);
		editorPanel.add(htmleditor.getView(), BorderLayout.CENTER);
		editorPanel.add(signaturePanel, BorderLayout.SOUTH);
		editorPanel.setPreferredSize(new Dimension(700, 550));
		return editorPanel;
	}
	
	private void build() {
		// The ButtonGroup makes letter and fax mutually exclusive. That is why TypeItemListener
		// can ignore the DESELECTED event fired for the radio that was switched off.
		ButtonGroup bg = new ButtonGroup();
		bg.add(letterRadio);
		bg.add(faxRadio);
		ItemListener l = new TypeItemListener();
		letterRadio.addItemListener(l);
		faxRadio.addItemListener(l);
		tabbedPane = new JTabbedPane();
		tabbedPane.setOpaque(false);
        // Tab order matters: the constructor's edit listener, setContentTabVisible and
        // isSaveableState all assume the config tab is index 0 and the content tab is index 1.
        tabbedPane.addTab(Application.getResources().
		                             getString("address.and.style"), createConfigPanel());
		tabbedPane.addTab(Application.getResources().
		                             getString("content"), createEditPanel());
        // The alpha of 0 makes this background colour fully transparent, so the panel behind shows
        // through the tabbed pane.
        Color tc = new Color(255, 255, 255, 0);
        tabbedPane.setOpaque(false);
        tabbedPane.setBackground(tc);
        tabbedPane.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        panel.setLayout(new BorderLayout(0, 0));
        panel.add(tabbedPane, "Center");
		panel.setOpaque(false);
	}
	
	/**
	 * Enabling turns on style editing in the HTML editor, the style selector, the internal subject
	 * with its empty-field caution, the date checkbox and date editing, and hides the subject
	 * caution. Disabling clears the internal subject, hides its caution, and shows the subject
	 * caution if the subject is blank.
	 */
	private void enableLetterAndFaxFields(boolean enable) {
		htmleditor.setStyleEditingEnabled(enable);
		styleLabel.setEnabled(enable);
		styleComboBox.setEnabled(enable);
		internalSubjectLabel.setEnabled(enable);
		internalSubjectField.setEnabled(enable);
		internalSubjectField.setCautionVisibleWhenEmpty(enable);
		if (!enable) {
			internalSubjectField.setText(null);
			internalSubjectField.setCautionVisible(false);
		}
		subjectField.setCautionVisibleWhenEmpty(!enable);
		if (StringUtils.isBlank(subjectField.getText())) {
			subjectField.setCautionVisible(!enable);
		}
		suppressDateCheckbox.setEnabled(enable);
		dateField.setEditable(enable);
	}
	
	private class TypeItemListener implements ItemListener {

		public void itemStateChanged(ItemEvent e) {
			// Reacts only to the newly selected radio, so each switch between letter and fax runs
			// this block once.
			if (e.getStateChange() == ItemEvent.SELECTED){
				StyleType type = null;
				if (letterRadio.isSelected()) {
					type = StyleType.CONTACT_LETTER;
					addressLabel.setText(Application.getResources().getString("address"));
					enableLetterAndFaxFields(true);
					addressSelectionListModel.setType(ContactModel.LETTER);
				} 
				if (faxRadio.isSelected()) {
					type = StyleType.CONTACT_FAX;
					addressLabel.setText(Application.getResources().getString("faxnumber"));
					enableLetterAndFaxFields(true);
					addressSelectionListModel.setType(ContactModel.FAX);
				}
				// Refills the style list for the chosen type, then recomputes the address, which
				// is skipped while a model is being loaded.
				styleComboBox.populate(type);
				refreshAddress();
			}
		}
	}
	
	private class PersonListener implements ItemListener {

		public void itemStateChanged(ItemEvent e) {
			// Selecting a person fills in the formal salutation and resets the switch so its next
			// click gives the personal form. The switch is enabled only when a personal salutation
			// exists.
			if (e.getStateChange() == ItemEvent.SELECTED) {
				PersonModel person = personComboBox.getSelectedModel();
				if (person != null) {					
					String sal = person.getSalutation();
					salutationField.setText(sal);					
					salutationSwitch.putValue(Action.NAME, SalutationSwitch.PERSONAL);
					salutationSwitch.setEnabled(StringUtils.isNotBlank(person.getPersonalSalutation()));
					addressSelectionListModel.setPerson(person);
				} else {
					// Clearing the person also clears it in the address list model, so that list
					// no longer uses the previous person.
					addressSelectionListModel.setPerson(null);
				}
			}
		}
		
	}
	
	private class AddressSelectionMouseListener extends DoubleClickListener {

		/**
		 * Copies the label of the double-clicked entry into the address field; selected values of
		 * other types are ignored.
		 */
		public void doubleClicked(MouseEvent e) {
			Object o = addressSelectionList.getSelectedValue();
			if (o instanceof AddressSelectionModel) {
				AddressSelectionModel m = (AddressSelectionModel) o;
				addressField.setText(m.getLabel());
			}
		}
		
	}
	
	private class TextModuleAction extends AbstractAction {
		
		public TextModuleAction() {
			putValue(Action.SMALL_ICON, 
				WJResources.getLoader().getIcon("images/toolbar/object_16.png"));
			putValue(Action.SHORT_DESCRIPTION, 
				Application.getResources().getString("chooseTextModule"));
		}

		/**
		 * Does nothing until a model is loaded, because rendering needs the customer. The chosen
		 * module's body is rendered with the customer and the currently selected person and
		 * replaces the whole editor text. The module subject is used only when the subject field
		 * is blank, and the popup closes even when rendering returns null.
		 */
		public void actionPerformed(ActionEvent e) {
            if (model != null) {
                JPopupMenu menu = new JPopupMenu();
                TextModuleSelectionView view = new TextModuleSelectionView();
                view.addListener(new TextModuleSelectionView.Listener() {

                    public void textModuleSelected(TextModuleModel module) {
                        PersonModel person = personComboBox.getSelectedModel();
                        ContextDataModel context = 
                            new ContextDataModel(model.getCustomer(), person);
                        String body = VelocityRenderer.renderTextModule(
                            module.getBody(), context);
                        if (body != null) {
                            htmleditor.setText(body);
                            if (StringUtils.isBlank(subjectField.getText()))
                                subjectField.setText(module.getSubject());
                        }
                        menu.setVisible(false);
                    }

                });
                menu.add(view.getView());
                // Opens the popup 23 pixels below the top-left corner of the toolbar button that
                // fired the action.
                menu.show((JComponent) e.getSource(), 0, 23);
            }
		}
		
	}
	
    /**
     * Starts disabled with the personal label. Each click with a person selected alternates: under
     * the personal label it inserts the personal salutation and switches to the formal label;
     * under the formal label it inserts the formal salutation and switches back.
     */
    private class SalutationSwitch extends AbstractAction {
        
        public static final String FORMAL = "formal";
        /**
         * The label text doubles as the state key, so actionPerformed compares Action.NAME against
         * these exact strings.
         */
        public static final String PERSONAL = "pers\u00f6nlich";

        public SalutationSwitch() {
            super(PERSONAL);
            setEnabled(false);
        }
        
        public void actionPerformed(ActionEvent e) {
            Object o = personComboBox.getSelectedItem();
            if (o instanceof PersonModel) {
                PersonModel person = (PersonModel) o;
                if (getValue(Action.NAME).equals(PERSONAL)) {
                    salutationField.setText(person.getPersonalSalutation());
                    putValue(Action.NAME, FORMAL);
                } else if (getValue(Action.NAME).equals(FORMAL)) {
                    salutationField.setText(person.getSalutation());
                    putValue(Action.NAME, PERSONAL);
                }
            }
        }
        
    }
    
    private class UserListener implements ItemListener {

        /**
         * Looks up the selected editor user by login name and hands that user to the signature
         * chooser, so the signature choices follow the selected user.
         */
        public void itemStateChanged(ItemEvent e) {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                String userName = userComboBox.getSelectedUserName();
                UserModel user = ModelHelper.getServices().
                    getUserService().getByLogin(userName);
                signatureCombo.setUser(user);
            }
        }
        
    }
    
    /**
     * For a letter, uses the correspondence address found for the customer and person; for a fax,
     * uses the person's fax communication. In either case the label is written to the address
     * field, or the field is cleared when nothing is found. For example, switching from letter to
     * fax for a person without a fax entry empties the field.
     */
    private void refreshAddress() {
        if (!loadFromModel && !refresh) {
            refresh = true;
            CustomerModel customer = model.getCustomer();
            PersonModel person = personComboBox.getSelectedModel();
            if (letterRadio.isSelected()) {
                AddressLookup lookup = new AddressLookup(
                    customer, person, false);
                AddressModel address = lookup.getCorrespondenceAddress();
                if (address != null) {
                    AddressSelectionModel selectionModel = 
                        new AddressSelectionModel(address, person);
                    addressField.setText(selectionModel.getLabel());
                } else {
                    addressField.setText(null);
                }
            } else {
                CommunicationLookup lookup = new CommunicationLookup(customer);
                CommunicationModel communication = null;
                if (faxRadio.isSelected()) {
                    communication = lookup.getCommunicationByType(CommunicationModel.FAX, person);
                }
                if (communication != null) {
                    AddressSelectionModel selectionModel = 
                        new AddressSelectionModel(communication);
                    addressField.setText(selectionModel.getLabel());
                } else {
                    addressField.setText(null);
                }
            }
            // Resetting the flag is what lets the next type change recompute the address.
            refresh = false;
        }
    }

}
