/*
 * Modal dialog that edits one AddonProxyModel. The caller fills the fields with modelToInterface,
 * calls show(Point), which blocks until OK or cancel closes the dialog, reads getSelectedOption
 * and, on OK, copies the fields back with interfaceToModel. Two radio buttons choose between a
 * fixed amount and a percentage. RadioListener zeroes and disables the unused value field, and
 * choosing a fixed amount also forces and locks the combo box to non-cumulative. The form itself
 * is built in show, not in the constructor, so it must be called after modelToInterface.
 */
package de.garvirel.pleasure.mainwindow.order.position.addon;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.backend.model.misc.AddonProxyModel;
import de.garvirel.pleasure.editor.element.AccountSelector;
import de.garvirel.pleasure.editor.element.CumulativeComboBox;
import de.garvirel.pleasure.editor.element.DiscountSurchargeComboBox;
import de.garvirel.ui.swing.WJFormBuilder;
import de.garvirel.ui.swing.WJFormattedTextField;
import de.garvirel.ui.swing.WJNumberFields;
import de.garvirel.ui.swing.WJPercentTextField;
import de.garvirel.ui.swing.WJRadioButton;
import de.garvirel.ui.swing.WJTextField;

import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.WindowConstants;

import org.apache.commons.lang.StringUtils;

public class AddonEditDialog extends JDialog {

    public final static int CANCEL_OPTION = 0;
    public final static int OK_OPTION = 1;
    
    /**
     * Starts as CANCEL_OPTION, so every way of closing except a valid OK reports cancel.
     */
    private int _option = CANCEL_OPTION;

    private WJTextField nameField = new WJTextField(20);
    private CumulativeComboBox cumulativeComboBox = new CumulativeComboBox();
    private WJPercentTextField percentField = new WJPercentTextField();
    private WJFormattedTextField fixedValueField = WJNumberFields.createDecimal();
    private DiscountSurchargeComboBox discountSurchargeComboBox = new DiscountSurchargeComboBox();
    private AccountSelector accountSelector = new AccountSelector();
    private JRadioButton percentRadio = new WJRadioButton("Prozentwert");
    private JRadioButton fixedValueRadio = new WJRadioButton("fester Betrag");
    private JButton okButton = new JButton("OK");
    private JButton cancelButton = new JButton("Abbrechen");
    /**
     * True from just before the dialog becomes visible until OK or cancel; the focus listener uses
     * it to bring the dialog back when it loses focus.
     */
    private boolean isShowing = false;

    /**
     * Only groups the radios and hooks RadioListener here; the form and the remaining listeners
     * are set up in show.
     */
    public AddonEditDialog() {
        ButtonGroup bg = new ButtonGroup();
        bg.add(percentRadio);
        bg.add(fixedValueRadio);
        ItemListener l = new RadioListener();
        percentRadio.addItemListener(l);
        fixedValueRadio.addItemListener(l);
    }

