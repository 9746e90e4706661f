/*
 * Imports one webshop transfer into the customer data. run() either reloads the customer picked in
 * the action model and merges the import into it, or creates a new customer. It then files the
 * info message as a note and calls processCart(), which builds an invoice with one position per
 * priced cart item plus optional shipping. processCart() reads the customer and person fields that
 * run() sets first. Listeners get fireStarted first and fireFinished after the cart step, before
 * the main frame is refreshed.
 */
package de.garvirel.pleasure.plugin.impl.ursinawuermli;

import de.garvirel.event.ProcessHelper;
import de.garvirel.event.ProcessListener;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.assistent.clipboardimport.ImportActionModel;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.NoteModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.customer.PositionModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.backend.model.global.RessortModel;
import de.garvirel.pleasure.backend.model.misc.PaymentType;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.backend.service.ProductService;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.mainwindow.MainFrame;
import de.garvirel.pleasure.plugin.impl.CustomerCreator;
import de.garvirel.pleasure.plugin.impl.CustomerUpdater;
import de.garvirel.pleasure.plugin.webshop.CartItemModel;

import java.util.Collection;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WebImportRunner implements Runnable {

	private final Log log = LogFactory.getLog(getClass());

	ProductService productService = ModelHelper.getServices().getProductService();
	private WebImportModel importModel;

	private ImportActionModel actionModel;

	private CustomerModel customer;
	private PersonModel person;
	
	private ProcessHelper processHelper = new ProcessHelper();
	
	public WebImportRunner(ImportActionModel action, WebImportModel importModel) {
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
			// The full customer is loaded by the ID of the action's mini customer before the
			// updater merges the import into it.
			Long customerID = actionModel.getMiniCustomer().getID();
			customer = ModelHelper.getCustomer(customerID);
			CustomerUpdater updater = new CustomerUpdater(customer, importModel);
			person = updater.getPerson();
		} else {
			CustomerCreator creator = new CustomerCreator(importModel);
			customer = creator.getCustomer();
			person = creator.getPerson();
		}
		
		// A note is filed for any non-null message, even an empty one, while the closing dialog
		// below needs a non-empty message.
		if(importModel.getInfoMessage() != null){
			NoteModel note = customer.createNote();
			note.setPerson( person );
			note.setBody( importModel.getInfoMessage() ); 
			note.save();
		}

		log.info("working with customer " + customer.getName() + " ( " + customer.getID() + " )");
		ProcedureModel procedure = null;
		try { 
			procedure = processCart();
			// Reached only when processCart() returns normally, so a missing product or other
			// failure leaves the transfer unmarked; an empty cart returns null and is still
			// marked.
			new WebDataService().markProcessed(importModel.getTransferID());
		} catch(Exception exc){
			// Errors are logged and shown but do not end run(): listeners are still notified and
			// the main frame is still refreshed.
			log.fatal( "error creating procedure", exc );
			DialogFactory.showExceptionDialog( exc );
		} 


		processHelper.fireFinished(this);
		
		CustomerModel c = ModelHelper.getCustomer(customer.getID());
		mainFrame.setModel(c);
		if(procedure != null){
			mainFrame.show( customer.getProcedure(procedure.getSerialNumber()) );
		}

		if(StringUtils.isNotEmpty(importModel.getInfoMessage())){
			DialogFactory.showInfoDialog("Anmerkungen", importModel.getInfoMessage());
		}
	}


	/**
	 * Returns null when the cart is empty; otherwise saves an invoice header in the default
	 * ressort, then adds positions, throwing MissingProductException at the first cart item whose
	 * stock number matches no product.
	 */
	private ProcedureModel processCart() throws Exception {
		ProcedureModel procedure = null;
		if( importModel.getCartItems().size()>0 ){
			RessortModel ressort = ModelHelper.getServices().getRessortService().getDefaultRessort();
			Locale locale = ModelHelper.getPreferences().getDefaultLocale();
			AddressModel address = customer.getMainAddress();
			

			String label = ModelHelper.getServices().getAddressLabelService().createLabel(address, person);
			
			procedure = customer.createProcedure(ProcedureState.INVOICE);
			procedure.setRessort(ressort);
			procedure.setStyle( ressort.getStyleForState(ProcedureState.INVOICE, locale) );
			// Order and invoice numbers each come from the ressort's own sequence; the invoice
			// number is the serial number run() later uses to open the procedure.
			procedure.setOrderNumber(ressort.getOrderSequence().getNext());
			procedure.setSerialNumber(ressort.getInvoiceSequence().getNext());
			procedure.setAddressLabel(label);
			procedure.setUserName(Application.getUser().getLoginName());
			procedure.setPaymentType(PaymentType.INVOICE);
			procedure.setPerson(person);
			
			procedure.save();
			
			
			for (CartItemModel cartItem : importModel.getCartItems()) {
				ProductModel product = productService.getProductForStockNo(cartItem.getStockNo());
				
				if(product == null){
					throw new MissingProductException( cartItem.getStockNo() );
				}
				// Only the first price of the returned collection is used; an item with no price
				// at all gets no position and no message.
				Collection<PriceModel> prices = productService.lookupPrices(product, customer);
				
				if(prices.size()>0){
					PriceModel price = prices.iterator().next();
					
					// A differing catalogue price only warns: with 12.50 in the catalogue and
					// 11.00 in the cart, the caution dialog appears and the position still gets
					// 11.00.
					if(price.getPrice() != cartItem.getPrice()){
						log.warn("position with different price", new PriceMismatchException(price, cartItem.getPrice()) );
						DialogFactory.showCautionDialog("Achtung", "Der Artikel wurde zu einem anderen Preis bestellt als im Warenstamm geführt!");
					}
	
					PositionModel position = procedure.createPosition();
					position.setData( price );
					position.setQuantity( cartItem.getQuantity() );
					position.setPrice( cartItem.getPrice() );
					position.setHomePrice( cartItem.getPrice() );
					position.save();
				}
			}

			// Shipping is added only when the cost is above zero and a product with stock number
			// "versand" exists with a price; otherwise it is left out silently, and no quantity is
			// set on it.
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
