/*
 * Gradient header that shows a contact's title: the subject for e-mails, the internal subject for
 * other types, and a single space when there is no contact.
 */
package de.garvirel.pleasure.mainwindow.contact.preview;

import de.garvirel.pleasure.backend.model.customer.ContactModel;
import de.garvirel.pleasure.gui.GradientHeaderPanel;

public class TitleView
  extends GradientHeaderPanel
{
  public void setModel(ContactModel model)
  {
    if(model == null)
    {
      label.setText(" ");
    }
    else
    {
      if(ContactModel.EMAIL.equals(model.getType()))
      {
        label.setText(model.getSubject());
      }
      else
      {
        label.setText(model.getInternalSubject());
      }
    }
  }
}
