/*
 * Shows a fixed list of source categories as rows of a four-column Swing table and recounts them
 * from the inherited rawdata whenever the base class decides a refresh is due. Each row pairs a
 * title with a Filter over SubscriptionReportModel. setDate and setRawData only mark the model
 * dirty; the counting happens in refresh(), which askRefresh() in SubscriptionTableModel runs. A
 * refresh keeps only subscriptions active at the end of the chosen day, passes each one to every
 * row through applyReportModel, and then notifies listeners with fireTableDataChanged.
 */
package de.garvirel.pleasure.mainwindow.subscription.report.table;

import de.garvirel.collection.Filter;
import de.garvirel.pleasure.backend.model.misc.SubscriptionReportModel;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class SourceTableModel extends SubscriptionTableModel {
   
   /**
    * Rows in display order: the ten built-in categories from the constructor, then any rows
    * appended through add().
    */
   private List<SourceItemModel> data;
   /**
    * Defaults to the moment of construction, so a first refresh without setDate counts
    * subscriptions active at the end of today.
    */
   private java.util.Date date = Calendar.getInstance().getTime();

   public SourceTableModel() {
      data = new LinkedList<SourceItemModel>();
      // Row 0 accepts every record, so it sees everything that passes the date window in
      // refresh().
      data.add(new SourceItemModel("Total", 
            new Filter<SubscriptionReportModel>() {
               @Override
               public boolean isValid(SubscriptionReportModel reportModel) {
                  return true;
               }
      }));
      // The four person rows look only at last name, position and division; a record whose person
      // is non-null but has all three blank matches none of them.
      data.add(new SourceItemModel("an Person mit Position und/oder Abteilung)", 
            new Filter<SubscriptionReportModel>() {
               @Override
               public boolean isValid(SubscriptionReportModel reportModel) {
                  return reportModel.getPerson()!=null && 
                     StringUtils.isNotBlank(reportModel.getPerson().getLastName()) &&
                     (StringUtils.isNotBlank(reportModel.getPerson().getPosition()) ||
                     StringUtils.isNotBlank(reportModel.getPerson().getDivision()));
               }
      }));
      data.add(new SourceItemModel("an Person (ohne Position/Abteilung)", 
            new Filter<SubscriptionReportModel>() {
               @Override
               public boolean isValid(SubscriptionReportModel reportModel) {
                  return reportModel.getPerson()!=null && 
                     StringUtils.isNotBlank(reportModel.getPerson().getLastName()) &&
                     StringUtils.isBlank(reportModel.getPerson().getPosition()) &&
                     StringUtils.isBlank(reportModel.getPerson().getDivision());
               }
      }));
      data.add(new SourceItemModel("an Position/Abteilung (ohne Person)", 
            new Filter<SubscriptionReportModel>() {
               @Override
               public boolean isValid(SubscriptionReportModel reportModel) {
                  return reportModel.getPerson()!=null && 
                     StringUtils.isBlank(reportModel.getPerson().getLastName()) &&
                     (StringUtils.isNotBlank(reportModel.getPerson().getPosition()) ||
                     StringUtils.isNotBlank(reportModel.getPerson().getDivision()));
               }
      }));
      // Overlaps the row above: a person with a blank last name and a non-blank division matches
      // both rows.
      data.add(new SourceItemModel("nur Abteilung (ohne Person)", 
            new Filter<SubscriptionReportModel>() {
               @Override
               public boolean isValid(SubscriptionReportModel reportModel) {
                  return reportModel.getPerson()!=null && 
                     StringUtils.isNotBlank(reportModel.getPerson().getDivision()) &&
                     StringUtils.isBlank(reportModel.getPerson().getLastName());
               }
      }));
      // A null person falls only into this row among the person-based ones, since those four all
      // need getPerson() to be non-null.
      data.add(new SourceItemModel("ohne Personalisierung", 
            new Filter<SubscriptionReportModel>() {
               @Override
               public boolean isValid(SubscriptionReportModel reportModel) {
                  return reportModel.getPerson()==null;
               }
      }));
      // Quantity exactly 1 goes here and anything above 1 goes to Multicopy, so a quantity of 0 or
      // less is in neither row.
      data.add(new SourceItemModel("Einzelhefte", 
            new Filter<SubscriptionReportModel>() {
               @Override
               public boolean isValid(SubscriptionReportModel reportModel) {
                  return reportModel.getQuantity()==1;
               }
      }));
      data.add(new SourceItemModel("Multicopy", 
            new Filter<SubscriptionReportModel>() {
               @Override
               public boolean isValid(SubscriptionReportModel reportModel) {
                  return reportModel.getQuantity()>1;
               }
      }));
      // kostenlos and bezahlt are complements, so every record in the window matches exactly one
      // of the two.
      data.add(new SourceItemModel("kostenlos", 
            new Filter<SubscriptionReportModel>() {
               @Override
               public boolean isValid(SubscriptionReportModel reportModel) {
                  return reportModel.isFree();
               }
      }));
      data.add(new SourceItemModel("bezahlt", 
            new Filter<SubscriptionReportModel>() {
               @Override
               public boolean isValid(SubscriptionReportModel reportModel) {
                  return !reportModel.isFree();
               }
      }));
}
   
   /**
    * Appends after the built-in rows and fires no table event; the row is zeroed and filled on the
    * next refresh, whose fireTableDataChanged makes it visible.
    */
   public void add(SourceItemModel item) {
      data.add(item);
   }

   public String getColumnName(int columnIndex) {
      switch (columnIndex) {
         case 0 : 
            return "Titel";
         case 1 : 
            return "Anzahl qualifiziert";
         case 2 : 
            return "Anzahl unqualifiziert";
         case 3 : 
            return "Anzahl gesamt";
         default : 
            return "";
      }
   }
   
   public Class<?> getColumnClass(int columnIndex) {
      switch (columnIndex) {
         case 0 : 
            return String.class;
         case 1 : 
            return Integer.class;
         case 2 : 
            return Integer.class;
         case 3 : 
            return Integer.class;
         default : 
            return Object.class;
      }
   }
   
   public int getRowCount() {
      return data.size();
   }
   
   public int getColumnCount() {
      return 4;
   }
   
   public Object getValueAt(int rowIndex, int columnIndex) {
      SourceItemModel model = data.get(rowIndex);
      switch (columnIndex) {
         case 0 : 
            return model.getTitle();
         case 1 : 
            return model.getQuantityQualified();
         case 2 : 
            return model.getQuantityUnQualified();
         case 3 : 
            return model.getQuantityTotal();

         default : 
            return Object.class;
      }
   }
   
   /**
    * Only stores the date and sets the dirty flag; the table shows nothing new until askRefresh()
    * runs refresh().
    */
   public void setDate(java.util.Date date) {
      this.date = date;
      setNeedRefresh(true);
   }
   
   @Override
   protected void refresh() {
      // Each row's counts are reset before the pass, so a second refresh does not add onto the
      // results of the first.
      for (SourceItemModel itemModel : data) {
         itemModel.resetQuantity();
      }
      // With a null date no counting happens, yet the reset rows are still published by the
      // fireTableDataChanged below.
      if (date!=null) {
         Calendar cal = new GregorianCalendar();
         cal.setTime(date);
         // Moves the reference time to 23:59:59 of the same day and writes it back into the field,
         // keeping the milliseconds; a date at 14:30 becomes 23:59:59 of that day, and later
         // refreshes reuse that value.
         cal.set(Calendar.HOUR_OF_DAY, 23);
         cal.set(Calendar.MINUTE, 59);
         cal.set(Calendar.SECOND, 59);
         date = cal.getTime();
         
         // Expects rawdata to have been set by setRawData before this point, since the loop reads
         // it directly.
         for (SubscriptionReportModel reportModel : rawdata) {
            for (SourceItemModel itemModel : data) {
               // Both bounds are strict: a subscription starting the next morning is left out, as
               // is one finishing at 10:00 that day, while one finishing the following day is
               // counted. A null finish date counts as open-ended.
               if (reportModel!=null && reportModel.isActive() && reportModel.getStartDate()!=null &&
                     date.after(reportModel.getStartDate()) &&
                     (reportModel.getFinishedDate()==null || date.before(reportModel.getFinishedDate()))) {
                  itemModel.applyReportModel(reportModel);
               }
            }
         }
      }
      fireTableDataChanged();
   }
}
