/*
 * Builds the edit form for a project: title, business area, order number, budget with currency,
 * and an archive flag. It copies values between the form and a ProjectModel. The class is not a
 * component itself; it owns a JPanel that has the info panel on top and a MigLayout form below,
 * and getView hands out that panel. A toolbar-style button next to the order-number label fills in
 * the next order number of the selected business area. Only the order number must be filled before
 * saving.
 */
package de.garvirel.pleasure.editor.view;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.ProjectModel;
import de.garvirel.pleasure.backend.model.global.RessortModel;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.pleasure.editor.EditorView;
import de.garvirel.pleasure.editor.element.CurrencySelector;
import de.garvirel.pleasure.editor.element.EditorInfoPanel;
import de.garvirel.pleasure.mainwindow.order.procedure.DetailedRessortComboBox;
import de.garvirel.ui.swing.WJCheckBox;
import de.garvirel.ui.swing.WJPriceTextField;
import de.garvirel.ui.swing.WJTextField;
import de.garvirel.ui.swing.WJToolBarButtonUI;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang.StringUtils;

/**
 * ProjectPanel contains input fields deliver a title and an amount to create a
 * new project.
 *
 * @see de.garvirel.pleasure.backend.model.customer.ProjectModel
 */
public class ProjectPanel
      implements EditorView<ProjectModel> {
   /**
    * The component returned by getView; it is needed because this class does not extend JPanel.
    */
   private JPanel panel;

   private WJTextField nameField;
   private WJTextField orderNumberField;
   private WJCheckBox archiveCheckbox;
   private WJPriceTextField budgetField;
   private CurrencySelector currencySelector;
   private EditorInfoPanel infoPanel;
   private DetailedRessortComboBox ressortComboBox;

   public ProjectPanel() {
      // The whole business-area list is loaded from the service once, when the panel is built, so
      // areas added later do not appear until a new panel is made.
      panel = new JPanel();

      nameField = new WJTextField(24);
      orderNumberField = new WJTextField(24);
      archiveCheckbox = new WJCheckBox("Archivieren");
      budgetField = new WJPriceTextField(12, false);
      currencySelector = new CurrencySelector();
      infoPanel = new EditorInfoPanel();
      ressortComboBox = new DetailedRessortComboBox();

      ressortComboBox.setData(ModelHelper.getServices().getRessortService().getAll());
      // The order number is the one required input, so it shows a caution marker while it is
      // empty.
      orderNumberField.setCautionVisibleWhenEmpty(true);
      panel.setLayout(new BorderLayout());
      panel.add(infoPanel, BorderLayout.NORTH);
      panel.add(buildGUI(), BorderLayout.CENTER);
      panel.setOpaque(false);
   }
   
   /*-------------------------------------------------------------------------*\
   |*                          EditorView Methods                             *|
   \*-------------------------------------------------------------------------*/

   public void modelToInterface(ProjectModel model) {
      // The info panel always stays in the north slot; only its model is replaced for each
      // project.
      infoPanel.setModel(model);
      nameField.setText(model.getName());
      orderNumberField.setText(model.getOrderNumber());
      // The budget is shown with setValue and read back as a double in interfaceToModel.
      budgetField.setValue(model.getBudget());
      currencySelector.setSelectedCurrency(model.getCurrency());
      ressortComboBox.setSelectedModel(model.getRessort());
      archiveCheckbox.setSelected(model.isArchive());
   }

   public void interfaceToModel(ProjectModel model) {
      model.setName(nameField.getText());
      model.setOrderNumber(orderNumberField.getText());
      model.setBudget(budgetField.getDoubleValue());
      model.setCurrency(currencySelector.getSelectedModel());
      model.setRessort(ressortComboBox.getSelectedModel());
      model.setArchive(archiveCheckbox.isSelected());
   }

   public void reset() {
      nameField.setText(null);
      orderNumberField.setText(null);
      budgetField.setText(null);
      currencySelector.setSelectedCurrency(null);
   }

   /**
    * The listener has to handle both document and item events: text edits in three fields, and
    * selection changes in the currency, business-area and archive inputs.
    */
   public void addEditListener(EditListener listener) {
      nameField.getDocument().addDocumentListener(listener);
      orderNumberField.getDocument().addDocumentListener(listener);
      budgetField.getDocument().addDocumentListener(listener);
      currencySelector.addItemListener(listener);
      ressortComboBox.addItemListener(listener);
      archiveCheckbox.addItemListener(listener);
   }

   /**
    * Returns true, if it is save to save the userinput
    */
   public boolean isSaveableState() {
      // Only the order number is checked. For example, a blank title with order number "A-17" is
      // saveable, while an order number of "  " turns its caution marker on and returns false.
      boolean saveable = true;
      if(StringUtils.isBlank(orderNumberField.getText())) {
         orderNumberField.setCautionVisible(true);
         saveable = false;
      }
      return saveable;
   }

   public JComponent getView() {
      return panel; // can not use this, because it is different here
   }

   /*-------------------------------------------------------------------------*\
   |*                             Private Part                                *|
   \*-------------------------------------------------------------------------*/

   private JPanel buildGUI() {
      // wrap 2 starts a new row after every two cells: labels go in a right-aligned 100px column,
      // and inputs go in a column that grows to fill the width.
      String layoutConstraints = "wrap 2,insets 6,gap 4";
      String colConstraints = "[100px, right] [pref, grow]";
      String rowConstraints = "[pref]";
      MigLayout layout = new MigLayout(layoutConstraints, colConstraints, rowConstraints);
      JButton nextOrderNoButton = new JButton(new NextOrderNoAction());
      nextOrderNoButton.setUI(new WJToolBarButtonUI(WJToolBarButtonUI.TYPE_STANDALONE));

      JPanel formPanel = new JPanel(layout);
      formPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
      formPanel.setOpaque(false);
      formPanel.add(new JLabel("Titel"));
      formPanel.add(nameField);
      formPanel.add(new JLabel("Geschäftsbereich"));
      formPanel.add(ressortComboBox);
      // split 2 puts the label and the request button into the same label cell, with only a 2px
      // gap between them.
      formPanel.add(new JLabel("Auftragsnummer"), "split 2");
      formPanel.add(nextOrderNoButton, "gap 2");
      formPanel.add(orderNumberField);
      formPanel.add(new JLabel("Budget"));
      // The budget field and the currency selector share the input cell with no gap, so they read
      // as one value.
      formPanel.add(budgetField, "split 2");
      formPanel.add(currencySelector.getView(), "gap 0");
      // skip 1 leaves the label cell empty, so the checkbox lines up under the inputs.
      formPanel.add(archiveCheckbox, "skip 1");

      return formPanel;
   }

   /**
    * Requests the next order number from the business area selected in the combo box.
    */
   private class NextOrderNoAction extends AbstractAction {
      public NextOrderNoAction() {
         putValue(Action.SMALL_ICON, WJResources.getLoader().getIcon("images/toolbar2/options.png"));
         putValue(Action.SHORT_DESCRIPTION, "Neue Auftragsnummer anfordern");
      }
   
      public void actionPerformed(ActionEvent evt) {
         RessortModel ressort = ressortComboBox.getSelectedModel();
         // With no business area chosen there is no source for a number, so the system beep is the
         // only response.
         if(ressort == null) {
            Toolkit.getDefaultToolkit().beep();
         }
         else {
            // setText changes the document, so a registered EditListener is told about the new
            // order number as well.
            orderNumberField.setText(ressort.getNextOrderNumber());
         }
      }
   }
}
