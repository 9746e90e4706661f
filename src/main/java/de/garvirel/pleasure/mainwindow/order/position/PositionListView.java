/*
 * Shows the items of a procedure in a single-selection JList, with a toolbar of controller
 * actions, drag-and-drop reordering, a double-click editor and a right-click menu that copies a
 * position into another procedure. The list starts disabled, and the constructor wires dropping to
 * the controller and dragging to a listener. The list switches between a compact and a detailed
 * cell renderer, and the chosen style is remembered in user preferences. Selection is cleared
 * whenever the model, the enabled state or the tax highlight changes, so a stale index never
 * carries over.
 */
package de.garvirel.pleasure.mainwindow.order.position;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.customer.PositionModel;
import de.garvirel.pleasure.backend.model.customer.PositionNoteModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureItem;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.global.MwstModel;
import de.garvirel.ui.swing.WJToolBar;
import de.garvirel.util.DateUtilities;
import de.garvirel.util.WJResources;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.LinkedList;
import java.util.concurrent.Executors;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.ListSelectionListener;

/**
 * Holds the JList that displays all the positiones
 */
public class PositionListView
{
    /**
     * Preference key and its two values; any stored value other than the detail value falls back
     * to the compact list renderer.
     */
    private String VIEW_STYLE_KEY = "positionListStyle";
    private String VIEW_STYLE_LIST_KEY = "list";
    private String VIEW_STYLE_DETAIL_KEY = "detail";

    private JList list = new JList();
    private JPanel content = new JPanel();
    private PositionListController controller;
    private Action listViewAction = new ListViewAction();
    private Action detailViewAction = new DetailViewAction();
    /**
     * Both renderers are kept alive so that switching style only swaps the renderer, and both
     * receive the tax highlight.
     */
    private PositionListCellRenderer listRenderer = new TinyPositionListCellRenderer();
    private PositionListCellRenderer detailRenderer = new DetailedPositionListCellRenderer();
    /**
     * Preferences are stored per package, so every instance of this view shares the same
     * remembered style.
     */
    private Preferences preferences = Preferences.userNodeForPackage(getClass());

    /**
     * Constructor
     *
     * @param c The PositionListController
     */
    public PositionListView(PositionListController c)
    {
        this.controller = c;
        // build runs first because it creates the toolbar from the controller's actions; the list
        // is then disabled until a procedure is loaded.
        build();

        setEnabled(false);

        // Drops on the list are accepted as copy or move and passed to the controller, while drags
        // started from the list only offer a move.
        new DropTarget(list, DnDConstants.ACTION_COPY_OR_MOVE, new PositionListDropListener(list, controller));

        PositionListDragListener dragListener = new PositionListDragListener(list);
        DragSource dragSource = DragSource.getDefaultDragSource();
        dragSource.createDefaultDragGestureRecognizer(list, DnDConstants.ACTION_MOVE, dragListener);
    }

    /**
     * Sets the list model
     *
     * @param model A ListModel
     */
    public void setModel(ListModel model)
    {
        list.setModel(model);
        // Clearing the selection keeps an index from the previous model from pointing at an
        // unrelated item in the new one.
        list.clearSelection();
    }

    /**
     * @return the content panel
     */
    public JComponent getJComponent()
    {
        return content;
    }

    /**
     * Unregisters the list from the tooltip manager
     */
    public void unregister()
    {
        ToolTipManager.sharedInstance().unregisterComponent(list);
    }

    /**
     * @return the selected position or null
     */
    public ProcedureItem getSelectedModel()
    {
        // Returns null both when nothing is selected and when the selected entry is not a
        // ProcedureItem.
        Object value = list.getSelectedValue();

        if (value instanceof ProcedureItem)
            return (ProcedureItem) value;
        else
            return null;
    }