    public void show(Point location) {

        // Rows 1 to 11 in steps of two hold title, fixed amount, percentage, cumulative choice,
        // account and buttons; columns 1, 3, 5 and 7 hold labels, radios, value fields and the
        // discount/surcharge combo box.
        FormLayout layout = new FormLayout(
            "p, 3dlu, p, 3dlu, p, 3dlu, p",
            "p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p");

        WJFormBuilder builder = new WJFormBuilder(layout);

        builder.addLabel("Titel", 1, 1);
        builder.add(nameField, 3, 1, 3, 1);

        builder.add(discountSurchargeComboBox, 7, 1);

        builder.add(fixedValueRadio, 3, 3);
        builder.add(fixedValueField, 5, 3);
        builder.add(percentRadio, 3, 5);
        builder.add(percentField, 5, 5);

        builder.add(cumulativeComboBox, 3, 7);

        builder.addLabel("Konto", 1, 9);
        builder.add(accountSelector.getView(), 3, 9, 2, 1);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        buttonPanel.add(cancelButton);
        buttonPanel.add(Box.createHorizontalStrut(4));
        buttonPanel.add(okButton);
        builder.add(buttonPanel, 3, 11, 5, 1);

        JPanel contentPanel = builder.getPanel();
        contentPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

        // translate changes the caller's Point itself, moving it 20 pixels left and 10 up.
        location.translate(-20, -10);

        ActionListener al = new MyActionListener();
        okButton.addActionListener(al);
        KeyListener kl = new EscapeListener();
        // Escape cancels only while focus is in the percentage field, the name field or the OK
        // button.
        percentField.addKeyListener(kl);
        nameField.addKeyListener(kl);
        okButton.addKeyListener(kl);
        cancelButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                cancel();
            }
        });
        WindowAdapter windowAdapter = new WindowAdapter() {

            // While the dialog is meant to be open, losing focus makes it visible again so it
            // stays in front.
            public void windowLostFocus(WindowEvent e) {
                if (isShowing) {
                    setVisible(true);
                }
            }

            public void windowClosing(WindowEvent e) {
                cancel();
            }
        };
        addWindowFocusListener(windowAdapter);
        addWindowListener(windowAdapter);

        getRootPane().setDefaultButton(okButton);
        // The close box does nothing by itself; windowClosing routes it through cancel so the
        // option is set and the dialog disposed.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setModal(true);
        setContentPane(contentPanel);
        setLocation(location);
        pack();
        // Set before setVisible because a modal setVisible does not return until the dialog is
        // disposed.
        isShowing = true;
        setVisible(true);
    }

    public int getSelectedOption() {
        return _option;
    }

    /**
     * On a fresh dialog neither radio is selected, so selecting one here fires RadioListener,
     * which zeroes and disables the other value field.
     */
    public void modelToInterface(AddonProxyModel m) {
        cumulativeComboBox.setIsCumulative(m.isCumulative());
        discountSurchargeComboBox.setIsDiscount(m.isDiscount());
        nameField.setText(m.getName());
        accountSelector.setAccountNo(m.getAccount());
        if (m.isFixedPrice()) {
            fixedValueField.setValue(m.getValue());
            fixedValueRadio.setSelected(true);
        } else {
            percentField.setValue(new Double(m.getValue()));
            percentRadio.setSelected(true);
        }
    }

    /**
     * The percentage radio decides the mode; in any other state the fixed-amount field is read and
     * the model is marked as fixed price.
     */
    public void interfaceToModel(AddonProxyModel m) {
        m.setName(nameField.getText());
        m.setIsDiscount(discountSurchargeComboBox.getIsDiscountSelected());
        m.setCumulative(cumulativeComboBox.isCumulativeSelected());
        m.setAccount(accountSelector.getAccountNo());
        if (percentRadio.isSelected()) {
            m.setFixedPrice(false);
            m.setValue(percentField.getDoublePrimitiveValue());
        } else {
            m.setFixedPrice(true);
            m.setValue(fixedValueField.getDoublePrimitiveValue());
        }
    }

    /**
     * Records cancel and clears isShowing before dispose so the focus listener does not reopen the
     * dialog.
     */
    private void cancel() {
        _option = CANCEL_OPTION;
        isShowing = false;
        dispose();
    }

    private class EscapeListener extends KeyAdapter {

        public void keyPressed(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                cancel();
            }
        }
    }

    private class MyActionListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            // isBlank rejects empty and whitespace-only names; the dialog then stays open with a
            // caution mark and a beep.
            if (StringUtils.isBlank(nameField.getText())) {
                nameField.setCautionVisible(true);
                Toolkit.getDefaultToolkit().beep();
            } else {
                _option = OK_OPTION;
                isShowing = false;
                dispose();
            }
        }
    }

    private class RadioListener implements ItemListener {

        public void itemStateChanged(ItemEvent e) {
            // Only the newly selected radio's event is handled; the deselection event of the other
            // radio is ignored.
            if (e.getStateChange() == ItemEvent.SELECTED) {
                if (percentRadio.isSelected()) {
                    percentField.setEnabled(true);
                    cumulativeComboBox.setEnabled(true);
                    fixedValueField.setValue(new Double(0));
                    fixedValueField.setEnabled(false);
                } else {
                    fixedValueField.setEnabled(true);
                    percentField.setValue(new Double(0));
                    percentField.setEnabled(false);
                    // A fixed amount is forced to non-cumulative, and interfaceToModel later
                    // stores that value.
                    cumulativeComboBox.setIsCumulative(false);
                    cumulativeComboBox.setEnabled(false);
                }
            }
        }
    }
}
