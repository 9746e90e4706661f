package de.torvibex.webservices.businesscustomershipping;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Named schema type, not a root element, so it only appears nested inside another message.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CreationState", propOrder={"sequenceNumber", "labelData"})
public class CreationState {

	// No name given, so the element name is the field name sequenceNumber, unlike the capitalised
	// LabelData.
	@XmlElement(required = true)
    protected String sequenceNumber;
    // LabelData is a single element here, while GetLabelResponse holds a list of them.
    @XmlElement(name = "LabelData", required = true)
    protected LabelData labelData;

    /**
     * Ruft den Wert der sequenceNumber-Eigenschaft ab.
     * 
     * @return
     *         possible object is
     *         {@link String }
     *         
     */
    public String getSequenceNumber() {
        return sequenceNumber;
    }

    /**
     * Legt den Wert der sequenceNumber-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSequenceNumber(String value) {
        this.sequenceNumber = value;
    }

    /**
     * Ruft den Wert der labelData-Eigenschaft ab.
     * 
     * @return
     *         possible object is
     *         {@link LabelData }
     *         
     */
    public LabelData getLabelData() {
        return labelData;
    }

    /**
     * Legt den Wert der labelData-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link LabelData }
     *     
     */
    public void setLabelData(LabelData value) {
        this.labelData = value;
    }

}
