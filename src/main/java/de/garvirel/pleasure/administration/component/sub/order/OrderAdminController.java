/*
 * Builds one action per corporation that opens an order administration window for it. Corporations
 * are copied from the service and sorted by name. Each action creates a frame holding an
 * OrderTopComponent on first use and caches it in a static map keyed by corporation. Later uses
 * only show the cached frame again.
 */
package de.garvirel.pleasure.administration.component.sub.order;

import de.garvirel.pleasure.administration.component.top.OrderTopComponent;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.util.AppUtilities;

import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;

public class OrderAdminController {

  /**
   * Static cache shared by every action from every call; this class only ever puts entries, so a
   * closed frame is shown again instead of rebuilt. Lookups rely on CorporationModel's equals and
   * hashCode.
   */
  private static Map<CorporationModel, JFrame> frameMap = new HashMap<CorporationModel, JFrame>();

  public static String getTitle() {
    return "Aufträge ";
  }

  /**
   * Erstellt für jede Corporation eine Action. Aktionsausführung öffnet separates Fenster mit der entsprechenden
   * Verwaltungsoberfläche für diese Corporation.
   *
   * @return edit-Aktionen für alle vorhandenen Corporations, soritiert nach Corporation-Namen
   */
  public static List<Action> getEditActions() {

    List<Action> actions = new LinkedList<Action>();

    // The service result is copied into a new list, so sorting does not reorder the service's own
    // collection.
    final List<CorporationModel> corporations = new LinkedList<CorporationModel>(
        ModelHelper.getServices().getCorporationService().getAll());
    Collections.sort(corporations, new Comparator<CorporationModel>() {
      public int compare(CorporationModel o1, CorporationModel o2) {
        // String.compareTo is case-sensitive, so for example "Zeta" sorts before "alpha".
        return o1.getName().compareTo(o2.getName());
      }
    }
    );

    for (final CorporationModel corporation : corporations) {
      actions.add(new AbstractAction(corporation.getName()) {

        public void actionPerformed(ActionEvent e) {
          // The first click builds, packs and centres the frame.
          if (frameMap.get(corporation) == null) {
            OrderTopComponent component = new OrderTopComponent(corporation);
            JFrame frame = new JFrame(component.getTitle());
            frame.getContentPane().add(component.getView());
            frame.pack();
            AppUtilities.centerWindowOnScreen(frame);
            frameMap.put(corporation, frame);
          }
          // Runs for both a new and a cached frame.
          frameMap.get(corporation).setVisible(true);
        }
      }
      );
    }

    return actions;
  }
}
