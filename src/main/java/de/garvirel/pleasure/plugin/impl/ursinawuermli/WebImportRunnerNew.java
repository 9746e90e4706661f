/*
 * Imports one webshop transfer into the customer data: run() merges into the customer picked in
 * the action model or creates one, and files the info message as a note. processCart() then builds
 * an invoice whose currency and payment type depend on whether the invoice address is in
 * Switzerland. When the import has a delivery address, the invoice is copied deeply into a
 * delivery procedure labelled with it and the felicitation is stored as a note. processCart()
 * relies on the customer and person fields that run() sets first.
 */
package de.garvirel.pleasure.plugin.impl.ursinawuermli;

import de.garvirel.event.ProcessHelper;
import de.garvirel.event.ProcessListener;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.assistent.clipboardimport.ImportActionModel;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.logic.AddressLookup;
import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.NoteModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.customer.PositionModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.backend.model.global.RessortModel;
import de.garvirel.pleasure.backend.model.misc.Country;
import de.garvirel.pleasure.backend.model.misc.PaymentType;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.backend.service.CurrencyService;
import de.garvirel.pleasure.backend.service.ProductService;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.mainwindow.MainFrame;
import de.garvirel.pleasure.plugin.impl.CustomerCreator;
import de.garvirel.pleasure.plugin.impl.CustomerUpdater;
import de.garvirel.pleasure.plugin.webshop.CartItemModel;

import java.util.Collection;
import java.util.Currency;
import java.util.Locale;

