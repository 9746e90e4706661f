package de.garvirel.pleasure.assistent.export.builder.parser;

import org.dom4j.Element;

/**
 * Die ParserFactory verwaltet alle Parser.
 * Aufgrund eines Elements aus einer XSL-Vorlage kann
 * hier ein passender Parser erzeugt werden.
 *
 */
public class ParserFactory
{
    /**
     * Erzeugt entsprechend eines XML-Teils (example-Element 
     * oder entsprechendes Subelement) den jeweils passenden Parser.
     *
     * @param config a <code>Element</code> value
     * @return a <code>Parser</code> value
     */
    public static Parser createParser(Element config)
    {
        // Dispatches on the element's local name only; any other name, or a different case, leaves
        // out as null and null is returned, so callers must handle a missing parser.
        AbstractParser out = null;
        String name = config.getName();
        if("person".equals(name)) out = new PersonParser(config);
        else if("communication".equals(name)) out = new CommunicationParser(config);
        else if("customer".equals(name)) out = new CustomerParser(config);
        else if("address".equals(name)) out = new AddressParser(config);
        else if("note".equals(name)) out = new NoteParser(config);
        else if("attribute".equals(name)) out = new AttributeParser(config);
        return out;
    }
}
