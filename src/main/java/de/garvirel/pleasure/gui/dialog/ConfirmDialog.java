/*
 * Configurable modal confirmation dialog. Callers set the title, message, icon, button labels,
 * default option and owner, then call show, which builds the window and blocks until a button is
 * pressed, and finally read getOption. Every setting is only read when show runs, so setters must
 * come before it. With no owner set, the frontmost frame is used; with no icon set, an info icon
 * is loaded.
 */
package de.garvirel.pleasure.gui.dialog;

import de.garvirel.pleasure.gui.GUI;
import de.garvirel.util.AppUtilities;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ConfirmDialog implements ActionListener {

	// ===========================================================
	// Konstante
	// ===========================================================
	
    public final static int CANCEL_OPTION = 0;
    public final static int OK_OPTION = 1;
    
	// ===========================================================
	// Variablen
	// ===========================================================

    protected JDialog dialog;
    protected Frame owner;
    protected String message = null;
    protected JButton cancelButton = new JButton();
    protected JButton okButton = new JButton();
    /**
     * 0 equals CANCEL_OPTION, so closing the window without a button reads as cancel.
     */
    protected int option = 0;
    
    protected String title = null;
    protected Icon icon = null;
    protected String cancelButtonText = "Abbrechen";
    protected String okButtonText = "OK";
    
    /**
     * Field initialisers run in order, so okButton already exists here and OK is the default.
     */
    protected JButton defaultButton = okButton;
    
	// ===========================================================
	// Methoden
	// ===========================================================

	public void setTitle(String title) {
		this.title = title;
	}

	public void setIcon(Icon icon) {
		this.icon = icon;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setCancelButtonText(String cancelButtonText) {
		this.cancelButtonText = cancelButtonText;
	}

	public void setOkButtonText(String okButtonText) {
		this.okButtonText = okButtonText;
	}

	/**
	 * Any value other than the two constants leaves the default button as it was.
	 */
	public void setDefaultOption(int option) {
		if (option == OK_OPTION) {
			defaultButton = okButton;
		} else if (option == CANCEL_OPTION) {
			defaultButton = cancelButton;
		}
	}

	public void setOwner(Frame f) {
		owner = f;
	}
		
    public void show() {
    	if (owner == null) {
            // The resolved owner is stored, so a later show call reuses it.
            owner = AppUtilities.getFrontFrame();
    	}
        dialog = new JDialog(owner);
        dialog.setTitle(title);
        dialog.setAlwaysOnTop(true);
        
        JPanel msgPanel = new JPanel(new BorderLayout());
        JPanel content = new JPanel(new BorderLayout());
    	content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    	
    	if (icon == null) {
    		icon = WJResources.getLoader().getIcon("images/dialog/info.png");
    	}

    	JLabel iconLabel = new JLabel();
        iconLabel.setIcon(icon);

        JLabel info = new JLabel();
        info.setFont(GUI.CONTENT_FONT);
        // The html wrapper lets the label render markup such as line breaks; a null message shows
        // as the text "null".
        info.setText("<html>" + message + "</html>");
        info.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));

	    msgPanel.add(iconLabel, BorderLayout.WEST);
	    msgPanel.add(info, BorderLayout.CENTER);
	    msgPanel.setOpaque(false);

	    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    	buttonPanel.add(cancelButton);
    	buttonPanel.add(okButton);
	    buttonPanel.setOpaque(false);

	    cancelButton.setText(cancelButtonText);
	    okButton.setText(okButtonText);
	    // Each show call attaches this listener again.
	    cancelButton.addActionListener(this);
	    okButton.addActionListener(this);
	    // Enter activates whichever button setDefaultOption chose.
	    dialog.getRootPane().setDefaultButton(defaultButton);

	    // Focus is requested after the blocking modal setVisible has shown the window.
	    SwingUtilities.invokeLater(new Runnable() {
		    public void run() {
		    	defaultButton.requestFocus();
		    }
	    });

	    content.add(msgPanel, BorderLayout.NORTH);
    	content.add(buttonPanel, BorderLayout.CENTER);
    	// The message and button panels are non-opaque, so this white background shows behind
    	// them.
    	content.setBackground(Color.white);

	    dialog.setModal(true);
	    dialog.setContentPane(content);
	    dialog.setResizable(false);
	    dialog.pack();
	    AppUtilities.centerWindowOnScreen(dialog);
	    dialog.setVisible(true);
    }
    
    public int getOption() {
        return option;
    }
    
	public void actionPerformed(ActionEvent e) {
        if (e.getSource() == okButton) {
            option = OK_OPTION;
            // dispose ends the modal wait in show, and the caller then reads option.
            dialog.dispose();
        } else if (e.getSource() == cancelButton) {
            option = CANCEL_OPTION;
            dialog.dispose();
        }
	}
}
