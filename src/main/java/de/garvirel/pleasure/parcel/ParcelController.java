/*
 * Window for the parcel list that wires ParcelTableView and ParcelTableModel to toolbar actions
 * (refresh, send, print list, and a work button holding reset and delete), a double-click editor
 * and a right-click customer menu. All loading and changing of parcels runs on one single-thread
 * executor, so tasks run one at a time in the order they were queued. Each change ends with
 * reload, which queues a fresh load behind it and hands the result to the table model on the Swing
 * event thread. A shared instance, created on first use, is reached through getInstance.
 */
package de.garvirel.pleasure.parcel;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.ParcelModel;
import de.garvirel.pleasure.editor.global.ParcelEditor;
import de.garvirel.pleasure.mainwindow.CustomerLoader;
import de.garvirel.pleasure.parcel.dpd.DPDService;
import de.garvirel.pleasure.parcel.print.ParcelListPrinter;
import de.garvirel.ui.event.DoubleClickListener;
import de.garvirel.ui.swing.Glyphicon;
import de.garvirel.ui.swing.WJWorkButton;
import de.garvirel.util.AppUtilities;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class ParcelController
{
  /**
   * Created by the first getInstance call and returned by every later one.
   */
  private static ParcelController instance;
  private JFrame                  frame;
  private ParcelTableView         view;
  private ParcelTableModel        model;
  private WJWorkButton            workButton;
  /**
   * Because there is only one worker thread, a reload queued by a send, delete or reset runs only
   * after that task has finished.
   */
  private ExecutorService         executor;
  
  public ParcelController()
  {
    frame = new JFrame("Sendungen");
    view = new ParcelTableView();
    model = new ParcelTableModel();
    workButton = new WJWorkButton();
    
    executor = Executors.newSingleThreadExecutor();
    // Closing only hides the frame, so the shared instance can show it again with its filter and
    // data kept.
    frame.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
    frame.setContentPane(view.getView());
    frame.pack();
    AppUtilities.centerWindowOnScreen(frame);
    
    workButton.add(new ResetAction());
    workButton.add(new DeleteAction());
    
    view.setTableModel(model);
    view.getToolbar().add(new RefreshAction());
    view.getToolbar().addSeparator();
    view.getToolbar().add(new SendAction());
    view.getToolbar().addSeparator();
    view.getToolbar().add(new PrintListAction());
    view.getToolbar().addSeparator();
    view.getToolbar().add(workButton.getView());
    
    view.addMouseListener(new DoubleClickListener() 
    {
      @Override
      public void doubleClicked(MouseEvent e)
      {
        edit();
      }
    });
    view.addMouseListener(new TableContextMenuMouseListener());
    // The first load runs in the background, so the table stays empty until it completes.
    reload();
  }
  
  public void show()
  {
    frame.setVisible(true);
  }
  
  private void edit()
  {
    // JTable returns -1 when nothing is selected and the lowest selected row when several are, so
    // a double click with several rows selected edits the first of them.
    int row = view.getSelectedRow();
    
    if (row > -1)
    {
      ParcelModel model = this.model.getValue(row);
      if (model != null)
      {
        new ParcelEditor(model);
      }
    }
  }
  
  /**
   * The date range is read from the view when the task runs, not when reload is called, so a
   * reload queued behind other work uses the dates shown at that later moment. The table model is
   * updated through invokeLater because Swing models must only be changed on the event thread.
   */
  public void reload()
  {
    executor.execute(new Runnable() 
    {
      public void run()
      {
        Date fromDate = view.getFromDate();
        Date untilDate = view.getUntilDate();
        final List<ParcelModel> data = ModelHelper.getServices().getParcelService().load(fromDate, untilDate);
        SwingUtilities.invokeLater(new Runnable() 
        {
          public void run()
          {
            model.setData(new LinkedList<ParcelModel>(data));
          }
        });
      }
    });
  }
  
  private Collection<ParcelModel> getSelectedModels()
  {
    // The set drops duplicate parcels and gives no fixed order; an empty selection yields an empty
    // set, and rows that map to null are skipped.
    Set<ParcelModel> parcels = new HashSet<ParcelModel>();
    int[] rows = view.getSelectedRows(); 
    
    if (rows.length > 0)
    {
      for (int row : rows)
      {
        ParcelModel parcel = model.getValue(row);
        if (parcel != null)
        {
          parcels.add(parcel);
        }
      }
    }
    
    return parcels;
  }
  
  private void sendSelected()
  {
    // The selection is captured on the calling thread before the task is queued, so later clicks
    // in the table do not change which parcels are sent.
    final Collection<ParcelModel> parcels = getSelectedModels();
    executor.execute(new Runnable() 
    {
      public void run()
      {
        List<ParcelModel> filtered = new LinkedList<ParcelModel>();
        for (ParcelModel parcel : parcels)
        {
          // Only parcels with status "Neu" are sent. For example, selecting three parcels of which
          // one is "Neu" hands just that one to the DPD service; if none qualify, nothing is sent
          // and no reload is queued.
          if ("Neu".equals(parcel.getStatus()))
          {
            filtered.add(parcel);
          }
        }
        if (filtered.size() > 0)
        {
          DPDService service = new DPDService();
          service.setOrder(filtered);
          // Called from inside an executor task, reload does not load at once; it queues a new
          // task that runs after this one returns.
          reload();
        }
      }
    });
  }
  
  private void deleteSelected()
  {
    final Collection<ParcelModel> parcels = getSelectedModels();
    executor.execute(new Runnable() 
    {
      public void run()
      {
        // The parcels are taken from the selection at the time of the click.
        for (ParcelModel parcel : parcels)
        {
          parcel.delete();
        }
        // A single reload after the loop shows the result of all deletions at once.
        reload();
      }
    });
  }
  
  private void resetSelected()
  {
    final Collection<ParcelModel> parcels = getSelectedModels();
    executor.execute(new Runnable() 
    {
      public void run()
      {
        for (ParcelModel parcel : parcels)
        {
          // Resetting sets the status back to "Neu" and clears the shipment number, which makes
          // the parcel eligible for sendSelected again.
          parcel.setStatus("Neu");
          parcel.setNumber(null);
          parcel.save();
        }
        reload();
      }
    });
  }
  
  public static ParcelController getInstance()
  {
    if (instance == null)
    {
      instance = new ParcelController();
    }
    return instance;
  }
  
  public static class ShowAction extends AbstractAction
  {
    public ShowAction()
    {
      super("DPD-Sendungen");
    }
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
      // show runs on a newly started thread rather than the event thread, and on the first call
      // the controller and its frame are also built there.
      Thread t = new Thread() 
      {
        @Override
        public void run()
        {
          ParcelController.getInstance().show();
        }
      };
      t.start();
    }
  }
  
  private class RefreshAction extends AbstractAction
  {
    public RefreshAction()
    {
      putValue(SMALL_ICON, new Glyphicon("\ue082"));
      putValue(SHORT_DESCRIPTION, Application.getResources().getString("refresh"));
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
      reload();
    }
  }
  
  private class SendAction extends AbstractAction
  {
    public SendAction()
    {
      putValue(SMALL_ICON, new Glyphicon("\ue422"));
      putValue(SHORT_DESCRIPTION, "Senden");
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
      sendSelected();
    }
  }
  
  private class DeleteAction extends AbstractAction
  {
    public DeleteAction()
    {
      putValue(NAME, "Löschen");
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
      deleteSelected();
    }
  }
  
  private class ResetAction extends AbstractAction
  {
    public ResetAction()
    {
      putValue(NAME, "Zurücksetzen");
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
      resetSelected();
    }
  }
  
  private class PrintListAction extends AbstractAction
  {
    public PrintListAction()
    {
      putValue(SMALL_ICON, new Glyphicon("\ue115"));
      putValue(SHORT_DESCRIPTION, "Liste drucken");
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
      Collection<ParcelModel> parcels = getSelectedModels();
      if (parcels.size() > 0)
      {
        // The printer is queued on the same executor, so it waits behind any pending load or
        // change; with no rows selected nothing is printed.
        executor.execute(new ParcelListPrinter(parcels));
      }
    }
  }
  
  private class TableContextMenuMouseListener extends MouseAdapter
  {
    @Override
    public void mousePressed(MouseEvent e)
    {
      handleEvent(e);
    }
    
    @Override
    public void mouseReleased(MouseEvent e)
    {
      handleEvent(e);
    }
    
    public void handleEvent(MouseEvent e)
    {
      // Both press and release are checked because platforms differ in which of the two is the
      // popup trigger.
      if (e.isPopupTrigger())
      {
        int rowIndex = view.getTable().rowAtPoint(e.getPoint());
        
        // rowAtPoint gives -1 for a click below the last row, and then no menu is shown.
        if (rowIndex == -1)
        {
          return;
        }
        
        final ParcelModel parcel = model.getValue(rowIndex);
        
        if (parcel == null)
        {
          return;
        }
        
        JPopupMenu menu = new JPopupMenu();
        
        menu.add(new AbstractAction("Kunde zeigen")
        {
          @Override
          public void actionPerformed(ActionEvent e)
          {
            // The menu action uses the parcel under the right click, not the current table
            // selection.
            new CustomerLoader(parcel.getCustomerID());
          }
        });
        menu.show(view.getTable(), e.getX(), e.getY());
      }
    }
  }
}
