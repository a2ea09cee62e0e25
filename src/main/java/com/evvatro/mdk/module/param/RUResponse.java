package com.evvatro.mdk.module.param;

import com.evvatro.mdk.module.ByteUtilities;

/**
 * The parsed response from a Remote Unit message.
 * The message contains information specific to the application's purpose,
 * so the fields carry a generic type code and payload.
 */
public class RUResponse extends Packet
{
  private byte qual;
  private byte nPackets;
  private byte type;
  private byte[] payload;


  /**
   * Constructs a RUResponse.
   *
   * @param qual     message qualifier
   * @param nPackets number of packets
   * @param type     message type code
   * @param payload  the payload, 3 bytes long
   */
  public RUResponse(byte qual, byte nPackets, byte type, byte[] payload)
  {
    this.qual = qual;
    this.nPackets = nPackets;
    this.type = type;
    // The array is stored by reference, and setBytes reads exactly three bytes from it; a shorter
    // payload throws when written.
    this.payload = payload;
  }

  /**
   * Writes the response fields into a command.
   *
   * @param command command to set to
   */
  public void setBytes(byte[] command)
  {
    // The fields go into fixed positions 4 to 9, so the command array must be at least ten bytes
    // long.
    command[4] = qual;
    command[5] = nPackets;
    command[6] = type;
    command[7] = payload[0];
    command[8] = payload[1];
    command[9] = payload[2];
  }


  @Override
  public String toString()
  {
    return qual + " " + nPackets + " " + ByteUtilities.toBinString(type) + " " + ByteUtilities.toHexString(payload);
  }

  /**
   * Gets a message fit for human consumption.
   *
   * @return string form of RUResponse
   */
  public String getDescription()
  {
    return ByteUtilities.toBinString(type) + " " + ByteUtilities.toHexString(payload);
  }
}
