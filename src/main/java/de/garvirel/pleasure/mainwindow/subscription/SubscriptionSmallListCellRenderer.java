/*
 * Renders each subscription in a list as one fixed-width row with two status icons, a title, a
 * description and a delivery-count text. A single panel and its labels are built once in the
 * constructor and reused for every cell. For that reason, getListCellRendererComponent resets icon
 * visibility, colours and all three texts on each call before returning the same panel. setEnabled
 * greys out the text of finished subscriptions. The row background alternates by index unless the
 * row is selected.
 */
package de.garvirel.pleasure.mainwindow.subscription;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.backend.model.customer.SubscriptionModel;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.ui.swing.WJFormBuilder;
import de.garvirel.util.WJResources;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

import org.apache.commons.lang.StringUtils;

public class SubscriptionSmallListCellRenderer implements ListCellRenderer
{
    /**
     * The one panel handed back for every row; it is opaque so the background chosen per row is
     * painted behind the transparent form panel.
     */
    private JPanel _main;
    private JLabel _freeiconLabel;
    private JLabel _inactiveLabel;        
    private JLabel _subscribeableLabel;
    private JLabel _descriptionLabel;
    private JLabel _duniLabel;

    public static final Color DEFAULT_BACKGROUND = Color.white;
    public static final Color ALTERNATE_BACKGROUND = new Color(230,240,250);    
    public static final Color SELECTED_BACKGROUND = new Color(190,205,235);    
    /**
     * Grey applied to the three text labels of finished subscriptions; the two icon labels keep
     * their look.
     */
    private static Color _disabledLabelColor = new Color(180,180,180);    
    
    
    public SubscriptionSmallListCellRenderer()
    {
        _main = new JPanel();
        _freeiconLabel = new JLabel(WJResources.getLoader().getIcon("images/procedure/free.png"));
        _inactiveLabel = new JLabel(WJResources.getLoader().getIcon("images/toolbar/stop.png"));
        _subscribeableLabel = new JLabel();
        _descriptionLabel = new JLabel();
        _duniLabel = new JLabel();
        
        // Columns 1, 3, 5, 7 and 9 hold components and the even columns are fixed gaps. So the
        // title is right-aligned within 150px, the description gets 400px and the delivery text is
        // right-aligned within 100px; the single row uses preferred height.
        FormLayout layout = new FormLayout(
                "16px, 1dlu, 16px, 6dlu, right:150px, 3dlu, 400px, 3dlu, right:100px", "p");
        
        WJFormBuilder builder = new WJFormBuilder(layout);        
        _descriptionLabel.setFont(GUI.CONTENT_BOLD_FONT); 
        
        // 1,1 - Symbol: Free
        builder.add(_freeiconLabel,1,1);
        
        // 3,1 - Symbol: Subscription is not active
        builder.add(_inactiveLabel,3,1);
        
        // Abonnement Title
        builder.add(_subscribeableLabel,5,1);        
        
        // Beschreibung
        builder.add(_descriptionLabel, 7, 1);        
        
        // DUNI
        builder.add(_duniLabel, 9, 1);
        
        
        JPanel p = builder.getPanel();
        p.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
        p.setOpaque(false);
        
        // A left-aligned FlowLayout without gaps keeps the fixed-width form at its preferred size
        // at the left edge of the cell, whatever the list width.
        _main.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
        _main.add(p);
        _main.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
        _main.setOpaque(true);
    }
    
    public Component getListCellRendererComponent(JList list, Object value, int index, 
            boolean isSelected, boolean cellHasFocus)
    {
        // Values that are not a SubscriptionModel change nothing, so the panel comes back with
        // whatever the previous call left on it.
        if(value instanceof SubscriptionModel)
        {
            SubscriptionModel model = (SubscriptionModel)value;                                                            
            
            _inactiveLabel.setVisible(!model.isActive());
            _freeiconLabel.setVisible(model.isFree());                                                  
            
            // Finished subscriptions get grey text through setEnabled, while the icons are shown
            // or hidden independently of that.
            setEnabled(!model.isFinished());

            if(isSelected)
            {
                _main.setBackground(SELECTED_BACKGROUND);
            }
            else
            {
                // Even indexes get the tinted colour and odd ones white, e.g. row 0 tinted, row 1
                // white, row 2 tinted.
                if((index%2)==0)
                {
                    _main.setBackground(ALTERNATE_BACKGROUND);                    
                }
                else
                {
                    _main.setBackground(DEFAULT_BACKGROUND);
                }
            }
            
            StringBuffer title = new StringBuffer();
            // Worked example: quantity 3 on a mini subscription gives "3 x Miniabo " followed by
            // the subscribeable's name; a quantity of 1 or less adds no count prefix.
            if(model.getQuantity()>1)
            {
                title.append(model.getQuantity());
                title.append(" x ");
            }
            if(model.isMini()) title.append("Miniabo ");
            title.append(model.getSubscribeable().getName());
            _subscribeableLabel.setText(title.toString());
            
            StringBuffer description = new StringBuffer();
            // The product title comes from the mini price for mini subscriptions and from the
            // regular price otherwise; a non-blank description is then appended after ": ".
            if(model.isMini())
            {
                description.append(model.getMiniPrice().getProduct().getTitle());
            }
            else
            {
                description.append(model.getPrice().getProduct().getTitle());
            }
            if(StringUtils.isNotBlank(model.getDescription())) 
            {
                description.append(": ");
                description.append(model.getDescription());
            }
            _descriptionLabel.setText(description.toString());
            
            // DUNI
            if(model.isCancelled())
            {
                // A cancelled subscription shows "abgelaufen" once finished, otherwise "gekündigt"
                // with the number of deliveries left until it ends.
                if(model.isFinished())
                {
                    _duniLabel.setText("abgelaufen");
                }
                else
                {
                    _duniLabel.setText("gekündigt " + model.getDeliverCountUntilFinish());
                }
            }
            else
            {
                // A subscription that is not cancelled shows the deliveries left until the next
                // invoice.
                _duniLabel.setText("Lieferungen " + model.getDeliverCountUntilNextInvoice());
            }
            
        }        
        return _main;
    }        
    
    /**
     * Sets the text colour of the title, description and delivery labels to black when b is true
     * and to the disabled grey otherwise.
     */
    private void setEnabled(boolean b)
    {
        Color c;
        if(b)
        {
            c = Color.black;
        }
        else
        {
            c = _disabledLabelColor;
        }
        _descriptionLabel.setForeground(c);
        _subscribeableLabel.setForeground(c);
        _duniLabel.setForeground(c);        
    }
    
}
