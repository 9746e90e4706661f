/*
 * Builds one row that pairs a country combo box with a bank combo box, plus a trash button. The
 * button asks the owning SubscribeableBanksSelector to remove this row. The selector creates these
 * rows, reads their selections and places their views in its own panel.
 */
package de.garvirel.pleasure.editor.view;

import de.garvirel.pleasure.backend.model.global.BankModel;
import de.garvirel.pleasure.backend.model.misc.Country;
import de.garvirel.pleasure.editor.element.BankComboBoxNotNull;
import de.garvirel.pleasure.editor.element.CountryComboBox;
import de.garvirel.ui.swing.WJToolBarButtonUI;
import de.garvirel.util.WJResources;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class SubscribeableBankPanel
{
  private JPanel panel = new JPanel();
  private CountryComboBox countryCombo = new CountryComboBox();
  private BankComboBoxNotNull bankComboBox = new BankComboBoxNotNull();
  /**
   * Owning selector; the delete action calls back into it with this row.
   */
  private SubscribeableBanksSelector selector;

  public SubscribeableBankPanel(SubscribeableBanksSelector s)
  {
    selector = s;
    JButton deleteButton = new JButton(new DeleteAction());
    deleteButton.setUI(new WJToolBarButtonUI(WJToolBarButtonUI.TYPE_STANDALONE));
    deleteButton.setOpaque(false);
    panel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
    panel.add(countryCombo);
    panel.add(Box.createHorizontalStrut(4));
    panel.add(bankComboBox);
    panel.add(Box.createHorizontalStrut(4));
    panel.add(deleteButton);
    panel.setOpaque(false);
  }

  /**
   * Selects both values; the selector uses this when it builds rows from a stored map.
   */
  public void setSelected(Country country, BankModel bank)
  {
    countryCombo.setSelectedCountry(country);
    bankComboBox.setSelectedModel(bank);
  }

  public Country getSelectedCountry()
  {
    return countryCombo.getSelectedModel();
  }

  public BankModel getSelectedBank()
  {
    return bankComboBox.getSelectedModel();
  }

  public JComponent getView()
  {
    return panel;
  }

  private class DeleteAction extends AbstractAction
  {
    public DeleteAction()
    {
      putValue(SMALL_ICON, WJResources.getLoader().getIcon(
	      ("images/toolbar2/trash.png")));
    }

    /**
     * Removing the row from the selector's set and panel, relaying out and notifying the edit
     * listener all happen in the selector.
     */
    public void actionPerformed(ActionEvent e)
    {
      selector.remove(SubscribeableBankPanel.this);
    }
  }
}
