-- Datenbankschema von It's a Pleasure (PostgreSQL), Stand Datenbankversion 296.
--
-- Tabellen, Sequenzen und Fremdschluessel sind mit Hibernate SchemaExport aus den 78
-- Abbildungen unter hibernate/ erzeugt (wie PostgresConnector.start() im Entwicklermodus);
-- danach folgen die Sichten der schreibgeschuetzten Abbildungen (hibernate/immutable) und
-- die Tabelle databaseversion, die DatabaseUpdateController.check() liest.
--
-- Laden:  psql -v ON_ERROR_STOP=1 -h localhost -U pleasure -d pleasure -f create-postgres.sql

create table accentry (
    ID int8 not null,
    version int8 not null,
    created timestamp not null,
    creator varchar(120) not null,
    changed timestamp not null,
    changer varchar(120) not null,
    receipt_id int8,
    taxentry_id int8,
    mwst_id int8,
    isdebit boolean not null,
    account int4,
    amount float8 not null,
    foreignAmount float8,
    conversionRate float8,
    foreignCurrency varchar(255),
    invoiceNumber varchar(50),
    description text,
    primary key (ID)
);

create table account (
    ID int8 not null,
    version int8 not null,
    created timestamp not null,
    creator varchar(120) not null,
    changed timestamp not null,
    changer varchar(120) not null,
    name varchar(200),
    number int4,
    accountgroup varchar(255),
    corporation_id int8,
    mwst_id int8,
    primary key (ID)
);

create table activityrecord (
    ID int8 not null,
    version int8 not null,
    created timestamp not null,
    creator varchar(120) not null,
    changed timestamp not null,
    changer varchar(120) not null,
    date timestamp not null,
    quantity float8 not null,
    price float8 not null,
    currency varchar(255) not null,
    userName varchar(200) not null,
    description text,
    invoiceNumber varchar(200),
    module varchar(200),
    project_id int8 not null,
    price_id int8 not null,
    unit_id int8 not null,
    primary key (ID)
);

create table addon (
    ID int8 not null,
    version int8 not null,
    created timestamp not null,
    creator varchar(120) not null,
    changed timestamp not null,
    changer varchar(120) not null,
    name varchar(200),
    account int4,
    expires boolean not null,
    isdiscount boolean not null,
    isfixedprice boolean not null,
    startDate timestamp,
    endDate timestamp,
    value float8 not null,
    primary key (ID)
);

create table addon_productgroups (
    addon_id int8 not null,
    productgroup_id int8 not null,
    primary key (addon_id, productgroup_id)
);

create table address (
    ID int8 not null,
    version int8 not null,
    created timestamp not null,
    creator varchar(120) not null,
    changed timestamp not null,
    changer varchar(120) not null,
    street varchar(255),
    zip varchar(50),
    city varchar(255),
    cityPart varchar(255),
    country varchar(255),
    county varchar(255),
    district varchar(255),
    company varchar(255),
    note text,
    isMain boolean not null,
    isInvoice boolean not null,
    isDelivery boolean not null,
    isCorrespondence boolean not null,
    isMailing boolean not null,
    isprivate boolean not null,
    customer_id int8 not null,
    primary key (ID)
);

create table address_person (
    address_id int8 not null,
    person_id int8 not null,
    primary key (address_id, person_id)
);

create table attribute (
    ID int8 not null,
    version int8 not null,
    created timestamp not null,
    creator varchar(120) not null,
    changed timestamp not null,
    changer varchar(120) not null,
    groupName varchar(255),
    description varchar(255),
    customer_id int8 not null,
    person_id int8,
    catalog_item_id int8 not null,
    primary key (ID)
);

create table audit (
    ID int8 not null,
    version int8 not null,
    created timestamp not null,
    creator varchar(120) not null,
    changed timestamp not null,
    changer varchar(120) not null,
    action varchar(20) not null,
    info varchar(255) not null,
    customerID int8,
    primary key (ID)
);

create table bank (
    ID int8 not null,
    version int8 not null,
    created timestamp not null,
    creator varchar(120) not null,
    changed timestamp not null,
    changer varchar(120) not null,
    title varchar(200),
    name varchar(200),
    holder varchar(120),
    BLZ varchar(50),
    account varchar(50),
    IBAN varchar(50),
    BIC varchar(50),
    accountingAccount int4,
    esrBankCustomerNumber varchar(50),
    esrMemberNumber varchar(50),
    esrBuilderID int4,
    isdefault boolean not null,
    corporation_id int8,
    primary key (ID)
);

create table batchhistory (
    ID int8 not null,
    version int8 not null,
    created timestamp not null,
    creator varchar(120) not null,
    changed timestamp not null,
    changer varchar(120) not null,
    description varchar(200),
    primary key (ID)
);

create table batchhistory_contacts (
    batchhistory_id int8 not null,
    contact_id int8 not null,
    primary key (batchhistory_id, contact_id)
);

create table batchhistory_procedures (
    batchhistory_id int8 not null,
    procedure_id int8 not null,
    primary key (batchhistory_id, procedure_id)
);

create table catalog (
    ID int8 not null,
    version int8 not null,
    created timestamp not null,
    creator varchar(120) not null,
    changed timestamp not null,
    changer varchar(120) not null,
    name varchar(200),
    description text,
    parent_id int8,
    primary key (ID)
);

create table communication (
    ID int8 not null,
    version int8 not null,
    created timestamp not null,
    creator varchar(120) not null,
    changed timestamp not null,
    changer varchar(120) not null,
    type varchar(50),
    content varchar(255),
    description varchar(255),
    note text,
    isDefault boolean not null,
    customer_id int8 not null,
    person_id int8,
    primary key (ID)
);

create table contact (
    ID int8 not null,
    version int8 not null,
    created timestamp not null,
    creator varchar(120) not null,
    changed timestamp not null,
    changer varchar(120) not null,
    date timestamp not null,
    internalSubject varchar(255),
    type varchar(50),
    userName varchar(200),
    customer_id int8 not null,
    subject varchar(255),
    body text,
    toAddress varchar(255),
    ccaddress varchar(200),
    bccaddress varchar(200),
    bccToSender boolean not null,
    fromaddress varchar(250),
    toPersonName varchar(255),
    note text,
    salutation varchar(255),
    signatureSVG text,
    signatureText text,
    suppressDate boolean not null,
    sent boolean not null,
    dunningPaymentsBookedDate timestamp,
    currency varchar(255) not null,
    attachmentPath text,
    person_id int8,
    style_id int8,
    primary key (ID)
);

create table corporation (
    ID int8 not null,
    version int8 not null,
    created timestamp not null,
    creator varchar(120) not null,
    changed timestamp not null,
    changer varchar(120) not null,
    name varchar(200) not null,
    isdefault boolean not null,
    street varchar(200),
    zip varchar(50),
    city varchar(200),
    country varchar(255),
    telephone varchar(100),
    fax varchar(100),
    email varchar(200),
    internet varchar(200),
    sepaCreditorID varchar(200),
    primary key (ID)
);

create table countrygroup (
    ID int8 not null,
    version int8 not null,
    created timestamp not null,
    creator varchar(120) not null,
    changed timestamp not null,
    changer varchar(120) not null,
    name varchar(200),
    primary key (ID)
);

create table countrygroup_countries (
    countrygroup_id int8 not null,
    country varchar(255) not null,
    primary key (countrygroup_id, country)
);

create table currency (
    ID int8 not null,
    version int8 not null,
    created timestamp not null,
    creator varchar(120) not null,
    changed timestamp not null,
    changer varchar(120) not null,
    currency varchar(255) not null,
    rate float8 not null,
    isdefault boolean not null,
    primary key (ID)
);

