package com.evvatro.mdk.desk.ezdemo;

import com.evvatro.mdk.module.Module;
import com.evvatro.mdk.module.param.NodeDescriptor;
import com.evvatro.mdk.module.serial.CommandException;

import java.util.LinkedList;
import java.util.List;

/**
 * Gets and returns NodeDescriptors from the module, keeps track of the remaining
 * space in the nodeDescriptor store, exposes the nodeDescriptors for changes at other levels.
 *
 */
public class PermissionsModel {
	/** reference to module */
	private Module module = null;
    /** Used for all permission boxes created. */
    private byte inputMask;
	/** NodeDescriptors, at least a proxy for the valid ones in the module */
	private List<NodeDescriptor> nodeDescriptors = new LinkedList<NodeDescriptor>();

	/**
	 * Stores the module for later writes and reloads the list; a null module leaves the list
	 * empty.
	 */
	public void refresh(Module module) throws CommandException{
		this.module = module;
		readNodes();
	}
    /** Used for all permission boxes created. */
    public void setInputMask(byte inputMask){
        this.inputMask = inputMask;
    }
    /** Default for all permission boxes created. */
    public byte getInputMask() {
        return this.inputMask;
    }
	/** Simply save this box's NodeDescriptor to the module */
	public void saveNode(NodeDescriptor node) throws CommandException{
		writeNode(node);
	}

	/**
	 * Convenience status method.
	 *
	 * @return boolean : true if room in list
	 */
	public boolean hasRoom(){
		// The store holds 40 descriptors, so a 41st is refused.
		if(nodeDescriptors.size() < 40)	return true;
		else return false;
	}

	/**
	 * Exposes the node descriptors read from the module so they can be used to create
	 * {@link  com.evvatro.mdk.desk.ezdemo.PermissionBox}s.
	 *
	 * @return the node descriptor list
	 */
	public List<NodeDescriptor> getNodeDescriptors(){
		// The live list is returned, so callers' changes affect this model directly.
		return nodeDescriptors;
	}

	/**
	 * Add one permission; returns a new node if it could be made. Returns null if the permission
	 * could not be made because there is no room or the node was already in the list.
	 *
	 * Returns the new NodeDescriptor. Creates a new one, writes it to the module, and
	 * adds it to its own node descriptor list.
	 *
	 * @param newAddress address of the module to permit
	 * @return the new node descriptor, or null
	 */
	public NodeDescriptor addPermission(int newAddress) throws CommandException{
		// check for room, return null if no room
		if(!this.hasRoom()) return null;

		// check for duplicate, return null if found
		for(NodeDescriptor nd : nodeDescriptors)
			if(nd.getAddress() == newAddress) return null;

		// find the next available index
		byte newIndex = firstAvailableIndex();
		// Indexes run from 1 to 40; 0 means no free slot was found.
		if(newIndex == 0) return null; // double check for room

		// create node descriptor
		NodeDescriptor nd = new NodeDescriptor(newIndex, newAddress, (byte)0xFF);
		// The node is written before it is listed, so a failed write leaves no node behind.
		writeNode(nd);

		nodeDescriptors.add(nd);

		return nd;
	}

	/** Remove one permission. */
	public void removePermission(NodeDescriptor node) throws CommandException{
		// remove from own list, remove from module, toss
		nodeDescriptors.remove(node);
		// The erased node is written back so the module frees that slot as well.
		node.erase();
		writeNode(node);
	}

	/** Remove one permission using its address. */
	public void removePermission(int address) throws CommandException{
		NodeDescriptor defunct = null;
		for(NodeDescriptor nd : nodeDescriptors)
			if(nd.getAddress() == address){
				defunct = nd;
				break;
			}
		if(defunct != null){
			nodeDescriptors.remove(defunct);
			defunct.erase();
			writeNode(defunct);
		}
	}

	// -----------------------------------------------------
	// helpers

	private byte firstAvailableIndex(){
		byte index;
		for(index=1; index<41; ++index){
			boolean available = true;
			// is this index available?
			for(NodeDescriptor nd : nodeDescriptors)
				if(nd.getIndex() == index){
					available = false;
					break;
				}
			if(available) return index;
		}

		return 0;
	}

	private void writeNode(NodeDescriptor node) throws CommandException{
		// Without a module the change stays only in the list.
		if(module != null) module.programNodeDescriptor(node);
	}

	/** save Input Mask while we're at it */
	private void readNodes() throws CommandException{
		// The list is cleared first so a null module leaves no stale nodes.
		nodeDescriptors.clear();
		if(module != null){
            inputMask = module.getInputMask();
			for(int index=1; index<41; ++index){
				NodeDescriptor nd = module.getNodeDescriptor(index);
				// Empty slots are skipped, so list order follows slot index, not insertion.
				if(!nd.isEmpty()) nodeDescriptors.add(nd);
			}
		}
	}

	private void writeNodes() throws CommandException{
		if(module != null)
			for(NodeDescriptor nd : nodeDescriptors)
				module.programNodeDescriptor(nd);		
	}
}
