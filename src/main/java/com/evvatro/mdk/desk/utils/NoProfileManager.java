package com.evvatro.mdk.desk.utils;

import com.evvatro.mdk.module.param.Profile;

import java.util.LinkedList;
import java.util.List;

/**
 * The null implementation of the ProfileManager interface. It has no
 * behavior; it never stores any profiles, and it always renders an empty
 * list.
 *
 */
public class NoProfileManager implements ProfileManager {

	/**
	 * Saving does nothing, so profiles never persist with this manager.
	 */
	@Override
	public void saveProfile(Profile newProfile) {
		// no-op
	}

	@Override
	public void deleteProfile(Profile profile) {
		// no-op
	}

	@Override
	public List<Profile> readProfiles() {
		// A new empty list each call, so adding to it affects nothing.
		return new LinkedList<Profile>();
	}

}
