/*
 * Builds the administration frame around a gradient tabbed pane and tracks which panel is
 * selected. addComponent appends each panel to the list and adds a tab at the same index, so a
 * selected tab index also indexes the list. Closing the window hides it only if the selected panel
 * agrees via requestClose, or if no tab has been selected yet.
 */
package de.garvirel.pleasure.administration;

import de.garvirel.pleasure.gui.gradienttoolbar.GradientTabbedPane;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

public class AdministrationView {

	private JFrame frame;
	private GradientTabbedPane tabbedPane;
	private List<TopAdministrationComponent> components;
	TopAdministrationComponent currentComponent;

	public AdministrationView() {
		frame = new AdministrationFrame();
		tabbedPane = new GradientTabbedPane();
		components = new LinkedList<TopAdministrationComponent>();
		frame.setContentPane(tabbedPane.getView());
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				if (currentComponent != null) {
					if (currentComponent.requestClose()) {
						frame.setVisible(false);
					}
				} else {
					frame.setVisible(false);
				}
			} 
		});
	}

	public JFrame getFrame() {
		return frame;
	}

	/**
	 * Each call registers its own selection listener, so every listener updates currentComponent
	 * on any change, but only the one whose view was selected runs init and repacks.
	 */
	public void addComponent(final TopAdministrationComponent tac) {
		components.add(tac);
		tabbedPane.addTab(tac.getTitle(), tac.getIcon(), tac.getView());
		tabbedPane.addSelectionListener(new GradientTabbedPane.SelectionListener() {			
			public void selectionChanged(Component component, int index) {
				currentComponent = components.get(index); 
				if (component == tac.getView()) {
					tac.init();
					frame.pack();
				}
			}
		});
	}


	private class AdministrationFrame extends JFrame {

		public AdministrationFrame() throws HeadlessException {
			super("Administration");
		} 

		/**
		 * Fixes the width at 1000 pixels while the height still follows the content.
		 */
		@Override
		public Dimension getPreferredSize() {
			Dimension d = super.getPreferredSize();
			d.width = 1000;
			return d;
		}
	}

	 
}
