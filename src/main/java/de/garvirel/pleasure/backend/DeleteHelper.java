/*
 * Builds and shows a confirmation dialog before deleting customer-related records, and deletes
 * them only when the user agrees. Each public overload turns one model type into a German title
 * plus a list of display items; the private single-model delete wraps these into one-element sets,
 * and the set-based delete renders every item list as an HTML line, asks via DialogFactory, then
 * calls delete() on each model. The bank-account overload can refuse up front when a subscription
 * still uses the account.
 */
package de.garvirel.pleasure.backend;

import de.garvirel.pleasure.audit.Audit;
import de.garvirel.pleasure.backend.model.DefaultModel;
import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.AttributeModel;
import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.ContactModel;
import de.garvirel.pleasure.backend.model.customer.CustomerBankModel;
import de.garvirel.pleasure.backend.model.customer.NewsletterSubscriptionModel;
import de.garvirel.pleasure.backend.model.customer.NoteModel;
import de.garvirel.pleasure.backend.model.customer.SubscriptionModel;
import de.garvirel.pleasure.backend.model.customer.ToDoModel;
import de.garvirel.pleasure.backend.model.event.EventRegistrationModel;
import de.garvirel.pleasure.catalog.CatalogTreePath;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.gui.dialog.SimpleDialog;
import de.garvirel.util.WJResources;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * Löschdialog erzeugen.
 */
public class DeleteHelper {

	/**
	 * Opens a bold font tag in the hex form of GUI's negative signal colour; COLOR_OUT closes the
	 * same two tags in reverse order, so the item lines between them are highlighted.
	 */
	private static final String COLOR_IN = "<font color=\"" +
	    GUI.convertColorToHex(GUI.NEGATIVE_SIGNAL_COLOR) + "\"><b>";

	private static final String COLOR_OUT = "</b></font>";

	/* Api */

	public static boolean confirmedDelete(AddressModel model) {
		// Street, country ISO code, zip and city become one line joined by "  -  "; null or blank
		// parts are skipped by delete.
		List items = Arrays.asList(new String[] { model.getStreet(),
		    model.getCountry().getISO(), model.getZip(), model.getCity() });
		return delete(model, "die Adresse", items);
	}

	/**
	 * @return <code>true</code> on success
	 */
	public static boolean confirmedDelete(EventRegistrationModel model) {
		// The person may be null and is then shown as "keine Person"; event and status are read
		// without a null check.
		List items = Arrays.asList(new String[] {
		    model.getEvent().getTitle(),
		    (model.getPerson() != null ? model.getPerson().getCompositeName()
		        : "keine Person"),
		    "Status: " + model.getStatus().getName()});
		return delete(model, "die Teilnahme", items);
	}

	public static boolean confirmedDelete(AttributeModel model) {
		// Items are arbitrary objects here: the path to the catalog item's parent and the item
		// itself, both rendered through toString() in delete.
		List items = Arrays.asList(new Object[] {
		    CatalogTreePath.createPathForParentOf(model.getCatalogItem()),
		        model.getCatalogItem() });
		return delete(model, "die Klassifizierung", items);
	}

	public static boolean confirmedDelete(CommunicationModel model) {
		String title;
		// Comparing from the literal side keeps a null type from throwing; any unlisted or null
		// type falls back to the generic "die Nummer".
		if ("Telefon".equals(model.getType())) {
			title = "die Telefonnummer";
		} else if ("Fax".equals(model.getType())) {
			title = "die Faxnummer";
		} else if ("Mobil".equals(model.getType())) {
			title = "die Handynummer";
		} else if ("e-mail".equals(model.getType())) {
			title = "die Email-Adresse";
		} else if ("Internet".equals(model.getType())) {
			title = "die Internet-Adresse";
		} else if ("ISDN".equals(model.getType())) {
			title = "die ISDN-Nummer";
		} else if ("AIM".equals(model.getType())) {
			title = "den AIM-Kontakt";
		} else if ("ICQ".equals(model.getType())) {
			title = "den ICQ-Kontakt";
		} else {
			title = "die Nummer";
		}

		List items = Arrays.asList(new String[] { model.getContent() });
		boolean deleted = delete(model, title, items);
		// The audit entry is written only after the user confirmed and delete reported success.
		if (deleted) {
			Audit.deleted(model);
		}
		return deleted;
	}

	public static boolean confirmedDelete(ContactModel model) {
		return false;
	}

