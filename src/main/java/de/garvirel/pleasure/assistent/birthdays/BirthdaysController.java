/*
 * Drives the birthday window. It loads every person with a birthday once, filters that list by the
 * month chosen in the view and optionally by a customer set, and shows the result in the table. A
 * change in either combo box filters again. Whenever the window regains focus, it refreshes the
 * list of customer sets and keeps the current set selected if that set still exists.
 * Double-clicking opens the person's customer in the main window, and the toolbar actions turn the
 * shown rows into a new customer set or print them as a PDF through an XSL style.
 */
package de.garvirel.pleasure.assistent.birthdays;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.StyleModel;
import de.garvirel.pleasure.backend.model.misc.PersonBirthdayModel;
import de.garvirel.pleasure.backend.model.misc.StyleType;
import de.garvirel.pleasure.backend.persistence.CustomerTools;
import de.garvirel.pleasure.backend.service.StyleService;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.mainwindow.CustomerLoader;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;
import de.garvirel.pleasure.util.pdf.TmpPDFGenerator;
import de.garvirel.ui.event.DoubleClickListener;
import de.garvirel.ui.model.SpecialComboBoxModel;
import de.garvirel.util.AppUtilities;
import de.garvirel.util.XMLUtilities;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

public class BirthdaysController
{
    private JFrame frame;
    private BirthdaysView view;
    private BirthdaysTableModel tableModel;
    private SpecialComboBoxModel<CustomerSet> customerSetComboBoxModel;
    /**
     * The full, unfiltered result of the last reload. update() only reads it and passes a filtered
     * copy to the table.
     */
    private List<PersonBirthdayModel> data;

    public BirthdaysController()
    {
        frame = new JFrame("Geburtstage");
        view = new BirthdaysView();
        tableModel = new BirthdaysTableModel();

        customerSetComboBoxModel = new SpecialComboBoxModel<CustomerSet>(SetUtil.getManager().getCustomerSets());
        view.setComboBoxModel(customerSetComboBoxModel);
        view.setTableModel(tableModel);

        view.addItemListener(new ItemListener()
            {
                public void itemStateChanged(ItemEvent e)
                {
                    // A combo box change fires a DESELECTED event and a SELECTED event. Reacting
                    // only to SELECTED filters once per change.
                    if (e.getStateChange() == ItemEvent.SELECTED)
                    {
                        update();
                    }
                }
            });

        view.addMouseListener(new DoubleClickListener()
            {
                public void doubleClicked(MouseEvent event)
                {
                    // Uses the selected row, which the first click of the double-click has just
                    // set, rather than the point of the click.
                    int row = view.getSelectedRow();
                    if (row > -1)
                    {
                        PersonBirthdayModel model = tableModel.getValue(row);
                        // The CustomerLoader is created only for its side effect. The main frame
                        // is then raised so the loaded customer is visible.
                        new CustomerLoader(model.getCustomerID());
                        Application.getMainFrame().getFrame().toFront();
                    }
                }
            });

        view.addAction(new AbstractAction("Set erstellen")
            {
                public void actionPerformed(ActionEvent e)
                {
                    modelToSet();
                }
            });

        view.addAction(new PrintAction());

        frame.setContentPane(view.getView());

        // Customer sets may be added or removed in the main window while this window is in the
        // background, so the list is refreshed each time focus returns.
        frame.addWindowFocusListener(new WindowAdapter()
            {
                public void windowGainedFocus(WindowEvent e)
                {
                    CustomerSet set = null;
                    Object selected = customerSetComboBoxModel.getSelectedItem();
                    if (selected instanceof CustomerSet)
                    {
                        set = (CustomerSet)selected;
                    }

                    List<CustomerSet> sets = SetUtil.getManager().getCustomerSets();
                    customerSetComboBoxModel.setData(sets);

                    // setData may change the selection, so the previous set is restored only if it
                    // is still in the new list, compared with equals.
                    if (set != null && sets.contains(set))
                    {
                        customerSetComboBoxModel.setSelectedItem(set);
                    }
                }
            });

        frame.pack();
        AppUtilities.centerWindowOnScreen(frame);
        frame.setVisible(true);

        // Loads the data synchronously after the frame is shown. This is the only call to
        // reload(), so later openings show the data loaded here.
        reload();
    }

    private void modelToSet()
    {
        MonthFilter monthfilter = view.getSelectedMonthFilter();
        // The set is named after the month filter, for example "Geburtstage: Januar".
        CustomerSet set = SetUtil.createCustomerSet("Geburtstage: " + monthfilter.getName());

        // Walks the rows of the table model, which are the currently filtered people, in model
        // order.
        for (int row = 0; row < tableModel.getRowCount(); row++)
        {
            PersonBirthdayModel model = tableModel.getValue(row);
            set.add(model.getCustomerID());
        }

        SetUtil.getManager().add(set);
        Application.getMainFrame().getFrame().toFront();
    }

    private void reload()
    {
        CustomerTools customerTools = new CustomerTools();
        data = customerTools.getPersonsWithBirthdays();
        update();
    }

    private void update()
    {
        List<PersonBirthdayModel> filtered = new LinkedList<PersonBirthdayModel>();

        MonthFilter monthfilter = view.getSelectedMonthFilter();
        CustomerSet filterSet = null;
        Object selected = customerSetComboBoxModel.getSelectedItem();
        // Any selection that is not a CustomerSet, including null, means that no set filter
        // applies.
        if (selected instanceof CustomerSet)
        {
            filterSet = (CustomerSet)selected;
        }

        for (PersonBirthdayModel person : data)
        {
            // A person is kept only if the month filter accepts the birthday and, when a set is
            // chosen, the set contains the person's customer ID.
            if (monthfilter.isValid(person.getBirthday()) &&
                (filterSet == null || filterSet.contains(person.getCustomerID())))
            {
                filtered.add(person);
            }
        }

        tableModel.setData(filtered);
    }

    public static class ShowAction
        extends AbstractAction
    {
        /**
         * This is an instance field, not a static one, so each ShowAction object opens its own
         * controller and window.
         */
        public BirthdaysController instance;

        public ShowAction()
        {
            super("Geburtstage");
        }

        public void actionPerformed(ActionEvent e)
        {
            if (instance == null)
            {
                instance = new BirthdaysController();
            }
            else
            {
                // Later invocations only show the frame again and do not reload the data.
                instance.frame.setVisible(true);
            }
        }
    }

    private class PrintAction
        extends AbstractAction
    {
        private PrintAction()
        {
            putValue(NAME, "Drucken");
        }

        public void actionPerformed(ActionEvent e)
        {
            // An empty filtered table prints nothing.
            if (tableModel.getData().size() > 0)
            {
                StyleService service = ModelHelper.getServices().getStyleService();
                List<StyleModel> styles = service.getStyles(StyleType.BIRTHDAY_LIST);

                String xsl;
                // The first stored birthday-list style is used. Only when no style exists is the
                // default XSL read, and if that is null nothing is printed.
                if (styles.size() == 0)
                {
                    xsl = service.readDefaultXSL(StyleType.BIRTHDAY_LIST);
                }
                else
                {
                    xsl = styles.iterator().next().getXsl();
                }

                if (xsl != null)
                {
                    BirthdaysXMLModel xmlModel = new BirthdaysXMLModel(tableModel.getData());

                    // Writes the generated XML to standard output in indented form before the PDF
                    // is rendered.
                    System.out.println(XMLUtilities.asPrettyXML(xmlModel.getXMLDocument()));

                    new TmpPDFGenerator(xmlModel.getXMLDocument().asXML(), xsl).start();
                }
            }
        }
    }
}
