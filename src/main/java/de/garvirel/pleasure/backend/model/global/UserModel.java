/*
 * Describes a user: login and full name, three email addresses plus getEmail, phone and fax,
 * password and password hash, admin flag, signature as SVG text, icon, position, and a set of show
 * and allow switches. It tracks online state through ping and unPing, the last ping address and a
 * session ID. It holds ressorts and a restricted-customer-access flag with a customer set, and
 * lets ModelChangeListener objects register for fireModelChanged.
 */
package de.garvirel.pleasure.backend.model.global;

import de.garvirel.event.ModelChangeListener;
import de.garvirel.pleasure.backend.model.DefaultModel;
import de.garvirel.pleasure.backend.model.customer.CustomerProxyModel;

import java.awt.Image;
import java.util.Set;

public interface UserModel extends DefaultModel {

    public String getLoginName();

    public String getFullName();

    public String getEmail1();

    public String getEmail2();

    public String getEmail3();

    /**
     * Plain password and hash are separate properties with separate setters; this interface does
     * not say whether setting one changes the other.
     */
    public String getPassword();

    public String getPasswordHash();

    public String getTelNumber();

    public String getFaxNumber();

    public boolean getAdmin();

    /**
     * The signature is kept as SVG text in a String.
     */
    public String getSignatureSVG();

    public void setLoginName(final String loginName);

    public void setFullName(final String fullName);

    public void setEmail1(final String email);

    public void setEmail2(final String email);

    public void setEmail3(final String email);

    public void setTelNumber(final String telNumber);

    public void setFaxNumber(final String faxNumber);

    public void setPassword(final String password);

    public void setPasswordHash(final String passwordHash);

    public void setAdmin(final boolean admin);

    public void setSignatureSVG(final String signatureSVG);

    /**
     * Read-only here; ping and unPing are the declared calls that can change online state.
     */
    public boolean getOnline();

    /**
     * Has no setter, unlike getEmail1 to getEmail3.
     */
    public String getEmail();

    public boolean showProducts();

    public void setShowProducts(boolean showProducts);

    public boolean showCatalog();

    public void setShowCatalog(boolean showCatalog);

    public boolean showContact();

    public void setShowContact(boolean showContact);

    public boolean showSubscription();

    public void setShowSubscription(boolean showSubscription);

    public boolean showOpenEntries();

    public void setShowOpenEntries(boolean showOpenEntries);

    public boolean showOrder();

    public void setShowOrder(boolean showOrder);

    public boolean showOrderStats();

    public void setShowOrderStats(boolean showOrderStats);

    public boolean allowProcedureDelete();

    public void setAllowProcedureDelete(boolean allowProcedureDelete);

    public boolean showCustomerAccount();

    public void setShowCustomerAccount(boolean showCustomerAccount);

    public boolean useGrowl();

    public void setUseGrowl(boolean useGrowl);

    public void unPing();

    /**
     * The autoLogout flag is passed on each ping, so it can differ from one call to the next.
     */
    public void ping(final boolean autoLogout);

    public void setLastPingAddress(final String lastPingAddress);

    public String getLastPingAddress();

    public String getSessionID();

    public void setSessionID(final String sessionID);

    public Set<RessortModel> getRessorts();

    public void setRessorts(final Set<RessortModel> ressorts);

    /**
     * Uses java.awt.Image, so implementations depend on AWT classes.
     */
    public Image getIcon();

    public void setIcon(final Image icon);

    public String getPosition();

    public void setPosition(final String position);

    public boolean hasRestrictedCustomerAccess();

    public void setRestrictedCustomerAccess(boolean restrictedCustomerAccess);

    public Set<CustomerProxyModel> getCustomers();

    /**
     * Listeners added here can be removed with the method below.
     */
    public void addModelChangeListener(final ModelChangeListener listener);

    public void removeModelChangeListener(final ModelChangeListener listener);

    /**
     * Takes no arguments, so the call itself cannot say which property changed.
     */
    public void fireModelChanged();

}
