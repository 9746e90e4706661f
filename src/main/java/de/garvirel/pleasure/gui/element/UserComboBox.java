/*
 * Combo box listing every user from the user service by full name, with a blank entry that means
 * no user. Users are wrapped so the box displays and sorts them by name. Selecting by UserModel
 * works through the wrapper's equals, which compares the wrapped models.
 */
package de.garvirel.pleasure.gui.element;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.UserModel;
import de.garvirel.ui.model.CollectionComboBoxModel;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;

public class UserComboBox extends JComboBox
{
  public UserComboBox()
  {
    super();
    
    CollectionComboBoxModel<WrappedUser> m = new CollectionComboBoxModel<WrappedUser>(getWrappedUsers());
    setModel(m);      
    // Sorting puts the blank entry, whose text is empty, at index 0, so a new box starts with no
    // user chosen.
    setSelectedIndex(0);
    
    setOpaque(false); 
  }
  
  public void setSelectedItem(UserModel user)
  {
    // Selects the list entry whose wrapped model equals the given one; passing null selects the
    // blank entry.
    super.setSelectedItem(new WrappedUser(user));
  }
  
  /**
   * Returns null both for the blank entry and when nothing is selected.
   */
  public UserModel getSelectedUser()
  {
    WrappedUser wrapped = (WrappedUser) getSelectedItem();
    
    if (wrapped != null)
      return wrapped.getUser();
    
    return null;
  }
  
  private List<WrappedUser> getWrappedUsers()
  {
    Vector<WrappedUser> l = new Vector<WrappedUser>();
    List s = ModelHelper.getServices().getUserService().getAll();
    WrappedUser wrap = new WrappedUser(null); //Empty entry without a user
    l.add(wrap);

    for (Object o : s)
    {
      wrap = new WrappedUser((UserModel)o);
      l.add(wrap);
    }

    Collections.sort(l);

    return l;    
  }
  
  private class WrappedUser implements Comparable
  {
    private UserModel _model;
    
    public WrappedUser(UserModel model)
    {
      _model = model;
    }
    
    public UserModel getUser()
    {
      return _model;      
    }
    
    public String toString()
    {
      if (_model == null)
        return "";
      
      return _model.getFullName();
    }

    public int compareTo(Object o)
    {
      return toString().compareTo(o.toString());
    }
    
    public boolean equals(Object o)
    {
      if (o instanceof WrappedUser)
      {
        WrappedUser w = (WrappedUser) o;
        
        if (_model==null && w._model == null)
          return true;
        
        if (_model != null && w._model != null)
          return _model.equals(w._model);
      }
        
      return false;
    }
  }
}
