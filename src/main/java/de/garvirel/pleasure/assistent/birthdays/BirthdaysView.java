/*
 * Lays out the birthday window's content: a toolbar with a customer-set combo box, a month combo
 * box and a work button for actions, above a scrolling table. A controller supplies the table and
 * set models, attaches listeners and actions, and reads back the chosen month filter and the
 * selected row. The month combo box is filled here with an all-months entry followed by the twelve
 * months, keyed by the Calendar month constants.
 */
package de.garvirel.pleasure.assistent.birthdays;

import de.garvirel.pleasure.gui.element.LinedScrollPane;
import de.garvirel.pleasure.gui.element.PleasureTable;
import de.garvirel.ui.model.CollectionComboBoxModel;
import de.garvirel.ui.model.SortableListTableModel;
import de.garvirel.ui.swing.WJToolBar;
import de.garvirel.ui.swing.WJWorkButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.LinkedList;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableModel;

public class BirthdaysView
{
    private JPanel panel;
    private JTable table;
    private JComboBox setsCombo;
    private CollectionComboBoxModel<MonthFilter> monthComboModel;
    private JComboBox monthComboBox;
    private WJToolBar toolbar;
    private WJWorkButton workButton;

    public BirthdaysView()
    {
        panel = new JPanel();

        table = new PleasureTable();
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        LinedScrollPane scrollPane = new LinedScrollPane(table);
        scrollPane.setPreferredSize(new Dimension(520, 500));

        setsCombo = new JComboBox();

        monthComboModel = new CollectionComboBoxModel<MonthFilter>();
        monthComboBox = new JComboBox(monthComboModel);
        Collection<MonthFilter> months = new LinkedList<MonthFilter>();
        // -1 lies outside the Calendar month constants 0 to 11 and marks the all-months entry.
        months.add(new MonthFilter(-1, "Alle Monate"));
        months.add(new MonthFilter(GregorianCalendar.JANUARY, "Januar"));
        months.add(new MonthFilter(GregorianCalendar.FEBRUARY, "Februar"));
        months.add(new MonthFilter(GregorianCalendar.MARCH, "März"));
        months.add(new MonthFilter(GregorianCalendar.APRIL, "April"));
        months.add(new MonthFilter(GregorianCalendar.MAY, "Mai"));
        months.add(new MonthFilter(GregorianCalendar.JUNE, "Juni"));
        months.add(new MonthFilter(GregorianCalendar.JULY, "Juli"));
        months.add(new MonthFilter(GregorianCalendar.AUGUST, "August"));
        months.add(new MonthFilter(GregorianCalendar.SEPTEMBER, "September"));
        months.add(new MonthFilter(GregorianCalendar.OCTOBER, "Oktober"));
        months.add(new MonthFilter(GregorianCalendar.NOVEMBER, "November"));
        months.add(new MonthFilter(GregorianCalendar.DECEMBER, "Dezember"));
        monthComboModel.setData(months);
        // Choosing the first entry here, before any listener is attached, gives
        // getSelectedMonthFilter a value for the controller's first update.
        monthComboBox.setSelectedIndex(0);

        toolbar = new WJToolBar();
        workButton = new WJWorkButton();

        toolbar.add(setsCombo);
        toolbar.addSeparator();
        toolbar.add(monthComboBox);
        toolbar.addSeparator();
        toolbar.addGlue();
        toolbar.add(workButton.getView());

        panel.setLayout(new BorderLayout());
        panel.add(scrollPane, BorderLayout.CENTER);
        panel.add(toolbar.getView(), BorderLayout.NORTH);
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    }

    public void addAction(Action action)
    {
        // Actions go into the work button's menu, not directly onto the toolbar.
        workButton.add(action);
    }

    public MonthFilter getSelectedMonthFilter()
    {
        return monthComboModel.getSelectedItem();
    }

    public int getSelectedRow()
    {
        // Returns -1 when no row is selected, and callers check for that.
        return table.getSelectedRow();
    }

    public void addMouseListener(MouseListener l)
    {
        table.addMouseListener(l);
    }

    /**
     * The column widths below need a model with at least five columns. Each call also adds another
     * header listener, so calling this twice would sort twice per click.
     */
    public void setTableModel(TableModel m)
    {
        table.setModel(m);

        table.getColumnModel().getColumn(0).setPreferredWidth(60);
        table.getColumnModel().getColumn(1).setPreferredWidth(120);
        table.getColumnModel().getColumn(2).setPreferredWidth(120);
        table.getColumnModel().getColumn(3).setPreferredWidth(70);
        table.getColumnModel().getColumn(4).setPreferredWidth(120);

        // add listener for column sorting:
        table.getTableHeader().addMouseListener(new MouseAdapter()
            {
                public void mouseClicked(MouseEvent e)
                {
                    if (table.getModel() instanceof SortableListTableModel)
                    {
                        SortableListTableModel model = (SortableListTableModel)table.getModel();
                        // columnAtPoint gives a view column index. It is converted to the model
                        // index so the sort uses the right data after columns are dragged.
                        model.sortByColumn(table.convertColumnIndexToModel(table.columnAtPoint(e.getPoint())));
                    }
                }
            });
    }

    public void addItemListener(ItemListener l)
    {
        // The same listener goes on both combo boxes, so a change in either one reaches it.
        setsCombo.addItemListener(l);
        monthComboBox.addItemListener(l);
    }

    public void setComboBoxModel(ComboBoxModel m)
    {
        // Only the set combo box takes a model from outside. The month combo box keeps its own
        // model, filled in the constructor.
        setsCombo.setModel(m);
    }

    public JComponent getView()
    {
        return panel;
    }
}
