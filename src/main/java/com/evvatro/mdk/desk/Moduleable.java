/*
 * Contract for views refreshed with the collection of currently available modules.
 */
package com.evvatro.mdk.desk;

import com.evvatro.mdk.module.Module;

import java.util.Collection;

public interface Moduleable {

    public void refresh(Collection<Module> availables);
}
