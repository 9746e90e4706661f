/*
 * Asks the user to confirm lifting the write lock of a procedure and records the answer. The
 * constructor builds the full modal dialog owned by the main application frame; show packs,
 * centres and displays it, blocking until a button disposes it. Afterwards isOK tells whether the
 * unlock button was pressed.
 */
package de.garvirel.pleasure.gui.dialog;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.util.AppUtilities;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class UnlockProcedureConfirmDialog implements ActionListener {

    protected JDialog _frame;

    protected JButton _cancelButton = new JButton("Abbrechen");
    protected JButton _okButton = new JButton("Vorgang entsperren");

    /**
     * Stays false unless the unlock button is pressed, so closing the window counts as a refusal.
     */
    protected boolean _ok = false;

    public UnlockProcedureConfirmDialog() {
        _frame = new JDialog(Application.getMainFrame().getFrame());
        _frame.setTitle("Vorgang entsperren");

        JLabel icon = new JLabel();
        icon.setIcon(WJResources.getLoader().getIcon("images/dialog/lock_48.png"));

        StringBuffer sb = new StringBuffer();
        sb.append("Sind Sie sicher, dass Sie diesen Vorgang entsperren m");
        sb.append("ö");
        sb.append("chten?");

        // Wrapped in HTML so the break tag splits the explanation over two lines in a single
        // label.
        StringBuffer sbinfo = new StringBuffer();
        sbinfo.append("<html>");
        sbinfo.append("Dadurch verliert der Vorgang seine Schreibsperre und"); // $NON-NLS-1$
        sbinfo.append("<br>es k"); // $NON-NLS-1$
        sbinfo.append("ö");
        sbinfo.append("nnen Inkonsistenzen mit Ihrer Buchhaltung entstehen."); // $NON-NLS-1$
        sbinfo.append("</html>");

        JLabel headerLabel = new JLabel();
        headerLabel.setText(sb.toString());
        headerLabel.setFont(GUI.CONTENT_BOLD_FONT);

        JLabel infoLabel = new JLabel();
        infoLabel.setForeground(GUI.SUB_INFO_COLOR);
        infoLabel.setText(sbinfo.toString());

        JPanel textPanel = new JPanel(new BorderLayout());
        textPanel.add(headerLabel, BorderLayout.NORTH);
        textPanel.add(infoLabel, BorderLayout.CENTER);

        textPanel.setBorder(BorderFactory.createEmptyBorder(0,10,0,10));

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(_cancelButton);
        buttonPanel.add(_okButton);

        _cancelButton.addActionListener(this);
        _okButton.addActionListener(this);

        // Cancel is the default button, so pressing Enter declines the unlock rather than
        // performing it.
        _frame.getRootPane().setDefaultButton(_cancelButton);

        // The focus request is queued to run after the current event work, once the dialog has
        // been built.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                _cancelButton.requestFocus();
            }
        });

        JPanel content = new JPanel(new BorderLayout());
        content.setBorder(BorderFactory.createEmptyBorder(12,12,12,12));
        content.add(icon, java.awt.BorderLayout.WEST);
        content.add(textPanel, java.awt.BorderLayout.CENTER);
        content.add(buttonPanel, java.awt.BorderLayout.SOUTH);

        // Modality makes setVisible in show block until actionPerformed disposes the dialog, so
        // isOK can be read right after show returns.
        _frame.setModal(true);
        _frame.setAlwaysOnTop(true);
        _frame.setContentPane(content);
        _frame.setResizable(false);
    }

    public void show() {
        _frame.pack();
        AppUtilities.centerWindowOnScreen(_frame);
        _frame.setVisible(true);
    }

    public boolean isOK() {
        return _ok;
    }

    /**
     * Both buttons share this listener; events from any other source leave the answer and the
     * dialog untouched.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if(e.getSource() == _okButton) {
            _ok = true;
            _frame.dispose();
        }
        else if(e.getSource() == _cancelButton){
            _ok = false;
            _frame.dispose();
        }
    }

}
