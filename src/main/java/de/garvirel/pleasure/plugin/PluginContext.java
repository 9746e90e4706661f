/*
 * Registry that plugins fill during initialize: each register method appends to its own list in
 * call order, and the getters hand those lists to the rest of the application. It also holds the
 * DPD sender settings and an optional address label modifier. PluginHandler builds a new context
 * on each rebuild, so everything here lives only until the next plugin change.
 */
package de.garvirel.pleasure.plugin;

import de.garvirel.pleasure.catalog.report.CatalogReportAction;
import de.garvirel.pleasure.event.EventAction;
import de.garvirel.pleasure.mainwindow.dashboard.DashboardModule;
import de.garvirel.pleasure.parcel.dpd.DPDSettings;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;

import javax.swing.Action;

public class PluginContext {
  /**
   * LinkedLists keep registration order; because StandardPlugin initializes first, its entries
   * come before those of other plugins.
   */
  private Collection<Action> importActions = new LinkedList<Action>();
  private Collection<Action> exportActions = new LinkedList<Action>();
  private Collection<Action> workflowActions = new LinkedList<Action>();
  private Collection<CatalogReportAction> catalogReportActions = new LinkedList<CatalogReportAction>();
  private Collection<EventAction> eventActions = new LinkedList<EventAction>();
  private Collection<ProcedurePrefillInterceptor> prefillInterceptors = new LinkedList<ProcedurePrefillInterceptor>();
  private Collection<PrintListener> printListeners = new LinkedList<PrintListener>();
  private Collection<DashboardModule> dashboardModules = new LinkedList<DashboardModule>();
  /**
   * Starts as a fresh DPDSettings so getDPDSettings returns an object even if no plugin sets one;
   * ParcelListXMLModel reads sender name, address and customer number from it.
   */
  private DPDSettings dpdSettings = new DPDSettings();
  /**
   * Null until a plugin calls setLabelModifier; a later call replaces an earlier one.
   */
  private AddressLabelModifier labelModifier;

  public void registerDashboardModule(DashboardModule module) {
    this.dashboardModules.add(module);
  }

  public void registerCatalogReportAction(CatalogReportAction action) {
    catalogReportActions.add(action);
  }

  public void register(EventAction action) {
    eventActions.add(action);
  }

  public void registerExportAction(Action action) {
    exportActions.add(action);
  }

  public void registerImportAction(Action action) {
    importActions.add(action);
  }

  public void registerWorkflowAction(Action action) {
    workflowActions.add(action);
  }

  public void register(ProcedurePrefillInterceptor i) {
    prefillInterceptors.add(i);
  }

  public Collection<EventAction> getEventActions() {
    // Read-only views over the live lists, so entries registered later still show through, but
    // callers cannot add or remove.
    return Collections.unmodifiableCollection(eventActions);
  }

  public Collection<Action> getExportActions() {
    return Collections.unmodifiableCollection(exportActions);
  }

  public Collection<Action> getImportActions() {
    return Collections.unmodifiableCollection(importActions);
  }

  public Collection<Action> getWorkflowActions() {
    return Collections.unmodifiableCollection(workflowActions);
  }

  public Collection<CatalogReportAction> getCatalogReportActions() {
    return Collections.unmodifiableCollection(catalogReportActions);
  }

  public Collection<ProcedurePrefillInterceptor> getPrefillInterceptors() {
    return Collections.unmodifiableCollection(prefillInterceptors);
  }

  public Collection<PrintListener> getPrintListeners() {
    return Collections.unmodifiableCollection(printListeners);
  }

  public Collection<DashboardModule> getDashboardModules() {
    // Unlike the other getters, returns the list itself, so changes made by the caller alter the
    // context's list.
    return dashboardModules;
  }

  /**
   * @return the labelModifier
   */
  public AddressLabelModifier getLabelModifier() {
    return labelModifier;
  }

  /**
   * @param labelModifier the labelModifier to set
   */
  public void setLabelModifier(AddressLabelModifier labelModifier) {
    this.labelModifier = labelModifier;
  }

  /**
   * @return the dpdSettings
   */
  public DPDSettings getDPDSettings() {
    return dpdSettings;
  }

  /**
   * @param dpdSettings the dpdSettings to set
   */
  public void setDPDSettings(DPDSettings dpdSettings) {
    this.dpdSettings = dpdSettings;
  }
}
