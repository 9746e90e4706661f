/*
 * Builds a two-tab Swing form for a serial letter and copies its values into a SerialLetterModel
 * through interfaceToModel. The first tab holds style, ordering, internal subject, editing user
 * and recipient set; the second holds subject, date, salutation, the HTML body and the signature.
 * The constructor first builds the components, then wires listeners and fills in defaults.
 * isSaveableState checks the two required fields of the first tab before anything is saved. The
 * salutation text is kept in user preferences, so the last one used is prefilled the next time the
 * panel is created.
 */
package de.garvirel.pleasure.assistent.serialletter;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.TextModuleModel;
import de.garvirel.pleasure.backend.model.global.UserModel;
import de.garvirel.pleasure.backend.model.misc.StyleType;
import de.garvirel.pleasure.editor.element.SVGPanel;
import de.garvirel.pleasure.editor.element.SignatureChooser;
import de.garvirel.pleasure.editor.element.StyleComboBox;
import de.garvirel.pleasure.editor.element.UserComboBox;
import de.garvirel.pleasure.editor.htmleditor.HTMLEditor;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.gui.element.LinedScrollPane;
import de.garvirel.pleasure.gui.element.ModelSetComboBox;
import de.garvirel.pleasure.textmodule.TextModuleSelectionView;
import de.garvirel.ui.swing.WJDateField;
import de.garvirel.ui.swing.WJFormBuilder;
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
import java.util.Date;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang.StringUtils;

/**
 * The panel to edit the data for serial letter generation.
 */
class SerialLetterPanel {
	/** automatic formal salutation */
	public static final String AUTO_FORMAL = "automatisch formal, sonst: ";
	
	/** automatic personal salutation */
	public static final String AUTO_PERSONAL = "automatisch persönlich, sonst: ";
	
	/** fixed*/
	public static final String FIXED = "immer nur folgende: ";

	/** the HTML editor */
	private HTMLEditor htmleditor = new HTMLEditor();

	/** the salutation */
	private WJTextField salutationField = new WJTextField(24);

	/** the subject */
	private WJTextField subjectField = new WJTextField(24);

	/** contact subject */
	private WJTextField internalSubjectField = new WJTextField(24);

	/** the signature */
	private WJTextArea signatureTextField = new WJTextArea(2, 45);

	/** the SVG Panel */
	private SVGPanel svgPanel = new SVGPanel();

	/** the style combo box */
	private StyleComboBox styleComboBox = new StyleComboBox();

	/** options */
	private String[] salutationOptions = new String[]{AUTO_FORMAL, AUTO_PERSONAL, FIXED};
	
	/**
	 * Filled with the ordering labels of SerialLetterModel; the selected label string itself goes
	 * into the model unchanged, so these labels double as the ordering values.
	 */
	private JComboBox orderByCombo = 
		new JComboBox<String>(SerialLetterModel.ORDER_BY_OPTIONS);

	/** salutation mode */
	private JComboBox salutationOptionComboBox = 
		new JComboBox<String>(this.salutationOptions);

	/** the signature combo box */
	private SignatureChooser signatureCombo = 
		new SignatureChooser(signatureTextField, svgPanel);

	/** the date field */
	private WJDateField dateField = new WJDateField();

	/** a user combo box */
	private UserComboBox userComboBox = new UserComboBox();

	/** main panel */
	private JPanel panel = new JPanel();

	/** the tabbed pane */
	private javax.swing.JTabbedPane tabbedPane;

	/** the recipient set combo box */
	private ModelSetComboBox setComboBox = new ModelSetComboBox(false);

	/** the preferences */
	private Preferences preferences = Preferences.userNodeForPackage(getClass());
	
	/** Key for the default salutation */
	private static final String KEY_SALUTATION = "default_salutation";

	/**
	 * Creates a new instance.
	 */
	public SerialLetterPanel() {
		// build runs first because it creates tabbedPane, which is null until then and is used by
		// isSaveableState.
		build();
		htmleditor.addToolbarAction(new TextModuleAction());
		styleComboBox.populate(StyleType.CONTACT_LETTER);
		// The listener is registered before the logged-in user is selected, so that selection,
		// like later ones, can go through UserListener to the signature chooser.
		userComboBox.addItemListener(new UserListener());
		userComboBox.setSelectedUserName(Application.getUser().getLoginName());
		dateField.setDate(new Date());
		internalSubjectField.setCautionVisibleWhenEmpty(true);
		// Uses the salutation stored by an earlier interfaceToModel call, or the German default
		// greeting when none is stored yet.
		salutationField.setText(preferences.get(
				KEY_SALUTATION, "Sehr geehrte Damen und Herren,"));
	}

	/**
	 * Returns the view.
	 * @return the view
	 */
	public JComponent getView() {
		return panel;
	}

