/*
 * Provides the administration panel that shows whether a Dropbox account is connected and guides
 * the user through connecting or disconnecting it. The constructor builds a fixed frame, with a
 * banner on top and formPanel in the centre, and formPanel is then refilled with one of three
 * forms. init asks DropboxService for account info and shows the login form when there is none,
 * otherwise the account form. ConnectAction stores a new DropboxLogin in the shared login field
 * and shows the code form, so VerifyCodeAction only works after a connect click. DisconnectAction
 * disconnects and calls init again to rebuild the form.
 */
package de.garvirel.pleasure.administration.component.top;

import de.garvirel.pleasure.administration.TopAdministrationComponent;
import de.garvirel.pleasure.dropbox.DropboxAccountInfo;
import de.garvirel.pleasure.dropbox.DropboxLogin;
import de.garvirel.pleasure.dropbox.DropboxService;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.ui.swing.WJTextField;
import de.garvirel.util.AppUtilities;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class DropboxComponent implements TopAdministrationComponent {

	/**
	 * Kept as a field so VerifyCodeAction can read what was typed into the code form; it is never
	 * cleared, so text from an earlier attempt is still there when the code form is shown again.
	 */
	private WJTextField codeField = new WJTextField(30);
	private JPanel contentPanel = new JPanel(new BorderLayout());
	/**
	 * The only part of the view that changes: every create*Panel method empties it and puts a new
	 * box in its centre.
	 */
	private JPanel formPanel = new JPanel(new BorderLayout());
	/**
	 * Null until ConnectAction runs, replaced on each connect click and set back to null after a
	 * failed verification.
	 */
	private DropboxLogin login;

	public DropboxComponent() {
		buildContentPane();
	}

	/**
	 * formPanel stays empty until init chooses a form; the border is 25 pixels top, left and right
	 * and 50 at the bottom.
	 */
	private void buildContentPane() {
		JLabel bannerLabel = new JLabel(
				WJResources.getLoader().getIcon(
						"images/adm/dropbox_banner.png"));

		contentPanel.setOpaque(false);
		contentPanel.add(bannerLabel, BorderLayout.NORTH);
		contentPanel.add(formPanel, BorderLayout.CENTER);
		contentPanel.setBorder(BorderFactory.createEmptyBorder(25, 25, 50, 25));
		contentPanel.setPreferredSize(new Dimension(450, 350));
	}

	private void createLoginPanel(Action buttonAction) {
		JButton button = new JButton(buttonAction);
		button.setAlignmentX(Component.CENTER_ALIGNMENT);

		JLabel createLabel = new JLabel("Noch kein Dropbox-Konto?");
		JLabel createLinkLabel = new JLabel("Dropbox Konto erstellen ...");
		createLinkLabel.setForeground(GUI.LINK_COLOR);
		createLinkLabel.setCursor(GUI.HAND_CURSOR);
		// Makes the label act like a link that opens an external sign-up page through
		// AppUtilities.openURL.
		createLinkLabel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				AppUtilities
						.openURL("http://db.tt/biE28hz");
			}
		});

		createLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		createLinkLabel.setAlignmentX(Component.CENTER_ALIGNMENT);

		Box box = Box.createVerticalBox();

		box.add(button);
		box.add(Box.createVerticalStrut(20));
		box.add(createLabel);
		box.add(Box.createVerticalStrut(10));
		box.add(createLinkLabel);
		box.setOpaque(false);

		// removeAll comes first because add would leave the previous box as a child; validate and
		// repaint are needed since the panel may already be on screen.
		formPanel.removeAll();
		formPanel.add(box, BorderLayout.CENTER);
		contentPanel.validate();
		contentPanel.repaint();
	}

	/**
	 * Shows the connected account's name and country from info, with the button below them.
	 */
	private void createInfoPanel(DropboxAccountInfo info, Action buttonAction) {
		JButton button = new JButton(buttonAction);
		button.setAlignmentX(Component.CENTER_ALIGNMENT);

		JLabel nameLabel = new JLabel("Verbunden mit Konto: " + info.getName());
		JLabel countryLabel = new JLabel("Land: " + info.getCountry());

		nameLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		countryLabel.setAlignmentX(Component.CENTER_ALIGNMENT);

		Box box = Box.createVerticalBox();

		box.add(nameLabel);
		box.add(Box.createVerticalStrut(5));
		box.add(countryLabel);
		box.add(Box.createVerticalStrut(10));
		box.add(countryLabel);
		box.add(Box.createVerticalStrut(10));
		box.add(button);
		box.setOpaque(false);

		formPanel.removeAll();
		formPanel.add(box, BorderLayout.CENTER);
		contentPanel.validate();
		contentPanel.repaint();
	}

	/**
	 * The code form reuses the shared codeField instead of a new field, which is why
	 * VerifyCodeAction can find the input.
	 */
	private void createCodePanel(Action buttonAction) {
		JButton button = new JButton(buttonAction);
		button.setAlignmentX(Component.CENTER_ALIGNMENT);

		JPanel codePanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		codePanel.add(codeField);

		JLabel nameLabel = new JLabel("Bitte geben Sie hier den Code ein:");
		nameLabel.setAlignmentX(Component.CENTER_ALIGNMENT);

		Box box = Box.createVerticalBox();

		box.add(nameLabel);
		box.add(Box.createVerticalStrut(5));
		box.add(codePanel);
		box.add(Box.createVerticalStrut(10));
		box.add(button);
		box.setOpaque(false);

		formPanel.removeAll();
		formPanel.add(box, BorderLayout.CENTER);
		contentPanel.validate();
		contentPanel.repaint();
	}

	@Override
	public String getTitle() {
		return "Dropbox";
	}

	@Override
	public JComponent getView() {
		return contentPanel;
	}

	@Override
	public boolean requestClose() {
		return true;
	}

	@Override
	public void init() {
		// The account lookup and the form swap run later on the Swing event thread, where Swing
		// components may be changed.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				DropboxService db = new DropboxService();
				DropboxAccountInfo info = db.getAccountInfo();

				// no account info means no connected account yet
				if (info == null) {
					createLoginPanel(new ConnectAction());
				} else {
					createInfoPanel(info, new DisconnectAction());
				}
			}
		});
	}

	@Override
	public Icon getIcon() {
		return WJResources.getLoader().getIcon("images/adm/dropbox32.png");
	}

	private class ConnectAction extends AbstractAction {
		public ConnectAction() {
			super("Mit Dropbox verbinden ...");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					// Each connect click starts a fresh login and drops any earlier one.
					login = new DropboxLogin();
					createCodePanel(new VerifyCodeAction());
				}
			});
		}
	}

	private class VerifyCodeAction extends AbstractAction {
		public VerifyCodeAction() {
			super("Code prüfen ...");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					// If finishLogin throws, the error is shown, the login is discarded and the
					// login form is rebuilt with a new ConnectAction, so the user starts over.
					try {
						String code = codeField.getText();
						if (code != null) {
							login.finishLogin(code);
							// On success the code form stays on screen; the user is only asked to
							// restart the application.
							DialogFactory.showInfoDialog("Dropbox",
									"Bitte starten Sie jetzt Pleasure neu um Dateien hochzuladen.");
						}
					} catch (Exception exc) {
						DialogFactory.showExceptionDialog(exc);
						setEnabled(true);
						login = null;
						putValue(NAME, "Mit Dropbox verbinden ...");
						createLoginPanel(new ConnectAction());
					}
				}
			});
		}
	}

	private class DisconnectAction extends AbstractAction {
		public DisconnectAction() {
			super("Verbindung trennen");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			System.out.println("disconnect clicked");
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					new DropboxService().disconnect();
					// Re-reads the account info and rebuilds the form to match the state after
					// disconnecting.
					init();
				}
			});
		}
	}

}
