/*
 * Edits a TextModuleModel with its name, subject, HTML body and group in a panel that is itself
 * the view, with an EditorInfoPanel on top that gets the model and shows error messages. The group
 * combo is filled in the constructor from the text module service's group list. Below the body
 * editor, a stack of clickable placeholder labels inserts the clicked text into the body.
 * modelToInterface and interfaceToModel move the four values between model and widgets, and
 * isSaveableState requires a name and a group.
 */
package de.garvirel.pleasure.editor.view;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.TextModuleModel;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.pleasure.editor.EditorView;
import de.garvirel.pleasure.editor.element.EditorInfoPanel;
import de.garvirel.pleasure.editor.htmleditor.HTMLEditor;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.ui.model.CollectionComboBoxModel;
import de.garvirel.ui.swing.WJEditableComboBox;
import de.garvirel.ui.swing.WJTextField;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.commons.lang.StringUtils;

public class TextModulePanel extends JPanel implements EditorView<TextModuleModel> {
	
	private EditorInfoPanel infoPanel = new EditorInfoPanel();
	private WJTextField nameField = new WJTextField(35);
	private JTextField subjectField = new WJTextField(35);
	/**
	 * HTML body editor; its view component, not the editor itself, goes into the layout, and
	 * clicked placeholder labels are inserted into it.
	 */
	private HTMLEditor bodyField = new HTMLEditor();
	private JPanel innerPanel = new JPanel(new GridBagLayout());
	/**
	 * Assigned in the constructor because its model needs the service's group list.
	 */
	private JComboBox groupCombo;
	
	public TextModulePanel() {
		setLayout(new BorderLayout());
		add(infoPanel, BorderLayout.NORTH);
		add(innerPanel, BorderLayout.CENTER);
		innerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// The group list is fetched when the panel is built. The combo has to exist before make
		// runs, because make places it in the layout.
		ComboBoxModel m = new CollectionComboBoxModel<String>(ModelHelper.getServices().getTextModuleService().getGroups());
		groupCombo = new WJEditableComboBox(m);
		make();
	}
	
	/**
	 * Checks the name first and then the group, stopping at the first failure with a message in
	 * the info panel and a beep. Only a blank name also marks and focuses its field. A combo with
	 * no item chosen, as after reset, is refused.
	 */
	public boolean isSaveableState() {
		if (StringUtils.isBlank(nameField.getText())) {
			infoPanel.setErrorMessage("Bitte geben Sie einen Namen ein!");
			Toolkit.getDefaultToolkit().beep();
			nameField.setCautionVisible(true);
			nameField.requestFocus();
			return false;
		}
		if (groupCombo.getSelectedItem()==null) {
			infoPanel.setErrorMessage("Bitte wählen Sie eine Gruppe!");
			Toolkit.getDefaultToolkit().beep();
			return false;
		}
		return true;
	}
	
	public JComponent getView() {
		return this;
	}

	/**
	 * Clears the text fields, the editor and the group selection; the info panel keeps whatever it
	 * last showed.
	 */
	public void reset() {
		nameField.setText(null);
		subjectField.setText(null);
		bodyField.setText(null);
		groupCombo.setSelectedItem(null);
	}
	
	/**
	 * The body editor takes the listener through its own addDocumentListener rather than through a
	 * Document.
	 */
	public void addEditListener(EditListener l) {
		nameField.getDocument().addDocumentListener(l);
		subjectField.getDocument().addDocumentListener(l);
		bodyField.addDocumentListener(l);
		groupCombo.addItemListener(l);
	}
	
	/**
	 * The info panel gets the model first, then each widget gets its value; the group is selected
	 * by its stored name.
	 */
	public void modelToInterface(TextModuleModel m) {
		infoPanel.setModel(m);
		nameField.setText(m.getName());
		subjectField.setText(m.getSubject());
		bodyField.setText(m.getBody());
		groupCombo.setSelectedItem(m.getGroupName());
	}
	
	/**
	 * The selected group is cast to String, which matches the String-typed combo model built in
	 * the constructor.
	 */
	public void interfaceToModel(TextModuleModel model) {
		model.setName(nameField.getText());
		model.setSubject(subjectField.getText());
		model.setBody(bodyField.getText());
		model.setGroupName((String)groupCombo.getSelectedItem());
	}
	
