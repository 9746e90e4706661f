/*
 * Turns one event registration into an invoice procedure for its customer, with a single course
 * position and an optional discount addon. generate fills the procedure from the event's ressort,
 * the customer and the chosen payment terms, prices the position through the product service's
 * price selection strategy, and registers every new model with a Transaction. One builder keeps
 * that single Transaction across all its generate calls, so the caller reads it through
 * getTransaction after generating the invoices it needs.
 */
package de.garvirel.pleasure.plugin.impl.staubli.event;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.logic.AddressLookup;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PositionAddonModel;
import de.garvirel.pleasure.backend.model.customer.PositionModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.event.EventModel;
import de.garvirel.pleasure.backend.model.event.EventRegistrationModel;
import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.backend.model.misc.PaymentType;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.backend.persistence.Transaction;
import de.garvirel.pleasure.backend.service.priceselection.PriceSelectionStrategy;
import de.garvirel.pleasure.exception.MissingPriceException;
import de.garvirel.pleasure.exception.OrdersBlockedException;
import de.garvirel.util.NullSaveStringBuffer;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

class InvoiceBuilder {
   
   private Log log = LogFactory.getLog(getClass()); 
   /**
    * Fetched once when the builder is created and then used for every registration passed to
    * generate.
    */
   private PriceSelectionStrategy strategy = 
      ModelHelper.getServices().getProductService().getPriceSelectionStrategy();
   private SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
   /**
    * Shared by every generate call on this builder; procedures, positions and discounts are added
    * in that order for each registration.
    */
   private Transaction transaction = new Transaction();
   
   /**
    * Fails with MissingPriceException when the strategy finds no price. The procedure has already
    * been added to the transaction by then, but no position has.
    */
   protected ProcedureModel generate(
         EventRegistrationModel registration, 
         int paymentDays,
         Date invoiceDate
   ) throws MissingPriceException, OrdersBlockedException {
      
      CustomerModel customer = registration.getCustomer();
      EventModel event = registration.getEvent();
      
      ProcedureModel procedure = customer.createProcedure(ProcedureState.INVOICE);
      
      AddressLookup address = new AddressLookup(customer, customer.getDefaultPerson());
      
      procedure.setRessort(event.getRessort());
      procedure.setOrderNumber(event.getRessort().getNextOrderNumber());
      procedure.setUserName(Application.getUser().getLoginName());
      procedure.setSerialNumber(event.getRessort().getNextSerialNumberFor(procedure.getState()));
      procedure.setDate(invoiceDate);
      procedure.setPaymentDays(paymentDays);
      procedure.setCurrency(customer.getCurrency());
      procedure.setPaymentType(PaymentType.INVOICE);
      procedure.setLocked(false);
      procedure.setStyle(event.getRessort().getStyleForState(procedure.getState(), customer.getLocale()));
      procedure.setPerson(customer.getDefaultPerson());
      procedure.setAddress(address.getAddress(ProcedureState.INVOICE));
      procedure.setLocked(true);
      transaction.add(procedure);
      
      // add selected course as position
      Collection<PriceModel> prices = strategy.getMatchingPrices(
            event.getProduct(), customer, procedure.getCurrency()
      );
      if (prices.size() > 0) {
         
         // Only the first price in the strategy's result is used; any further matches are ignored.
         PriceModel price = prices.iterator().next();
         
         // Priority is registration override, then event override, then the matching price.
         // Example: a matching price of 200 with an event override of 150 and no registration
         // override gives 150.
         Double amount = price.getPrice();
         
         // a price override of the registration, else of the event,
         // replaces the matching price
         if (registration.getPriceOverride() != null) {
            
            amount = registration.getPriceOverride();
         }
         else if (event.getPriceOverride() != null) {
            
            amount = event.getPriceOverride();
         }
         
         // Both price and home price are set to the chosen amount after the price model has been
         // attached, and the quantity is always one.
         PositionModel position = procedure.createPosition();
         position.setData(price);
         position.setPrice(amount);
         position.setHomePrice(amount);
         position.setQuantity(1.0d);
         procedure.getItems().add(position);
         
         // trim drops the trailing space when the group name adds no text.
         NullSaveStringBuffer nameBuffer = new NullSaveStringBuffer();
         nameBuffer.append("Schwimmunterricht ");
         nameBuffer.append(event.getGroupName2());
         position.setName(nameBuffer.toString().trim());
         
         NullSaveStringBuffer descriptionBuffer = new NullSaveStringBuffer();
         descriptionBuffer.append("Teilnehmer: ").append(registration.getPerson().getLabelName()).append("\n");
         descriptionBuffer.append("Ort: ").append(event.getLocation()).append("\n");
         descriptionBuffer.append("Tag/Zeit: ").append(event.getDayInfo()).append(", ").append(event.getTimeInfo()).append("\n");
         descriptionBuffer.append("Datum: ").append(event.getDateInfo());
         if (event.getSessionCount() != null) {
            descriptionBuffer.append("\n");
            descriptionBuffer.append("Anzahl Lektionen: ").append(event.getSessionCount());
         }
         position.setDescription(descriptionBuffer.toString().trim());
         // The statistics group combines the year of the event's start date with its first group
         // name, for example "<year>-<group 1>"; the subgroup is the location.
         position.setStatsGroup(
               yearFormat.format(event.getStartDate()) + "-" + 
               event.getGroupName1()
         );
         position.setStatsSubGroup(event.getLocation());
         transaction.add(position);
         
         // A positive rate wins over a fixed amount. Example: a rate of 0 with an amount of 10
         // gives a fixed discount of 10. An amount is used whenever it is non-null, even if it is
         // zero. Both branches fall back to the name "Rabatt".
         if (registration.getDiscountRate() != null && registration.getDiscountRate() > 0) {
            log.debug("creating discount by rate " + registration.getDiscountRate());
            PositionAddonModel discount = position.createAddon();
            discount.setIsDiscount(true);
            discount.setIsFixedPrice(false);
            discount.setValue(registration.getDiscountRate());
            if (registration.getDiscountName() == null) {
               discount.setName("Rabatt");
            }
            else {
               discount.setName(registration.getDiscountName());
            }
            position.getAddons().add(discount);
            transaction.add(discount);
         }
         else if (registration.getDiscountAmount() != null) {
            log.debug("creating discount by amount " + registration.getDiscountAmount());
            PositionAddonModel discount = position.createAddon();
            discount.setIsDiscount(true);
            discount.setIsFixedPrice(true);
            discount.setValue(registration.getDiscountAmount());
            if (registration.getDiscountName() == null) {
               discount.setName("Rabatt");
            }
            else {
               discount.setName(registration.getDiscountName());
            }
            position.getAddons().add(discount);
            transaction.add(discount);
         }

      }
      else {
         
         // Raised after the procedure was added to the transaction, so callers handling this
         // exception must deal with that entry.
         throw new MissingPriceException(event.getProduct());
      }
      return procedure;
   }
   
   /**
    * Gives access to every model collected by earlier generate calls on this builder.
    */
   Transaction getTransaction() {
      return transaction;
   }
}
