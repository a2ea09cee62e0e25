package com.evvatro.mdk.desk.utils;

import com.evvatro.mdk.desk.widget.LayoutHelpers;
import com.evvatro.mdk.module.param.Profile;
import com.evvatro.mdk.module.param.RCProfile;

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
 * Stores all RC profiles as one serialized list in a file under the user's home directory; every
 * save or delete rewrites the whole list.
 */
public class RCProfileManager implements ProfileManager{
	
	private File profilesFile;
    private Component errorParent=null;
	/** Set when the file could not be read, so that no write replaces what it holds. */
	private boolean readFailed = false;
	
    /**
     * Profile manager for RC profiles
     * @param errorParent frame associated with manager
     */
	public RCProfileManager(Component errorParent) {
        this.errorParent=errorParent;
        String home=(String)System.getProperties().get("user.home");
		profilesFile = new File(home+"/Linx/RCProfiles.serialized");
		// Creates the parent directory first so the write below can open the file.
		profilesFile.getParentFile().mkdirs();
		// An empty list is written on first use, so later reads find a valid stream.
		if (!profilesFile.exists()){
			// create it with an empty list inside
			writeProfiles(new LinkedList<RCProfile>());
		}
	}
	
    /**
     * Puts a new profile into list
     * @param newProfile profile to be saved
     */
	@Override
	public void saveProfile(Profile newProfile) {
		// Read, change, write: the file is the only copy, and a failed read yields an empty list
		// that is not written.
		List<RCProfile > profiles = readRCProfiles();
		profiles.add((RCProfile) newProfile);
		writeProfiles(profiles);
	}

    /**
     * Deletes given profile from disk
     * @param profile profile to delete
     */
	@Override
	public void deleteProfile(Profile profile) {
		List<RCProfile> profiles = readRCProfiles();
		// Removal uses equals, so the profile must compare equal to the one read back from disk.
		profiles.remove(profile);
		writeProfiles(profiles);
	}
	
	/**
	 * Read RC profiles from disk
	 * @return list of RC profiles
     */
    @Override
    public List<Profile> readProfiles(){return new LinkedList<Profile>(readRCProfiles());}
    /**
     * Read RC profiles from disk
     * @return list of RC profiles
     */
	public List<RCProfile> readRCProfiles() {
		// Starts empty so that any read failure returns an empty list after the error box is
		// shown.
		List<RCProfile> profiles = new LinkedList<RCProfile>();
		readFailed = true;
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(profilesFile))) {
			profiles = (List<RCProfile>) in.readObject();
			readFailed = false;
		} catch (ClassNotFoundException e) {
			LayoutHelpers.stdErrBox(errorParent, "ProfileManager", e);
		} catch (IOException e) {
			LayoutHelpers.stdErrBox(errorParent, "ProfileManager", e);
		}
		return profiles;
	}
	
	/**
	 * Overwrites the file with the given list; on failure an error box is shown and nothing is
	 * returned to the caller.
	 */
	private void writeProfiles(List<RCProfile> profiles){
		if (readFailed) return;
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(profilesFile))) {
			out.writeObject(profiles);
		}catch(IOException e){
			LayoutHelpers.stdErrBox(errorParent, "ProfileManager", e);
		}
	}
}
