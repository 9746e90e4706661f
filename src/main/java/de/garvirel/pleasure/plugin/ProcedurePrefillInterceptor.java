/*
 * Added via PluginContext.register; fills a ProcedureModel, flags skipping the initial edit dialog
 * and supplies an EditorListener.
 */
package de.garvirel.pleasure.plugin;

import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.editor.EditorListener;

public interface ProcedurePrefillInterceptor {

  public void prefill(ProcedureModel p);

  public boolean omitInitialEditDialog();

  public EditorListener getEditorCreateListener(ProcedureModel model);
}
