/*
 * A fixed set of four registration states, built as constants through a private constructor. Each
 * has a code for lookup, a German display name returned by toString, and a sort number.
 */
package de.garvirel.pleasure.backend.model.event;

import java.util.LinkedList;
import java.util.List;

public class RegistrationStatus implements Comparable<RegistrationStatus> {

	public static final RegistrationStatus CONFIRMED = new RegistrationStatus(1, "confirmed", "Best\u00e4tigt");
	public static final RegistrationStatus WAITING = new RegistrationStatus(2, "waiting", "Warteliste");
	public static final RegistrationStatus CANCELLED = new RegistrationStatus(3, "cancelled", "Abgesagt");
	public static final RegistrationStatus NEW = new RegistrationStatus(4, "new", "Neu");


	private String code = null;
	private String name = null;
	private Integer orderNumber;

	private RegistrationStatus(Integer orderNumber, String code, String name) {
		this.code = code;
		this.name = name;
		this.orderNumber = orderNumber;
	}

	public String getCode() {
		return this.code;
	}

	public String getName() {
		return this.name;
	}

	/**
	 * Returns a fresh list on each call, in the order NEW, CONFIRMED, WAITING, CANCELLED, which
	 * differs from the compareTo order.
	 */
	public static List<RegistrationStatus> getAll() {
		List<RegistrationStatus> list = new LinkedList<RegistrationStatus>();
		list.add(NEW);
		list.add(CONFIRMED);
		list.add(WAITING);
		list.add(CANCELLED);
		return list;
	}

	/**
	 * Matches the code exactly and case-sensitively; null or an unknown code such as "Confirmed"
	 * yields null.
	 */
	public static RegistrationStatus get(String code) {
		if (code != null) {
			if (NEW.getCode().equals(code))
				return NEW;
			if (CONFIRMED.getCode().equals(code))
				return CONFIRMED;
			if (WAITING.getCode().equals(code))
				return WAITING;
			if (CANCELLED.getCode().equals(code))
				return CANCELLED;
		}
		return null;
	}

	@Override
	public String toString() {
		return name;
	}

	@Override
	public int hashCode() {
		return code.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		// Equality compares the hash codes of the codes, so it stays consistent with hashCode.
		if (obj instanceof RegistrationStatus)
			return hashCode() == obj.hashCode();
		return false;
	}

	/**
	 * Sorts by orderNumber, so CONFIRMED (1) comes first and NEW (4) last.
	 */
	public int compareTo(RegistrationStatus other) {
		return orderNumber.compareTo(other.orderNumber);
	}
}
