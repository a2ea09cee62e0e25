/*
 * List model over a list of Profile objects; both setData and add report the whole span as changed
 * rather than as inserted.
 */
package com.evvatro.mdk.desk.utils;

import com.evvatro.mdk.module.param.Profile;

import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ListModel;

public class ProfileListModel extends AbstractListModel implements ListModel {

	private List<Profile> profiles = new LinkedList<Profile>();
	
	public void setData(List<Profile> profiles) {
		int oldLen = this.profiles.size();
		this.profiles = profiles;
		int newLen = profiles.size();
		// The range covers the longer of the old and new lists: 3 old and 5 new profiles give 0 to
		// 4. The new list is kept, not copied.
		fireContentsChanged(this, 0, Math.max(oldLen, newLen) - 1);
	}
	
	@Override
	public Object getElementAt(int index) {
		return profiles.get(index);
	}

	public void add(Profile profile) {
		int oldLen = profiles.size();
		profiles.add(profile);
		int newLen = profiles.size();
		fireContentsChanged(this, 0, Math.max(oldLen, newLen) - 1);
	}
	
	@Override
	public int getSize() {
		return profiles.size();
	}

}
