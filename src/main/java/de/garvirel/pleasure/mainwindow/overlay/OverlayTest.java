/*
 * Demonstrates OverlayDialog on the application's main frame. A transparent panel of white labels
 * becomes the content, one button hides the dialog, and a Swing timer adds another label every
 * five seconds. Each added label fires the dialog's container listener, so a visible overlay
 * slides to fit its new height.
 */
package de.garvirel.pleasure.mainwindow.overlay;

import de.garvirel.pleasure.application.Application;
import de.garvirel.ui.layout.VFlowLayout;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

public class OverlayTest {
	
	private JPanel panel = new JPanel();
	private int counter = 0;
	
	public OverlayTest() {
		// Filled first, so the header layout built in setContentPane measures all four labels.
		buildPanel();
		
		final OverlayDialog dialog = 
			new OverlayDialog(Application.getMainFrame().getFrame(), "Alle meine Entchen");
		dialog.addButtonAction(
				new AbstractAction("Schließen") {
					@Override
					public void actionPerformed(ActionEvent e) {
						dialog.setVisible(false);
					}
				});
		dialog.setContentPane(panel);
		
		// Repeats every 5000 ms until it is stopped, and counter numbers the added labels.
		Timer timer = new Timer(5000, new ActionListener() {
			/** Add dynamically labels to the overlay panel. */
			public void actionPerformed(ActionEvent e) {
				OverlayTest.this.addLabel("Dynamic al sdfgalskjdf lakjsfhlkajsdhfl kajsdh " + counter);
				counter++;
			}
		});
		timer.start();
	}
	
	private void buildPanel() {
		panel.setOpaque(false);
		panel.setLayout(new VFlowLayout());
		addLabel("Dummy 1");
		addLabel("Dummy 2");
		addLabel("Dummy 3");
		addLabel("Dummy 4");
	}

	private void addLabel(String text) {
		JLabel label = new JLabel(text);
		label.setForeground(Color.white);
		panel.add(label);
		// revalidate lays the panel out again inside the overlay, while the add itself triggers
		// the relocation.
		panel.revalidate();
		panel.repaint();
	}
}
