/*
 * Menu bar for the file viewer: a File menu with Close and an Edit menu with Cut, Copy and Select
 * All. Labels come from Application's resources, so Application.getResources must be ready before
 * construction. Close does nothing until the owner supplies a listener through setCloseAction. The
 * edit items are handled here and apply to whichever text component has focus in the owner window.
 */
package de.garvirel.pleasure.application;

import de.garvirel.util.AppUtilities;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

public class FileViewerMenuBar extends JMenuBar implements ActionListener {
	private JMenu fileMenu, editMenu;
	private JMenuItem miClose;
	private JMenuItem miCut, miCopy, miSelectAll;
	private Window window;
	
	protected FileViewerMenuBar(Window owner) {
		fileMenu = new JMenu(Application.getResources().getString("menu.file"));
		editMenu = new JMenu(Application.getResources().getString("menu.edit"));
		window = owner;
		addFileMenu();
		addEditMenu();
	}
	
	private void addFileMenu() {
		miClose = new JMenuItem(Application.getResources().getString("close"));
		miClose.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, AppUtilities.getMenuShortcut()));
		miClose.setActionCommand("close");
		fileMenu.add(miClose).setEnabled(true);
		add(fileMenu);
	}

	private void addEditMenu() {
		miCut = new JMenuItem(Application.getResources().getString("menu.cut"));
		miCut.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, AppUtilities.getMenuShortcut()));
		editMenu.add(miCut).setEnabled(true);
			
		miCopy = new JMenuItem(Application.getResources().getString("menu.copy"));
		miCopy.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, AppUtilities.getMenuShortcut()));
		editMenu.add(miCopy).setEnabled(true);
		
		editMenu.addSeparator();
		
		miSelectAll = new JMenuItem(Application.getResources().getString("menu.selectall"));
		miSelectAll.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, AppUtilities.getMenuShortcut()));
		editMenu.add(miSelectAll).setEnabled(true);
		
		miCut.addActionListener(this);
		miCopy.addActionListener(this);
		miSelectAll.addActionListener(this);
		
		add(editMenu);
	}
	
	/**
	 * Adds rather than replaces, so calling this twice makes Close run both listeners.
	 */
	public void setCloseAction(Action l) {
		miClose.addActionListener(l);
	}

	/**
	 * Focus is read at the moment of the click. If the focus owner is not a text component, or
	 * there is none, nothing happens. Items other than the three edit items are ignored here.
	 */
	public void actionPerformed(ActionEvent e) {
		Component c = window.getFocusOwner();
		if (c instanceof JTextComponent) {
			JTextComponent textComponent = (JTextComponent) c;
			if (e.getSource() == miCut) {
				textComponent.cut();
			} else if (e.getSource() == miCopy) {
				textComponent.copy();
			} else if (e.getSource() == miSelectAll) {
				textComponent.selectAll();
			}
		}
	}
}
