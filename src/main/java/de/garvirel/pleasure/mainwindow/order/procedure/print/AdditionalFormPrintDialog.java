package de.garvirel.pleasure.mainwindow.order.procedure.print;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.backend.model.global.StyleModel;
import de.garvirel.pleasure.editor.element.ProcedureStyleComboBox;
import de.garvirel.ui.swing.WJFormBuilder;
import de.garvirel.util.AppUtilities;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class AdditionalFormPrintDialog implements ActionListener
{
    private static final String PREFS_SELECTED_NAME = "selectedFormName";
    public static final int CANCEL_OPTION = 0;
    public static final int OK_OPTION = 1;

    private JDialog frame;
    private JButton cancelButton = new JButton("Abbrechen");
    private JButton okButton = new JButton("OK");
    private ProcedureStyleComboBox styleCombo;

    /**
     * Cancel is the default, so closing the window by any other way than the two buttons reports
     * CANCEL_OPTION.
     */
    private int selectedOption = CANCEL_OPTION;

    private Preferences preferences;

    public AdditionalFormPrintDialog()
    {
        preferences = Preferences.userNodeForPackage(this.getClass());
        styleCombo = new ProcedureStyleComboBox();

        // Create our main frame.
        frame = new JDialog();
        frame.setTitle("Drucken");
    }

    /**
     * The dialog is modal, so this call blocks until a button disposes it. The content is rebuilt
     * on every call, and the combo is first set to the form name saved by the last confirm or
     * cancel.
     */
    public void show()
    {
        selectedOption = CANCEL_OPTION;

        // Take the selected form name.
        String selectedName = preferences.get(PREFS_SELECTED_NAME, null);
        styleCombo.selectByName(selectedName);

        // Create the info icon.
        JLabel icon = new JLabel(WJResources.getLoader().getIcon("images/dialog/print.png"));

        // Prepare a panel and layout to set everything into.
        FormLayout layout = new FormLayout("pref", "p, 9dlu, p");
        WJFormBuilder builder = new WJFormBuilder(layout);
        builder.add(new JLabel("Möchten Sie ein zusätzliches Formular bedrucken?"), 1, 1);
        builder.add(styleCombo, 1, 3);

        JPanel panel = builder.getPanel();
        panel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));

        JPanel content = new JPanel(new BorderLayout(10, 10));
        content.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        content.add(icon, BorderLayout.WEST);
        content.add(panel, BorderLayout.CENTER);
        content.add(createButtonPanel(), BorderLayout.SOUTH);

        // Set some other parameters.
        frame.setModal(true);
        frame.setContentPane(content);
        frame.setResizable(false);
        frame.pack();

        // Set the location to the screen center.
        AppUtilities.centerWindowOnScreen(frame);

        frame.setVisible(true);
    }

    public StyleModel getSelectedModel()
    {
        return styleCombo.getSelectedModel();
    }

    public int getSelectedOption()
    {
        return selectedOption;
    }

    /**
     * The choice is saved for both OK and Cancel, and for any other event source as well. A null
     * selection leaves the previously saved name unchanged.
     */
    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == okButton)
        {
            selectedOption = OK_OPTION;
            frame.dispose();
        }
        else if (e.getSource() == cancelButton)
        {
            selectedOption = CANCEL_OPTION;
            frame.dispose();
        }

        // Save the selected model to the preferences.
        StyleModel m = styleCombo.getSelectedModel();
        if (m != null)
        {
            preferences.put(PREFS_SELECTED_NAME, m.getName());
        }
    }

    /**
     * Listeners are added each time this is called, and show() calls it on every display. A second
     * show() would therefore run actionPerformed twice for each click.
     */
    private JComponent createButtonPanel()
    {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        // Add the buttons.
        panel.add(cancelButton);
        panel.add(okButton);

        // Register listeners for the buttons.
        cancelButton.addActionListener(this);
        okButton.addActionListener(this);

        // Set the default button for the dialog.
        frame.getRootPane().setDefaultButton(okButton);

        // Explicitly set the requestFocus on the okButton because this - even if it is
        // the default button - doesn't have any initial focus!
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                okButton.requestFocus();
            }
        });

        return panel;
    }
}
