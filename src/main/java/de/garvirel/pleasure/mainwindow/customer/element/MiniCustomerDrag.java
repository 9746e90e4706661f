/*
 * Starts a move drag for the mini customer model set through setModel. The drag image comes from a
 * builder working on that model, and the model is wrapped in a transferable. If no model has been
 * set, a recognized gesture starts nothing. The object also registers itself as the drag source
 * listener, but all of its callbacks are empty.
 */
package de.garvirel.pleasure.mainwindow.customer.element;

import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;
import de.garvirel.pleasure.backend.transfer.MiniCustomerTransferable;
import de.garvirel.pleasure.gui.PleasureBezelImageBuilder;

import java.awt.Image;
import java.awt.Point;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;

/**
 * Drag source for mini customer models.
 */
public class MiniCustomerDrag implements DragGestureListener, DragSourceListener {

  /**
   * Stays null until setModel is called, and while it is null dragGestureRecognized ignores the
   * gesture.
   */
  private MiniCustomerModel _model = null;

  public MiniCustomerDrag() {
  }

  public void setModel(MiniCustomerModel m) {
    _model = m;
  }

  //-- Erzeugt das Image für DnD und startet den Drag
  public void dragGestureRecognized(DragGestureEvent e) {
    if (_model != null) {
      PleasureBezelImageBuilder bb = new PleasureBezelImageBuilder();
      Image img = bb.createImage(_model);
      // The drag offset comes from the same builder that made this image, so image and offset
      // match.
      Point point = bb.getClickPoint(img);
      e.startDrag(DragSource.DefaultMoveDrop,
          img, point,
          new MiniCustomerTransferable(_model), this);
    }
  }

  public void dragDropEnd(DragSourceDropEvent e) {
  }

  public void dragEnter(final DragSourceDragEvent dsde) {
  }

  public void dragExit(final DragSourceEvent dse) {
  }

  public void dragOver(final DragSourceDragEvent dsde) {
  }

  public void dropActionChanged(DragSourceDragEvent dsde) {
  }
}
