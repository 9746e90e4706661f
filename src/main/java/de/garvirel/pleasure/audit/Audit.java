/*
 * Writes audit entries for customer data, procedures, subscriptions, admin records, errors and
 * batch runs. Most public methods ask the shared AuditService for a new AuditModel tagged with an
 * action keyword (create, modify, delete, do, error or info). They then fill in a German info text
 * and, for customer-related records, the customer ID, and hand the entry to save. save queues the
 * logging and the save on one background thread, so callers don't wait on storage and entries are
 * written one at a time in the order queued. AuditListCellRenderer maps these action keywords to
 * icons.
 */
package de.garvirel.pleasure.audit;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.customer.SubscriptionModel;
import de.garvirel.pleasure.backend.model.global.AccountModel;
import de.garvirel.pleasure.backend.model.global.AuditModel;
import de.garvirel.pleasure.backend.model.global.CatalogItemModel;
import de.garvirel.pleasure.backend.model.global.DiscountGroupModel;
import de.garvirel.pleasure.backend.model.global.MwstModel;
import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.backend.model.global.ProductGroupModel;
import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.backend.model.global.SubscribeableModel;
import de.garvirel.pleasure.backend.model.global.SubscriptionRunModel;
import de.garvirel.pleasure.backend.model.global.UserModel;
import de.garvirel.pleasure.backend.service.AuditService;

