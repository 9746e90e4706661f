/*
 * Shows a throwable's stack trace to the user in a frame with a header, an icon and three buttons:
 * toggle the trace, send a bug report, and close. The setters only take effect when called before
 * show, because show reads the fields while it assembles the frame. show must be called only once,
 * since it adds components to the shared content panel on each call. The bug-report and close
 * actions both go through close(), which notifies the optional listener before disposing the
 * frame. With exit-on-close set, the close action then terminates the JVM.
 */
package de.garvirel.pleasure.gui.dialog;

import de.garvirel.pleasure.feedback.FeedbackController;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.ui.swing.WJTextArea;
import de.garvirel.util.AppUtilities;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Exception-dialog to display and notice occurred exceptions to user.
 */
public class ExceptionDialog {

    private JFrame _frame = new JFrame();
    private String _title = "Fehler";
    private String _header = "Es ist ein Fehler aufgetreten";
    private Icon _icon = WJResources.getLoader().getIcon("images/dialog/app.png");
    private boolean _exitOnClose = false;
    private JPanel _content = new JPanel(new BorderLayout());
    private JTextArea _traceArea = new WJTextArea(12, 35);
    /**
     * Created through the application's GUI factory and kept hidden until the user asks for more
     * information.
     */
    private JScrollPane _traceScroll = GUI.getFactory().createScrollPane(_traceArea);
    private JButton _moreInfoButton = new JButton();
    private JButton _sendBugReport = new JButton();
    private JButton _closeButton = new JButton();
    private Throwable _throwable;
    /**
     * Read by the CloseAction constructor, which runs inside show, so setExitOnClose must be
     * called before show to change the button label.
     */
    private String closeActionName = "Schließen";
    private Listener listener;

    /**
     * The throwable must be non-null, because show calls printStackTrace on it.
     */
    public ExceptionDialog(Throwable throwable) {
        _throwable = throwable;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        _title = title;
    }

    public void setHeader(String header) {
        _header = header;
    }

    public void setIcon(Icon icon) {
        _icon = icon;
    }

    /**
     * Sets both the close button label and, in show, whether closing the window through its title
     * bar also exits the application.
     */
    public void setExitOnClose(boolean exitOnClose) {
        _exitOnClose = exitOnClose;
        if (_exitOnClose) {
            closeActionName = "Beenden";
        } else {
            closeActionName = "Schließen";
        }
    }

    public void show() {
        // create exception dialog - the trace
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // The trace is printed into a StringWriter so that it can be placed in the text area as
        // plain text.
        _throwable.printStackTrace(pw);
        // initialize the dialog
        _content.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        _traceArea.setEditable(false);
        _traceArea.setBackground(Color.white);
        _traceArea.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        _traceArea.setText(sw.getBuffer().toString());
        JLabel header = new JLabel();
        header.setText(_header);
        header.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
        JLabel icon = new JLabel();
        icon.setIcon(_icon);
        JPanel msgPanel = new JPanel(new BorderLayout());
        msgPanel.add(icon, BorderLayout.WEST);
        msgPanel.add(header, BorderLayout.CENTER);
        // create the buttons panel
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(_moreInfoButton);
        buttonPanel.add(_sendBugReport);
        buttonPanel.add(_closeButton);
        // setAction replaces each button's empty text with the action's NAME, so the labels come
        // from the action classes.
        _moreInfoButton.setAction(new MoreInfoAction());
        _sendBugReport.setAction(new BugReportAction());
        _closeButton.setAction(new CloseAction());
        // pre-select close button
        _frame.getRootPane().setDefaultButton(_closeButton);
        _closeButton.requestFocus();
        // hide exception trace
        _traceScroll.setVisible(false);
        // put everything together
        _content.add(msgPanel, BorderLayout.NORTH);
        _content.add(buttonPanel, BorderLayout.CENTER);
        _content.add(_traceScroll, BorderLayout.SOUTH);
        // With this operation, closing through the title bar ends the JVM directly, without going
        // through close() or the listener.
        if (_exitOnClose) {
            _frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        }
        // add content and pack frame
        _frame.setTitle(_title);
        _frame.setResizable(true);
        _frame.setContentPane(_content);
        _frame.pack();
        // center on screen
        AppUtilities.centerWindowOnScreen(_frame);
        _frame.setVisible(true);
    }

    /**
     * Toggles the trace by comparing the button's current text with SHOW_MORE_INFO. putValue(NAME)
     * updates the button label, so the label and the trace visibility flip together. pack then
     * resizes the frame to fit the trace or drop it.
     */
    private class MoreInfoAction extends AbstractAction {

        private MoreInfoAction() {
            super(SHOW_MORE_INFO);
        }

        public void actionPerformed(ActionEvent e) {
            if (_moreInfoButton.getText().equals(SHOW_MORE_INFO)) {
                putValue(NAME, HIDE_MORE_INFO);
                _traceScroll.setVisible(true);
                _frame.pack();
            } else {
                _traceScroll.setVisible(false);
                putValue(NAME, SHOW_MORE_INFO);
                _frame.pack();
            }
        }
    }

    private class BugReportAction extends AbstractAction {

        private BugReportAction() {
            super("BugReport senden");
        }

        /**
         * Creates a FeedbackController, then closes this dialog through close(), so the listener
         * is notified just as with the close button.
         */
        public void actionPerformed(ActionEvent e) {
            new FeedbackController();
            close();
        }
    }

    private class CloseAction extends AbstractAction {

        private CloseAction() {
            super(closeActionName);
        }

        public void actionPerformed(ActionEvent e) {
            close();
            // close() runs first, so the listener is notified before the JVM exits with status 0.
            if (_exitOnClose) {
                System.exit(0);
            }
        }
    }

    public interface Listener {
        void closed();
    }

    private static final String SHOW_MORE_INFO = "mehr Informationen zeigen";

    private static final String HIDE_MORE_INFO = "mehr Informationen ausblenden";

    /**
     * A null listener is allowed; the listener is called before the frame is disposed.
     */
    private void close() {
        if (listener != null) {
            listener.closed();
        }
        _frame.dispose();
    }
}
