package com.evvatro.mdk.module.param;

import java.io.Serializable;
import java.util.List;

/**
 * The parameter settings of a receiving module.
 * <p>
 * This Profile shares the common settings with all the other Profiles and has settings
 * unique to a receiving/responding module.
 *
 */
public class RCProfile extends Profile implements Serializable
{
  /**
   * Changing this value breaks deserializing RCProfiles saved earlier.
   */
  static final long serialVersionUID = 4783889179769451441L;
  
  private AnalogInputSelect analogInputSelect1;
  private AnalogInputSelect analogInputSelect2;
  private byte auxWordSource;
  private TriggerOperation triggerOperation;


  /**
   * Constructs an RCProfile object.
   */
  protected RCProfile()
  {
  }


  /**
   * Constructs an RCProfile object.
   *
   * @param localAddress       the local address
   * @param inputMask          the serial port input mask
   * @param latchMask          the latched inputs mask
   * @param serialTXPower      the serial port power during TX
   * @param controlSource      the control source for parameter changes
   * @param interruptMask      the interrupt mask
   * @param messageSelect      the interrupt message select
   * @param nodeDescriptors    the remote node descriptors
   * @param analogInputSelect1 the Analog Input 1 configuration
   * @param analogInputSelect2 the Analog Input 2 configuration
   * @param auxWordSource      the aux word source
   * @param triggerOperation   the trigger operation
   */
  public RCProfile(int localAddress, byte inputMask, byte latchMask, byte serialTXPower,
                   ControlSource controlSource, byte interruptMask, byte messageSelect,
                   List<NodeDescriptor> nodeDescriptors, AnalogInputSelect analogInputSelect1,
                   AnalogInputSelect analogInputSelect2, byte auxWordSource,
                   TriggerOperation triggerOperation)
  {
    // setCommon stores the list reference itself, so the caller should not change it afterwards.
    setCommon(localAddress, inputMask, latchMask, serialTXPower, controlSource,
        interruptMask, messageSelect, nodeDescriptors);
    
    this.analogInputSelect1 = analogInputSelect1;
    this.analogInputSelect2 = analogInputSelect2;
    this.auxWordSource = auxWordSource;
    this.triggerOperation = triggerOperation;
  }


  /**
   * Gets the configuration of the Analog Input 1.
   *
   * @return the Analog Input 1 configuration
   */
  public AnalogInputSelect getAnalogInputSelect1()
  {
    return analogInputSelect1;
  }


  /**
   * Gets the configuration of the Analog Input 2.
   *
   * @return the Analog Input 2 configuration
   */
  public AnalogInputSelect getAnalogInputSelect2()
  {
    return analogInputSelect2;
  }


  /**
   * Gets the aux word source.
   *
   * @return the aux word source
   */
  public byte getAuxWordSource()
  {
    return auxWordSource;
  }


  /**
   * Gets the trigger operation settings.
   *
   * @return the trigger operation
   */
  public TriggerOperation getTriggerOperation()
  {
    return triggerOperation;
  }


  /**
   * Returns true if the object is an RCProfile and stores the same values.
   *
   * @return true if the object is an RCProfile storing the same values
   */
  @Override
  public boolean equals(Object object)
  {
    if (object == this) return true;
    // This also rejects TTProfile. Profile.equals can still return true in the other direction, so
    // the relation is not symmetric.
    if (!(object instanceof RCProfile)) return false;
    final RCProfile other = (RCProfile) object;
    
    // The super call compares name and every common field; the fields below are then compared with
    // equals, so any of them left null throws NullPointerException.
    return super.equals(other)
        && analogInputSelect1.equals(other.getAnalogInputSelect1())
        && analogInputSelect2.equals(other.getAnalogInputSelect2())
        && auxWordSource == other.getAuxWordSource()
        && triggerOperation.equals(other.getTriggerOperation());
  }


  @Override
  public int hashCode()
  {
    // Starting from the Profile hash keeps the common fields in the hash, matching equals.
    int hash = super.hashCode();
    hash = 31 * hash + analogInputSelect1.hashCode();
    hash = 31 * hash + analogInputSelect2.hashCode();
    hash = 31 * hash + auxWordSource;
    hash = 31 * hash + triggerOperation.hashCode();
    return hash;
  }

}
