package de.garvirel.pleasure.mainwindow.flow.impl;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.ToDoModel;
import de.garvirel.pleasure.backend.model.global.UserModel;
import de.garvirel.pleasure.editor.global.ToDoEditor;
import de.garvirel.pleasure.mainwindow.flow.FlowItem;
import de.garvirel.util.WJResources;

import java.util.Date;

import javax.swing.Icon;

public class ToDoFlowItem implements FlowItem {
	
	private ToDoModel model;
	
	public ToDoFlowItem(ToDoModel note) {
		this.model = note;
	}
	
	@Override
	public Date getDate() {
		// If a start date is set, it decides where the to-do sorts in the feed. Otherwise the
		// creation date is used.
		if (model.getFromDate() != null) {
			return model.getFromDate();
		} else {
			return model.getCreated();
		}
	}

	@Override
	public Icon getIcon() {
		return WJResources.getLoader().getIcon("images/component/todo.png");
	}

	@Override
	public String getMessage() {
		if (model.getBody()==null ) {
			return null;
		}
		StringBuffer body = new StringBuffer();
		body.append("<html>");
		// Lines are handled the same way as in notes: "x\ny" becomes "<html>x<br>y<br></html>",
		// and split drops trailing blank lines.
		String[] lines = model.getBody().split("\r\n|\r|\n");
		for (String line : lines) {
			body.append(line).append("<br>");
		}
		body.append("</html>");
		return body.toString();
	}

	@Override
	public String getType() {
		return "Aufgabe";
	}

	@Override
	public String getTitle() {
		StringBuffer title = new StringBuffer();
		if (model.getSubject() != null) {
			title.append(model.getSubject());
			title.append(" ");
		}
		// With neither a subject nor a person, the title is an empty string. With only a subject,
		// it ends in a space.
		if (model.getPerson() != null) {
			title.append("f").append('ü').append("r ");
			title.append(model.getPerson().getCompositeName());
		}
		return title.toString();
	}

	@Override
	public UserModel getUser() {
		// The card's user is the to-do's creator, resolved from the login name by the user service
		// on each call.
		String user = model.getCreator();
		return ModelHelper.getServices().getUserService().getByLogin(user);
	}

	@Override
	public void handleClick() {
		new ToDoEditor(model);
	}


}
