/*
 * A Task that only carries an optional name. perform and requestCancel do nothing, so subclasses
 * override what they need.
 */
package de.garvirel.pleasure.application;

public class DefaultTask implements Task {
	
	private String name;
	
	public DefaultTask() {
		this(null);
		
	}

	public DefaultTask(String name) {
		this.name = name;
	}
	
	public void perform() {
	}

	public String getName() {
		return name;
	}
	
	public void requestCancel() {
	}

}
