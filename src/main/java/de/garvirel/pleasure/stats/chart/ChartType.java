/*
 * Pairs a display name with the chart class and the model class that ChartFactory instantiates.
 * toString returns the name, which is the text list and combo box widgets display.
 */
package de.garvirel.pleasure.stats.chart;

public class ChartType {
   private String name;
   private Class chartClass;
   private Class modelClass;
   public ChartType(String name, Class chartClass, Class modelClass) {
      this.name = name;
      this.chartClass = chartClass;
      this.modelClass = modelClass;
   }
   public Class getChartClass() {
      return this.chartClass;
   }
   public Class getModelClass() {
      return this.modelClass;
   }
   public String toString() {
      return this.name;
   }
   
}
