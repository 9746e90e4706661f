/*
 * Builds a dialog for finishing a procedure, with a general tab and a fax tab. The general tab
 * offers locking, booking, one checkbox per post-processor from the factory, and an e-mail contact
 * option. The constructor reads the customer's account context to decide what to show. If the
 * procedure was already exported to accounting, a notice replaces the booking checkbox. Otherwise
 * the booking checkbox is preselected depending on the booking state. The fax tab lists the
 * customer's fax numbers in international form and the user's non-blank e-mail addresses as
 * sender. Callers read the choices through the getters.
 */
package de.garvirel.pleasure.mainwindow.order.procedure.print;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.fax.FaxHelper;
import de.garvirel.pleasure.backend.logic.order.ProcedureCalculator;
import de.garvirel.pleasure.backend.logic.order.postprocess.PostProcessorFactory;
import de.garvirel.pleasure.backend.logic.order.postprocess.ProcedurePostProcessor;
import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.CustomerAccountContext;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.editor.element.PostProcessorCheckBox;
import de.garvirel.ui.swing.WJCheckBox;
import de.garvirel.ui.swing.WJDialogFrame;
import de.garvirel.ui.swing.WJEditableComboBox;
import de.garvirel.ui.swing.WJFormBuilder;
import de.garvirel.util.WJResources;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.apache.commons.lang.StringUtils;

/**
 * Ein Dialog erlaubt das Abschliessen eines Beleges:<br/>
 * - Verbuchung <br/>
 * - Sperrung fuer weitere Bearbeitung<br/>
 */
public class AfterPrintDialog extends WJDialogFrame
{
    // UI members.
    private JCheckBox lockCheckbox = new WJCheckBox("Für weitere Bearbeitung sperren");
    private JCheckBox bookCheckbox = new WJCheckBox("Verbuchen");
    private JCheckBox emailCheckbox = new WJCheckBox("E-Mail Kontakt erstellen");
    private JCheckBox faxCheckbox = new WJCheckBox("Versenden via Fax");
    private WJEditableComboBox faxCombo = new WJEditableComboBox();
    private WJEditableComboBox fromEmailCombo = new WJEditableComboBox();
    private JTabbedPane tabPane;

    // Other members.
    private ProcedureModel model;

    /**
     * One checkbox per processor, in the factory's iteration order; the same vector drives both
     * the layout rows and getSelectedPostProcessors.
     */
    private Vector<PostProcessorCheckBox> postProcessorCheckboxes = new Vector<PostProcessorCheckBox>();

    public AfterPrintDialog(ProcedureModel m)
    {
        super("Vorgang abschließen");
        model = m;

        // Check if the procedure model is already booked and so the was transfered
        // already into accounting.
        CustomerAccountContext accountContext = model.getCustomer().getAccountContext();
        boolean isAlreadyBooked = accountContext.isBooked(model.getSerialNumber());
        boolean isTransferred = accountContext.isExportedToAccounting(model.getSerialNumber());

        // Prepare the UI components and design the dialog panel.
        lockCheckbox.setSelected(true);
        // Each processor adds a gap and a row to the row spec. With two processors, lock goes on
        // row 1, book or notice on row 3, the processors on rows 5 and 7, and e-mail on row 9.
        Collection col = PostProcessorFactory.getProcessorsList();
        StringBuffer rowLayout = new StringBuffer();
        rowLayout.append("p, 3dlu, p, 3dlu, p");
        Iterator i = col.iterator();
        while (i.hasNext())
        {
            ProcedurePostProcessor p = (ProcedurePostProcessor) i.next();
            PostProcessorCheckBox chk = new PostProcessorCheckBox(p);
            // Processors that don't apply to this model are still listed, just disabled.
            chk.setEnabled(p.isApplicable(model));
            postProcessorCheckboxes.add(chk);
            rowLayout.append(",3dlu,p");
        }
        rowLayout.append(",9dlu,p");

        FormLayout layout = new FormLayout("pref, 5dlu, pref", rowLayout.toString());
        WJFormBuilder builder = new WJFormBuilder(layout);
        int rowCount = 1;
        builder.add(lockCheckbox, 1, rowCount);
        rowCount += 2;

        // Informs the user if is already transfered into accounting.
        if (isTransferred)
        {
            StringBuffer info = new StringBuffer();
            info.append("<html>");
            info.append("Diese Rechnung wurde bereits an die Buchhaltung ");
            info.append("ü").append("bergegeben.<br>");
            info.append("Um sie dennoch neu zu verbuchen, l").append("ö").append("schen");
            info.append(" Sie bitte erst in der Buchhaltung und <br>in der Kontoansicht die entsprechenden Buchungen.");
            info.append("</html>");
            JLabel infoLabel = new JLabel(info.toString());
            infoLabel.setIcon(WJResources.getLoader().getIcon("images/toolbar2/lock-mini.png"));
            infoLabel.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
            builder.add(infoLabel, 1, rowCount);
          }
        else
        {
            builder.add(bookCheckbox, 1, rowCount);

            // Preselect the "Booked" checkbox if it has bookable state and is not yet booked
            // or the booked amount differs.
            if (model.hasBookableState() && !model.isProforma())
            {
                if (isAlreadyBooked)
                {
                    bookCheckbox.setText("Neu verbuchen (dieser Beleg wurde bereits einmal verbucht)");

                    // Check for difference -> select book checkbox if differ.
                    Double amount = accountContext.getBookedAmount(model.getSerialNumber());
                    ProcedureCalculator calc = new ProcedureCalculator();
                    calc.setModel(model);
                    double sum = calc.getHomeCurrencySum();

                    // If equal, leave unselected. otherwise select.
                    if (amount.doubleValue() != sum)
                    {
                        bookCheckbox.setSelected(true);
                    }
                }
                else
                {
                    bookCheckbox.setSelected(true);
                }
            }
        }

        // Continues from the book row, so the first processor lands two rows further down.
        i = postProcessorCheckboxes.iterator();
        while (i.hasNext())
        {
            JComponent c = (JComponent) i.next();
            rowCount += 2;
            builder.add(c, 1, rowCount);
        }

        // The e-mail checkbox comes after the last processor row.
        rowCount += 2;
        builder.add(emailCheckbox, 1, rowCount);



        // Finish the dialog and set the added panel as content.
        JPanel content = builder.getPanel();
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        content.setOpaque(false);

        // The fax tab must stay the second tab, because setFaxAndEmailEnabled addresses it by
        // index 1.
        tabPane = new JTabbedPane();
        tabPane.addTab("Allgemein", content);
        tabPane.addTab("Fax senden", buildFaxPanel());

        // Apply the content to the base frame implementation.
        setContentView(tabPane);
    }

