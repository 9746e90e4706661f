/*
 * Adds communication entries, such as phone numbers and e-mail addresses, to customers that were
 * imported earlier. Each row gives a customer's AdrID import reference, a kind (Art), the number
 * or address (Nummer) and an optional note. Rows without a kind or a number are skipped. Each
 * entry is mapped to the application's type name, linked to the customer's last person and added
 * to one transaction, which is stored only in finishProcessing.
 */
package de.garvirel.pleasure.plugin.impl.pommerland;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.persistence.Transaction;
import de.garvirel.pleasure.backend.query.CustomerQueryList;
import de.garvirel.pleasure.backend.query.customer.ImportRefQuery;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.plugin.impl.AbstractXMLImporter;

import java.util.Iterator;

import org.dom4j.Element;

public class CommunicationImporter extends AbstractXMLImporter
{
   private Transaction transaction = new Transaction();
   
   public String getTitle()
   {
      return "pommerland: Kommunikation";
   }
   
   protected void finishProcessing()
   {
      transaction.store();
   }

   protected void processRow(Element row)
   {
      String importRef = getTrimmedValue(row, "AdrID"); 
      String type = getTrimmedValue(row, "Art"); 
      String content = getTrimmedValue(row, "Nummer");
      String note = getTrimmedValue(row, "Notiz");
      if (type != null && content != null)
      {
         CustomerModel customer = getCustomerByImportRef(importRef);
         if (customer != null)
         {
            // die letzte Person des Kunden wird zugeordnet
            PersonModel person = null;
            // Walks the whole collection and keeps the last person it yields; the value stays null
            // when the customer has no persons.
            if (customer.getPersons() != null)
            {
               for (Iterator j = customer.getPersons().iterator(); j.hasNext(); )
               {
                  person = (PersonModel)j.next();
               }
            }
            CommunicationModel comm = customer.createCommunication();
            comm.setType(getType(type));
            comm.setContent(content);
            comm.setDescription(note);
            // Every imported entry is marked as the default.
            comm.setIsDefault(true);
            comm.setPerson(person);
            transaction.add(comm);
         }
      }
   }

   /**
    * Finds a customer by import reference: null with a printed message when no customer matches,
    * otherwise the first match.
    */
   protected CustomerModel getCustomerByImportRef(String importRef)
   {
      ImportRefQuery q = new ImportRefQuery();
      q.setText(importRef);
      CustomerQueryList query = new CustomerQueryList();
      query.add(q);
      CustomerSet set = query.perform();
      if (set == null || set.size() == 0)
      {
         System.out.println("kein Kunde gefunden zu ImportRef: " + importRef);
      }
      else
      {
         return ModelHelper.getCustomer(set.iterator().next());
      }
      return null;
   }
   
   protected String getTrimmedValue(Element row, String s)
   {
      Element e = row.element(s);
      if (e != null)
         return e.getTextTrim();
      else
         return null;
   }



   /**
    * Maps source kinds to type names: eMail becomes e-mail and Handy becomes Mobil, while Telefon,
    * Fax, ISDN and Internet pass through unchanged. Any other value starting with Fax, such as
    * "Fax privat", gives Fax, and everything else gives Telefon. s must be non-null, which
    * processRow ensures.
    */
   private String getType(String s)
   {
      if ("eMail".equals(s)) return "e-mail";
      if ("Telefon".equals(s)) return "Telefon";
      if ("Fax".equals(s)) return "Fax";
      if ("Handy".equals(s)) return "Mobil";
      if ("ISDN".equals(s)) return "ISDN";
      if ("Internet".equals(s)) return "Internet";
      if (s.startsWith("Fax")) return "Fax";
      else return "Telefon";
   }
}
