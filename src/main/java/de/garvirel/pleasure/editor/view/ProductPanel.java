package de.garvirel.pleasure.editor.view;

import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.pleasure.editor.EditorView;
import de.garvirel.pleasure.editor.element.EditorInfoPanel;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * ProductPanel contains a high level view on one product, split into a
 * general and a description tab.
 */
public class ProductPanel
      extends JPanel
      implements EditorView<ProductModel> {

   private ProductGeneralComponent generalComponent = new ProductGeneralComponent();
   private ProductDescriptionComponent descriptionComponent = new ProductDescriptionComponent();


   public ProductPanel() {
      setLayout(new BorderLayout());
      JTabbedPane tabPane = new JTabbedPane();
      tabPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
      tabPane.add("Allgemein", generalComponent.getView());
      tabPane.add("Beschreibung", descriptionComponent.getView());
      add(tabPane, BorderLayout.CENTER);
   }

   /*-------------------------------------------------------------------------*\
   |*                            Public Methods                               *|
   \*-------------------------------------------------------------------------*/

   // Methods Editor Interface
   /**
    * Returns true, if it is save to save the userinput
    *
    */
   public boolean isSaveableState() {
      // Both tabs must agree before saving; the description tab is not consulted if the general
      // tab already refuses.
      return generalComponent.isSaveableState() && descriptionComponent.isSaveableState();
   }
   
   public JComponent getView() {
      return this;
   }

   public void reset() {
      generalComponent.reset();
      descriptionComponent.reset();
   }

   public void addEditListener(EditListener listener) {
      generalComponent.addEditListener(listener);
      descriptionComponent.addEditListener(listener);
   }
   
   public void modelToInterface(ProductModel model) {
      // The info panel of a product loaded before is removed; new products get none, existing
      // ones a new one above the tabs.
      Component old = ((BorderLayout) getLayout()).getLayoutComponent(BorderLayout.NORTH);
      if (old != null) {
         remove(old);
      }
      if(!model.isNew()) {
         EditorInfoPanel info = new EditorInfoPanel();
         info.setModel(model);
         add(info, BorderLayout.NORTH);
      }

      // Both tabs read from and write to the same model instance.
      generalComponent.modelToInterface(model);
      descriptionComponent.modelToInterface(model);
   }

   public void interfaceToModel(ProductModel model) {
      generalComponent.interfaceToModel(model);
      descriptionComponent.interfaceToModel(model);
   }

}
