/*
 * Collects the notes of one customer and turns them, together with the customer's communications,
 * into an XML document that a PDF generator renders with a note stylesheet. Callers fill the note
 * list with add or addAll and then call createPDF. createPDF builds the XML through createXML and
 * passes it, together with the stylesheet stream, to a TmpPDFGenerator that it starts. The note
 * list is sorted in place each time the XML is built, so its order differs from insertion order
 * after createPDF.
 */
package de.garvirel.pleasure.mainwindow.customer.note;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.NoteModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.util.pdf.TmpPDFGenerator;
import de.garvirel.util.DateUtilities;
import de.garvirel.util.WJResources;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class NotePrinter {

    /**
     * Supplies the header fields and the communications written ahead of the notes.
     */
    private CustomerModel   customerModel;
    /**
     * Notes in the order they were added, until createXML sorts them.
     */
    private List<NoteModel> notes = new LinkedList<NoteModel>();

    public NotePrinter(CustomerModel customerModel) {
        this.customerModel = customerModel;
    }

    public void add(NoteModel noteModel) {
        this.notes.add(noteModel);
    }

    public void addAll(Collection<NoteModel> noteModels) {
        this.notes.addAll(noteModels);
    }

    private String createXML() {
        // Sorts newest first, because the comparator negates the ascending comparison of
        // millisecond timestamps. For example, notes at 1000 and 2000 ms end up as 2000, then
        // 1000. Every note needs a date, since getTime is called on it.
        Collections.sort(this.notes, new Comparator<NoteModel>() {
            @Override
            public int compare(NoteModel o1, NoteModel o2) {
                Long l1 = o1.getDate().getTime();
                Long l2 = o2.getDate().getTime();
                return -l1.compareTo(l2);
            }
        });
        // create the xml document
        Document xdoc = DocumentHelper.createDocument();
        // The root carries the header fields, the communication entries and the list element that
        // holds the notes.
        Element root = xdoc.addElement("notes");

        // add header data
        root.addElement("customer_name").setText(customerModel.getName());
        root.addElement("customer_no").setText(String.valueOf(customerModel.getID()));
        // A logged-in application user must be present, since its login name is read without a
        // null check.
        root.addElement("printed_by").setText(Application.getUser().getLoginName());
        root.addElement("printed_at").setText(DateUtilities.longformat(new Date()));

        Element listElement = root.addElement("list");

        // write out the communications of the customer
        Iterator iterator = customerModel.getCommunications().iterator();
        // Each communication becomes one text line "type: content", with the person's composite
        // name in brackets when a person is set. These lines are added directly under the root,
        // beside the list element.
        while ( iterator.hasNext() ) {
            CommunicationModel comModel = (CommunicationModel) iterator.next();
            String content = comModel.getType() + ": " + comModel.getContent();
            PersonModel person = comModel.getPerson();
            if (person != null) {
                content += " (" + person.getCompositeName() + ")";
            }
            root.addElement("communication").setText(content);
        }

        // write out the notes
        for (NoteModel model : notes) {
            // Each note gets when and who, an optional person, the subject and an optional body.
            // Subject and body go into CDATA sections, so markup characters in them stay plain
            // text.
            Element modelElement = listElement.addElement("note");
            modelElement.addElement("when").setText(DateUtilities.longformat(model.getDate()));
            modelElement.addElement("who").setText(model.getCreator());
            if (model.getPerson() != null) {
                modelElement.addElement("person").setText(model.getPerson().getCompositeName());
            }
            modelElement.addElement("subject").addCDATA(model.getSubject());

            if (model.getBody() != null) {
                modelElement.addElement("body").addCDATA(model.getBody());
            }
        }

        return xdoc.asXML();
    }

    public void createPDF() {
        String xml = createXML();
        // Returns without producing a PDF when no XML text came back.
        if (xml == null || "".equals(xml)) {
            return;
        }

        // The stylesheet is read as a stream from the resource loader at xsl/note.xsl, and start
        // begins the generation.
        TmpPDFGenerator generator = new TmpPDFGenerator(xml, WJResources.getLoader().getStream("xsl/note.xsl"));
        generator.start();
    }
}
