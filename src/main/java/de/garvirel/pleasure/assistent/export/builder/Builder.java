/*
 * Builds an export XML document from a set of persons or customers. The constructor turns each
 * child of the configuration root into a Parser through ParserFactory. process walks the set: each
 * person goes straight to publish, while each customer is handed to the ExportMode together with
 * this builder and the shared process log. publish opens a new customer element in the shared
 * ExportContext and lets each parser fill it in configuration order. getXML returns the context's
 * document after customer elements with no content have been removed.
 */
package de.garvirel.pleasure.assistent.export.builder;

import de.garvirel.event.StatusListener;
import de.garvirel.pleasure.application.error.ProcessLogViewer;
import de.garvirel.pleasure.assistent.export.builder.mode.ExportMode;
import de.garvirel.pleasure.assistent.export.builder.mode.ExportModeDefaultPerson;
import de.garvirel.pleasure.assistent.export.builder.parser.Parser;
import de.garvirel.pleasure.assistent.export.builder.parser.ParserFactory;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.backend.set.ModelSet;
import de.garvirel.pleasure.backend.set.PersonSet;
import de.garvirel.pleasure.backend.util.CustomerIterator;
import de.garvirel.pleasure.backend.util.PersonIterator;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.dom4j.Document;
import org.dom4j.Element;

public class Builder
{
  private StatusListener statusListener = null;
  private Document configuration = null;

  private ExportContext context = new ExportContext();

  /**
   * The default mode unless setMode is called before process.
   */
  private ExportMode mode = new ExportModeDefaultPerson();

  private List<Parser> parsers = new Vector<Parser> ();

  /**
   * Set by cancel and checked by process before each record, so the record being handled still
   * completes.
   */
  private boolean cancelled = false;

  public Builder(Document configuration)
  {
    this.configuration = configuration;
    configureParsers();
  }

  public void setMode(ExportMode mode)
  {
    this.mode = mode;
  }

  /**
   * Each placeholder is marked with the attribute dummy="true", so ExportContext.getDocument keeps
   * it even though it has no children. For example, a count of 3 appends three such customer
   * elements.
   */
  public void addEmptyCustomers(int count)
  {
    for (int n = 0; n < count; n++)
    {
      context.nextCustomer();
      context.currentCustomerElement().addAttribute("dummy", "true");
    }
  }

  public void setStatusListener(StatusListener listener)
  {
    this.statusListener = listener;
  }

  public Document getXML()
  {
    return context.getDocument();
  }

  /**
   * Each record is repeated quantity times; for example, 5 persons with quantity 2 give 10 publish
   * calls. A set that is neither a PersonSet nor a CustomerSet adds nothing. The status listener
   * must be set first, because clearStatus is called at the end.
   */
  public void process(ModelSet set, int quantity)
  {
    if (set instanceof PersonSet)
    {
      PersonIterator i = new PersonIterator((PersonSet) set);
      i.setListener(statusListener);
      while (i.hasNext() && !cancelled)
      {
        PersonModel m = i.next();
        if (m != null)
        {
          for (int counter = 0; counter < quantity; counter++)
          {
            publish(m.getCustomer(), m, false);
          }
        }
      }
    }
    else if (set instanceof CustomerSet)
    {
      CustomerIterator i = new CustomerIterator((CustomerSet) set);
      i.setListener(statusListener);
      while (i.hasNext() && !cancelled)
      {
        CustomerModel m = i.next();
        if (m != null)
        {
          for (int counter = 0; counter < quantity; counter++)
          {
            mode.process(this, context.getProcessLog(), m);
          }
        }
      }
    }
    // The log viewer opens only if the run was not cancelled and the log has entries.
    if (!cancelled && context.getProcessLog().getSize() > 0)
    {
      new ProcessLogViewer(context.getProcessLog());
    }
    statusListener.clearStatus();
  }

  /**
   * Each call adds exactly one customer element, even when the parsers write nothing into it. The
   * fallback flag is passed to every parser unchanged.
   */
  public void publish(CustomerModel customer, PersonModel person, boolean fallback)
  {
    context.nextCustomer();
    for (Parser p : parsers)
    {
      p.parse(customer, person, context, fallback);
    }
  }

  /**
   * Needs a status listener, which switches to an indeterminate "cancelling" status here.
   */
  public void cancel()
  {
    cancelled = true;
    statusListener.setStatusIndeterminate(true);
    statusListener.setStatus("Abbrechen ...");
  }

  private void configureParsers()
  {
    // Children are visited in document order, so parsers run in the order of the configuration. An
    // element for which the factory returns null is skipped.
    Iterator i = configuration.getRootElement().elementIterator();
    while (i.hasNext())
    {
      Element e = (Element) i.next();
      Parser p = ParserFactory.createParser(e);
      if (p != null)
      {
        parsers.add(p);
      }
    }
  }
}
