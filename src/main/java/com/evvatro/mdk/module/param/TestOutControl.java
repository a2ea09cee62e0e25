package com.evvatro.mdk.module.param;

import com.evvatro.mdk.module.ByteUtilities;

/**
 * Control over the signaling of test events.
 * The control byte and 3 status bytes are sent and received together
 * to and from a module. The control byte holds bit-flags.
 */
public class TestOutControl
{
  /**
   * Bit flags: 0x01 confirm, 0x02 modeInd, 0x40 reset and 0x80 testMode.
   */
  private byte TOCB = 0;

  private byte TRSSI = 0;
  /**
   * STATD starts as -1, so all bits are set, while the other bytes start at zero.
   */
  private byte STATD = -1;
  private byte STATO = 0;


  // Sets or clears a bit of the control byte
  private void setTOCB(int theBit, boolean setOn)
  {
    // Narrowing 0x80 to a byte gives -128, whose bit pattern is still the single top bit, so OR
    // and AND-NOT work on it correctly.
    byte bitByte = (byte) theBit;
    if (setOn)
      TOCB |= bitByte;
    else
      TOCB &= ~bitByte;
  }


  private TestOutControl(boolean reset)
  {
    // With reset false no bit is set, so NORMAL equals a TestOutControl made with the no-argument
    // constructor.
    setTOCB(0x40, reset);
  }

  /**
   * Reset instance.
   */
  public static final TestOutControl RESET = new TestOutControl(true);
  /**
   * Normal instance.
   */
  public static final TestOutControl NORMAL = new TestOutControl(false);

  /**
   * Constructs a TestOutControl.
   */
  public TestOutControl()
  {
  }

  /**
   * Constructs a TestOutControl.
   * Each boolean indicate whether to set corresponding bit to 1.
   *
   * @param confirm      confirm is set to make signal active until a message is received
   * @param modeInd      ModeInd controls the signal for when modes are active
   * @param reset        reset is set to reset the module
   * @param testMode     control whether the module will be in a testing mode
   * @param TRSSI RSSI of a test ACK
   * @param STATD STATD as received in the ACK is echoed here
   * @param STATO STATO as sent in the ACK
   */
  public TestOutControl(boolean confirm, boolean modeInd, boolean reset, boolean testMode,
                        byte TRSSI, byte STATD, byte STATO)
  {
    setTOCB(0x01, confirm);
    setTOCB(0x02, modeInd);
    setTOCB(0x40, reset);
    setTOCB(0x80, testMode);

    this.TRSSI = TRSSI;
    this.STATD = STATD;
    this.STATO = STATO;
  }


  /**
   * Constructs a TestOutControl.
   *
   * @param response API response
   */
  public TestOutControl(byte[] response)
  {
    // The response carries the four bytes at positions 5 to 8, and setBytes writes them back to
    // the same positions.
    TOCB  = response[5];
    TRSSI = response[6];
    STATD = response[7];
    STATO = response[8];
  }


  /**
   * Is confirm set to make signal active until a message is received.
   */
  public boolean isConfirm()
  {
    return (TOCB & 0x01) == 0x01;
  }

  /**
   * ModeInd controls the signal for when modes are active.
   */
  public boolean isModeInd()
  {
    return (TOCB & 0x02) == 0x02;
  }

  /**
   * Is reset set to reset the module.
   */
  public boolean isReset()
  {
    return (TOCB & 0x40) == 0x40;
  }

  /**
   * Control whether the module will be in a testing mode.
   */
  public boolean isTestMode()
  {
    return (TOCB & 0x80) == 0x80;
  }


  /**
   * RSSI of a test ACK. Gets associated byte TRSSI.
   */
  public byte getTRSSI()
  {
    return TRSSI;
  }

  /**
   * STATD is echoed STATD from corresponding ACK. Gets associated byte STATD.
   */
  public byte getSTATD()
  {
    return STATD;
  }

  /**
   * STATO to be sent in ACK. Gets associated byte STATO.
   */
  public byte getSTATO()
  {
    return STATO;
  }


  /**
   * Writes the values held here into a command.
   * This does not change the bytes in this object.
   *
   * @param command command to be sent to API
   */
  public void setBytes(byte[] command)
  {
    command[5] = TOCB;
    command[6] = TRSSI;
    command[7] = STATD;
    command[8] = STATO;
  }


  @Override
  public String toString()
  {
    return ByteUtilities.toBinString(TOCB) +
        ' ' + TRSSI +
        ' ' + ByteUtilities.toBinString(STATD) +
        ' ' + ByteUtilities.toBinString(STATO);
  }


  @Override
  public boolean equals(Object object)
  {
    if (object == this)
      return true;
    if (!(object instanceof TestOutControl))
      return false;
    final TestOutControl other = (TestOutControl) object;

    // Only the four named flag bits are compared. Other TOCB bits read from a response are ignored
    // here and in hashCode.
    return isConfirm() == other.isConfirm()
       && isModeInd() == other.isModeInd()
       && isReset() == other.isReset()
       && isTestMode() == other.isTestMode()
       && TRSSI == other.getTRSSI()
       && STATD == other.getSTATD()
       && STATO == other.getSTATO();
  }


  @Override
  public int hashCode()
  {
    int hash = 17;
    hash = 31 * hash + (TOCB & 0xC3);
    hash = 31 * hash + TRSSI;
    hash = 31 * hash + STATD;
    hash = 31 * hash + STATO;
    return hash;
  }
  
}
