/*
 * Shows a process log's events in a Swing window whose title gives the event count.
 * Double-clicking an event opens its customer. The File menu prints the log as a PDF, shows the
 * affected customers as a set, or closes the window, and a button opens each of the supplied files
 * with the system's default application. Printing builds an XML document of the events and hands
 * it, with an XSL stylesheet, to a temporary PDF generator. The log and the frame are fields
 * shared by the inner actions, and close() clears both.
 */
package de.garvirel.pleasure.plugin.impl.grossengaden.webshop;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.application.error.ProcessLog;
import de.garvirel.pleasure.application.error.ProcessLogEvent;
import de.garvirel.pleasure.application.error.ProcessLogListCellRenderer;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.mainwindow.CustomerLoader;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;
import de.garvirel.pleasure.util.pdf.TmpPDFGenerator;
import de.garvirel.ui.event.DoubleClickListener;
import de.garvirel.ui.model.CollectionListModel;
import de.garvirel.util.AppUtilities;
import de.garvirel.util.DateUtilities;
import de.garvirel.util.WJResources;
import de.garvirel.util.XMLUtilities;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

class GGVProcessLogViewer {

  /**
   * Read by the print and show-set actions; set to null by close().
   */
  private ProcessLog model;
  /**
   * Only the PDF button uses these files; it opens them in iteration order.
   */
  private Collection<File> files;
  /**
   * Created when the instance is created; the constructor fills it and makes it visible as its
   * last step.
   */
  private JFrame frame = new JFrame();

  public GGVProcessLogViewer(ProcessLog m, Collection<File> files) {
    model = m;
    this.files = files;
    // The count comes from getSize(): with 3 events the title is "3 Meldungen", and large counts
    // get the default locale's digit grouping.
    String title = MessageFormat.format("{0} Meldungen", new Object[] { model.getSize() });

    // This local list model shadows the field of the same name, so this.model is needed here to
    // reach the ProcessLog.
    final CollectionListModel model = new CollectionListModel(this.model.elements());
    final JList list = new JList(model);
    list.setCellRenderer(new ProcessLogListCellRenderer());
    list.addMouseListener(new DoubleClickListener() {
      public void doubleClicked(MouseEvent e) {
        Object o = list.getSelectedValue();
        // A null selection or a non-event item fails the instanceof test, so nothing is loaded.
        if (o instanceof ProcessLogEvent) {
          ProcessLogEvent itm = (ProcessLogEvent) o;
          new CustomerLoader(itm.getCustomerID());
        }
      }
    });

    frame.setTitle(title);
    // The window's close button does nothing by itself, so closing always goes through close() via
    // the listener below.
    frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

    frame.addWindowListener(
        new WindowAdapter() {
          public void windowClosing(WindowEvent e) {
            close();
          }
        });

    Action closeAction = new CloseAction();
    Action printAction = new PrintAction();
    Action showAction = new ShowSetAction();
    Action openInvoicePDFAction = new OpenInvoicePDFAction();

    JButton closeButton = new JButton(closeAction);
    JButton openPDFButton = new JButton(openInvoicePDFAction);
    JMenuItem miClose = new JMenuItem(closeAction);
    JMenuItem miPrint = new JMenuItem(printAction);
    JMenuItem miShow = new JMenuItem(showAction);

    // Both shortcuts use the platform's menu modifier; the show-set item has no shortcut.
    miClose.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, AppUtilities.getMenuShortcut()));
    miPrint.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, AppUtilities.getMenuShortcut()));

    JMenu fileMenu = new JMenu(Application.getResources().getString("menu.file"));
    fileMenu.add(miPrint);
    fileMenu.add(miShow);
    fileMenu.addSeparator();
    fileMenu.add(miClose);

    JMenuBar menuBar = new JMenuBar();
    menuBar.add(fileMenu);
    frame.setJMenuBar(menuBar);

    JScrollPane scroll = new JScrollPane(list);
    scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    scroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

    JPanel buttonPanel = new JPanel(new FlowLayout());
    buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
    buttonPanel.add(closeButton);
    buttonPanel.add(openPDFButton);

    JPanel content = new JPanel(new BorderLayout());
    content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    content.add(scroll, BorderLayout.CENTER);
    content.add(buttonPanel, BorderLayout.SOUTH);

    frame.setContentPane(content);
    frame.setSize(400, 550);
    frame.setLocation(100, 100);
    frame.setVisible(true);
  }

  /**
   * After this, model and frame are null, so the print and show-set actions depend on running
   * before close.
   */
  private void close() {
    frame.dispose();
    model = null;
    frame = null;
  }

  /**
   * The XML has an errors root element, a meta child with the login name and the current date, and
   * then one child per event from toXML(). Each event is also written to standard output with its
   * customer's name from the customer cache, followed by the pretty-printed document.
   */
  private void createPDF() {
    Document xdoc = DocumentHelper.createDocument();

    Element root = xdoc.addElement("errors"); //$NON-NLS-1$
    Element meta = root.addElement("meta"); //$NON-NLS-1$
    meta.addElement("username").setText(Application.getUser().getLoginName()); //$NON-NLS-1$
    meta.addElement("date").setText(DateUtilities.format(new Date())); //$NON-NLS-1$
    for (ProcessLogEvent item : model.elements()) {
      root.add(item.toXML());
      MiniCustomerModel mc = ModelHelper.getCustomerCache().get(item.getCustomerID());
      System.out.println(item.getCustomerID() + " (" + mc.getName() + ") " + item.getMessage());
    }
    System.out.println(XMLUtilities.asPrettyXML(xdoc));

    // The XML goes in as a string and the stylesheet as a resource stream; start() begins the
    // generation.
    TmpPDFGenerator w = new TmpPDFGenerator(xdoc.asXML(), WJResources.getLoader().getStream("xsl/errorlog.xsl")); //$NON-NLS-1$
    w.start();
  }


  private class CloseAction extends AbstractAction {

    public CloseAction() {
      putValue(Action.NAME, Application.getResources().getString("close"));
    }

    public void actionPerformed(ActionEvent e) {
      close();
    }
  }


  private class PrintAction extends AbstractAction {

    public PrintAction() {
      putValue(Action.NAME, Application.getResources().getString("print"));
    }

    /**
     * createPDF is queued with invokeLater, so it runs on the event dispatch thread after the
     * current event has been handled.
     */
    public void actionPerformed(ActionEvent e) {
      SwingUtilities.invokeLater(new Runnable() {

        public void run() {
          createPDF();
        }
      });
    }

  }


  private class ShowSetAction extends AbstractAction {

    public ShowSetAction() {
      putValue(Action.NAME, Application.getResources().getString("displayAsSet"));
    }

    public void actionPerformed(ActionEvent e) {
      // The log's customers become a customer set, which the set manager adds and displays.
      CustomerSet set = model.toSet();
      SetUtil.getManager().add(set);
    }

  }

  private class OpenInvoicePDFAction extends AbstractAction {

    public OpenInvoicePDFAction() {
      putValue(Action.NAME, "PDFs anzeigen");
    }

    public void actionPerformed(ActionEvent e) {
      // An empty collection does nothing; the collection must not be null, because the for-each
      // loop dereferences it.
      for(File file : files) {
        AppUtilities.execNativeOpenFile(file);
      }
    }

  }

}
