/*
 * Window and help menu, rebuilt on every opening. It holds main frame and dashboard entries,
 * update check, release notes, license, feedback, auto-login removal and audit trail. Admin-only
 * entries and the product, text module and catalog editors are added according to the user's
 * flags. Last comes one entry per other visible frame. Because of the rebuild, enabled states
 * follow the current focus and saved login, and the frame list shows the windows open right now.
 */
package de.garvirel.pleasure.mainwindow.menu;

import de.garvirel.pleasure.administration.AdministrationController;
import de.garvirel.pleasure.administration.CatalogController;
import de.garvirel.pleasure.administration.component.sub.order.OrderAdminController;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.application.changelog.ChangeLogViewer;
import de.garvirel.pleasure.application.update.DownloadController;
import de.garvirel.pleasure.application.update.VersionChecker;
import de.garvirel.pleasure.audit.AuditTrailController;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.feedback.FeedbackController;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.license.LicenseController;
import de.garvirel.pleasure.license.LicenseModel;
import de.garvirel.pleasure.product.ProductsController;
import de.garvirel.pleasure.textmodule.TextModules;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class WindowsMenu
	extends JMenu
{
	public WindowsMenu()
	{
		super("Fenster");
		addMenuListener(new MenuListener() {
			@Override
			public void menuSelected(MenuEvent e)
			{
				populate();
			}

			@Override
			public void menuDeselected(MenuEvent e)
			{}

			@Override
			public void menuCanceled(MenuEvent e)
			{}
		});

	}

	private void populate() {
		removeAll();
		add(new MainFrameAction());
		add(new AbstractAction("Dashboard zeigen/ausblenden") {
			@Override
			public void actionPerformed(ActionEvent e)
			{
				Application.getMainFrame().toggleDashboard();
			}
		});
		addSeparator();
		// The checker is built from the stored license model. A download starts only when an
		// update is available and performUpdate returns true; with no update, an info dialog is
		// shown instead.
		add(new AbstractAction("Auf Update prüfen ...") {
			
			@Override
			public void actionPerformed(ActionEvent e)
			{
				VersionChecker checker = new VersionChecker(PersistUtil.getInstance().getLicenseModel());
				if( checker.isUpdateAvailable() ) {
					if( checker.performUpdate() ) {
						LicenseModel model = PersistUtil.getInstance().getLicenseModel();
						new DownloadController(checker.getDownloadURL(), model, false);
					}
				}
				else {
					DialogFactory.showInfoDialog("Kein Update verfügbar!", "Sie haben bereits die aktuelle Version installiert.");
				}
			}
		});
		add(new AbstractAction("Versionshinweise") {
			@Override
			public void actionPerformed(ActionEvent e)
			{
				ChangeLogViewer.getInstance().show();
			}
		});
		add(LicenseController.getInstance().getMenuAction());
		add(new AbstractAction("Feedback senden ...") {
			@Override
			public void actionPerformed(ActionEvent e)
			{
				new FeedbackController();
			}
		});
		add(new RemoveAutoLoginAction());
		add(new AuditTrailController.ShowAction());
		// Admin users also get the administration window and a submenu with one entry per edit
		// action from OrderAdminController.
		if( Application.getUser().getAdmin() ) {
			addSeparator();
			add(new AdministrationController.ShowAction());
			JMenu orderMenu = new JMenu("Mandant bearbeiten ...");
			for( Action action: OrderAdminController.getEditActions() ) {
				orderMenu.add(action);
			}
			add(orderMenu);
		}
		addSeparator();
		if( Application.getUser().showProducts() ) {
			add(new ProductsController.ShowAction());
		}
		add(new TextModules.EditAction());
		if( Application.getUser().showCatalog() ) {
			add(new CatalogController.ShowAction());
		}
		// Hidden frames and the main frame are skipped. For example, two frames where the second
		// is hidden still add the separator but no entry.
		Frame[] frames = Frame.getFrames();
		if( frames.length > 1 ) {
			addSeparator();
			for( Frame f: frames ) {
				if( f.isShowing() && f != Application.getMainFrame().getFrame() ) {
					add(new FrameAction(f));
				}
			}
		}
	}

	/**
	 * Entry that makes the main frame visible; it is disabled when the main frame has focus at the
	 * moment the menu is built.
	 */
	private class MainFrameAction
		extends AbstractAction
	{
		public MainFrameAction()
		{
			putValue(NAME, "Hauptfenster");
			setEnabled(!Application.getMainFrame().getFrame().isFocused());
		}

		public void actionPerformed(ActionEvent e)
		{
			Application.getMainFrame().getFrame().setVisible(true);
		}
	}

	/**
	 * Entry for one other frame; its label is the frame's title when the menu is built, and it is
	 * disabled while that frame has focus.
	 */
	private class FrameAction
		extends AbstractAction
	{
		private Frame frame;

		public FrameAction(Frame f)
		{
			frame = f;
			putValue(NAME, frame.getTitle());
			setEnabled(!frame.isFocused());
		}

		public void actionPerformed(ActionEvent e)
		{
			frame.setVisible(true);
		}
	}

	/**
	 * Aktion: Gespeichertes Login löschen.
	 */
	private class RemoveAutoLoginAction
		extends AbstractAction
	{
		private Preferences prefs;

		public RemoveAutoLoginAction()
		{
			super("Auto-Login deaktivieren");
			// Preferences node of the Application package, where the saved username and password hash
			// are kept.
			prefs = Preferences.userNodeForPackage(Application.class);
			// Enabled only when a username is stored; a stored password alone leaves the action
			// disabled.
			setEnabled(prefs.get("username", null) != null);
		}

		public void actionPerformed(ActionEvent e)
		{
			// Removes both username and password hash so that no partial login is left behind.
			prefs.remove("username");
			prefs.remove("password");
			// The action disables itself after removal; the next opening creates a new instance
			// that reads the preferences again.
			setEnabled(false);
		}
	}
}
