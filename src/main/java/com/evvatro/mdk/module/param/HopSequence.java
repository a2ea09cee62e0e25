package com.evvatro.mdk.module.param;

import java.util.Arrays;

/**
 * A class that represents a frequency hop sequence: a first channel and a table where each
 * entry holds the channel that follows the channel of that entry's number.
 */
public class HopSequence {

    private byte firstChannel;
    private byte[] nextChannels;

    /** Creates a new HopSequence object.
     * @param firstChannel the first channel of this sequence
     * @param nextChannels the next channels to hop to in this sequence
     */
    public HopSequence(byte firstChannel, byte[] nextChannels) {
        this.firstChannel = firstChannel; this.nextChannels = nextChannels;
    }

    /** Creates a new HopSequence object based on a response from a reader
     * @param response the response to the frequency hop sequence query
     */
    public HopSequence(byte[] response) {
        firstChannel = response[5];
        // Copies bytes 6 to 30, 25 entries, so toString can index 0 to 24; the response must be at
        // least 31 bytes long.
        nextChannels = Arrays.copyOfRange(response, 6, 31);
    }


    /**
     * Follows the table from the first channel until it returns to the first channel.
     * @return the channels in hop order.
     */
    public String toChannelSequence() {
        // A first channel of -1 marks an undefined sequence and is caught before the table is
        // walked.
        if (firstChannel == -1) return "Hop Sequence undefined";
        String sequence = firstChannel + " ";
        byte currChannel = firstChannel;
        do {
            // Channels are numbered from 1, so channel n's successor sits at index n - 1; a
            // channel of 0 or one above 25 throws, and a table that never returns to the first
            // channel loops forever.
            currChannel = nextChannels[currChannel - 1];
            sequence += currChannel + " ";
        } while (currChannel != firstChannel);
        return sequence;
    }

    /**
     * @return the first channel followed by the raw table of next channels.
     */
    @Override
    public String toString() {
        String s = firstChannel + " [ ";
        for(int i = 0; i < 25; i++) s += nextChannels[i] + " ";
        return s + "]";
    }
}
