/*
 * Shows a modal, always-on-top update prompt with an icon, a headline message, grey info text and
 * two buttons, and records which button closed it. Callers set the message and info first, because
 * show reads them while building the layout. show then blocks until a button disposes the dialog,
 * after which getSelectedOption returns DOWNLOAD_NOW_OPTION or CLOSE_OPTION.
 */
package de.garvirel.pleasure.application.update;

import de.garvirel.pleasure.gui.GUI;
import de.garvirel.ui.layout.VFlowLayout;
import de.garvirel.util.AppUtilities;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SoftwareUpdateDialog implements ActionListener
{
  public static final int DOWNLOAD_NOW_OPTION = 0;
  public static final int CLOSE_OPTION = 1;

  private Log log = LogFactory.getLog(getClass());

  private JDialog dialog = new JDialog();

  private String message = null;
  private String info = null;

  private JLabel iconLabel = new JLabel (WJResources.getLoader().getIcon("images/dialog/softwareupdate.png"));

  private JButton downLoadNowButton = new JButton("Installieren");
  private JButton closeButton = new JButton();

  private String closeButtonText = "Ignorieren";

  /**
   * Starts as CLOSE_OPTION, so closing the window from its title bar instead of a button also
   * counts as closing.
   */
  private int selectedOption = CLOSE_OPTION;

  public void setInfo(String info)
  {
    this.info = info;
  }

  public void setMessage(String message)
  {
    this.message = message;
  }

  public int getSelectedOption()
  {
    return selectedOption;
  }

  public void show()
  {
    JPanel msgPanel = new JPanel(new BorderLayout());
    JPanel content = new JPanel(new BorderLayout());
    content.setBorder(BorderFactory.createEmptyBorder(8, 14, 8, 8));
    
    JLabel msg = new JLabel();
    JLabel info = new JLabel();

    msg.setText(message);
    // Wrapping in html lets the label render markup in the info text, such as line breaks.
    info.setText("<html>" + this.info + "</html>");
    info.setForeground(GUI.SUB_INFO_COLOR);
    msg.setFont(GUI.HEADLINE_FONT);

    JPanel textPanel = new JPanel(new VFlowLayout(FlowLayout.LEFT, 0, 10));
    textPanel.add(msg);
    textPanel.add(info);
    textPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 20));
    textPanel.setOpaque(false);

    closeButton.setText(closeButtonText);

    msgPanel.add(iconLabel, BorderLayout.WEST);
    msgPanel.add(textPanel, BorderLayout.CENTER);
    msgPanel.setOpaque(false);

    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttonPanel.add(closeButton);
    buttonPanel.add(downLoadNowButton);
    buttonPanel.setOpaque(false);

    // Neither button takes focus; Enter still triggers the install button because it is set as the
    // root pane's default button below.
    closeButton.setFocusable(false);
    downLoadNowButton.setFocusable(false);

    closeButton.addActionListener(this);
    downLoadNowButton.addActionListener(this);

    dialog.getRootPane().setDefaultButton(downLoadNowButton);

    content.add(msgPanel, BorderLayout.NORTH);
    content.add(buttonPanel, BorderLayout.CENTER);

    content.setBackground(Color.WHITE);

    dialog.setTitle("Software-Update");
    // Modality makes setVisible block until dispose, which is what lets callers read the selected
    // option right after show returns.
    dialog.setModal(true);
    dialog.setAlwaysOnTop(true);
    dialog.setContentPane(content);

    dialog.setResizable(false);
    dialog.pack();

    AppUtilities.centerWindowOnScreen(dialog);
    dialog.setVisible(true);
  }

  /**
   * Compares the event source by identity to tell the two buttons apart; each branch sets the
   * option before dispose so it is in place when show returns.
   */
  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == downLoadNowButton)
    {
      log.info("download option selected");
      selectedOption = DOWNLOAD_NOW_OPTION;
      dialog.dispose();
    }
    else if (e.getSource() == closeButton)
    {
      log.info("close option selected");
      selectedOption = CLOSE_OPTION;
      dialog.dispose();
    }
  }
}