create table customer (
    ID int8 not null,
    version int8 not null,
    created timestamp not null,
    creator varchar(120) not null,
    changed timestamp not null,
    changer varchar(120) not null,
    name varchar(255) not null,
    importreference varchar(50),
    taxid varchar(50),
    debiNo int4,
    ourCustNo varchar(50),
    source varchar(255),
    discount float8 not null,
    active boolean not null,
    privat boolean not null,
    markedForDelete boolean not null,
    dunningBlock boolean not null,
    orderBlock boolean not null,
    locale varchar(255),
    currency varchar(255),
    creditLimit int4,
    paymentDays int4,
    viewScore int8 not null,
    primary key (ID)
);

create table customer_discountgroups (
    customer_id int8 not null,
    discountgroup_id int8 not null,
    primary key (customer_id, discountgroup_id)
);

create table customerbank (
    ID int8 not null,
    version int8 not null,
    created timestamp not null,
    creator varchar(120) not null,
    changed timestamp not null,
    changer varchar(120) not null,
    name varchar(255),
    BLZ varchar(50),
    account varchar(50),
    IBAN varchar(50),
    BIC varchar(50),
    holder varchar(120),
    customer_id int8 not null,
    primary key (ID)
);

create table datamodeldescription (
    ID int8 not null,
    version int8 not null,
    created timestamp not null,
    creator varchar(120) not null,
    changed timestamp not null,
    changer varchar(120) not null,
    name varchar(200),
    xmldata text,
    primary key (ID)
);

create table discountgroup (
    ID int8 not null,
    version int8 not null,
    created timestamp not null,
    creator varchar(120) not null,
    changed timestamp not null,
    changer varchar(120) not null,
    name varchar(200),
    value float8 not null,
    addonName varchar(200),
    displayOnPosition boolean not null,
    corporation_id int8,
    primary key (ID)
);

create table dunning_description (
    ID int8 not null,
    version int8 not null,
    created timestamp not null,
    creator varchar(120) not null,
    changed timestamp not null,
    changer varchar(120) not null,
    dunninglevel_id int8 not null,
    locale varchar(255) not null,
    subject varchar(200),
    body varchar(32672),
    primary key (ID)
);

create table dunningaccountentry (
    ID int8 not null,
    version int8 not null,
    created timestamp not null,
    creator varchar(120) not null,
    changed timestamp not null,
    changer varchar(120) not null,
    date timestamp,
    title varchar(255),
    procedureSerialNumber varchar(50),
    amount float8 not null,
    isDebit boolean not null,
    level int4,
    additionalInfo varchar(250),
    contact_id int8 not null,
    primary key (ID)
);

create table dunninglevel (
    ID int8 not null,
    version int8 not null,
    created timestamp not null,
    creator varchar(120) not null,
    changed timestamp not null,
    changer varchar(120) not null,
    level int4 not null,
    days int4 not null,
    charge float8 not null,
    subject varchar(200),
    body varchar(32672),
    corporation_id int8,
    primary key (ID)
);

create table event (
    ID int8 not null,
    version int8 not null,
    created timestamp not null,
    creator varchar(120) not null,
    changed timestamp not null,
    changer varchar(120) not null,
    importReference varchar(50),
    title varchar(120),
    startDate timestamp not null,
    endDate timestamp,
    startTime time,
    endTime time,
    location varchar(200),
    groupName1 varchar(255) not null,
    groupName2 varchar(255) not null,
    dayOfWeek int4,
    max_participants int4,
    tutor_customer_id int8,
    description text,
    price_override float8,
    session_count int8,
    ressort_id int8 not null,
    product_id int8 not null,
    primary key (ID)
);

create table event_registration (
    ID int8 not null,
    version int8 not null,
    created timestamp not null,
    creator varchar(120) not null,
    changed timestamp not null,
    changer varchar(120) not null,
    status varchar(255) not null,
    registerDate timestamp,
    invoiceNumber varchar(50),
    price_override float8,
    discountRate float8,
    discountAmount float8,
    discountName varchar(120),
    voucherCode varchar(120),
    voucherValue varchar(120),
    event_id int8 not null,
    customer_id int8 not null,
    person_id int8,
    primary key (ID)
);

create table inventory (
    ID int8 not null,
    version int8 not null,
    created timestamp not null,
    creator varchar(120) not null,
    changed timestamp not null,
    changer varchar(120) not null,
    date timestamp not null,
    quantity float8 not null,
    batch varchar(50),
    product_id int8 not null,
    primary key (ID)
);

create table message (
    ID int8 not null,
    version int8 not null,
    created timestamp not null,
    creator varchar(120) not null,
    changed timestamp not null,
    changer varchar(120) not null,
    date timestamp,
    from_user_id int8,
    to_user_id int8,
    subject varchar(250),
    body text,
    isread boolean not null,
    primary key (ID)
);

create table modelset (
    ID int8 not null,
    type varchar(255) not null,
    created timestamp not null,
    creator varchar(120) not null,
    changed timestamp not null,
    changer varchar(120) not null,
    name varchar(150) not null,
    orderNumber int4 not null,
    temporary boolean not null,
    locked boolean not null,
    shared boolean not null,
    owner_user_id int8 not null,
    searchXML text,
    dataJSON text,
    primary key (ID)
);

create table modelset_data (
    set_id int8 not null,
    model_id int8 not null
);

create table mwst (
    ID int8 not null,
    version int8 not null,
    created timestamp not null,
    creator varchar(120) not null,
    changed timestamp not null,
    changer varchar(120) not null,
    name varchar(200),
    value float8 not null,
    account_id int8,
    corporation_id int8,
    primary key (ID)
);

create table newsletter_history (
    ID int8 not null,
    version int8 not null,
    created timestamp not null,
    creator varchar(120) not null,
    changed timestamp not null,
    changer varchar(120) not null,
    subject varchar(250) not null,
    newsletter_id varchar(250) not null,
    customer_id int8 not null,
    person_id int8,
    newsletter_type_id int8 not null,
    primary key (ID)
);

create table newsletter_subscription (
    ID int8 not null,
    version int8 not null,
    created timestamp not null,
    creator varchar(120) not null,
    changed timestamp not null,
    changer varchar(120) not null,
    active boolean not null,
    alternateEmail varchar(200),
    customer_id int8 not null,
    person_id int8,
    newsletter_type_id int8,
    primary key (ID)
);

create table newsletter_type (
    ID int8 not null,
    version int8 not null,
    created timestamp not null,
    creator varchar(120) not null,
    changed timestamp not null,
    changer varchar(120) not null,
    name varchar(200) not null,
    imageUploadConfigurationXML text not null,
    style_id int8,
    primary key (ID)
);

create table note (
    ID int8 not null,
    version int8 not null,
    created timestamp not null,
    creator varchar(120) not null,
    changed timestamp not null,
    changer varchar(120) not null,
    date timestamp,
    subject varchar(255),
    body text,
    customer_id int8 not null,
    person_id int8,
    primary key (ID)
);

create table parcel (
    ID int8 not null,
    version int8 not null,
    created timestamp not null,
    creator varchar(120) not null,
    changed timestamp not null,
    changer varchar(120) not null,
    customerID int8 not null,
    procedureID int8,
    procedureSerialNo varchar(50),
    service varchar(20) not null,
    status varchar(50) not null,
    content varchar(255),
    weight float8 not null,
    number varchar(100),
    shippingDate timestamp not null,
    reference varchar(255),
    company varchar(255),
    salutation varchar(255),
    name varchar(255),
    street varchar(255),
    houseNo varchar(255),
    zip varchar(255),
    city varchar(255),
    country varchar(255),
    county varchar(255),
    phone varchar(255),
    email varchar(255),
    primary key (ID)
);

