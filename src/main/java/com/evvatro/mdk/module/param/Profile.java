package com.evvatro.mdk.module.param;

import com.evvatro.mdk.module.ByteUtilities;

import java.io.Serializable;
import java.util.List;

/**
 * The parameter settings of a module.
 * <p>
 * Profile is an abstract class with TTProfile and RCProfile being subclasses.
 * The prototype Profile is a TTProfile.
 */
public abstract class Profile implements Serializable
{
  /**
   * Changing this value makes previously serialized profiles fail to deserialize.
   */
  static final long serialVersionUID = -53867300742667039L;

  /**
   * Profile prototype, a TTProfile with default settings.
   */
  public static final Profile PROTOTYPE = new TTProfile();


  /**
   * A fresh profile gets this placeholder; equals and hashCode call methods on name, so setting it
   * to null makes them throw NullPointerException.
   */
  private String name = "No Name";
  private int localAddress;
  private byte inputMask;
  private byte latchMask;
  private byte serialTXPower;
  private ControlSource controlSource;
  private byte interruptMask;
  private byte messageSelect;
  /**
   * This holds the caller's list itself, not a copy, so later changes to that list show up in this
   * profile. It stays null until setCommon runs, and toString, equals and hashCode then throw on
   * it.
   */
  private List<NodeDescriptor> nodeDescriptors;


  /**
   * Sets the common parameters.
   *
   * @param localAddress  the local address
   * @param inputMask     the serial port input mask
   * @param latchMask     the latched inputs mask
   * @param serialTXPower the serial port power during TX
   * @param controlSource the control source for parameter changes
   * @param interruptMask the interrupt mask
   * @param messageSelect the interrupt message select
   * @param nodeDescriptors the remote node descriptors
   */
  public void setCommon(int localAddress, byte inputMask, byte latchMask, byte serialTXPower,
                        ControlSource controlSource, byte interruptMask, byte messageSelect,
                        List<NodeDescriptor> nodeDescriptors)
  {
    // setCommon replaces every common field at once; there is no per-field setter apart from the
    // name.
    this.localAddress = localAddress;
    this.inputMask = inputMask;
    this.latchMask = latchMask;
    this.serialTXPower = serialTXPower;
    this.controlSource = controlSource;
    this.interruptMask = interruptMask;
    this.messageSelect = messageSelect;
    this.nodeDescriptors = nodeDescriptors;
  }


  /**
   * Sets the name of a profile.
   *
   * @param name the name
   */
  public void setName(String name)
  {
    this.name = name;
  }


  /**
   * Gets the name of a profile.
   *
   * @return the name
   */
  public String getName()
  {
    return name;
  }


  /**
   * Gets the local address.
   *
   * @return the local address
   */
  public int getLocalAddress()
  {
    return localAddress;
  }


  /**
   * Gets the serial input mask.
   *
   * @return the input mask
   */
  public byte getInputMask()
  {
    return inputMask;
  }


  /**
   * Gets the latched inputs mask.
   *
   * @return the latch mask
   */
  public byte getLatchMask()
  {
    return latchMask;
  }


  /**
   * Gets the power of the serial port during TX.
   *
   * @return the power setting
   */
  public byte getSerialTXPower()
  {
    return serialTXPower;
  }


  /**
   * Gets the source of the control for parameters and control bits.
   *
   * @return the control source
   */
  public ControlSource getControlSource()
  {
    return controlSource;
  }


  /**
   * Gets the interrupt mask.
   *
   * @return the interrupt mask
   */
  public byte getInterruptMask()
  {
    return interruptMask;
  }


  /**
   * Gets the interrupt message select.
   *
   * @return the message select
   */
  public byte getMessageSelect()
  {
    return messageSelect;
  }


  /**
   * Gets a list of the remote node descriptors.
   *
   * @return the list of node descriptors
   */
  public List<NodeDescriptor> getNodeDescriptors()
  {
    return nodeDescriptors;
  }
  

