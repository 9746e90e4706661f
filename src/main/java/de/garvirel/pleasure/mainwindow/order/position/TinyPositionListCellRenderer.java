/*
 * Renders a procedure item as one compact row made of quantity, stock number, title, unit price
 * and total, arranged by a fixed-width form layout. The same labels and panels are reused for
 * every cell, so each call overwrites the label text, icons and borders it depends on. Notes show
 * only their name, positions show all fields, and any other value becomes a blank white strip. The
 * nested border class draws a faded bottom separator and, on the row that matches the cue index,
 * an orange line along its top edge.
 */
package de.garvirel.pleasure.mainwindow.order.position;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.backend.model.customer.PositionModel;
import de.garvirel.pleasure.backend.model.customer.PositionNoteModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.global.MwstModel;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.gui.element.ComponentBorder;
import de.garvirel.ui.swing.WJFormBuilder;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * Tiny PositionListCellRenderer
 */
public class TinyPositionListCellRenderer implements PositionListCellRenderer
{
    /**
     * Always at least one integer digit and up to four decimals, with grouping: 3 prints "3", 0.25
     * prints "0.25" and 1234.5 prints "1,234.5" (separators follow the default locale).
     */
    private NumberFormat quantityFormat = new DecimalFormat("###,##0.####");
    private JLabel quantityLabel = new JLabel();
    private JLabel stockNoLabel = new JLabel();
    private JLabel titleLabel = new JLabel();
    private JLabel priceLabel = new JLabel();
    private JLabel sumLabel = new JLabel();
    private JPanel panel;
    private JPanel outerPanel = new JPanel();
    private JPanel dummyPanel = new JPanel();
    private MwstModel highlightMwst = null;
    private Color hilightColor = new Color(255,255,200);
    private Color dimColor = new Color(128,128,128);
    /**
     * The row at this index gets the top cue line; -1 matches no row.
     */
    private int cueLineIndex = -1;

    private Color cueLineColor = new Color(255, 135, 0);
    /**
     * Rows use the separator border, with or without the cue line; the blank strip uses a one
     * pixel empty bottom inset, or a cue-only border without the separator.
     */
    private Border cueLineBorder = new TinyLineBorder(true, true);
    private Border defaultBorder = new TinyLineBorder(false, true);
    private Border dummyDefaultBorder = BorderFactory.createEmptyBorder(0,0,1,0);
    private Border dummyCueLineBorder = new TinyLineBorder(true, false);
    private ComponentBorder roundedBorder = new ComponentBorder();
    private Border defaultInnerBorder = BorderFactory.createEmptyBorder(4,4,4,4);

    /**
     * Constructor
     */
    public TinyPositionListCellRenderer()
    {
        // Nine columns: 35, 55, 205, 60 and 90 pixels for the labels, with 1 dlu gaps between
        // them; price and total are right-aligned.
        FormLayout layout = new FormLayout(
            "35px, 1dlu, 55px, 1dlu, 205px, 1dlu, right:60px, 1dlu, right:90px",
            "p");

        WJFormBuilder builder = new WJFormBuilder(layout);

        builder.add(quantityLabel, 1, 1);
        builder.add(stockNoLabel, 3, 1);
        builder.add(titleLabel, 5, 1);
        builder.add(priceLabel, 7, 1);
        builder.add(sumLabel, 9, 1);

        sumLabel.setFont(GUI.CONTENT_BOLD_FONT);
        titleLabel.setFont(GUI.CONTENT_BOLD_FONT);
        stockNoLabel.setForeground(GUI.SUB_INFO_COLOR);
        priceLabel.setForeground(GUI.SUB_INFO_COLOR);

        // The form panel carries the selection or highlight border, while the outer panel carries
        // the separator or cue line, so the two borders can be combined.
        panel = builder.getPanel();
        panel.setOpaque(false);
        outerPanel.setLayout(new BorderLayout(0,0));
        outerPanel.add(panel);
        outerPanel.setOpaque(false);

        dummyPanel.setOpaque(true);
        // The blank strip is opaque white, so a cell for any other value paints over the list
        // background.
        dummyPanel.setBackground(Color.WHITE);
    }

    /**
     * Sets the highlightable mwst model
     *
     * @param highlightMwst
     */
    public void setHighlightMwstModel(MwstModel highlightMwst)
    {
        this.highlightMwst = highlightMwst;
    }

    /**
     * Sets the cue line index
     *
     * @param cueLineIndex
     */
    public void setCueLineIndex(int cueLineIndex)
    {
        this.cueLineIndex = cueLineIndex;
    }