create table person (
    ID int8 not null,
    version int8 not null,
    created timestamp not null,
    creator varchar(120) not null,
    changed timestamp not null,
    changer varchar(120) not null,
    firstname varchar(255),
    middlename varchar(255),
    lastname varchar(255),
    lastNamePrefix varchar(50),
    nameappendix varchar(255),
    title varchar(255),
    labelTitle varchar(255),
    salutation varchar(255),
    personalSalutation varchar(255),
    sex varchar(255),
    type varchar(255),
    position varchar(255),
    division varchar(255),
    internalRole varchar(255),
    isDefault boolean not null,
    showDivisionInLabel boolean not null,
    showPositionInLabel boolean not null,
    note text,
    birthdate date,
    importReference varchar(50),
    birthdayNote varchar(250),
    birthdayEditor varchar(120),
    locale varchar(255),
    customer_id int8 not null,
    primary key (ID)
);

create table plugin (
    ID int8 not null,
    version int8 not null,
    created timestamp not null,
    creator varchar(120) not null,
    changed timestamp not null,
    changer varchar(120) not null,
    name varchar(200),
    className varchar(250) not null,
    primary key (ID)
);

create table position (
    ID int8 not null,
    version int8 not null,
    created timestamp not null,
    creator varchar(120) not null,
    changed timestamp not null,
    changer varchar(120) not null,
    procedure_id int8 not null,
    orderBy int4 not null,
    stockno varchar(50),
    productGroupCode varchar(50),
    currency varchar(255),
    homeCurrency varchar(255),
    name varchar(255),
    description varchar(32672),
    info varchar(32672),
    note text,
    statsgroup varchar(150),
    statssubgroup varchar(150),
    customerReference varchar(255),
    projectInfo varchar(255),
    quantity float8 not null,
    price float8 not null,
    homePrice float8 not null,
    recommendedRetailPrice float8,
    account int4,
    procedureDiscountable boolean not null,
    netto boolean not null,
    showGroup boolean not null,
    deliverDate timestamp,
    deliverable boolean not null,
    forceStatsGroup boolean not null,
    forceInventoryBatch boolean not null,
    optional boolean not null,
    productType varchar(200),
    inventoryBatch varchar(50),
    total float8,
    homeTotal float8,
    nettoTotal float8,
    homeNettoTotal float8,
    weight float8,
    unit_conversion_factor float8 not null,
    mwst_id int8,
    unit_id int8,
    base_unit_id int8,
    primary key (ID)
);

create table position_note (
    ID int8 not null,
    version int8 not null,
    created timestamp not null,
    creator varchar(120) not null,
    changed timestamp not null,
    changer varchar(120) not null,
    procedure_id int8 not null,
    orderBy int4 not null,
    name varchar(200),
    description varchar(32672),
    primary key (ID)
);

create table positionaddon (
    ID int8 not null,
    version int8 not null,
    created timestamp not null,
    creator varchar(120) not null,
    changed timestamp not null,
    changer varchar(120) not null,
    code varchar(50),
    name varchar(255),
    value float8 not null,
    sortIndex int4 not null,
    account int4,
    isCumulative boolean not null,
    isDiscount boolean not null,
    isFixedPrice boolean not null,
    position_id int8 not null,
    primary key (ID)
);

create table preferences (
    ID int8 not null,
    version int8 not null,
    created timestamp not null,
    creator varchar(120) not null,
    changed timestamp not null,
    changer varchar(120) not null,
    defaultLocale varchar(255),
    country varchar(255),
    smtpServer varchar(200),
    smtpUser varchar(200),
    smtpPassword varchar(200),
    smtpType int4 not null,
    paymentDays int4 not null,
    scontoDays int4 not null,
    sconto float8 not null,
    faxGateway varchar(255),
    dropboxAccessToken varchar(250),
    use_english_country_names boolean,
    book_invoice_as_delivery boolean,
    primary key (ID)
);

create table preferences_locales (
    preferences_id int8 not null,
    locale varchar(255) not null,
    primary key (preferences_id, locale)
);

create table price (
    ID int8 not null,
    version int8 not null,
    created timestamp not null,
    creator varchar(120) not null,
    changed timestamp not null,
    changer varchar(120) not null,
    product_id int8 not null,
    account_id int8,
    unit_id int8 not null,
    countrygroup_id int8,
    currency varchar(255) not null,
    price float8 not null,
    homeCurrencyPrice float8 not null,
    discountable boolean not null,
    netto boolean not null,
    autoUpdate boolean not null,
    autoRoundCeil boolean not null,
    autoRoundValue float8,
    recommendedRetailPrice float8,
    description varchar(250),
    primary key (ID)
);

create table price_discountgroups (
    price_id int8 not null,
    discountgroup_id int8 not null,
    primary key (price_id, discountgroup_id)
);

create table procedurefooter (
    ID int8 not null,
    version int8 not null,
    created timestamp not null,
    creator varchar(120) not null,
    changed timestamp not null,
    changer varchar(120) not null,
    name varchar(200),
    body text,
    primary key (ID)
);

create table procedures (
    ID int8 not null,
    version int8 not null,
    created timestamp not null,
    creator varchar(120) not null,
    changed timestamp not null,
    changer varchar(120) not null,
    date timestamp,
    state varchar(255) not null,
    description varchar(255),
    serialNumber varchar(50),
    orderNumber varchar(50),
    ressort_id int8 not null,
    customer_id int8 not null,
    statsCustomerID int8,
    address_id int8,
    addressLabel varchar(1000),
    userName varchar(200),
    currency varchar(255),
    locked boolean not null,
    ignoreAtInvoiceRun boolean not null,
    displayAutoFooter boolean not null,
    proforma boolean not null,
    exportedToAccounting boolean not null,
    sconto float8 not null,
    scontoDays int4,
    paymentType varchar(255),
    paymentDays int4,
    footer text,
    bankBLZ varchar(50),
    bankName varchar(255),
    bankAccountNo varchar(50),
    bankIBAN varchar(50),
    bankBIC varchar(50),
    bankHolder varchar(120),
    bankAccountingAccount int4,
    esrBankCustomerNumber varchar(50),
    esrMemberNumber varchar(50),
    esrReference varchar(50),
    customerBankBLZ varchar(50),
    customerBankName varchar(255),
    customerBankAccountNo varchar(50),
    customerBankBIC varchar(50),
    customerBankIBAN varchar(50),
    customerBankHolder varchar(120),
    discount float8 not null,
    customerReference varchar(255),
    shippingType varchar(120),
    expiredate timestamp,
    ignore_for_consignment boolean not null,
    ignore_for_inventory boolean not null,
    sum float8,
    nettosum float8,
    status varchar(50) not null,
    probability float8,
    note text,
    sepaMandateID varchar(100),
    sepaMandateDate timestamp,
    sepaMandateType int4,
    person_id int8,
    style_id int8,
    primary key (ID)
);

create table procedurestyle_group (
    ID int8 not null,
    version int8 not null,
    created timestamp not null,
    creator varchar(120) not null,
    changed timestamp not null,
    changer varchar(120) not null,
    ressort_id int8 not null,
    locale varchar(255),
    order_style_id int8,
    offer_style_id int8,
    confirm_style_id int8,
    invoice_style_id int8,
    deliver_style_id int8,
    refund_style_id int8,
    demand_style_id int8,
    recieve_style_id int8,
    primary key (ID)
);

create table product (
    ID int8 not null,
    version int8 not null,
    created timestamp not null,
    creator varchar(120) not null,
    changed timestamp not null,
    changer varchar(120) not null,
    productgroup_id int8,
    productCategory varchar(200),
    stockNo varchar(50),
    deliverable boolean not null,
    countable boolean not null,
    forceStatsGroup boolean not null,
    forceInventoryBatch boolean not null,
    defaultStatsGroup varchar(150),
    imageURL varchar(250),
    barcode varchar(100),
    weight float8,
    primary key (ID)
);

