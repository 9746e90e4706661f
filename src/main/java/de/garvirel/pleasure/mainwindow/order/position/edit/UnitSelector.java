/*
 * A drop-down button for choosing a unit, offering "ohne" for no unit plus one entry for each unit
 * the unit service returns. Each entry's action calls setSelectedModel, which sets the button
 * title and then notifies every registered item listener with a SELECTED event that carries the
 * chosen model, or null for "ohne".
 */
package de.garvirel.pleasure.mainwindow.order.position.edit;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.UnitModel;
import de.garvirel.pleasure.backend.service.UnitService;
import de.garvirel.pleasure.event.list.SmallFlatDropDownActionButton;

import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashSet;

import javax.swing.AbstractAction;

public class UnitSelector extends SmallFlatDropDownActionButton implements
    ItemSelectable
{
  /**
   * Null means no unit; getSelectedObjects then returns a one-element array holding null.
   */
  private UnitModel selectedModel;

  private HashSet<ItemListener> listeners = new HashSet<ItemListener>();

  private boolean showSingleTitle = false;

  public UnitSelector(boolean showSingleTitle)
  {
    super("Einheit", true);
    // Must be assigned before the actions are built, because UnitAction's constructor reads it to
    // pick its label: a unit with single title X shows "pro X".
    this.showSingleTitle = showSingleTitle;

    // actions
    this.addAction(new EmptyAction());

    UnitService service = ModelHelper.getServices().getUnitService();
    for (UnitModel unit : service.getAll())
    {
      addAction(new UnitAction(unit));
    }

  }

  public void setSelectedModel(UnitModel unit)
  {
    selectedModel = unit;
    if (unit == null)
      setTitle("ohne");
    else if (showSingleTitle)
      setTitle("pro " + selectedModel.getSingleTitle());
    else
      setTitle(selectedModel.getTitle());
    // Fires on every call, including re-selecting the same unit or selecting none.
    fireChangeEvent();
  }

  public UnitModel getSelectedModel()
  {
    return selectedModel;
  }

  @Override
  public void addItemListener(ItemListener listener)
  {
    listeners.add(listener);
  }

  private void fireChangeEvent()
  {
    for (ItemListener listener : listeners)
    {
      // Listeners come from a HashSet, so their order is undefined and a listener added twice is
      // notified once.
      listener.itemStateChanged(new ItemEvent(this, 1, this
          .getSelectedModel(), ItemEvent.SELECTED));
    }
  }

  @Override
  public Object[] getSelectedObjects()
  {
    Object[] selected = new Object[]
    {
      this.getSelectedModel()
    };
    return selected;
  }

  @Override
  public void removeItemListener(ItemListener listener)
  {
    listeners.remove(listener);
  }

  private class UnitAction extends AbstractAction
  {
    private UnitModel model;

    private UnitAction(UnitModel model)
    {
      super(showSingleTitle ? "pro " + model.getSingleTitle() : model.getTitle());
      this.model = model;
    }

    public void actionPerformed(ActionEvent e)
    {
      setSelectedModel(model);
    }
  }

  private class EmptyAction extends AbstractAction
  {
    private EmptyAction()
    {
      super("ohne");
    }

    public void actionPerformed(ActionEvent e)
    {
      setSelectedModel(null);
    }
  }
}
