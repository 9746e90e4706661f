/*
 * Builds a panel, returned by getView, that holds a masked dd.MM.yyyy date field next to a masked
 * HH:mm time field. It is not a component itself. setDate splits a Date across the two fields, and
 * getDate joins their texts and parses them with the combined pattern, so both directions use the
 * same formats. Listeners and the enabled state are applied to both fields together. Each instance
 * owns its own formatters.
 */
package de.garvirel.ui.swing;

import java.awt.FlowLayout;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.event.DocumentListener;
import javax.swing.text.MaskFormatter;

public class WJDateAndTimeField {
    
    private SimpleDateFormat    _dateFormatter        = new SimpleDateFormat("dd.MM.yyyy");
    
    private SimpleDateFormat    _timeFormatter        = new SimpleDateFormat("HH:mm");
    
    private SimpleDateFormat    _completeFormatter    = new SimpleDateFormat("dd.MM.yyyy HH:mm");
    
    private MaskFormatter        _dateMask;
    private MaskFormatter        _timeMask;
    
    private JFormattedTextField    _dateField;
    private JFormattedTextField    _timeField;
    
    private JPanel                _panel;

    public WJDateAndTimeField() {
        // If a mask pattern is rejected, the exception is ignored and that mask stays null when
        // the fields below are created.
        try {
            _dateMask = new MaskFormatter("##.##.####");
            // Unfilled positions show '-', which is why getDate treats "--.--.----" and "--:--" as
            // empty input.
            _dateMask.setPlaceholderCharacter('-');
            _dateMask.setValidCharacters("-0123456789");
            
            _timeMask = new MaskFormatter("##:##");
            _timeMask.setPlaceholderCharacter('-');
            _timeMask.setValidCharacters("-0123456789");
        } catch (Exception exc) {
            
        }
        
        _dateField = new JFormattedTextField(_dateMask);
        _timeField = new JFormattedTextField(_timeMask);
        
        _dateField.setColumns(10);
        _timeField.setColumns(5);
        
        _panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        _panel.add(_dateField);
        _panel.add(Box.createHorizontalStrut(4));
        _panel.add(_timeField);
    }
    
    public void addDocumentListener(DocumentListener l) {
        _dateField.getDocument().addDocumentListener(l);
        _timeField.getDocument().addDocumentListener(l);
    }
    
    public void removeDocumentListener(DocumentListener l) {
        _dateField.getDocument().removeDocumentListener(l);
        _timeField.getDocument().removeDocumentListener(l);
    }
    
    public JComponent getView() {
        return _panel;
    }
    
    public void setEnabled(boolean b) {
        _dateField.setEnabled(b);
        _timeField.setEnabled(b);
    }
    
    public void setDate(Date d) {
        if (d == null) {
            _timeField.setText(null);
            _dateField.setText(null);
        } else {
            String dString = _dateFormatter.format(d);
            
            // A date that formats as 01.01.1970 leaves the date field empty, and a time of exactly
            // 00:00 leaves the time field empty. Because getDate fills a missing time with 00:00,
            // a midnight value comes back unchanged. Formatting uses the default time zone.
            if (dString.equals("01.01.1970")) {
                _dateField.setText(null);
            } else {
                _dateField.setText(dString);
            }
            
            String timeString = _timeFormatter.format(d);
            if (timeString.equals("00:00")) {
                _timeField.setText(null);
            } else {
                _timeField.setText(timeString);
            }
        }
        
    }
    
    public void clear() {
        setDate(null);
    }
    
    public void setNowDate() {
        setDate(new Date());
    }
    
    public Date getDate() {
        String dateText = _dateField.getText();
        String timeText = _timeField.getText();
        
        // Without a usable date the result is null, whatever the time field holds.
        if (dateText == null || "".equals(dateText) || "--.--.----".equals(dateText) || "00.00.0000".equals(dateText)) {
            return null;
        }
        
        // A missing time means midnight, matching setDate, which blanks the time field at 00:00.
        if (timeText == null || "".equals(timeText) || "--:--".equals(timeText)) {
            timeText = "00:00";
        }
        
        // Parsing with a ParsePosition returns null instead of throwing when the text does not
        // match. Lenient parsing, the SimpleDateFormat default, rolls out-of-range values forward,
        // so 31.02.2021 becomes 3 March.
        return _completeFormatter.parse(dateText + " " + timeText, new ParsePosition(0));
    }
    
}
