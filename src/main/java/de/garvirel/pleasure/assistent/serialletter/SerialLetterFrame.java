/*
 * Wraps a non-resizable JFrame that shows a caller-supplied content view above a status strip: a
 * status label across the top, with a progress bar and the preview, cancel and OK buttons below
 * it. The buttons take their behaviour only from actions the controller sets. As a StatusListener
 * it is fed by a background runner, so label and progress changes are posted to the Swing event
 * thread with invokeLater. The window's close box does nothing, so closing goes through the cancel
 * button's action.
 */
package de.garvirel.pleasure.assistent.serialletter;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.event.StatusListener;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.util.AppUtilities;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Frame for creating serial letters, shows status and progress.
 */
class SerialLetterFrame implements StatusListener {

  private JFrame frame = new JFrame();
  private JProgressBar progress = new JProgressBar();
  private JLabel statusLabel = new JLabel();
  private JButton previewButton = new JButton();
  private JButton cancelButton = new JButton();
  private JButton okButton = new JButton();

  private JPanel contentPanel = new JPanel();

  /**
   * Constructor
   */
  public SerialLetterFrame() {
    statusLabel.setForeground(GUI.SUB_INFO_COLOR);
    // OK starts disabled; setOKAction later takes the enabled state from the action instead.
    okButton.setEnabled(false);

    final JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
    buttonPanel.add(previewButton);
    buttonPanel.add(cancelButton);
    buttonPanel.add(okButton);

    // A single space keeps the label's row height while there is no status.
    statusLabel.setText(" ");

    // Column 1 grows to take spare width, so the progress bar stretches while the buttons in
    // column 3 keep their preferred size; the 3dlu column and row are gaps.
    FormLayout layout = new FormLayout(
        // columns
        "pref:grow, 3dlu, pref",

        // rows
        "p,3dlu, p"
    );

    CellConstraints cc = new CellConstraints();
    JPanel southpanel = new JPanel();
    southpanel.setLayout(layout);
    // The status label spans all three columns of the top row.
    southpanel.add(statusLabel, cc.xywh(1, 1, 3, 1));
    southpanel.add(progress, cc.xy(1, 3));
    southpanel.add(buttonPanel, cc.xy(3, 3));
    southpanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));

    contentPanel.setLayout(new BorderLayout());
    contentPanel.add(southpanel, BorderLayout.SOUTH);
    contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));

    frame.setTitle("Serienbrief erstellen");
    frame.setResizable(false);
    frame.setContentPane(contentPanel);
    // Ignores the window's close box, so the cancel button's action decides when the frame hides.
    frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    // Enter triggers the OK button, which is the start action.
    frame.getRootPane().setDefaultButton(okButton);
  }


  // =======================================================================
  // interface functions
  // =======================================================================

  public void setContentView(JComponent content) {
    // Fills the CENTER slot above the status strip built in the constructor.
    contentPanel.add(content, BorderLayout.CENTER);
  }

  public void setPreviewAction(Action action) {
    previewButton.setAction(action);
  }

  public void setOKAction(Action action) {
    okButton.setAction(action);
  }

  public void setCancelAction(Action action) {
    cancelButton.setAction(action);
  }

  public void setVisible(boolean visible) {
    if (visible) {
      // Packs before centring, so the final size is used for placement.
      frame.pack();
      AppUtilities.centerWindowOnScreen(frame);
      frame.setVisible(true);
    }
    else {
      frame.setVisible(false);
    }
  }

  // =======================================================================
  // GUI stuff
  // =======================================================================

  @Override
  public void setMaxValue(final int i) {
    // Sets the maximum directly rather than through invokeLater.
    progress.setMaximum(i);
  }

  @Override
  public void setStatus(final String s) {
    // Posted to the event thread because callers run on background threads; a null status shows a
    // space to keep the row height.
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        if (s == null) {
          statusLabel.setText(" ");
        }
        else {
          statusLabel.setText(s);
        }
      }
    });
  }

  @Override
  public void setStatus(final int i) {
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        progress.setValue(i);
      }
    });
  }

  /**
   * Time estimates are not shown.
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
    // Returns the bar to determinate zero and empties the label in one event-thread step.
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        progress.setIndeterminate(false);
        progress.setValue(0);

        statusLabel.setText(null);
      }
    });
  }

}