import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WebImportRunnerNew implements Runnable {

	private final Log log = LogFactory.getLog(getClass());

	ProductService productService = ModelHelper.getServices().getProductService();
	private WebImportModel importModel;

	private ImportActionModel actionModel;

	private CustomerModel customer;
	private PersonModel person;
	
	private ProcessHelper processHelper = new ProcessHelper();
	
	public WebImportRunnerNew(ImportActionModel action, WebImportModel importModel) {
		this.importModel = importModel;
		this.actionModel = action;
	}
	

	public void addListener(ProcessListener l){
		processHelper.addListener(l);
	}


	public void run() {
		processHelper.fireStarted(this);
		
		log.info("ImportAction.TYPE " + actionModel.getType());
		
		MainFrame mainFrame = Application.getMainFrame();
		// update an existing customer, otherwise create a new one
		if(actionModel.getType() == ImportActionModel.TYPE_MERGE){
			Long customerID = actionModel.getMiniCustomer().getID();
			customer = ModelHelper.getCustomer(customerID);
			CustomerUpdater updater = new CustomerUpdater(customer, importModel);
			person = updater.getPerson();
		} else {
			CustomerCreator creator = new CustomerCreator(importModel);
			customer = creator.getCustomer();
			person = creator.getPerson();
		}
		
		if(importModel.getInfoMessage() != null){
			NoteModel note = customer.createNote();
			note.setPerson( person );
			note.setBody( importModel.getInfoMessage() ); 
			note.save();
		}

		log.info("working with customer " + customer.getName() + " ( " + customer.getID() + " )");
		ProcedureModel invoice = null;
		ProcedureModel delivery = null;
		try {
			invoice = processCart();
			// A delivery is made only when an invoice exists, which needs a non-empty cart, and
			// the import has a delivery address; the copied procedure's label is replaced by that
			// address text as given.
			if(invoice != null && importModel.getDeliveryAddress() != null){
				delivery = invoice.replicateDeep(ProcedureState.DELIVER);
				delivery.setAddressLabel( importModel.getDeliveryAddress() );
				delivery.save();
			}
			// Marking waits for both the invoice and the delivery, so a failure in either leaves
			// the transfer unmarked; an empty cart is still marked.
			new WebDataService().markProcessed(importModel.getTransferID());
		} catch(Exception exc){
			log.fatal( "error creating invoice", exc );
			DialogFactory.showExceptionDialog( exc );
		} 


		// The felicitation is only handled when a delivery was created; an import without a
		// delivery address does not store it.
		if(delivery != null){
			
			if(importModel.getFelicitation() != null){
				NoteModel note = customer.createNote();
				if(invoice == null){
					note.setSubject("Grußbotschaft");
				} else {
					note.setSubject("Grußbotschaft zu " + delivery.getSerialNumber());
				}
				note.setPerson( person );
				note.setBody( importModel.getFelicitation() ); 
				note.save();
				
				// The dialog is built through invokeLater, so it is created on the Swing event
				// thread after run() has moved on.
				SwingUtilities.invokeLater(new Runnable(){
					public void run() {
						TextAreaDialog dlg = new TextAreaDialog("Grußbotschaft");
						dlg.setText(importModel.getFelicitation());
					}
				});
			}
			
			// A delivery, when there is one, is opened in place of the invoice.
			mainFrame.show( customer.getProcedure(delivery.getSerialNumber()) );
		} 
		
		else if(invoice != null){
			mainFrame.show( customer.getProcedure(invoice.getSerialNumber()) );
		}

		processHelper.fireFinished(this);
		
		CustomerModel c = ModelHelper.getCustomer(customer.getID());
		mainFrame.setModel(c);

		if(StringUtils.isNotEmpty(importModel.getInfoMessage())){
			DialogFactory.showInfoDialog("Anmerkungen", importModel.getInfoMessage());
		}
	}


	/**
	 * Returns null for an empty cart; otherwise resolves the invoice address, may switch the
	 * customer to EUR, saves the invoice header and adds positions, throwing
	 * MissingProductException at the first item with no matching product.
	 */
	private ProcedureModel processCart() throws Exception {
		ProcedureModel procedure = null;
		if( importModel.getCartItems().size()>0 ){
			RessortModel ressort = ModelHelper.getServices().getRessortService().getDefaultRessort();
			Locale locale = ModelHelper.getPreferences().getDefaultLocale();
			

			AddressLookup addressLookup = new AddressLookup(customer, person);
			// A missing invoice address throws before the currency or any procedure is changed.
			AddressModel address = addressLookup.getInvoiceAddress();
			if(address == null){
				throw new IllegalStateException("invalid or missing address");
			}
			
			
			// customers outside Switzerland are billed in EUR
			Country ch = ModelHelper.getServices().getCountryService().getByISOCode("CH");
			// Any address outside CH sets the customer's currency to EUR and saves it before the
			// procedure is created; a CH address leaves the current currency as it is.
			if(!ch.equals( address.getCountry() )){
				customer.setCurrency( Currency.getInstance("EUR") );
				customer.save();
			}
			

			String label = ModelHelper.getServices().getAddressLabelService().createLabel(address, person);
			procedure = customer.createProcedure(ProcedureState.INVOICE);
			procedure.setRessort(ressort);
			procedure.setStyle( ressort.getStyleForState(ProcedureState.INVOICE, locale) );
			procedure.setOrderNumber(ressort.getOrderSequence().getNext());
			procedure.setSerialNumber(ressort.getInvoiceSequence().getNext());
			procedure.setAddressLabel(label);
			procedure.setUserName(Application.getUser().getLoginName());
			// The same country test picks the payment type: invoice for CH, prepayment elsewhere.
			if(ch.equals( address.getCountry() )){
				procedure.setPaymentType(PaymentType.INVOICE);
			} else {
				procedure.setPaymentType(PaymentType.PREPAYED);
			}
			procedure.setPerson(person);
			
			procedure.save();
			
			
			for (CartItemModel cartItem : importModel.getCartItems()) {
				ProductModel product = productService.getProductForStockNo(cartItem.getStockNo());
				
				if(product == null){
					throw new MissingProductException( cartItem.getStockNo() );
				}
				
				Collection<PriceModel> prices = productService.lookupPrices(product, customer);
				
				if(prices.size()>0){
					PriceModel price = prices.iterator().next(); 

					PositionModel position = procedure.createPosition();
					position.setData( price );
					position.setQuantity( cartItem.getQuantity() );
				
					// With a CHF procedure the cart price is taken directly as price and home
					// price, and a different catalogue price only warns.
					if(Currency.getInstance("CHF").equals( procedure.getCurrency() )){
						position.setPrice( cartItem.getPrice() ); 
						position.setHomePrice( cartItem.getPrice() );
						
						if(price.getPrice() != cartItem.getPrice()){
							log.warn("position with different price", new PriceMismatchException(price, cartItem.getPrice()) );
							DialogFactory.showCautionDialog("Achtung", "Der Artikel wurde zu einem anderen Preis bestellt als im Warenstamm geführt!");
						}
					} else 
					
					if(!price.getCurrency().equals( procedure.getCurrency() )){
						// shop prices are in CHF, convert into the procedure's currency
						CurrencyService service = ModelHelper.getServices().getCurrencyService();
						// Example: a 20.00 CHF cart price on a EUR procedure becomes the converted
						// EUR amount as price, while the home price stays 20.00 CHF.
						double convertedPrice = service.convertPrice(Currency.getInstance("CHF"), procedure.getCurrency(), cartItem.getPrice());
						position.setPrice( convertedPrice ); 
						position.setHomePrice( cartItem.getPrice() );						
					}
					// When the procedure is not in CHF but the price model already uses its
					// currency, neither price setter runs before saving.
					position.save();
				} else {
					// A product without any price gets a caution dialog and no position; the loop
					// continues with the next item.
					DialogFactory.showCautionDialog("Achtung", "Es wurde kein passendes Preismodell zu diesem Artikel gefunden!");
				}
			}

			
			// Shipping needs a positive cost, a product with stock number "versand" and a price
			// for it; the cost goes in unconverted as both price and home price, with no quantity
			// set.
			if(importModel.getShippingCost()>0d){
				ProductModel product = productService.getProductForStockNo("versand");
				if(product != null ){
					Collection<PriceModel> prices = productService.lookupPrices(product, customer);
					if(prices.size()>0){
						PriceModel price = prices.iterator().next();
						PositionModel position = procedure.createPosition();
						position.setData( price );
						position.setPrice( importModel.getShippingCost() );
						position.setHomePrice( importModel.getShippingCost() );
						position.save();
					}
				}
			}
		}
		return procedure;
	}


}