  /**
   * Gets a String that describes the profile, with the non-empty remote node
   * descriptors appended.
   *
   * @return a String describing the profile
   */
  @Override
  public String toString()
  {
    String tableString = "";
    // Empty descriptor slots are skipped, so two profiles can print the same text while their
    // lists differ in empty entries, and equals would still tell them apart.
    for (NodeDescriptor nodeDescriptor : nodeDescriptors)
    {
      if (!nodeDescriptor.isEmpty())
      {
        tableString += ' ' + nodeDescriptor.toString();
      }
    }
    
    return name
        + ' ' + ByteUtilities.toHexString(localAddress)
        + ' ' + ByteUtilities.toBinString(inputMask)
        + ' ' + ByteUtilities.toBinString(latchMask)
        + ' ' + ByteUtilities.toDecString(serialTXPower)
        + ' ' + controlSource
        + ' ' + ByteUtilities.toBinString(interruptMask)
        + ' ' + ByteUtilities.toHexString(messageSelect)
        + tableString;
  }


  /**
   * Gets a description of the profile, including its name, that is suitable for display.
   *
   * @return a description of the profile
   */
  public String getDescription()
  {
    return "Profile Name: \t" + name + "\n" + getProfileDescription();
  }


  /**
   * Gets a description of the profile settings that is suitable for display.
   * Only remote nodes that have entries are listed.
   *
   * @return a description of the profile
   */
  public String getProfileDescription()
  {
    String tableString = "";
    for (NodeDescriptor nodeDescriptor : nodeDescriptors)
    {
      if (!nodeDescriptor.isEmpty())
      {
        tableString += "Remote Node: \t" + nodeDescriptor.toString() + '\n';
      }
    }

    return "Local Address: \t" + ByteUtilities.toHexString(localAddress) + '\n'
        + "Serial Input Mask: \t" + ByteUtilities.toBinString(inputMask) + '\n'
        + "Serial Latch Mask: \t" + ByteUtilities.toBinString(latchMask) + '\n'
        + "Serial TX Power: \t" + ByteUtilities.toDecString(serialTXPower) + '\n'
        + "Control Source: \t" + controlSource + '\n'
        + "Interrupt Mask: \t" + ByteUtilities.toBinString(interruptMask) + '\n'
        + "Message Select: \t" + ByteUtilities.toHexString(messageSelect) + '\n'
        + tableString;
  }


  /**
   * Returns true if the object is a Profile and stores the same common values.
   *
   * @return true if the object is a Profile storing the same common values
   */
  @Override
  public boolean equals(Object object)
  {
    if (object == this) return true;
    if (!(object instanceof Profile)) return false;
    final Profile other = (Profile) object;

    // Every common field, the name and the full descriptor list including empty entries are
    // compared. Since instanceof Profile is used, a TTProfile and an RCProfile with the same
    // common values compare equal from this side.
    return name.equals(other.getName())
        && localAddress == other.getLocalAddress()
        && inputMask == other.getInputMask()
        && latchMask == other.getLatchMask()
        && serialTXPower == other.getSerialTXPower()
        && controlSource.equals(other.getControlSource())
        && interruptMask == other.getInterruptMask()
        && messageSelect == other.getMessageSelect()
        && nodeDescriptors.equals(other.getNodeDescriptors());
  }


  @Override
  public int hashCode()
  {
    int hash = 17;
    // This must hash the same fields that equals compares, so equal profiles get equal hashes.
    hash = 31 * hash + name.hashCode();
    hash = 31 * hash + localAddress;
    hash = 31 * hash + inputMask;
    hash = 31 * hash + latchMask;
    hash = 31 * hash + serialTXPower;
    hash = 31 * hash + controlSource.hashCode();
    hash = 31 * hash + interruptMask;
    hash = 31 * hash + messageSelect;
    hash = 31 * hash + nodeDescriptors.hashCode();
    return hash;
  }

}
