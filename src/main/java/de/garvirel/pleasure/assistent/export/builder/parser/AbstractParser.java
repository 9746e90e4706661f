/*
 * Base for the export parsers. It keeps the configuration element and a logger for the concrete
 * subclass, and reads the missing-is-error flag that subclasses check when nothing is found.
 */
package de.garvirel.pleasure.assistent.export.builder.parser;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Attribute;
import org.dom4j.Element;

public abstract class AbstractParser 
implements Parser
{

  protected boolean missingIsError = false;
  protected Element configurationElement = null;
  protected Log log = LogFactory.getLog(this.getClass());

  public AbstractParser(Element e)
  {
    configurationElement = e;
    Attribute mieAtt = e.attribute("missing-is-error");
    if(mieAtt!=null)
    {
      String mie = mieAtt.getText();
      // Only the exact text "true" sets the flag; "TRUE", any other text or a missing attribute
      // leaves it false.
      if("true".equals(mie)) missingIsError = true;
      else                   missingIsError = false;
    }

  }
}
