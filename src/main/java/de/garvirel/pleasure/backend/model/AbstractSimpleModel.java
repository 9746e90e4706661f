/*
 * Common base for persistent models. It holds the identifier, version and audit fields, and uses
 * Hibernate's classic Lifecycle callbacks to fill the audit fields and call protected hook
 * methods. On save and update, beforeSave runs first; created and creator are then set once, and
 * changed and changer are set on every write. The user name comes from the application's current
 * user, or sysuser when none is set. onLoad calls afterLoad, and the hooks are empty here for
 * subclasses to override. Identity follows the ID: two instances of the same class with equal IDs
 * are equal and hash alike.
 */
package de.garvirel.pleasure.backend.model;

import de.garvirel.pleasure.application.Application;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.CallbackException;
import org.hibernate.Session;
import org.hibernate.classic.Lifecycle;

/**
 * Basis Superklasse der Backend Models
 */
public abstract class AbstractSimpleModel implements SimpleModel, Lifecycle {

    protected Log log = LogFactory.getLog(this.getClass());

    private Long ID = null;
    private Long version = null;
    private Date created = null;
    private String creator = null;
    private Date changed = null;
    private String changer = null;

    /**
     * @see de.garvirel.pleasure.backend.model.SimpleModel#getID()
     */
    public Long getID() {
        return ID;
    }

    /**
     * 
     * @see de.garvirel.pleasure.backend.model.SimpleModel#setID(Long)
     */
    public void setID(Long s) {
        this.ID = s;
    }

    /**
     * 
     * @see de.garvirel.pleasure.backend.model.SimpleModel#getVersion()
     */
    public Long getVersion() {
        return version;
    }

    /**
     * 
     * @see de.garvirel.pleasure.backend.model.SimpleModel#setVersion(Long)
     */
    public void setVersion(Long v) {
        version = v;
    }

    /**
     * @see de.garvirel.pleasure.backend.model.SimpleModel#getCreated()
     */
    public Date getCreated() {
        return created ;
    }

    /**
     * @see de.garvirel.pleasure.backend.model.SimpleModel#setCreated(Date)
     */
    public void setCreated(Date d) {
        created = d;
    }

    /**
     * @see de.garvirel.pleasure.backend.model.SimpleModel#getCreator()
     */
    public String getCreator() {
        return creator ;
    }

    /**
     * 
     * @see de.garvirel.pleasure.backend.model.SimpleModel#setCreator(String)
     */
    public void setCreator(String s) {
        creator = s;
    }

    /**
     * @see de.garvirel.pleasure.backend.model.SimpleModel#getChanged()
     */
    public Date getChanged() {
        return changed ;
    }

    /**
     * 
     * @see de.garvirel.pleasure.backend.model.SimpleModel#setChanged(Date)
     */
    public void setChanged(Date d) {
        changed = d;
    }

    /**
     * @see de.garvirel.pleasure.backend.model.SimpleModel#getChanger()
     */
    public String getChanger() {
        return changer ;
    }

    /**
     * 
     * @see de.garvirel.pleasure.backend.model.SimpleModel#setChanger(String)
     */
    public void setChanger(String s) {
        changer = s;
    }

    /**
     * @see de.garvirel.pleasure.backend.model.SimpleModel#getClipboardString()
     */
    public String getClipboardString() {
        return "sorry, not implemented";
    }

    /**
     * @see de.garvirel.pleasure.backend.model.SimpleModel#isNew()
     */
    public boolean isNew(){
        // A model counts as new while its version is null; the ID is not consulted.
        return getVersion()==null;
    }

    /*
    * @see java.lang.Object#hashCode()
    * equialisiert hibernate Hashmaps
    */
   public int hashCode(){
       // Without an ID the identity hash of Object is used, so an unsaved instance equals only
       // itself. Once an ID is set the hash changes; for example, ID 5 gives 5 plus the hash of
       // the class name.
       if(ID == null)
           return super.hashCode();
       return ID.hashCode() + getClass().getName().hashCode();
   }

   /*
     * @see java.lang.Object#equals(java.lang.Object)
     * equialisiert hibernate Hashmaps
     */
    public boolean equals(Object o){
        if(o==this)return true;
        // Requires the exact same runtime class, so a subclass instance never equals a base-class
        // instance with the same ID.
        if (o == null || o.getClass() != getClass()) {
            return false;
        } else {
            // Compares hash codes rather than fields, so with IDs set this amounts to comparing
            // the ID hash plus the class-name hash.
            return o.hashCode() == hashCode();
        }
    }



    /** 
     * {@inheritDoc}
     * @see org.hibernate.classic.Lifecycle#onSave(org.hibernate.Session)
     */
    public boolean onSave(Session env) throws CallbackException {
        beforeSave();
        String userName;
        if(Application.getUser()==null)userName = "sysuser";
        else userName = Application.getUser().getLoginName();
        // Created and creator are filled only while still null, so values set before the first
        // save are kept.
        if(this.created==null)this.created = new Date();
        if(this.creator==null) this.creator = userName;
        this.changed=new Date();
        this.changer=userName;
        // In Hibernate's classic Lifecycle, returning false means the operation is not vetoed;
        // every callback here returns false.
        return false;
    }

    /** 
     * {@inheritDoc}
     * @see org.hibernate.classic.Lifecycle#onUpdate(org.hibernate.Session)
     */
    public boolean onUpdate(Session env) throws CallbackException {
        // Unlike onSave, this leaves created and creator untouched and refreshes only changed and
        // changer.
        beforeSave();
        String userName;
        if(Application.getUser()==null)userName = "sysuser";
        else userName = Application.getUser().getLoginName();
        this.changed=new Date();
        this.changer=userName;
        return false;
    }

    /** 
     * {@inheritDoc}
     * @see org.hibernate.classic.Lifecycle#onDelete(org.hibernate.Session)
     */
    public boolean onDelete(Session env) throws CallbackException {
        return false;
    }

    /** 
     * {@inheritDoc}
     * @see org.hibernate.classic.Lifecycle#onLoad(org.hibernate.Session, java.io.Serializable)
     */
    public void onLoad(Session env, Serializable id) {
        // Invoked by Hibernate on load; subclasses put their post-load work in afterLoad.
        afterLoad();
    }

    /**
     * Wird nach dem Laden aufgerufen.
     */
    protected void afterLoad(){
    }

    /** 
     * {@inheritDoc}
     * @see de.garvirel.pleasure.backend.model.SimpleModel#afterInsert()
     */
    public void afterInsert() {

    }

    /** 
     * {@inheritDoc}
     * @see de.garvirel.pleasure.backend.model.SimpleModel#afterUpdate()
     */
    public void afterUpdate() {

    }

    /**
     * Wird nach dem Loeschen aufgerufen.
     */
    protected void afterDelete(){

    }

    /**
     * Wird vor dem Abspeichern aufgerufen.
     */
    protected void beforeSave(){
    }


}
