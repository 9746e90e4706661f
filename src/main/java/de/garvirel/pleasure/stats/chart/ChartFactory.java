/*
 * Holds the list of offered chart types and builds charts from them by reflection. Each type names
 * a model class with a public no-argument constructor and a chart class with a public constructor
 * taking a ChartModel. createChart creates the model, fills it with the report data, and only then
 * hands it to the chart.
 */
package de.garvirel.pleasure.stats.chart;

import de.garvirel.pleasure.backend.model.misc.PositionReportModel;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

public class ChartFactory {

   /**
    * Order matters here, because the first entry is returned as the default type.
    */
   private Vector<ChartType> types = new Vector<ChartType>();

   public ChartFactory() {
      this.types.add(
         new ChartType("Vorgang und Zeit",
            TimeChart.class, StateTimeModel.class));
      this.types.add(
         new ChartType("Vorgang und Gruppe",
            GroupChart.class, StateStatsGroupModel.class));
      this.types.add(
         new ChartType("Rechnungen nach Benutzer und Zeit",
            TimeChart.class, UserInvoiceTimeModelImpl.class));
      this.types.add(
         new ChartType("Rechnungen nach Benutzer und Gruppe",
            GroupChart.class, UserInvoiceStatsGroupModel.class));

   }

   public List<ChartType> getTypes() {
      // Returns the internal vector itself, so any change a caller makes alters the factory's
      // list.
      return this.types;
   }

   public ChartType getDefaultType() {
      return this.types.get(0);
   }

   public Chart createChart(ChartType type, Collection<PositionReportModel> data) {
      Class chartClass = type.getChartClass();
      Class modelClass = type.getModelClass();
      Chart chart = null;
      try {
         // Reflection requires a public no-argument constructor on the model class.
         Constructor modelCon = modelClass.getConstructor();
         ChartModel model =
            (ChartModel) modelCon.newInstance();
         // The data is set before the chart is built, so the chart is constructed around a dataset
         // that is already filled.
         model.setData(data);
         
         
         Constructor chartCon = chartClass.getConstructor(ChartModel.class);
         chart = (Chart) chartCon.newInstance(model);
      } catch (NoSuchMethodException e) {
         e.printStackTrace();
      } catch (InstantiationException e) {
         e.printStackTrace();
      } catch (IllegalAccessException e) {
         e.printStackTrace();
      } catch (InvocationTargetException e) {
         e.printStackTrace();
      }
      // Returns null if any reflective step throws one of the caught exceptions; those exceptions
      // are only printed.
      return chart;
   }
                                                            
}
