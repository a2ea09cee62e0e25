package com.evvatro.mdk.module.param;

import com.evvatro.mdk.module.ByteUtilities;

import java.io.Serializable;

/**
 * The timing and interval control information for a trigger.
 * <p>
 * The settings are an input mask, control flags holding the ACK action and
 * the cancel on low flag, a duration, and an interval scale and value.
 */
public class TriggerOperation implements Serializable
{
  /**
   * A zero UID is still fixed, so changing the serialized fields breaks stored objects.
   */
  static final long serialVersionUID = 0L;
  
  private byte inputMask;
  private byte controlFlags;
  private byte duration;
  private byte intervalScale;
  private byte intervalValue;


  /**
   * Constructs a TriggerOperation.
   */
  protected TriggerOperation()
  {
  }


  /**
   * Constructs a TriggerOperation.
   *
   * @param inputMask      the mask specifying the inputs to monitor
   * @param ackAction      the ACK action, stored in the low two bits of the control flags
   * @param cancelOnLow    true to set the cancel on low flag
   * @param duration       the duration
   * @param intervalScale  the interval scale
   * @param intervalValue  the interval value
   */
  public TriggerOperation(byte inputMask, byte ackAction, boolean cancelOnLow,
                          byte duration, byte intervalScale, byte intervalValue)
  {
    this.inputMask = inputMask;
    // ackAction is not masked, so a value above 3 spills into the cancel-on-low bit or higher
    // bits. For example, ackAction 2 with cancelOnLow gives 6.
    this.controlFlags = (byte) ( ackAction | (cancelOnLow ? 4 : 0) );
    this.duration = duration;
    this.intervalScale = intervalScale;
    this.intervalValue = intervalValue;
  }


  /**
   * Constructs a TriggerOperation.
   *
   * @param response the API response
   */
  public TriggerOperation(byte[] response)
  {
    // The response uses positions 5 to 9, the same ones setBytes writes, so a response can be
    // echoed back as a command.
    inputMask = response[5];
    controlFlags = response[6];
    duration = response[7];
    intervalScale = response[8];
    intervalValue = response[9];
  }


  /**
   * Writes the values held here into a command.
   * This does not change the bytes in this object.
   *
   * @param command command to be sent to API
   */
  public void setBytes(byte[] command)
  {
    command[5] = inputMask;
    command[6] = controlFlags;
    command[7] = duration;
    command[8] = intervalScale;
    command[9] = intervalValue;
  }


  /**
   * Gets the mask specifying the inputs to monitor.
   *
   * @return the input mask
   */
  public byte getInputMask()
  {
    return inputMask;
  }


  /**
   * Gets the control flags byte. The low two bits hold the ACK action and
   * bit 2 holds the cancel on low flag.
   *
   * @return the control flags byte
   */
  public byte getCcontrolFlags()
  {
    return controlFlags;
  }


  /**
   * Gets the ACK action, the low two bits of the control flags.
   *
   * @return the ACK action
   */
  public byte getAckAction()
  {
    // This keeps bits 0 and 1; for example, flags 6 give action 2.
    return (byte) (controlFlags & 3);
  }


  /**
   * Gets the cancel on low flag.
   *
   * @return true if cancel on low is enabled
   */
  public boolean isCancelOnLow()
  {
    return (controlFlags & 4) == 4;
  }


  /**
   * Gets the duration.
   *
   * @return the duration
   */
  public byte getDuration()
  {
    return duration;
  }

  /**
   * Gets the interval scale.
   *
   * @return the interval scale
   */
  public byte getIntervalScale()
  {
    return intervalScale;
  }

  /**
   * Gets the interval value.
   *
   * @return the interval value
   */
  public byte getIntervalValue()
  {
    return intervalValue;
  }


  @Override
  public String toString()
  {
    return ByteUtilities.toBinString(inputMask) +
        ' ' + ByteUtilities.toBinString(controlFlags) +
        ' ' + duration +
        ' ' + intervalScale +
        ' ' + intervalValue;
  }


  @Override
  public boolean equals(Object object)
  {
    if (object == this) return true;
    if (!(object instanceof TriggerOperation)) return false;
    final TriggerOperation other = (TriggerOperation) object;

    // The whole control flag byte is compared, so bits above bit 2 also affect equality.
    return inputMask == other.getInputMask() &&
        controlFlags == other.getCcontrolFlags() &&
        duration == other.getDuration() &&
        intervalScale == other.getIntervalScale() &&
        intervalValue == other.getIntervalValue();
  }


  /**
   * Returns a 32 bit signed integer hash value.
   *
   * @return a hash value
   */
  @Override
  public int hashCode()
  {
    int hash = 17;
    hash = 31 * hash + inputMask;
    hash = 31 * hash + controlFlags;
    hash = 31 * hash + duration;
    hash = 31 * hash + intervalScale;
    hash = 31 * hash + intervalValue;
    return hash;
  }

}
