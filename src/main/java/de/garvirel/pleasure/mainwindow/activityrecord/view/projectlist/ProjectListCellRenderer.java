/*
 * Supplies the two text rows for each project in the project list. The first row is the project
 * name; the second is the open balance with the default currency code, shown only when the balance
 * is positive.
 */
package de.garvirel.pleasure.mainwindow.activityrecord.view.projectlist;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.ProjectModel;
import de.garvirel.pleasure.gui.renderer.TwoRowListCellRenderer;

import java.text.NumberFormat;

public class ProjectListCellRenderer extends TwoRowListCellRenderer
{
    protected String getMainLabelText(Object o)
    {
        ProjectModel project=(ProjectModel)o;
        return project.getName();
    }

    protected String getSubLabelText(Object o)
    {
        ProjectModel project=(ProjectModel)o;
        StringBuffer sb=new StringBuffer();

        double saldo=project.getSaldo();
        // Example: a saldo of 12.5 under a locale with a dot as decimal separator gives "12.5", a
        // space, the default currency code and " offen". A saldo of zero or below gives a single
        // space.
        if (saldo>0)
        {
            sb.append(NumberFormat.getNumberInstance().format(saldo));
            sb.append(" ");
            sb.append(ModelHelper.getServices().getCurrencyService().getDefaultCurrency().getCurrencyCode());
            sb.append(" offen");
        }
        else
        {
            sb.append(" ");
        }
        
        return sb.toString();
    }
}
