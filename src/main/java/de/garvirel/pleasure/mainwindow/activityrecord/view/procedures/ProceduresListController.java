/*
 * Keeps the procedures table in step with one project. It lists those procedures of the project's
 * customer whose order number equals the project's order number, and rebuilds the list whenever
 * that customer reports a model change. It owns both the table model and the view built on it, so
 * callers only pass a project and embed getView.
 */
package de.garvirel.pleasure.mainwindow.activityrecord.view.procedures;

import de.garvirel.event.ModelChangeEvent;
import de.garvirel.event.ModelChangeListener;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.customer.ProjectModel;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComponent;

public class ProceduresListController implements ModelChangeListener
{
    private ProcedureTableModel model=new ProcedureTableModel();
    private ProceduresListView view=new ProceduresListView(model);
    private ProjectModel project;

    public void setModel(ProjectModel m)
    {
        // The listener moves from the old project's customer to the new one, so only changes of
        // the current customer trigger rebuilds.
        if (project!=null) project.getCustomer().removeModelChangeListener(this);
        
        project=m;

        update();

        if (project!=null) project.getCustomer().addModelChangeListener(this);
    }

    public JComponent getView() { return view.getView(); }
    public void modelChanged(ModelChangeEvent e) { update(); }

    private void update()
    {
        List<ProcedureModel> procedures=new LinkedList<ProcedureModel>();
        if (project!=null)
        {
            Iterator<ProcedureModel> it=project.getCustomer().getProcedures().iterator();
            while (it.hasNext())
            {
                ProcedureModel procedure=it.next();
                // Procedures without an order number never match. A null project produces an empty
                // list, which clears the table.
                if (procedure.getOrderNumber()!=null && procedure.getOrderNumber().equals(project.getOrderNumber()))
                {
                    procedures.add(procedure);
                }
            }
        }
        model.setData(procedures);
    }
}
