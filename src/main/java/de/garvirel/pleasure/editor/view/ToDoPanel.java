package de.garvirel.pleasure.editor.view;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.ToDoModel;
import de.garvirel.pleasure.backend.model.global.UserModel;
import de.garvirel.pleasure.backend.model.misc.Priority;
import de.garvirel.pleasure.backend.model.misc.ToDoState;
import de.garvirel.pleasure.backend.service.UserService;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.pleasure.editor.EditorView;
import de.garvirel.pleasure.editor.element.PersonComboBox;
import de.garvirel.pleasure.editor.element.ToDoDatePanel;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.ui.model.CollectionComboBoxModel;
import de.garvirel.ui.swing.WJCheckBox;
import de.garvirel.ui.swing.WJComboBox;
import de.garvirel.ui.swing.WJTextArea;
import de.garvirel.ui.swing.WJTextField;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.apache.commons.lang.NotImplementedException;

public class ToDoPanel implements EditorView<ToDoModel> {

	/**
	 * Outer component returned by getView; build puts the header grid in NORTH and the scrolling
	 * body in CENTER.
	 */
	private JPanel contentPanel = new JPanel(new BorderLayout());
	private JTextField subjectField = new WJTextField(35);
	private JComboBox fromComboBox = new WJComboBox();
	private JComboBox toComboBox = new WJComboBox();
	private JTextArea bodyArea = new WJTextArea(12, 35);
	private JComboBox priorityComboBox = new WJComboBox();
	private JComboBox stateComboBox = new WJComboBox();
	/**
	 * Starts disabled; modelToInterface enables it only for a model that has a customer.
	 */
	private PersonComboBox personComboBox = new PersonComboBox();	
	private JCheckBox showReminderCheckBox = new WJCheckBox("Erinnern");
	private ToDoDatePanel datePanel = new ToDoDatePanel();
	
	/**
	 * build runs before the combo models are set, which works because the combo objects are
	 * already placed and only their models change afterwards.
	 */
	public ToDoPanel() {
		build();
		bodyArea.setEditable(true);
		bodyArea.setLineWrap(true);
		bodyArea.setWrapStyleWord(true);
		ComboBoxModel m1 = new CollectionComboBoxModel<Priority>(Priority.getList());
		priorityComboBox.setModel(m1);
		ComboBoxModel m2 = new CollectionComboBoxModel<ToDoState>(ToDoState.getList());
		stateComboBox.setModel(m2);
		// Each user combo gets its own model instance over the user list. Selection lives in the
		// ComboBoxModel, so a shared model would tie the from and to selections together.
		ComboBoxModel m3 = new CollectionComboBoxModel<UserModel>(ModelHelper.getServices().getUserService().getAll());
		toComboBox.setModel(m3);
		// Both user combos default to the logged-in user, so a new entry is from and to that user
		// until changed.
		toComboBox.setSelectedItem(Application.getUser());
		ComboBoxModel m4 = new CollectionComboBoxModel<UserModel>(ModelHelper.getServices().getUserService().getAll());
		fromComboBox.setModel(m4);
		fromComboBox.setSelectedItem(Application.getUser());
		personComboBox.setEnabled(false);
	}

	/**
	 * Lays out label and widget pairs in the header grid. Rows whose widget carries its own
	 * caption, the reminder checkbox and the date panel, get a 6-pixel strut in the label column.
	 * The body area is wrapped in a scroll pane from the GUI factory.
	 */
	public void build()
	{
		JPanel headers = new JPanel();
		GridBagConstraints labelConst = GUI.getFactory().getEastConstraints();
		GridBagConstraints fieldConst = GUI.getFactory().getRemainderConstraints();
		
		headers.setLayout(new GridBagLayout());
		headers.add(new JLabel("Von wem:"), labelConst);
		headers.add(fromComboBox, fieldConst);
		
		headers.add(new JLabel("An wen:"), labelConst);
		headers.add(toComboBox, fieldConst);
		
		headers.add(new JLabel("Priorität:"), labelConst);
		headers.add(priorityComboBox, fieldConst);
		
		headers.add(new JLabel("Status:"), labelConst);
		headers.add(stateComboBox, fieldConst);
		
		headers.add(new JLabel("Person:"), labelConst);
		headers.add(personComboBox, fieldConst);

		headers.add(Box.createHorizontalStrut(6), labelConst);
		headers.add(showReminderCheckBox, fieldConst);
		
		headers.add(Box.createHorizontalStrut(6), labelConst);
		headers.add(datePanel, fieldConst);
		
		headers.add(new JLabel("Betreff:"), labelConst);
		headers.add(subjectField, fieldConst);
		
		JPanel p2 = new JPanel();
		p2.setLayout(new BoxLayout(p2, BoxLayout.X_AXIS));
		p2.add(Box.createHorizontalStrut(24));
		
		headers.add(Box.createHorizontalStrut(6), labelConst);
		headers.add(p2, fieldConst);
		
		contentPanel.setBorder(BorderFactory.createEmptyBorder(12,12,12,12));
		contentPanel.add(headers, BorderLayout.NORTH);
		contentPanel.add(GUI.getFactory().createScrollPane(bodyArea), BorderLayout.CENTER);
	}
	
