/*
 * Builds the customer view from two lists of customer components: a left column stacked in a grid
 * and a right column in a nested panel beside it, all inside a scroll pane that becomes the view.
 * Which optional components exist depends on the event controller, the user's order setting and
 * the dropbox preference, and these are checked only once, in the constructor. publishModel pushes
 * one CustomerModel into every component of both lists, while componentIterator exposes only the
 * left list. A mini customer dropped onto the main panel is handed to the shared relations
 * component.
 */
package de.garvirel.pleasure.mainwindow.customer;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;
import de.garvirel.pleasure.event.EventController;
import de.garvirel.pleasure.gui.element.PlainScrollPane;
import de.garvirel.pleasure.mainwindow.customer.element.MiniCustomerDrop;
import de.garvirel.pleasure.mainwindow.customer.impl.AddressComponent;
import de.garvirel.pleasure.mainwindow.customer.impl.AttributeComponent;
import de.garvirel.pleasure.mainwindow.customer.impl.BankComponent;
import de.garvirel.pleasure.mainwindow.customer.impl.CommunicationComponent;
import de.garvirel.pleasure.mainwindow.customer.impl.ContactComponent;
import de.garvirel.pleasure.mainwindow.customer.impl.DropboxComponent;
import de.garvirel.pleasure.mainwindow.customer.impl.EventRegistrationComponent;
import de.garvirel.pleasure.mainwindow.customer.impl.HeaderComponent;
import de.garvirel.pleasure.mainwindow.customer.impl.NewsletterComponent;
import de.garvirel.pleasure.mainwindow.customer.impl.NoteComponent;
import de.garvirel.pleasure.mainwindow.customer.impl.PersonComponent;
import de.garvirel.pleasure.mainwindow.customer.impl.ProcedureComponent;
import de.garvirel.pleasure.mainwindow.customer.impl.RelationsComponent;
import de.garvirel.pleasure.mainwindow.customer.impl.SalesVolumeComponent;
import de.garvirel.pleasure.mainwindow.customer.impl.SubscriptionComponent;
import de.garvirel.pleasure.mainwindow.customer.impl.ToDoComponent;
import de.garvirel.ui.border.LineBorder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.ToolTipManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ComponentManagerImpl implements ComponentManager
{
	private Log log = LogFactory.getLog(this.getClass());
	
	/**
	 * Left-column components in display order; the position in this list decides the grid row each
	 * view is placed in.
	 */
	private Vector<CustomerComponent> components = new Vector<CustomerComponent>();
	/**
	 * Right-column components; they receive models in publishModel but are not returned by
	 * componentIterator.
	 */
	private Vector<CustomerComponent> rightComponents = new Vector<CustomerComponent>();
	
	/**
	 * Kept in a field as well as in components so the drop listener at the end of the constructor
	 * can add relations to it.
	 */
	private RelationsComponent relationsComponent = new RelationsComponent();
		
	private JComponent view;
	
	public ComponentManagerImpl()
	{
		// ToolTipManager is a shared singleton, so the 30000 ms dismiss delay applies to every
		// tooltip in the application, not just this view.
		ToolTipManager.sharedInstance().setDismissDelay(30000);
	

		components.add(new HeaderComponent());
		components.add(new PersonComponent());
		components.add(new AddressComponent());
		components.add(new CommunicationComponent());
		components.add(new BankComponent());
		components.add(new AttributeComponent());
		
		// When enabled, event registration sits between the attributes and the relations, shifting
		// relations one grid row down.
		if (EventController.isEnabled())
		{
			components.add(new EventRegistrationComponent());
		}	
		
		components.add(relationsComponent);
		 
		// Sales volume is only shown to users whose showOrder is true and then always comes first
		// in the right column.
		if (Application.getUser().showOrder())
		{
			rightComponents.add(new SalesVolumeComponent());
		}
		rightComponents.add(new ToDoComponent());
		rightComponents.add(new NoteComponent());
		rightComponents.add(new NewsletterComponent());
		rightComponents.add(new SubscriptionComponent());
				
		if (ModelHelper.getPreferences().hasDropbox())
		{
			rightComponents.add(new DropboxComponent());
		}			
		rightComponents.add(new ProcedureComponent());
		rightComponents.add(new ContactComponent());
	
		
		// Column 2 holds the left components, column 4 the right panel, column 3 is a 25px gap.
		// The rows are a 1dlu top gap followed by nine p rows each trailed by 3dlu, the last
		// growing, so at most nine left components fit; the code adds seven or eight.
		FormLayout layout = new FormLayout("0, 480px:grow, 25px, 250px:grow, 1dlu",
	  	"1dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p:grow");
		
		CellConstraints cc = new CellConstraints();
		
		// MAIN PANEL
		final JPanel mainPanel = new JPanel();
		mainPanel.setLayout(layout);
		mainPanel.setOpaque(false);
		mainPanel.setBorder(MiniCustomerDrop.DEFAULT_BORDER);
		
		JPanel mainPanelWrapper = new JPanel();
		mainPanelWrapper.setLayout(new BorderLayout());
		mainPanelWrapper.setOpaque(false);
		mainPanelWrapper.setBorder(BorderFactory.createEmptyBorder(10, 0, 4, 0));
		mainPanelWrapper.add(mainPanel);
		
		
		// RIGHT PANEL
		StringBuilder sb = new StringBuilder();
		
		// Adds one "p, 3dlu" row pair per right component, so the loop variable only serves as a
		// counter; with eight components the right layout gets 16 rows.
		for (CustomerComponent c : rightComponents)
			sb.append("p, 3dlu, ");
		
		FormLayout rlayout = new FormLayout("180px:grow", sb.toString());
			
		
		JPanel rPanel = new JPanel();
		rPanel.setLayout(rlayout);
		rPanel.setOpaque(false);
		rPanel.setBorder(new LineBorder(new Color(210, 210, 210), false, true, false, false));
		
		JPanel outer = new JPanel(new BorderLayout());		
		// The right panel is added into mainPanel further down, so it scrolls together with the
		// left column inside this one scroll pane.
		outer.add(new PlainScrollPane(mainPanelWrapper));	
		outer.setOpaque(false);
		
		view = outer;
		
		// Starting at 2 skips the 1dlu top gap and stepping by 2 skips each 3dlu gap: the first
		// component lands on row 2, the seventh on row 14.
		int counter = 2;		
		for (CustomerComponent c : components)
		{	
			mainPanel.add(c.getView(), cc.xy(2, counter));
			
			counter += 2;
		}
				
		// The right layout has no leading gap row, so its components go to rows 1, 3, 5 and
		// onward.
		counter = 1;
		for (CustomerComponent c : rightComponents)
		{
			rPanel.add(c.getView(), cc.xy(1, counter));
			
			counter += 2;
		}		
				
		// Right Panel add
		mainPanel.add(rPanel, cc.xywh(4, 2, 1, 17));
		
		// Each mini customer dropped onto the main panel is passed through this listener to the
		// relations component.
		new MiniCustomerDrop(mainPanel, new MiniCustomerDrop.Listener()
		{
			public void dropped(MiniCustomerModel m)
			{
				relationsComponent.add(m);
			}
		});
	}
	
	
	/**
	 * Sets the same model on every left component, then on every right one, in list order; f must
	 * not be null because its name and ID are read for the log line first.
	 */
	public void publishModel(CustomerModel f)
	{
		log.debug("publish customer-model " + f.getName() + ", id: " + f.getID());
		
		for (CustomerComponent c : components)
		{
			c.setModel(f);
		}
		
		for (CustomerComponent c : rightComponents)
		{
			c.setModel(f);
		}
	}
	
	
	/**
	 * Only the left-column components are returned; the raw Iterator means callers must cast the
	 * elements themselves.
	 */
	public Iterator componentIterator()
	{
		return components.iterator();
	}


	public JComponent getView()
	{
		return view;
	}
}