import java.text.NumberFormat;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Audit {
	private static final Log log = LogFactory.getLog(Audit.class);
	/**
	 * A single worker thread runs the queued saves strictly one after another in submission order;
	 * entries are created and filled on the caller's thread, and only the log write and the save
	 * run here.
	 */
	private static final ExecutorService executor = Executors.newSingleThreadExecutor();
	/**
	 * Fetched once when the class is first initialised, so ModelHelper's services must already be
	 * available when any Audit method is first called.
	 */
	private static final AuditService service = ModelHelper.getServices().getAuditService();
	/**
	 * NumberFormat's percent style multiplies by 100, so a value of 0.19 prints as 19 percent,
	 * with the two fraction digits set below giving something like 19.00 %; separators follow the
	 * default locale.
	 */
	private static final NumberFormat percentageFormat = NumberFormat.getPercentInstance();
	
	static {
		percentageFormat.setMinimumFractionDigits(2);
		percentageFormat.setMaximumFractionDigits(2);
	}
	
	/**
	 * The customer ID is attached so the trail list can show the customer's name next to the
	 * entry.
	 */
	public static void created(CustomerModel customer) {
		AuditModel audit = service.create("create");
		audit.setInfo("Kunde angelegt: " + customer.getName());
		audit.setCustomerID(customer.getID());
		save(audit);
	}

	public static void modified(CustomerModel customer) {
		AuditModel audit = service.create("modify");
		audit.setInfo("Kunde bearbeitet: " + customer.getName());
		audit.setCustomerID(customer.getID());
		audit.save();
	}
	
	/**
	 * The customer ID comes from the person's customer, so getCustomer() must return a customer
	 * here; the communication, procedure and subscription methods below depend on it the same way.
	 */
	public static void created(PersonModel person) {
		AuditModel audit = service.create("create");
		audit.setInfo("Ansprechpartner angelegt: " + person.getCompositeName());
		audit.setCustomerID(person.getCustomer().getID());
		save(audit);
	}

	public static void modified(PersonModel person) {
		AuditModel audit = service.create("modify");
		audit.setInfo("Ansprechpartner bearbeitet: " + person.getCompositeName());
		audit.setCustomerID(person.getCustomer().getID());
		save(audit);
	}

	public static void deleted(PersonModel person) {
		AuditModel audit = service.create("delete");
		audit.setInfo("Ansprechpartner gelöscht: " + person.getCompositeName());
		audit.setCustomerID(person.getCustomer().getID());
		save(audit);
	}

	public static void created(CommunicationModel model) {
		AuditModel audit = service.create("create");
		audit.setInfo("Nummer angelegt: " + model.getType() + ": " + model.getContent());
		audit.setCustomerID(model.getCustomer().getID());
		save(audit);
	}

	public static void modified(CommunicationModel model) {
		AuditModel audit = service.create("modify");
		audit.setInfo("Nummer bearbeitet: " + model.getType() + ": " + model.getContent());
		audit.setCustomerID(model.getCustomer().getID());
		save(audit);
	}

	public static void deleted(CommunicationModel model) {
		AuditModel audit = service.create("delete");
		audit.setInfo("Nummer gelöscht " + model.getType() + ": " + model.getContent());
		audit.setCustomerID(model.getCustomer().getID());
		save(audit);
	}

	public static void created(ProcedureModel model) {
		AuditModel audit = service.create("create");
		// The procedure's state name is the label in front of the serial number, so getState()
		// must return a state for the text to be built.
		audit.setInfo(model.getState().getName() + " " + model.getSerialNumber() + " angelegt");
		audit.setCustomerID(model.getCustomer().getID());
		save(audit);
	}

	public static void modified(ProcedureModel model) {
		AuditModel audit = service.create("modify");
		audit.setInfo(model.getState().getName() + " " + model.getSerialNumber() + " bearbeitet");
		audit.setCustomerID(model.getCustomer().getID());
		save(audit);
	}

	public static void deleted(ProcedureModel model) {
		AuditModel audit = service.create("delete");
		audit.setInfo(model.getState().getName() + " " + model.getSerialNumber() + " gelöscht");
		audit.setCustomerID(model.getCustomer().getID());
		save(audit);
	}

	public static void deleted(SubscriptionModel model) {
		AuditModel audit = service.create("delete");
		audit.setInfo("Abo " + model.getOrderNumber() + " " + model.getSubscribeable().getName() + " gelöscht");
		audit.setCustomerID(model.getCustomer().getID());
		save(audit);
	}

	/**
	 * A copy is recorded as a create entry naming both procedures by state and serial number, but
	 * only the source procedure's customer ID is attached.
	 */
	public static void copied(ProcedureModel oldModel, ProcedureModel newModel) {
		AuditModel audit = service.create("create");
		audit.setInfo(oldModel.getState().getName() + " " + oldModel.getSerialNumber() + " kopiert zu " 
				+ newModel.getState().getName() + " " + newModel.getSerialNumber());
		audit.setCustomerID(oldModel.getCustomer().getID());
		save(audit);
	}

	/**
	 * Sends an untyped admin record to the matching deleted overload. The checks are separate ifs,
	 * not else-ifs, so an object that is an instance of several listed types writes one entry per
	 * match. An object of none of these types writes nothing, and so does null, since instanceof
	 * is false for null.
	 */
	public static void deletedAdminModel(Object o) {
		if (o instanceof UserModel) deleted((UserModel) o);
		if (o instanceof PriceModel) deleted((PriceModel) o);
		if (o instanceof AccountModel) deleted((AccountModel) o);
		if (o instanceof MwstModel) deleted((MwstModel) o);
		if (o instanceof ProductModel) deleted((ProductModel) o);
		if (o instanceof ProductGroupModel) deleted((ProductGroupModel) o);
		if (o instanceof SubscribeableModel) deleted((SubscribeableModel) o);
		if (o instanceof DiscountGroupModel) deleted((DiscountGroupModel) o);
	}
	
	/**
	 * Admin-data deletions carry no customer ID, so the trail list shows them with no customer
	 * after the creator.
	 */
	public static void deleted(UserModel model) {
		AuditModel audit = service.create("delete");
		audit.setInfo("Benutzer " + model.getFullName() + " gelöscht");
		save(audit);
	}

	public static void deleted(PriceModel model) {
		AuditModel audit = service.create("delete");
		// The product's stock number is included to say which article the deleted price belonged
		// to, so the price must have a product.
		audit.setInfo("Preis " + model.getPrice() + " von Artikel " + model.getProduct().getStockNo() + " gelöscht");
		save(audit);
	}

	public static void deleted(AccountModel model) {
		AuditModel audit = service.create("delete");
		audit.setInfo("Konto " + model.getNumber() + " gelöscht");
		save(audit);
	}
	
	public static void deleted(MwstModel model) {
		AuditModel audit = service.create("delete");
		audit.setInfo("Steuersatz " + model.getName() + " " + percentageFormat.format(model.getValue()) + " gelöscht");
		save(audit);
	}

	public static void deleted(ProductModel model) {
		AuditModel audit = service.create("delete");
		audit.setInfo("Artikel (" + model.getStockNo() + ") " + model.getTitle() + " gelöscht");
		save(audit);
	}

	public static void deleted(ProductGroupModel model) {
		AuditModel audit = service.create("delete");
		audit.setInfo("Warengruppe " + model.getName() + " gelöscht");
		save(audit);
	}
	
	public static void deleted(SubscribeableModel model) {
		AuditModel audit = service.create("delete");
		audit.setInfo("Abotyp " + model.getName() + " gelöscht");
		save(audit);
	}

	public static void deleted(DiscountGroupModel model) {
		AuditModel audit = service.create("delete");
		audit.setInfo("Preisgruppe " + model.getName() + " (" + percentageFormat.format(model.getValue()) + ") gelöscht");
		save(audit);
	}

	public static void deleted(CatalogItemModel model) {
		AuditModel audit = service.create("delete");
		audit.setInfo("Klassifizierung " + model.getName() + " gelöscht");
		save(audit);
	}
	
	/**
	 * String concatenation turns a null exception message into the text null, so such entries read
	 * as Fehler: null.
	 */
	public static void error(Exception model) {
		AuditModel audit = service.create("error");
		audit.setInfo("Fehler: " + model.getMessage());
		save(audit);
	}

	
	/**
	 * Batch runs use the do action; the caller's text is appended unchanged after the prefix.
	 */
	public static void invoiceRun(String info) {
		AuditModel audit = service.create("do");
		audit.setInfo("Rechnungslauf: " + info);
		save(audit);
	}

	public static void subscriptionRun(SubscriptionRunModel model) {
		AuditModel audit = service.create("do");
		audit.setInfo("Abolauf: " + model.getSubscribeable().getName() + " " + model.getDeliverInfo());
		save(audit);
	}
	
	/**
	 * Free-form entry whose given text is stored unchanged as the info.
	 */
	public static void info(String info) {
		AuditModel audit = service.create("info");
		audit.setInfo(info);
		save(audit);
	}

	
	// Logs and stores the entry on the background executor
	private static void save(final AuditModel model) {
		// The model is captured and used later on the worker thread, so callers must finish
		// setting its fields before calling save and leave it alone afterwards. A failing save
		// throws inside the executor task, not back to the caller, and later queued entries are
		// still processed.
		executor.execute(new Runnable() {
			@Override public void run() {
				// The text reaches the application log before the save, so it is logged even when
				// the save then fails.
				log.info(model.getInfo());
				model.save();
			}
		});
	}
}
