package com.evvatro.mdk.module.param;

/**
 * The trigger state and the remaining duration and interval.
 */
public class TriggerInputTiming
{
  private byte triggerState;
  private byte remDuration;
  private byte remInterval;

  /**
   * Constructs a TriggerInputTiming.
   *
   * @param response the API response
   */
  public TriggerInputTiming(byte[] response)
  {
    // The data starts at byte 5, so the response must hold at least eight bytes.
    triggerState = response[5];
    remDuration = response[6];
    remInterval = response[7];
  }

  /**
   * Gets the trigger state.
   *
   * @return the trigger state
   */
  public byte getTriggerState()
  {
    return triggerState;
  }

  /**
   * Gets the remaining duration.
   *
   * @return the remaining duration
   */
  public byte getRemDuration()
  {
    return remDuration;
  }

  /**
   * Gets the remaining interval.
   *
   * @return the remaining interval
   */
  public byte getRemInterval()
  {
    return remInterval;
  }

  @Override
  public String toString()
  {
    // The bytes print as signed values, so anything above 127 shows as negative.
    return triggerState + " " + remDuration + " " + remInterval;
  }

}
