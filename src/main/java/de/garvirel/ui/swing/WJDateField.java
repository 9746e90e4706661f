/*
 * A formatted text field for a dd.MM.yyyy date, using a digit mask with '-' placeholders. Each
 * field gets its own clone of the mask in the constructor. setDate writes formatted text and
 * getDate parses the text back. Empty, unfilled or all-zero text means no date in both the mask
 * and getDate.
 */
package de.garvirel.ui.swing;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JFormattedTextField;
import javax.swing.text.MaskFormatter;

@SuppressWarnings("serial")
public class WJDateField extends JFormattedTextField {
    
    /**
     * One formatter is shared by every instance; each field gets its own copy of the mask.
     * SimpleDateFormat is not thread-safe, so use it only from the event dispatch thread.
     */
    private static SimpleDateFormat    _formatter;
    
    private static MaskFormatter        _mask;
    
    static {
        try {
            _formatter = new SimpleDateFormat("dd.MM.yyyy");
            
            _mask = new MaskFormatter("##.##.####") {
                
                @Override
                public Object stringToValue(String value) throws ParseException {
                    // Empty, unfilled or all-zero text commits as a null value instead of going
                    // through the mask's own parsing.
                    if (value == null || "".equals(value) || "--.--.----".equals(value) || "00.00.0000".equals(value)) {
                        return null;
                    }
                    
                    return super.stringToValue(value);
                }
                
            };
            
            _mask.setPlaceholderCharacter('-');
            _mask.setValidCharacters("-0123456789");
        } catch (Exception exc) {
            
        }
    }
    
    public WJDateField() {
        super(copyMask());
        setColumns(10);
    }
    
    /**
     * If cloning fails, null is returned and the field is built without this mask.
     */
    private static MaskFormatter copyMask() {
        try {
            return (MaskFormatter) _mask.clone();
        } catch (CloneNotSupportedException exc) {
            return null;
        }
    }
    
    public void setDate(Date d) {
        if (d == null) {
            setText(null);
        } else {
            String s = _formatter.format(d);
            // A date that formats as 01.01.1970 is shown as an empty field, so getDate returns
            // null for it.
            if (s.equals("01.01.1970")) {
                setText(null);
            } else {
                setText(s);
            }
        }
    }
    
    public void setToday() {
        setDate(new Date());
    }
    
    @Override
    public void setText(String t) {
        super.setText(t);
    }
    
    public Date getDate() {
        String text = getText();
        
        if (text == null || "".equals(text) || "--.--.----".equals(text) || "00.00.0000".equals(text)) {
            return null;
        }
        
        try {
            // A mismatch throws ParseException, which is turned into null. Lenient parsing still
            // rolls over out-of-range days, for example 32.01.2021 becomes 1 February.
            return _formatter.parse(text);
        } catch (ParseException exc) {
            return null;
        }
    }
    
}
