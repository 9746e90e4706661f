package de.garvirel.pleasure.assistent.serialmail;

import de.garvirel.event.ProcessEvent;
import de.garvirel.event.ProcessListener;
import de.garvirel.event.StatusListener;
import de.garvirel.pleasure.assistent.serialmail.exception.DuplicateAddressException;
import de.garvirel.pleasure.assistent.serialmail.exception.NoAddressException;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.ContactModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.global.BatchHistoryModel;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.mail.SMTPConnector;
import de.garvirel.pleasure.mainwindow.contact.mail.ContactMailer;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import javax.mail.MessagingException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Thread, der die Batch-Mails versendet.
 * 
 */
class SerialMailRunner extends Thread
{
    /**
     * The list is sorted in setData, so recipients are processed in their natural order.
     */
    private List<RecipientModel> data = new LinkedList<RecipientModel>();
    private final SerialMailModel model;
    private final Log log = LogFactory.getLog(getClass());
    private StatusListener statusListener;
    private ProcessListener processListener;
    private boolean cancelled = false;
    private final SMTPConnector smtpConnector = new SMTPConnector(ModelHelper.getPreferences());
    private final HashSet<String> sentAddresses = new HashSet<String>();
    private final ContactMailer mailer = new ContactMailer(smtpConnector);
    
    /**
     * Konstruktor.
     * 
     * @param m Serienmail-Modell.
     */
    public SerialMailRunner(SerialMailModel m)
    {
        model = m;
    }
    

    /**
     * Setzt die Modell-Daten.
     * 
     * @param s Empfänger der Serienmail.
     */
    public void setData(Collection<RecipientModel> s)
    {
        // Recipients are added on top of any earlier ones, and the whole list is re-sorted.
        data.addAll(s);
        Collections.sort(data);
    }
    

    /**
     * Setzt den Listener, der über den Fortschritt informiert wird.
     * 
     * @param l Listener für den Fortschritt des Versands.
     */
    public void setStatusListener(StatusListener l)
    {
        this.statusListener = l;
    }
    
    
    /**
     * Setzt einen Listener, um das Ende des Vorgangs zu melden.
     * 
     * @param l Process-Listener, der über das Ende informiert wird
     */
    public void setProcessListener(ProcessListener l)
    {
        this.processListener = l;
    }

    
    /**
     * Bricht die Batch-Operation ab.
     */
    public void cancel() 
    {
        // This runs from another thread; the loop only checks the flag before each recipient, and
        // mailer.cancel() is there to stop a send already in progress.
        cancelled = true;
        mailer.cancel();
    }
    
    
    /*
     * (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    public void run()
    {
        // With no recipients nothing connects, but the listeners are still told the process has
        // finished.
        if (data.size() == 0) {
            // no data, so don't start
        } else {
            try {
                if (statusListener != null) {
                    statusListener.setMaxValue(data.size());
                    statusListener.setStatus(0);
                    statusListener.setStatus("Verbindung zum Mailserver herstellen");
                }

                // A MessagingException here or at close skips the loop and goes to the outer
                // catch; the finish notification below still runs.
                smtpConnector.connect();

                // The counter advances only for recipients whose customer was found, so the status
                // value can fall behind the list position.
                int counter = 0;
                // One history entry is created per run, and it is saved again after every sent
                // contact.
                BatchHistoryModel batchHistoryModel = ModelHelper.getServices().getBatchHistoryService().create();
                batchHistoryModel.setDescription("Serienmail: " + this.model.getSubject());

                for (RecipientModel recipient : data) {
                    System.runFinalization();
                    System.gc();

                    // On cancel the method returns early and skips smtpConnector.close() and
                    // clearing sentAddresses.
                    if (cancelled) {
                        if (this.statusListener != null) {
                            this.statusListener.clearStatus();
                        }
                        if (this.processListener != null) {
                            this.processListener.processFinished(new ProcessEvent(this));
                        }
                        return;
                    }

                    // Every recipient handled in the loop leaves PROGRESS for SENT or ERROR,
                    // except when ContactCreator returns null, which leaves it in PROGRESS.
                    recipient.setState(RecipientState.PROGRESS);
                    
                    CustomerModel customer = PersistUtil.getInstance().quickLoadCustomer(recipient.getCustomerID());
                    if (customer == null) {
                        recipient.setState(RecipientState.ERROR);
                        recipient.setMessage(RecipientModel.ERROR_NO_CUSTOMER);
                        continue;
                    }

                    if (statusListener != null) {
                        statusListener.setStatus(counter);
                        statusListener.setStatus(customer.getName());
                        counter++;
                    }

                    try {
                        PersonModel person = null;
                        if (recipient.getPersonID() != null) {
                            person = customer.getPerson(recipient.getPersonID());
                        }

                        ContactCreator creator = new ContactCreator(customer, person, this.model);
                        ContactModel contact = creator.getModel();
                        if (contact == null) {
                            continue;
                        }
                        // keine zweite Sendung an dieselbe Adresse
                        if (sentAddresses.contains(contact.getToAddress())) {
                            throw new DuplicateAddressException("doppelte Sendung an " + contact.getToAddress());
                        }

                        mailer.send(contact, true);
                        // a cancelled mail was not delivered, so it is neither stored nor recorded
                        if (!contact.isSent()) {
                            continue;
                        }
                        batchHistoryModel.getContacts().add(contact.createProxy());
                        batchHistoryModel.save();
                        // The address is recorded only after send and history save succeed.
                        sentAddresses.add(contact.getToAddress());
                        
                        recipient.setState(RecipientState.SENT);
                        recipient.setMessage(contact.getToAddress());
                    }
                    catch (DuplicateAddressException exc)
                    {
                        recipient.setState(RecipientState.ERROR);
                        recipient.setMessage(RecipientModel.ERROR_DUPLICATE);
                        log.warn(exc);
                    } 
                    catch (NoAddressException exc)
                    {
                        recipient.setState(RecipientState.ERROR);
                        recipient.setMessage(RecipientModel.ERROR_NO_ADDRESS);
                        log.warn(exc);
                    } 
                    catch (MessagingException exc)
                    {
                        recipient.setState(RecipientState.ERROR);
                        recipient.setMessage(RecipientModel.ERROR_SMTP);
                        log.warn(exc);
                    }
                }

                smtpConnector.close();
            }catch (MessagingException e) {e.printStackTrace();} 
        }

        if (this.statusListener != null) {
            this.statusListener.clearStatus();
            this.statusListener.setStatusIndeterminate(false);
        }
        if (this.processListener != null) {
            this.processListener.processFinished(new ProcessEvent(this));
        }

        // Clearing allows the same runner's address set to start empty if run again.
        this.sentAddresses.clear(); 
    }
}
