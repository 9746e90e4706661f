/*
 * Adapts a ProcedureModel to a feed entry. The type is the name of the procedure's state, the
 * title is "Proforma" or the serial number, and the message lists the description and at most two
 * positions. Delivery and return procedures get a product icon and all others a procedure icon.
 * Clicking the entry opens the procedure in the main frame.
 */
package de.garvirel.pleasure.mainwindow.flow.impl;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.PositionModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.global.UserModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.mainwindow.flow.FlowItem;
import de.garvirel.util.WJResources;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.Icon;

public class ProcedureFlowItem implements FlowItem {
	
	/**
	 * Groups thousands and keeps up to four decimals, using the default locale's symbols. For
	 * example, 2 prints as "2" and 1234.5 prints as "1,234.5" in an English locale.
	 */
	private static final NumberFormat quantityFormat = new DecimalFormat("###,##0.####");
	
	private ProcedureModel procedure;
	
	public ProcedureFlowItem(ProcedureModel procedure) {
		this.procedure = procedure;
	}
	
	@Override
	public Date getDate() {
		return procedure.getDate();
	}

	@Override
	public Icon getIcon() {
		if (ProcedureState.DELIVER.equals(procedure.getState())
			|| ProcedureState.RETURN.equals(procedure.getState())) {
			return WJResources.getLoader().getIcon("images/component/product.png");
		} else {
			return WJResources.getLoader().getIcon("images/component/procedure.png");
		}
	}

	@Override
	public String getMessage() {
		StringBuffer sb = new StringBuffer();
		
		sb.append("<html>");
		if (procedure.getDescription() != null) {
			sb.append("<b>");
			sb.append(procedure.getDescription());
			sb.append("</b><br>");
		}
		int counter = 0;
		for (PositionModel position : procedure.getPositionList()) {
			// A position is prefixed with its statistics group and subgroup only when both are
			// set, followed by five non-breaking spaces.
			if (position.getStatsGroup() != null && position.getStatsSubGroup() != null) {
				sb.append(position.getStatsGroup());
				sb.append(" - ");
				sb.append(position.getStatsSubGroup());
				sb.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
			}
			sb.append(quantityFormat.format(position.getQuantity()));
			sb.append(" x ");
			sb.append(position.getName());
			// The loop stops after the second position. With five positions, the second line ends
			// with " und 3 weitere ..." and no more lines follow. The remaining count comes from
			// getPositions, while the loop runs over getPositionList.
			if (++counter == 2) {
				int diff = procedure.getPositions().size() - 2;
				if (diff > 0) {
					sb.append(" und ").append(diff).append(" weitere ...");					
				}
				break;
			}
			sb.append("<br>");
		}
		sb.append("</html>");
		return sb.toString();
	}

	@Override
	public String getType() {
		return procedure.getState().getName();
	}

	@Override
	public void handleClick() {
		Application.getMainFrame().show(procedure);
	}

	@Override
	public String getTitle() {
		StringBuffer title = new StringBuffer();
		// Proforma takes precedence over the serial number. With neither, the title is empty.
		if (procedure.isProforma()) {
			title.append("Proforma");
		} else if (procedure.getSerialNumber() != null) {
			title.append(procedure.getSerialNumber());
		}
		return title.toString();
	}

	@Override
	public UserModel getUser() {
		String user = procedure.getUserName();
		return ModelHelper.getServices().getUserService().getByLogin(user);
	}

}