    /**
     * Gets the renderer component
     *
     * @param list The JList.
     * @param value The value of the object to be rendered.
     * @param index The index of the object to be rendered.
     * @param isSelected A flag indicating the selection state of the object.
     * @param cellhasFocus A flag indicating if the object has focus.
     * @return the renderer component for this object.
     */
    public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellhasFocus)
    {
        if (value instanceof PositionNoteModel)
        {
            PositionNoteModel model = (PositionNoteModel) value;

            // Labels keep what the previous cell set, so the position fields and the caution icon
            // are cleared before a note is shown.
            quantityLabel.setText(null);
            stockNoLabel.setText(null);
            priceLabel.setText(null);
            sumLabel.setText(null);
            sumLabel.setIcon(null);
            titleLabel.setText(model.getName());

            if (isSelected)
            {
                // Notes show only the selection border and never take the tax highlight.
                roundedBorder.setSelected(true);
                panel.setBorder(roundedBorder);
            }
            else
                panel.setBorder(defaultInnerBorder);

            if (index == cueLineIndex)
                outerPanel.setBorder(cueLineBorder);
            else
                outerPanel.setBorder(defaultBorder);

            return outerPanel;
        }
        else if (value instanceof PositionModel)
        {
            PositionModel model = (PositionModel) value;
            ProcedureModel procedure = model.getProcedure();

            StringBuilder sb = new StringBuilder();
            // Quantity and unit abbreviation are joined by a space, e.g. 2.5 with unit "m" gives
            // "2.5 m"; without a unit only the number is shown.
            sb.append(quantityFormat.format(model.getQuantity()));

            if (model.getUnit() !=  null)
            {
                sb.append(" ");
                sb.append(model.getUnit().getAbbreviation());
            }

            quantityLabel.setText(sb.toString());
            stockNoLabel.setText(model.getStockNo());
            if (model.isOptional())
                titleLabel.setText("Optional: " + model.getName());
            else
                titleLabel.setText(model.getName());
            priceLabel.setText(GUI.getDefaultNumberformat().format(model.getPrice()));
            sumLabel.setText(createSumText(model));
            // When the position's currency is the procedure's currency, the total is black, or
            // grey for an optional position; otherwise it is drawn in the warning color with a
            // caution icon.
            if (model.getCurrency() == procedure.getCurrency())
            {
                if (model.isOptional())
                    sumLabel.setForeground(dimColor);
                else
                    sumLabel.setForeground(Color.black);
                sumLabel.setIcon(null);
            }
            else
            {
                sumLabel.setForeground(GUI.NEGATIVE_SIGNAL_COLOR);
                sumLabel.setIcon(WJResources.getLoader().getIcon("images/toolbar/caution.png"));
            }

            // Selection wins over the highlight: a selected row always gets the selected rounded
            // border, and only an unselected row whose tax model equals the highlight gets the
            // light yellow background.
            if (isSelected)
            {
                roundedBorder.setSelected(true);
                panel.setBorder(roundedBorder);
            }
            else if (highlightMwst != null && highlightMwst.equals(model.getMwst()))
            {
                roundedBorder.setSelected(false);
                roundedBorder.setBackground(hilightColor);
                panel.setBorder(roundedBorder);
            }
            else
                panel.setBorder(defaultInnerBorder);

            if (index == cueLineIndex)
                outerPanel.setBorder(cueLineBorder);
            else
                outerPanel.setBorder(defaultBorder);

            return outerPanel;
        }

        // Values that are neither notes nor positions get the blank strip, which still shows the
        // cue line when its index matches.
        if (index == cueLineIndex)
            dummyPanel.setBorder(dummyCueLineBorder);
        else
            dummyPanel.setBorder(dummyDefaultBorder);

        return dummyPanel;
    }

    /**
     * Creates the sum text
     *
     * @param model the PositionModel
     *
     * @return the text
     */
    private String createSumText(PositionModel model)
    {
        // The formatted total, a space and the currency's ISO code.
        return GUI.getDefaultNumberformat().format(model.getTotal()) + " " + model.getCurrency().getCurrencyCode();
    }

    /**
     * The simple line border
     */
    public class TinyLineBorder implements Border
    {
        /**
         * Border that draws a faded grey bottom separator and, optionally, an orange line across
         * the top.
         */
        private Insets insets;
        private boolean isCueLineInstance = false;
        private boolean showBottomLine = true;
        private Color bottomColor = new Color(235,235,235);
        private Color transparentColor = new Color(255,255,255,0);
        /**
         * Both gradients use fixed x coordinates: the line fades in over pixels 0 to 70 and fades
         * out over 480 to 550, whatever the cell width.
         */
        private GradientPaint fadeIn = new GradientPaint(0,0, transparentColor, 70,0, bottomColor);
        private GradientPaint fadeOut = new GradientPaint(480,0, bottomColor, 550,0, transparentColor);

        /**
         * Constructor
         *
         * @param isCueLineInstance if this border is for a cue line instance
         * @param showBottomLine if the bottom line should be shown
         */
        public TinyLineBorder(boolean isCueLineInstance, boolean showBottomLine)
        {
            this.showBottomLine = showBottomLine;
            this.isCueLineInstance = isCueLineInstance;
            // Only the bottom pixel is reserved, so the cue line is drawn over the top row of the
            // cell content.
            insets = new Insets(0,0,1,0);
        }

        /**
         * @param c the Component
         * @param g the Graphics
         * @param x the x position
         * @param y the y position
         * @param width the width
         * @param height the height
         */
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
        {
            Graphics2D g2 = (Graphics2D) g;
            Color oldColor = g.getColor();

            g2.translate(x, y);

            if (isCueLineInstance)
            {
                g2.setColor(cueLineColor);
                // The cue line spans the full width at y = 0, inside the cell's own bounds.
                g2.drawLine(0, 0, width - 1, 0);
            }

            if (showBottomLine)
            {
                // The separator is drawn in three segments on the last pixel row: a gradient from
                // 0 to 70, solid grey from 70 to 480 and a gradient from 480 to 550.
                g2.setPaint(fadeIn);
                g2.drawLine(0, height - 1, 70, height - 1);
                g2.setColor(bottomColor);
                g2.drawLine(70, height - 1, 480, height - 1);
                g2.setPaint(fadeOut);
                g2.drawLine(480, height - 1, 550, height - 1);
            }

            g2.translate(-x, -y);
            // Resetting the color also replaces the gradient paint set above, so later painting
            // does not inherit it.
            g2.setColor(oldColor);
        }

        /**
         * @param c the Component
         *
         * @return the insets
         */
        public Insets getBorderInsets(Component c)
        {
            return insets;
        }

        /**
         * @return true
         */
        public boolean isBorderOpaque()
        {
            // Declared opaque even though the separator ends fade to transparent.
            return true;
        }
    }
}
