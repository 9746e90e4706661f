/*
 * Builds a one-row status strip that shows the connected host, JVM heap usage and how many users
 * are online. The constructor wires everything together. It lays out three labels on a gradient
 * panel and registers a user-service listener that recounts online users on every model change. It
 * also runs a first count on a background single-thread executor and starts a Swing timer that
 * refreshes the memory text. Pressing the mouse on the user count opens a popup holding a
 * UserPanel, and hovering over it recolours it. Callers embed the strip through getView.
 */
package de.garvirel.pleasure.mainwindow;

import de.garvirel.event.ModelChangeEvent;
import de.garvirel.event.ModelChangeListener;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.gui.SimpleGradientPanel;
import de.garvirel.pleasure.mainwindow.user.UserPanel;
import de.garvirel.util.AppUtilities;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.concurrent.Executors;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.Timer;

public class StatusBar {

  private SimpleGradientPanel mainPanel = new SimpleGradientPanel();

  private JLabel serverLabel = new JLabel();
  private JLabel usersOnlineLabel = new JLabel();
  private JLabel memoryLabel = new JLabel();
  private JPopupMenu userPopup = new JPopupMenu();

  public StatusBar() {
    mainPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 4));
    mainPanel.setStartColor(GUI.DEFAULT_BG_COLOR);
    mainPanel.setEndColor(GUI.DARK_BG_COLOR);

    // The popup and its UserPanel are created once and reused for every press.
    userPopup.add(new UserPanel());
    usersOnlineLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));
    usersOnlineLabel.addMouseListener(new UserMouseListener());
    // Two listeners share the label: one opens the popup, the other handles only the hover colour.
    usersOnlineLabel.addMouseListener(new MouseOverListener());

    serverLabel.setForeground(GUI.SUB_INFO_COLOR);
    memoryLabel.setForeground(GUI.SUB_INFO_COLOR);

    mainPanel.add(serverLabel);
    mainPanel.add(Box.createHorizontalStrut(10));
    mainPanel.add(memoryLabel);
    mainPanel.add(Box.createHorizontalStrut(20));
    mainPanel.add(usersOnlineLabel);

    // After the first background count, this listener keeps the label current on each user-service
    // change.
    ModelHelper.getServices().getUserService()
        .addModelChangeListener(new UserListener());

    // Update statistics in a background thread
    Runnable updateRun = new Runnable() {
      public void run() {
        updateUserStats();

        ModelHelper.getServices().getToDoService();
      }
    };
    Executors.newSingleThreadExecutor().execute(updateRun);

    StringBuffer sb = new StringBuffer();
    sb.append("Verbunden mit: ");
    sb.append(PersistUtil.getInstance().getHostName());
    serverLabel.setText(sb.toString());

    // The timer is a javax.swing.Timer, so it ticks on the event thread every 10000 ms. The memory
    // label stays empty until the first tick, ten seconds after construction.
    new Timer(10000, new MemoryWatcher()).start();
  }

  public JComponent getView() {
    return mainPanel;
  }

  /**
   * The text comes from the size of the online-user collection, so three users give "3 Benutzer
   * online".
   */
  private void updateUserStats() {
    int onlineUserCount = ModelHelper.getServices().getUserService()
        .getOnlineUsers().size();
    StringBuffer sb = new StringBuffer();
    sb.append(onlineUserCount);
    sb.append(" Benutzer online");
    usersOnlineLabel.setText(sb.toString());
  }

  private class UserListener implements ModelChangeListener {

    public void modelChanged(ModelChangeEvent e) {
      updateUserStats();
    }
  }

  private class MemoryWatcher implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      // totalMemory is the heap currently reserved and maxMemory is the most the JVM will try to
      // use. Both are formatted by getFileSizeString into "Speicher: <total> von <max>".
      long heapTotalSize = Runtime.getRuntime().totalMemory();
      long heapMaxSize = Runtime.getRuntime().maxMemory();
      StringBuffer sb = new StringBuffer();
      sb.append("Speicher: ");
      sb.append(AppUtilities.getFileSizeString(heapTotalSize));
      sb.append(" von ");
      sb.append(AppUtilities.getFileSizeString(heapMaxSize));
      memoryLabel.setText(sb.toString());
    }
  }

  private class UserMouseListener extends MouseAdapter {
    public void mousePressed(MouseEvent e) {
      // The popup opens at offset (0, 10) from the label's top-left corner, so it overlaps the
      // label slightly.
      userPopup.show(usersOnlineLabel, 0, 10);
    }
  }

  private class MouseOverListener extends MouseAdapter {
    public void mouseEntered(MouseEvent e) {
      e.getComponent().setForeground(GUI.OVER_COLOR);
    }

    public void mouseExited(MouseEvent e) {
      // On exit the label is reset to black, whatever colour it had before the hover.
      e.getComponent().setForeground(Color.BLACK);
    }
  }
}
