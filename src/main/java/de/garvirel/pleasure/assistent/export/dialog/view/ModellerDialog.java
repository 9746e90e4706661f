/*
 * Wraps a DataModeller view in its own window with Cancel and OK buttons. The window is laid out,
 * packed and centered once in the constructor, and show only makes it visible. The XML passes
 * straight through to the modeller. The caller supplies the OK button's behaviour through
 * setOKAction, while Cancel just disposes the window.
 */
package de.garvirel.pleasure.assistent.export.dialog.view;

import de.garvirel.pleasure.assistent.export.modeller.DataModeller;
import de.garvirel.util.AppUtilities;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.dom4j.Document;

/**
 * A modeller from the gui point of view.
 * Manages the modeller view inside the dialog.
 * Abstraction from the used data modeller.
 */
public class ModellerDialog
{  
  private JFrame _frame = new JFrame("Datenmodell");
	private JButton _cancelButton = new JButton(new CancelAction());
	/**
	 * Has no label or behaviour until setOKAction is called.
	 */
	private JButton _okbutton = new JButton();
  private DataModeller _modeller = new DataModeller();

  public ModellerDialog()
  {
    build();
  }

  public void show()
  {
	  _frame.setVisible(true);
  }

  public void dispose()
  {
    _frame.dispose();
  }

  public void setOKAction(Action a)
  {
		_okbutton.setAction(a);
  }

  public void setXML(Document xml)
  {
    _modeller.setXML(xml);
  }

  public Document getXML()
  {
    return _modeller.getXML();
  }

  private void build()
  {
		JPanel buttonPanel = new JPanel(new FlowLayout());
		buttonPanel.add(_cancelButton);
		buttonPanel.add(Box.createHorizontalStrut(4));
		buttonPanel.add(_okbutton);
    JPanel main = new JPanel(new BorderLayout());
    main.add(_modeller.getView(), BorderLayout.CENTER);
		main.add(buttonPanel, BorderLayout.SOUTH);
    _frame.setContentPane(main);
    // Packing happens at construction, so the window size matches the modeller view as it was
    // then.
    _frame.pack();
    AppUtilities.centerWindowOnScreen(_frame);
  }
	
	private class CancelAction extends AbstractAction
	{
		public CancelAction()
		{
			super("Abbrechen");
		}
		public void actionPerformed(ActionEvent e)
		{
			_frame.dispose();
		}
	}
}
