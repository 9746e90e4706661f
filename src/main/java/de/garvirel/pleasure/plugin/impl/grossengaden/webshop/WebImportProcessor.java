/*
 * Turns one downloaded web-shop order into an invoice procedure for an existing or newly created
 * customer. All the work happens in the constructor: it resolves the customer and person, stores
 * the order's info message as a note, then processCart builds the procedure and its positions.
 * Positions come from cart items, then shipping, then an optional voucher. Failures are not
 * thrown; they are recorded in logEvent and clear finishProcedure. The caller then reads the
 * procedure, the flag and the log event through the getters.
 */
package de.garvirel.pleasure.plugin.impl.grossengaden.webshop;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.application.error.ProcessLogEvent;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.logic.AddressLookup;
import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.NoteModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.customer.PositionAddonModel;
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
import de.garvirel.pleasure.exception.OrdersBlockedException;
import de.garvirel.pleasure.plugin.impl.CustomerCreator;
import de.garvirel.pleasure.plugin.impl.CustomerUpdater;
import de.garvirel.pleasure.plugin.webshop.CartItemModel;
import de.garvirel.pleasure.plugin.webshop.PriceMismatchException;

import java.text.NumberFormat;
import java.util.Collection;
import java.util.Currency;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

class WebImportProcessor {

	private final Log log = LogFactory.getLog(this.getClass());

	ProductService productService = ModelHelper.getServices().getProductService();

	private RessortModel ressort;

	private WebImportModel importModel;

	private CustomerModel customer;

	private PersonModel person;

	private ProcedureModel procedure;

	/**
	 * Starts true and is only ever cleared. It is set false by a blocked customer, a missing
	 * address, an order block, or a missing product or price. The caller uses it to decide whether
	 * to lock, print and book the procedure.
	 */
	private boolean finishProcedure = true;

	private ProcessLogEvent logEvent = new ProcessLogEvent();

	public WebImportProcessor(Long existingCustomerID, WebImportModel importModel, RessortModel ressort) {
		this.importModel = importModel;
		this.ressort = ressort;
		// With an ID, the found customer is updated from the order. Without one, CustomerCreator
		// builds a new customer with source "WebShop".
		if (existingCustomerID != null) {
			this.customer = ModelHelper.getCustomer(existingCustomerID);
			CustomerUpdater updater = new CustomerUpdater(customer, importModel);
			person = updater.getPerson();
			// An inactive customer stops the import before any note is written or cart processed.
			// The procedure therefore stays null.
			if (!customer.isActive()) {
				logEvent.addMessage("Kunde ist gesperrt!", 3);
				logEvent.setCustomerID(customer.getID());
				log.error("customer is not active");
				finishProcedure = false;
				return;
			}
		} else {
			CustomerCreator creator = new CustomerCreator(importModel);
			creator.setSource("WebShop");
			customer = creator.getCustomer();
			person = creator.getPerson();
		}
		// has customer info message?
		if (importModel.getInfoMessage() != null) {
			NoteModel note = customer.createNote();
			note.setPerson(person);
			note.setBody(importModel.getInfoMessage());
			note.save();
			logEvent.addMessage(importModel.getInfoMessage(), 1);
		}
		log.info("working with customer " + customer.getName() + " ( " + customer.getID() + " )");
		logEvent.setCustomerID(customer.getID());
		processCart();
	}

	public boolean doFinishProcedure() {
		return finishProcedure;
	}

	public ProcessLogEvent getLogEvent() {
		return logEvent;
	}

	public ProcedureModel getProcedure() {
		return procedure;
	}

	public CustomerModel getCustomer() {
		return customer;

	}

