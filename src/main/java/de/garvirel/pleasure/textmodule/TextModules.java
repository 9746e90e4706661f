/*
 * Keeps one window listing text modules, built lazily by EditAction and afterwards only shown and
 * raised. The constructor connects the selection view to open a TextModuleEditor for the chosen
 * module. It connects the "Neu" button to open an editor on a module newly created by the service.
 * It connects the service's change events to a reload of the view.
 */
package de.garvirel.pleasure.textmodule;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.service.TextModuleService;
import de.garvirel.pleasure.editor.global.TextModuleEditor;
import de.garvirel.util.AppUtilities;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The "Textbausteine" window: all text modules by group. A click opens a module in the editor,
 * "Neu" creates one. The list follows the changes of the text module service.
 */
public class TextModules {

    private static final String TITLE = "Textbausteine";

    /**
     * Created by EditAction on first use and never reset, so the listener registered in the
     * constructor is added to the service only once.
     */
    private static TextModules instance;

    private final JFrame frame = new JFrame(TITLE);

    private TextModules() {
        final TextModuleService service = ModelHelper.getServices().getTextModuleService();
        final TextModuleSelectionView view = new TextModuleSelectionView();
        view.addListener(module -> new TextModuleEditor(module));
        // The reload is posted with invokeLater so the Swing view is touched only on the event
        // dispatch thread, whichever thread fires the change event.
        service.addModelChangeListener(e -> SwingUtilities.invokeLater(view::reload));

        JButton newButton = new JButton("Neu");
        newButton.addActionListener(e -> new TextModuleEditor(service.create()));
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(newButton);

        JPanel content = new JPanel(new BorderLayout());
        content.add(view.getView(), BorderLayout.CENTER);
        content.add(buttonPanel, BorderLayout.SOUTH);
        frame.setContentPane(content);
        // Hiding instead of disposing keeps the frame and its listeners reusable the next time
        // EditAction runs.
        frame.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
        frame.pack();
        AppUtilities.centerWindowOnScreen(frame);
    }

    /**
     * Shows the window, building it on first use.
     */
    public static class EditAction extends AbstractAction {

        public EditAction() {
            super(TITLE);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if (instance == null) {
                instance = new TextModules();
            }
            instance.frame.setVisible(true);
            instance.frame.toFront();
        }
    }
}
