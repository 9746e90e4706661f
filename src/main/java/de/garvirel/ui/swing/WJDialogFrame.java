/*
 * Builds a fixed-size JFrame laid out as a dialog. A replaceable content view sits in the centre,
 * and along the bottom are a status line above a progress bar plus cancel and OK buttons. Callers
 * set the view with setContentView and the button behaviour with setOKAction and setCancelAction,
 * then call show(). As a StatusListener it takes progress reports that may come from other
 * threads. The text, value, indeterminate and clear updates are passed to the event dispatch
 * thread with invokeLater. Setting a value also writes the completion percentage into the window
 * title.
 */
package de.garvirel.ui.swing;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.event.StatusListener;
import de.garvirel.util.AppUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class WJDialogFrame implements StatusListener {
    
    protected JFrame            frame;
    
    protected JProgressBar        progress;
    
    protected JLabel            statusLabel;
    
    protected JButton            cancelButton;
    
    protected JButton            okButton;
    
    protected JPanel            contentPanel;
    
    protected JComponent        currentView;
    
    protected String            title;
    
    public WJDialogFrame(String title) {
        frame = new JFrame();
        progress = new JProgressBar();
        statusLabel = new JLabel();
        cancelButton = new JButton("Abbrechen");
        okButton = new JButton("Ausführen");
        contentPanel = new JPanel();
        currentView = null;
        this.title = title;
        
        // OK starts disabled. Once setOKAction is called, the button takes its enabled state from
        // the action.
        okButton.setEnabled(false);
        okButton.setDefaultCapable(true);
        
        // A single space keeps the label at text height before any status has been reported.
        statusLabel.setText(" ");
        statusLabel.setForeground(new Color(80, 80, 80));
        
        // There are two columns with a 3dlu gap: a growing one for status and progress, and a
        // preferred-width one for the buttons. The status label spans all three columns in row 1.
        // The progress bar and the button panel share row 3.
        FormLayout layout = new FormLayout("pref:grow, 3dlu, pref", "p,3dlu, p");
        
        CellConstraints cc = new CellConstraints();
        
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        buttonPanel.add(cancelButton);
        buttonPanel.add(Box.createHorizontalStrut(4));
        buttonPanel.add(okButton);
        
        buttonPanel.setBorder(null);
        
        JPanel southpanel = new JPanel();
        southpanel.setLayout(layout);
        southpanel.add(statusLabel, cc.xywh(1, 1, 3, 1));
        southpanel.add(progress, cc.xy(1, 3));
        southpanel.add(buttonPanel, cc.xy(3, 3));
        southpanel.setBorder(null);
        
        contentPanel.setLayout(new BorderLayout(0, 0));
        contentPanel.add(southpanel, BorderLayout.SOUTH);
        contentPanel.setBorder(BorderFactory.createEmptyBorder(20, 30, 20, 30));
        
        frame.setTitle(this.title);
        frame.setResizable(false);
        frame.setContentPane(contentPanel);
        // The window's close control has no effect by itself. The window is closed only through
        // close(), for example from the cancel action.
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        // Pressing Enter triggers OK whenever that button is enabled.
        frame.getRootPane().setDefaultButton(okButton);
    }
    
    public JFrame getFrame() {
        return frame;
    }
    
    public void close() {
        frame.dispose();
    }
    
    public void setOKAction(Action action) {
        System.out.println("setOKAction " + action);
        okButton.setAction(action);
    }
    
    public void setCancelAction(Action action) {
        
        cancelButton.setAction(action);
    }
    
    /**
     * The previous view is removed first, so only one view occupies CENTER. pack() then resizes
     * the frame to the new view.
     */
    public synchronized void setContentView(JComponent view) {
        if (currentView != null) {
            contentPanel.remove(currentView);
        }
        
        contentPanel.add(view, BorderLayout.CENTER);
        
        currentView = view;
        
        frame.pack();
    }
    
    public void show() {
        frame.pack();
        AppUtilities.centerWindowOnScreen(frame);
        frame.setVisible(true);
    }
    
    /**
     * Unlike the other status methods, this updates the bar directly on the calling thread.
     */
    @Override
    public void setMaxValue(int maximum) {
        progress.setMaximum(maximum);
    }
    
    @Override
    public void setStatus(String status) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                statusLabel.setText(status);
            }
        });
    }
    
    @Override
    public void setStatus(final int value) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                progress.setValue(value);
                progress.setIndeterminate(false);
                // The title is computed after the new value is set. Example: value 25 of maximum
                // 200, with minimum 0, gives 12.5%, which rounds to "Title (13%)".
                frame.setTitle(getTitle());
            }
        });
    }
    
    /**
     * Estimated times are accepted but not shown.
     */
    @Override
    public void setEstimatedTime(long millis) {
    }
    
    @Override
    public void setStatusIndeterminate(final boolean indeterminate) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                progress.setIndeterminate(indeterminate);
            }
        });
    }
    
    @Override
    public void clearStatus() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                statusLabel.setText("");
                progress.setValue(0);
                progress.setIndeterminate(false);
                // Clearing restores the plain title without a percentage.
                frame.setTitle(title);
            }
        });
    }
    
    private String getTitle() {
        StringBuffer sb = new StringBuffer();
        sb.append(title);
        sb.append(" (");
        sb.append(Math.round(progress.getPercentComplete() * 100));
        sb.append("%)");
        return sb.toString();
    }
}
