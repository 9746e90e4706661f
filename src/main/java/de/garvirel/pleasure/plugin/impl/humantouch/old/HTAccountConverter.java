/*
 * Converts a semicolon-separated chart-of-accounts file into a new file in which four tax codes
 * are renamed. The menu action starts a ConvertRunner thread. That thread reads the file picked in
 * an open dialog line by line, rebuilds each line into a shared StringBuffer, and then writes the
 * whole buffer to the file picked in a save dialog. While the runner field is set, a click only
 * beeps.
 */
package de.garvirel.pleasure.plugin.impl.humantouch.old;

import de.garvirel.pleasure.gui.dialog.FileChooserFactory;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class HTAccountConverter {
  /**
   * Created once per converter, so getMenuAction returns the same action on every call.
   */
  private Action menuAction = new MenuAction();
  private Thread runner = null;

  public HTAccountConverter() {
  }

  public Action getMenuAction() {
    return menuAction;
  }

  private class MenuAction
      extends AbstractAction {
    public MenuAction() {
      super("HT: Balance Kontenplan konvertieren");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      // A click starts a conversion only when no runner has been recorded; otherwise it plays the
      // system beep.
      if (runner == null) {
        runner = new ConvertRunner();
        runner.start();
      } else {
        Toolkit.getDefaultToolkit().beep();
      }
    }
  }

  private class ConvertRunner
      extends Thread {
    private StringBuffer sb = new StringBuffer();
    int columnIndex;
    StringTokenizer tokenizer;
    BufferedReader in;
    String str;
    File file;
    BufferedWriter out;
    String element;


    public ConvertRunner() {
    }

    @Override
    public void run() {
      // The save dialog appears only after the whole input has been converted in memory.
      read();
      write();
    }

    private void read() {
      file = FileChooserFactory.showFileOpenDialog();
      try {
        in = new BufferedReader(new FileReader(file));
        while ((str = in.readLine()) != null) {
          process(str);
        }
        in.close();
      } catch (IOException e) {
      }
    }

    private void write() {
      file = FileChooserFactory.showSaveDialog("Kontenplan.txt");
      try {
        out = new BufferedWriter(new FileWriter(file));
        out.write(sb.toString());
        out.close();
      } catch (IOException e) {
      }
    }

    private void process(String line) {
      // StringTokenizer skips empty fields. For example, "a;;b" yields only "a" and "b" and is
      // written as "a;b;", so empty columns disappear.
      tokenizer = new StringTokenizer(line, ";");
      columnIndex = 0;
      while (tokenizer.hasMoreTokens()) {
        element = tokenizer.nextToken();
        // Only exact matches are renamed, for example "V16B" becomes "VSt16" and "M7B" becomes
        // "USt7"; every other token is copied unchanged.
        if ("V16B".equals(element)) {
          element = "VSt16";
        } else if ("V7B".equals(element)) {
          element = "VSt7";
        } else if ("M16B".equals(element)) {
          element = "USt16";
        } else if ("M7B".equals(element)) {
          element = "USt7";
        }
        sb.append(element);
        // Every token is followed by a semicolon, so each output line ends in ";" before its "\n".
        sb.append(";");
        columnIndex++;
      }
      sb.append("\n");
    }

  }
}