	private void processCart() {
		// An empty cart creates no procedure at all, so getProcedure returns null.
		if (importModel.getCartItems().size() > 0) {
			Locale locale = ModelHelper.getPreferences().getDefaultLocale();

			AddressLookup addressLookup = new AddressLookup(customer, person);
			AddressModel address = addressLookup.getInvoiceAddress();
			if (address == null) {
				logEvent.addMessage("Abgebrochen! Es wurde keine Adresse bei Kunde " + customer.getID()
						+ " gefunden!", 3);
				log.error("no matching address for customer");
				finishProcedure = false;
				return;
			}

			// If street, city or ZIP differs, all three fields of the found invoice address are
			// overwritten with the order's values. This happens before the label is built, so the
			// label already shows them.
			if (!address.getStreet().equals(importModel.getStreet())
					|| !address.getCity().equals(importModel.getCity()) || !address.getZip().equals(importModel.getZip())) {
				log.error("vorhandene Anschrift weicht von Bestellung ab");
				address.setStreet(importModel.getStreet());
				address.setCity(importModel.getCity());
				address.setZip(importModel.getZip());
			}

			// These two countries are fetched once, before the cart loop, for the foreign-order
			// check that follows it.
			Country ch = ModelHelper.getServices().getCountryService().getByISOCode("CH");
			Country li = ModelHelper.getServices().getCountryService().getByISOCode("LI");

			String label = ModelHelper.getServices().getAddressLabelService().createLabel(address, person);
			try {
				procedure = customer.createProcedure(ProcedureState.INVOICE);
			} catch (OrdersBlockedException exc) {
				logEvent.addMessage("Abgebrochen! Auftrags-Sperre bei Kunde " + customer.getID() + "!",
						3);
				log.error("orders-blocked for customer " + customer.getID(), exc);
				finishProcedure = false;
				return;
			}

			procedure.setRessort(ressort);
			procedure.setStyle(ressort.getStyleForState(ProcedureState.INVOICE, locale));
			// The order number always comes from the ressort's order sequence. The serial number
			// depends on whether the shop already issued an invoice.
			procedure.setOrderNumber(ressort.getOrderSequence().getNext());
			procedure.setBank(ressort.getDefaultBank());
			// No shop invoice number means a new serial number from the ressort's invoice
			// sequence. Any shipping type other than A_POST becomes "B-Post". Otherwise the shop's
			// invoice date, number and ESR reference are kept.
			if (importModel.getInvoiceNumber() == null) {
				procedure.setSerialNumber(ressort.getInvoiceSequence().getNext());
				if (importModel.getShippingType().equals(WebImportModel.A_POST))
					procedure.setShippingType("A-Post");
				else
					procedure.setShippingType("B-Post");
			} else {
				procedure.setDate(importModel.getInvoiceDate());
				procedure.setSerialNumber(importModel.getInvoiceNumber());
				procedure.setEsrReference(importModel.getEsrReference());
				logEvent.addMessage("Online-Rechnung " + importModel.getInvoiceNumber(), 0);
			}
			procedure.setAddressLabel(label);
			procedure.setUserName(Application.getUser().getLoginName());
			procedure.setPaymentType(PaymentType.INVOICE);
			procedure.setPerson(person);
			// The global discount is a fraction shown with the percent format, so 0.1 is displayed
			// as 10%.
			if (importModel.getDiscount() > 0.0) {
				NumberFormat percentFormat = NumberFormat.getPercentInstance();
				log.warn("using discount " + importModel.getDiscount());
				logEvent.addMessage("Bitte Rabatt prüfen " + percentFormat.format(importModel.getDiscount()) + "!",
						2);
				procedure.setGlobalDiscount(importModel.getDiscount());
			}
			// The procedure is saved before the loop, so it exists even if some cart items later
			// fail.
			procedure.save();

			for (CartItemModel cartItem : importModel.getCartItems()) {
				// D-Track-Varianten auf den lokalen Artikel abbilden
				String stockNo = cartItem.getStockNo();
				String localStockNo = "";
				// Shop variants map to one local article by suffix, e.g. "D-Track-7-LP" becomes
				// "D-Track-LP". A D-Track number with none of the four suffixes leaves
				// localStockNo empty, and that empty value is what gets looked up.
				if (StringUtils.contains(stockNo, "D-Track-")) {
					if (stockNo.endsWith("-L")) {
						localStockNo = "D-Track-L";
					} else if (stockNo.endsWith("-LP")) {
						localStockNo = "D-Track-LP";
					} else if (stockNo.endsWith("-KN")) {
						localStockNo = "D-Track-KN";
					} else if (stockNo.endsWith("-LT")) {
						localStockNo = "D-Track-LT";
					}
				} else {
					localStockNo = stockNo;
				}

				ProductModel product = productService.getProductForStockNo(localStockNo);
				if (product == null) {
					logEvent.addMessage("Es wurde kein Artikel mit der Bestell-Nr " + cartItem.getStockNo()
							+ " gefunden!", 3);
					log.error("no matching product for stockNo " + cartItem.getStockNo());
					finishProcedure = false;
					// A missing product skips only this item; the remaining items are still
					// processed.
					continue;
				}

				Collection<PriceModel> prices = productService.lookupPrices(product, customer);
				if (prices.size() > 0) {
					// Only the first price returned for this product and customer is used.
					PriceModel price = prices.iterator().next();
					PositionModel position = procedure.createPosition();
					position.setData(price);

					// D-Track and "001GGV-VP" items take their name or description from the cart
					// rather than the product. The position always keeps the shop's original stock
					// number, not the mapped one.
					if (StringUtils.contains(stockNo, "D-Track-")) {
						position.setName(cartItem.getTitle());
						position.setDescription(cartItem.getDescription());
					}
					if (StringUtils.contains(stockNo, "001GGV-VP")) {
						position.setDescription(cartItem.getDescription());
					}

					position.setStockNo(stockNo);
					position.setQuantity(cartItem.getQuantity());
					// In a CHF procedure, the shop's price wins for both price and home price. A
					// deviation from the catalogue price only adds a warning.
					if (Currency.getInstance("CHF").equals(procedure.getCurrency())) {
						position.setPrice(cartItem.getPrice());
						position.setHomePrice(cartItem.getPrice());
						if (price.getPrice() != cartItem.getPrice()) {
							log.warn("position with different price", new PriceMismatchException(price, cartItem
									.getPrice()));
							logEvent.addMessage("Der Artikel " + position.getStockNo()
									+ " wurde zu einem anderen Preis bestellt als im Warenstamm geführt! (Pleasure: "
									+ price.getPrice() + ", WebShop: " + cartItem.getPrice() + ")",
									2);
						}
					} else if (!price.getCurrency().equals(procedure.getCurrency())) {
						// Otherwise, if the catalogue price's currency differs from the
						// procedure's, the shop's CHF price is converted into the procedure
						// currency. The home price keeps the CHF amount. When the currencies
						// match, the price comes from setData.
						CurrencyService service = ModelHelper.getServices().getCurrencyService();
						double convertedPrice = service.convertPrice(Currency.getInstance("CHF"), procedure
								.getCurrency(), cartItem.getPrice());
						position.setPrice(convertedPrice);
						position.setHomePrice(cartItem.getPrice());
					}

					// Einzelrabatt
					if (cartItem.getDiscount() > 0) {
						PositionAddonModel positionAddon = position.createAddon();
						// The item discount arrives in percent points and is stored as a fraction,
						// so 15 becomes 0.15.
						positionAddon.setValue(cartItem.getDiscount() / 100.0);
						positionAddon.setName(cartItem.getDiscountName());
						position.getAddons().add(positionAddon);
					}

					position.save();
				} else {
					logEvent.addMessage("Es wurde kein passender Preis zu diesem Artikel (" + cartItem.getStockNo()
							+ ") gefunden!", 3);
					log.error("no matching price for stockNo " + cartItem.getStockNo());
					finishProcedure = false;
				}
			}

			// Online invoices are never flagged as foreign orders. Other orders are flagged when
			// the invoice address is in neither CH nor LI.
			if (!importModel.isOnlineInvoice() && !ch.equals(address.getCountry()) && !li.equals(address.getCountry())) {
				logEvent.addMessage("Auslandsbestellung!", 2);
			}

			// Versandposition
			if (importModel.getShippingCost() > 0) {
				// The shipping product follows the shipping type, and its price is replaced by the
				// order's shipping cost. If the product or its price is missing, no shipping
				// position is added and nothing is logged.
				String shippingStockNo;
				if (importModel.getShippingType().equals(WebImportModel.A_POST))
					shippingStockNo = "versand-A";
				else
					shippingStockNo = "versand-B";
				ProductModel shippingProduct = productService.getProductForStockNo(shippingStockNo);
				if (shippingProduct != null) {
					Collection<PriceModel> prices = productService.lookupPrices(shippingProduct, customer);
					if (prices.size() > 0) {
						PriceModel price = prices.iterator().next();
						PositionModel position = procedure.createPosition();
						position.setData(price);
						position.setPrice(importModel.getShippingCost());
						position.setHomePrice(importModel.getShippingCost());
						position.save();
					}
				}
			}

			// Gutschein
			if (importModel.getVoucherCode() != null) {
				createVoucherPosition();
			}
		}
	}

