/*
 * Builds the delivery tab: a master "Liefern" checkbox, checkboxes for the delivery forms
 * (delivery notes, XML, Excel, labels), a label style chooser and a delivery-count increment. The
 * controller reads the protected fields directly when it assembles the run configuration. Two
 * listeners keep the enabled states consistent: unchecking delivery notes disables and clears the
 * no-PDF option, and toggling the master box or the labels box recomputes which controls are
 * usable.
 */
package de.garvirel.pleasure.assistent.subscriptionv2.dialog;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.editor.element.CustomerStyleChooser;
import de.garvirel.ui.swing.WJCheckBox;
import de.garvirel.ui.swing.WJFormBuilder;
import de.garvirel.ui.swing.WJFormattedTextField;
import de.garvirel.ui.swing.WJNumberFields;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class DeliveryPanel
{
   protected JCheckBox incrementDeliverCountCheckBox = new JCheckBox("Lieferzähler erhöhen um ");
    protected WJFormattedTextField incrementDeliverCountField = WJNumberFields.create(2);

    protected JCheckBox createDeliveryCheckBox = new JCheckBox("Liefern:");
    protected JCheckBox asProcedureCheckBox = new WJCheckBox("als Lieferscheine");
    protected JCheckBox omitProcedurePDFCheckBox = new WJCheckBox("nur Speichern, kein PDF");
    protected JCheckBox asXMLCheckBox = new WJCheckBox("als XML-Export");
    protected JCheckBox asExcelCheckBox = new WJCheckBox("als Excel-Export");
    protected JCheckBox asLabelsCheckBox = new WJCheckBox("als Etiketten");
    /**
     * Usable only while both delivery and labels are checked; the controller requires at least one
     * selected style when labels are on.
     */
    protected CustomerStyleChooser styleChooser = new CustomerStyleChooser();

   private JPanel _panel = new JPanel();

   public DeliveryPanel()
   {
      incrementDeliverCountCheckBox.setOpaque(false);
      createDeliveryCheckBox.setOpaque(false);
      asProcedureCheckBox.setOpaque(false);
      omitProcedurePDFCheckBox.setOpaque(false);
      asXMLCheckBox.setOpaque(false);
      asLabelsCheckBox.setOpaque(false);
      asExcelCheckBox.setOpaque(false);

        // These selections happen before any listener is registered, so they fire nothing; the
        // state they imply is applied by the setEnabled call at the end of the constructor.
        asProcedureCheckBox.setSelected(true);
        createDeliveryCheckBox.setSelected(true);
        incrementDeliverCountCheckBox.setSelected(true);
       
        // The 25-pixel left inset indents the no-PDF option under the delivery-notes option it
        // depends on.
        omitProcedurePDFCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 25, 0, 0));
      asProcedureCheckBox.addItemListener(
            new ItemListener()
            {
               public void itemStateChanged(ItemEvent e)
               {
                  // Deselecting delivery notes also clears the no-PDF option, so a hidden choice
                  // cannot linger; reselecting only re-enables it.
                  if (e.getStateChange() == ItemEvent.SELECTED)
                  {
                     omitProcedurePDFCheckBox.setEnabled(true);
                  }
                  else
                  {
                     omitProcedurePDFCheckBox.setEnabled(false);
                     omitProcedurePDFCheckBox.setSelected(false);
                  }
               }
            });

      // Three columns: a right-aligned 80-pixel column, a 3dlu gap and a left-aligned column; odd
      // rows hold controls, even rows are spacing, with a larger 3dlu gap before the last row.
      FormLayout layout = new FormLayout(
                                "right:80px, 3dlu, left:pref",
                                "p,1dlu,p,1dlu,p,1dlu,p,1dlu,p,1dlu,p,1dlu,p,3dlu,p");
      WJFormBuilder builder = new WJFormBuilder(layout);
        builder.add(createDeliveryCheckBox, 1, 3);
        builder.add(asProcedureCheckBox, 3, 3);
        builder.add(omitProcedurePDFCheckBox, 3, 5);
        builder.add(asXMLCheckBox, 3, 7);
        builder.add(asExcelCheckBox, 3, 9);
        builder.add(asLabelsCheckBox, 3, 11);
        builder.add(styleChooser.getView(), 3, 13);
        builder.addWrapped(incrementDeliverCountCheckBox, incrementDeliverCountField, 3, 15);
      _panel = builder.getPanel();
      _panel.setOpaque(false);
      _panel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        // The increment starts at 1; the controller reads it as an int only when its checkbox is
        // selected.
        incrementDeliverCountField.setValue(1);

      // Listener eintragen

        ItemListener listener = new EnableListener();
        createDeliveryCheckBox.addItemListener(listener);
        asLabelsCheckBox.addItemListener(listener);
        // Applies the initial enabled state once, since the listeners react only to later changes.
        setEnabled();
    }

   public JComponent getView()
   {
      return _panel;
   }

    /**
     * Every control follows the master box, but the style chooser also needs the labels box; for
     * example, delivery on and labels off leaves the chooser disabled.
     */
    private void setEnabled()
    {
      boolean enabled = createDeliveryCheckBox.isSelected();
      asProcedureCheckBox.setEnabled(enabled);
      omitProcedurePDFCheckBox.setEnabled(enabled);
      asXMLCheckBox.setEnabled(enabled);
      asExcelCheckBox.setEnabled(enabled);
      asLabelsCheckBox.setEnabled(enabled);
      incrementDeliverCountCheckBox.setEnabled(enabled);
      incrementDeliverCountField.setEnabled(enabled);
      if (enabled)
      {
         if (asLabelsCheckBox.isSelected())
         {
            styleChooser.setEnabled(true);
         }
         else
         {
            styleChooser.setEnabled(false);
         }
      }
        else
        {
            styleChooser.setEnabled(false);
        }
    }

    private class EnableListener implements ItemListener
    {
      public void itemStateChanged(ItemEvent e)
      {
         setEnabled();
      }
   }
}
