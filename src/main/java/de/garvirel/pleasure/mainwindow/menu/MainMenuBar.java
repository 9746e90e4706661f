/*
 * Assembles the main menu bar in the order the menus are added: file, edit, search, history,
 * actions, reports and windows; the search and history menus come from shared instances.
 */
package de.garvirel.pleasure.mainwindow.menu;

import de.garvirel.pleasure.mainwindow.history.HistoryController;
import de.garvirel.pleasure.search.Search;

import javax.swing.JMenuBar;

/**
 * Hauptmenü.
 */
public class MainMenuBar
	extends JMenuBar
{
	public MainMenuBar()
	{
		add(new FileMenu());
		add(new EditMenu());
		add(Search.getFacade().getMenu());
		add(HistoryController.getInstance().getMenuView());
		add(new ActionMenu());
		add(new ReportMenu());
		add(new WindowsMenu());
	}
}
