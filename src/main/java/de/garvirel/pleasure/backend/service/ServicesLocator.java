/*
 * Hands out one shared instance of each backend service to whoever holds this locator. Most
 * services are created lazily: each getter checks its field for null, builds the service with its
 * no-argument constructor on the first call and stores it, so every later call on the same locator
 * returns that same object. The audit, locale and inventory services are instead built when the
 * locator itself is constructed and are returned directly. Because construction waits for the
 * first access, work done in a service's constructor, such as the timers started by the to-do and
 * user services, begins only when its getter is first called.
 */
package de.garvirel.pleasure.backend.service;

import de.garvirel.pleasure.backend.service.label.AddressLabelService;

public
class ServicesLocator {

    /**
     * Each of these fields stays null until its getter first runs; the getter then creates the
     * service and keeps it, so a service's constructor runs at most once through a given getter.
     */
    private CountryService           countryService;
    private CountryGroupService      countryGroupService;
    private SequenceService          sequenceService;
    private RessortService           ressortService;
    private ProductService           productService;
    private CorporationService       corporationService;
    private MwstService              mwstService;
    private BankService              bankService;
    private UserService              userService;
    private AccountService           accountService;
    private DunningLevelService      dunningLevelService;
    private DiscountGroupService     discountGroupService;
    private BLZService               blzService;
    private ProcedureFooterService   procedureFooterService;
    private AddonService             addonService;
    private TextModuleService        textModuleService;
    private SubscribeableService     subscribeableService;
    private PluginService            pluginService;
    private DataModelService         dataModelService;
    private AddressLabelService      addressLabelService;
    private ToDoService              todoService;
    private MessageService           messageService;
    private CurrencyService          currencyService;
    private UnitService              unitService;
    private ProjectService           projectService;
    private StyleService             styleService;
    private NewsletterTypeService    newsletterTypeService;
    private BatchHistoryService      batchHistoryService;
    private EventService             eventService;
    private ParcelService            parcelService;
    
    /**
     * These three are created together with the locator and can never be null, so their getters
     * need no null check.
     */
    private final AuditService       auditService     = new AuditService();
    private final LocaleService      localeService     = new LocaleService();
    private final InventoryService   inventoryService = new InventoryService(); 

    public InventoryService getInventoryService() { return inventoryService; }
    
    public AuditService getAuditService() { return auditService; }

    /**
     * Same lazy pattern as every getter below: test the field for null, construct once, return the
     * stored instance.
     */
    public StyleService getStyleService() {
        if (styleService == null) {
            styleService = new StyleService();
        }
        
        return styleService;
    }
    
    public EventService getEventService() {
        if (eventService == null) {
            eventService = new EventService();
        }
        
        return eventService;
    }
    
    public ParcelService getParcelService() {
        if (parcelService == null) {
            parcelService = new ParcelService();
        }
        
        return parcelService;
    }

    public NewsletterTypeService getNewsletterTypeService() {
        if (newsletterTypeService == null) {
            newsletterTypeService = new NewsletterTypeService(); 
        }
    
        return newsletterTypeService;
    }
 
    public BatchHistoryService getBatchHistoryService() {
        if (batchHistoryService == null) {
            batchHistoryService = new BatchHistoryService();
        }
        
        return batchHistoryService;
    }
    
    public ProjectService getProjectService() {
        if (projectService == null) {
            projectService = new ProjectService();
        }
        
        return projectService;
    }
    
    /**
     * The first call runs the UnitService constructor, which installs a comparator ordering units
     * by group code and then by ascending factor.
     */
    public UnitService getUnitService() {
        if (unitService == null) {
            unitService = new UnitService();
        }
        
        return unitService;
    }

    public MessageService getMessageService() {
        if (messageService == null) {
            messageService = new MessageService();
        }
        
        return messageService;
    }

    public AddressLabelService getAddressLabelService() {
        if (addressLabelService == null) {
            addressLabelService = new AddressLabelService();
        }
        
        return addressLabelService;
    }

    public CountryService getCountryService() {
        if (countryService == null) {
            countryService = new CountryService();
        }
        
        return countryService;
    }
    
    public CountryGroupService getCountryGroupService() {
        if (countryGroupService == null) {
            countryGroupService = new CountryGroupService();
        }
        
        return countryGroupService;
    }

    public SequenceService getSequenceService() {
        if (sequenceService == null) {
            sequenceService = new SequenceService();
        }
        
        return sequenceService;
    }

    public RessortService getRessortService() {
        if (ressortService == null) {
            ressortService = new RessortService();
        }
        
        return ressortService;
    }

    /**
     * Every lazy getter creates its service with a plain no-argument constructor, so none of them
     * passes this locator or other services along.
     */
    public ProductService getProductService() {
        if (productService == null) {
            productService = new ProductService();
        }
        
        return productService;
    }

    public CorporationService getCorporationService() {
        if (corporationService == null) {
            corporationService = new CorporationService();
        }
        
        return corporationService;
    }

    public MwstService getMwstService() {
        if (mwstService == null) {
            mwstService = new MwstService();
        }
        
        return mwstService;
    }

    public BankService getBankService() {
        if (bankService == null) {
            bankService = new BankService();
        }
        
        return bankService;
    }

    /**
     * The first call starts a timer that, two minutes later and then every two minutes, reloads
     * and pings the logged-in user and refreshes the user list.
     */
    public UserService getUserService() {
        if (userService == null) {
            userService = new UserService();
        }
        
        return userService;
    }

    public AccountService getAccountService() {
        if (accountService == null) {
            accountService = new AccountService();
        }

        return accountService;
    }

    public DunningLevelService getDunningLevelService() {
        if (dunningLevelService == null) {
            dunningLevelService = new DunningLevelService();
        }

        return dunningLevelService;
    }

    public DiscountGroupService getDiscountGroupService() {
        if (discountGroupService == null) {
            discountGroupService = new DiscountGroupService();
        }

        return discountGroupService;
    }

    public AddonService getAddonService() {
        if (addonService == null) {
            addonService = new AddonService();
        }
        
        return addonService;
    }

    public BLZService getBLZService() {
        if (blzService == null) {
            blzService = new BLZService();
        }
        
        return blzService;
    }

    public ProcedureFooterService getProcedureFooterService() {
        if (procedureFooterService == null) {
            procedureFooterService = new ProcedureFooterService();
        }
        
        return procedureFooterService;
    }
    
    public CurrencyService getCurrencyService() {
        if (currencyService == null) {
            currencyService = new CurrencyService();
        }
        
        return currencyService;
    }
    
    public TextModuleService getTextModuleService() {
        if (textModuleService == null) {
            textModuleService = new TextModuleService();
        }
        
        return textModuleService;
    }

    /**
     * The service built here reads its records through PersistUtil.getAll on
     * SubscribeableModelImpl when it loads.
     */
    public SubscribeableService getSubscribeableService() {
        if (subscribeableService == null) {
            subscribeableService = new SubscribeableService();
        }
        
        return subscribeableService;
    }

    public PluginService getPluginService() {
        if (pluginService == null) {
            pluginService = new PluginService();
        }
        
        return pluginService;
    }

    public DataModelService getDataModelService() {
        if (dataModelService == null) {
        	dataModelService = new DataModelService();
        }
        
        return dataModelService;
    }

    public ToDoService getToDoService() {
        if (todoService == null) {
        	todoService = new ToDoService();
        }
        
        return todoService;
    }

    /**
     * Returns the instance created with the locator, so unlike the lazy getters this call never
     * constructs anything.
     */
    public LocaleService getLocaleService() {
        return localeService;
    }

}
