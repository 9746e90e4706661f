/*
 * Builds the export destination panel and turns its current selections into what the export needs:
 * a post-processor picked by the selected format radio, the chosen styles, a copy count and the
 * number of leading empty customers. The constructor puts one listener on all three format radios,
 * so the PDF-only controls are enabled exactly while the PDF radio is selected. Call isReady
 * before getPostProcessor. With PDF selected and no style chosen, getPostProcessor calls next() on
 * an empty iterator, which throws NoSuchElementException; isReady catches that case first.
 */
package de.garvirel.pleasure.assistent.export.dialog.view.destination;

import de.garvirel.pleasure.assistent.export.postprocess.ExcelPostProcessor;
import de.garvirel.pleasure.assistent.export.postprocess.MultiPostProcessor;
import de.garvirel.pleasure.assistent.export.postprocess.PDFPostProcessor;
import de.garvirel.pleasure.assistent.export.postprocess.PostProcessor;
import de.garvirel.pleasure.assistent.export.postprocess.SavePostProcessor;
import de.garvirel.pleasure.backend.model.global.StyleModel;
import de.garvirel.pleasure.gui.dialog.DialogFactory;

import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;

import javax.swing.JComponent;

/**
 * Object-Stuct: Controller <br>
 * Component: handles exports and set destination and styles
 * 
 */
public class DestinationController {
    /**
     * This controller reads and toggles the panel's widgets directly through their protected
     * fields, which works because both classes are in the same package.
     */
    private DestinationPanel view;

    public DestinationController() {
        view = new DestinationPanel();
        // One shared listener handles both selection and deselection events from any radio. Each
        // time it re-reads printRadio, so the outcome depends only on the final selection.
        ItemListener listener = new ExportRadioListener();
        view.printRadio.addItemListener(listener);
        view.excelRadio.addItemListener(listener);
        view.xmlRadio.addItemListener(listener);
    }

    public Collection<StyleModel> getSelectedStyles() {
        return view.styleChooser.getSelectedStyles();
    }

    /**
     * Returns the PostProcessor for the export. There are different
     * implementations depending on the view selections.
     * 
     * @return the PostProcessor, or null if no destination is selected
     */
    public PostProcessor getPostProcessor() {
        // The styles are read for every format, but only the PDF branch uses them.
        Collection<StyleModel> styles = getSelectedStyles();
        if (view.printRadio.isSelected()) {
            // Example: with three styles selected, a MultiPostProcessor holding three
            // PDFPostProcessors is returned, one per style in the collection's iteration order;
            // with exactly one style, a single PDFPostProcessor is returned instead.
            if (styles.size() > 1) {
                MultiPostProcessor multiPostProcessor = new MultiPostProcessor();
                for (StyleModel style : styles) {
                    multiPostProcessor.add(new PDFPostProcessor(style));
                }
                return multiPostProcessor;
            }
            // Needs at least one selected style, which isReady guarantees.
            return new PDFPostProcessor(styles.iterator().next());

        } else if (view.xmlRadio.isSelected()) { // XML
            return new SavePostProcessor();
        } else if (view.excelRadio.isSelected()) {
            return new ExcelPostProcessor();
        } else {
            // Reached only when no radio is selected. The panel preselects PDF inside a
            // ButtonGroup, so this does not happen through normal clicks.
            return null;
        }
    }

    public int getQuantity() {
        return view.quantityField.getIntValue();
    }

    /**
     * Turns the 1-based start number into the count of empty customers to put in front. Example:
     * start at 5 returns 4, start at 1 returns 0, and 0 or any negative value is treated as 1, so
     * the result is never negative.
     */
    public int padWithEmptyCustomers() {
        int startAtValue = view.startAtNumField.getIntValue();
        if (startAtValue <= 0) {
            startAtValue = 1;
        }
        startAtValue--;
        return startAtValue;
    }

    /**
     * Only the PDF format is validated; XML and Excel always count as ready. On failure the user
     * gets a beep and an info dialog, and the method returns false.
     */
    public boolean isReady() {
        if (view.printRadio.isSelected()) {
            Collection<StyleModel> styles = getSelectedStyles();
            if (styles.size() == 0) {
                Toolkit.getDefaultToolkit().beep();
                DialogFactory.showInfoDialog("Eingabefehler",
                        "Bitte wählen Sie einen PDF-Stil");
                return false;
            }
        }
        return true;
    }

    public JComponent getView() {
        return view.getView();
    }

    /**
     * These controls are switched together with the PDF radio; getQuantity and
     * padWithEmptyCustomers still read their values whatever the format.
     */
    private void enablePDFOptions(boolean enable) {
        view.styleChooser.setEnabled(enable);
        view.startAtNumField.setEnabled(enable);
        view.startAtTextLabel.setEnabled(enable);
        view.quantityField.setEnabled(enable);
        view.quantityLabel.setEnabled(enable);
    }

    private class ExportRadioListener implements ItemListener {
        public void itemStateChanged(ItemEvent e) {
            enablePDFOptions(view.printRadio.isSelected());
        }
    }

}
