/*
 * Builds the "Ablage" menu anew at startup and on every opening. It holds the nested "Neu" menu,
 * print and export, then import and export submenus filled from plugin actions and newsletter
 * types, and about and quit except on macOS. Rebuilding each time picks up plugin actions and
 * newsletter types added since the last opening. Newsletter recipient exports run on their own
 * executor thread.
 */
package de.garvirel.pleasure.mainwindow.menu;

import de.garvirel.pleasure.application.AppStartedListener;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.assistent.export.dialog.view.ExportAction;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.NewsletterTypeModel;
import de.garvirel.pleasure.mainwindow.menu.action.AboutAction;
import de.garvirel.pleasure.mainwindow.menu.action.PrintAction;
import de.garvirel.pleasure.mainwindow.menu.action.QuitAction;
import de.garvirel.pleasure.plugin.impl.NewsletterExportRunner;
import de.garvirel.util.AppUtilities;

import java.awt.event.ActionEvent;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class FileMenu
	extends JMenu
{
	public FileMenu()
	{
		super("Ablage");

		Application.addStartedListener(new AppStartedListener() {
			public void applicationStarted() {
				buildMenu();
			}
		});

		addMenuListener(new MenuListener() {
			@Override
			public void menuSelected(MenuEvent e)
			{
				buildMenu();
			}

			@Override
			public void menuDeselected(MenuEvent e)
			{}

			@Override
			public void menuCanceled(MenuEvent e)
			{}
		});
	}

	private void installBaseActions() {
		// A fresh CustomerMenu is constructed on every rebuild, so its component entries are read
		// again each time.
		add(new CustomerMenu());
		addSeparator();
		add(new PrintAction());
		add(new ExportAction());
	}

	private void buildMenu() {
		removeAll();
		installBaseActions();
		addSeparator();
		
		// The import submenu appears only when at least one plugin import action exists.
		if( Application.getPluginHandler().getContext().getImportActions().size() > 0 ) {
			JMenu menu = new JMenu("Importieren");
			for( Action action: Application.getPluginHandler().getContext().getImportActions() ) {
				menu.add(action);
			}
			add(menu);
		}
		
		// The export submenu appears when either source has entries. For example, zero plugin
		// actions and two newsletter types give a submenu with just two recipient entries and no
		// separator.
		if( Application.getPluginHandler().getContext().getExportActions().size() > 0 || ModelHelper.getServices().getNewsletterTypeService().getAll().size() > 0) {
			JMenu menu = new JMenu("Exportieren");
			// index counts the plugin export actions. Whenever there are any, a separator follows
			// them, even when no newsletter type comes after it.
			int index = 0;
			for( Action action: Application.getPluginHandler().getContext().getExportActions() ) {
				menu.add(action);
				index++;
			}
			if( index != 0 ) {
				menu.addSeparator();
			}
			for( NewsletterTypeModel type: ModelHelper.getServices().getNewsletterTypeService().getAll() ) {
				menu.add(new NewsletterRecipientsExportAction(type));
			}
			add(menu);
		}

		// On macOS, as reported by AppUtilities, the about and quit entries are left out of this
		// menu.
		if( !AppUtilities.isMacOSX() ) {
			addSeparator();
			add(new AboutAction());
			addSeparator();
			add(new QuitAction());
		}
	}

	/**
	 * One export entry per newsletter type, labelled with that type's name.
	 */
	private class NewsletterRecipientsExportAction extends AbstractAction {

		private NewsletterTypeModel type;
		
		private NewsletterRecipientsExportAction(NewsletterTypeModel type) {
			super("Empfänger " + type.getName());
			this.type = type;
		}
		
		@Override
		public void actionPerformed(ActionEvent e)
		{
			// Each click creates a new single-thread executor, so separate clicks run their
			// exports on separate threads at the same time.
			Executors.newSingleThreadExecutor().execute(new NewsletterExportRunner(type));
		}
	}
}
