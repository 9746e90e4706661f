/*
 * Deletes a procedure after two checks. A procedure that has a serial number and still has
 * bookings in its customer's account is refused with a caution dialog. Otherwise the user must
 * confirm. After that, the main frame shows a wait cursor and a background thread first takes the
 * procedure out of every batch history that holds it, then deletes it. If the delete fails, the
 * procedure is put back into those batches.
 */
package de.garvirel.pleasure.mainwindow.order.procedure;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.audit.Audit;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.global.BatchHistoryModel;
import de.garvirel.pleasure.backend.persistence.CustomerTools;
import de.garvirel.pleasure.gui.dialog.DialogFactory;

import java.awt.Cursor;
import java.util.List;

public class ProcedureDeleteHelper {

 
  public ProcedureDeleteHelper(ProcedureModel procedureModel){
  
    
    // A procedure without a serial number skips the booking check.
    if (procedureModel.getSerialNumber()!=null && procedureModel.getCustomer().getAccountContext().isBooked(procedureModel.getSerialNumber())){
      String message = "Zu diesem Vorgang existieren noch Buchungen im Kundenkonto.";
      String info = "Bitte löschen Sie erst die entsprechenden Buchungen im dem Reiter \"Konto\"";
      DialogFactory.showCautionDialog(message, info);
      return;
    } 
    
    
    
    if (confirmDelete()){
      // The wait cursor set here is reset by DeleteThread after a successful delete.
      Application.getMainFrame().getFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
      Thread t = new DeleteThread(procedureModel);
      t.start();
    }
    
  }

  private boolean confirmDelete(){  
 
    String s = "Sind Sie sicher, dass Sie diesen Vorgang löschen möchten?";
    s += "<br><br><font color=\"red\"><b>Dies kann nicht rückgängig gemacht werden!</b></font>"; 
    
    return DialogFactory.showDeleteConfirmDialog(s);
  
  }
  
  private class DeleteThread extends Thread{
    
    private ProcedureModel model;
    
    public DeleteThread(ProcedureModel m){
      this.model = m; 
    }
    
    public void run(){
       
      CustomerTools tools = new CustomerTools();
      // The batches are collected before removal, so the same list can be used to restore them if
      // the delete fails.
      List<BatchHistoryModel> batches  = tools.getBatchHistory(model);
      for (BatchHistoryModel batch : batches) {
        batch.remove(model);
        batch.save();
      }
      
      // On success: reset the cursor, notify the customer's listeners, record the deletion in the
      // audit and clear the procedure from the main frame.
      if (model.delete()){
        Application.getMainFrame().getFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        model.getCustomer().fireModelChanged();
        Audit.deleted(model);
        model = null;
        Application.getMainFrame().clearProcedure();
      } else {
        // The procedure still exists, so it goes back into the batches it was taken out of.
        for (BatchHistoryModel batch : batches) {
          batch.getProcedures().add(model);
          batch.save();
        }
      }
    }
  
  
  }


}
