/*
 * Builds the header of the customer view: a large customer name that can be clicked and dragged,
 * above a grid of labelled values, and fills them from a CustomerModel in setModel. build runs
 * once in the constructor, after which setModel may be called for each new customer. The name
 * colour follows the customer's active state, and the hover listener restores that colour through
 * the active field. Drags started on the name area carry the cached customer for the current ID.
 */
package de.garvirel.pleasure.mainwindow.customer.element;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.ui.swing.WJFormBuilder;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Komponent der vollständigen Darstellung der Header-Componente. 
 * Format und Datenanzeige wird hier übernommen.
 * 
 */
public class HeaderComponentPanel
{	
	private JPanel content = new JPanel();
	
	private JLabel custName = new JLabel();
	
	private JLabel idLabel = new JLabel();
	private JLabel taxID = new JLabel();
	private JLabel ourCustNo = new JLabel();
	private JLabel privateLabel = new JLabel();
	private JLabel debiNoLabel = new JLabel();
	
	private JLabel discountLabel = new JLabel();
	private JLabel oldCustNoLabel = new JLabel();
	private JLabel sourceLabel = new JLabel();
	
	/**
	 * Percent format with at most two fraction digits, so a discount of 0.125 is shown as 12.5
	 * percent in the default locale's notation.
	 */
	private NumberFormat percentFormat;
	
	/**
	 * Supplied by the caller and attached to the name area, so clicks on the name reach outside
	 * code.
	 */
	private MouseListener clickListener;
	/**
	 * Updated in every setModel call so a drag always carries the customer currently shown.
	 */
	private MiniCustomerDrag dragListener = new MiniCustomerDrag();
	
	/**
	 * Copy of the model's active flag, needed because mouseExited has no access to the model.
	 */
	private boolean active = true;

	
	public HeaderComponentPanel(MouseListener m)
	{
		this.clickListener = m;

		percentFormat = NumberFormat.getPercentInstance();
		percentFormat.setMaximumFractionDigits(2);
						
		build();
	}
	
	/**
	 * Turns null into an empty label text instead of "null".
	 */
	private String getStringValue(Object o)
	{
		if (o != null)
			return o.toString();
		return "";
	}
	

	public void setModel(CustomerModel model)
	{		
		// A null name leaves the previous text in place; line breaks are replaced with spaces so
		// the name stays on one line.
		if (model.getName() != null)
			this.custName.setText(model.getName().replaceAll("\n", " "));
		
		idLabel.setText(getStringValue(model.getID()));
		taxID.setText(model.getTaxID());		
		debiNoLabel.setText(String.valueOf(model.getDebiNo()));		
		ourCustNo.setText(model.getOurCustNo());
		oldCustNoLabel.setText(model.getImportReference());		
		sourceLabel.setText(model.getSource());
				
		if (model.isPrivat())
			privateLabel.setText("Privat");
		else
			privateLabel.setText("Firma");		
		
		// The drag listener gets the cached customer looked up by ID, not the model passed in
		// here.
		dragListener.setModel(ModelHelper.getCustomerCache().get(model.getID()));
		
		// Must be set before the hover listener next fires, otherwise the exit colour would belong
		// to the previous customer.
		active = model.isActive();
		if (model.isActive())
			custName.setForeground(GUI.COMPONENT_HEADER_COLOR);
		else
			custName.setForeground(GUI.NEGATIVE_SIGNAL_COLOR);
	
		// discount
		if (model.getDiscount() > 0)
			discountLabel.setText(percentFormat.format(model.getDiscount()));
		else
			discountLabel.setText("");
	}
	
	
	public JComponent getView()
	{
		return content;		
	}
	
