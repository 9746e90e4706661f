package de.garvirel.pleasure.assistent.export.builder.parser;

import de.garvirel.pleasure.assistent.export.builder.ExportContext;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.NoteModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;

import java.util.Collection;

import org.dom4j.Element;

/**
 * Writes a notes element, always present even if empty, with customer or person notes.
 */
public class NoteParser 
extends AbstractParser
{

  public NoteParser(Element e)
  {
    super(e);
  }

  public void parse(CustomerModel customer,PersonModel person,ExportContext context,boolean allowFallback)
  {
    Element noteListElement = context.currentCustomerElement().addElement("notes");
    // A null person means customer notes are exported, including any bound to persons, as far as
    // getNotes returns them.
    if(person==null)
    {// person in this context intentionally null (for filtering purposes)
      addNotes(customer.getNotes(),noteListElement);
    }
    else
    {// person is any (not null) person
      Collection<NoteModel> c = person.getNotes();
      // Customer notes replace an empty person list only if fallback is allowed; person notes are
      // never mixed with customer notes.
      if(c.size()==0)
      {// but they have no notes ... only if wanted/allowed
        if(allowFallback)
        {
          addNotes(customer.getNotes(),noteListElement);
        }
      }
      else
      {// this person has at least one item in notes
        addNotes(c,noteListElement);
      }
    }
  }

  private void addNotes(Collection<NoteModel> c, Element noteListElement)
  {
    for(NoteModel noteModel: c)
    {
      Element noteElement = noteListElement.addElement("note");
      noteElement.addElement("builder").setText(noteModel.getCreator());
      if(noteModel.getSubject()!=null)
      {
        noteElement.addElement("subject").setText(noteModel.getSubject());
      }
      if(noteModel.getBody()!=null)
      {
        noteElement.addElement("body").setText(noteModel.getBody());
      }
    }
  }
}
