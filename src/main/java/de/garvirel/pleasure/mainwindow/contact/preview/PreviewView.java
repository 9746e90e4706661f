/*
 * Shows one contact (letter, fax or e-mail) as a read-only preview: a title bar, a header and a
 * body, with a toolbar whose actions work on the shown contact. setModel passes the contact to the
 * three sub-views, enables the actions and relabels the send button by contact type. clear empties
 * the sub-views and disables the actions again. Every action is an inner class that reads the
 * shared model field when it fires, so the actions only act on a contact after setModel has run.
 * PDF and print output go through ContactXMLModel, using a plain-mail stylesheet for e-mails and
 * the contact's own style XSL for other types.
 */
package de.garvirel.pleasure.mainwindow.contact.preview;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.TemporaryFile;
import de.garvirel.pleasure.backend.model.customer.ContactModel;
import de.garvirel.pleasure.backend.model.global.BatchHistoryModel;
import de.garvirel.pleasure.backend.model.global.TextModuleModel;
import de.garvirel.pleasure.backend.model.global.UserModel;
import de.garvirel.pleasure.backend.persistence.CustomerTools;
import de.garvirel.pleasure.backend.util.CustomerUtils;
import de.garvirel.pleasure.editor.customer.ContactEditor;
import de.garvirel.pleasure.editor.global.TextModuleEditor;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.gui.dialog.FileChooserFactory;
import de.garvirel.pleasure.gui.element.LinedScrollPane;
import de.garvirel.pleasure.mainwindow.contact.ContactXMLModel;
import de.garvirel.pleasure.mainwindow.contact.fax.SendFaxController;
import de.garvirel.pleasure.mainwindow.contact.mail.SendMailController;
import de.garvirel.pleasure.util.pdf.PostscriptDialogPrinter;
import de.garvirel.pleasure.util.pdf.TmpPDFGenerator;
import de.garvirel.ui.swing.Glyphicon;
import de.garvirel.ui.swing.WJToolBar;
import de.garvirel.ui.swing.WJWorkButton;
import de.garvirel.util.WJResources;
import de.garvirel.util.XMLUtilities;
import de.garvirel.util.fop.FOPTransformer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class PreviewView
{
  /**
   * The three sub-views always receive the same model, both in setModel and in clear.
   */
  private TitleView titleView = new TitleView();
  private HeaderView headerView = new HeaderView();
  private ContentView contentView = new ContentView();

  /**
   * Assigned in build, which the constructor calls, so setModel and clear can rely on it being
   * set.
   */
  private JScrollPane contentScroll;
  private JPanel mainPanel = new JPanel();

  /**
   * Each action disables itself in its own constructor, so nothing is clickable until setModel
   * enables it.
   */
  private Action deleteAction = new DeleteAction();
  private Action duplicateAction = new DuplicateAction();
  private Action printAction = new PrintWithDialogAction();
  private Action pdfAction = new PDFAction();
  private Action sendAction = new SendAction();
  private Action moduleAction = new SaveAsModuleAction();

  /**
   * Groups the delete and save-as-module actions, which build adds to it.
   */
  private WJWorkButton workButton = new WJWorkButton();

  /**
   * Null until setModel runs and set back to null by clear; every action reads it at the moment it
   * fires.
   */
  private ContactModel model;

  public PreviewView()
  {
    build();
  }

  /**
   * Fax, e-mail and letter each get their own send label and stay sendable. Any other type shows
   * "Senden" with sending disabled.
   */
  public synchronized void setModel(ContactModel m)
  {
    model = m;
    headerView.setModel(m);
    titleView.setModel(m);
    contentView.setModel(m);

    workButton.setEnabled(true);
    pdfAction.setEnabled(true);
    printAction.setEnabled(true);
    moduleAction.setEnabled(true);
    duplicateAction.setEnabled(true);
    deleteAction.setEnabled(true);

    // Comparing constant.equals(type) sends a null type to the final else branch instead of
    // failing.
    if(ContactModel.FAX.equals(model.getType()))
    {
      sendAction.putValue(Action.NAME, "Fax versenden");
      sendAction.setEnabled(true);
    }
    else if(ContactModel.EMAIL.equals(model.getType()))
    {
      sendAction.putValue(Action.NAME, "E-Mail versenden");
      sendAction.setEnabled(true);
    }
    else if(ContactModel.LETTER.equals(model.getType()))
    {
      sendAction.putValue(Action.NAME, "Brief als E-Mail versenden");
      sendAction.setEnabled(true);
    }
    else
    {
      sendAction.putValue(Action.NAME, "Senden");
      sendAction.setEnabled(false);
    }

    // Scrolls back to the top-left so a newly selected contact does not open at the previous
    // contact's scroll position.
    contentScroll.getVerticalScrollBar().setValue(0);
    contentScroll.getHorizontalScrollBar().setValue(0);
  }

  public ContactModel getModel()
  {
    return model;
  }

  /**
   * Re-applies the current model so the sub-views and action states pick up changes to the
   * contact, or empties the view when there is no contact.
   */
  public void update()
  {
    if(model != null)
    {
      setModel(model);
    }
    else
    {
      clear();
    }
  }

  /**
   * Undoes setModel: the sub-views get null, the listed actions and workButton are disabled, and
   * the send label returns to its default.
   */
  public void clear()
  {
    model = null;

    workButton.setEnabled(false);

    titleView.setModel(null);
    headerView.setModel(null);
    contentView.setModel(null);

    pdfAction.setEnabled(false);
    sendAction.setEnabled(false);
    moduleAction.setEnabled(false);
    duplicateAction.setEnabled(false);
    deleteAction.setEnabled(false);
    sendAction.putValue(Action.NAME, "Senden");

    // Makes the scroll pane lay out the emptied content again.
    contentScroll.revalidate();
  }

  public JComponent getView()
  {
    return mainPanel;
  }

  /**
   * Toolbar on top and, below it, a scroll pane holding the title above the header and body, so
   * the title scrolls together with the content.
   */
  private void build()
  {
    JButton sendButton = new JButton(sendAction);
    // This client property is read by the macOS Aqua look and feel to draw a rounded button; other
    // look and feels ignore it.
    sendButton.putClientProperty("JButton.buttonType", "roundRect");
    sendButton.setFont(GUI.SMALL_LABEL_FONT);
    
    JButton textModuleButton = new JButton(moduleAction);
    textModuleButton.putClientProperty("JButton.buttonType", "roundRect");
    textModuleButton.setFont(GUI.SMALL_LABEL_FONT);

    WJToolBar toolBar = new WJToolBar();
    toolBar.add(pdfAction);
    toolBar.addSeparator();
    toolBar.add(duplicateAction);
    toolBar.addSeparator();
    toolBar.add(sendButton);
    toolBar.addGlue();
    toolBar.add(workButton.getView());

    workButton.add(deleteAction);
    workButton.add(moduleAction);

    JPanel contentPanel = new JPanel(new BorderLayout(10, 10));
    contentPanel.add(headerView.getView(), BorderLayout.NORTH);
    contentPanel.add(contentView.getView(), BorderLayout.CENTER);
    contentPanel.setOpaque(false);
    contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 6));

    JPanel main = new JPanel(new BorderLayout(0, 0));
    main.add(titleView, BorderLayout.NORTH);
    main.add(contentPanel, BorderLayout.CENTER);
    main.setOpaque(true);
    main.setBackground(Color.white);

    // The whole white panel, title included, is wrapped, so it scrolls as one piece.
    contentScroll = new LinedScrollPane(main);

    mainPanel.setLayout(new BorderLayout(4, 4));
    mainPanel.add(toolBar.getView(), BorderLayout.NORTH);
    mainPanel.add(contentScroll, BorderLayout.CENTER);
    mainPanel.setOpaque(false);
  }

  /**
   * With no contact it only beeps. E-mails are both rendered to a temporary PDF and printed
   * through the dialog with the plain-mail stylesheet. All other types are printed with their
   * style's XSL.
   */
  public void printWithDialog()
  {
    if(model == null)
    {
      Toolkit.getDefaultToolkit().beep();
    }
    else
    {
      ContactXMLModel xml = new ContactXMLModel(model);
      if(model.getType().equals(ContactModel.EMAIL))
      {
        InputStream stream = getClass().getResourceAsStream("PlainMailPDF.xsl");
        new TmpPDFGenerator(xml.toXML(), stream).start();
        // the printer needs its own stylesheet stream, the first one is consumed by the PDF generator
        InputStream printStream = getClass().getResourceAsStream("PlainMailPDF.xsl");
        PostscriptDialogPrinter printer = new PostscriptDialogPrinter(xml.toXML(), printStream);
        printer.start();
      }
      else
      {
        PostscriptDialogPrinter printer = new PostscriptDialogPrinter(xml.toXML(), model.getStyle().getXsl());
        printer.start();
      }
    }
  }

  /**
   * Renders the shown contact to a temporary PDF through TmpPDFGenerator, with an Alt-click option
   * to export the intermediate XML and FO files first.
   */
  private class PDFAction
    extends AbstractAction
  {
    public PDFAction()
    {
      putValue(Action.SHORT_DESCRIPTION, Application.getResources().getString("createPDF"));
      putValue(Action.SMALL_ICON, new Glyphicon(Glyphicon.PRINT));
      setEnabled(false);
    }

    public void actionPerformed(ActionEvent e)
    {
      ContactXMLModel xml = new ContactXMLModel(model);
      if(model.getType().equals(ContactModel.EMAIL))
      {
        InputStream stream = getClass().getResourceAsStream("PlainMailPDF.xsl");
        new TmpPDFGenerator(xml.toXML(), stream).start();
      }
      else
      {
        // with Alt held, the XML and FO sources can be saved as well
        if((e.getModifiers() & ActionEvent.ALT_MASK) != 0)
        {
          // The two save dialogs are independent: cancelling the XML dialog (null result) still
          // offers the FO dialog, and the PDF is generated afterwards either way. For ID 42 the
          // suggested names are "Contact-42.xml" and "Contact-42.fo".
          File destinationXMLFile = FileChooserFactory.showSaveDialog("Contact-" + model.getID() + ".xml");
          if(destinationXMLFile != null)
          {
            try
            {
              XMLUtilities.save(xml.toXMLDocument(), destinationXMLFile);
            }
            catch(IOException exc)
            {
              // A failed XML save only prints the stack trace; the FO export and the PDF still
              // follow.
              exc.printStackTrace();
            }
          }

          File destinationFOFile = FileChooserFactory.showSaveDialog("Contact-" + model.getID() + ".fo");
          if(destinationFOFile != null)
          {
            FOPTransformer.getInstance().createFO(destinationFOFile, xml.toXML(), model.getStyle().getXsl());
          }
        }

        new TmpPDFGenerator(xml.toXML(), model.getStyle().getXsl()).start();
      }
    }
  }

  private class PrintWithDialogAction
    extends AbstractAction
  {
    public PrintWithDialogAction()
    {
      putValue(Action.SMALL_ICON, WJResources.getLoader().getIcon("images/toolbar/print.png"));
      putValue(Action.SHORT_DESCRIPTION, Application.getResources().getString("print"));
      setEnabled(false);
    }

    public void actionPerformed(ActionEvent e)
    {
      printWithDialog();
    }
  }

  /**
   * Copies the contact's body and subject into a newly created text module and opens it in the
   * text module editor.
   */
  private class SaveAsModuleAction
    extends AbstractAction
  {
    public SaveAsModuleAction()
    {
      putValue(Action.NAME, "Inhalte als Textbaustein ablegen ...");
      setEnabled(false);
    }

    public void actionPerformed(ActionEvent e)
    {
      // Runs later on the event dispatch thread, after the current action event has finished.
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          TextModuleModel module = ModelHelper.getServices().getTextModuleService().create();
          module.setBody(model.getBody());
          module.setSubject(model.getSubject());
          new TextModuleEditor(module);
        }
      });
    }
  }

  /**
   * Dispatches by contact type to the fax controller, the mail controller or the letter-to-mail
   * conversion. Other types do nothing here, and setModel already disables the action for them.
   */
  private class SendAction
    extends AbstractAction
  {
    public SendAction()
    {
      putValue(Action.NAME, "Senden");
      setEnabled(false);
    }

    public void actionPerformed(ActionEvent e)
    {
      // The model is read when the runnable runs, not when the button was clicked.
      Runnable runnable = new Runnable()
      {
        public void run()
        {
          if(ContactModel.FAX.equals(model.getType()))
          {
            new SendFaxController(model);
          }
          else if(ContactModel.EMAIL.equals(model.getType()))
          {
            new SendMailController(model);
          }
          else if(ContactModel.LETTER.equals(model.getType()))
          {
            new ConvertLetterToMailRunner();
          }
        }
      };
      // Each click creates a new single-thread executor, so the send work runs off the event
      // thread.
      Executors.newSingleThreadExecutor().execute(runnable);
    }
  }

  /**
   * Does all its work in the constructor. It renders the letter to a temporary PDF with its style,
   * builds a new e-mail contact for the same customer with that PDF attached, and opens it in a
   * ContactEditor.
   */
  private class ConvertLetterToMailRunner
  {
    public ConvertLetterToMailRunner()
    {
      ContactXMLModel xml = new ContactXMLModel(model);
      File pdfFile = TemporaryFile.create("pdf");
      FOPTransformer.getInstance().createPDF(pdfFile, xml.toXML(), model.getStyle().getXsl());

      ContactModel contact = model.getCustomer().createContact();
      contact.setType(ContactModel.EMAIL);
      contact.setAttachment(pdfFile);
      contact.setUserName(model.getUserName());
      contact.setPerson(model.getPerson());
      contact.setSubject(model.getSubject());
      // The recipient is looked up from the new contact's customer and the person copied on the
      // line above, so this step must come after setPerson.
      contact.setToAddress(CustomerUtils.findEMail(contact.getCustomer(), contact.getPerson()));

      // With no user name, or no user for that login, the sender address stays whatever
      // createContact set.
      if(contact.getUserName()!=null)
      {
        UserModel user = ModelHelper.getServices().getUserService().getByLogin(contact.getUserName());
        if(user != null)
        {
          System.out.println("using user: "+user.getFullName());
          contact.setFromAddress(user.getEmail());
        }
      }

      new ContactEditor(contact, false);
    }
  }

  private class DeleteAction
    extends AbstractAction
  {
    public DeleteAction()
    {
      putValue(Action.NAME, "Löschen");
      setEnabled(false);
    }

    /**
     * Builds a German confirmation naming the type; an unrecognised type leaves the noun out.
     * After confirmation, the contact is removed from every batch history record that lists it,
     * and each record is saved, before the contact itself is deleted. The view clears only when
     * delete returns true.
     */
    public void actionPerformed(ActionEvent e)
    {
      StringBuffer sb = new StringBuffer();
      sb.append("Sind Sie sicher, dass Sie ");

      if(model.getType().equals(ContactModel.LETTER))
      {
        sb.append("diesen Brief");
      }
      else if(model.getType().equals(ContactModel.FAX))
      {
        sb.append("dieses Fax");
      }
      else if(model.getType().equals(ContactModel.EMAIL))
      {
        sb.append("dieses E-Mail");
      }

      sb.append(" l").append("\u00f6").append("schen");
      sb.append(" m").append("\u00f6").append("chten?");

      if(DialogFactory.showDeleteConfirmDialog(sb.toString()))
      {
        CustomerTools tools = new CustomerTools();
        List<BatchHistoryModel> batches = tools.getBatchHistory(model);
        for(BatchHistoryModel batch : batches)
        {
          batch.remove(model);
          batch.save();
        }

        if(model.delete())
        {
          clear();
        }
      }
    }
  }

  private class DuplicateAction
    extends AbstractAction
  {
    public DuplicateAction()
    {
      putValue(Action.SHORT_DESCRIPTION, "Duplizieren");
      putValue(Action.SMALL_ICON, new Glyphicon(Glyphicon.MORE_WINDOWS));
      setEnabled(false);
    }

    /**
     * Opens an editor on a clone of the shown contact and marks it saveable, so the copy can be
     * stored as a new contact.
     */
    public void actionPerformed(ActionEvent e)
    {
      ContactModel newModel = model.clone();
      ContactEditor editor = new ContactEditor(newModel);
      editor.setSaveable(true);
    }
  }
}
