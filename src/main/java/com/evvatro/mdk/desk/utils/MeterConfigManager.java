package com.evvatro.mdk.desk.utils;

import com.evvatro.mdk.desk.widget.LayoutHelpers;
import com.evvatro.mdk.desk.widget.MeterConfig;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps MeterConfig objects keyed by address in one serialized file; every operation reads and
 * rewrites the whole file.
 */
public class MeterConfigManager {

	private Component errorParent = null;
	private File configsFile;
	/** Set when the file could not be read, so that no write replaces what it holds. */
	private boolean readFailed = false;
	
	public MeterConfigManager(Component errorParent) {
		this.errorParent = errorParent;
		String resname = "/Linx/meter_configs.serialized";
		configsFile = new File(System.getProperties().get("user.home")
				+ resname);
		configsFile.getParentFile().mkdirs();
		
		// Write the file with an empty set if it didn't exist yet
		if (!configsFile.exists()) {
			writeConfigs(new HashMap<Integer, MeterConfig>());
		}
	}
	
	/**
	 * Stores the passed MeterConfig in persistent storage, overwriting any
	 * other MeterConfig with the same address.
	 * 
	 * @param config	the MeterConfig to be stored
	 */
	public void storeConfig(MeterConfig config) {
		// A config with an address already stored replaces the old one.
		Map<Integer, MeterConfig> configs = readConfigs();
		configs.put(config.getAddress(), config);
		writeConfigs(configs);
	}
	
	/**
	 * Retrieves the MeterConfig with the given address from persistent
	 * storage, or creates a new one and stores it.
	 * 
	 * @param address	the address of the MeterConfig to retrieve
	 * @return			the MeterConfig with the given address
	 */
	public MeterConfig retreiveConfig(int address) {
		Map<Integer, MeterConfig> configs = readConfigs();
		MeterConfig config = configs.get(address);
		if (config == null) {
			// A missing address gets a new default config, which is saved right away, so this
			// lookup can write to disk.
			config = new MeterConfig(address);
			configs.put(address, config);
			writeConfigs(configs);
		}
		return config;
	}

	/**
	 * Deletes the given MeterConfig from persistent storage.
	 * 
	 * @param config	the MeterConfig to be deleted
	 */
	public void deleteConfig(MeterConfig config) {
		Map<Integer, MeterConfig> configs = readConfigs();
		// Only the address is used; removing an address that isn't stored still rewrites the file.
		configs.remove(config.getAddress());
		writeConfigs(configs);
	}
	
	/**
	 * Reads configs from persistent data.
	 * 
	 * @return configs		the map of MeterConfig addresses to objects
	 */
	public Map<Integer, MeterConfig> readConfigs() {
		Map<Integer, MeterConfig> configs = new HashMap<Integer, MeterConfig>();
		readFailed = true;
		try (ObjectInputStream ois = new ObjectInputStream(new FileInputStream(configsFile))) {
			// A read failure shows an error box and returns an empty map, which a later store
			// does not write over the file.
			configs = (Map<Integer, MeterConfig>) ois.readObject();
			readFailed = false;
		} catch (ClassNotFoundException e) {
			// The error title is "KeystrokeManager", the same as the keystroke manager's.
			LayoutHelpers.stdErrBox(errorParent, "KeystrokeManager", e);
		} catch (IOException e) {
			LayoutHelpers.stdErrBox(errorParent, "KeystrokeManager", e);
		}
		return configs;
	}
	
	/**
	 * Private method to write configs to persistent data.
	 */
	private void writeConfigs(Map<Integer, MeterConfig> configsMap) {
		if (readFailed) return;
		try (ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(configsFile))) {
			oos.writeObject(configsMap);
		} catch (IOException e) {
			LayoutHelpers.stdErrBox(errorParent, "KeystrokeManager", e);
		}
	}
}
