/*
 * Renders position notes and positions as multi-line list cells. Each cell has a bold main line
 * with a numbered orange badge, HTML sub-lines and, for positions, a right-aligned total. One set
 * of labels and panels serves every cell, so each branch sets every text, icon, colour and border
 * it uses, so that nothing from the previously rendered row remains. setHighlightMwstModel tints
 * unselected positions whose Mwst equals the given one. setCueLineIndex marks the row that gets
 * the insertion line at its top. Badge images are drawn once per number and cached.
 */
package de.garvirel.pleasure.mainwindow.order.position;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.backend.model.customer.PositionModel;
import de.garvirel.pleasure.backend.model.customer.PositionNoteModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.global.MwstModel;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.gui.element.ComponentBorder;
import de.garvirel.ui.border.CueLineBorder;
import de.garvirel.ui.swing.WJFormBuilder;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class DetailedPositionListCellRenderer implements PositionListCellRenderer {

	/**
	 * Groups thousands and shows up to four decimals without trailing zeros, e.g. 3 → "3", 2.25 →
	 * "2.25", using the default locale's symbols.
	 */
	private NumberFormat quantityFormat = new DecimalFormat("###,##0.####");
	
	private JLabel mainLabel = new JLabel();
	private JLabel subLabel = new JLabel();
	private JLabel sumLabel = new JLabel();
	private JPanel mainPanel = new JPanel();
	private JPanel outerPanel = new JPanel();
	/**
	 * Blank white cell returned for values that are neither a note nor a position.
	 */
	private JPanel dummyPanel = new JPanel();
	
	/**
	 * Null means no row is tinted.
	 */
	private MwstModel highlightMwst = null;
	
	private Color hilightColor = new Color(255, 255, 200);
	private Color dimColor = new Color(128, 128, 128);
	
	private Font badgeFont = new Font("Tahoma", Font.PLAIN, 10);
	private Color badgeColor = new Color(255, 135, 0);
	/**
	 * Cache from Integer position number to its badge ImageIcon; one entry is added for each
	 * distinct number and none are removed.
	 */
	private HashMap badgeMap = new HashMap();
	
	// Index der Zeile, an der die Einfügelinie gezeichnet wird
	private int cueLineIndex = -1;
	
	private Border cueLineBorder = new CueLineBorder(badgeColor, CueLineBorder.TOP);
	/**
	 * Reserves 9 px at the top of each row, the room used by the cue line border on the marked
	 * row.
	 */
	private Border defaultBorder = BorderFactory.createEmptyBorder(9, 0, 0, 0);
	
	/**
	 * One shared border instance whose selected state and background are changed for each cell
	 * just before it is applied.
	 */
	private ComponentBorder roundedBorder = new ComponentBorder();
	private Border defaultInnerBorder = BorderFactory.createEmptyBorder(4, 4, 4, 4);
	
	public DetailedPositionListCellRenderer() {
		// Columns: 350 px main text, 10 px gap, 90 px right-aligned sum; rows: main line, 1 dlu
		// gap, sub text. The sum shares the main line's row.
		FormLayout layout = new FormLayout(
				"350px, 10px, right:90px",
				"p, 1dlu, p");
		
		WJFormBuilder builder = new WJFormBuilder(layout);
		
		builder.add(mainLabel, 1, 1);
		builder.add(sumLabel, 3, 1);
		builder.add(subLabel, 1, 3);
		
		sumLabel.setFont(GUI.CONTENT_BOLD_FONT);
		
		mainLabel.setFont(GUI.CONTENT_BOLD_FONT);
		subLabel.setForeground(GUI.SUB_INFO_COLOR);
		
		// Indents the sub text by 18 px, the width of a single-digit badge (14 px) plus JLabel's
		// default 4 px gap between icon and text.
		subLabel.setBorder(new EmptyBorder(0, 18, 0, 0));
		
		JPanel content = builder.getPanel();
		content.setOpaque(false);
		content.setBorder(BorderFactory.createEmptyBorder(0, 4, 2, 4));
		
		mainPanel.setLayout(new BorderLayout(0, 0));
		mainPanel.add(content, BorderLayout.CENTER);
		mainPanel.setOpaque(false);
		mainPanel.setBorder(defaultInnerBorder);
		
		outerPanel.setLayout(new BorderLayout(0, 0));
		outerPanel.add(mainPanel, BorderLayout.CENTER);
		outerPanel.setOpaque(false);
		
		dummyPanel.setOpaque(true);
		dummyPanel.setBackground(Color.WHITE);
	}

	public void setHighlightMwstModel(MwstModel highlightMwst) {
		this.highlightMwst = highlightMwst;
	}
	
	public void setCueLineIndex(int cueLineIndex) {
		this.cueLineIndex = cueLineIndex;
	}
	
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellhasFocus) {
		if(value instanceof PositionNoteModel) {
			PositionNoteModel model = (PositionNoteModel) value;
			
			mainLabel.setText(model.getName());
			mainLabel.setIcon(getPositionNumberImageIcon(model.getOrderBy()));
			
			// Two empty HTML lines keep some height for the sub label when the note has no
			// description.
			if(model.getDescription() == null) {
				subLabel.setText("<html><br><br></html>");
			} else {
				subLabel.setText(model.getDescription());
			}
			
			// Notes have no total, so text and icon left over from a previously rendered position
			// are removed.
			sumLabel.setText(null);
			sumLabel.setIcon(null);
			
			// test, if selected
			if(isSelected) {
				roundedBorder.setSelected(true);
				mainPanel.setBorder(roundedBorder);
			} else { 
				mainPanel.setBorder(defaultInnerBorder);
			}
			
			if(index == cueLineIndex) {
				outerPanel.setBorder(cueLineBorder);
			} else {
				outerPanel.setBorder(defaultBorder);
			}
			
			return outerPanel;
		} else if(value instanceof PositionModel) {
			PositionModel model = (PositionModel) value;
			ProcedureModel procedure = model.getProcedure();
			
			mainLabel.setText(createMainText(model));
			mainLabel.setIcon(getPositionNumberImageIcon(model.getOrderBy()));
			
			subLabel.setText(createInfoText(model));
			sumLabel.setText(createSumText(model));
			
			// Identity comparison; a position in another currency than its procedure shows its
			// total in the negative colour with a caution icon.
			if(model.getCurrency() == procedure.getCurrency()) {
				if(model.isOptional()) {
					sumLabel.setForeground(dimColor);
				} else {
					sumLabel.setForeground(Color.black);
				}
				
				sumLabel.setIcon(null);
			} else {
				sumLabel.setForeground(GUI.NEGATIVE_SIGNAL_COLOR);
				sumLabel.setIcon(WJResources.getLoader().getIcon("images/toolbar/caution.png")); 
			}
				
			// test, if selected
			if(isSelected) {
				roundedBorder.setSelected(true);
				mainPanel.setBorder(roundedBorder);
			} else { 
				if((highlightMwst != null) && (highlightMwst.equals(model.getMwst()))) {
					// The highlight colour is set after setSelected(false), so it is the last
					// background applied to the shared border.
					roundedBorder.setSelected(false);
					roundedBorder.setBackground(hilightColor);
					mainPanel.setBorder(roundedBorder);
				} else {
					mainPanel.setBorder(defaultInnerBorder);
				}
			}
			
			if(index == cueLineIndex) {
				outerPanel.setBorder(cueLineBorder);
			} else {
				outerPanel.setBorder(defaultBorder);
			}
			
			return outerPanel;
		}
		
		// The cue line still shows for other values, so an insertion point at that index stays
		// visible.
		if(index == cueLineIndex) {
			dummyPanel.setBorder(cueLineBorder);
		} else {
			dummyPanel.setBorder(defaultBorder);
		}
		
		return dummyPanel;
	}
	
	/**
	 * Total formatted with the GUI's default number format, followed by the currency code.
	 */
	private String createSumText(PositionModel model) {
		return GUI.getDefaultNumberformat().format(model.getTotal()) + " " + model.getCurrency().getCurrencyCode();
	}
	
	/**
	 * Builds HTML so the label can wrap lines: description (newlines turned into <br>), unit
	 * price, Mwst name, count of discounts and surcharges, then optional statistics, project and
	 * note lines.
	 */
	private String createInfoText(PositionModel model) {
		StringBuffer sb = new StringBuffer();
		
		sb.append("<html>");
		
		// Beschreibung
		if(model.getDescription() != null) {
			sb.append(model.getDescription().replaceAll("\n", "<br>"));
		} else {
			sb.append(" ");
		}
		
		// Einzelpreis + Währung 
		sb.append("<br>");
		sb.append("Einzelpreis: ");
		sb.append(GUI.getDefaultNumberformat().format(model.getPrice()));
		sb.append(" ");
		sb.append(model.getCurrency().getCurrencyCode());
		
		// Mwstname
		sb.append(", ");
		sb.append(model.getMwst().getName());
		
		// Rabatte/Zuschläge
		ProcedureModel procedure = model.getProcedure();
		// Example: 1 addon plus a discountable position in a procedure with discount 5 gives i = 2
		// and appends ", 2 Rabatte/Zuschläge"; no addons and no procedure discount appends
		// nothing.
		int i = model.getAddons().size();
		if (model.isProcedureDiscountable() && procedure.getDiscount() > 0) i++;  
		if (i==1) {
			sb.append(", ");
			sb.append("ein Rabatt/Zuschlag");
		} else if(i > 1) {
			sb.append(", ");
			sb.append(i);
			sb.append(" Rabatte/Zuschläge");
		}
		
		// Statistikgruppe und -untergruppe
		if( (model.getStatsGroup() != null) || (model.getStatsSubGroup() != null) ) {
			sb.append("<br>");
			sb.append(model.getStatsGroup());
			sb.append(" ");
			sb.append(model.getStatsSubGroup());
		}
		
		if( (model.getProjectInfo() != null) ) {
			sb.append("<br>Projekt-Info: ");
			sb.append(model.getProjectInfo());
		}
		
		if( (model.getNote() != null) ) {
			sb.append("<br>Notiz: ");
			sb.append(model.getNote());
		}
		
		sb.append("</html>");
		
		return sb.toString();
	}
	
	/**
	 * Example: optional, quantity 2, unit abbreviation "Stk", stock no "A1", name "X" gives
	 * "Optional: 2 Stk A1 X"; a missing unit or an empty stock number is left out along with its
	 * space.
	 */
	private String createMainText(PositionModel model) {
		StringBuffer sb = new StringBuffer();
		
		if(model.isOptional()) {
			sb.append("Optional: ");
		}
		
		sb.append(quantityFormat.format(model.getQuantity()));
		sb.append(" ");
		
		if(model.getUnit() != null) {
			sb.append(model.getUnit().getAbbreviation());
			sb.append(" ");
		}
		
		if((model.getStockNo() != null) && (!"".equals(model.getStockNo()))) {
			sb.append(model.getStockNo());
			sb.append(" ");
		}
		
		sb.append(model.getName());
		
		return sb.toString();
	}
	
	/**
	 * Returns the cached badge for this number, or draws it and stores it for later cells.
	 */
	public ImageIcon getPositionNumberImageIcon(int number) {
		Object o = badgeMap.get(new Integer(number));
		
		if(o instanceof ImageIcon) {
			return (ImageIcon) o;
		} else {
			Image img = createPositionNumberImage(number);
			ImageIcon icon = new ImageIcon(img);
			
			badgeMap.put(new Integer(number), icon);
			
			return icon;
		}
	}

	/**
	 * Two or more digits get a rounded pill of text width + 8 px in an image 1 px larger; a single
	 * digit gets a 13 px circle in a 14×14 image. The text baseline is y = 10 in both.
	 */
	private Image createPositionNumberImage(int number) {
		int width = getFontWidthFor(number);
		
		if(number > 9) {
			// Image zusammensetzen
			BufferedImage ghostImage = new BufferedImage(width + 9, 14, BufferedImage.TYPE_INT_ARGB_PRE);
			
			Graphics2D g2 = ghostImage.createGraphics();
	        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			
	        g2.setColor(badgeColor);
	        g2.setFont(badgeFont);
	        g2.fillRoundRect(0, 0, width + 8, 13, 13, 13);
	        g2.setColor(Color.WHITE);
	        g2.drawString(String.valueOf(number), 4, 10);
		
	        g2.dispose();
	        
	        return ghostImage;
		} else {
			// 1 stellige Zahl
			BufferedImage ghostImage = new BufferedImage(14, 14, BufferedImage.TYPE_INT_ARGB_PRE);
	
			Graphics2D g2 = ghostImage.createGraphics();
	        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	        
	        g2.setColor(badgeColor);
	        g2.fillOval(0, 0, 13, 13);
	        
			g2.setFont(badgeFont);
			
			// (13 - width) is divided as ints before widening, so the remainder is dropped: width
			// 6 → 7 / 2 = 3 → x = 3; width 7 → 3 as well.
			double xpos = (13-width)/2;
			int xposition = new Double(xpos).intValue();
			
			g2.setColor(Color.WHITE);
	        g2.drawString(String.valueOf(number), xposition, 10);
	        
	        g2.dispose();
	        
	        return ghostImage;
		}
	}
	
	/**
	 * A throwaway antialiased graphics context supplies the FontRenderContext needed to measure
	 * the digits; the width is truncated, e.g. 6.7 → 6.
	 */
	private int getFontWidthFor(int number) {
		// Breite bestimmen
		BufferedImage dummyImage = new BufferedImage(20, 14, BufferedImage.TYPE_INT_ARGB_PRE);
		Graphics2D dummyG2 = dummyImage.createGraphics();
		dummyG2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		
		dummyG2.setColor(badgeColor);
		dummyG2.setFont(badgeFont);
		 
		Rectangle2D rect = badgeFont.getStringBounds(String.valueOf(number), dummyG2.getFontRenderContext());
		 
		double w = rect.getWidth();
		Integer width = new Integer(new Double(w).intValue());
	    return width.intValue();
	}
}
