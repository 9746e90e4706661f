/*
 * Holds one cancellation entry read from an XML element: the trimmed text of its id, date, email
 * and type children, where a missing child leaves its field null.
 */
package de.garvirel.pleasure.plugin.impl.projectcompetence.newsletter;

import org.dom4j.Element;

class UnSubscriptionModel {

	private String id;
	private String date;
	private String email;
	private String type;

	public UnSubscriptionModel(Element element) {
		id = element.elementTextTrim("id");
		date = element.elementTextTrim("date");
		email = element.elementTextTrim("email");
		type = element.elementTextTrim("type");
	}

	public String getId() {
		return id;
	}

	public String getDate() {
		return date;
	}

	public String getEmail() {
		return email;
	}

	public String getType() {
		return type;
	}
}
