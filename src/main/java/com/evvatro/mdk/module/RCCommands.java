/*
 * Registers the RC module's command templates in the inherited command tables under display names.
 * The constructor builds an RCModule only to reach its byte-array templates. It turns each
 * template into a string with toByteString and puts it in the map for its kind: special, read,
 * non-volatile read, write or program. Each name list then gets the same names as its map, in the
 * same order.
 */
package com.evvatro.mdk.module;

/**
 * A class containing all the RC command information needed by the Commands and Module classes.
 */
public class RCCommands extends Commands {
	/**
	 * Each label is the key shared across the maps, so one name such as the analog input select
	 * finds its read, non-volatile read, write and program templates alike.
	 */
	private static final String TRANSMIT_IU_PACKET = "Transmit IU Packet";
	private static final String NV_UPDATE = "NV Update";
	private static final String PAIR_CONTROL = "Pair Control";
	private static final String ANALOG_INPUT_SELECT = "Analog Input Select";
	private static final String AUXWORD_SOURCE = "Custom Data Source";
	private static final String TRIGGER_OPERATION = "Trigger Operation";
	private static final String ANALOG_INPUT_READING = "Analog Input Reading";
	private static final String TRIGGER_INPUT_TIMING = "Trigger Input Status";
	private static final String PAIRING_STATUS = "Pairing Status";

	/**
	 * Constructs an RC commands object; initializes all hash-maps and lists used in Commands and Module classes.
	 */
	public RCCommands() {
		// No serial link is passed; the instance only supplies template bytes and sends nothing
		// here.
		RCModule rcModule = new RCModule(null);

		// Three special commands are listed; the RU response template gets no entry.
		COMMANDS.add(TRANSMIT_IU_PACKET);
		COMMANDS.add(NV_UPDATE);
		COMMANDS.add(PAIR_CONTROL);

		SPECIAL_CMDS.put(TRANSMIT_IU_PACKET, toByteString(rcModule.SPEC_TX_IU_PACKET));
		SPECIAL_CMDS.put(NV_UPDATE, toByteString(rcModule.SPEC_NV_UPDATE));
		SPECIAL_CMDS.put(PAIR_CONTROL, toByteString(rcModule.SPEC_PAIR_CONTROL));

		// Six items can be read live, but only the first three also get non-volatile read, write
		// and program templates, so the reading, timing and pairing items stay read-only. The
		// analog input select template still carries input number 0 at byte 5.
		READ_ITEMS.put(ANALOG_INPUT_SELECT, toByteString(rcModule.READ_ANALOG_INPUT_SELECT));
		READ_ITEMS.put(AUXWORD_SOURCE, toByteString(rcModule.READ_AUX_WORD_SOURCE));
		READ_ITEMS.put(TRIGGER_OPERATION, toByteString(rcModule.READ_TRIGGER_OPERATION));
		READ_ITEMS.put(ANALOG_INPUT_READING, toByteString(rcModule.READ_ANALOG_INPUT_READING));
		READ_ITEMS.put(TRIGGER_INPUT_TIMING, toByteString(rcModule.READ_TRIGGER_INPUT_TIMING));
		READ_ITEMS.put(PAIRING_STATUS, toByteString(rcModule.READ_PAIRING_STATUS));

		READ_NV_ITEMS.put(ANALOG_INPUT_SELECT, toByteString(rcModule.READ_NV_ANALOG_INPUT_SELECT));
		READ_NV_ITEMS.put(AUXWORD_SOURCE, toByteString(rcModule.READ_NV_AUX_WORD_SOURCE));
		READ_NV_ITEMS.put(TRIGGER_OPERATION, toByteString(rcModule.READ_NV_TRIGGER_OPERATION));

		WRITE_ITEMS.put(ANALOG_INPUT_SELECT, toByteString(rcModule.WRITE_ANALOG_INPUT_SELECT));
		WRITE_ITEMS.put(AUXWORD_SOURCE, toByteString(rcModule.WRITE_AUX_WORD_SOURCE));
		WRITE_ITEMS.put(TRIGGER_OPERATION, toByteString(rcModule.WRITE_TRIGGER_OPERATION));

		PROGRAM_ITEMS.put(ANALOG_INPUT_SELECT, toByteString(rcModule.PROGRAM_ANALOG_INPUT_SELECT));
		PROGRAM_ITEMS.put(AUXWORD_SOURCE, toByteString(rcModule.PROGRAM_AUX_WORD_SOURCE));
		PROGRAM_ITEMS.put(TRIGGER_OPERATION, toByteString(rcModule.PROGRAM_TRIGGER_OPERATION));

		READ_ITEM_STRINGS.add(ANALOG_INPUT_SELECT);
		READ_ITEM_STRINGS.add(AUXWORD_SOURCE);
		READ_ITEM_STRINGS.add(TRIGGER_OPERATION);
		READ_ITEM_STRINGS.add(ANALOG_INPUT_READING);
		READ_ITEM_STRINGS.add(TRIGGER_INPUT_TIMING);
		READ_ITEM_STRINGS.add(PAIRING_STATUS);

		READ_NV_ITEM_STRINGS.add(ANALOG_INPUT_SELECT);
		READ_NV_ITEM_STRINGS.add(AUXWORD_SOURCE);
		READ_NV_ITEM_STRINGS.add(TRIGGER_OPERATION);

		WRITE_ITEM_STRINGS.add(ANALOG_INPUT_SELECT);
		WRITE_ITEM_STRINGS.add(AUXWORD_SOURCE);
		WRITE_ITEM_STRINGS.add(TRIGGER_OPERATION);

		PROGRAM_ITEM_STRINGS.add(ANALOG_INPUT_SELECT);
		PROGRAM_ITEM_STRINGS.add(AUXWORD_SOURCE);
		PROGRAM_ITEM_STRINGS.add(TRIGGER_OPERATION);
	}
}
