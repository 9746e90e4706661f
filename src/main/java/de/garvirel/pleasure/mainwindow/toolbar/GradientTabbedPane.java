package de.garvirel.pleasure.mainwindow.toolbar;

import de.garvirel.event.ModelChangeEvent;
import de.garvirel.event.ModelChangeListener;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.mainwindow.CustomerNamePanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Special tabbing view for main toolbar, where only icons and short text as
 * titles are allowed. It has also the ability to set the enabled state of a
 * particular tab item.
 * 
 * @see de.garvirel.pleasure.mainwindow.toolbar.GradientTabItemView
 */
public class GradientTabbedPane implements ModelChangeListener {

  // View
  private JPanel toolbar = new JPanel( new FlowLayout( FlowLayout.LEFT, 0, 0 ) );
  private JPanel mainPanel = new JPanel( new BorderLayout(10, 10) );
  private JPanel contentPanel = new JPanel( new BorderLayout( 0, 0 ) );

  // Model
  private LinkedList<GradientTabItemView> tabs = new LinkedList<GradientTabItemView>();
  private LinkedList<JComponent> components = new LinkedList<JComponent>();

  // Events & Listeners
  private Collection<SelectionListener> listeners = new HashSet<SelectionListener>();

  // misc
  private int selectedIndex;
  private JComponent selectedComponent = null;
  private CustomerModel customerModel;

  /**
   * Constructor with an empty GradientTabbedPane.
   */
  public GradientTabbedPane() {
    toolbar.add( Box.createHorizontalStrut( 10 ) );
    toolbar.setOpaque( true );
    toolbar.setBackground( CustomerNamePanel.DEFAULT_BG_COLOR );
    mainPanel.add( toolbar, BorderLayout.NORTH );
    mainPanel.add( contentPanel, BorderLayout.CENTER );
    mainPanel.setBackground( new Color(250, 250, 250) );
    contentPanel.setBackground( new Color(250, 250, 250) );
  }

  /**
   * Sets the enabled state of the tab item.
   * 
   * @param index
   *          The index of the item to set the state for.
   * @param enable
   *          The state to set.
   */
  public void setEnabledAt(int index, boolean enable) {
    // Out-of-range indices are silently ignored here, unlike updateIconAt and setSelectedIndex,
    // which throw.
    if (index > -1 && index < tabs.size()) {
      GradientTabItemView tab = tabs.get(index);
      if (tab != null) {
        tab.setEnabled(enable);
      }
    }
  }
  
  /**
   * Moves the change listener from the old customer to the new one so only the current customer
   * recolours the toolbar; null resets it to the default colour.
   */
  public void setCustomer( CustomerModel model ) {
    if ( customerModel != null ) {
      customerModel.removeModelChangeListener( this );
    }
    customerModel = model;
    if ( customerModel != null ) {
      customerModel.addModelChangeListener( this );
    }
    // Called directly with no event to apply the colour for the new customer at once; modelChanged
    // never reads its argument.
    modelChanged( null );
  }
  
  /**
   * @see de.garvirel.event.ModelChangeListener#modelChanged(de.garvirel.event.ModelChangeEvent)
   */
  public void modelChanged( ModelChangeEvent e ) {
    if ( customerModel != null ) {
      if ( customerModel.isActive() ) {
        toolbar.setBackground( CustomerNamePanel.DEFAULT_BG_COLOR );  
      } else {
        toolbar.setBackground( CustomerNamePanel.INACTIVE_BG_COLOR ); 
      }
    } else {
      toolbar.setBackground( CustomerNamePanel.DEFAULT_BG_COLOR );  
    }
  }


  /**
   * Adds a SelectionListener to this tabbedpane.
   * 
   * @param listener The SelectionListener to add.
   */
  public void addSelectionListener( SelectionListener listener ) {
    listeners.add( listener );
  }
  
  /**
   * Returns the view of the tabbedpane.
   * 
   * @return The swing component for the view.
   */
  public JComponent getView() {
    return mainPanel;
  }
  
  /**
   * Sets the index of the selected tab item.
   * 
   * @param index The item index to set.
   */
  public void setSelectedIndex( int index ) {
    // LinkedList.get throws for a bad index rather than returning null, so the null check only
    // covers a stored null component.
    JComponent component = components.get( index );
    if ( component != null ) {
      showComponent( component );
    }
  }
  
  /**
   * Returns the index of the selected tab item.
   * 
   * @return Returns the index of the selected tab item.
   */
  public int getSelectedIndex() {
    return selectedIndex;
  }
  
  /**
   * Updates the icon of a tab item.
   * 
   * @param index The tab item to which the icon is updated.
   * @param icon The new icon for the tab item.
   */
  public void updateIconAt( int index, Icon icon ) {
    GradientTabItemView view = tabs.get( index );
    view.setIcon( icon );    
  }
  
  /**
   * Adds a new tab item to the tabbedpane.
   * 
   * @param title The title of the tab item.
   * @param icon The icon of the item.
   * @param component The view of the tab item.
   */
  public void addTab( String title, Icon icon, final JComponent component ) {
    final GradientTabItemView tab = new GradientTabItemView( title, icon );
    tab.addMouseListener( new MouseAdapter() {
      @Override
      public void mousePressed( MouseEvent e ) {
        if ( tab.isEnabled() ) {
          showComponent( component );
        }
      }
    });
    // Every component starts hidden; only the first one added is shown and its tab marked
    // selected.
    component.setVisible( false );
    if ( components.size() == 0 ) {
      showComponent( component );
      tab.setSelected( true );
    }
    components.add( component );
    tabs.add( tab );
    toolbar.add( tab.getView() );
  }

  
  /**
   * Deferred to the event thread, so selectedIndex and selectedComponent are updated only after
   * the current event finishes.
   */
  private void showComponent( final JComponent component ) {
    SwingUtilities.invokeLater( new Runnable() {
      public void run() {
        if ( selectedComponent != null ) {
          selectedComponent.setVisible( false );
        }
        // Uses indexOf, so a component added twice always resolves to its first position.
        selectedIndex = components.indexOf( component );
        int index = 0;
        for ( GradientTabItemView tab : tabs ) {
          tab.setSelected( selectedIndex == index );
          index ++;
        }
        component.setVisible( true );
        GradientTabbedPane.this.contentPanel.removeAll();
        GradientTabbedPane.this.contentPanel.add( component, BorderLayout.CENTER );
        GradientTabbedPane.this.contentPanel.updateUI();
        GradientTabbedPane.this.fireSelectionChanged( component );
        // Set after listeners run, so during selectionChanged the field still holds the previous
        // component.
        selectedComponent = component;
      }
    });
  }
  
  
  /**
   * Private method to fire notification of selection changed to all 
   * registered SelectionListeners.
   * 
   * @param component The selected component
   */
  private void fireSelectionChanged( Component component ) {
    for ( SelectionListener listener : listeners ) {
      listener.selectionChanged( component, components.indexOf( component ) );
    }
  }
  

  public interface SelectionListener {
    public void selectionChanged( Component component, int index );
  }
}
