/*
 * Shows projects in a single-selection list, with a toolbar whose add action creates a project for
 * the main frame's current model and opens it in the project editor. setData replaces the list
 * contents and drops archived projects while the main frame's archive filter is active. It also
 * enables the add action only when the main frame has a current model. Callers watch clicks and
 * selection through the two listener methods and read the chosen project with getSelectedModel.
 */
package de.garvirel.pleasure.mainwindow.activityrecord.view.projectlist;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.ProjectModel;
import de.garvirel.pleasure.backend.service.ProjectService;
import de.garvirel.pleasure.editor.EditorEvent;
import de.garvirel.pleasure.editor.EditorListener;
import de.garvirel.pleasure.editor.customer.ProjectEditor;
import de.garvirel.pleasure.gui.element.LinedScrollPane;
import de.garvirel.ui.model.ListListModel;
import de.garvirel.ui.swing.Glyphicon;
import de.garvirel.ui.swing.WJToolBar;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseListener;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

public class ProjectListView
{
    private JPanel panel;
    private JList list=new JList();
    private ListListModel<ProjectModel> listModel=new ListListModel<ProjectModel>();

    private ProjectService service=ModelHelper.getServices().getProjectService();

    /**
     * The action starts disabled and is switched on or off by each setData call.
     */
    private Action addAction=new AddAction();

    public ProjectListView()
    {
        buildGUI();
    }

    public void setData(List<ProjectModel> data)
    {
        // Clearing first keeps a selection made in the old contents from carrying over to the new
        // rows.
        list.clearSelection();

        List<ProjectModel> filtered=new LinkedList<ProjectModel>();
        if (Application.getMainFrame().archiveFilterActive())
        {
            Iterator<ProjectModel> it=data.iterator();
            while (it.hasNext())
            {
                ProjectModel project=it.next();
                if (!project.isArchive()) filtered.add(project);
            }
        }
        else
        {
            filtered.addAll(data);
        }
        listModel.setData(filtered);
        // The add action needs a current model, because the new project takes it as its customer.
        addAction.setEnabled(Application.getMainFrame().getCurrentModel()!=null);
    }

    public ProjectModel getSelectedModel()
    {
        Object o=list.getSelectedValue();
        // Returns null when nothing is selected.
        if (o instanceof ProjectModel) return (ProjectModel)o;
        return null;
    }

    public void addListMouseListener(MouseListener l) { list.addMouseListener(l); }
    public void addListSelectionListener(ListSelectionListener l) { list.addListSelectionListener(l); }

    private void buildGUI()
    {
        WJToolBar toolbar=new WJToolBar();
        toolbar.add(addAction);

        // The preferred width is fixed at 200, while the height follows what the layout computes.
        panel=new JPanel() {
            public Dimension getPreferredSize()
            {
                Dimension size=super.getPreferredSize();
                
                size.width=200;
                
                return size;
            }
        };
        panel.setLayout(new BorderLayout(4,4));
        panel.add(toolbar.getView(), BorderLayout.NORTH);
        panel.add(new LinedScrollPane(list),BorderLayout.CENTER);
        // Adds 4 pixels of padding at the top and 10 on the other sides.
        panel.setBorder(BorderFactory.createEmptyBorder(4,10,10,10));
        panel.setOpaque(false);

        list.setCellRenderer(new ProjectListCellRenderer());
        // Single selection keeps getSelectedModel unambiguous.
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setModel(listModel);
    }

    public JComponent getView() { return panel; }

    private class AddAction extends AbstractAction
    {
        private AddAction()
        {
            putValue(Action.SMALL_ICON,new Glyphicon(Glyphicon.ADD));
            putValue(Action.SMALL_ICON,WJResources.getLoader().getIcon("images/toolbar2/add.png"));
            setEnabled(false);
        }

        public void actionPerformed(ActionEvent e)
        {
            // The service creates the new model, which gets the main frame's current model as its
            // customer before the editor receives it.
            ProjectModel model=service.create();
            model.setCustomer(Application.getMainFrame().getCurrentModel());

            ProjectEditor editor=new ProjectEditor(model);
            editor.addListener(new EditorListener()
            {
                public void editingFinished(EditorEvent event)
                {
                    // When editing finishes, the service sends its change notification so that
                    // parts listening to the service can refresh.
                    service.fireModelChanged();
                }
            });
        }
    }
}
