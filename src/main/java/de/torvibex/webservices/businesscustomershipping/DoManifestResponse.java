/*
 * JAXB-bound response to the manifest call, carrying the version, a required status and a list of
 * per-shipment manifest states. Fields are read and written directly by field access, and the XML
 * elements are kept in version, status, manifestState order.
 */
package de.torvibex.webservices.businesscustomershipping;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"version", "status", "manifestState"})
@XmlRootElement(name = "DoManifestResponse")
public class DoManifestResponse{

    @XmlElement(name = "Version", namespace = "http://torvibex.de/webservices/businesscustomershipping", required = true)
    protected Version version;
    @XmlElement(name = "Status", required = true)
    protected Statusinformation status;
    @XmlElement(name = "ManifestState")
    protected List<ManifestState> manifestState;

    public Version getVersion() {
        return version;
    }

    public void setVersion(Version value) {
        this.version = value;
    }

    public Statusinformation getStatus() {
        return status;
    }

    public void setStatus(Statusinformation value) {
        this.status = value;
    }

    // The list is created on first access, so callers never get null. The returned list is live,
    // so add items to it rather than replacing it. When the element is absent from the XML, the
    // list is simply empty.
    public List<ManifestState> getManifestState() {
        if (manifestState == null) {
            manifestState = new ArrayList<ManifestState>();
        }
        return this.manifestState;
    }

}
