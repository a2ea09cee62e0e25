package com.evvatro.mdk.desk.utils;

import com.evvatro.mdk.desk.widget.LayoutHelpers;
import com.evvatro.mdk.module.Module;
import com.evvatro.mdk.module.param.KnownModule;
import com.evvatro.mdk.module.serial.CommandException;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Singleton that keeps a map of the known modules, and allows the user to
 * associate a name with every module. The names are all aggregated into a
 * single map, which is serialized onto disk between runs.
 */
public class KnownModulesManager {
	
	// type-specific icons

	private static final ImageIcon TT_ICON =
			new ImageIcon(KnownModulesManager.class.getResource("TT_symbol.png"));
	private static final ImageIcon RC_ICON =
			new ImageIcon(KnownModulesManager.class.getResource("RC_symbol.png"));
	private static final ImageIcon NO_ICON =
			new ImageIcon(KnownModulesManager.class.getResource("NO_symbol.png"));
	
	/**
	 * Returns the icon corresponding to the passed KnownModule's type, or a
	 * generic icon if the type is neither TT nor RC.
	 * 
	 * @param knownMod	the KnownModule to get type-specific icon for
	 * @return	image icon for specified KnownModule's type
	 */
	public static ImageIcon getIcon(KnownModule knownMod) {
		switch(knownMod.getType()) {
		case TT:
			return TT_ICON;
		case RC:
			return RC_ICON;
		default:
			return NO_ICON;
		}
	}
	
	/**
	 * Component to serve as parent to exception error boxes
	 */
	private static Component errorParent = null;
	public static void setErrorParent(Component errorParent) {
		KnownModulesManager.errorParent = errorParent;
	}

	/*
	 * Singleton trappings
	 */
	private static KnownModulesManager instance = null;
	/**
	 * Not synchronized, so it must be called from a single thread.
	 */
	public static KnownModulesManager getInstance() {
		if (instance == null) {
			instance = new KnownModulesManager();
		}
		return instance;
	}

	/*
	 * Members
	 */
	private Map<Integer, KnownModule> knownModules = new HashMap<Integer, KnownModule>();
	private File knownModulesFile;
	/** Set when a file could not be read, so that no write replaces what it holds. */
	private boolean knownModulesUnread = false, givenNamesUnread = false;
	
	private List<ChangeListener> listeners = new LinkedList<ChangeListener>();
	
	/**
	 * Initialize the Singleton by loading the known modules and the names map
	 * from disk.
	 */
	public KnownModulesManager() {
		// An IOException here leaves knownModules empty, and its file as it is.
		String resname = "/Linx/known_modules.serialized";
		knownModulesFile = new File(System.getProperties().get("user.home")
				+ resname);
		knownModulesFile.getParentFile().mkdirs();
		
		try {
			if (knownModulesFile.exists()) {
				knownModules = readKnownModules();
			} else {
				knownModules = new HashMap<Integer, KnownModule>();
				writeKnownModules();
			}
		} catch (IOException e) {
			LayoutHelpers.stdErrBox(errorParent, "KnownModulesManager", e);
		}
		
		resname = "/Linx/names_map.serialized";
		givenNamesFile = new File(System.getProperties().get("user.home")
				+ resname);
		givenNamesFile.getParentFile().mkdirs();
		
		try {
			if (givenNamesFile.exists()) {
				givenNames = readGivenNames();
			} else {
				givenNames = new HashMap<Integer, String>();
				for (KnownModule knownMod : knownModules.values()) {
					if (knownMod.getName() != null) {
						givenNames.put(knownMod.getAddress(), knownMod.getName());
					}
				}
				writeGivenNames();
			}
		} catch (IOException e) {
			LayoutHelpers.stdErrBox(errorParent, "KnownModulesManager", e);
		}
	}
	
	public void addChangeListener(ChangeListener cl) {
		listeners.add(cl);
	}
	
	/**
	 * Moves the record to the new key and then drops the old key; the removal also writes the
	 * file. If both addresses are equal, the record stays.
	 */
	public void fireAddressChange(int oldAddress, int newAddress) {
		KnownModule km = knownModules.get(oldAddress);
		// An address change for an unknown module is ignored and no event fires.
		if (km != null) {
			km.setAddress(newAddress);
			knownModules.put(newAddress, km);
			if (oldAddress != newAddress) removeKnownModule(oldAddress);
			fireChangeEvent(km); };
	}
	
	public void fireNewKnownChange() {
		fireChangeEvent(this);
	}
	
	private void fireChangeEvent(Object changed) {
		ChangeEvent ce = new ChangeEvent(changed);
		for (ChangeListener listener : listeners) {
			listener.stateChanged(ce);
		}
	}
	
	public KnownModule[] getKnownModules() {
		// Returns a new array, but the records in it are the live map entries.
		return knownModules.values().toArray(new KnownModule[0]);
	}
	
	public KnownModule[] getKnownModules(Module.Type type) {
		
		List<KnownModule> ret = new LinkedList<KnownModule>();
		for (KnownModule km : knownModules.values()) {
			if (km.getType() == type)
				ret.add(km);
		}
		
		return ret.toArray(new KnownModule[0]);
	}
	
