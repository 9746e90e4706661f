/*
 * Lets the user pick a PDF, extracts its text with PDFBox and, for each text line containing
 * "Rechnung:", reads a customer ID and an invoice number from fixed character columns. For each
 * customer found, process looks for the one subscription whose subscribeable has ID 10. In that
 * subscription's history it takes the procedure serial number of an entry created on a fixed day
 * as the wrong invoice number. The matching procedure then has its receipt deleted, gets the
 * number from the PDF as its serial number, is saved and is booked again. Progress and results go
 * only to standard output.
 */
package de.garvirel.pleasure.plugin.impl.ohrenkuss.pdfreverser;

import de.garvirel.pleasure.accounting.AccountStatement;
import de.garvirel.pleasure.accounting.Accountant;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.customer.SubscriptionHistoryModel;
import de.garvirel.pleasure.backend.model.customer.SubscriptionModel;
import de.garvirel.pleasure.backend.model.global.AccEntryModel;
import de.garvirel.pleasure.gui.dialog.FileChooserFactory;
import de.garvirel.util.DateUtilities;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.util.PDFTextStripper;

public class InvoiceReverser implements Runnable {

    /**
     * Nothing happens when the dialog returns null. If loading or extraction fails, the stack
     * trace is printed and whatever text was written so far is still scanned, so an unreadable
     * file usually matches no lines and run just prints "DONE".
     */
    public void run(){
        File file = FileChooserFactory.showFileOpenDialog();
        if(file != null) {
            StringWriter output = new StringWriter();
            PDDocument pdDoc = null;
            try {
                pdDoc = PDDocument.load(file);
                PDFTextStripper stripper = new PDFTextStripper();
                stripper.writeText(pdDoc, output);
            } catch(IOException e) {
                e.printStackTrace();
            }
            // Lines are split on "\n" only, and empty lines are skipped by the tokenizer.
            StringTokenizer tokenizer = new StringTokenizer(output.toString(),"\n");
            while(tokenizer.hasMoreTokens()){
                String line = tokenizer.nextToken();
                if(StringUtils.contains(line,"Rechnung:")) {
                    processLine(line);
                }
            }
            System.out.println("DONE");
        }
    }

    private void processLine(String line) {
        // customer ID and invoice number are read from fixed columns of the extracted line
        String customerIDString = StringUtils.substring(line, 29, 34);
        // StringUtils.substring clamps out-of-range indexes, so a short line yields a shorter or
        // empty string instead of throwing. The ID covers the five characters at indexes 29 to 33,
        // and the invoice number covers indexes 10 to 20.
        String invoiceNo = StringUtils.substring(line, 10, 21);
        // A blank or non-numeric ID makes new Long throw NumberFormatException, which nothing here
        // catches, so the whole run stops at that line.
        Long customerID =  new Long(customerIDString);
        CustomerModel customer = ModelHelper.getCustomer(customerID);
        // Customers unknown to ModelHelper are skipped silently.
        if(customer == null) return;
        process(customer,invoiceNo);
    }

    private void process(CustomerModel customer, String invoiceNo) {
        System.out.println(customer.getName());
        // The date is matched by day only, not by time.
        GregorianCalendar cal = new GregorianCalendar(2015,Calendar.MARCH,18);
        // The calendar is built at midnight local time, but only its day matters for the
        // isOnSameDay comparison below.
        Date date = cal.getTime();
        SubscriptionModel abo = null;
        Collection<SubscriptionModel> subscriptions = customer.getSubscriptions();
        Collection<SubscriptionModel> singleSubscriptions = new HashSet<SubscriptionModel>();
        for(SubscriptionModel subscription : subscriptions){
            if(subscription.getSubscribeable().getID().longValue() == 10){ //Abos ID
                singleSubscriptions.add(subscription);
            }
        }
        // A subscription is chosen only when exactly one matches; with zero or several matches abo
        // stays null and the customer is reported as missing.
        if(singleSubscriptions.size() == 1){
            abo = singleSubscriptions.iterator().next();
        }
        if(abo == null) {
            System.out.println("Missing subscription: "+customer.getName());
            return;
        }
        String wrongInvoice = null;
        Set<SubscriptionHistoryModel> historyModels = abo.getHistory();
        for(SubscriptionHistoryModel historyModel: historyModels){
            // If several history entries match, each is printed, and wrongInvoice keeps the one
            // seen last in the set's iteration order.
            if(historyModel.getProcedureSerialNumber() != null && DateUtilities.isOnSameDay(historyModel.getCreated(),date)){
                wrongInvoice = historyModel.getProcedureSerialNumber();
                System.out.println(wrongInvoice+" => "+invoiceNo);
                AccountStatement stmt = new AccountStatement(customer.getDebiNo());
                Collection<AccEntryModel> entries = stmt.getEntries();
                // Prints the debtor's account entries that carry the wrong invoice number, so the
                // console log shows which bookings belong to it.
                for(AccEntryModel entry : entries){
                    if(entry.getInvoiceNumber() != null && entry.getInvoiceNumber().equals(wrongInvoice)){
                        System.out.println("AccEntry: "+entry.getInvoiceNumber());
                        entry.getReceipt();
                    }
                }
            }
        }        
        // The receipt is deleted while the procedure still has the old serial number. The
        // procedure is saved under the new number before book is called, so the new booking is
        // made for the renumbered procedure.
        if(wrongInvoice != null) {
            ProcedureModel procedure = customer.getProcedure(wrongInvoice);
            if(procedure != null){
                Accountant accountant = new Accountant();
                accountant.deleteInvoiceReceipt(procedure);
                procedure.setSerialNumber(invoiceNo);
                procedure.save();
                accountant.book(procedure).store();
            }
        }
        System.out.println();
    }
    
}