	/**
	 * Sets the state to enabled.
	 * @param enable the enable flag
	 */
	public void setEnabled(boolean enable) {
		htmleditor.setEnabled(enable);
		salutationField.setEnabled(enable);
		subjectField.setEnabled(enable);
		internalSubjectField.setEnabled(enable);
		signatureTextField.setEnabled(enable);
		styleComboBox.setEnabled(enable);
		salutationOptionComboBox.setEnabled(enable);
		signatureCombo.setEnabled(enable);
		dateField.setEnabled(enable);
		userComboBox.setEnabled(enable);
		setComboBox.setEnabled(enable);
		orderByCombo.setEnabled(enable);
	}

	/**
	 * Copies the interface data to the model.
	 * @param model the model
	 */
	public void interfaceToModel(SerialLetterModel model) {
		// The selected label is matched against the same constants that fill the combo; if nothing
		// matches, for example on a null selection, the model keeps its previous mode, which
		// starts as SALUTATION_FORMAL.
		String salutationMode = (String) salutationOptionComboBox.getSelectedItem();
		if(AUTO_FORMAL.equals(salutationMode)) {
			model.setMode(SerialLetterModel.SALUTATION_FORMAL);
		} else if(AUTO_PERSONAL.equals(salutationMode)) {
			model.setMode(SerialLetterModel.SALUTATION_PERSONAL);
		} else if(FIXED.equals(salutationMode)) {
			model.setMode(SerialLetterModel.SALUTATION_FIXED);
		}
		model.setSalutation(salutationField.getText());
		model.setSubject(subjectField.getText());
		model.setSignatureText(signatureTextField.getText());
		model.setBodyTemplate(htmleditor.getText());
		model.setDate(dateField.getDate());
		model.setUserName(userComboBox.getSelectedUserName());
		model.setSignatureText(signatureTextField.getText());
		model.setSignatureSVG(svgPanel.getSVG());
		model.setStyle(styleComboBox.getSelectedModel());
		model.setSet(setComboBox.getSelectedSet());
		model.setInternalSubject(internalSubjectField.getText());
		model.setOrderBy((String) orderByCombo.getSelectedItem());
		// Preferences.put throws NullPointerException on a null value, hence the check; the stored
		// text becomes the prefilled salutation of the next panel.
		if(salutationField.getText() != null) {
			preferences.put(KEY_SALUTATION, salutationField.getText());
		}
	}

	/**
	 * Checks the saveable state of the model.
	 * @return the state
	 */
	public boolean isSaveableState() {
		// Both checks always run, and both fields sit on tab 0, the configuration tab added first
		// in build. There is only one beep even when both fail.
		boolean saveable = true;
		if(StringUtils.isBlank(internalSubjectField.getText())) {
			tabbedPane.setSelectedIndex(0);
			saveable = false;
		}
		if(setComboBox.getSelectedSet() == null) {
			tabbedPane.setSelectedIndex(0);
			saveable = false;
		}
		if(saveable == false) {
			Toolkit.getDefaultToolkit().beep();
		}
		return saveable;
	}

	/**
	 * Creates the config panel.
	 * @return the config panel
	 */
	private JComponent createConfigPanel() {
		// Two columns: labels right-aligned at 120px and fields filling 300px. With "wrap 2" each
		// label/field pair below gets its own row, so the order of the add calls sets the row
		// order.
		MigLayout layout = new MigLayout("wrap 2, gap 6", 
				"[120px, right] [300px, fill]", "[pref]");
		JPanel formPanel = new JPanel(layout); 
		formPanel.setOpaque(false);
		formPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		formPanel.add(new JLabel(Application.getResources().getString("style")));
		formPanel.add(styleComboBox);
		formPanel.add(new JLabel(Application.getResources().getString("orderby")));
		formPanel.add(orderByCombo);
		formPanel.add(new JLabel(Application
				.getResources().getString("internalSubject")));
		formPanel.add(internalSubjectField);
		formPanel.add(new JLabel(Application
				.getResources().getString("editor")));
		formPanel.add(userComboBox);
		formPanel.add(new JLabel(Application
				.getResources().getString("recipients")));
		formPanel.add(setComboBox);
		return formPanel;
	}

