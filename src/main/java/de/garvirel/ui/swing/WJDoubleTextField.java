package de.garvirel.ui.swing;

import de.garvirel.ui.layout.VFlowLayout;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * TextField that allows value typed in to contain digits, minus sign and
 * dot<br>
 * Value is refreshed with value committed if it is valid after field loosed its
 * focus (lost changes if value is partially written)<br>
 * Value can be committed programmatically or by pressing ENTER key
 */
public class WJDoubleTextField extends WJNumberTextField {

    /**
     * Pattern used when no format is given: "0.####" keeps at least one integer digit and up to
     * four fraction digits, so 12.5 shows as "12.5" and 3.14159 as "3.1416".
     */
    public static final String DEFAULT_PATTERN = "0.####";

    public WJDoubleTextField(boolean enableSign) {
        super(enableSign, DEFAULT_PATTERN);
    }

    public WJDoubleTextField(int cols, boolean enableSign) {
        super(cols, enableSign, DEFAULT_PATTERN);
    }

    /**
     * Create a new text field with specific number of fraction digits
     * 
     * @param enableSign
     *            - true to allow field to contain negative value
     * @param fractionDigits
     *            - number of fraction digits
     * 
     */
    public WJDoubleTextField(boolean enableSign, int fractionDigits) {
        super(enableSign, fractionDigits);
    }

    public WJDoubleTextField(int cols, boolean enableSign, int fractionDigits) {
        super(cols, enableSign, fractionDigits);
    }

    public WJDoubleTextField(boolean enableSign, DecimalFormat df) {
        super(enableSign, df);
    }

    public WJDoubleTextField(int cols, boolean enableSign, String format) {
        super(cols, enableSign, format);
    }

    public WJDoubleTextField(boolean enableSign, String format) {
        super(enableSign, format);
    }

    public WJDoubleTextField(int cols, boolean enableSign, DecimalFormat df) {
        super(cols, enableSign, df);
    }

    public static void main(String[] args) {
        // Both symbol sets are captured before the default locale is changed below, so they
        // reflect the startup locale rather than Germany.
        DecimalFormatSymbols dfs = DecimalFormatSymbols.getInstance(Locale
                .getDefault(Locale.Category.FORMAT));
        DecimalFormatSymbols dfs2 = new DecimalFormatSymbols(Locale
                .getDefault());
        // Changing the default here affects only formats created afterwards; the symbols printed
        // below still belong to the earlier locale.
        Locale.setDefault(Locale.GERMANY);

        System.out
                .println("country " + System.getProperty("user.country"));
        System.out
                .println("language " + System.getProperty("user.language"));
        System.out.println("locale " + Locale.getDefault());
        System.out.println("locale " + Locale.getDefault(Locale.Category.FORMAT));
        System.out.println("symbols1 " + dfs);
        System.out.println("symbols2 " + dfs2);

        JFrame f = new JFrame();
        f.setSize(300, 100);
        f.setLocation(500, 300);
        f.setContentPane(new JPanel(new VFlowLayout()));
        // With this grouping pattern, 12377766.6 shows as "12,377,766.60" in the default locale,
        // or with swapped separators under the German default.
        DecimalFormat df = new DecimalFormat(",###,###,##0.00");
        WJDoubleTextField dtf = new WJDoubleTextField(20, true);
        WJDoubleTextField dtf2 = new WJDoubleTextField(20, true,
                ",###,###,##0.00");
        JFormattedTextField fdf = new JFormattedTextField(df);
        // Replacing the format after construction makes dtf display like fdf instead of using
        // DEFAULT_PATTERN.
        dtf.setFormat(df);
        fdf.setColumns(20);
        f.getContentPane().add(dtf);
        f.getContentPane().add(dtf2);
        f.getContentPane().add(fdf);

        dtf.setValue(Double.valueOf(12377766.6));
        dtf2.setValue(Double.valueOf(12377766.6));
        fdf.setValue(12377766.6);
        f.setVisible(true);
    }
}
