package com.evvatro.mdk.module.param;

import java.io.Serializable;
import java.util.List;

/**
 * The parameter settings of a transmitting module.
 * <p>
 * This Profile shares the common settings with all the other Profiles and has settings
 * unique to a transmitting/initiating module.
 *
 */
public class TTProfile extends Profile implements Serializable
{
  /**
   * Changing this value breaks deserializing TTProfiles saved earlier.
   */
  static final long serialVersionUID = -6122018265592571488L;
  
  /**
   * The default makes PROTOTYPE and the no-argument constructor carry a duty cycle without being
   * given one.
   */
  private DutyCycle dutyCycle = new DutyCycle();


  /**
   * Constructs a TTProfile object.
   */
  protected TTProfile()
  {
  }


  /**
   * Constructs a TTProfile object.
   *
   * @param localAddress    the local address
   * @param inputMask       the serial port input mask
   * @param latchMask       the latched inputs mask
   * @param serialTXPower   the serial port power during TX
   * @param controlSource   the control source for parameter changes
   * @param interruptMask   the interrupt mask
   * @param messageSelect   the interrupt message select
   * @param nodeDescriptors the remote node descriptors
   * @param dutyCycle       the duty cycle
   */
  public TTProfile(int localAddress, byte inputMask, byte latchMask, byte serialTXPower,
                   ControlSource controlSource, byte interruptMask, byte messageSelect,
                   List<NodeDescriptor> nodeDescriptors, DutyCycle dutyCycle)
  {
    setCommon(localAddress, inputMask, latchMask, serialTXPower, controlSource,
        interruptMask, messageSelect, nodeDescriptors);
    
    // A null argument is stored as is and replaced only lazily by getDutyCycle.
    this.dutyCycle = dutyCycle;
  }


  /**
   * Gets the duty cycle.
   *
   * @return the duty cycle
   */
  public DutyCycle getDutyCycle()
  {
    // A missing duty cycle is replaced by a default one
    if (dutyCycle == null) dutyCycle = new DutyCycle();
    // The lazy default also covers instances deserialized without a duty cycle, but it changes the
    // object on first read.
    return dutyCycle;
  }

}