	/**
	 * Creates the edit panel.
	 * @return the edit panel
	 */
	private JComponent createEditPanel() {
		// Labels go in column 1 and fields in column 3, with a 3dlu gap column between them; odd
		// rows hold content and even rows are 1dlu spacers.
		FormLayout layout = new FormLayout(
			"right:120px, 3dlu, pref",
			"p, 1dlu, p, 1dlu, p");
		WJFormBuilder headBuilder = new WJFormBuilder(layout);

		// Subject and date share a single form cell; the zero-gap flow layout plus a 4px strut
		// keeps them side by side.
		JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		p.add(subjectField);
		p.add(Box.createHorizontalStrut(4));
		p.add(dateField);
		p.setOpaque(false);

		headBuilder.addLabel(Application.getResources().getString("subject.and.date"), 1, 1);
		headBuilder.add(p, 3, 1);

		// the salutation combo box
		salutationOptionComboBox.putClientProperty("JComboBox.isSquare", Boolean.TRUE);
		salutationOptionComboBox.setFont(GUI.CONTENT_FONT);
		headBuilder.addLabel(Application.getResources().getString("salutation"), 1, 3);
		// The salutation mode combo and the free-text salutation are placed together in the field
		// cell of row 3, beside the salutation label.
		headBuilder.addWrapped(salutationOptionComboBox, salutationField, 3, 3);

		JPanel headerPanel = headBuilder.getPanel();
		headerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 4, 10));
		headerPanel.setOpaque(false);

		// The SVG signature preview scrolls inside a fixed 300x70 preferred area, so a large
		// signature cannot stretch the form.
		JScrollPane scrollPane = new LinedScrollPane(svgPanel.getView());
		scrollPane.setPreferredSize(new Dimension(300, 70));

		FormLayout sigLayout = new FormLayout(
			"right:120px, 3dlu, pref",
			"p, 3dlu, p");
		WJFormBuilder signatureBuilder = new WJFormBuilder(sigLayout);

		// The signature chooser sits in the label column, top-aligned next to the SVG preview, and
		// the text signature goes in the row below.
		signatureBuilder.addLabelTopAlign(signatureCombo.getView(), 1, 1);
		signatureBuilder.add(scrollPane, 3, 1);
		signatureBuilder.add(new LinedScrollPane(signatureTextField), 3, 3);
		signatureTextField.setFont(GUI.LABEL_FONT);

		JPanel signaturePanel = signatureBuilder.getPanel();
		signaturePanel.setBorder(BorderFactory.createEmptyBorder(4, 10, 10, 10));
		signaturePanel.setOpaque(false);

		// The header goes north and the signature south, while the HTML editor in the center gets
		// all the remaining height of the 700x550 preferred size.
		JPanel editorPanel = new JPanel(new BorderLayout());
		editorPanel.setOpaque(false);
		editorPanel.add(headerPanel, BorderLayout.NORTH);
		editorPanel.add(htmleditor.getView(), BorderLayout.CENTER);
		editorPanel.add(signaturePanel, BorderLayout.SOUTH);
		editorPanel.setPreferredSize(new Dimension(700, 550));

		return editorPanel;
	}

	/**
	 * Initializes the panel.
	 */
	private void build() {
		// Tab order matters: the configuration tab must stay at index 0, because isSaveableState
		// selects index 0 to show missing required fields.
		tabbedPane = new javax.swing.JTabbedPane();
		tabbedPane.setOpaque(false);
		tabbedPane.addTab(Application
				.getResources().getString("contact.email.style.sender"), 
				createConfigPanel());
		tabbedPane.addTab(Application
				.getResources().getString("content"), createEditPanel());
		// Alpha 0 makes the background fully transparent, matching the non-opaque tab pane.
		Color tc = new Color(255, 255, 255, 0);
		tabbedPane.setOpaque(false);
		tabbedPane.setBackground(tc);
		tabbedPane.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

		// build panel
		panel.setLayout(new BorderLayout(0, 0));
		panel.add(tabbedPane, BorderLayout.CENTER);
		panel.setOpaque(false);
	}

	/**
	 * The action to show a text module selection popup.
	 */
	private class TextModuleAction extends AbstractAction {
		/**
		 * Creates a new instance.
		 */
		public TextModuleAction() {
			putValue(SMALL_ICON, WJResources
					.getLoader().getIcon("images/toolbar/object_16.png"));
			putValue(SHORT_DESCRIPTION, Application
					.getResources().getString("chooseTextModule"));
		}

		/**
		 * @see ActionListener#actionPerformed(ActionEvent)
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			// The menu is final so the anonymous listener can hide it after a selection.
			final JPopupMenu menu = new JPopupMenu();
			TextModuleSelectionView view = new TextModuleSelectionView();
			view.addListener(new TextModuleSelectionView.Listener() {
				@Override
				public void textModuleSelected(TextModuleModel module) {
					// A module without a subject leaves the current subject alone. Its body always
					// replaces the whole editor text, so any earlier body is lost.
					if(null != module.getSubject()) {
						subjectField.setText(module.getSubject());				
					}
					htmleditor.setText(module.getBody());
					menu.setVisible(false);
				}
			});
			menu.add(view.getView());
			// Shows the popup 23 pixels below the top-left corner of the component that fired the
			// action; that source is assumed to be a JComponent.
			menu.show((JComponent) e.getSource(), 0, 23);
		}
	}

	/**
	 * Updates the signature chooser when another user is selected.
	 */
	private class UserListener implements ItemListener {
		/**
		 * @see ItemListener#itemStateChanged(ItemEvent)
		 */
		@Override
		public void itemStateChanged(ItemEvent e) {
			// A selection change fires DESELECTED for the old item and SELECTED for the new one;
			// filtering on SELECTED loads the user only once per change.
			if(e.getStateChange() == ItemEvent.SELECTED) {
				String userName = userComboBox.getSelectedUserName();
				// Looks up the selected login name through the user service and hands the result
				// to the signature chooser, which updates its signature choices.
				UserModel user = ModelHelper.getServices().getUserService().getByLogin(userName);
				signatureCombo.setUser(user);
			}
		}
	}
}
