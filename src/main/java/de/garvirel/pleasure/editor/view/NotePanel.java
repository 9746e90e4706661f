/*
 * Shows and edits a customer note: author, date, contact person, title, body, and a check box
 * asking for a task. The panel is itself the view, with an info panel on top, the form in the
 * center, and buttons at the bottom that the caller supplies through setButtonPanel.
 * modelToInterface fills the form, using today and the logged-in user for a new note and the
 * stored values otherwise. interfaceToModel writes the date, title, body and contact back.
 * isSaveableState requires only a date.
 */
package de.garvirel.pleasure.editor.view;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.customer.NoteModel;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.pleasure.editor.EditorView;
import de.garvirel.pleasure.editor.element.EditorInfoPanel;
import de.garvirel.pleasure.editor.element.PersonComboBox;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.ui.swing.WJCheckBox;
import de.garvirel.ui.swing.WJDateField;
import de.garvirel.ui.swing.WJTextArea;
import de.garvirel.ui.swing.WJTextField;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class NotePanel extends JPanel implements EditorView<NoteModel> {

	private JPanel contentPanel = new JPanel();			// Der Hauptbereich
	private WJTextField subjectField = new WJTextField(24);
	private JTextArea bodyArea = new WJTextArea(18, 40);
	private JLabel whoLabel = new JLabel();
	private EditorInfoPanel infoPanel = new EditorInfoPanel();
    private PersonComboBox personComboBox = new PersonComboBox();
    /**
     * The check box is not part of the model; its state is read only through isCreateToDoSelected.
     */
    private JCheckBox createToDoCheckBox = new WJCheckBox("Aufgabe erstellen");
	private WJDateField dateField = new WJDateField();
	
	public NotePanel() {
		// Erstelle das Basislayout
		super();
		setLayout(new BorderLayout());

		add(contentPanel, BorderLayout.CENTER);
		add(infoPanel, BorderLayout.NORTH);

		// Jetzt das Content-Panel erzeugen
		contentPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));	//Ränder "Lücken" an denen nix gemalt wird
		// The GridBagLayout is set before make() adds components with GridBagConstraints, because
		// a layout that does not use such constraints would ignore them.
		contentPanel.setLayout(new GridBagLayout());
		contentPanel.setOpaque(false);
		
		make();
	}

    public boolean isSaveableState() {
		// Saving is blocked when the date field yields no date. The user gets a beep and a caution
		// dialog, then focus moves to the date field so it can be corrected.
		if(dateField.getDate() == null) {
			Toolkit.getDefaultToolkit().beep();
			DialogFactory.showCautionDialog("Eingabe-Fehler", "Bitte geben Sie ein Datum ein.");
			dateField.requestFocus();
			return false;
		}
		return true;
    }
    public JComponent getView() {
        return this;
    }
    public void reset() {
		whoLabel.setText(null);
		//Datum ist immer das heutige Datum
		dateField.setDate(new Date());
		subjectField.setText(null);
		bodyArea.setText(null);
        personComboBox.setSelectedItem(null);
    }
    /**
     * The listener receives document changes from the date, title and body fields and item changes
     * from the contact combo box, so edits in these four inputs reach it.
     */
    public void addEditListener(EditListener l) {
		dateField.getDocument().addDocumentListener(l);
        subjectField.getDocument().addDocumentListener(l);
        bodyArea.getDocument().addDocumentListener(l);
        personComboBox.addItemListener(l);
    }
    public void modelToInterface(NoteModel m) {
        
        //Kunde zuerst setzen - damit die Ansprechpartner eingetragen werden können!!!
        personComboBox.setCustomer(m.getCustomer());
        
        infoPanel.setModel(m);
        
        // For a new note only the author and date are set. Title, body and contact keep whatever
        // they currently show, so an earlier reset() decides whether they start empty.
        if(m.isNew()) {
			whoLabel.setText(Application.getUser().getLoginName());
			//Datum ist immer das heutige Datum
			dateField.setDate(new Date());
        }
        else {
            //Daten aus Model anzeigen
            // User kann nicht verändert werden
			whoLabel.setText(m.getCreator());
            bodyArea.setText(m.getBody());
            subjectField.setText(m.getSubject());
            //Ansprechpartner eintragen
            personComboBox.setSelectedItem(m.getPerson());
			dateField.setDate(m.getDate());
        }
    }

    /**
     * The author label is not written back, so the creator stays as the model already holds it.
     */
    public void interfaceToModel(NoteModel model) {
		// The date is written first and checked afterwards, so the model never leaves with a null
		// date. An empty field results in today's date.
		model.setDate(dateField.getDate());
        model.setSubject(subjectField.getText());
        model.setBody(bodyArea.getText());
        model.setPerson(personComboBox.getSelectedModel());
		//Fix fürs Datum
		if(model.getDate() == null) model.setDate(new Date());
    }

    //Alles Strukturmethoden die nur in dieser View benötigt werden ------------------------------
    
    public boolean isCreateToDoSelected() {
        // This exposes the check box state to the caller; the panel does nothing else with it.
        return createToDoCheckBox.isSelected();
    }
    
    public void setButtonPanel(JPanel p) {
        // The buttons go to the south, below the form, opposite the info panel in the north.
        add(p, BorderLayout.SOUTH);
    }
    
    
    //Private Methoden ------------------------------------------------------

	private void make() {
		// The GUI factory supplies three constraint sets: one for one-line labels, one for the
		// body label and one for inputs. In make(), each label is followed by its input.
		GridBagConstraints labelconst = GUI.getFactory().getEastConstraints();
		GridBagConstraints areaLabelconst = GUI.getFactory().getNorthEastConstraints();
		GridBagConstraints fieldconst = GUI.getFactory().getRemainderConstraints();
        
		// Wrapping is set on the area before it is put into the scroll pane.
		bodyArea.setLineWrap(true);		// Lange Zeilen werden umgebrochen
		bodyArea.setWrapStyleWord(true);// Bricht erst am Ende des Wortes um
		
        contentPanel.add(new JLabel("Wer"), labelconst);
        contentPanel.add(whoLabel, fieldconst);
		contentPanel.add(new JLabel("Wann"), labelconst);
		contentPanel.add(dateField, fieldconst);
        contentPanel.add(new JLabel("Ansprechpartner"), labelconst);
        contentPanel.add(personComboBox, fieldconst);
        contentPanel.add(new JLabel("Titel"), labelconst);
        contentPanel.add(subjectField, fieldconst);
        contentPanel.add(new JLabel("Text"), areaLabelconst);
        contentPanel.add(GUI.getFactory().createScrollPane(bodyArea), fieldconst);

        // The strut takes the label slot, so the check box is added with the input constraint like
        // the fields above it.
        contentPanel.add(Box.createHorizontalStrut(10), labelconst);
        contentPanel.add(createToDoCheckBox, fieldconst);
    }

}