    /**
     * Enables or disables the position list
     *
     * @param enabled if the position list should be enabled
     */
    public void setEnabled(boolean enabled)
    {
        // Selection is dropped on every call, so enabling an already enabled list also deselects
        // it.
        list.clearSelection();
        list.setEnabled(enabled);

        if (enabled)
        {
            list.setCursor(new Cursor(Cursor.HAND_CURSOR));
        }
        else
        {
            list.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Adds a selection listener to the list
     *
     * @param listener a ListSelectionListener
     */
    public void addSelectionListener( ListSelectionListener listener )
    {
        list.getSelectionModel().addListSelectionListener(listener);
    }


    /**
     * Sets the selected index
     *
     * @param index the selected index
     */
    public void setSelectedIndex(int index)
    {
        // Indexes up to and including the model size take the selection and scroll it into view;
        // any larger index clears the selection.
        if (list.getModel().getSize() >= index)
        {
            list.setSelectedIndex(index);
            list.ensureIndexIsVisible(index);
        }
        else
            list.clearSelection();
    }

    /**
     * @return the selected index
     */
    public int getSelectedIndex()
    {
        return list.getSelectedIndex();
    }

    /**
     * Sets the highlightable mwstModel
     */
    public void setHighlightMwstModel(MwstModel highlightMwst)
    {
        // The highlight goes to both renderers so it survives a switch of view style.
        detailRenderer.setHighlightMwstModel(highlightMwst);
        listRenderer.setHighlightMwstModel(highlightMwst);
        // Selection is cleared because a selected row draws its selection border instead of the
        // highlight, which would hide a match.
        list.clearSelection();
        // Paints the list at once instead of waiting for a queued repaint.
        list.update(list.getGraphics());
    }

    /**
     * Builds the GUI
     */
    private void build()
    {
        // Load the last used view and disable the adequate action
        if (preferences.get(VIEW_STYLE_KEY, VIEW_STYLE_LIST_KEY).equals(VIEW_STYLE_DETAIL_KEY))
        {
            list.setCellRenderer(detailRenderer);
            // The action for the style already in use is disabled, so only the other style can be
            // chosen from the toolbar.
            detailViewAction.setEnabled(false);
        }
        else
        {
            list.setCellRenderer(listRenderer);
            listViewAction.setEnabled(false);
        }

        list.setAutoscrolls ( true );
        list.setSelectionMode ( ListSelectionModel.SINGLE_SELECTION );
        ListMouseListener l = new ListMouseListener();
        list.addMouseListener(l);

        // Create and duplicate come first, then delete and create note, each group divided by
        // separators; glue pushes the two style buttons to the right end.
        Action[] createActions = {controller.getCreateAction(), controller.getDuplicateAction()};
        Action[] viewOptions = {listViewAction, detailViewAction};

        WJToolBar toolbar = new WJToolBar();
        toolbar.add(createActions);
        toolbar.addSeparator();
        toolbar.add(controller.getDeleteAction());
        toolbar.addSeparator();
        toolbar.add(controller.getCreateNoteAction());
        toolbar.addGlue();
        toolbar.add(viewOptions);

        toolbar.getView().setBorder(BorderFactory.createEmptyBorder(0,6,0,6));

        // A 10 pixel gutter and a 465 pixel column; the toolbar row sits at the top, a 6 pixel gap
        // follows, and the list row takes the remaining height.
        FormLayout layout = new FormLayout(
            "10px, 465px",
            "top:p, 6px, fill:p:grow");

        CellConstraints cc = new CellConstraints();

        content.setLayout(layout);
        content.setOpaque(false);
        content.add(toolbar.getView(), cc.xy(2,1));
        content.add(list, cc.xy(2,3));
    }

    /**
     * The list mouse listener
     */
    private class ListMouseListener extends MouseAdapter
    {
        /**
         * @param e the MouseEvent
         */
        public void mousePressed(MouseEvent e)
        {
            // The popup check runs on both press and release, because Swing platforms differ on
            // which of the two events reports the popup trigger.
            handleContextMenu(e);
        }

        /**
         * @param e the MouseEvent
         */
        public void mouseReleased(MouseEvent e)
        {
            handleContextMenu(e);
        }

        /**
         * @param e The MouseEvent
         */
        public void mouseClicked(final MouseEvent e)
        {
            // The double-click check is queued on the event thread; when the controller is not
            // locked it opens the position editor or the note editor for the selected item, and
            // other item types do nothing.
            SwingUtilities.invokeLater(
                    new Runnable()
                    {
                        public void run()
                        {
                            if (!controller.isLocked() && e.getClickCount() == 2)
                            {
                                ProcedureItem model = getSelectedModel();
                                if (model != null)
                                {
                                    if (model instanceof PositionModel)
                                        controller.editPosition((PositionModel) model);
                                    else if (model instanceof PositionNoteModel)
                                        controller.editNote((PositionNoteModel) model);
                                }
                            }
                        }
                    });
        }

        /**
         * Handles the context menu
         *
         *@param e the mouse event
         */
        private void handleContextMenu(MouseEvent e)
        {
            if (e.isPopupTrigger() && controller.getModel() != null)
            {
                Point point = e.getPoint();
                // locationToIndex gives -1 for an empty list; otherwise it returns the nearest
                // row, so a click below the last item targets that item.
                int row = list.locationToIndex(point);

                // Only positions can be copied, notes and other entries get no menu
                if (row > -1 && list.getModel().getElementAt(row) instanceof PositionModel)
                {
                    final PositionModel position = (PositionModel) list.getModel().getElementAt(row);
                    int index = 0;

                    LinkedList<ProcedureModel> procedures = new LinkedList<ProcedureModel>();
                    // The customer's procedures are copied into a new list before sorting, so the
                    // sort never reorders the customer's own collection.
                    procedures.addAll(controller.getModel().getCustomer().getProcedures());

                    // With one procedure or fewer there can be no other target, so no menu is
                    // built.
                    if (procedures.size() > 1)
                    {
                        Collections.sort(procedures);
                        JPopupMenu contextMenu = new JPopupMenu();
                        JMenuItem header = contextMenu.add("Kopieren nach:");
                        header.setEnabled(false);

                        for (ProcedureModel procedure : procedures)
                        {
                            if (procedure.isLocked())
                                continue;

                            // The limit is counted in added entries, so at most 8 copy targets
                            // appear, and skipped locked procedures do not count towards it.
                            if (index == 8)
                                break;

                            // A target must differ from the position's own procedure, be
                            // accessible to the current user and belong to the same corporation.
                            if (!position.getProcedure().equals(procedure) &&
                                Application.getAccessService().hasAccess(procedure) &&
                                procedure.getRessort().getCorporation().equals(position.getProcedure().getRessort().getCorporation()))
                            {
                                ++index;
                                contextMenu.add(new CopyPositionAction(procedure, position));
                            }
                        }

                        // The menu, which always holds the disabled header, is shown only when at
                        // least one copy entry was added.
                        if (index > 0)
                            contextMenu.show(list, (int)point.getX(), (int)point.getY());
                    }
                }
            }
        }

        /**
         * The CopyPositionAction
         */
        private class CopyPositionAction extends AbstractAction
        {
            private ProcedureModel procedure;
            private PositionModel position;

            /**
             * Constructor
             *
             * @param procedure the target procedure
             * @param position the position to copy
             */
            public CopyPositionAction(ProcedureModel procedure, PositionModel position)
            {
                this.procedure = procedure;
                this.position = position;

                StringBuffer sb = new StringBuffer();
                // The label is the serial number and a space when one exists, then the state name,
                // " vom " and the formatted date; without a serial number it begins directly with
                // the state name.
                if (procedure.getSerialNumber() != null)
                {
                    sb.append(procedure.getSerialNumber());
                    sb.append(" ");
                }

                sb.append(procedure.getState().getName());
                sb.append(" vom ");
                sb.append(DateUtilities.format(procedure.getDate()));
                putValue(Action.NAME, sb.toString());
            }

            /**
             * Invoked when an action occurs.
             *
             * @param e The action event.
             */
            public void actionPerformed(ActionEvent e)
            {
                // The clone is added on a new single-thread executor, so the event thread does not
                // wait for it.
                Executors.newSingleThreadExecutor().execute(new Runnable()
                {
                    public void run()
                    {
                        procedure.addCloneOf(position);
                    }
                });
            }
        }
    }

    /**
     * Sets the list view
     */
    private class ListViewAction extends AbstractAction
    {
        /**
         * Constructor
         */
        public ListViewAction()
        {
            putValue(Action.SMALL_ICON, WJResources.getLoader().getIcon("images/toolbar2/list-condensed.png"));
            putValue(Action.SHORT_DESCRIPTION, "Listenansicht");
        }

        /**
         * Invoked when an action occurs.
         *
         * @param e The action event.
         */
        public void actionPerformed(ActionEvent e)
        {
            list.setCellRenderer(listRenderer);
            
            // Inside this action setEnabled resolves to the action's own method, so it disables
            // this button and leaves the list enabled.
            setEnabled(false);
            detailViewAction.setEnabled(true);
            preferences.put(VIEW_STYLE_KEY, VIEW_STYLE_LIST_KEY);
        }
    }

    /**
     * Sets the detail view
     */
    private class DetailViewAction extends AbstractAction
    {
        /**
         * Constructor
         */
        public DetailViewAction()
        {
            putValue(Action.SMALL_ICON, WJResources.getLoader().getIcon("images/toolbar2/list-details.png"));
            putValue(Action.SHORT_DESCRIPTION, "Detailansicht");
        }

        /**
         * Invoked when an action occurs.
         *
         * @param e The action event.
         */
        public void actionPerformed(ActionEvent e)
        {
            list.setCellRenderer(detailRenderer);
            setEnabled(false);
            listViewAction.setEnabled(true);
            // Storing the style makes the next build start with the detail renderer.
            preferences.put(VIEW_STYLE_KEY, VIEW_STYLE_DETAIL_KEY);
        }
    }
}
