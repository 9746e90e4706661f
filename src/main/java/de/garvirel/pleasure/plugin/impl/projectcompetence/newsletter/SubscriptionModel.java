/*
 * Holds one subscription record read from an XML element. Each field is the trimmed text of the
 * child element with the same name. dom4j yields null for a child that is absent. All values,
 * including the date, stay unparsed strings.
 */
package de.garvirel.pleasure.plugin.impl.projectcompetence.newsletter;

import org.dom4j.Element;

class SubscriptionModel
{
	
	private String id;
	private String date;
	private String firstname;
	private String lastname;
	private String email;
	private String type;
	
	public SubscriptionModel(Element element)
	{
		this.id = element.elementTextTrim("id");
		this.date = element.elementTextTrim("date");
		this.firstname = element.elementTextTrim("firstname");
		this.lastname = element.elementTextTrim("lastname");
		this.email = element.elementTextTrim("email");
		this.type = element.elementTextTrim("type");
	}
	
	public String getId()
	{
		return id;
	}
	
	public String getDate()
	{
		return date;
	}
	
	public String getFirstname()
	{
		return firstname;
	}
	
	public String getLastname()
	{
		return lastname;
	}
	
	public String getEmail()
	{
		return email;
	}
	
	public String getType()
	{
		return type;
	}
}
