/*
 * Writes one configured field of a person into the export XML. The constructor reads the template
 * element's field attribute and picks one FieldParser strategy. parse then finds or creates the
 * person element below the current customer element of the ExportContext, and the strategy appends
 * its child element there. Because that person element is reused, several PersonParsers set up for
 * different fields fill one shared person element per customer. Blank text and null values are
 * skipped, except the ID, which is always written.
 */
package de.garvirel.pleasure.assistent.export.builder.parser;

import de.garvirel.pleasure.assistent.export.builder.ExportContext;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.misc.Sex;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Element;

/**
 * @if DOCUMENT_PACKAGE
 * Transforms a PersonModel into a xml document element.
 * @endif
 */
public class PersonParser extends AbstractParser
{
	/**
	 * Chosen once in the constructor; it stays null for an unknown field value, which turns every
	 * parse call into a no-op.
	 */
	private FieldParser _subParser = null;

	public PersonParser(Element config)
	{
		super(config);
		// Field names are matched exactly and case-sensitively, so a value such as "FirstName"
		// matches none of them.
		String field = config.attribute("field").getText();
    if("firstname".equals(field)) _subParser = new FirstNameParser();
    else if("lastname".equals(field)) _subParser = new LastNameParser();
    else if("compositename".equals(field)) _subParser = new CompositeNameParser();
    else if("sex".equals(field)) _subParser = new SexParser();
    else if("labeltitle".equals(field)) _subParser = new LabelTitleParser();
    else if("salutation".equals(field)) _subParser = new SalutationParser();
    else if("division".equals(field)) _subParser = new DivisionParser();
    else if("position".equals(field)) _subParser = new PositionParser();
    else if("function".equals(field)) _subParser = new FunctionParser();
    else if("birthday".equals(field)) _subParser = new BirthdayParser();
    else if("title".equals(field)) _subParser = new TitleParser();
		else if("id".equals(field)) _subParser = new IDParser();
		// The log comes from AbstractParser; construction still finishes, so the export can
		// continue without this field.
		if(_subParser == null) log.error("no subparser found for: " + field);
	}
	
	public void parse(CustomerModel customer, PersonModel person, ExportContext context, boolean allowFallback)
	{
		if(_subParser == null) return;
		if(person == null) return;
    // Looked up first so that a second field of the same person is appended to the existing
    // element instead of to a new sibling person element.
    Element personElement = context.currentCustomerElement().element("person");
    if(personElement == null)
    {
      personElement = context.currentCustomerElement().addElement("person");
    } 
		_subParser.parse(person, personElement);
	}
  
	/**
	 * One strategy per exportable field; each appends its element(s) to the given person element
	 * and returns true only if something was added.
	 */
	private interface FieldParser
	{
    boolean parse(PersonModel m, Element xml);
	}
  
	private class FirstNameParser implements FieldParser
	{
    public boolean parse(PersonModel m, Element xml)
    {
      String firstname = m.getFirstName();
      if(StringUtils.isNotBlank(firstname))
      {
        xml.addElement("firstname").setText(firstname);
				return true;
      } else return false;
    }
	}
  
  private class LastNameParser implements FieldParser
	{
    public boolean parse(PersonModel m, Element xml)
    {
      String lastname = m.getLastName();
      if(StringUtils.isNotBlank(lastname))
      {
        xml.addElement("lastname").setText(m.getLastName());
				return true;
      }
			else return false;
    }
	}
  
  private class CompositeNameParser implements FieldParser
	{
    public boolean parse(PersonModel m, Element xml)
    {
      String name = m.getCompositeName();
      if(StringUtils.isNotBlank(name)) 
      {
        xml.addElement("fullname").setText(name);
				return true;
      }
			else return false;
    }
	}  
  
  private class BirthdayParser implements FieldParser
	{
    public boolean parse(PersonModel m, Element xml)
    {
			Date date = m.getBirthday();
			if(date == null) return false;
			// The calendar uses the default time zone and locale, which decide the calendar day
			// shown for the stored instant and how week numbers are counted.
			Calendar cal = new GregorianCalendar();
			cal.setTime(date);
			Element birthday = xml.addElement("birthday");
			birthday.addAttribute("day", String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
			// Calendar.MONTH counts from zero, so a birthday on 3 March 1980 gives MONTH 2 and is
			// written as day="3", month="3", year="1980".
			birthday.addAttribute("month", String.valueOf(cal.get(Calendar.MONTH) + 1));
			birthday.addAttribute("year", String.valueOf(cal.get(Calendar.YEAR)));
			// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so 3 March 1980, a Monday,
			// gives weekday="2".
			birthday.addAttribute("weekday", String.valueOf(cal.get(Calendar.DAY_OF_WEEK)));
			birthday.addAttribute("week", String.valueOf(cal.get(Calendar.WEEK_OF_YEAR)));
			return true;
    }
	}
  
  private class SexParser implements FieldParser
	{
    public boolean parse(PersonModel m, Element xml)
    {
			// Like the other fields, a person without a sex is skipped and nothing is written.
			Sex sex = m.getSex();
			if(sex == null) return false;
      xml.addElement("sex").setText(sex.getName());
			return true;
    }
	}
  
  private class LabelTitleParser implements FieldParser
	{
    public boolean parse(PersonModel m, Element xml)
    {
      String labelTitle = m.getLabelTitle();
      if(StringUtils.isNotBlank(labelTitle))
      {
        xml.addElement("labeltitle").setText(labelTitle);
        return true;
      } else return false;
    }
	}
  
  private class TitleParser implements FieldParser
	{
    public boolean parse(PersonModel m, Element xml)
    {
			String title = m.getTitle();
      if(StringUtils.isNotBlank(title))
      {
        xml.addElement("title").setText(title);
        return true;
      } else return false;
    }
	}
	
	private class IDParser implements FieldParser
	{
    public boolean parse(PersonModel m, Element xml)
    {
      // Unlike the other fields the ID has no emptiness check, so an id element is written for
      // every person.
      xml.addElement("id").setText(String.valueOf(m.getID()));
			return true;
    }
	}
  
  private class SalutationParser implements FieldParser
	{

    public boolean parse(PersonModel m, Element xml)
    {
			// Salutation and personal salutation are independent; either, both or neither may be
			// written, and true means at least one was.
			boolean elementAdded = false;
			String salutation = m.getSalutation();
      if(StringUtils.isNotBlank(salutation)) 
			{
			  xml.addElement("salutation").setText(salutation);
				elementAdded = true;
			}
			String personalSalutation = m.getPersonalSalutation();
      if(StringUtils.isNotBlank(personalSalutation)) 
			{
        xml.addElement("personal-salutation").setText(personalSalutation);
				elementAdded = true;
			}
			return elementAdded;
    }
	}
  
  private class DivisionParser implements FieldParser
	{
    public boolean parse(PersonModel m, Element xml)
    {
			String division = m.getDivision();
      if(StringUtils.isNotBlank(division))
      {
        xml.addElement("division").setText(division);
        return true;
      } else return false;
    }		
	}
  
  private class PositionParser implements FieldParser
	{
    public boolean parse(PersonModel m, Element xml)
    {
			String position = m.getPosition();
      if(StringUtils.isNotBlank(position))
      {
        xml.addElement("position").setText(position);
        return true;
      } else return false;
    }
	}
  
  private class FunctionParser implements FieldParser
	{
    public boolean parse(PersonModel m, Element xml)
    {
			// The function element is filled from the internal role.
			String function = m.getInternalRole();
      if(StringUtils.isNotBlank(function))
      {
        xml.addElement("function").setText(function);
        return true;
      } else return false;
    }
	}
}
