/*
 * Modal dialog on the main application frame that offers one radio button per procedure state and
 * reports which state the user picked. show lists the states in the order ProcedureState.getAll
 * returns them, preselects the first one, and blocks. After it returns, the caller reads getOption
 * and, for OK, getSelectedState. OK scans the button group for the selected button and stores its
 * state; Cancel leaves the stored state untouched.
 */
package de.garvirel.pleasure.gui.dialog;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.ui.layout.VFlowLayout;
import de.garvirel.util.AppUtilities;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

public class CreateProcedureDialog implements ActionListener {

    // ===========================================================
	// Konstante
	// ===========================================================

    public static final int CANCEL_OPTION = 0;
    public static final int OK_OPTION = 1;

    // ===========================================================
	// Inner Classes
	// ===========================================================

    private class ProcedureStateRadioButton extends JRadioButton {

        /**
         * Lets actionPerformed map the selected button straight back to its state, without index
         * bookkeeping.
         */
        private ProcedureState _state;

        public ProcedureStateRadioButton(ProcedureState state) {
            _state = state;
            setText(_state.getName());
        }

        public ProcedureState getState() {
            return _state;
        }
    }

    // ===========================================================
	// Variablen
	// ===========================================================

    private JDialog frame;

    private JButton cancelButton = new JButton("Abbrechen");
    private JButton okButton = new JButton("Erstellen");

    private int option = CANCEL_OPTION;

    /**
     * Stays null until OK is pressed, and also stays null after OK if getAll returned no states.
     */
    private ProcedureState selectedState = null;
    
    private ButtonGroup radioButtonGroup = new ButtonGroup();
    
    private CustomerModel customer;
    
	// ===========================================================
	// Konstruktor
	// ===========================================================

    public CreateProcedureDialog() {
        // Requires the main frame to exist when the dialog is constructed.
        frame = new JDialog(Application.getMainFrame().getFrame());
        frame.setTitle("Vorgang erstellen ...");
    }

    // ===========================================================
	// Methoden
	// ===========================================================

    public void show() {
        JPanel radioPanel = new JPanel(new VFlowLayout(FlowLayout.LEFT, 0, 0));
        
        JPanel content = new JPanel(new BorderLayout());
        content.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        JLabel icon = new JLabel();
        icon.setIcon(WJResources.getLoader().getIcon("images/dialog/invoice_48.png"));
        JRadioButton radio;

        // The iteration order sets both the button order and which state is preselected.
        Iterator<ProcedureState> i = ProcedureState.getAll().iterator();
        boolean firstElement = true;
        while (i.hasNext()) {
            ProcedureState state = i.next(); 
            radio = new ProcedureStateRadioButton(state);
	        radio.setAlignmentX(JRadioButton.RIGHT_ALIGNMENT);
		    // The group makes the buttons mutually exclusive, so at most one is selected when OK
		    // is read.
		    radioButtonGroup.add(radio);
	        radioPanel.add(radio);
            
	        // Preselecting the first button means OK always yields a state when at least one state
	        // exists.
	        if (firstElement) {
	            radio.setSelected(true);
	            firstElement = false;
	        }
        }

        radioPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(cancelButton);
        buttonPanel.add(okButton);

        cancelButton.addActionListener(this);
        okButton.addActionListener(this);

        // Enter triggers OK.
        frame.getRootPane().setDefaultButton(okButton);
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                okButton.requestFocus();
            }
        });

        // The invisible strut keeps the content at least 350 pixels wide.
        content.add(Box.createHorizontalStrut(350), BorderLayout.NORTH);
        content.add(radioPanel, BorderLayout.CENTER);
        content.add(icon, BorderLayout.WEST);
        content.add(buttonPanel, BorderLayout.SOUTH);

        frame.setModal(true);
        frame.setContentPane(content);
        frame.setResizable(false);
        frame.pack();

        AppUtilities.centerWindowOnScreen(frame);
        frame.setVisible(true);
    }

    public int getOption() {
        return option;
    }
    
    public ProcedureState getSelectedState() {
        return selectedState;
    }

    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == okButton) {
            option = OK_OPTION;
            Enumeration e = radioButtonGroup.getElements();
            while (e.hasMoreElements()) {
                // The cast holds because only ProcedureStateRadioButton instances are added to the
                // group.
                ProcedureStateRadioButton button = (ProcedureStateRadioButton) e.nextElement();
                if (button.isSelected()) {
                    selectedState = button.getState();
                }
            }
            frame.dispose();
        } else if (event.getSource() == cancelButton) {
            // Leaves selectedState at its previous value, null unless an earlier OK set it.
            option = CANCEL_OPTION;
            frame.dispose();
        }
    }
}
