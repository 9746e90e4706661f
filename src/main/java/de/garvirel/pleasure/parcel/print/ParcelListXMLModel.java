/*
 * Builds a dom4j document in the constructor: a parcels root holding one parcel element per input
 * parcel, then one meta element. The meta element carries the shipping date, the parcel count and
 * the sender data from the DPD settings of the current plugin context. Optional parcel fields
 * appear only when non-null, while weight is always written. getXMLDocument returns the finished
 * document, which this class changes no further.
 */
package de.garvirel.pleasure.parcel.print;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.global.ParcelModel;
import de.garvirel.pleasure.parcel.dpd.DPDSettings;
import de.garvirel.util.DateUtilities;

import java.util.Collection;
import java.util.Date;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class ParcelListXMLModel {
  private Document xmlDoc;
  private Element root;

  public ParcelListXMLModel(Collection<ParcelModel> parcels) {
    xmlDoc = DocumentHelper.createDocument();
    root = xmlDoc.addElement("parcels");
    // Counts every parcel, including ones without a customer ID, so it numbers positions in input
    // order; e.g. three parcels where the second lacks a customer ID get counter elements 1 and 3
    // and a meta count of 3.
    int counter = 0;
    // The current time is used only if the collection is empty; otherwise each parcel overwrites
    // it, so the meta date is the last parcel's shipping date.
    Date shippingDate = new Date();
    for (ParcelModel parcel : parcels) {
      counter++;
      Element parcelElement = root.addElement("parcel");
      if (parcel.getCustomerID() != null) {
        parcelElement.addElement("counter").setText(String.valueOf(counter));
      }
      if (parcel.getCustomerID() != null) {
        parcelElement.addElement("customerID").setText(String.valueOf(parcel.getCustomerID()));
      }
      if (parcel.getCompany() != null) {
        parcelElement.addElement("company").setText(parcel.getCompany());
      }
      if (parcel.getName() != null) {
        parcelElement.addElement("name").setText(parcel.getName());
      }
      if (parcel.getZip() != null) {
        parcelElement.addElement("zip").setText(parcel.getZip());
      }
      if (parcel.getCity() != null) {
        parcelElement.addElement("city").setText(parcel.getCity());
      }

      if (parcel.getReference() != null) {
        parcelElement.addElement("reference").setText(parcel.getReference());
      }
      if (parcel.getProcedureSerialNo() != null) {
        parcelElement.addElement("procedure").setText(parcel.getProcedureSerialNo());
      }
      if (parcel.getNumber() != null) {
        parcelElement.addElement("number").setText(parcel.getNumber());
      }
      parcelElement.addElement("weight").setText(String.valueOf(parcel.getWeight()));
      shippingDate = parcel.getShippingDate();
    }
    DPDSettings settings = Application.getPluginHandler().getContext().getDPDSettings();

    Element meta = root.addElement("meta");
    meta.addElement("date").setText(DateUtilities.format(shippingDate));
    meta.addElement("count").setText(String.valueOf(counter));

    meta.addElement("name").setText(settings.getName());
    meta.addElement("address").setText(settings.getAddress());
    meta.addElement("customer_number").setText(settings.getCustomerNumber());
  }

  public Document getXMLDocument() {
    return xmlDoc;
  }
}
