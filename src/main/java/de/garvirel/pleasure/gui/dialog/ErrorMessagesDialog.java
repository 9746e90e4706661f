/*
 * Collects error messages in a read-only, scrollable text area inside its own resizable frame.
 * append adds each message after a blank-line separator. show only makes the frame visible and
 * returns immediately, so messages can still be appended while it is open. The close button
 * disposes the frame.
 */
package de.garvirel.pleasure.gui.dialog;

import de.garvirel.pleasure.gui.element.LinedScrollPane;
import de.garvirel.ui.swing.WJTextArea;
import de.garvirel.util.AppUtilities;
import de.garvirel.util.NullSaveStringBuffer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class ErrorMessagesDialog implements ActionListener {
    private JFrame frame = new JFrame();
    private JTextArea textArea = new WJTextArea(25, 40);
    private JButton closeButton = new JButton("Schließen");

    public ErrorMessagesDialog(String title) {
        textArea.setEditable(false);
        textArea.setBackground(Color.white);
        textArea.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        // create the buttons panel
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(closeButton);
        // add listener
        closeButton.addActionListener(this);
        // pre-select close button
        frame.getRootPane().setDefaultButton(closeButton);
        closeButton.requestFocus();
        // put everything together
        JPanel content = new JPanel(new BorderLayout());
        content.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        content.add(buttonPanel, BorderLayout.SOUTH);
        content.add(new LinedScrollPane(textArea), BorderLayout.CENTER);
        // add content and pack frame
        frame.setTitle(title);
        frame.setResizable(true);
        frame.setContentPane(content);
        frame.pack();
        // center on screen
        AppUtilities.centerWindowOnScreen(frame);
    }

    /**
     * Rebuilds the whole text on each call: existing text, then two newlines, then the new text.
     * For example, "A" followed by append("B") gives "A\n\nB". Because the separator is always
     * added, the first message is preceded by two blank lines.
     */
    public void append(String text) {
        NullSaveStringBuffer sb = new NullSaveStringBuffer();
        sb.append(textArea.getText());
        sb.append("\n\n");
        sb.append(text);
        textArea.setText(sb.toString());
    }

    public void show() {
        frame.setVisible(true);
    }

    public void actionPerformed(ActionEvent e) {
        // Only closeButton is registered with this listener, so the check holds for every event
        // that reaches it.
        if (e.getSource() == closeButton) {
            frame.dispose();
        }
    }
}
