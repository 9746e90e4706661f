package de.garvirel.pleasure.assistent.serialmail;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;
import de.garvirel.pleasure.backend.model.misc.MiniPersonModel;

import java.util.LinkedList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Modell für Einträge der Empfängertabelle des "Serienmail" Wizards. Dieses
 * Modell zur Darstellung in der Empfängertabelle enthält die Kunden-ID, den
 * Namen des Kunden, sowie den Namen der Ansprechperson (sofern es eine
 * spezifische Ansprechperson gibt), außerdem natürlich den Status des Mailings.
 */
class RecipientModel implements Comparable<RecipientModel> {
	/**
	 * Texts shown in the message column when sending fails for a recipient.
	 */
	public static final String ERROR_NO_ADDRESS     = "keine E-Mail-Adresse gefunden";
	public static final String ERROR_TOO_MANY_ADDRESSES = "keine eindeutige E-Mail-Adresse gefunden";
	public static final String ERROR_SMTP           = "Kommunikationsfehler mit Mailserver";
	public static final String ERROR_DUPLICATE      = "an diese Adresse wurde bereits verschickt";
	public static final String ERROR_NO_CUSTOMER    = "Kunde konnte nicht gefunden werden";

	private Long customerID;

	private Long personID;

	private List<ChangeListener> changeListeners = new LinkedList<ChangeListener>();

	private RecipientState state = RecipientState.IDLE;

	private String message;

	/**
	 * Without a person ID the recipient is addressed through the customer as a whole.
	 */
	public RecipientModel(Long customerID) {
		this.customerID = customerID;
	}

	public RecipientModel(Long customerID, Long personID) {
		this.customerID = customerID;
		this.personID = personID;
	}

	public Long getCustomerID() {
		return customerID;
	}

	public Long getPersonID() {
		return personID;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Returns "???" when the customer is not in the cache.
	 */
	public String getCustomerName() {
		MiniCustomerModel mc = ModelHelper.getCustomerCache().get(customerID);
		if (mc == null) {
			return "???";
		} else {
			return mc.getName();
		}
	}

	/**
	 * Gibt den Namen der Ansprechperson des Kunden zurück. Wenn keine
	 * spezifische Ansprechperson definiert wurde, wird <code>null</code>
	 * zurückgeliefert.
	 * 
	 * @return Name der Ansprechperson, oder <code>null</code>
	 */
	public String getPersonName() {
		// Null means no specific person, while "???" means the person is not in the cache.
		if (personID == null) {
			return null;
		} else {
			MiniPersonModel mc = ModelHelper.getPersonCache().get(personID);
			if (mc == null) {
				return "???";
			} else {
				return mc.getCompositeName();
			}
		}
	}

	public RecipientState getState() {
		return state;
	}

	/**
	 * Every call notifies the listeners, even when the state does not change.
	 */
	public void setState(RecipientState state) {
		this.state = state;
		fireStateChanged();
	}

	public void addChangeListener(ChangeListener listener) {
		// A listener already registered is not added twice, so it is notified only once per
		// change.
		if (!changeListeners.contains(listener)) {
			changeListeners.add(listener);
		}
	}

	public void removeChangeListener(ChangeListener listener) {
		changeListeners.remove(listener);
	}

	private void fireStateChanged() {
		for (ChangeListener listener : changeListeners) {
			listener.stateChanged(new ChangeEvent(this));
		}
	}

	/**
	 * Orders by customer ID only. Several persons of one customer compare equal. A null customer
	 * ID throws.
	 */
	@Override
	public int compareTo(RecipientModel o) {
		return getCustomerID().compareTo(o.getCustomerID());
	}
}
