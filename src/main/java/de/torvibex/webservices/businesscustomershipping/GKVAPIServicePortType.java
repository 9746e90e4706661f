/*
 * Declares the SOAP operations that a JAX-WS client proxy can call, each taking one request
 * document and returning one response document. With the BARE parameter style, the request object
 * itself is the body part, so its root element name and namespace must match the @WebParam values.
 * @XmlSeeAlso registers both ObjectFactory classes, so the JAXB context also knows the cisbase
 * types nested inside these messages. Proxies for this interface come from
 * GVAPI20De.getGKVAPISOAP11Port0.
 */
package de.torvibex.webservices.businesscustomershipping;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.bind.annotation.XmlSeeAlso;

@WebService(targetNamespace = "http://torvibex.de/webservices/businesscustomershipping", name = "GKVAPIServicePortType")
@XmlSeeAlso({
    ObjectFactory.class,
    de.torvibex.webservice.cisbase.ObjectFactory.class
})
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface GKVAPIServicePortType {

	// The action value is sent as the SOAPAction of the call and identifies the operation. Every
	// method here carries its own distinct urn.
	@WebMethod(action = "urn:createShipmentOrder")
    @WebResult(name = "CreateShipmentOrderResponse", targetNamespace = "http://torvibex.de/webservices/businesscustomershipping", partName = "part1")
    public CreateShipmentOrderResponse createShipmentOrder(
        @WebParam(partName = "part1", name = "CreateShipmentOrderRequest", targetNamespace = "http://torvibex.de/webservices/businesscustomershipping")
        CreateShipmentOrderRequest createShipmentOrderRequest
    );

    // The request element is named ValidateShipmentOrderRequest while the result is
    // ValidateShipmentResponse, so the names do not follow one pattern. Under BARE style the
    // object is marshalled under exactly this element name, so it must match the WSDL.
    @WebMethod(action = "urn:validateShipment")
    @WebResult(name = "ValidateShipmentResponse", targetNamespace = "http://torvibex.de/webservices/businesscustomershipping", partName = "part1")
    public ValidateShipmentResponse validateShipment(
        @WebParam(partName = "part1", name = "ValidateShipmentOrderRequest", targetNamespace = "http://torvibex.de/webservices/businesscustomershipping")
        ValidateShipmentOrderRequest validateShipmentOrderRequest
    );

    @WebMethod(action = "urn:deleteShipmentOrder")
    @WebResult(name = "DeleteShipmentOrderResponse", targetNamespace = "http://torvibex.de/webservices/businesscustomershipping", partName = "part1")
    public DeleteShipmentOrderResponse deleteShipmentOrder(
        @WebParam(partName = "part1", name = "DeleteShipmentOrderRequest", targetNamespace = "http://torvibex.de/webservices/businesscustomershipping")
        DeleteShipmentOrderRequest deleteShipmentOrderRequest
    );

    @WebMethod(action = "urn:doManifest")
    @WebResult(name = "DoManifestResponse", targetNamespace = "http://torvibex.de/webservices/businesscustomershipping", partName = "part1")
    public DoManifestResponse doManifest(
        @WebParam(partName = "part1", name = "DoManifestRequest", targetNamespace = "http://torvibex.de/webservices/businesscustomershipping")
        DoManifestRequest doManifestRequest
    );

    @WebMethod(action = "urn:getLabel")
    @WebResult(name = "GetLabelResponse", targetNamespace = "http://torvibex.de/webservices/businesscustomershipping", partName = "part1")
    public GetLabelResponse getLabel(
        @WebParam(partName = "part1", name = "GetLabelRequest", targetNamespace = "http://torvibex.de/webservices/businesscustomershipping")
        GetLabelRequest getLabelRequest
    );

    // Unlike the other operations, the body here is the Version element itself rather than a
    // wrapping request. The same Version type that appears inside every request therefore serves
    // as the whole message.
    @WebMethod(action = "urn:getVersion")
    @WebResult(name = "GetVersionResponse", targetNamespace = "http://torvibex.de/webservices/businesscustomershipping", partName = "part1")
    public GetVersionResponse getVersion(
        @WebParam(partName = "part1", name = "Version", targetNamespace = "http://torvibex.de/webservices/businesscustomershipping")
        Version version
    );

    @WebMethod(action = "urn:getExportDoc")
    @WebResult(name = "GetExportDocResponse", targetNamespace = "http://torvibex.de/webservices/businesscustomershipping", partName = "part1")
    public GetExportDocResponse getExportDoc(
        @WebParam(partName = "part1", name = "GetExportDocRequest", targetNamespace = "http://torvibex.de/webservices/businesscustomershipping")
        GetExportDocRequest getExportDocRequest
    );

    @WebMethod(action = "urn:getManifest")
    @WebResult(name = "GetManifestResponse", targetNamespace = "http://torvibex.de/webservices/businesscustomershipping", partName = "part1")
    public GetManifestResponse getManifest(
        @WebParam(partName = "part1", name = "GetManifestRequest", targetNamespace = "http://torvibex.de/webservices/businesscustomershipping")
        GetManifestRequest getManifestRequest
    );

    // All operations share partName part1 and the same target namespace. A new operation needs its
    // own action, request element and response element, declared the same way.
    @WebMethod(action = "urn:updateShipmentOrder")
    @WebResult(name = "UpdateShipmentOrderResponse", targetNamespace = "http://torvibex.de/webservices/businesscustomershipping", partName = "part1")
    public UpdateShipmentOrderResponse updateShipmentOrder(
        @WebParam(partName = "part1", name = "UpdateShipmentOrderRequest", targetNamespace = "http://torvibex.de/webservices/businesscustomershipping")
        UpdateShipmentOrderRequest updateShipmentOrderRequest
    );
}
