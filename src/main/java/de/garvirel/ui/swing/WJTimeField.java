/*
 * Lets the user type a time of day as HH:mm into a masked field and converts between that text and
 * Date. All instances share one non-lenient formatter, so invalid times such as 25:00 fail to
 * parse. Each field gets its own clone of the shared mask. Empty or untouched text and unparseable
 * input all map to null.
 */
package de.garvirel.ui.swing;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JFormattedTextField;
import javax.swing.text.MaskFormatter;

public class WJTimeField extends JFormattedTextField {

  private static SimpleDateFormat _formatter = new SimpleDateFormat("HH:mm");
  private static MaskFormatter _mask;

  static {
    _formatter.setLenient (false);
    try {
      _mask = new MaskFormatter ("##:##");
      _mask.setPlaceholderCharacter ('-');
      _mask.setValidCharacters ("-0123456789");
    } catch (Exception e) {
    }
  }

  public WJTimeField () {
    super (copyMask ());
    setColumns (5);
  }

  private static MaskFormatter copyMask () {
    try {
      return (MaskFormatter) _mask.clone ();
    } catch (CloneNotSupportedException e) {
      return null;
    }
  }

  public void setDate (Date date) {
	if (date == null) {
		setText (null);
	} else {
		String text = _formatter.format(date);
		setText(text);
	}
  }

  public Date getDate() {
	String text = getText();
	// "--:--" is the mask showing only placeholders, i.e. nothing entered.
	if (text == null || "".equals (text) || "--:--".equals (text)) {
		return null;
	}
    try {
      Date d = _formatter.parse (text);
      return d;
    } catch (ParseException exc) {
    }
    return null;
  }
}
