/*
 * Renders every header cell of a table with one reused JLabel: a background image, divider lines
 * and shadowed text. getTableCellRendererComponent sets the text and two flags, last column and
 * sorted column. paint then reads these flags to choose the image and the lines. The sorted column
 * is found only when the table's model is a SortableListTableModel.
 */
package de.garvirel.ui.swing.table;

import de.garvirel.ui.model.SortableListTableModel;
import de.garvirel.util.AppUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.plaf.basic.BasicLabelUI;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Renderer for a header in a JTable.
 *
 */
public class WJTableHeaderRenderer extends JLabel implements TableCellRenderer {
	public static final Icon DEFAULT_BACKGROUND_IMAGE;
	public static final Icon SELECTED_BACKGROUND_IMAGE;
	public static final Color textColor = new Color(85, 85, 85);
	public static final Color dividerLightColor = new Color(217, 217, 217);
	public static final Color dividerDarkColor = new Color(156, 156, 156);
	/**
	 * Not final, but selectedFont is derived from it once at class load, so reassigning it leaves
	 * the bold font unchanged.
	 */
	public static Font font;
	public static final Font selectedFont;
	
	public static final int ALIGNMENT_LEFT = JLabel.LEFT;
	public static final int ALIGNMENT_RIGHT = JLabel.RIGHT;
	public static final int ALIGNMENT_CENTER = JLabel.CENTER;
	
	private boolean isLast;
	private boolean isSortedColumn;
	
	static {
		URL url = WJTableHeaderRenderer.class.getClassLoader().getResource("de/garvirel/ui/swing/table/header-bg.png");
		DEFAULT_BACKGROUND_IMAGE = new ImageIcon(url);
		url = WJTableHeaderRenderer.class.getClassLoader().getResource("de/garvirel/ui/swing/table/header-bg-selected.png");
		SELECTED_BACKGROUND_IMAGE = new ImageIcon(url);
		
		if (AppUtilities.isMacOSX()) {
			font = new Font("Lucida Grande", Font.PLAIN, 11);
		} else {
			font = new Font("Arial", Font.PLAIN, 11);
		}
		selectedFont = font.deriveFont(Font.BOLD, 11);
	}
	
	private class HeaderLabelUI extends BasicLabelUI {
		public HeaderLabelUI() {
		}
		
		/**
		 * Draws the text twice: first in translucent white one pixel lower, then in the label's
		 * foreground on top, which gives an embossed look.
		 */
		protected void paintEnabledText(JLabel l, Graphics g, String s, int textX, int textY) {
			g.setColor(new Color(255, 255, 255, 150));
			drawString(g, s, textX, textY + 1);
			g.setColor(l.getForeground());
			drawString(g, s, textX, textY);
		}
		
		// Methods for drawing text with text anti-aliasing enabled.
		private void drawString(Graphics g, String text, int x, int y) {
			if ((text != null) && (text.length() > 0)) {
				Graphics2D g2 = (Graphics2D)g;
				// The previous text anti-aliasing hint is restored afterwards, so later painting
				// on the same Graphics keeps its setting.
				Object oldAAValue = g2.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
				g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
				g.drawString(text, x, y);
				g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, oldAAValue);
			}
		}
	}
	
	public WJTableHeaderRenderer() {
		// The no-arg form then replaces the 1,2,1,2 border with 2,4,2,4 and installs the shadowed
		// text UI.
		this(ALIGNMENT_LEFT);
		
				
		setUI(new HeaderLabelUI());
		
		setFont(font);
		

		
		setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
		
	}
	
	public WJTableHeaderRenderer(int alignment) {
		super();
		
		isLast = false;
		isSortedColumn = false;
		
		setHorizontalAlignment(alignment);
		setForeground(textColor);
		setBorder(BorderFactory.createEmptyBorder(1, 2, 1, 2));
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// Value must not be null. Foreground and font are reset first because one instance serves
		// every column and would otherwise keep the sorted column's bold black style.
		setText(value.toString());
		setForeground(textColor);
		setFont(font);
		
		if (table != null) {
			isLast = (column == table.getColumnCount()-1);

			TableModel model = table.getModel();

			if (model instanceof SortableListTableModel) {
				SortableListTableModel smodel = (SortableListTableModel)model;
				int columnIndex = smodel.getSortByColumnIndex();
				// The model's sort index is compared with the column index passed in, so column 2
				// with sort index 2 gets the selected image and bold black text.
				isSortedColumn = (columnIndex == column);
				
				if (isSortedColumn) {
					setForeground(Color.BLACK);
					setFont(selectedFont);
				}
			}
		}
		
		return this;
	}
	
	public void paint(Graphics g) {
		Graphics2D g2 = (Graphics2D)g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		
		// The image is drawn at its own size from the top left corner, not stretched to the cell.
		if (isSortedColumn) {
			SELECTED_BACKGROUND_IMAGE.paintIcon(this, g2, 0, 0);
		} else {
			DEFAULT_BACKGROUND_IMAGE.paintIcon(this, g2, 0, 0);
		}
		
		// The last column gets no right divider, so no dark line is drawn at the table edge.
		if (!isLast) {
			g2.setColor(dividerDarkColor);
			g2.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - 1);
		}
		
		g2.setColor(dividerLightColor);
		g2.drawLine(0, 0, 0, getHeight() - 1);
		
		if (isSortedColumn) {
			g2.setColor(textColor);
		} else {
			g2.setColor(dividerDarkColor);
		}
		// Under the sorted column the bottom line uses the darker text color. super.paint then
		// draws the text over the background and lines.
		g2.drawLine(0, getHeight()-1, getWidth(), getHeight()-1);
		
		super.paint(g2);
	}
}
