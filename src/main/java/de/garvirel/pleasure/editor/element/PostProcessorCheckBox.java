/*
 * Ties a check box labelled with a post-processor's name to that processor, so callers can tell
 * which step a checked box stands for.
 */
package de.garvirel.pleasure.editor.element;

import de.garvirel.pleasure.backend.logic.order.postprocess.ProcedurePostProcessor;
import de.garvirel.ui.swing.WJCheckBox;

/**
 * Kontrollkästchen für einen Nachbearbeitungsschritt, beschriftet mit dessen
 * Namen.
 */
public class PostProcessorCheckBox extends WJCheckBox
{
	private ProcedurePostProcessor processor;

	public PostProcessorCheckBox(ProcedurePostProcessor processor)
	{
		super(processor.getName());
		this.processor = processor;
		setOpaque(false);
	}

	public ProcedurePostProcessor getProcessor()
	{
		return processor;
	}
}
