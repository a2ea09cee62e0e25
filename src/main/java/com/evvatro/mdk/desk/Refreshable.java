package com.evvatro.mdk.desk;

import com.evvatro.mdk.module.Module;

/**
 * Interface for displays that can be refreshed.
 */
public interface Refreshable {
	/**
	 * Implementations must accept a null module and show an empty state.
	 */
	public void refresh(Module module);
}
