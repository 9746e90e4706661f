/*
 * Shows a non-modal message window with an optional icon, a bold headline, a grey detail text and
 * one close button. The setters only store values; show builds the whole layout from them, so they
 * must be called before show. The title defaults to the text set on the title field and the dialog
 * is at least 400 pixels wide.
 */
package de.garvirel.pleasure.gui.dialog;

import de.garvirel.pleasure.gui.GUI;
import de.garvirel.ui.layout.VFlowLayout;
import de.garvirel.util.AppUtilities;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SimpleDialog {

    private JDialog dialog = new JDialog();
    private String title = "Fehler";

    private String message = null;
    private String info = null;
    private Icon icon = null;
    private JButton closeButton = new JButton("Schließen");

    public SimpleDialog() {
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCloseButtonText(String text) {
        closeButton.setText(text);
    }

    /**
     * Extra listeners run alongside the one show adds, which disposes the dialog.
     */
    public void addCloseButtonActionListener(ActionListener listener) {
        closeButton.addActionListener(listener);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Builds the layout anew from the stored fields on each call and returns right after making
     * the window visible, since the dialog is not modal.
     */
    public void show() {
        dialog.setTitle(title);
        JPanel mainPanel = new JPanel(new BorderLayout());
        JPanel dialogPanel = new JPanel(new BorderLayout(0,0));
        dialogPanel.setBorder(BorderFactory.createEmptyBorder(12,12,12,12));

        JLabel icon = new JLabel();
        if(this.icon != null) {
            icon.setIcon(this.icon);
        }
        JLabel message = new JLabel();
        JLabel info = new JLabel();
        info.setForeground(GUI.SUB_INFO_COLOR);

        message.setFont(GUI.HEADLINE_FONT);

        if(this.message != null) {
            message.setText(this.message);
        }
        // Line breaks in the info text are turned into HTML breaks so a multi-line text shows on
        // several lines in the label; the stored field itself is overwritten with the converted
        // text.
        if(this.info != null) {
            this.info = this.info.replaceAll("\n", "<br>");
            info.setText("<html>"+this.info+"</html>");
        }

        JPanel textPanel = new JPanel(new VFlowLayout(FlowLayout.LEFT, 0, 10));
        textPanel.add(message);
        textPanel.add(info);
        textPanel.setBorder(BorderFactory.createEmptyBorder(0,10,10,0));

        mainPanel.add(icon, BorderLayout.WEST);
        mainPanel.add(textPanel, BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        buttonPanel.add(closeButton);
        closeButton.addActionListener(e -> dialog.dispose());

        dialog.getRootPane().setDefaultButton(closeButton);
        closeButton.requestFocus();
        closeButton.setOpaque(false);
        // The message block sits at the top and the button panel fills the rest, so the button
        // appears below the texts.
        dialogPanel.add(mainPanel, BorderLayout.NORTH);
        dialogPanel.add(buttonPanel, BorderLayout.CENTER);

        dialog.setContentPane(dialogPanel);
        dialog.setAlwaysOnTop(true);
        dialog.setResizable(false);
        dialog.pack();

        // Minimum width after packing: a dialog packed to 320 by 150 becomes 400 by 150, while one
        // packed to 520 keeps its width.
        int w = dialog.getSize().width;
        if(w < 400) {
            dialog.setSize(400, dialog.getSize().height);
        }

        AppUtilities.centerWindowOnScreen(dialog);
        dialog.setVisible(true);
    }


}
