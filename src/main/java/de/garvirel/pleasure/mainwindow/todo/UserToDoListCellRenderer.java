/*
 * Renders each to-do entry of a list as a two-row panel. The top row holds the entry's text in
 * bold with a priority icon at the right, and the bottom row holds a grey line naming the customer
 * or "Allgemein". One set of components is built in the constructor and reused for every row. The
 * render method only rewrites texts, colors, the icon and the background, then returns that same
 * panel, so every property it sets must be set on every call. getIconFor turns the entry's
 * priority into an icon resource.
 */
package de.garvirel.pleasure.mainwindow.todo;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;
import de.garvirel.pleasure.backend.model.customer.UserToDoModel;
import de.garvirel.pleasure.backend.model.misc.Priority;
import de.garvirel.pleasure.backend.model.misc.ToDoState;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.ui.swing.table.WJAbstractTableCellRenderer;
import de.garvirel.util.DateUtilities;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

public class UserToDoListCellRenderer implements ListCellRenderer {

  private JLabel headerLabel = new JLabel();
  private JLabel subInfoLabel = new JLabel();
  private JPanel mainPanel = new JPanel( new BorderLayout( 0, 0 ) );
  private JPanel headerPanel = new JPanel( new BorderLayout( 0, 0 ) );
  private JLabel priorityIcon = new JLabel();
  
  public UserToDoListCellRenderer() {
    headerLabel.setFont( GUI.CONTENT_BOLD_FONT );
    subInfoLabel.setForeground( GUI.SUB_INFO_COLOR );
    
    headerLabel.setOpaque( false );
    subInfoLabel.setOpaque( false );
    priorityIcon.setOpaque( false );
    headerPanel.setOpaque( false );
    
    headerPanel.add( headerLabel, BorderLayout.WEST );
    headerPanel.add( priorityIcon, BorderLayout.EAST );
    
    mainPanel.add( headerPanel, BorderLayout.CENTER );
    mainPanel.add( subInfoLabel, BorderLayout.SOUTH );
    
    mainPanel.setOpaque( true );
    mainPanel.setBorder( BorderFactory.createEmptyBorder( 1, 1, 1, 1 ) );
  }
  
  /* (non-Javadoc)
   * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
   */
  public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellhasFocus) {
    
    // A value that is not a UserToDoModel skips every update, so the returned panel still shows
    // whatever the previously rendered row left in it.
    if ( value instanceof UserToDoModel ) {
      UserToDoModel model = (UserToDoModel)value;
      
      priorityIcon.setIcon( getIconFor( model.getPriority() ) );
      
      // Without a subject the header falls back to the body, cut to 24 characters plus "...". A
      // 30-character body becomes 27 characters, while a 24-character body is shown whole.
      if ( model.getSubject() == null ) {
        String body = model.getBody();
        if ( body != null ) {
          if ( body.length() > 24 ) {
            body = body.substring( 0, 24 );
            body += "...";
          }
          headerLabel.setText( body );
        } else {
          headerLabel.setText( null );
        }
      } else {
        headerLabel.setText( model.getSubject() );
      }
        
      // Starts empty so that a customer ID missing from the cache clears the text left by the
      // previous row instead of keeping it.
      String subInfo = "";
      if ( model.getCustomerID() != null  ) {
        MiniCustomerModel customer; 
        customer = ModelHelper.getCustomerCache().get( model.getCustomerID() );
        if ( customer != null ) {
          String custName = customer.getName();
          // Names over 40 characters become the first 37 plus "...", so the result is exactly 40.
          // For example, a 45-character name shows 37 characters and the ellipsis.
          if ( custName.length() > 40 ) {
            custName = custName.substring( 0, 37 ) + "...";
          }
          subInfo += "Kunde: " + custName;
        }
      } else {
        subInfo = "Allgemein";
      }
      subInfoLabel.setText( subInfo );
      
      // An entry whose start date has passed takes the negative color even when unread, and unread
      // takes the positive color. Black must be set explicitly because the label is shared between
      // rows. getState() is assumed non-null here.
      if ( model.getFromDate() != null && DateUtilities.isPast( model.getFromDate() ) ) {
        headerLabel.setForeground( GUI.NEGATIVE_SIGNAL_COLOR );
      } else if ( model.getState().equals( ToDoState.UNREAD ) ) {
        headerLabel.setForeground( GUI.POSITIVE_SIGNAL_COLOR );
      } else {
        headerLabel.setForeground( Color.BLACK );
      }
      // Selection overrides striping. Rows 0, 2, 4 and so on get the alternate background, and odd
      // rows get the default.
      if ( isSelected ) {
        mainPanel.setBackground( WJAbstractTableCellRenderer.SELECTED_BACKGROUND );
      } else if ( index % 2 == 0 ) {
        mainPanel.setBackground( WJAbstractTableCellRenderer.ALTERNATE_BACKGROUND );
      } else {
        mainPanel.setBackground( WJAbstractTableCellRenderer.DEFAULT_BACKGROUND );
      }
    }
    
    return mainPanel;
  }

  /**
   * Any value other than the four named priorities, null included, falls through to the normal
   * icon. A null priority does not throw, because equals is called on the constant.
   */
  private Icon getIconFor( Priority priority ) {
    if ( Priority.LOWEST.equals( priority ) ) {
      return WJResources.getLoader().getIcon( "images/priority/lowest.png" );
    } else if ( Priority.LOW.equals( priority ) ) {
      return WJResources.getLoader().getIcon( "images/priority/low.png" );
    } else if ( Priority.HIGH.equals( priority ) ) {
      return WJResources.getLoader().getIcon( "images/priority/high.png" );
    } else if ( Priority.HIGHEST.equals( priority ) ) {
      return WJResources.getLoader().getIcon( "images/priority/highest.png" );
    } else  {
      return WJResources.getLoader().getIcon( "images/priority/normal.png" );
    }
  }
}
