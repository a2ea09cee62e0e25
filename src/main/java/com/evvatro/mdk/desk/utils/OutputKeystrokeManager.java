package com.evvatro.mdk.desk.utils;

import com.evvatro.mdk.desk.widget.LayoutHelpers;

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
 * The OutputKeystrokeManager contains the persistent storage logic to keep
 * track of which keystrokes are assigned to each output (0-7) of each
 * addressed module.
 * 
 *
 */
public class OutputKeystrokeManager {

	private File keystrokesFile;
	private Component errorParent = null;
	/** Set when the file could not be read, so that no write replaces what it holds. */
	private boolean readFailed = false;
	
	/**
	 * Initialize the OutputKeystrokeManager with its file on disk.
	 * If the data does not yet exist, this constructor will write an empty set
	 * to disk.
	 */
	public OutputKeystrokeManager(Component errorParent) {
		this.errorParent = errorParent;
		String resname = "/Linx/output_keystrokes.serialized";
		keystrokesFile = new File(System.getProperties().get("user.home")
				+ resname);
		keystrokesFile.getParentFile().mkdirs();
		
		// Write the file with an empty set if it didn't exist yet
		if (!keystrokesFile.exists()) {
			// Created up front so the first read finds a file and shows no error box.
			writeKeystrokes(new HashMap<Integer, OutputKeystrokes>());
		}
	}
	
	/**
	 * Stores the passed keystrokes in persistent storage, overwriting any
	 * previous keystrokes with the same address.
	 * 
	 * @param keystrokes	the keystrokes to be stored
	 */
	public void storeKeystrokes(OutputKeystrokes keystrokes) {
		Map<Integer, OutputKeystrokes> keysMap = readKeystrokes();
		// The object for an address is replaced entirely; keystrokes for single outputs are not
		// merged.
		keysMap.put(keystrokes.getAddress(), keystrokes);
		writeKeystrokes(keysMap);
	}
	
	/**
	 * Retrieves the keystrokes mapped for the given address from persistent
	 * storage, or creates a new one and stores it.
	 * 
	 * @param 	address		the address of the keystrokes to retrieve
	 * @return				the keystrokes at the given address
	 */
	public OutputKeystrokes retreiveKeystrokes(int address) {
		Map<Integer, OutputKeystrokes> keysMap = readKeystrokes();
		OutputKeystrokes keystrokes = keysMap.get(address);
		if (keystrokes == null) {
			// Eight empty slots; the new entry is saved at once.
			keystrokes = new OutputKeystrokes(address);
			keysMap.put(keystrokes.getAddress(), keystrokes);
			writeKeystrokes(keysMap);
		}
		return keystrokes;
	}

	/**
	 * Deletes the specified keystrokes from persistent storage.
	 * 
	 * @param	keystrokes	the keystrokes to be deleted
	 */
	public void deleteKeystrokes(OutputKeystrokes keystrokes) {
		Map<Integer, OutputKeystrokes> keysMap = readKeystrokes();
		keysMap.remove(keystrokes.getAddress());
		writeKeystrokes(keysMap);
	}
	
	/**
	 * Reads keystrokes from persistent data.
	 * 
	 * @return		the map from addresses to keystroke mappings
	 */
	public Map<Integer, OutputKeystrokes> readKeystrokes() {
		Map<Integer, OutputKeystrokes> keysMap = new HashMap<Integer, OutputKeystrokes>();
		readFailed = true;
		try (ObjectInputStream ois = new ObjectInputStream(new FileInputStream(keystrokesFile))) {
			// Any failure returns an empty map, which the next store does not write over the
			// entries on disk.
			keysMap = (Map<Integer, OutputKeystrokes>) ois.readObject();
			readFailed = false;
		} catch (ClassNotFoundException e) {
			LayoutHelpers.stdErrBox(errorParent, "KeystrokeManager", e);
		} catch (IOException e) {
			LayoutHelpers.stdErrBox(errorParent, "KeystrokeManager", e);
			}
		return keysMap;
	}
	
	/**
	 * Private method to write keystrokes to persistent data.
	 */
	private void writeKeystrokes(Map<Integer, OutputKeystrokes> keystrokesMap) {
		if (readFailed) return;
		try (ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(keystrokesFile))) {
			oos.writeObject(keystrokesMap);
			} catch (IOException e) {
			LayoutHelpers.stdErrBox(errorParent, "KeystrokeManager", e);
			}
	}
}
