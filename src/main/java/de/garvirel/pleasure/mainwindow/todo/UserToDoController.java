/*
 * Runs the to-do screen. One shared instance wires together the main view, the list model, the
 * filter table view and the filter table model. The list starts with the today filter, sorted by
 * priority. User actions arrive through UserToDoActionBridge and FilterView, and after edits and
 * removals the controller refreshes the list and recounts the filters. Filter changes and
 * post-edit refreshes are deferred to the Swing event thread with invokeLater.
 */
package de.garvirel.pleasure.mainwindow.todo;

import de.garvirel.collection.Filter;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.ToDoModel;
import de.garvirel.pleasure.backend.model.customer.UserToDoModel;
import de.garvirel.pleasure.backend.model.customer.impl.ToDoModelImpl;
import de.garvirel.pleasure.backend.model.todo.DateComparator;
import de.garvirel.pleasure.backend.model.todo.PriorityComparator;
import de.garvirel.pleasure.backend.model.todo.StateComparator;
import de.garvirel.pleasure.backend.model.todo.filter.ToDoTodayFilter;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.editor.EditorEvent;
import de.garvirel.pleasure.editor.EditorListener;
import de.garvirel.pleasure.editor.global.ToDoEditor;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.mainwindow.CustomerLoader;

import java.awt.Toolkit;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class UserToDoController {

  private UserToDoView mainView = new UserToDoView();
  private UserToDoListModel listModel = new UserToDoListModel();
  /**
   * FilterView only stores the controller reference in its constructor and uses it later on
   * clicks, so passing this during field initialization is enough.
   */
  private FilterView filterView = new FilterView(this);
  private FilterTableModel filterModel = new FilterTableModel();

  private static UserToDoController instance = null;

  /**
   * Created lazily on the first call. Every caller shares the same views and models.
   */
  public static UserToDoController getInstance() {
    if (instance == null) {
      instance = new UserToDoController();
    }
    return instance;
  }

  // ################################################################
  // # Constructor
  // ################################################################
  private UserToDoController() {
    System.out.println("creating UserToDoController"); 
    listModel.setFilter(new ToDoTodayFilter()); 
    listModel.setComparator(new PriorityComparator());
    filterView.setModel(filterModel);
    // The bridge receives both this controller and the main view, so the remove action can read
    // the selected to-do.
    mainView.setActionBridge(new UserToDoActionBridge(this, mainView));
    mainView.setListModel(listModel);
    mainView.setFilterView(filterView.getView());
  }

  // ################################################################
  // # Code
  // ################################################################
  public JComponent getView() {
    return mainView;
  }

  public boolean delete(UserToDoModel m) {
    // Returns false when the user cancels the confirmation. Otherwise it returns the result of the
    // model's own delete.
    if (DialogFactory.showDeleteConfirmDialog("Sind Sie sicher, dass Sie diese Aufgabe löschen möchten?")) {
      return m.delete();
    }
    return false;
  }
  
  public void print() {
    ToDoListPrinter list = new ToDoListPrinter();
     
    // Copies what the list model currently holds into the printer, in the order the model
    // currently holds it.
    for (int i = 0; i < listModel.getSize(); i++) {
      UserToDoModel m = listModel.getElementAt(i);
      list.add(m);
    } 
    list.createPDF();
  }
  
  public void create() {
    // The new to-do from the service goes straight to edit, so the list and the counts refresh
    // once editing finishes.
    UserToDoModel m = ModelHelper.getServices().getToDoService().create();
    edit(m);
  }
  
  public void remove(UserToDoModel m) {
    delete(m);
    // The list is reloaded and the filters are recounted after delete returns, so both reflect the
    // service's current state.
    listModel.refresh();
    filterModel.update();
  }

  public void refresh() {
    listModel.refresh();
  }

  public void showCustomer(UserToDoModel m) {
    // Without a customer link, the only feedback is a system beep.
    if (m.getCustomerID() == null) {
      Toolkit.getDefaultToolkit().beep();
    }
    else {
      new CustomerLoader(m.getCustomerID());
    }
  }

  public void edit(final UserToDoModel model) {
    if (model != null) {
      ToDoModel todo = (ToDoModel)
          PersistUtil.getInstance().load(ToDoModelImpl.class, model.getID());

      if (todo != null) {
        final ToDoEditor editor = new ToDoEditor(todo);
        editor.addListener(
            new EditorListener() {
              public void editingFinished(EditorEvent event) {
                // The refresh is deferred to the event thread, so the models change on the Swing
                // thread.
                Runnable t = new Runnable() {
                  public void run() {
                    listModel.refresh();
                    filterModel.update();
                  }
                };
                SwingUtilities.invokeLater(t);
              }
            }
        );
      }
    }
  }

  public void applyFilter(final Filter<UserToDoModel> m) {
    // Setting the filter is deferred, so the list model changes on the event thread whichever
    // thread calls this.
    SwingUtilities.invokeLater(
        new Runnable() {
          public void run() {
            listModel.setFilter(m);
          }
        }
    );
  }

  /**
   * Values other than the three ORDER_BY constants leave the current comparator unchanged.
   */
  public void orderBy(int i) {
    if (i == UserToDoActionBridge.ORDER_BY_PRIORITY) {
      listModel.setComparator(new PriorityComparator());
    }
    else if (i == UserToDoActionBridge.ORDER_BY_DATE) {
      listModel.setComparator(new DateComparator());
    }
    else if (i == UserToDoActionBridge.ORDER_BY_STATE) {
      listModel.setComparator(new StateComparator());
    }
  }
}