	/**
	 * Sets the editor's 550x300 preferred size before layout, then adds the group, name, subject
	 * and body rows in that order. The body label uses north-east constraints so it aligns with
	 * the top of the tall editor. The placeholder list comes last, under a 10-pixel strut in the
	 * label column.
	 */
	private void make() {
		bodyField.getView().setPreferredSize(new Dimension(550, 300));
		GridBagConstraints labelconst = GUI.getFactory().getEastConstraints();
		GridBagConstraints fieldconst = GUI.getFactory().getRemainderConstraints();
		GridBagConstraints areaLabelconst = GUI.getFactory().getNorthEastConstraints();
		innerPanel.add(Box.createHorizontalStrut(400), fieldconst);
		
		innerPanel.add(new JLabel("Gruppe"), labelconst);
		innerPanel.add(groupCombo, fieldconst);
		
		innerPanel.add(new JLabel("Bezeichnung"), labelconst);
		innerPanel.add(nameField, fieldconst);
		
		innerPanel.add(new JLabel("Betreff"), labelconst);
		innerPanel.add(subjectField, fieldconst);

		innerPanel.add(new JLabel("Text"), areaLabelconst);
		innerPanel.add(bodyField.getView(), fieldconst);
		
		innerPanel.add(Box.createHorizontalStrut(10), labelconst);
		innerPanel.add(createInfoPanel(), fieldconst);
	}
	
	/**
	 * Builds a vertical stack: a left-aligned header, then three groups of placeholder rows for
	 * customer, user and contact person, separated by small vertical struts.
	 */
	private JComponent createInfoPanel()
	{
		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
		
		JPanel header = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		header.add(new JLabel("Beispiele für Textmarken:"));
		p.add(header);
		p.add(Box.createVerticalStrut(6));
		p.add(prepareClickable("$context.getCustomerName()", " Kundenname"));
		p.add(prepareClickable("$context.getCustomerID()", " Kundennr"));
		p.add(Box.createVerticalStrut(4));
		p.add(prepareClickable("$context.getUserName()", " Name des Bearbeiters"));
		p.add(prepareClickable("$context.getUserLogin()", " Kurzname des Bearbeiters"));
		p.add(prepareClickable("$context.getUserEmail()", " e-mail-Adresse des Bearbeiters"));
		p.add(prepareClickable("$context.getUserTel()", " Telefon-Nr des Bearbeiters"));
		p.add(prepareClickable("$context.getUserFax()", " Fax-Nr des Bearbeiters"));
		p.add(Box.createVerticalStrut(4));
		p.add(prepareClickable("$context.getPersonName()", " ggf. Name des Ansprechpartners"));
		p.add(prepareClickable("$context.getPersonSalutation()", " ggf. Anrede des Ansprechpartners"));
		p.add(prepareClickable("$context.getPersonEmail()", " ggf. e-mail des Ansprechpartners"));
		p.add(prepareClickable("$context.getPersonTel()", " ggf. Telefonnummer des Ansprechpartners"));
		return p;
	}
	
	/**
	 * Returns a row holding the placeholder as a link-styled label, with hand cursor, link colour
	 * and bold font, followed by a plain description label. Only the first label gets the click
	 * listener, so clicking the description inserts nothing.
	 */
	private JComponent prepareClickable(String click, String description)
	{
		MouseListener listener = new LabelClick();
		JLabel clickable = new JLabel(click);
		clickable.addMouseListener(listener);
		clickable.setCursor(new Cursor(Cursor.HAND_CURSOR));
		clickable.setForeground(GUI.LINK_COLOR);
		clickable.setFont(GUI.CONTENT_BOLD_FONT);
		
		JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		p.add(clickable);
		p.add(new JLabel(description));
		
		return p;
	}
	
	/**
	 * Inner class so it can reach bodyField. It reads the text of whichever label fired the event,
	 * so one class serves every placeholder.
	 */
	private class LabelClick extends MouseAdapter
	{
		public void mouseClicked(MouseEvent e)
		{
			// The cast holds because prepareClickable attaches this listener only to JLabels.
			JLabel l = (JLabel)e.getSource();
			bodyField.insertString(l.getText());
		}
	}
}
