/*
 * Builds a two-row form asking for an old customer number and a destination customer number, and
 * exposes each as a Long parsed from its text field.
 */
package de.garvirel.pleasure.assistent.merge;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.ui.swing.WJFormBuilder;
import de.garvirel.ui.swing.WJTextField;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.commons.lang.StringUtils;

public class MergeView {

    private JPanel _content;

    private WJTextField _sourceIDField = new WJTextField(8);

    private WJTextField _destinationIDField = new WJTextField(8);

    public MergeView() {
        buildGUI();
    }

    public JComponent getView() {
        return _content;
    }

    public Long getSourceID() {
        return getID(_sourceIDField);
    }

    public Long getDestinationID() {
        return getID(_destinationIDField);
    }

    /**
     * Returns null for blank text and for anything the Long constructor rejects, such as "12a" or
     * " 42" with a leading space, since it does not trim.
     */
    private Long getID(JTextField field) {
        String s = field.getText();
        if (StringUtils.isNotBlank(s)) {
            try {
                return new Long(s);
            } catch (Exception exc) {
                return null;
            }
        }

        return null;
    }

    private void buildGUI() {
        FormLayout layout = new FormLayout("right:pref, 3dlu, pref", "p, 3dlu, p");
        WJFormBuilder builder = new WJFormBuilder(layout);

        builder.addLabel("Kundennummer des alten Kunden", 1, 1);
        builder.add(_sourceIDField, 3, 1);

        builder.addLabel("Kundennummer des Zielkunden", 1, 3);
        builder.add(_destinationIDField, 3, 3);

        _content = builder.getPanel();
    }
}
