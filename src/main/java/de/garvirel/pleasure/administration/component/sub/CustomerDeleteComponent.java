/*
 * Panel for deleting a customer by number: the user enters a number, searches, sees the customer's
 * name with a warning, and may then delete. SearchAction parses the number and loads the customer
 * into currentModel, which DeleteAction later passes to CustomerDeleteHelper.delete. The set
 * methods keep the name label, the warning label and the delete action's enabled state in step
 * with each outcome, and init resets everything to the state with no customer.
 */
package de.garvirel.pleasure.administration.component.sub;

import de.garvirel.pleasure.administration.AdministrationComponent;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.ui.swing.WJTextField;
import de.garvirel.ui.swing.WJToolBarButtonUI;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class CustomerDeleteComponent implements AdministrationComponent {

	private JPanel contentPanel;
	private JTextField custNoField = new WJTextField(8);
	private JLabel customerNameLabel = new JLabel(" ");
	/**
	 * A single space rather than empty text keeps the label's row height when no warning is shown.
	 */
	private JLabel warningLabel = new JLabel(" ");
	private CustomerModel currentModel;
	private Action deleteAction = new DeleteAction();
	private String warningText =  "<html><b>Achtung</b> dieser Vorgang ist nicht wieder rückgängig zu machen!</html>";


	public CustomerDeleteComponent() {
		buildContentPane();
	}

	/**
	 * Called after a successful lookup; it is the only path that enables deleting.
	 */
	public void setCustomerName(String customerName) {
		customerNameLabel.setText(customerName);
		this.deleteAction.setEnabled(true);
		this.warningLabel.setText(this.warningText);
	}

	/**
	 * Disables deleting and clears the warning, but leaves currentModel as it was.
	 */
	public void setSearchFailed() {
		customerNameLabel.setText("Die Kunden-Nr. konnte nicht gefunden werden.");
		this.deleteAction.setEnabled(false);
		this.warningLabel.setText(" ");
	}

	public void setDeleteSuccessful() {
		customerNameLabel.setText("Kunde wurde erfolgreich gelöscht!");
		this.deleteAction.setEnabled(false);
		custNoField.setText(null);
		this.warningLabel.setText(" ");
	}

	public void setDeleteFailed() {
		customerNameLabel.setText("Kunde konnte nicht gelöscht werden!");
		this.deleteAction.setEnabled(false);
		custNoField.setText(null);
		this.warningLabel.setText(" ");
	}

	/**
	 * Returns null for any text the Long constructor rejects, such as empty text or "12a", so the
	 * caller reports the customer as not found; " 42" also fails because spaces are not trimmed.
	 */
	private Long getCustNo() {
		Long custNo = null;
		try {
			custNo = new Long(custNoField.getText());
			return custNo;
		}
		catch (Exception exc) {
			return null;
		}
	}

	private void buildContentPane() {
		JButton searchButton = new JButton(new SearchAction());
		JButton deleteButton = new JButton(deleteAction);
		deleteButton.setOpaque(false);
		deleteButton.setBorderPainted(true);
		deleteButton.setMargin(new Insets(4, 4, 4, 4));
		searchButton.setUI( new WJToolBarButtonUI(WJToolBarButtonUI.TYPE_STANDALONE));
		searchButton.setOpaque(false);
		warningLabel.setForeground(GUI.NEGATIVE_SIGNAL_COLOR);
		JPanel headPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		headPanel.add( new JLabel("Kunden-Nr:"));
		headPanel.add(custNoField);
		headPanel.add(searchButton);
		headPanel.setOpaque(false);
		JPanel p1 = new JPanel(new FlowLayout(FlowLayout.CENTER));
		p1.add(customerNameLabel);
		p1.setOpaque(false);
		JPanel p2 = new JPanel(new FlowLayout(FlowLayout.CENTER));
		p2.add(warningLabel);
		p2.setOpaque(false);
		JPanel p3 = new JPanel(new FlowLayout(FlowLayout.CENTER));
		p3.add(deleteButton);
		p3.setOpaque(false);
		JPanel centerPanel = new JPanel(new BorderLayout());
		centerPanel.add(p1, BorderLayout.NORTH);
		centerPanel.add(p2, BorderLayout.CENTER);
		centerPanel.add(p3, BorderLayout.SOUTH);
		centerPanel.setOpaque(false);
		this.contentPanel = new JPanel(new BorderLayout());
		contentPanel.setOpaque(false);
		contentPanel.add(headPanel, BorderLayout.NORTH);
		contentPanel.add(centerPanel, BorderLayout.CENTER);
	}

	public String getTitle() {
		return "Kunde löschen";
	}

	public JComponent getView() {
		return this.contentPanel;
	}

	public boolean requestClose() {
		return true;
	}

	/**
	 * Clears the previous search, so the delete button stays disabled until a new lookup succeeds
	 * after the panel is shown again.
	 */
	public void init() {
		customerNameLabel.setText("kein Kunde ausgewählt");
		this.deleteAction.setEnabled(false);
		custNoField.setText(null);
		this.warningLabel.setText(" ");
	}

	public Icon getIcon() {
		return WJResources.getLoader().getIcon("images/adm/del_cust.png");
	}

	private class SearchAction extends AbstractAction {
		public SearchAction() {
			super();
			putValue(SMALL_ICON, WJResources.getLoader().getIcon("images/toolbar2/search.png"));
		}

		/**
		 * A number that cannot be parsed fails at once; otherwise the load is queued with
		 * invokeLater, and its result decides between showing the name and showing the failure
		 * text.
		 */
		public void actionPerformed(ActionEvent e) {
			final Long custNo =getCustNo();
			if (custNo == null) {
				setSearchFailed();
			}
			else {
				SwingUtilities.invokeLater( new Runnable() {
					public void run() {
						currentModel = PersistUtil.getInstance().loadCustomer(custNo, false);
						if (currentModel != null) {
							setCustomerName(currentModel.getName());
						}
						else {
							setSearchFailed();
						}
					}
				});
			}
		}
	}


	private class DeleteAction extends AbstractAction {
		public DeleteAction() {
			super();
			putValue(SMALL_ICON, WJResources.getLoader().getIcon("images/dialog/trash_48.png"));
			setEnabled(false);
		}

		/**
		 * Only toggles the cursor when no customer is loaded. After success or failure the field
		 * is cleared and the action disabled, so a new search is needed before another delete.
		 */
		public void actionPerformed(ActionEvent e) {
			contentPanel.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			if (currentModel != null) {
				if (CustomerDeleteHelper.delete(currentModel)) {
					setDeleteSuccessful(); 			
				}
				else {
					setDeleteFailed();
				}
			}

			contentPanel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}
}
