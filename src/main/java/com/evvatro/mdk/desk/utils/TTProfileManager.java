package com.evvatro.mdk.desk.utils;

import com.evvatro.mdk.desk.widget.LayoutHelpers;
import com.evvatro.mdk.module.param.Profile;
import com.evvatro.mdk.module.param.TTProfile;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.LinkedList;
import java.util.List;

/**
 * Stores all TT profiles as one serialized list in a file under the user's home directory; every
 * save or delete rewrites the whole list.
 */
public class TTProfileManager implements ProfileManager{
	
	private File profilesFile;
    private Component errorParent=null;
	/** Set when the file could not be read, so that no write replaces what it holds. */
	private boolean readFailed = false;
    /**
     * Profile manager for TT profiles
     * @param errorParent parent frame to be used for error messages
     */
	public TTProfileManager(Component errorParent) {
		this.errorParent=errorParent;
        String home=(String)System.getProperties().get("user.home");
		profilesFile = new File(home+"/Linx/TTProfiles.serialized");
		// Creates the parent directory first so the write below can open the file.
		profilesFile.getParentFile().mkdirs();
		// An empty list is written on first use, so later reads find a valid stream.
		if (!profilesFile.exists()){
			// create it with an empty list inside
			writeProfiles(new LinkedList<TTProfile>());
		}
	}
	
	/**
	 * Puts TT profile to disk
	 * @param newProfile profile to be saved
     */
	@Override
	public void saveProfile(Profile newProfile) {
		// Read, change, write: a failed read yields an empty list, which is not written.
		List<TTProfile> profiles = readTTProfiles();
		profiles.add((TTProfile) newProfile);
		writeProfiles(profiles);
	}

	/**
	 * Deletes given TT profile
	 * @param profile to be deleted
     */
	@Override
	public void deleteProfile(Profile profile) {
		List<TTProfile> profiles = readTTProfiles();
		// Removal uses equals, so the profile must compare equal to the one read back from disk.
		profiles.remove(profile);
		writeProfiles(profiles);
	}

	/**
	 * Reads TT profiles from disk
	 * @return TT Profiles
     */
    @Override
    public List<Profile> readProfiles() {return new LinkedList<>(readTTProfiles());}
    /**
	 * Reads TT profiles from disk
	 * @return TT Profiles
     */
	public List<TTProfile> readTTProfiles() {
		// Stays empty if reading fails, after the error box is shown.
		List<TTProfile> profiles = new LinkedList<>();
		readFailed = true;
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(profilesFile))) {
			profiles = (List<TTProfile>) in.readObject();
			readFailed = false;
		} catch (ClassNotFoundException e) {
			LayoutHelpers.stdErrBox(errorParent, "ProfileManager", e);
		} catch (IOException e) {
			LayoutHelpers.stdErrBox(errorParent, "ProfileManager", e);
		}
		return profiles;
	}
	
	/**
	 * Overwrites the file with the given list; errors are shown, not thrown.
	 */
	private void writeProfiles(List<TTProfile> profiles){
		if (readFailed) return;
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(profilesFile))) {
			out.writeObject(profiles);
		}catch(IOException e){
			LayoutHelpers.stdErrBox(errorParent, "ProfileManager", e);
		}
	}
}