create table product_description (
    ID int8 not null,
    version int8 not null,
    created timestamp not null,
    creator varchar(120) not null,
    changed timestamp not null,
    changer varchar(120) not null,
    product_id int8 not null,
    locale varchar(255),
    title varchar(250),
    description text,
    productType varchar(200),
    primary key (ID)
);

create table product_discountgroups (
    product_id int8 not null,
    discountgroup_id int8 not null,
    primary key (product_id, discountgroup_id)
);

create table productgroup (
    ID int8 not null,
    version int8 not null,
    created timestamp not null,
    creator varchar(120) not null,
    changed timestamp not null,
    changer varchar(120) not null,
    name varchar(200),
    code varchar(50),
    corporation_id int8,
    primary key (ID)
);

create table project (
    ID int8 not null,
    version int8 not null,
    created timestamp not null,
    creator varchar(120) not null,
    changed timestamp not null,
    changer varchar(120) not null,
    name varchar(200),
    currency varchar(255) not null,
    budget float8,
    orderNumber varchar(50) not null,
    archive boolean not null,
    customerID int8 not null,
    ressort_id int8 not null,
    primary key (ID)
);

create table receipt (
    ID int8 not null,
    version int8 not null,
    created timestamp not null,
    creator varchar(120) not null,
    changed timestamp not null,
    changer varchar(120) not null,
    date timestamp,
    groupName varchar(50),
    ressort_id int8,
    exportedToAccounting boolean not null,
    exportedDate timestamp,
    dueDate timestamp,
    deadline timestamp,
    dunninglevel_id int8,
    dunningBlock boolean not null,
    source varchar(35),
    primary key (ID)
);

create table relation (
    ID int8 not null,
    version int8 not null,
    created timestamp not null,
    creator varchar(120) not null,
    changed timestamp not null,
    changer varchar(120) not null,
    sourceCustomerID int8 not null,
    destinationCustomerID int8 not null,
    primary key (ID)
);

create table ressort (
    ID int8 not null,
    version int8 not null,
    created timestamp not null,
    creator varchar(120) not null,
    changed timestamp not null,
    changer varchar(120) not null,
    name varchar(200) not null,
    isdefault boolean not null,
    costCenter varchar(100),
    corporation_id int8,
    order_sequence_id int8,
    offer_sequence_id int8,
    confirm_sequence_id int8,
    invoice_sequence_id int8,
    deliver_sequence_id int8,
    refund_sequence_id int8 not null,
    default_bank_id int8,
    primary key (ID)
);

create table sepamandate (
    ID int8 not null,
    version int8 not null,
    created timestamp not null,
    creator varchar(120) not null,
    changed timestamp not null,
    changer varchar(120) not null,
    token varchar(50) not null,
    isFirst boolean not null,
    corporation_id int8 not null,
    customerbank_id int8 not null,
    primary key (ID)
);

create table sequences (
    ID int8 not null,
    version int8 not null,
    created timestamp not null,
    creator varchar(120) not null,
    changed timestamp not null,
    changer varchar(120) not null,
    name varchar(200),
    prefix varchar(50),
    suffix varchar(50),
    numberFormat varchar(50),
    active boolean not null,
    corporation_id int8,
    primary key (ID)
);

create table style (
    ID int8 not null,
    version int8 not null,
    created timestamp not null,
    creator varchar(120) not null,
    changed timestamp not null,
    changer varchar(120) not null,
    name varchar(150) not null,
    code varchar(50),
    type varchar(255) not null,
    xsl text not null,
    locale varchar(255) not null,
    visible boolean not null,
    primary key (ID)
);

create table subscribeable (
    ID int8 not null,
    version int8 not null,
    created timestamp not null,
    creator varchar(120) not null,
    changed timestamp not null,
    changer varchar(120) not null,
    name varchar(200),
    ressort_id int8,
    invoice_bank_id int8,
    direct_debit_bank_id int8,
    isminienabled boolean not null,
    miniDeliverCount int4,
    deliveriesPerInvoice int4,
    useBPA boolean not null,
    autoRenewMini boolean not null,
    invoice_before_delivery boolean not null,
    primary key (ID)
);

create table subscribeable_invoicebanks (
    subscribeable_id int8 not null,
    bank_id int8 not null,
    country varchar(255) not null,
    primary key (subscribeable_id, country)
);

create table subscription (
    ID int8 not null,
    version int8 not null,
    created timestamp not null,
    creator varchar(120) not null,
    changed timestamp not null,
    changer varchar(120) not null,
    orderNumber varchar(50),
    description varchar(255),
    quantity int4 not null,
    discount float8 not null,
    startDate timestamp,
    qualifiedDate timestamp,
    cancelledDate timestamp,
    finishedDate timestamp,
    active boolean not null,
    cancelled boolean not null,
    finished boolean not null,
    free boolean not null,
    mini boolean not null,
    startWithFullRun boolean not null,
    recievedFirstDelivery boolean not null,
    recievedFirstInvoice boolean not null,
    paymentType varchar(255),
    specialCode varchar(255),
    deliverCountUntilNextInvoice int4 not null,
    deliverCountUntilFinish int4 not null,
    distinctDeliveriesPerInvoice int8,
    personalIdentifier varchar(255),
    source varchar(255),
    sourceDescription varchar(255),
    alternative_price float8,
    customer_id int8 not null,
    person_id int8,
    external_delivery_customer_id int8,
    external_delivery_person_id int8,
    subscribeable_id int8 not null,
    price_id int8,
    mini_price_id int8,
    shipping_price_id int8,
    customerbank_id int8,
    primary key (ID)
);

create table subscriptionhistory (
    ID int8 not null,
    version int8 not null,
    created timestamp not null,
    creator varchar(120) not null,
    changed timestamp not null,
    changer varchar(120) not null,
    procedureSerialNumber varchar(50),
    description varchar(255),
    state varchar(255),
    subscription_id int8 not null,
    primary key (ID)
);

create table subscriptionrun (
    ID int8 not null,
    version int8 not null,
    created timestamp not null,
    creator varchar(120) not null,
    changed timestamp not null,
    changer varchar(120) not null,
    subscribeable_id int8 not null,
    date timestamp,
    deliverInfo text,
    invoiceInfo text,
    invoiceMiniInfo text,
    invoiceNewInfo text,
    statsgroup varchar(150),
    statssubgroup varchar(150),
    primary key (ID)
);

create table textmodule (
    ID int8 not null,
    version int8 not null,
    created timestamp not null,
    creator varchar(120) not null,
    changed timestamp not null,
    changer varchar(120) not null,
    name varchar(200),
    groupName varchar(200),
    subject varchar(250),
    body text,
    primary key (ID)
);

create table todo (
    ID int8 not null,
    version int8 not null,
    created timestamp not null,
    creator varchar(120) not null,
    changed timestamp not null,
    changer varchar(120) not null,
    fromUser varchar(120),
    toUser varchar(120),
    state varchar(255),
    priority int2,
    subject varchar(255),
    body text,
    fromDate timestamp,
    untilDate timestamp,
    showReminder boolean not null,
    customer_id int8 not null,
    person_id int8,
    primary key (ID)
);

create table unit (
    ID int8 not null,
    version int8 not null,
    created timestamp not null,
    creator varchar(120) not null,
    changed timestamp not null,
    changer varchar(120) not null,
    factor float4 not null,
    title varchar(120) not null,
    singleTitle varchar(200) not null,
    abbreviation varchar(10) not null,
    unitgroup varchar(255),
    primary key (ID)
);

create table user_customers (
    user_id int8 not null,
    customer_id int8 not null,
    primary key (user_id, customer_id)
);

create table user_ressorts (
    user_id int8 not null,
    ressort_id int8 not null,
    primary key (user_id, ressort_id)
);

