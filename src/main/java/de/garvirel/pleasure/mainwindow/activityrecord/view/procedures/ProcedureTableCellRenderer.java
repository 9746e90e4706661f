/*
 * Renders every cell of the procedures table from the whole ProcedureModel that the table model
 * hands over for each column, and picks the text by column index: the serial number or "Proforma",
 * the short date, or the calculated sum. The foreground colour, and whether the sum appears at
 * all, depend on whether the user captured when the renderer was built may access the procedure.
 * paintSelection sets the background. A single row chosen through setHighLightRow takes precedence
 * over selection and over the alternating stripes.
 */
package de.garvirel.pleasure.mainwindow.activityrecord.view.procedures;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.logic.order.ProcedureCalculator;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.global.UserModel;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.ui.swing.table.WJAbstractTableCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import javax.swing.JTable;
import javax.swing.SwingConstants;

public class ProcedureTableCellRenderer extends WJAbstractTableCellRenderer
{
    private static final Color HIGHLIGHT_COLOR=new Color(255,199,93);
    
    private static final String PROFORMA = "Proforma";

    private Color disabledColor=new Color(128,128,128);
    /**
     * Read once when the renderer is created, so every later access check uses this user.
     */
    private UserModel user=Application.getUser();
    private DateFormat format =new SimpleDateFormat(Application.getResources().getString("shortDateFormat"));
    /**
     * -1 matches no row, because JTable row indexes start at 0.
     */
    private int highLightRow=-1;

    public void setHighLightRow(int r) { highLightRow=r; }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        if (value!=null && ProcedureModel.class.isInstance(value))
        {
            ProcedureModel model=(ProcedureModel)value;

            boolean accessPermitted=Application.getAccessService().hasAccess(user,model);

            if (accessPermitted) setForeground(Color.BLACK);
            else setForeground(disabledColor);

            // One component paints every cell, so text and icon left from the previous cell are
            // cleared before the current column sets its own.
            setText(null);
            setIcon(null);
            
            setHorizontalAlignment(SwingConstants.LEFT);
            switch (column)
            {
                case 0:
                    if(model.isProforma())
                    {
                        setText(PROFORMA);
                    }else{
                        setText(model.getSerialNumber());
                    }
                    break;

                case 1:
                    setText(format.format(model.getDate()));
                    break;

                case 2:
                    // Without access the amount cell stays empty, while the number and date are
                    // still shown in grey.
                    if (!accessPermitted) break;
                    
                    // A new calculator is built for each painted amount cell. Its sum is formatted
                    // with the application's default number format and right-aligned.
                    ProcedureCalculator calculator=new ProcedureCalculator();
                    calculator.setModel(model);
                    setText(GUI.getDefaultNumberformat().format(calculator.getSum()));
                    setHorizontalAlignment(SwingConstants.RIGHT);
                    break;
            }
        }
        else setText(null);

        paintSelection(row,isSelected);
        return this;
    }

    public void paintSelection(int row, boolean isSelected)
    {
        // Example: with highLightRow 3, row 3 gets HIGHLIGHT_COLOR even when selected; an
        // unselected row 4 gets ALTERNATE_BACKGROUND and an unselected row 5 gets
        // DEFAULT_BACKGROUND.
        if (highLightRow==row) this.setBackground(HIGHLIGHT_COLOR);
        else if (isSelected) this.setBackground(SELECTED_BACKGROUND);
        else if (row%2==0) this.setBackground(ALTERNATE_BACKGROUND);
        else this.setBackground(DEFAULT_BACKGROUND);
    }
}