	//-------------------------------------------------------------------------
	// Build Methods
	//-------------------------------------------------------------------------
	private void build()
	{					
		content.setLayout(new BorderLayout(0, 0));
		content.setOpaque(false);
						
		content.add(buildHeaderPanel(), BorderLayout.NORTH);
		content.add(createDataPanel(), BorderLayout.CENTER);
	}
	
	
	private JComponent buildHeaderPanel()
	{
		// Fixed 504x35 pixels for the name area, serving as both its minimum and preferred size.
		Dimension headerSize = new Dimension(504, 35);
		
		// Plain 16-point font taken from the first available name in this fallback list.
		custName.setFont(GUI.getFont(Font.PLAIN, 16, "Helvetica Neue", "Helvetica", "Tahoma", "Calibri", "Arial"));	
		
		JPanel panel = new JPanel(new FlowLayout());
		panel.add(custName);
		
		panel.setOpaque(false);
		panel.setMinimumSize(headerSize);
		panel.setPreferredSize(headerSize);
		
		panel.setCursor(new Cursor(Cursor.HAND_CURSOR));
		
		// The caller's listener and the hover listener below both receive the events of this
		// panel.
		panel.addMouseListener(clickListener);
		
		panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 20, 0));
		
		panel.addMouseListener(new MouseAdapter()
		{			
			public void mouseEntered(MouseEvent e)
			{
				if (custName.getText() != null)
					custName.setForeground(GUI.OVER_COLOR);				
			}

			public void mouseExited(MouseEvent e)
			{
				// Restores the colour set in setModel for the current customer's active state.
				if (active)
					custName.setForeground(GUI.COMPONENT_HEADER_COLOR);
				else
					custName.setForeground(GUI.NEGATIVE_SIGNAL_COLOR);
			}
		});		
		
		// drag-listener for the header panel
		DragSource dragSource = DragSource.getDefaultDragSource();
		// Copy or move drags on the name area are passed to dragListener.
		dragSource.createDefaultDragGestureRecognizer(panel, DnDConstants.ACTION_COPY_OR_MOVE, dragListener);
		
		return panel;
	}
	
	
	private JComponent createDataPanel()
	{
		idLabel.setFont(GUI.CONTENT_BOLD_FONT);
		debiNoLabel.setFont(GUI.CONTENT_BOLD_FONT);
		oldCustNoLabel.setFont(GUI.CONTENT_BOLD_FONT);
		taxID.setFont(GUI.CONTENT_BOLD_FONT);		
		privateLabel.setFont(GUI.CONTENT_BOLD_FONT);
		sourceLabel.setFont(GUI.CONTENT_BOLD_FONT);
		ourCustNo.setFont(GUI.CONTENT_BOLD_FONT);
		discountLabel.setFont(GUI.CONTENT_BOLD_FONT);
		
		// Seven columns, label, gap, value, 20px spacer, label, gap, value, and four content rows
		// at 1, 3, 5 and 7 with 3dlu gaps.
		FormLayout layout = new FormLayout("right:110px, 3dlu, 106px, 20px, right:110px, 3dlu, 106px",		
		"p, 3dlu, p, 3dlu, p, 3dlu, p");
				
		// Grouping makes columns 1 and 5 and columns 3 and 7 equally wide, so both label-value
		// pairs line up.
		layout.setColumnGroups(new int[][] {{1, 5}, {3, 7}});
		
		WJFormBuilder builder = new WJFormBuilder(layout);
		builder.setLabelColor(GUI.COMPONENT_LABEL_COLOR);
		builder.setLabelFont(GUI.SMALL_LABEL_FONT);
		
		builder.addLabel("Kunden-Nr", 1, 1);
		builder.add(idLabel, 3, 1);				
		builder.addLabel("Debitoren-Nr", 1, 3);
		builder.add(debiNoLabel, 3, 3);
		builder.addLabel("ehem. Kunden-Nr", 1, 5);		
		builder.add(oldCustNoLabel, 3, 5);
		builder.addLabel("UstID", 1, 7);
		builder.add(taxID, 3, 7);
		
		builder.addLabel("Typ", 5, 1);
		builder.add(privateLabel, 7, 1);
		builder.addLabel("Quelle", 5, 3);
		builder.add(sourceLabel, 7, 3);
		builder.addLabel("unsere Kunden-Nr", 5, 5);		
		builder.add(ourCustNo, 7, 5);
		builder.addLabel("Rabatt", 5, 7);
		builder.add(discountLabel, 7, 7);
		
		JPanel dataPanel = builder.getPanel();
		dataPanel.setOpaque(false);
		return dataPanel;
	}
}
