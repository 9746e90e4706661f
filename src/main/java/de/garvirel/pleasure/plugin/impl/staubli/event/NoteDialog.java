/*
 * Shows a modal note dialog with a heading, an explanation, a text area and a continue button. The
 * constructor builds the layout and displays the dialog. Because the dialog is modal, the
 * constructor returns only after the button closes it, and getText then reads whatever was typed.
 * Callers therefore create the dialog and call getText afterwards.
 */
package de.garvirel.pleasure.plugin.impl.staubli.event;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.ui.layout.VFlowLayout;
import de.garvirel.ui.swing.WJTextArea;
import de.garvirel.util.AppUtilities;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class NoteDialog
{
  /**
   * Modal and owned by the main frame, so the setVisible call at the end of the constructor blocks
   * until the dialog is disposed.
   */
  private JDialog						dialog			= new JDialog(Application.getMainFrame().getFrame(), true);
  private JButton						closeButton	= new JButton("Weiter");
  private WJTextArea				textArea		= new WJTextArea(4,35);

  public NoteDialog()
  {
  	dialog.setTitle("Notiz");
   	JPanel msgPanel     = new JPanel(new BorderLayout());
		JPanel content      = new JPanel(new BorderLayout(0, 0));
		content.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));

    JLabel message = new JLabel();
    JLabel info    = new JLabel();
    info.setForeground(GUI.SUB_INFO_COLOR);
    message.setFont(GUI.HEADLINE_FONT);
    
    message.setText("Notiz speichern");
    info.setText("<html>Bitte hier einen Text eingeben, der bei allen betroffenen Kunden als Notiz gespeichert werden soll.</html>");

		JPanel textPanel = new JPanel(new VFlowLayout(FlowLayout.LEFT, 0, 10));
		textPanel.add(message);
		textPanel.add(info);
		textPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

		msgPanel.add(textPanel, BorderLayout.CENTER);

    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
    buttonPanel.add(closeButton);
		closeButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Disposing ends the modal wait; the text area keeps its content for getText.
				dialog.dispose();
			}
		});
		dialog.getRootPane().setDefaultButton(closeButton);
		closeButton.requestFocus();
    closeButton.setOpaque(false);

		content.add(msgPanel, BorderLayout.NORTH);
    content.add(GUI.getFactory().createScrollPane(textArea), BorderLayout.CENTER);
		content.add(buttonPanel, BorderLayout.SOUTH);

		dialog.setContentPane(content);

		dialog.setAlwaysOnTop(true);
		dialog.setResizable(false);
		dialog.pack();

		// fix minimum width
  	int w = dialog.getSize().width;
    if (w < 400)
    {
    	dialog.setSize(400,dialog.getSize().height); 
    }
    
		AppUtilities.centerWindowOnScreen(dialog);
		dialog.setVisible(true);
  }

	public String getText()
	{
		return textArea.getText();
	}
}