	/**
	 * Loads every widget from the model. A null recipient or sender login falls back to the
	 * current user. Any other login is resolved with getByLogin, so a stored "abc" selects the
	 * user model that the service returns for "abc".
	 */
	public void modelToInterface(ToDoModel m) {
		subjectField.setText(m.getSubject());
		priorityComboBox.setSelectedItem(m.getPriority());
		stateComboBox.setSelectedItem(m.getState());
		bodyArea.setText(m.getBody());
		datePanel.setFromDate(m.getFromDate());
		datePanel.setUntilDate(m.getUntilDate());
		showReminderCheckBox.setSelected(m.getShowReminder());
		UserService serv = ModelHelper.getServices().getUserService();
		String toUser = m.getToUser();
		if (toUser==null) {
			toComboBox.setSelectedItem(Application.getUser());
		} else {
			toComboBox.setSelectedItem(serv.getByLogin(toUser));
		}
		String fromUser = m.getFromUser();
		if (fromUser==null) {
			fromComboBox.setSelectedItem(Application.getUser());
		} else {
			fromComboBox.setSelectedItem(serv.getByLogin(fromUser));
		}
		// Without a customer the person combo is disabled and its selection is cleared, though it
		// keeps the customer it had from an earlier model.
		if (m.getCustomer()!=null) {
			// The customer is set before the person is selected, so the combo already holds that
			// customer's people when the selection is made.
			personComboBox.setCustomer(m.getCustomer());
			personComboBox.setSelectedItem(m.getPerson());
			personComboBox.setEnabled(true);
		} else {
			personComboBox.setSelectedItem(null);
			personComboBox.setEnabled(false);
		}
	}
	
	public void interfaceToModel(ToDoModel model) {
		UserModel to = (UserModel)toComboBox.getSelectedItem();
		UserModel from = (UserModel)fromComboBox.getSelectedItem();
		model.setToUser(to.getLoginName());
		model.setFromUser(from.getLoginName());
		model.setSubject(subjectField.getText());
		model.setBody(bodyArea.getText());
		model.setFromDate(datePanel.getFromDate());
		model.setUntilDate(datePanel.getUntilDate());
		model.setPriority((Priority)priorityComboBox.getSelectedItem());
		model.setState((ToDoState)stateComboBox.getSelectedItem());
		model.setShowReminder(showReminderCheckBox.isSelected());
		model.setPerson(personComboBox.getSelectedModel());
	}
	
	/**
	 * Imposes no checks, so any combination of inputs is accepted for saving.
	 */
	public boolean isSaveableState() {
		return true;
	}
	
	public JComponent getView() {
		return contentPanel;
	}
	
	public void reset() {
		throw new NotImplementedException(getClass());
	}
	
	/**
	 * Item listeners cover the combos and the checkbox, and document listeners cover subject and
	 * body; the date panel registers the listener on its own parts.
	 */
	public void addEditListener(EditListener l) {
		toComboBox.addItemListener(l);
		fromComboBox.addItemListener(l);
		priorityComboBox.addItemListener(l);
		stateComboBox.addItemListener(l);
		showReminderCheckBox.addItemListener(l);
		personComboBox.addItemListener(l);
		subjectField.getDocument().addDocumentListener(l);
		bodyArea.getDocument().addDocumentListener(l);
		datePanel.addEditListener(l);
	}
	
}
