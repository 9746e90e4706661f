/*
 * Holds one user's account data: login and full name, three e-mail slots, password and hash, phone
 * and fax, display flags, locale, customer and ressort sets, and an icon kept as raw pixels plus
 * width and height. setIcon and getIcon convert between an AWT Image and those three icon fields,
 * which must stay consistent with each other. ping and unPing stamp or clear the presence fields
 * and persist the object at once through PersistUtil, and getOnline reads lastPingDate back.
 * Change listeners sit in a transient list guarded by the instance lock, and afterUpdate notifies
 * them.
 */
package de.garvirel.pleasure.backend.model.global.impl;

import de.garvirel.event.ModelChangeEvent;
import de.garvirel.event.ModelChangeListener;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.AbstractDefaultModel;
import de.garvirel.pleasure.backend.model.customer.CustomerProxyModel;
import de.garvirel.pleasure.backend.model.global.RessortModel;
import de.garvirel.pleasure.backend.model.global.UserModel;
import de.garvirel.pleasure.backend.persistence.PersistUtil;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Set;

public class UserModelImpl extends AbstractDefaultModel implements
		UserModel {

	/**
	 * Excluded from serialization; read and written only inside the synchronized listener methods
	 * below.
	 */
	private transient LinkedList<ModelChangeListener> changeListeners = new LinkedList<ModelChangeListener>();
	
	private String loginName = null;
	
	private String fullName = null;
	
	private String email1 = null;
	
	private String email2 = null;
	
	private String email3 = null;
	
	private String password = null;
	
	/**
	 * Independent of password: no method here derives one from the other.
	 */
	private String passwordHash = null;
	
	private String telNumber = null;
	
	private String faxNumber = null;
	
	private String signatureSVG = null;
	
	private boolean admin = false;
	
	private boolean showProducts = true;
	
	private boolean showCatalog = true;
	
	private boolean showContact = true;
	
	private boolean showSubscription = true;

	private boolean showOpenEntries = true;
	
	private boolean showOrder = true;
	
	private boolean showOrderStats = true;

	private boolean allowProcedureDelete = true;

	private boolean showCustomerAccount = true;
	
	private boolean restrictedCustomerAccess = false;
	
	private boolean useGrowl = false;
	
	/**
	 * Takes the JVM's default locale at the moment the model is constructed.
	 */
	private Locale locale = Locale.getDefault();
	
	/**
	 * Null means never pinged or cleared by unPing; getOnline then reports false.
	 */
	private Date lastPingDate = null;
	
	/**
	 * Row-major ARGB pixels, one int each, with length iconWidth times iconHeight; a 32 by 32 icon
	 * holds 1024 entries.
	 */
	private int[] iconData;
	
	private Integer iconWidth;
	
	private Integer iconHeight;
	
	private String position;
	
	private String lastPingAddress;
	
	private String sessionID;
	
	public Set<CustomerProxyModel> getCustomers() {
		return customers;
	}

	/**
	 * Stores the caller's set itself rather than a copy, so later changes to that set show up
	 * here.
	 */
	public void setCustomers(Set<CustomerProxyModel> c) {
		customers = c;
	}

	private Set<CustomerProxyModel> customers = new HashSet<CustomerProxyModel>();

	public String getSessionID() {
		return sessionID;
	}
	
	public void setSessionID(String s) {
		sessionID = s;
	}
	
	public String getLastPingAddress() {
		return lastPingAddress;
	}
	
	public void setLastPingAddress(String lastPingAddress) {
		this.lastPingAddress = lastPingAddress;
	}

	public String getPosition() {
		return position;
	}
	
	public void setPosition(String s) {
		position = s;
	}
	
	public int[] getIconData() {
		return iconData;
	}

	public void setIconData(int[] iconData) {
		this.iconData = iconData;
	}

	public Integer getIconHeight() {
		return iconHeight;
	}

	public void setIconHeight(Integer iconHeight) {
		this.iconHeight = iconHeight;
	}

	public Integer getIconWidth() {
		return iconWidth;
	}

	public void setIconWidth(Integer iconWidth) {
		this.iconWidth = iconWidth;
	}
	
	/**
	 * Builds a new Image from the stored pixels on every call; an absent or empty array yields
	 * null even if width and height are set.
	 */
	public Image getIcon() {
		if(iconData != null && iconData.length > 0)
			return convertPixelsToImage();
		else
			return null;
	}
	
	/**
	 * Null clears the pixels and both dimensions together so getIcon returns null; any other image
	 * overwrites all three via convertImageToPixels.
	 */
	public void setIcon(Image image) {
		if(image == null) {
			iconData = null;
			iconWidth = null;
			iconHeight = null;
		}
		else
			convertImageToPixels(image);
	}
	
	/**
	 * Reads the size with no observer, allocates width times height ints and lets PixelGrabber
	 * copy the whole image with scansize equal to width, so pixel (x, y) lands at y*width+x; in a
	 * 10-wide icon, (3, 2) sits at index 23.
	 */
	private void convertImageToPixels (Image  img)
	{
	    iconWidth = img.getWidth (null);
	    iconHeight = img.getHeight (null);
	    iconData = new int[iconWidth.intValue() * iconHeight.intValue()];
	    PixelGrabber pg = new PixelGrabber (img, 0, 0, iconWidth.intValue(), iconHeight.intValue(), iconData, 0, iconWidth.intValue());
	    try
	    {
	        pg.grabPixels();
	    }
	    catch (InterruptedException e)
	    {
	        // On interruption the trace is printed and the array keeps whatever had been copied so
	        // far.
	        e.printStackTrace();
	    }
	}
	
	/**
	 * Mirror of convertImageToPixels with offset 0 and scansize width, so a stored icon comes back
	 * with the same layout; getIcon calls it only when pixel data exists.
	 */
	private Image convertPixelsToImage ()
	{
	    MemoryImageSource mis = new MemoryImageSource (iconWidth.intValue(), iconHeight.intValue(), iconData, 0, iconWidth.intValue());
	    Toolkit tk = Toolkit.getDefaultToolkit();
	    return tk.createImage (mis);
	}
	
	/**
	 * Starts empty; setRessorts swaps in the caller's set as it is.
	 */
	private Set<RessortModel> ressorts = new HashSet<RessortModel>();
	
	public String getLoginName() {
		return loginName;
	}
	
	public void setLoginName(String s) {
		loginName = s;
	}
	
	public String getFullName() {
		return fullName;
	}
	
	public void setFullName( String s) {
		fullName = s;
	}
	
	public String getEmail1() {
		return email1;
	}
	
	public void setEmail1(String s) {
		email1 = s;
	}
	
	public String getEmail2() {
		return email2;
	}
	
	public void setEmail2(String s) {
		email2 = s;
	}
	
	public String getEmail3() {
		return email3;
	}
	
	public void setEmail3(String s) {
		email3 = s;
	}
	
	public String getSignatureSVG() {
		return signatureSVG;
	}
	
	public void setSignatureSVG(String s) {
		signatureSVG = s;
	}
	
	public String getPassword() {
		return password;
	}
	
	public void setPassword(String s) {
		password = s;
	}
	
	public String getPasswordHash() {
		return passwordHash;
	}
	
	public void setPasswordHash(String s) {
		passwordHash = s;
	}
	
	public boolean getAdmin() {
		return admin;
	}

	public void setAdmin(boolean b) {
		admin = b;
	}
	
	/**
	 * Each display flag has two readers, showX and getShowX, returning the same field; all these
	 * flags default to true.
	 */
	public boolean showCatalog() {
		return showCatalog;
	}

	public boolean getShowCatalog() {
		return showCatalog;
	}
	
	public void setShowCatalog(boolean showCatalog) {
		this.showCatalog = showCatalog;
	}

	public boolean showProducts() {
		return showProducts;
	}

	public boolean getShowProducts() {
		return showProducts;
	}
	
	public void setShowProducts(boolean showProducts) {
		this.showProducts = showProducts;
	}
	
	public boolean getShowContact() {
		return showContact;
	}
	
	public boolean showContact() {
		return showContact;
	}

	public void setShowContact(boolean b) {
		showContact = b;
	}

	public boolean getShowSubscription() {
		return showSubscription;
	}
	
	public boolean showSubscription() {
		return showSubscription;
	}

	public void setShowSubscription(boolean b) {
		showSubscription = b;
	}
	
	public boolean getShowOpenEntries() {
		return showOpenEntries;
	}

	public boolean showOpenEntries() {
		return showOpenEntries;
	}

	public void setShowOpenEntries(boolean b) {
		showOpenEntries = b;
	}
	
	public boolean showCustomerAccount() {
		return showCustomerAccount;
	}
	
	public boolean getShowCustomerAccount() {
		return showCustomerAccount;
	}

	public void setShowCustomerAccount(boolean b) {
		showCustomerAccount = b;
	}

	/**
	 * Clears date, address and session ID, then persists immediately, so getOnline returns false
	 * from then on.
	 */
	public void unPing() {
		lastPingDate = null;
		lastPingAddress = null;
		sessionID = null;
		PersistUtil.getInstance().store(this, false);
	}
	
	/**
	 * Always stamps the current time and persists; session ID and host address change only when
	 * updateSessionInfo is true.
	 */
	public void ping(boolean updateSessionInfo) {
		lastPingDate = new Date();
		if(updateSessionInfo) {
			sessionID = Application.SESSION_ID.toString();
			try {
				lastPingAddress = InetAddress.getLocalHost().getHostAddress();
			} catch (UnknownHostException e) {
				// If the local host lookup fails, the trace is printed and lastPingAddress keeps
				// its previous value, while the session ID has already been updated.
				e.printStackTrace();
			}
		}
		PersistUtil.getInstance().store(this, false);
	}
	
	public Date getLastPingDate() {
		return lastPingDate;
	}
	
	public void setLastPingDate(Date d) {
		lastPingDate = d;
	}
	
	public Set<RessortModel> getRessorts() {
		return ressorts;
	}

	public void setRessorts( Set<RessortModel> s) {
		ressorts = s;
	}

	public boolean getShowOrder() {
		return showOrder;
	}
	
	public boolean showOrder() {
		return showOrder;
	}

	public void setShowOrder( boolean b) {
		showOrder = b;
	}
	
	public boolean showOrderStats() {
		return showOrderStats;
	}
	
	public boolean getShowOrderStats() {
		return showOrderStats;
	}

	public void setShowOrderStats(boolean b) {
		showOrderStats = b;
	}

	public boolean allowProcedureDelete() {
		return allowProcedureDelete;
	}

	public boolean getAllowProcedureDelete() {
		return allowProcedureDelete;
	}
	
	public void setAllowProcedureDelete(boolean b) {
		allowProcedureDelete =b ;
	}

	/** Online if the last ping happened within the last four minutes. */
	public boolean getOnline() {
		
		if(lastPingDate == null)
			return false;
		
		// The comparison is strict: a ping 3 minutes ago gives last = current - 180000, which is
		// greater than current - 240000, so online; a ping exactly 240000 ms old counts as
		// offline.
		long last = lastPingDate.getTime();
		long current = (new Date()).getTime();
		long timeout = 240000;
		
		return last > current - timeout;
	}
	
	/**
	 * Returns the first non-null slot in the order 1, 2, 3; an empty string counts as set, so an
	 * email1 of "" wins over a filled email2.
	 */
	public String getEmail() {
		
		if(email1 != null)
			return email1;
		
		if(email2 != null)
			return email2;
		
		if(email3 != null)
			return email3;
		
		return null;
	}

	public boolean getUseGrowl() {
		return useGrowl;
	}

	public boolean useGrowl() {
		// Delegates so both accessors always agree.
		return getUseGrowl();
	}
	
	public void setUseGrowl(boolean b) {
		useGrowl = b;
	}

	public Locale getLocale() {
		return locale;
	}

	public void setLocale(Locale l) {
		locale = l;
	}

	public String getTelNumber( ) {
		return telNumber;
	}
	
	public void setTelNumber(String s) {
		telNumber = s;
	}
	
	public String getFaxNumber( ) {
		return faxNumber;
	}
	
	public void setFaxNumber(String s) {
		faxNumber = s;
	}

	public boolean hasRestrictedCustomerAccess() {
		return restrictedCustomerAccess;
	}
	
	public boolean getRestrictedCustomerAccess() {
		return restrictedCustomerAccess;
	}

	public void setRestrictedCustomerAccess(boolean b) {
		restrictedCustomerAccess = b;
	}
	
	public void afterUpdate() {
		// Only notifies listeners; no field changes here.
		this.fireModelChanged();
	}

    public synchronized void addModelChangeListener(
            ModelChangeListener l) {
        // contains uses equals, so registering an equal listener twice keeps one entry.
        if(!changeListeners.contains(l))
            changeListeners.add(l);
    }

    public synchronized void removeModelChangeListener(
            ModelChangeListener l) {
        if(changeListeners.contains(l))
            changeListeners.remove(l);
    }

    /**
     * Runs while holding the model's lock, so listener callbacks execute under it too and block
     * concurrent add and remove calls until they return.
     */
    public synchronized void fireModelChanged() {
        ModelChangeEvent e = new ModelChangeEvent(this);
        
        // Notifies from a HashSet snapshot, so listeners may add or remove themselves during
        // modelChanged without disturbing the loop; call order follows the set, not registration
        // order.
        Collection<ModelChangeListener> listeners = 
            new HashSet<ModelChangeListener>();
        listeners.addAll(changeListeners);
        
        for( ModelChangeListener m : listeners) {
            m.modelChanged( e);
        }
    }
    
    public String toString() {
    	// Null names print literally, e.g. "null (abc)" when only the login is set.
    	return fullName + " (" + loginName + ")";
    }
}
