/*
 * Contract for saving, deleting and listing Profile records, leaving storage to each
 * implementation.
 */
package com.evvatro.mdk.desk.utils;

import com.evvatro.mdk.module.param.Profile;

import java.util.List;

public interface ProfileManager {

	public abstract void saveProfile(Profile newProfile);

	public abstract void deleteProfile(Profile profile);

	public abstract List<Profile> readProfiles();

}