create table users (
    ID int8 not null,
    version int8 not null,
    created timestamp not null,
    creator varchar(120) not null,
    changed timestamp not null,
    changer varchar(120) not null,
    loginName varchar(120) not null,
    fullName varchar(200),
    password varchar(120),
    password_hash varchar(300),
    email1 varchar(200),
    email2 varchar(200),
    email3 varchar(200),
    telNumber varchar(100),
    faxNumber varchar(100),
    position varchar(250),
    signatureSVG text,
    locale varchar(255),
    admin boolean not null,
    showProducts boolean not null,
    showCatalog boolean not null,
    showContact boolean not null,
    showSubscription boolean not null,
    showOpenEntries boolean not null,
    showOrder boolean not null,
    showOrderStats boolean not null,
    allowProcedureDelete boolean not null,
    showCustomerAccount boolean not null,
    restrictedCustomerAccess boolean not null,
    useGrowl boolean not null,
    lastPingDate timestamp,
    lastPingAddress varchar(50),
    sessionID varchar(50),
    iconData bytea,
    iconWidth int4,
    iconHeight int4,
    primary key (ID)
);

create index activityrecord_project_index on activityrecord (project_id);

create index activityrecord_price_index on activityrecord (price_id);

alter table dunning_description 
    add constraint dunning_description_level_locale unique (dunninglevel_id, locale);

create index position_procedure_index on position (procedure_id);

create index position_note_procedure_index on position_note (procedure_id);

create index project_ordernumber_index on project (orderNumber);

create index project_ressort_index on project (ressort_id);

alter table accentry 
    add constraint FK_vuinbkesyahcc8ett3q567r3 
    foreign key (receipt_id) 
    references receipt;

alter table accentry 
    add constraint FK_d1qvcsvjuy5xyy0hphwahntt5 
    foreign key (taxentry_id) 
    references accentry;

alter table accentry 
    add constraint FK_hrqgqpg0t4qe18qaeq3rwxl4c 
    foreign key (mwst_id) 
    references mwst;

alter table account 
    add constraint FK_fp39679lttctrvhj09fsnprr 
    foreign key (corporation_id) 
    references corporation;

alter table account 
    add constraint FK_bt1ama93kdc8e7x091tbt1cvo 
    foreign key (mwst_id) 
    references mwst;

alter table activityrecord 
    add constraint FK_l3ce8l0cpi5ykfpl0uldl23vn 
    foreign key (project_id) 
    references project;

alter table activityrecord 
    add constraint FK_75oswsreyk84x4r8b2bpvcfbc 
    foreign key (price_id) 
    references price;

alter table activityrecord 
    add constraint FK_13xcx6k745bgp5vho4gpspytn 
    foreign key (unit_id) 
    references unit;

alter table addon_productgroups 
    add constraint FK_mfr7h8m4ck4k93lkt91cpmrp4 
    foreign key (productgroup_id) 
    references productgroup;

alter table addon_productgroups 
    add constraint FK_hjaeji0i2ixn5fwktuhm5oy0a 
    foreign key (addon_id) 
    references addon;

alter table address 
    add constraint FK_nydg76tqo86ue3m5wsoojho6b 
    foreign key (customer_id) 
    references customer;

alter table address_person 
    add constraint FK_3ostyg8vosyi785mqvfb17sxb 
    foreign key (person_id) 
    references person;

alter table address_person 
    add constraint FK_tcyr63g4jgf9gnx0y0y9x6fw1 
    foreign key (address_id) 
    references address;

alter table attribute 
    add constraint FK_bwqs94bd5vimubloucqfwxw4l 
    foreign key (customer_id) 
    references customer;

alter table attribute 
    add constraint FK_ckvk55fs2vqg8asfip86tr2mf 
    foreign key (person_id) 
    references person;

alter table attribute 
    add constraint FK_lj5d31rfmetgauo7xiop7oj2d 
    foreign key (catalog_item_id) 
    references catalog;

alter table bank 
    add constraint FK_mfoho12wobht44iuw352dujx0 
    foreign key (corporation_id) 
    references corporation;

alter table batchhistory_contacts 
    add constraint FK_9mvm1ki3atwu4p8g49kvc22xn 
    foreign key (contact_id) 
    references contact;

alter table batchhistory_contacts 
    add constraint FK_3v0hv7e0qdtk43kafri7k7551 
    foreign key (batchhistory_id) 
    references batchhistory;

alter table batchhistory_procedures 
    add constraint FK_fcp3uasseeqxyghpi86e1ufj0 
    foreign key (procedure_id) 
    references procedures;

alter table batchhistory_procedures 
    add constraint FK_7l1aqyhpqxxppohglx9ni8sh0 
    foreign key (batchhistory_id) 
    references batchhistory;

alter table catalog 
    add constraint FK_7xneexep1rteav8itb1ey30qt 
    foreign key (parent_id) 
    references catalog;

alter table communication 
    add constraint FK_dj3m1qw39kvakoajtmrfvqxxi 
    foreign key (customer_id) 
    references customer;

alter table communication 
    add constraint FK_6y6d1kpa11hg4fvjvpikqre1h 
    foreign key (person_id) 
    references person;

alter table contact 
    add constraint FK_3tg5xm2jws24fhptnehre5gtl 
    foreign key (customer_id) 
    references customer;

alter table contact 
    add constraint FK_9nnd5r5dva32jo5mxn4bfvtet 
    foreign key (person_id) 
    references person;

alter table contact 
    add constraint FK_dnls5th3nxeo2rnehh7jvv8s 
    foreign key (style_id) 
    references style;

alter table countrygroup_countries 
    add constraint FK_na465dct0fxuy86wkr7d4ak3o 
    foreign key (countrygroup_id) 
    references countrygroup;

alter table customer_discountgroups 
    add constraint FK_5f9xe0wtq6jidqg5p1vj9hiot 
    foreign key (discountgroup_id) 
    references discountgroup;

alter table customer_discountgroups 
    add constraint FK_1kp9jo2uvj0ko44pdekulk2l0 
    foreign key (customer_id) 
    references customer;

alter table customerbank 
    add constraint FK_5j244sdjwdvcf5hyvranah8b8 
    foreign key (customer_id) 
    references customer;

alter table discountgroup 
    add constraint FK_r43taccyye5n78pa8v17r82gd 
    foreign key (corporation_id) 
    references corporation;

alter table dunning_description 
    add constraint FK_9qt6jjjqbt3pf8e8rpqkgep58 
    foreign key (dunninglevel_id) 
    references dunninglevel;

alter table dunningaccountentry 
    add constraint FK_jvumjugkqgaltr8tch3e55j28 
    foreign key (contact_id) 
    references contact;

alter table dunninglevel 
    add constraint FK_of6sbwt5cvnhlnsorf9jf3cwp 
    foreign key (corporation_id) 
    references corporation;

alter table event 
    add constraint FK_mhywfwmtkpfu4x67tqtlx3wcg 
    foreign key (ressort_id) 
    references ressort;

alter table event 
    add constraint FK_fdv0y2dmiq65bdx8tt6j6ljmk 
    foreign key (product_id) 
    references product;

alter table event_registration 
    add constraint FK_9mgrlexkxh8ysswrykoksvcn7 
    foreign key (event_id) 
    references event;

alter table event_registration 
    add constraint FK_gwr0temp1ipiwotqcmyripqqq 
    foreign key (customer_id) 
    references customer;

alter table event_registration 
    add constraint FK_6qarqvo3io5o1wd8o38b3jmnr 
    foreign key (person_id) 
    references person;

alter table inventory 
    add constraint FK_ce3rbi3bfstbvvyne34c1dvyv 
    foreign key (product_id) 
    references product;

alter table message 
    add constraint FK_sp7klivvqd3ngn9mxqb3le0uj 
    foreign key (from_user_id) 
    references users;

alter table message 
    add constraint FK_7km9u0by538hpun9s9nto7avj 
    foreign key (to_user_id) 
    references users;

