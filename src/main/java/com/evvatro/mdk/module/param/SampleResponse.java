package com.evvatro.mdk.module.param;

import com.evvatro.mdk.module.ByteUtilities;

/**
 * The information from an ACK sync sample: the remote address, the measurement
 * type and the aux word holding the status or analog measurements.
 */
public class SampleResponse
{
  private int address;
  private byte measType;

  // The following two may not actually exist. Use has methods to determine.
  private byte byteOne;
  private byte byteTwo;

  private short auxWord;


  /**
   * Constructs a SampleResponse.
   *
   * @param address  remote node address
   * @param measType the measurement type
   * @param auxWord  the status or analog measurement
   */
  public SampleResponse(int address, byte measType, short auxWord)
  {
    this.address  = address;
    this.measType = measType;
    this.auxWord  = auxWord;
  }


  /**
   * Gets the remote node address.
   *
   * @return the remote address
   */
  public int getAddress()
  {
    return address;
  }


  /**
   * Gets the measurement type. This will be 0 for status only, 1 for analog 1 only,
   * 2 for analog 2 only, or 3 for analog 1 and analog 2.
   *
   * @return the measurement type
   */
  public int getMeasType()
  {
    return measType;
  }


  /**
   * Returns true if the status inputs were measured and saved to {@link #getStatus()}.
   *
   * @return true if the status inputs were measured
   */
  public boolean hasStatus()
  {
    // Only type 0 carries status; types 1 to 3 carry analog data in the aux word.
    return measType == 0;
  }


  /**
   * Returns true if analog measurement one was measured and saved to {@link #getAnalogOne()}.
   *
   * @return true if analog one was measured
   */
  public boolean hasAnalogOne()
  {
    return measType == 1 || measType == 3;
  }


  /**
   * Returns true if analog measurement two was measured and saved to
   * {@link #getAnalogTwo()}.
   *
   * @return true if analog two was measured
   */
  public boolean hasAnalogTwo()
  {
    return measType == 2 || measType == 3;
  }


  /**
   * Gets the remote input status. This is only valid if {@link #hasStatus()}.
   *
   * @return the remote input status
   */
  public byte getStatus()
  {
    // byte1 is also used for analog one in type 3, so this value means status only when hasStatus
    // is true.
    return ByteUtilities.byte1(auxWord);
  }


  /**
   * Gets the measured analog input one. This is only valid if {@link #hasAnalogOne()}.
   * If only analog one was measured, the whole aux word is returned; otherwise its
   * first byte is returned left justified.
   *
   * @return the analog input one
   */
  public int getAnalogOne()
  {
    // When both analog inputs are sent (type 3), each has only 8 bits. Shifting them up by 8 keeps
    // them on the same 16-bit scale as a single full-word reading.
    return measType == 1
        ? ByteUtilities.toUInt(auxWord)
        : leftJustify(ByteUtilities.byte1(auxWord));
  }


  /**
   * Gets the measured analog input two. This is only valid if {@link #hasAnalogTwo()}.
   * If only analog two was measured, the whole aux word is returned; otherwise its
   * second byte is returned left justified.
   *
   * @return the analog input two
   */
  public int getAnalogTwo()
  {
    return measType == 2
        ? ByteUtilities.toUInt(auxWord)
        : leftJustify(ByteUtilities.byte2(auxWord));
  }


  /**
   * Shifts an 8 bit measurement into the upper byte of a 16 bit unsigned value.
   *
   * @param byteVal an analog measurement
   * @return the left justified measurement
   */
  private int leftJustify(byte byteVal)
  {
    // The cast to short keeps only the low 16 bits before the unsigned conversion. For example,
    // 0x9A gives 0x9A00, which is 39424.
    return ByteUtilities.toUInt((short) (byteVal << 8));
  }


  @Override
  public String toString()
  {
    return ByteUtilities.toHexString(address)
        + ' ' + measType
        + ' ' + ByteUtilities.toHexString(auxWord);
  }

}
