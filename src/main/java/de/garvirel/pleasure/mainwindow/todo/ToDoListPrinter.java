package de.garvirel.pleasure.mainwindow.todo;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.customer.UserToDoModel;
import de.garvirel.pleasure.backend.model.global.UserModel;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.util.pdf.TmpPDFGenerator;
import de.garvirel.util.DateUtilities;
import de.garvirel.util.XMLUtilities;

import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class ToDoListPrinter {

  private List<UserToDoModel> list = new LinkedList<UserToDoModel>();

  // ################################################################ 
  // # Code
  // ################################################################   
  public void add(UserToDoModel m) {
    // Null entries are dropped, so createXML never meets a null model.
    if (m != null) list.add(m);
  }
  
  public void addAll(Collection<UserToDoModel> m) {
    if (m != null) list.addAll(m);
  }
  
  private String createXML() {
    Document xdoc = DocumentHelper.createDocument();

    Element root = xdoc.addElement("todolist");
    Element listElement = root.addElement("list");
    // Meta is filled before the list, but under the root the list element still comes first
    // because it was added first.
    Element metaElement = root.addElement("meta");

    // The login, name and mail elements are always written. Tel and fax are written only when they
    // are set.
    UserModel userModel = Application.getUser();

    Element userElement = metaElement.addElement("user");
    userElement.addElement("login").setText(userModel.getLoginName());
    userElement.addElement("name").setText(userModel.getFullName());
    userElement.addElement("mail").setText(userModel.getEmail());
    
    if (userModel.getTelNumber() != null) {
      userElement.addElement("tel").setText(userModel.getTelNumber());
    }
    if (userModel.getFaxNumber() != null) {
      userElement.addElement("fax").setText(userModel.getFaxNumber());
    }

    Element dateElement = metaElement.addElement("date");
    Date date = new Date();
    // Day, month and year are formatted from the same Date instance, so the three parts always
    // describe the same moment.
    dateElement.addElement("day").setText(GUI.DAY_FORMAT.format(date));
    dateElement.addElement("month").setText(GUI.MONTH_FORMAT.format(date));
    dateElement.addElement("year").setText(GUI.YEAR_FORMAT.format(date));

    for (UserToDoModel model : list) {
      Element modelElement = listElement.addElement("todo");

      // Logins are resolved to full names. When a lookup returns null, the raw login string is
      // written instead.
      UserModel fromUser = ModelHelper.getServices().getUserService().getByLogin(model.getFromUser());
      UserModel toUser = ModelHelper.getServices().getUserService().getByLogin(model.getToUser());

      if (fromUser == null) {
        modelElement.addElement("from_user").setText(model.getFromUser());
      }
      else {
        modelElement.addElement("from_user").setText(fromUser.getFullName());
      }

      if (toUser == null) {
        modelElement.addElement("to_user").setText(model.getToUser());
      }
      else {
        modelElement.addElement("to_user").setText(toUser.getFullName());
      }
      // Priority and state are written without a null check, so every to-do is expected to carry
      // both.
      modelElement.addElement("priority").setText(model.getPriority().getTitle());
      modelElement.addElement("state").setText(model.getState().getTitle());

      // Dates are optional, and their elements are left out when a date is missing.
      if (model.getFromDate() != null) {
        modelElement.addElement("from_date").setText(DateUtilities.format(model.getFromDate()));
      }
      if (model.getUntilDate() != null) {
        modelElement.addElement("until_date").setText(DateUtilities.format(model.getUntilDate()));
      }

      // customer, person data
      if (model.getCustomerID() != null) {
        CustomerModel customer = ModelHelper.getCustomer(model.getCustomerID());
        if (customer != null) {

          Element customerElement = modelElement.addElement("customer");
          customerElement.addElement("id").setText(String.valueOf(customer.getID()));
          customerElement.addElement("name").setText(customer.getName());

          // The customer's default contact entries, one per type, serve as the fallback.
          CommunicationModel telephone = customer.getDefaultCommunicationByType("Telefon");
          CommunicationModel email = customer.getDefaultCommunicationByType("e-mail");
          CommunicationModel mobile = customer.getDefaultCommunicationByType("Mobil");
          CommunicationModel fax = customer.getDefaultCommunicationByType("Fax");

          if (model.getPersonID() != null) {
            PersonModel person = customer.getPerson(model.getPersonID());
            if (person != null) {
              Element personElement = customerElement.addElement("person");
              personElement.addElement("name").setText(person.getCompositeName());

              // When the linked person exists, each of the four contacts is replaced by the
              // person's own entry even if that entry is null. For example, a person without a fax
              // yields no fax element even when the customer has one.
              telephone = person.getCommunicationByType("Telefon");
              email = person.getCommunicationByType("e-mail");
              mobile = person.getCommunicationByType("Mobil");
              fax = person.getCommunicationByType("Fax");
            }
          }
          // The communication element is added whenever the customer was found. If all four
          // entries are null it stays empty.
          Element communicationElement = modelElement.addElement("communication");
          if (telephone != null) {
            communicationElement.addElement("telephone").setText(telephone.getContent());
          }
          if (email != null) {
            communicationElement.addElement("email").setText(email.getContent());
          }
          if (mobile != null) {
            communicationElement.addElement("mobile").setText(mobile.getContent());
          }
          if (fax != null) {
            communicationElement.addElement("fax").setText(fax.getContent());
          }
        }
      }
      
      if (model.getSubject() != null) { 
        modelElement.addElement("subject").setText(model.getSubject());
      }
      if (model.getBody() != null) { 
        modelElement.addElement("body").setText(model.getBody());
      }
    }
    System.out.println(XMLUtilities.asPrettyXML(xdoc));
    // The compact XML text is what goes on to the PDF generator.
    return xdoc.asXML();
  }

  public void createPDF() {
    String xml = createXML();
    // The generator is started only when createXML produced non-empty text.
    if (xml != null && !"".equals(xml)) {
      // The stylesheet is loaded as a resource relative to this class.
      TmpPDFGenerator generator = new TmpPDFGenerator(xml, getClass().getResourceAsStream("ToDoList.xsl"));
      generator.start();
    }
  }
}