	/**
	 * Retrieve a KnownModule record from the database for the module with the
	 * given address and type
	 * 
	 * @param address	address of the module
	 * @param type		specifies type of the module
	 * @return 	either a pre-existing KnownModule as requested by the
	 * 				specified address and type, or a newly created one if the
	 * 				requested one does not exist
	 */
	public KnownModule getKnownModule(int address, Module.Type type) {
		KnownModule ret = knownModules.get(address);
		
		// If a record for this id exists, but its type is different from
		// what was requested, then this is a new record.
		
		if (ret != null && ret.getType() != type) {
			ret = null;
		}
			
		if (ret == null) {
			ret = new KnownModule(address, type);
			try {
				// A newly created record takes any name the user gave that address earlier, so
				// names survive a type change.
				ret.setName(getGivenName(address));
				knownModules.put(address, ret);
				writeKnownModules();
			} catch (IOException e) {
				LayoutHelpers.stdErrBox(errorParent, "KnownModulesManager", e);
			}
		}
		
		return ret;
	}
	
	/**
	 * Find the KnownModule record for this module (if one exists) or
	 * create a new one for it, store the current state of the passed module
	 * into it, and then store this new KnownModule in the database
	 * 
	 * @param mod	a module that indicates the KnownModule record for
	 * 				which its state should be recorded in the database.
	 * @return the KnownModule object used in saving the data for the
	 * 				module specified
	 */
	public KnownModule saveKnownModule(Module mod) {
		KnownModule ret = null;
		try {
			ret = getKnownModule(mod.getLocalAddress(), mod.getType());
			// The record is updated in memory only; it is not written to disk here.
			ret.setModule(mod);
		} catch (CommandException e) {
			LayoutHelpers.stdErrBox(errorParent, "KnownModulesManager", e);
		}
		
		return ret;
	}
	
	public String getMoniker(Module mod) {
		try {
			KnownModule km = getKnownModule(mod.getLocalAddress(), mod.getType());
			return km.getMoniker();
		} catch (CommandException e) {
			LayoutHelpers.stdErrBox(errorParent, "KnownModulesManager", e);
			// Null is returned when the module's address or type cannot be read.
			return null;
		}
	}
	
	public void removeKnownModule(int latId) {
		knownModules.remove(latId);
		try {
			writeKnownModules();
		} catch (IOException e) {
			LayoutHelpers.stdErrBox(errorParent, "KnownModulesManager", e);
		}
	}
	

	public void nameChanged(KnownModule km) {
		// A null name is stored as is, so the address keeps a mapping to null.
		givenNames.put(km.getAddress(), km.getName());
		try {
			writeGivenNames();
			writeKnownModules();
		} catch (IOException e) {
			LayoutHelpers.stdErrBox(errorParent, "KnownModulesManager", e);
		}
		fireChangeEvent(km);
	}

	/*
	 * Utility methods
	 */
	@SuppressWarnings("unchecked")
	private Map<Integer, KnownModule> readKnownModules() throws IOException {
		Map<Integer, KnownModule> ret = new HashMap<Integer, KnownModule>();
		// Stays set unless the file is read.
		knownModulesUnread = true;
		try (ObjectInputStream ois = new ObjectInputStream(new FileInputStream(knownModulesFile))) {
	        ret = (Map<Integer, KnownModule>) ois.readObject();
	        knownModulesUnread = false;
        } catch (ClassNotFoundException e) {
        	// A missing class leaves an empty map rather than throwing.
        	e.printStackTrace();
        }
		
		// Records without a type default to TT
		for (KnownModule km : ret.values()) {
			if (km.getType() == null) {
				km.setType(Module.Type.TT);
			}
		}
		
		return ret;
	}
	
	private void writeKnownModules() throws IOException {
		// Writes the whole map, truncating the file first, so a failed write can leave it partial.
		if (knownModulesUnread) return;
		try (ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(knownModulesFile))) {
			oos.writeObject(knownModules);
		}
	}
	
	private Map<Integer, String> givenNames = new HashMap<Integer, String>();
	private File givenNamesFile;
	
	/**
	 * If the database contains an explicitly assigned name for this module,
	 * returns it; else returns null.
	 * 
	 * @param latId	the address of the module
	 * @return null if the module had no name in the database, else its name
	 * @throws IOException
	 */
	private String getGivenName(int latId) throws IOException  {		
		String ret = givenNames.get(latId);
		
		return ret;
	}
	
	/**
	 * Gets the HashMap that stores the mappings between LatIds and
	 * their assigned names.
	 * 
	 * @return 				the map from addresses to assigned names
	 * @throws IOException 
	 */
	@SuppressWarnings("unchecked")
	private Map<Integer, String> readGivenNames() throws IOException {
		Map<Integer, String> ret = new HashMap<Integer, String>();
		givenNamesUnread = true;
		try (ObjectInputStream ois = new ObjectInputStream(new FileInputStream(givenNamesFile))) {
	        ret = (Map<Integer, String>) ois.readObject();
	        givenNamesUnread = false;
        } catch (ClassNotFoundException e) {
        	e.printStackTrace();
        }
		
		return ret;
	}
	
	/**
	 * Records the current names map into persistent storage on disk.
	 * 
	 * @throws IOException
	 */
	private void writeGivenNames() throws IOException {
		if (givenNamesUnread) return;
		try (ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(givenNamesFile))) {
			oos.writeObject(givenNames);
		}
	}
}