	public static boolean confirmedDelete(CustomerBankModel model) {
		// Wird die Bankverbindung von einem Abonnement verwendet?
		for (SubscriptionModel subscription : model.getCustomer()
		    .getSubscriptions()) {
			if ((subscription.getBank() != null)
			    && subscription.getBank().equals(model)) {
				StringBuffer info = new StringBuffer();
				info.append("Diese Bankverbindung ist verbunden mit Abonnement: ");
				info.append(subscription.getSubscribeable().getName());
				if (subscription.getDescription() != null) {
					info.append(" (");
					info.append(subscription.getDescription());
					info.append(")");
				}

				SimpleDialog dialog = new SimpleDialog();
				dialog.setIcon(WJResources.getLoader().getIcon(
				    "images/dialog/delete_48.png"));
				dialog.setTitle("Achtung");
				dialog.setMessage("Bankverbindung kann nicht gelöscht werden");
				dialog.setInfo(info.toString());
				dialog.setCloseButtonText("OK");
				dialog.show();
				return false;
			}
		}

		List items = Arrays.asList(new String[] { model.getBLZ(),
		    model.getAccount(), model.getName() });
		return delete(model, "die Bankverbindung", items);
	}

	public static boolean confirmedDelete(NoteModel model) {
		List items = Arrays.asList(new String[] { model.getSubject(),
		    model.getBody() });
		return delete(model, "die Notiz", items);
	}

	public static boolean confirmedDelete(ToDoModel model) {
		List items = Arrays.asList(new String[] { model.getSubject(),
		    model.getBody() });
		return delete(model, "die Aufgabe", items);
	}

	public static boolean confirmedDelete(NewsletterSubscriptionModel model) {
		List items = Arrays.asList(new String[] { model.getType().getName() });
		return delete(model, "das Newsletter-Abo", items);
	}

	/**
	 * Each attribute gets a one-item list, for example catalog item "A" with a person whose
	 * composite name is null and position "B" gives "A (B)".
	 */
	public static boolean confirmedDelete(Set<AttributeModel> models) {
		Set<List> itemLists = new HashSet<List>();
		for (AttributeModel model : models) {
			List items = new LinkedList();
			StringBuffer title = new StringBuffer();
			title.append(model.getCatalogItem().getName());
			if (model.getPerson() != null) {
				String name = model.getPerson().getCompositeName();
				// Person label falls back from composite name to position to division; a blank
				// result adds no parentheses.
				if ((name == null) && (model.getPerson().getPosition() != null)) {
					name = model.getPerson().getPosition();
				}
				if ((name == null) && (model.getPerson().getDivision() != null)) {
					name = model.getPerson().getDivision();
				}
				if (StringUtils.isNotBlank(name)) {
					title.append(" (").append(name).append(")");
				}
			}
			items.add(title.toString());
			// Item lists go into a HashSet, so two attributes producing the same text show up as a
			// single line, though all models are still deleted.
			itemLists.add(items);
		}
		return delete(models, "die Klassifizierungen", itemLists);
	}

	/* Internal */

	private static boolean delete(DefaultModel model, String title, List items) {
		// Wrapping into singleton sets lets single and batch deletions share one dialog path.
		Set<DefaultModel> models = new HashSet<DefaultModel>();
		models.add(model);
		Set<List> itemLists = new HashSet<List>();
		itemLists.add(items);
		return delete(models, title, itemLists);
	}

	private static boolean delete(Set<? extends DefaultModel> models,
	    String title, Set<List> itemLists) {

		StringBuffer buffer = new StringBuffer();
		buffer.append("&nbsp;");
		buffer.append(title);
		buffer.append("<br><br>");
		buffer.append(COLOR_IN);
		StringBuffer itemBuffer = new StringBuffer();

		// The buffer already holds the title, so the length check is true on every pass: each item
		// list starts a fresh itemBuffer and a new line.
		for (List items : itemLists) {
			if (buffer.length() > 0) {
				itemBuffer = new StringBuffer();
				buffer.append("<br>");
			}
			for (Object item : items) {
				if ((item != null) && !item.toString().trim().equals("")) {
					// A separator is added only once the line already has visible text, so the
					// first item never gets a leading dash.
					if (itemBuffer.toString().trim().length() > 0) {
						itemBuffer.append("  -  ");
					} else {
						itemBuffer.trimToSize();
					}
					itemBuffer.append(item);
				}
			}
			String itemString = itemBuffer.toString();
			// Lines over 50 characters are cut to 48, then a space and an ellipsis are added, so a
			// 60-character line becomes 50.
			if (itemString.length() > 50) {
				itemString = itemString.substring(0, 48);
				itemString += " "; // vor Ellipsis
				itemString += ((char) 8230); // ellipsis
			}
			// Double spaces, such as those around the separator, become non-breaking spaces so
			// HTML rendering does not collapse them.
			itemString = itemString.replaceAll("  ", "&nbsp;&nbsp;");
			buffer.append(itemString);
		}

		buffer.append(COLOR_OUT);
		buffer
		    .append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");

		boolean deleted = false;
		if (DialogFactory.showDeleteConfirmDialog("Sind Sie sicher, dass Sie "
		    + buffer.toString() + "<br><br>l" +
		    "ö" + "schen m" + "ö" + "chten?")) {
			// Every model is deleted, but the returned flag holds only the last delete() result; a
			// cancelled dialog or an empty set returns false.
			for (DefaultModel model : models) {
				deleted = model.delete();
			}
		}
		return deleted;
	}

}
