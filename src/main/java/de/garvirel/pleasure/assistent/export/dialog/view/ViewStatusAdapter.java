/*
 * Routes progress reports from the export thread to the ExportFrame's progress bar, status label
 * and title. Most updates are posted to the Swing event thread with invokeLater, so they take
 * effect in call order but after the call returns.
 */
package de.garvirel.pleasure.assistent.export.dialog.view;

import de.garvirel.event.StatusAdapter;

import javax.swing.SwingUtilities;

public class ViewStatusAdapter extends StatusAdapter
{
	private ExportFrame _frame;
	
	public ViewStatusAdapter(ExportFrame view)
	{
		_frame = view;
	}
	
	public void setMaxValue(int max)
  {
		_frame.progress.setMaximum(max);
  } 

  public void setStatus(String status)
  {
    SwingUtilities.invokeLater(new Runnable()
		{
      public void run()
      {
        _frame.statusLabel.setText(status);
      }
    });
  }

  public void setStatus(int value)
  {
    SwingUtilities.invokeLater(new Runnable()
		{
      public void run()
      {
        _frame.progress.setValue(value);
        _frame.progress.setIndeterminate(false);
				// The percentage is truncated, not rounded: a value of 25 with maximum 200 gives
				// 0.125, shown as "(12%) Drucken/Exportieren".
				int percent = new Double(_frame.progress.getPercentComplete() * 100).intValue();
				_frame.getFrame().setTitle("(" + percent + "%) Drucken/Exportieren");
      }
    });
  }
	
	public void setStatusIndeterminate(boolean indeterminate)
	{
    SwingUtilities.invokeLater(new Runnable()
		{
      public void run()
      {
        _frame.progress.setIndeterminate(indeterminate);       
      }
    });
	}
  
  public void clearStatus()
  {
    SwingUtilities.invokeLater(new Runnable()
		{
      public void run()
      {
        _frame.statusLabel.setText("");
        _frame.progress.setValue(0);
        _frame.progress.setIndeterminate(false);
				_frame.getFrame().setTitle("Drucken/Exportieren");
      }
    });
  }  
}