alter table modelset 
    add constraint FK_6yqyueitsqqw6gf8lmb762ogq 
    foreign key (owner_user_id) 
    references users;

alter table modelset_data 
    add constraint FK_619s5mjmlk1bucyjvuisrrnnb 
    foreign key (set_id) 
    references modelset;

alter table mwst 
    add constraint FK_qb5d22bhbvuxh9ue78al95t7w 
    foreign key (account_id) 
    references account;

alter table mwst 
    add constraint FK_tpv6ojdhm8vtxatfls0rtpaqc 
    foreign key (corporation_id) 
    references corporation;

alter table newsletter_history 
    add constraint FK_auwcyh5lv55fpyr7pkdxae439 
    foreign key (customer_id) 
    references customer;

alter table newsletter_history 
    add constraint FK_aqc1ri1xlj8q9c7qjqnb2q89s 
    foreign key (person_id) 
    references person;

alter table newsletter_history 
    add constraint FK_77xt99fqs7cfsewjcfkam0prv 
    foreign key (newsletter_type_id) 
    references newsletter_type;

alter table newsletter_subscription 
    add constraint FK_ydyerbfk45eubi4cda0oxcbt 
    foreign key (customer_id) 
    references customer;

alter table newsletter_subscription 
    add constraint FK_iislxvevk99b203n2frxx51hw 
    foreign key (person_id) 
    references person;

alter table newsletter_subscription 
    add constraint FK_520qqid9uhovmm7lspaw8wnbk 
    foreign key (newsletter_type_id) 
    references newsletter_type;

alter table newsletter_type 
    add constraint FK_bk7g4dhs2o6m8amlhb8nsj21p 
    foreign key (style_id) 
    references style;

alter table note 
    add constraint FK_8a0i6yf5vv4ylkowt8h2tharq 
    foreign key (customer_id) 
    references customer;

alter table note 
    add constraint FK_ib8ikyswm11qa737ateavy3e8 
    foreign key (person_id) 
    references person;

alter table person 
    add constraint FK_565tdd4kpf93tvdyijp7iom6m 
    foreign key (customer_id) 
    references customer;

alter table position 
    add constraint FK_dm3fi82o2q6rscn3171u3r0o2 
    foreign key (mwst_id) 
    references mwst;

alter table position 
    add constraint FK_ot5nbmh5m7nsurx4cqtwi30ip 
    foreign key (unit_id) 
    references unit;

alter table position 
    add constraint FK_8xdggbm5ifnpy6ty17qyuljue 
    foreign key (base_unit_id) 
    references unit;

alter table position 
    add constraint FK_al1c0kmdldu4axkeya0sp4lc1 
    foreign key (procedure_id) 
    references procedures;

alter table position_note 
    add constraint FK_agi4irciof6m8rfe6qrvu78ew 
    foreign key (procedure_id) 
    references procedures;

alter table positionaddon 
    add constraint FK_n8to974ir05jtyhwlhn1unsnr 
    foreign key (position_id) 
    references position;

alter table preferences_locales 
    add constraint FK_jxudkfoq77s3w160rubx3tjhd 
    foreign key (preferences_id) 
    references preferences;

alter table price 
    add constraint FK_emiuohuwtefgg9mcjqiu5uota 
    foreign key (product_id) 
    references product;

alter table price 
    add constraint FK_eqe3bntj895h3hfa1lh6viie2 
    foreign key (account_id) 
    references account;

alter table price 
    add constraint FK_n17g68wmd7sudpyi2vkgkpfjl 
    foreign key (unit_id) 
    references unit;

alter table price 
    add constraint FK_34y29ahutocyh2qvhfals9doy 
    foreign key (countrygroup_id) 
    references countrygroup;

alter table price_discountgroups 
    add constraint FK_fghu9ardr9hxreufx997b4n8i 
    foreign key (discountgroup_id) 
    references discountgroup;

alter table price_discountgroups 
    add constraint FK_qfa2lsa1crt3vsgr9wyw69rw8 
    foreign key (price_id) 
    references price;

alter table procedures 
    add constraint FK_5gyfehdx91sb25hx8in21havy 
    foreign key (ressort_id) 
    references ressort;

alter table procedures 
    add constraint FK_jiaiboksaw74u2yvxdo1dt994 
    foreign key (customer_id) 
    references customer;

alter table procedures 
    add constraint FK_7gmax04mls0wrhtbfw67vr0gf 
    foreign key (person_id) 
    references person;

alter table procedures 
    add constraint FK_ahik9jjjn1l3uixne72dsa7d5 
    foreign key (style_id) 
    references style;

alter table procedurestyle_group 
    add constraint FK_1lw8a1y2o4ujfiag6fjeosx7e 
    foreign key (ressort_id) 
    references ressort;

alter table procedurestyle_group 
    add constraint FK_nwgajlnllijc5a32egkxiyac 
    foreign key (order_style_id) 
    references style;

alter table procedurestyle_group 
    add constraint FK_t7f383rj4tynhcxr95rag89e4 
    foreign key (offer_style_id) 
    references style;

alter table procedurestyle_group 
    add constraint FK_hbrg807vcxawkiw5vpp0kaco8 
    foreign key (confirm_style_id) 
    references style;

alter table procedurestyle_group 
    add constraint FK_fs5c5n1e00jsht1knqymkfbfa 
    foreign key (invoice_style_id) 
    references style;

alter table procedurestyle_group 
    add constraint FK_q9cqg7c2rci9k4hn0xi2a763g 
    foreign key (deliver_style_id) 
    references style;

alter table procedurestyle_group 
    add constraint FK_1t3yk2lvne8lxudkv375hkjh8 
    foreign key (refund_style_id) 
    references style;

alter table procedurestyle_group 
    add constraint FK_obqkr609c6eb1d2jinnvflwx 
    foreign key (demand_style_id) 
    references style;

alter table procedurestyle_group 
    add constraint FK_8uwlkmp20cv5n8e8hhgxai77e 
    foreign key (recieve_style_id) 
    references style;

alter table product 
    add constraint FK_b5g1gjnhaqsy7hmecp121laui 
    foreign key (productgroup_id) 
    references productgroup;

alter table product_description 
    add constraint FK_d0b003ahb3m3og3mnrqaov557 
    foreign key (product_id) 
    references product;

alter table product_discountgroups 
    add constraint FK_fea2vmu9glf1xxebypt16r93j 
    foreign key (discountgroup_id) 
    references discountgroup;

alter table product_discountgroups 
    add constraint FK_9te36ks6w7pv2rfy0lmvsl1f9 
    foreign key (product_id) 
    references product;

alter table productgroup 
    add constraint FK_aefie20xiv4q4h34nfrthot01 
    foreign key (corporation_id) 
    references corporation;

alter table project 
    add constraint FK_ey34ddoy6bihy3cynsh5mryg8 
    foreign key (customerID) 
    references customer;

alter table project 
    add constraint FK_l83lppp64h80goof61pjldmcs 
    foreign key (ressort_id) 
    references ressort;

alter table receipt 
    add constraint FK_n6g26dvi035m1wpjsu17292fq 
    foreign key (ressort_id) 
    references ressort;

alter table receipt 
    add constraint FK_gsbefif657057s0p5poidlq3b 
    foreign key (dunninglevel_id) 
    references dunninglevel;

alter table relation 
    add constraint FK_12132f6tsg3coublwhc920dd0 
    foreign key (sourceCustomerID) 
    references customer;

alter table relation 
    add constraint FK_bwjs98id6i5uibrc7mj0joliu 
    foreign key (destinationCustomerID) 
    references customer;

alter table ressort 
    add constraint FK_rstc69fob1kyiyv4omxxkf6l 
    foreign key (corporation_id) 
    references corporation;

alter table ressort 
    add constraint FK_n8m2gxok7h5akjjoq2uno8xh 
    foreign key (order_sequence_id) 
    references sequences;

