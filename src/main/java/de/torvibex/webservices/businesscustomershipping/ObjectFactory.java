package de.torvibex.webservices.businesscustomershipping;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the
 * de.torvibex.webservices.businesscustomershipping package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups.
 * Factory methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: de.torvibex.webservices.businesscustomershipping
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link IdentityData }
     * 
     */
    public IdentityData createIdentityData() {
        // Each factory method just returns a new, empty instance; required fields are left null
        // and must be filled before marshalling.
        return new IdentityData();
    }

    /**
     * Create an instance of {@link FurtherAddressesType }
     * 
     */
    public FurtherAddressesType createFurtherAddressesType() {
        return new FurtherAddressesType();
    }

    /**
     * Create an instance of {@link ExportDocumentType }
     * 
     */
    public ExportDocumentType createExportDocumentType() {
        return new ExportDocumentType();
    }

    /**
     * Create an instance of {@link ServiceconfigurationIC }
     * 
     */
    public ServiceconfigurationIC createServiceconfigurationIC() {
        return new ServiceconfigurationIC();
    }

    /**
     * Create an instance of {@link ValidateShipmentOrderType }
     * 
     */
    public ValidateShipmentOrderType createValidateShipmentOrderType() {
        return new ValidateShipmentOrderType();
    }

    /**
     * Create an instance of {@link ShipmentOrderType }
     * 
     */
    public ShipmentOrderType createShipmentOrderType() {
        return new ShipmentOrderType();
    }

    /**
     * Create an instance of {@link GetVersionResponse }
     * 
     */
    public GetVersionResponse createGetVersionResponse() {
        return new GetVersionResponse();
    }

    /**
     * Create an instance of {@link Version }
     * 
     */
    public Version createVersion() {
        return new Version();
    }

    /**
     * Create an instance of {@link CreateShipmentOrderRequest }
     * 
     */
    public CreateShipmentOrderRequest createCreateShipmentOrderRequest() {
        return new CreateShipmentOrderRequest();
    }

    /**
     * Create an instance of {@link ValidateShipmentOrderRequest }
     * 
     */
    public ValidateShipmentOrderRequest createValidateShipmentOrderRequest() {
        return new ValidateShipmentOrderRequest();
    }

    /**
     * Create an instance of {@link CreateShipmentOrderResponse }
     * 
     */
    public CreateShipmentOrderResponse createCreateShipmentOrderResponse() {
        return new CreateShipmentOrderResponse();
    }

    /**
     * Create an instance of {@link Statusinformation }
     * 
     */
    public Statusinformation createStatusinformation() {
        return new Statusinformation();
    }

    /**
     * Create an instance of {@link CreationState }
     * 
     */
    public CreationState createCreationState() {
        return new CreationState();
    }

    /**
     * Create an instance of {@link ValidateShipmentResponse }
     * 
     */
    public ValidateShipmentResponse createValidateShipmentResponse() {
        return new ValidateShipmentResponse();
    }

    /**
     * Create an instance of {@link ValidationState }
     * 
     */
    public ValidationState createValidationState() {
        return new ValidationState();
    }

    /**
     * Create an instance of {@link GetLabelRequest }
     * 
     */
    public GetLabelRequest createGetLabelRequest() {
        return new GetLabelRequest();
    }

    /**
     * Create an instance of {@link GetLabelResponse }
     * 
     */
    public GetLabelResponse createGetLabelResponse() {
        return new GetLabelResponse();
    }

    /**
     * Create an instance of {@link LabelData }
     * 
     */
    public LabelData createLabelData() {
        return new LabelData();
    }

    /**
     * Create an instance of {@link DoManifestRequest }
     * 
     */
    public DoManifestRequest createDoManifestRequest() {
        return new DoManifestRequest();
    }

    /**
     * Create an instance of {@link DoManifestResponse }
     * 
     */
    public DoManifestResponse createDoManifestResponse() {
        return new DoManifestResponse();
    }

    /**
     * Create an instance of {@link ManifestState }
     * 
     */
    public ManifestState createManifestState() {
        return new ManifestState();
    }

    /**
     * Create an instance of {@link DeleteShipmentOrderRequest }
     * 
     */
    public DeleteShipmentOrderRequest createDeleteShipmentOrderRequest() {
        return new DeleteShipmentOrderRequest();
    }

    /**
     * Create an instance of {@link DeleteShipmentOrderResponse }
     * 
     */
    public DeleteShipmentOrderResponse createDeleteShipmentOrderResponse() {
        return new DeleteShipmentOrderResponse();
    }

    /**
     * Create an instance of {@link DeletionState }
     * 
     */
    public DeletionState createDeletionState() {
        return new DeletionState();
    }

    /**
     * Create an instance of {@link GetExportDocRequest }
     * 
     */
    public GetExportDocRequest createGetExportDocRequest() {
        return new GetExportDocRequest();
    }

    /**
     * Create an instance of {@link GetExportDocResponse }
     * 
     */
    public GetExportDocResponse createGetExportDocResponse() {
        return new GetExportDocResponse();
    }

    /**
     * Create an instance of {@link ExportDocData }
     * 
     */
    public ExportDocData createExportDocData() {
        return new ExportDocData();
    }

    /**
     * Create an instance of {@link GetManifestRequest }
     * 
     */
    public GetManifestRequest createGetManifestRequest() {
        return new GetManifestRequest();
    }

    /**
     * Create an instance of {@link GetManifestResponse }
     * 
     */
    public GetManifestResponse createGetManifestResponse() {
        return new GetManifestResponse();
    }

    /**
     * Create an instance of {@link UpdateShipmentOrderRequest }
     * 
     */
    public UpdateShipmentOrderRequest createUpdateShipmentOrderRequest() {
        return new UpdateShipmentOrderRequest();
    }

    /**
     * Create an instance of {@link UpdateShipmentOrderResponse }
     * 
     */
    public UpdateShipmentOrderResponse createUpdateShipmentOrderResponse() {
        return new UpdateShipmentOrderResponse();
    }

    /**
     * Create an instance of {@link BookPickupRequest }
     * 
     */
    public BookPickupRequest createBookPickupRequest() {
        return new BookPickupRequest();
    }

    /**
     * Create an instance of {@link PickupBookingInformationType }
     * 
     */
    public PickupBookingInformationType createPickupBookingInformationType() {
        return new PickupBookingInformationType();
    }

    /**
     * Create an instance of {@link PickupAddressType }
     * 
     */
    public PickupAddressType createPickupAddressType() {
        return new PickupAddressType();
    }

    /**
     * Create an instance of {@link PickupOrdererType }
     * 
     */
    public PickupOrdererType createPickupOrdererType() {
        return new PickupOrdererType();
    }

    /**
     * Create an instance of {@link BookPickupResponse }
     * 
     */
    public BookPickupResponse createBookPickupResponse() {
        return new BookPickupResponse();
    }

    /**
     * Create an instance of {@link CancelPickupRequest }
     * 
     */
    public CancelPickupRequest createCancelPickupRequest() {
        return new CancelPickupRequest();
    }

    /**
     * Create an instance of {@link CancelPickupResponse }
     * 
     */
    public CancelPickupResponse createCancelPickupResponse() {
        return new CancelPickupResponse();
    }

    /**
     * Create an instance of {@link ReadShipmentOrderResponse }
     * 
     */
    public ReadShipmentOrderResponse createReadShipmentOrderResponse() {
        return new ReadShipmentOrderResponse();
    }

    /**
     * Create an instance of {@link PieceInformation }
     * 
     */
    public PieceInformation createPieceInformation() {
        return new PieceInformation();
    }

    /**
     * Create an instance of {@link ShipperTypeType }
     * 
     */
    public ShipperTypeType createShipperTypeType() {
        return new ShipperTypeType();
    }

    /**
     * Create an instance of {@link ShipperType }
     * 
     */
    public ShipperType createShipperType() {
        return new ShipperType();
    }

    /**
     * Create an instance of {@link ReceiverTypeType }
     * 
     */
    public ReceiverTypeType createReceiverTypeType() {
        return new ReceiverTypeType();
    }

    /**
     * Create an instance of {@link ReceiverType }
     * 
     */
    public ReceiverType createReceiverType() {
        return new ReceiverType();
    }

    /**
     * Create an instance of {@link ServiceconfigurationIC.Ident }
     * 
     */
    public ServiceconfigurationIC.Ident createIdent() {
        return new ServiceconfigurationIC.Ident();
    }

    /**
     * Create an instance of {@link ShipmentDetailsType }
     * 
     */
    public ShipmentDetailsType createShipmentDetailsType() {
        return new ShipmentDetailsType();
    }

    /**
     * Create an instance of {@link ShipmentDetailsTypeType }
     * 
     */
    public ShipmentDetailsTypeType createShipmentDetailsTypeType() {
        return new ShipmentDetailsTypeType();
    }

    /**
     * Create an instance of {@link ShipmentItemType }
     * 
     */
    public ShipmentItemType createShipmentItemType() {
        return new ShipmentItemType();
    }

    /**
     * Create an instance of {@link ShipmentItemTypeType }
     * 
     */
    public ShipmentItemTypeType createShipmentItemTypeType() {
        return new ShipmentItemTypeType();
    }

    /**
     * Create an instance of {@link ShipmentService }
     * 
     */
    public ShipmentService createShipmentService() {
        return new ShipmentService();
    }

    /**
     * Create an instance of {@link Serviceconfiguration }
     * 
     */
    public Serviceconfiguration createServiceconfiguration() {
        return new Serviceconfiguration();
    }

    /**
     * Create an instance of {@link ServiceconfigurationDetails }
     * 
     */
    public ServiceconfigurationDetails createServiceconfigurationDetails() {
        return new ServiceconfigurationDetails();
    }

    /**
     * Create an instance of {@link ServiceconfigurationType }
     * 
     */
    public ServiceconfigurationType createServiceconfigurationType() {
        return new ServiceconfigurationType();
    }

    /**
     * Create an instance of {@link ServiceconfigurationEndorsement }
     * 
     */
    public ServiceconfigurationEndorsement createServiceconfigurationEndorsement() {
        return new ServiceconfigurationEndorsement();
    }

    /**
     * Create an instance of {@link ServiceconfigurationISR }
     * 
     */
    public ServiceconfigurationISR createServiceconfigurationISR() {
        return new ServiceconfigurationISR();
    }

    /**
     * Create an instance of {@link ServiceconfigurationDH }
     * 
     */
    public ServiceconfigurationDH createServiceconfigurationDH() {
        return new ServiceconfigurationDH();
    }

    /**
     * Create an instance of {@link ServiceconfigurationVisualAgeCheck }
     * 
     */
    public ServiceconfigurationVisualAgeCheck createServiceconfigurationVisualAgeCheck() {
        return new ServiceconfigurationVisualAgeCheck();
    }

    /**
     * Create an instance of {@link ServiceconfigurationDeliveryTimeframe }
     * 
     */
    public ServiceconfigurationDeliveryTimeframe createServiceconfigurationDeliveryTimeframe() {
        return new ServiceconfigurationDeliveryTimeframe();
    }

    /**
     * Create an instance of {@link ServiceconfigurationDateOfDelivery }
     * 
     */
    public ServiceconfigurationDateOfDelivery createServiceconfigurationDateOfDelivery() {
        return new ServiceconfigurationDateOfDelivery();
    }

    /**
     * Create an instance of {@link ServiceconfigurationAdditionalInsurance }
     * 
     */
    public ServiceconfigurationAdditionalInsurance createServiceconfigurationAdditionalInsurance() {
        return new ServiceconfigurationAdditionalInsurance();
    }

    /**
     * Create an instance of {@link ServiceconfigurationCashOnDelivery }
     * 
     */
    public ServiceconfigurationCashOnDelivery createServiceconfigurationCashOnDelivery() {
        return new ServiceconfigurationCashOnDelivery();
    }

    /**
     * Create an instance of {@link ServiceconfigurationShipmentHandling }
     * 
     */
    public ServiceconfigurationShipmentHandling createServiceconfigurationShipmentHandling() {
        return new ServiceconfigurationShipmentHandling();
    }

    /**
     * Create an instance of {@link ServiceconfigurationUnfree }
     * 
     */
    public ServiceconfigurationUnfree createServiceconfigurationUnfree() {
        return new ServiceconfigurationUnfree();
    }

    /**
     * Create an instance of {@link ShipmentNotificationType }
     * 
     */
    public ShipmentNotificationType createShipmentNotificationType() {
        return new ShipmentNotificationType();
    }

    /**
     * Create an instance of {@link PickupDetailsType }
     * 
     */
    public PickupDetailsType createPickupDetailsType() {
        return new PickupDetailsType();
    }

    /**
     * Create an instance of {@link PackstationType }
     * 
     */
    public PackstationType createPackstationType() {
        return new PackstationType();
    }

    /**
     * Create an instance of {@link PostfilialeType }
     * 
     */
    public PostfilialeType createPostfilialeType() {
        return new PostfilialeType();
    }

    /**
     * Create an instance of {@link ParcelShopType }
     * 
     */
    public ParcelShopType createParcelShopType() {
        return new ParcelShopType();
    }

    /**
     * Create an instance of {@link IdentityData.DrivingLicense }
     * 
     */
    public IdentityData.DrivingLicense createIdentityDataDrivingLicense() {
        // Nested static classes get factory methods named as outer plus inner class, for example
        // createIdentityDataDrivingLicense.
        return new IdentityData.DrivingLicense();
    }

    /**
     * Create an instance of {@link IdentityData.IdentityCard }
     * 
     */
    public IdentityData.IdentityCard createIdentityDataIdentityCard() {
        return new IdentityData.IdentityCard();
    }

    /**
     * Create an instance of {@link IdentityData.BankCard }
     * 
     */
    public IdentityData.BankCard createIdentityDataBankCard() {
        return new IdentityData.BankCard();
    }

    /**
     * Create an instance of {@link FurtherAddressesType.DeliveryAdress }
     * 
     */
    public FurtherAddressesType.DeliveryAdress createFurtherAddressesTypeDeliveryAdress() {
        // The spelling "Adress" matches the class name as declared and must stay unchanged for the
        // reference to compile.
        return new FurtherAddressesType.DeliveryAdress();
    }

    /**
     * Create an instance of {@link ExportDocumentType.ExportDocPosition }
     * 
     */
    public ExportDocumentType.ExportDocPosition createExportDocumentTypeExportDocPosition() {
        return new ExportDocumentType.ExportDocPosition();
    }

    /**
     * Create an instance of {@link ServiceconfigurationIC.Ident }
     * 
     */
    public ServiceconfigurationIC.Ident createServiceconfigurationICIdent() {
        // The nested Ident of ServiceconfigurationIC, the same type that createIdent returns.
        return new ServiceconfigurationIC.Ident();
    }

    /**
     * Create an instance of {@link ValidateShipmentOrderType.Shipment }
     * 
     */
    public ValidateShipmentOrderType.Shipment createValidateShipmentOrderTypeShipment() {
        return new ValidateShipmentOrderType.Shipment();
    }

    /**
     * Create an instance of {@link ShipmentOrderType.Shipment }
     * 
     */
    public ShipmentOrderType.Shipment createShipmentOrderTypeShipment() {
        // ShipmentOrderType.Shipment and ValidateShipmentOrderType.Shipment are separate types,
        // despite sharing the simple name Shipment.
        return new ShipmentOrderType.Shipment();
    }

}
