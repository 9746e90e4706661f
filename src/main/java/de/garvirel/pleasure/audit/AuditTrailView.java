/*
 * Builds the audit trail window: a scrolling list of entries drawn by AuditListCellRenderer, a
 * refresh button, a close button, and a File menu with a close item. The window becomes visible as
 * soon as it is constructed and is only hidden on close, so the controller keeps reusing the same
 * frame and list. Refresh asks the controller to reload, and the controller passes each result
 * back through setModels.
 */
package de.garvirel.pleasure.audit;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.application.error.ProcessLogEvent;
import de.garvirel.pleasure.backend.model.global.AuditModel;
import de.garvirel.pleasure.mainwindow.CustomerLoader;
import de.garvirel.ui.event.DoubleClickListener;
import de.garvirel.ui.model.CollectionListModel;
import de.garvirel.util.AppUtilities;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

class AuditTrailView {
	private JList list;
	private JFrame frame;
	private AuditTrailController controller;
	
	
	public AuditTrailView(AuditTrailController c) {
		this.list = new JList();
		this.frame = new JFrame();
		this.controller = c;
		
		this.list.setCellRenderer(new AuditListCellRenderer());
		this.list.addMouseListener(new DoubleClickListener() {
			@Override public void doubleClicked(MouseEvent e) {
				// Opens a customer only when the selected value is a ProcessLogEvent carrying a
				// customer ID; other values and entries without a customer are ignored.
				Object o = list.getSelectedValue();
				if (o instanceof ProcessLogEvent) {
					ProcessLogEvent itm = (ProcessLogEvent) o;
					
					if (itm.getCustomerID() != null) {
						new CustomerLoader(itm.getCustomerID());
					}
				}
			}
		});

		this.frame.setTitle("Aktivitätsmonitor");
		// Hiding instead of disposing keeps the frame, so toFront can show it again with its
		// current list.
		this.frame.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		
		Action closeAction = new CloseAction();
		JButton refreshButton = new JButton(new RefreshAction());
		JButton closeButton = new JButton(closeAction);
		
		JMenuItem miClose = new JMenuItem(closeAction);
		// W plus the platform's menu shortcut modifier triggers the same close action as the
		// button.
		miClose.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, AppUtilities.getMenuShortcut()));
		
		JMenu fileMenu = new JMenu(Application.getResources().getString("menu.file"));
		fileMenu.add(miClose);

		JMenuBar menuBar = new JMenuBar();
		menuBar.add(fileMenu);
		this.frame.setJMenuBar(menuBar);

		JScrollPane scroll = new JScrollPane(this.list);
		scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		
		JPanel buttonPanel = new JPanel(new FlowLayout());
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		buttonPanel.add(refreshButton);
		buttonPanel.add(closeButton);
		
		JPanel content = new JPanel(new BorderLayout());
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		content.add(scroll, BorderLayout.CENTER);
		content.add(buttonPanel, BorderLayout.SOUTH);
		
		this.frame.setContentPane(content);
		this.frame.setSize(650, 600);
		AppUtilities.centerWindowOnScreen(this.frame);
		this.frame.setVisible(true);
	}


	public void toFront() {
		this.frame.setVisible(true);
		this.frame.toFront();
	}
	
	
	/**
	 * Swaps in a new list model wrapping the given collection, so each refresh drops the old
	 * selection and shows only the fresh result.
	 */
	public void setModels(Collection<AuditModel> models) {
		CollectionListModel<AuditModel> model = new CollectionListModel<AuditModel>(models);
		this.list.setModel(model);
	}
	
	
	private class RefreshAction extends AbstractAction {
		public RefreshAction() {
			putValue(NAME, "Aktualisieren");
		}
		
		@Override public void actionPerformed(ActionEvent e) {
			controller.refresh();
		}
	}
	
	private class CloseAction extends AbstractAction {
		public CloseAction() {
			putValue(NAME, Application.getResources().getString("close"));
		}
		
		@Override public void actionPerformed(ActionEvent e) {
			// Only hides the frame, like HIDE_ON_CLOSE, so the controller singleton and its window
			// stay available for the next ShowAction.
			frame.setVisible(false);
		}
	}
}
