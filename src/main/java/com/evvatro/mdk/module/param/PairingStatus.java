package com.evvatro.mdk.module.param;

import com.evvatro.mdk.module.ByteUtilities;

/**
 * The status of a pairing attempt.
 */
public class PairingStatus
{
  /**
   * Pairing has never been attempted or was cancelled.
   */
  public static final byte PAIRING_NOT_ATTEMPTED = 0;

  /**
   * Pairing is ongoing and no node has been found.
   */
  public static final byte SEEKING_PAIR_NODE = 1;

  /**
   * A node has been found. Pairing is ongoing.
   */
  public static final byte NODE_FOUND_PAIRING_IN_PROGRESS = 2;

  /**
   * The pairing attempt timed out without finding a node.
   */
  public static final byte TERMINATED_NO_NODE_DETECTED = 3;

  /**
   * The pairing attempt failed because this pairing table is full.
   */
  public static final byte ERROR_THIS_TABLE_FULL = 4;

  /**
   * The pairing attempt failed because the other pairing table is full.
   */
  public static final byte ERROR_OTHER_TABLE_FULL = 5;

  /**
   * The pairing attempt completed but no pairing entry was stored for an IU.
   */
  public static final byte SUCCESS_NOT_STORED_FOR_IU = 6;

  /**
   * The pairing attempt completed successfully an existing pairing entry was updated.
   */
  public static final byte SUCCESS_EXIST_ENTRY_UPDATED = 7;

  /**
   * The pairing attempt completed successfully and a new pairing entry was stored.
   */
  public static final byte SUCCESS_NEW_ENTRY_STORED = 8;

  private byte status;
  private int address;


  /** Constructs a PairingStatus
   *
   * @param response API response
   */
  public PairingStatus(byte[] response)
  {
    // The first five bytes of the response are skipped; the status is byte 5 and the address is
    // read starting at byte 6. A response shorter than that throws ArrayIndexOutOfBoundsException.
    status  = response[5];
    address = ByteUtilities.toInt(response, 6);
  }


  /**
   * Gets the pairing status.
   *
   * @return the status as a constant
   */
  public byte getStatus()
  {
    return status;
  }


  /**
   * Gets the pairing status as a decoded string.
   *
   * @return the decoded string
   */
  public String getStatusString()
  {
    // Only the nine constants above are named; any other byte value, including negative ones,
    // reads as "Status unknown" rather than failing.
    switch (status)
    {
      case PAIRING_NOT_ATTEMPTED:
        return "Pairing not attempted";
      case SEEKING_PAIR_NODE:
        return "Seeking pair node";
      case NODE_FOUND_PAIRING_IN_PROGRESS:
        return "Node found pairing in progress";
      case TERMINATED_NO_NODE_DETECTED:
        return "Terminated no node detected";
      case ERROR_THIS_TABLE_FULL:
        return "Error this table full";
      case ERROR_OTHER_TABLE_FULL:
        return "Error other table full";
      case SUCCESS_NOT_STORED_FOR_IU:
        return "Success not stored for IU";
      case SUCCESS_EXIST_ENTRY_UPDATED:
        return "Success exist entry updated";
      case SUCCESS_NEW_ENTRY_STORED:
        return "Success new entry stored";
      default:
        return "Status unknown";
    }
  }


  /**
   * Gets the address of the paired node.
   *
   * @return the remote address
   */
  public int getAddress()
  {
    return address;
  }


  @Override
  public String toString()
  {
    return getStatusString()
        + " " + ByteUtilities.toHexString(address);
  }


  @Override
  public boolean equals(Object object)
  {
    if (object == this) return true;
    if (!(object instanceof PairingStatus)) return false;
    final PairingStatus other = (PairingStatus) object;

    // Both the status and the address must match, so the same status reported for two different
    // nodes is not equal.
    return status == other.getStatus() &&
        address == other.getAddress();
  }


  @Override
  public int hashCode()
  {
    int hash = 17;
    // The signed byte widens to int here, so a status above 127 would add a negative amount; this
    // stays consistent with equals because both compare the same fields.
    hash = 31 * hash + status;
    hash = 31 * hash + address;
    return hash;
  }

}
