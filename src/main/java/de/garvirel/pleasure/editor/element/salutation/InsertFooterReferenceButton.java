/*
 * A menu button that offers every procedure footer from the footer service. Choosing one replaces
 * the given text area's content with the footer body.
 */
package de.garvirel.pleasure.editor.element.salutation;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.ProcedureFooterModel;
import de.garvirel.pleasure.backend.service.ProcedureFooterService;
import de.garvirel.pleasure.editor.ModelMenuButton;
import de.garvirel.ui.swing.WJToolBarButtonUI;
import de.garvirel.util.WJResources;

import java.awt.event.ActionEvent;

import javax.swing.JTextArea;

public class InsertFooterReferenceButton extends ModelMenuButton<ProcedureFooterModel>
{
	//[ instance members ]=================================================================================================

	private ProcedureFooterService _service;

	 //[ constructors ]=====================================================================================================

  public InsertFooterReferenceButton(JTextArea area)
  {
  	_service=ModelHelper.getServices().getProcedureFooterService();
  	// The footer list is fetched once, at construction, and passed to the inherited menu setup
  	// together with the action to run on a choice.
  	addMenuData(_service.getAll(),new ModelAction<ProcedureFooterModel>()
  	{
			@Override
			public void actionPerformed(ActionEvent e, ProcedureFooterModel m)
			{
				// A null model is ignored. Otherwise the body replaces all existing text, and the
				// caret is put back at position 0 so it sits at the start of the inserted body.
				if(m != null) {
					 area.setText(m.getBody());
					 area.setCaretPosition(0);
				}
			}
  	});

  	setIcon(WJResources.getLoader().getIcon("images/toolbar2/options.png"));
  	setUI(new WJToolBarButtonUI(WJToolBarButtonUI.TYPE_STANDALONE));
  }

}