alter table ressort 
    add constraint FK_iqq142om1hcvdcbqfh5h7064s 
    foreign key (offer_sequence_id) 
    references sequences;

alter table ressort 
    add constraint FK_9lixkf8umf36e5uv9hqktsg0u 
    foreign key (confirm_sequence_id) 
    references sequences;

alter table ressort 
    add constraint FK_atckj43bcsbbeymoyi84fiuk1 
    foreign key (invoice_sequence_id) 
    references sequences;

alter table ressort 
    add constraint FK_jwqkumwc53fm6cid579h3ws29 
    foreign key (deliver_sequence_id) 
    references sequences;

alter table ressort 
    add constraint FK_6aqjuqshd2bi1b4ex7i3jpce3 
    foreign key (refund_sequence_id) 
    references sequences;

alter table ressort 
    add constraint FK_r5bbum0fa8mot9usrorafu9ba 
    foreign key (default_bank_id) 
    references bank;

alter table sepamandate 
    add constraint FK_e88mt5r6fsed1bjfr5catffh2 
    foreign key (corporation_id) 
    references corporation;

alter table sepamandate 
    add constraint FK_7qn1x4st7mw2jyn5kwpbl5pba 
    foreign key (customerbank_id) 
    references customerbank;

alter table sequences 
    add constraint FK_qd24w6y4nbgy7coqo5e49c3x9 
    foreign key (corporation_id) 
    references corporation;

alter table subscribeable 
    add constraint FK_oijk26cfgkuuarjbqfelimfob 
    foreign key (ressort_id) 
    references ressort;

alter table subscribeable 
    add constraint FK_541om16bpvdx1oexh6ickj47v 
    foreign key (invoice_bank_id) 
    references bank;

alter table subscribeable 
    add constraint FK_pnk524ybn5qylydlfm6oc8mdv 
    foreign key (direct_debit_bank_id) 
    references bank;

alter table subscribeable_invoicebanks 
    add constraint FK_swix6cduq4mqyyeh3k1o8mikg 
    foreign key (bank_id) 
    references bank;

alter table subscribeable_invoicebanks 
    add constraint FK_esxj60qywf0kdqpd28n8cqxg3 
    foreign key (subscribeable_id) 
    references subscribeable;

alter table subscription 
    add constraint FK_25s692po480f2ggj5gkgks5rn 
    foreign key (customer_id) 
    references customer;

alter table subscription 
    add constraint FK_hr4urfbihntyk9qqkbh8l3mte 
    foreign key (person_id) 
    references person;

alter table subscription 
    add constraint FK_427feam2f6tm4oujppuirrew 
    foreign key (external_delivery_customer_id) 
    references customer;

alter table subscription 
    add constraint FK_7034thjkxsly7t9simd44t94t 
    foreign key (external_delivery_person_id) 
    references person;

alter table subscription 
    add constraint FK_794tmkvclqhnnqiibwfxoski4 
    foreign key (subscribeable_id) 
    references subscribeable;

alter table subscription 
    add constraint FK_h1n75jnobcnrodpaj2mmsxbgn 
    foreign key (price_id) 
    references price;

alter table subscription 
    add constraint FK_pa14pbpgfuqa1ocq36hmktvnf 
    foreign key (mini_price_id) 
    references price;

alter table subscription 
    add constraint FK_co9ks2v34063ind2m1fry5pxt 
    foreign key (shipping_price_id) 
    references price;

alter table subscription 
    add constraint FK_ojdlysrkfels8a6qj07ju3j1w 
    foreign key (customerbank_id) 
    references customerbank;

alter table subscriptionhistory 
    add constraint FK_qalwmnovcnnvsdn7xy1b6840q 
    foreign key (subscription_id) 
    references subscription;

alter table subscriptionrun 
    add constraint FK_lwl15drxjk6ppl369uuoub925 
    foreign key (subscribeable_id) 
    references subscribeable;

alter table todo 
    add constraint FK_6reg74x13llser93tr1ff2hao 
    foreign key (customer_id) 
    references customer;

alter table todo 
    add constraint FK_abkmco95bfog5il300evl33th 
    foreign key (person_id) 
    references person;

alter table user_customers 
    add constraint FK_nqljj8ca3dcb941wuisfn1b0q 
    foreign key (customer_id) 
    references customer;

alter table user_customers 
    add constraint FK_pcngqfmcb3aeu2u53mbhxjkgn 
    foreign key (user_id) 
    references users;

alter table user_ressorts 
    add constraint FK_eo5o0vn5otmkqhxjgq4dcedh2 
    foreign key (ressort_id) 
    references ressort;

alter table user_ressorts 
    add constraint FK_fct6httnjsp7nymy1s7sscl1a 
    foreign key (user_id) 
    references users;

create sequence accentry_id_sequence;

create sequence account_id_sequence;

create sequence activityrecord_id_sequence;

create sequence addon_id_sequence;

create sequence address_id_sequence;

create sequence attribute_id_sequence;

create sequence audit_id_sequence;

create sequence bank_id_sequence;

create sequence batchhistory_id_sequence;

create sequence catalog_id_sequence;

create sequence communication_id_sequence;

create sequence contact_id_sequence;

create sequence corporation_id_sequence;

create sequence countrygroup_id_sequence;

create sequence currency_id_sequence;

create sequence customer_id_sequence;

create sequence customerbank_id_sequence;

create sequence datamodeldescription_id_sequence;

create sequence discountgroup_id_sequence;

create sequence dunning_description_id_sequence;

create sequence dunningaccountentry_id_sequence;

create sequence dunninglevel_id_sequence;

create sequence event_id_sequence;

create sequence event_registration_id_sequence;

create sequence inventory_id_sequence;

create sequence message_id_sequence;

create sequence modelset_id_sequence;

create sequence mwst_id_sequence;

create sequence newsletter_history_id_sequence;

create sequence newsletter_subscription_id_sequence;

create sequence newsletter_type_id_sequence;

create sequence note_id_sequence;

create sequence parcel_id_sequence;

create sequence person_id_sequence;

create sequence plugin_id_sequence;

create sequence position_id_sequence;

create sequence positionaddon_id_sequence;

create sequence preferences_id_sequence;

create sequence price_id_sequence;

create sequence procedurefooter_id_sequence;

create sequence procedures_id_sequence;

create sequence procedurestyle_group_id_sequence;

create sequence product_description_id_sequence;

create sequence product_id_sequence;

create sequence productgroup_id_sequence;

create sequence project_id_sequence;

create sequence receipt_id_sequence;

create sequence relation_id_sequence;

create sequence ressort_id_sequence;

create sequence sepamandate_id_sequence;

create sequence sequences_id_sequence;

create sequence style_id_sequence;

create sequence subscribeable_id_sequence;

create sequence subscription_id_sequence;

create sequence subscriptionhistory_id_sequence;

create sequence subscriptionrun_id_sequence;

create sequence textmodule_id_sequence;

create sequence todo_id_sequence;

create sequence unit_id_sequence;

create sequence users_id_sequence;

-- Sichten der schreibgeschützten Abbildungen (hibernate/immutable)

create view debitor_entry as
    select
        e.ID as ID,
        e.account as account,
        e.invoiceNumber as invoiceNumber,
        e.amount as amount,
        e.foreignAmount as foreignAmount,
        e.foreignCurrency as foreignCurrency,
        e.conversionRate as conversionRate,
        e.isdebit as isDebit,
        r.groupName as groupName,
        r.date as date,
        c.ID as customerID,
        c.name as customerName,
        r.ressort_id as ressort_id,
        r.dueDate as dueDate,
        r.deadline as deadline,
        r.dunningBlock as dunningBlock,
        r.exportedToAccounting as exportedToAccounting,
        r.dunninglevel_id as dunninglevel_id,
        coalesce((select p.paymentType from procedures p
            where p.serialNumber = e.invoiceNumber and p.proforma = false
            order by p.ID limit 1), '') as paymentType,
        r.ID as receiptID
    from accentry e
        join receipt r on r.ID = e.receipt_id
        join customer c on c.debiNo = e.account;

