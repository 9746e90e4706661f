package de.garvirel.pleasure.mainwindow.customer.impl;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.DeleteHelper;
import de.garvirel.pleasure.backend.model.customer.ToDoModel;
import de.garvirel.pleasure.editor.global.ToDoEditor;
import de.garvirel.pleasure.gui.Icons;
import de.garvirel.pleasure.gui.element.ComponentBorder2;
import de.garvirel.pleasure.mainwindow.customer.element.CreateAction;
import de.garvirel.pleasure.mainwindow.customer.model.ToDoTableModel;
import de.garvirel.pleasure.mainwindow.customer.renderer.ToDoTableRenderer;
import de.garvirel.util.DateUtilities;
import de.garvirel.util.WJResources;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Set;

import javax.swing.Action;
import javax.swing.border.Border;

public class ToDoComponent extends AbstractCustomerComponent<ToDoModel> {

  private SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
  
  /**
   * Three widths handed to the base class through getColumnWidths.
   */
  private int[] columnWidths = new int[] { 40, 20, 90 };
  
  private Action createAction = new CreateAction(this);
  
  /**
   * One border instance is reused for every getBorder call.
   */
  private Border defaultBorder = new ComponentBorder2();
  
  public ToDoComponent() {
    super.init(new ToDoTableModel());
    
    // The popup registers with the table through its base class, so no reference to it is kept.
    new ToDoPopup(this, table, tableModel);

    createAction.putValue(Action.NAME, Application.getResources().getString("new.todo"));
    createAction.putValue(Action.SMALL_ICON, WJResources.getLoader().getIcon(Icons.getIconFor(this)));

    table.setDefaultRenderer(ToDoModel.class, new ToDoTableRenderer());
  }
  
  public Border getBorder() {
    return defaultBorder;
  }
  
  public Action getAction() {
    return createAction;
  }
  
  public String getCode() {
    return "todo";
  }
  
  public String getTitle() {
    return Application.getResources().getString("todos");
  }
  
  public void create() {
    // The person is assigned before the editor is constructed, so the editor opens with it already
    // set.
    ToDoModel model = getCustomerModel().createToDo();
    
    // assign the new todo to the person the customer view is filtered by
    if (getCustomerModel().isFiltered()) {
      model.setPerson(getCustomerModel().getFilterPerson());
    }
    
    new ToDoEditor(model);
  }
  
  public void edit(ToDoModel model) {
    new ToDoEditor(model);
  }
  
  public void delete(ToDoModel model) {
    DeleteHelper.confirmedDelete(model);
  }
  
  /**
   * Builds the tooltip text; for example, subject "Call" with no body and no date gives
   * <html><h3>Call</h3><h4></h4></html>.
   */
  public String createTooltipText(ToDoModel model) {
    StringBuffer sb = new StringBuffer();
    sb.append("<html>");
    sb.append("<h3>");
    sb.append(model.getSubject());
    sb.append("</h3>");
    sb.append("<h4>");
    // The body and two line breaks are added only when a body exists, which keeps the due-date
    // text separate from it.
    if (model.getBody() != null) {
      sb.append(model.getBody());
      sb.append("<br><br>");
    }
    // Without a due date, the h4 element holds only the body, or nothing.
    if (model.getFromDate() != null) {
      sb.append("F\u00e4llig am ");
      sb.append(DateUtilities.format(model.getFromDate()));
    }
    sb.append("</h4>");
    sb.append("</html>");
    return sb.toString();
  }
  
  protected Collection<ToDoModel> getListData() {
    // The customer's to-do set is returned as it is, without filtering.
    Set<ToDoModel> rawData = getCustomerModel().getTodos();
    
    return rawData;
  }

  @Override
  protected int[] getColumnWidths() {
    return columnWidths;
  }
  
}
