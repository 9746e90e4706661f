package de.garvirel.pleasure.backend.model;

import java.util.Date;

/**
 * Interface der fuer alle Model Klassen gilt.
 */
public interface SimpleModel {

    /**
     * Liefert die ID des Models.
     */
    public Long getID();

    /**
     * Setzt die ID des Models.
     */
    public void setID(Long id);

    /**
     * TODO: klaeren OBVERSION
     */
    public Long getVersion();

    /**
     * TODO: klaeren OBVERSION
     */
    public void setVersion(Long version);

    /**
     * Set on the first save when still empty.
     */
    public Date getCreated();

    public void setCreated(Date created);

    /**
     * Login name of the user at the first save, or "sysuser" without a user.
     */
    public String getCreator();

    public void setCreator(String creator);

    /**
     * Set again on every save and update.
     */
    public Date getChanged();

    public void setChanged(Date changed);

    public String getChanger();

    public void setChanger(String changer);

    public String getClipboardString();

    /**
     * True while no version is set.
     */
    public boolean isNew();

    /**
     * is called if a new model is inserted into the database
     */
    public void afterInsert();

    /**
     * is called after a model is updated in the database
     */
    public void afterUpdate();

}
