/*
 * JAX-WS Service subclass that builds client proxies for the shipping port. A static block parses
 * the default WSDL location once. A parse failure is stored rather than thrown, so class loading
 * succeeds and the error appears only when a no-URL constructor asks for that location.
 * Constructors that take a URL skip the check, and getGKVAPISOAP11Port0 then returns a
 * GKVAPIServicePortType proxy.
 */
package de.torvibex.webservices.businesscustomershipping;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "GVAPI_2_0_de", targetNamespace = "http://torvibex.de/webservices/businesscustomershipping", wsdlLocation = "https://cig.torvibex.de/cig-wsdls/com/dpdhl/wsdl/geschaeftskundenversand-api/2.2/geschaeftskundenversand-api-2.2.wsdl")
public class GVAPI20De extends Service {

    private final static URL GVAPI20DE_WSDL_LOCATION;
    private final static WebServiceException GVAPI20DE_EXCEPTION;
    private final static QName GVAPI20DE_QNAME = new QName("http://torvibex.de/webservices/businesscustomershipping", "GVAPI_2_0_de");

    static {
        URL url = null;
        WebServiceException e = null;
        // MalformedURLException is checked, so it is caught here and wrapped in the unchecked
        // WebServiceException to be rethrown later.
        try {
            url = new URL("https://cig.torvibex.de/cig-wsdls/com/dpdhl/wsdl/geschaeftskundenversand-api/2.2/geschaeftskundenversand-api-2.2.wsdl");
        } catch (MalformedURLException ex) {
            e = new WebServiceException(ex);
        }
        GVAPI20DE_WSDL_LOCATION = url;
        GVAPI20DE_EXCEPTION = e;
    }

    /**
     * The default location is resolved through __getWsdlLocation, which rethrows any stored parse
     * error before the Service is built.
     */
    public GVAPI20De() {
        super(__getWsdlLocation(), GVAPI20DE_QNAME);
    }

    public GVAPI20De(WebServiceFeature... features) {
        super(__getWsdlLocation(), GVAPI20DE_QNAME, features);
    }

    public GVAPI20De(URL wsdlLocation) {
        super(wsdlLocation, GVAPI20DE_QNAME);
    }

    public GVAPI20De(URL wsdlLocation, WebServiceFeature... features) {
        super(wsdlLocation, GVAPI20DE_QNAME, features);
    }

    public GVAPI20De(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public GVAPI20De(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     * 
     * @return
     *     returns GKVAPIServicePortType
     */
    @WebEndpoint(name = "GKVAPISOAP11port0")
    public GKVAPIServicePortType getGKVAPISOAP11Port0() {
        // Returns a proxy for the port named GKVAPISOAP11port0. That port name must be declared in
        // the WSDL this service was created with.
        return super.getPort(new QName("http://torvibex.de/webservices/businesscustomershipping", "GKVAPISOAP11port0"), GKVAPIServicePortType.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns GKVAPIServicePortType
     */
    @WebEndpoint(name = "GKVAPISOAP11port0")
    public GKVAPIServicePortType getGKVAPISOAP11Port0(WebServiceFeature... features) {
        return super.getPort(new QName("http://torvibex.de/webservices/businesscustomershipping", "GKVAPISOAP11port0"), GKVAPIServicePortType.class, features);
    }

    /**
     * Called only by the two constructors that take no URL. It throws the same stored exception on
     * every such call while the URL is unusable.
     */
    private static URL __getWsdlLocation() {
        if (GVAPI20DE_EXCEPTION!= null) {
            throw GVAPI20DE_EXCEPTION;
        }
        return GVAPI20DE_WSDL_LOCATION;
    }

}