	/**
	 * Adds the voucher as one position with quantity 1 and a negative price equal to the refund.
	 * For example, a refund of 20 gives a price of -20, which lowers the total. A missing product
	 * or price is logged and clears finishProcedure, the same way cart items are handled.
	 */
	private void createVoucherPosition() {
		String stockNo = importModel.getVoucherStockNo();
		ProductModel product = productService.getProductForStockNo(stockNo);
		if (product == null) {
			logEvent.addMessage("Es wurde kein Artikel mit der Bestell-Nr " + stockNo + " gefunden!",
					3);
			log.error("no matching product for stockNo " + stockNo);
			finishProcedure = false;
			return;
		}
		Collection<PriceModel> prices = productService.lookupPrices(product, customer);
		if (prices.size() > 0) {
			PriceModel price = prices.iterator().next();
			PositionModel position = procedure.createPosition();
			position.setData(price);
			position.setStockNo(stockNo);
			position.setName(importModel.getVoucherTitle());
			position.setDescription(importModel.getVoucherDescription());
			position.setQuantity(1.0);
			position.setPrice(-importModel.getVoucherRefund());
			position.setHomePrice(-importModel.getVoucherRefund());
			position.save();
		} else {
			logEvent.addMessage("Es wurde kein passender Preis zu diesem Artikel (" + stockNo + ") gefunden!",
					3);
			log.error("no matching price for stockNo " + stockNo);
			finishProcedure = false;
		}
	}
}
