/*
 * Downloads every pending web order and imports each one as a new customer, showing a progress
 * monitor. For each available transfer it fetches the XML and parses it with MailTextImportModel.
 * It then creates the customer, adds it to a customer set and stores the count note as a
 * subject-titled note. Outside developer mode and away from localhost, it also marks the transfer
 * processed. Listeners are told when the run starts, and told it has finished only after the
 * customer cache is updated.
 */
package de.garvirel.pleasure.plugin.impl.humantouch.agnd.multi;

import de.garvirel.event.ProcessHelper;
import de.garvirel.event.ProcessListener;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.NoteModel;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;
import de.garvirel.pleasure.plugin.impl.CustomerCreator;
import de.garvirel.pleasure.plugin.webshop.TransferPreviewModel;
import de.garvirel.ui.swing.WJProgressMonitor;
import de.garvirel.util.WJResources;
import de.garvirel.util.XMLUtilities;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Document;

class WebImportRunner implements Runnable {
  
  private WebDataService service;
  private WJProgressMonitor monitor; 
  /**
   * A listener added after run has begun misses the start event.
   */
  private ProcessHelper processHelper = new ProcessHelper();
  
  public WebImportRunner(WebShopDashBoardModel model){
    service = model.getService();
    monitor = new WJProgressMonitor("AGND Bestellung bearbeiten", WJResources.getLoader().getIcon("images/toolbar/phone_32.png"));
  }
  
  public void addListener(ProcessListener l){
    processHelper.addListener(l);
  }
  
  @Override
  public void run() {
    processHelper.fireStarted(this);
    
    final List<TransferPreviewModel> transfers = service.getAvailableTransfers();
    monitor.setMaxValue(transfers.size());
    monitor.show();
    
    int counter = 1;
    // A set is created and added on every run. This differs from ImportRunner, whose static set is
    // added only once.
    final CustomerSet set = SetUtil.createCustomerSet("AGND Bestellungen");
    SetUtil.getManager().add(set);
    for(final TransferPreviewModel preview : transfers){
      monitor.setStatus(counter);
      monitor.setStatus(preview.getTitle());
      Document xdoc = service.downloadData(preview);
      // A transfer whose download returns null gets no customer and is not marked processed. The
      // counter is not advanced either, so later transfers show a lower number than their position
      // in the list.
      if(xdoc == null){
        continue;
      }
      
      System.out.println(XMLUtilities.asPrettyXML(xdoc));
      MailTextImportModel importModel = new MailTextImportModel(xdoc);    
      CustomerCreator creator = new CustomerCreator(importModel);     
      creator.setSource("www.webshop.example");
      CustomerModel customer = creator.getCustomer();
      set.add(customer);
      final String note = importModel.getNote();
      if(StringUtils.isNotBlank(note)){
        NoteModel noteModel = customer.createNote();
        noteModel.setPerson(customer.getDefaultPerson());
        noteModel.setSubject("AGND Bestellung");
        noteModel.setBody(note);
        noteModel.save();
      }
      
      // Against a localhost database or in developer mode nothing is marked processed, so the same
      // transfers are offered again on the next run.
      if(!Application.DEVELOPER_MODE && !"localhost".equals(PersistUtil.getInstance().getHostName())){
        service.markProcessed(preview.getID()); 
      }
      
      monitor.setStatus(importModel.getLastname());
      counter++;
    }
    
    // The cache is updated once after the loop rather than per customer, and before listeners hear
    // that the run has finished.
    ModelHelper.getCustomerCache().update();
    
    monitor.close();
    processHelper.fireFinished(this);
  }
}