create view mini_customer as
    select
        c.ID as ID,
        c.name as name,
        c.active as active,
        c.debiNo as debiNo,
        c.viewScore as viewScore,
        c.locale as locale,
        a.zip as zip,
        a.city as city,
        a.country as country,
        greatest(c.changed, a.changed) as changed
    from customer c
        left join lateral (select ad.zip, ad.city, ad.country, ad.changed from address ad
            where ad.customer_id = c.ID
            order by ad.isMain desc, ad.ID limit 1) a on true;

create view mini_person as
    select
        p.ID as ID,
        p.customer_id as customerID,
        p.firstname as firstName,
        p.lastname as lastName,
        p.lastNamePrefix as lastNamePrefix,
        p.birthdate as birthday,
        p.division as division,
        p.position as position,
        p.changed as changed
    from person p;

create view person_birthday as
    select
        p.ID as ID,
        p.customer_id as customerID,
        p.firstname as firstName,
        p.lastname as lastName,
        p.birthdate as birthday,
        p.birthdayNote as birthdayNote,
        p.birthdayEditor as birthdayEditor
    from person p
    where p.birthdate is not null;

create view position_report as
    select
        pos.ID as ID,
        pro.customer_id as customerID,
        pro.ID as procedureID,
        c.name as customerName,
        pro.date as date,
        pos.statsgroup as statsGroup,
        pos.statssubgroup as statsSubGroup,
        pos.stockno as stockNo,
        pro.serialNumber as serialNumber,
        pro.orderNumber as orderNumber,
        pos.projectInfo as projectInfo,
        pro.customerReference as customerReference,
        pos.customerReference as positionCustomerReference,
        pos.inventoryBatch as inventoryBatch,
        pro.note as note,
        pro.paymentType as paymentType,
        pro.ressort_id as ressort_id,
        pos.price as price,
        pos.mwst_id as mwst_id,
        pro.discount as procedureDiscount,
        pos.procedureDiscountable as procedureDiscountable,
        pro.state as state,
        pos.deliverable as deliverable,
        pos.netto as netto,
        pos.account as account,
        pro.userName as userName,
        coalesce(pos.homeNettoTotal, 0) as homeNettoTotal,
        pos.quantity as quantity,
        p.firstname as personFirstName,
        p.lastname as personLastName,
        p.title as personTitle,
        p.labelTitle as personLabelTitle,
        p.sex as personSex,
        r.corporation_id as corporation_id,
        pro.ignore_for_consignment as ignoreForConsignment,
        pro.ignore_for_inventory as ignoreForInventory,
        coalesce(pos.homeTotal, 0) as homeTotal,
        pro.status as status,
        pro.probability as probability
    from position pos
        join procedures pro on pro.ID = pos.procedure_id
        join customer c on c.ID = pro.customer_id
        join ressort r on r.ID = pro.ressort_id
        left join person p on p.ID = pro.person_id;

create view position_report_addon as
    select
        a.ID as ID,
        a.code as code,
        a.name as name,
        a.value as value,
        a.isCumulative as isCumulative,
        a.isDiscount as isDiscount,
        a.sortIndex as sortIndex,
        a.account as account,
        a.isFixedPrice as isFixedPrice
    from positionaddon a;

create view position_stats_group as
    select distinct
        coalesce(pos.statsgroup, '') || '/' || coalesce(pos.statssubgroup, '') as ID,
        pos.statsgroup as statsgroup,
        pos.statssubgroup as statssubgroup
    from position pos
    where pos.statsgroup is not null;

create view event_group as
    select distinct
        ev.groupName1 || '/' || ev.groupName2 as ID,
        ev.groupName1 as groupName1,
        ev.groupName2 as groupName2
    from event ev;

create view position_inventory as
    select
        pos.ID as ID,
        pro.date as date,
        pos.quantity as quantity,
        pos.stockno as stockNo,
        pro.serialNumber as serialNumber,
        pro.state as state,
        pos.deliverable as deliverable,
        pos.inventoryBatch as batch
    from position pos
        join procedures pro on pro.ID = pos.procedure_id
    where pro.proforma = false
        and pro.ignore_for_inventory = false;

create view subscription_report as
    select
        s.ID as ID,
        s.customer_id as customerID,
        s.subscribeable_id as subscribeableID,
        s.description as description,
        s.discount as discount,
        s.free as free,
        s.active as active,
        s.finished as finished,
        s.mini as mini,
        s.cancelled as cancelled,
        pr.price as price,
        mp.price as miniPrice,
        s.quantity as quantity,
        prod.stockNo as stockNo,
        s.specialCode as specialCode,
        s.deliverCountUntilNextInvoice as deliverCountUntilNextInvoice,
        s.startDate as startDate,
        s.finishedDate as finishedDate,
        s.qualifiedDate as qualifiedDate,
        s.source as source,
        s.person_id as person_id
    from subscription s
        left join price pr on pr.ID = s.price_id
        left join product prod on prod.ID = pr.product_id
        left join price mp on mp.ID = s.mini_price_id;

create view unbooked_procedure_report as
    select
        pro.ID as ID,
        pro.customer_id as customerID,
        pro.date as date,
        pro.orderNumber as orderNumber,
        pro.serialNumber as serialNumber,
        pro.state as state
    from procedures pro
    where pro.proforma = false
        and pro.state in ('invoice', 'refund')
        and pro.serialNumber is not null
        and not exists (select 1 from accentry e where e.invoiceNumber = pro.serialNumber);

create view catalog_report as
    select
        cat.ID as ID,
        cat.name as name,
        cat.description as description,
        cat.parent_id as parent_id,
        (select count(*) from attribute a where a.catalog_item_id = cat.ID) as linkCount
    from catalog cat;

create view customer_bank_report as
    select
        b.ID as ID,
        b.customer_id as customerID,
        b.name as name,
        b.BLZ as BLZ,
        b.account as account,
        b.IBAN as iban,
        b.BIC as bic,
        b.holder as holder
    from customerbank b;

create view inventory_change as (select
        'position-' || pos.id as id,
        pro.date as date,
        pos.quantity as quantity,
        pos.stockno as stockNo,
        pos.inventoryBatch as batch,
        pro.state as state,
        pro.serialNumber as serialNumber
    from
        position pos,
        procedures pro
    where
        pos.procedure_id = pro.id
        and pro.proforma = false
        and pro.ignore_for_inventory = false
        and pos.deliverable = true
        and pro.state in ('invoice', 'deliver', 'return', 'recieve')
    union select
        'inventory-' || inv.id as id,
        inv.date as date,
        inv.quantity as quantity,
        prod.stockNo as stockNo,
        inv.batch as batch,
        'inventory' as state,
        '' as serialNumber
    from
        inventory inv,
        product prod
    where
        inv.product_id = prod.id);

create view procedure_description as
    select distinct
        pro.description as ID
    from procedures pro
    where pro.description is not null
        and pro.date > now() - interval '356 days';


-- Schemaversion: entspricht UpdateRegistry.getCurrentVersion(), es stehen keine Updates aus
create table databaseversion (
    version int8 not null,
    performingupdate boolean not null
);

insert into databaseversion (version, performingupdate) values (296, false);

-- the one settings row (defaults of PreferencesModelImpl); the program loads and saves this row
insert into preferences (ID, version, created, creator, changed, changer, smtpType, paymentDays,
    scontoDays, sconto, use_english_country_names, book_invoice_as_delivery)
    values (nextval('preferences_id_sequence'), 0, now(), 'system', now(), 'system', 0, 14, 0, 0, false, false);
