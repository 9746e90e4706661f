/*
 * Lets the user choose other users whose to-dos are included, through a frame of checkboxes. The
 * action builds the frame on a new single-thread executor; the frame lists every user from the
 * user service, prechecks those whose login name is in the to-do service's include set, and on OK
 * writes the checked login names back and refreshes the to-do service. Both buttons hide the
 * frame.
 */
package de.garvirel.pleasure.mainwindow.sets.action;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.UserModel;
import de.garvirel.pleasure.gui.element.LinedScrollPane;
import de.garvirel.ui.layout.VFlowLayout;
import de.garvirel.util.AppUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Action zum Auswählen der Benutzer, deren Aufgaben angezeigt werden
 */
public class SelectOtherUsersToDosAction extends AbstractAction {

	/**
	 * Konstruktor
	 */
	public SelectOtherUsersToDosAction() {
		super("Aufgaben anderer Benutzer anzeigen");
	}

	/**
	 * Öffnet das Fenster zur Auswahl der Benutzer
	 */
	@Override
	public void actionPerformed(ActionEvent e) {

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				SelectOtherUsersFrame f = new SelectOtherUsersFrame();
				f.show();
			}
		};

		// Each click creates a new single-thread executor whose thread builds and shows a new
		// frame.
		Executors.newSingleThreadExecutor().execute(runnable);
	}

	/**
	 * Listens to both of its own buttons, so actionPerformed tells them apart by event source.
	 */
	protected class SelectOtherUsersFrame implements ActionListener {

		protected JFrame frame;
		protected JButton okButton;
		protected JButton cancelButton;
		protected ArrayList<CheckBoxUserPair> checkBoxUserList;

		/**
		 * Links each checkbox to a login name, since the box shows the full name while the to-do
		 * service works with login names.
		 */
		protected class CheckBoxUserPair {
			public JCheckBox checkBox;
			public String userLoginName;

			public CheckBoxUserPair(JCheckBox cbx, String userLoginName) {
				this.checkBox = cbx;
				this.userLoginName = userLoginName;
			}
		}

		public SelectOtherUsersFrame() {

			this.frame = new JFrame("Aufgaben anderer Benutzer anzeigen");
			this.okButton = new JButton("Speichern");
			this.cancelButton = new JButton("Abbrechen");
			this.checkBoxUserList = new ArrayList<SelectOtherUsersFrame.CheckBoxUserPair>();

			/* Check Boxes für die User */

			JPanel userCheckBoxPanel = new JPanel(new VFlowLayout(FlowLayout.LEFT, 10, 5));
			userCheckBoxPanel.setBackground(Color.WHITE);
			// The include set is read once when the frame is built; a box starts checked only if
			// its user's login name is in that set.
			Set<String> usersIncluded = ModelHelper.getServices().getToDoService().getUsersToInclude();
			for (UserModel m : ModelHelper.getServices().getUserService().getAll()) {
				JCheckBox cbx = new JCheckBox(m.getFullName());
				cbx.setSelected(usersIncluded.contains(m.getLoginName()));
				this.checkBoxUserList.add(new CheckBoxUserPair(cbx, m.getLoginName()));
				userCheckBoxPanel.add(cbx);
			}

			/* Panel bauen */

			// Hier wird die CheckBox-Liste mit einem Scrollpanel umgeben
			JScrollPane userScrollPanel = new LinedScrollPane(userCheckBoxPanel);
			// Cancel is added before OK, so OK sits rightmost in the right-aligned row.
			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttonPanel.add(this.cancelButton);
			buttonPanel.add(this.okButton);

			okButton.addActionListener(this);
			cancelButton.addActionListener(this);

			JPanel content = new JPanel(new BorderLayout());
			content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			content.add(userScrollPanel, BorderLayout.CENTER);
			content.add(buttonPanel, BorderLayout.SOUTH);

			this.frame.setContentPane(content);
			this.frame.setSize(new Dimension(300, 400));
			// OK is the default button, so Enter in the frame saves.
			this.frame.getRootPane().setDefaultButton(this.okButton);
		}

		public void show() {
			AppUtilities.centerWindowOnScreen(this.frame);
			this.frame.setVisible(true);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Only OK replaces the include set with the checked logins and reloads the to-dos; any
			// other source just hides the frame.
			if (e.getSource() == this.okButton) {
				// Liste mit den Logins derer die angehakt wurden
				Set<String> selectedUsers = new HashSet<String>();
				for (CheckBoxUserPair pair : this.checkBoxUserList) {
					if (pair.checkBox.isSelected()) {
						selectedUsers.add(pair.userLoginName);
					}
				}
				// Benutzer im Aufgaben-Service setzen, neu laden
				ModelHelper.getServices().getToDoService().setUsersToInclude(selectedUsers);
				ModelHelper.getServices().getToDoService().refresh();
			}
			// The frame is hidden, not disposed.
			frame.setVisible(false);
		}
	}
}
