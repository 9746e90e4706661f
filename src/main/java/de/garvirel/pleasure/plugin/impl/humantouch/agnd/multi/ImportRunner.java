/*
 * Turns a parsed clipboard order into a customer record and opens it. Each run handles one
 * customer. A merge action reuses the customer chosen in the dialog. Any other action creates a
 * new customer from the parsed model. The run then attaches the order note when it is not blank,
 * shows the customer in the main window and adds it to a customer set that all runners share.
 */
package de.garvirel.pleasure.plugin.impl.humantouch.agnd.multi;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.assistent.clipboardimport.ImportActionModel;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.NoteModel;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.mainwindow.MainFrame;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;
import de.garvirel.pleasure.plugin.impl.CustomerCreator;

import org.apache.commons.lang.StringUtils;

class ImportRunner implements Runnable {

  private MailTextImportModel importModel;
  private ImportActionModel actionModel; 
  private CustomerModel customer;
  
  /**
   * This is static, so every runner adds to the same set. The constructor registers the set with
   * the manager only when it is missing, so it is not added again.
   */
  private static CustomerSet set = SetUtil.createCustomerSet("AGND Bestellung");
  
  public ImportRunner(ImportActionModel action, MailTextImportModel importModel) {
    this.importModel = importModel;
    this.actionModel = action;
    if(!SetUtil.getManager().getCustomerSets().contains(set)){
      SetUtil.getManager().add(set);
    }
  }
  
  @Override
  public void run() {
    MainFrame mainFrame = Application.getMainFrame();
    Long id;
    // assign the import to an existing customer
    if(actionModel.getType() == ImportActionModel.TYPE_MERGE){
      id = actionModel.getMiniCustomer().getID();
    } else {
      CustomerCreator creator = new CustomerCreator(importModel);     
      creator.setSource("www.webshop.example");
      id = creator.getCustomer().getID();
    }
    
    // Both branches are reloaded by ID so the steps below work on the same kind of model.
    customer = ModelHelper.getCustomer(id);
    final String note = importModel.getNote();
    if(StringUtils.isNotBlank(note)){
      NoteModel noteModel = customer.createNote();
      noteModel.setPerson(customer.getDefaultPerson());
      noteModel.setBody(note);
      noteModel.save();
    }
    
    mainFrame.setModel(customer);
    set.add(customer);
  }
  
}