    /**
     * Enabling also selects the e-mail checkbox; disabling clears it, so isEmailSelected follows
     * this flag until the user changes it.
     */
    public void setFaxAndEmailEnabled(boolean enable)
    {
        emailCheckbox.setSelected(enable);
        emailCheckbox.setEnabled(enable);
        tabPane.setEnabledAt(1, enable);
    }

    /**
     * Builds the result from the currently selected checkboxes. As a HashSet, it keeps no order,
     * and processors that are equal collapse into one entry.
     */
    public Collection<ProcedurePostProcessor> getSelectedPostProcessors()
    {
        Collection<ProcedurePostProcessor> c = new HashSet<ProcedurePostProcessor>();
        for (PostProcessorCheckBox cb : postProcessorCheckboxes)
        {
            if(cb.isSelected())
            {
                c.add(cb.getProcessor());
            }
        }

        return c;
    }

    public boolean isLockSelected()
    {
        return lockCheckbox.isSelected();
    }

    public boolean isBookSelected()
    {
        return bookCheckbox.isSelected();
    }

    public boolean isEmailSelected()
    {
        return emailCheckbox.isSelected();
    }

    public boolean isFaxSelected()
    {
        return faxCheckbox.isSelected();
    }

    /**
     * Returns null whenever the current selection isn't a String, for example when nothing is
     * selected.
     */
    public String getFaxNumber()
    {
        Object o = faxCombo.getSelectedItem();

        if(o instanceof String)
            return (String)o;
        else
            return null;
    }

    /**
     * Same rule as getFaxNumber: anything other than a String selection yields null.
     */
    public String getFaxFromEmail()
    {
        Object o = fromEmailCombo.getSelectedItem();

        if(o instanceof String)
            return (String)o;
        else
            return null;
    }

    private JComponent buildFaxPanel()
    {
        FormLayout layout = new FormLayout("pref, 3dlu, pref", "pref, 3dlu, pref, 3dlu, pref");
        WJFormBuilder builder = new WJFormBuilder(layout);

        // The combos start disabled and are switched by this listener. The checkbox itself is
        // usable only while fax sending is enabled in FaxHelper.
        faxCheckbox.addItemListener(new FaxCheckBoxListener());
        faxCheckbox.setEnabled(FaxHelper.getInstance().isEnabled());
        faxCombo.setEnabled(false);
        fromEmailCombo.setEnabled(false);

        DefaultComboBoxModel faxModel = new DefaultComboBoxModel();
        // Strips dashes, slashes and parentheses, but not spaces. A number without a leading 00 or
        // + loses one leading zero and gets +49. For example, 0221/123-45 becomes 022112345 and
        // then +4922112345. A number starting with 0041 stays as it is.
        for(CommunicationModel c : model.getCustomer().getCommunicationsByType("Fax"))
        {
            String number = c.getContent();
            number = number.replaceAll("-", "");
            number = number.replaceAll("/", "");
            number = number.replaceAll("\\(", "");
            number = number.replaceAll("\\)", "");

            // Numbers without international prefix get the German country code.
            if(!number.startsWith("00") && !number.startsWith("+"))
            {
                if(number.startsWith("0"))
                    number = number.substring(1);

                number = "+49" + number;
            }

            faxModel.addElement(number);
        }
        faxCombo.setModel(faxModel);

        DefaultComboBoxModel emailModel = new DefaultComboBoxModel();
        // Adds the user's three addresses in order, skipping blank ones, so the list may end up
        // empty.
        if(StringUtils.isNotBlank(Application.getUser().getEmail1()))
            emailModel.addElement(Application.getUser().getEmail1());
        if(StringUtils.isNotBlank(Application.getUser().getEmail2()))
            emailModel.addElement(Application.getUser().getEmail2());
        if(StringUtils.isNotBlank(Application.getUser().getEmail3()))
            emailModel.addElement(Application.getUser().getEmail3());
        fromEmailCombo.setModel(emailModel);

        // The checkbox sits in the second column so it lines up with the combos below their
        // labels.
        builder.add(faxCheckbox        , 3, 1);
        builder.addLabel("Fax-Nummer"  , 1, 3);
        builder.addWrapped(faxCombo    , 3, 3);
        builder.addLabel("Absender"    , 1, 5);
        builder.addWrapped(fromEmailCombo, 3, 5);

        JPanel p = builder.getPanel();
        p.setOpaque(false);
        p.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        return p;
    }



    /**
     * Keeps both fax combos enabled exactly while the fax checkbox is selected.
     */
    private class FaxCheckBoxListener implements ItemListener
    {
        public void itemStateChanged(ItemEvent e)
        {
            faxCombo.setEnabled(faxCheckbox.isSelected());
            fromEmailCombo.setEnabled(faxCheckbox.isSelected());
        }
    }
}
