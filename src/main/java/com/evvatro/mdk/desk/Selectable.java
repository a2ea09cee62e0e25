package com.evvatro.mdk.desk;

/**
 * Interface for components that can be made in/active.
 */
public interface Selectable {
	/**
	 * Turns the component's active state on or off.
	 */
	public void setSelected(boolean b);
	public boolean isSelected();
}
