/*
 * Manages an editable list of country-to-bank rows, shown in a scrolled, vertically flowing panel
 * under a toolbar with an add button. Each row lives both in items and as a component in
 * contentPanel, and every change updates both and then calls updateUI to lay the panel out again.
 * setSelected builds one row per map entry, and getSelectedItems turns the rows back into a map.
 * Adding or deleting rows through the buttons notifies the edit listener, while clear and
 * setSelected do not.
 */
package de.garvirel.pleasure.editor.view;

import de.garvirel.pleasure.backend.model.global.BankModel;
import de.garvirel.pleasure.backend.model.misc.Country;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.pleasure.gui.element.LinedScrollPane;
import de.garvirel.ui.layout.VFlowLayout;
import de.garvirel.ui.swing.WJToolBar;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SubscribeableBanksSelector
{
  private JPanel mainPanel = new JPanel();
  private JPanel contentPanel = new JPanel();
  /**
   * SubscribeableBankPanel does not override equals, so rows are held by identity; iteration order
   * is not display order.
   */
  private Collection<SubscribeableBankPanel> items = new HashSet<SubscribeableBankPanel>();
  private EditListener editListener;
  private Action addAction = new AddAction();

  public SubscribeableBanksSelector()
  {
    WJToolBar toolbar = new WJToolBar();
    toolbar.add(addAction);
    contentPanel.setLayout(new VFlowLayout(FlowLayout.LEFT));
    contentPanel.setBackground(Color.white);
    contentPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
    contentPanel.setOpaque(true);
    JScrollPane contentScrollPane = new LinedScrollPane(contentPanel);
    contentScrollPane.setPreferredSize(new Dimension(500, 150));
    mainPanel.setLayout(new BorderLayout());
    mainPanel.add(toolbar.getView(), BorderLayout.NORTH);
    mainPanel.add(contentScrollPane, BorderLayout.CENTER);
    mainPanel.setOpaque(false);
  }

  public void setEditListener(EditListener l)
  {
    editListener = l;
  }

  /**
   * Removes every row without notifying the edit listener.
   */
  public void clear()
  {
    items.clear();
    contentPanel.removeAll();
    contentPanel.updateUI();
  }

  /**
   * Replaces all rows with one row per map entry, in the map's key order, without notifying the
   * edit listener.
   */
  public void setSelected(Map<Country, BankModel> map)
  {
    items.clear();
    contentPanel.removeAll();
    for (Country country : map.keySet())
    {
      BankModel bank = map.get(country);
      SubscribeableBankPanel item = new SubscribeableBankPanel(this);
      item.setSelected(country, bank);
      items.add(item);
      contentPanel.add(item.getView());
    }
    contentPanel.updateUI();
  }

  /**
   * Rows missing a country or a bank are skipped. If two rows name the same country, the row
   * visited last wins, and because items is a HashSet, which row that is has no fixed order.
   */
  public Map<Country, BankModel> getSelectedItems()
  {
    Map<Country, BankModel> map = new HashMap<Country, BankModel>();
    for (SubscribeableBankPanel panel : items)
    {
      if (panel.getSelectedCountry() != null
	      && panel.getSelectedBank() != null)
      {
	map.put(panel.getSelectedCountry(), panel.getSelectedBank());
      }
    }
    return map;
  }

  public JComponent getView()
  {
    return mainPanel;
  }

  /**
   * Called by a row's delete action; the edit listener is notified only if one has been set.
   */
  public void remove(SubscribeableBankPanel item)
  {
    items.remove(item);
    contentPanel.remove(item.getView());
    contentPanel.updateUI();
    if (editListener != null)
    {
      editListener.editPerformed();
    }
  }

  /**
   * Only the add action follows this flag; rows already shown keep their own widgets enabled.
   */
  public void setEnabled(boolean enabled)
  {
    addAction.setEnabled(enabled);
  }

  private class AddAction extends AbstractAction
  {
    public AddAction()
    {
      putValue(SMALL_ICON, WJResources.getLoader().getIcon(
	      ("images/toolbar2/add.png")));
    }

    /**
     * Adds an empty row and notifies the listener. getSelectedItems ignores this row until both a
     * country and a bank are chosen in it.
     */
    public void actionPerformed(ActionEvent e)
    {
      SubscribeableBankPanel item = new SubscribeableBankPanel(
	      SubscribeableBanksSelector.this);
      items.add(item);
      contentPanel.add(item.getView());
      contentPanel.updateUI();
      if (editListener != null)
      {
	editListener.editPerformed();
      }
    }
  }
}
