/*
 * Serves fixed HTML help text for named module commands from a static lookup table, one entry per
 * command. Each entry shows the command frame the host sends and the response frame that comes
 * back, laid out as header and value rows of HTML tables. The static map is filled once, when the
 * class is initialised, and `getHelp` only reads from it, so callers need no set-up call first.
 * Lookups use the exact caption string as the key, and an unknown caption yields null rather than
 * a default page.
 */
package com.evvatro.mdk.module;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no instance state; every member is static and the class acts only as a lookup for help
 * pages.
 */
public class TTCommandsHelp {
	/**
	 * Looks the caption up directly in `PARAM_HELP`, so the match is exact and case-sensitive:
	 * "Duty Cycle" and "duty cycle" are different keys. `HashMap.get` returns null for a missing
	 * key and throws `NullPointerException` for none, so a null command also yields null. Callers
	 * must handle null before rendering. Calling this method triggers class initialisation, so the
	 * map is already filled by the time `get` runs.
	 */
	public static String getHelp(String command) {
		return PARAM_HELP.get(command);
	}

	/**
	 * Built by double-brace initialisation: an anonymous `HashMap` subclass whose instance
	 * initialiser runs every `put` below once, during static initialisation. Each value is an HTML
	 * fragment of H2 and H3 headings and TABLE rows, with no html or body wrapper, so it must be
	 * shown inside an HTML-capable view. Every entry keeps two layout rules. The Length cell
	 * equals 80 hex plus the number of cells after it; for example, 83 is followed by CMD, ItemID
	 * and V1. Every frame starts with the same "80 55" prefix cell. A repeated key would silently
	 * replace the earlier page.
	 */
	private static final Map<String, String> PARAM_HELP = new HashMap<String, String>() {
		{
			// A short action frame: the command row carries CMD 81 and two fixed trailing cells,
			// AB and 7E, so Length is 83. The response keeps a pattern shared by every action,
			// write and program reply in this table. It opens with Code C0 and Error 00, then
			// echoes the command's cells from CMD onward, here 81 AB 7E. That makes five cells
			// after Length, hence 85.
			put("Set Default Configuration", "<H2>Set Default Configuration</H2>" + "<H3>Command</H3>"
					+ "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>CMD</TD><TD>ItemID</TD><TD>V1</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>83</TD><TD>81</TD><TD>AB</TD><TD>7E</TD></TR>"
					+ "</TABLE>"
					+ "<H3>Response</H3>"
					+ "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>Code</TD><TD>Error</TD><TD>V1</TD><TD>V2</TD><TD>V3</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>85</TD><TD>C0</TD><TD>00</TD><TD>81</TD><TD>AB</TD><TD>7E</TD></TR>"
					+ "</TABLE>");

			// Same frame shape as the default-configuration entry, with CMD 82 and trailing cells
			// AB 7D. The response again echoes those three cells after C0 00, so its Length is 85.
			put("Erase All Addresses", "<H2>Erase All Addresses</H2>" + "<H3>Command</H3>"
					+ "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>CMD</TD><TD>ItemID</TD><TD>V1</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>83</TD><TD>82</TD><TD>AB</TD><TD>7D</TD></TR>"
					+ "</TABLE>"
					+ "<H3>Response</H3>"
					+ "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>Code</TD><TD>Error</TD><TD>V1</TD><TD>V2</TD><TD>V3</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>85</TD><TD>C0</TD><TD>00</TD><TD>82</TD><TD>AB</TD><TD>7D</TD></TR>"
					+ "</TABLE>");

			// The command carries CMD 83 and then five named fields in place of fixed bytes:
			// Flags, Duration, Status, CData1 and CData2. Six cells follow Length, so it reads 86.
			// The response repeats all six after C0 00, making eight cells and Length 88. If a
			// field is added or removed here, both Length cells and both header rows must change
			// with it.
			put("Transmit Control Data", "<H2>Transmit Control Data</H2>" + "<H3>Command</H3>"
					+ "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>CMD</TD><TD>ItemID</TD><TD>V1</TD><TD>V2</TD><TD>V3</TD><TD>V4</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>86</TD><TD>83</TD><TD>Flags</TD><TD>Duration</TD><TD>Status</TD><TD>CData1</TD><TD>CData2</TD></TR>"
					+ "</TABLE>"
					+ "<H3>Response</H3>"
					+ "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>Code</TD><TD>Error</TD><TD>V1</TD><TD>V2</TD><TD>V3</TD><TD>V4</TD><TD>V5</TD><TD>V6</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>88</TD><TD>C0</TD><TD>00</TD><TD>83</TD><TD>Flags</TD><TD>Duration</TD><TD>Status</TD><TD>CData1</TD><TD>CData2</TD></TR>"
					+ "</TABLE>");

			// The value row reuses the generic ItemID and V1 headers for the Qual and NPkts
			// fields. CMD is 84 and three cells follow Length (83). The response adds C0 00 before
			// echoing them, which gives 85.
			put("Transmit ACK", "<H2>Transmit ACK</H2>" + "<H3>Command</H3>"
					+ "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>CMD</TD><TD>ItemID</TD><TD>V1</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>83</TD><TD>84</TD><TD>Qual</TD><TD>NPkts</TD></TR>"
					+ "</TABLE>"
					+ "<H3>Response</H3>"
					+ "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>Code</TD><TD>Error</TD><TD>V1</TD><TD>V2</TD><TD>V3</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>85</TD><TD>C0</TD><TD>00</TD><TD>84</TD><TD>Qual</TD><TD>NPkts</TD></TR>" + "</TABLE>");

			// Extends the ACK layout with two more data cells, CData1 and CData2, after Qual and
			// NPkts. That moves the command Length from 83 to 85 and the response Length to 87,
			// because C0 00 plus five echoed cells makes seven.
			put("Transmit AWD", "<H2>Transmit AWD</H2>" + "<H3>Command</H3>"
					+ "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>CMD</TD><TD>ItemID</TD><TD>V1</TD><TD>V2</TD><TD>V3</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>85</TD><TD>85</TD><TD>Qual</TD><TD>NPkts</TD><TD>CData1</TD><TD>CData2</TD></TR>"
					+ "</TABLE>"
					+ "<H3>Response</H3>"
					+ "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>Code</TD><TD>Error</TD><TD>V1</TD><TD>V2</TD><TD>V3</TD><TD>V4</TD><TD>V5</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>87</TD><TD>C0</TD><TD>00</TD><TD>85</TD><TD>Qual</TD><TD>NPkts</TD><TD>CData1</TD><TD>CData2</TD></TR>"
					+ "</TABLE>");

			// Mixes named fields with one fixed cell: the fourth cell after CMD 86 is the literal
			// 08, placed between Duration and MType. Seven cells follow the command Length (87).
			// The response echoes them all after C0 00, so its Length is 89, with nine cells.
			put("Transmit IU Packet", "<H2>Transmit IU Packet</H2>" + "<H3>Command</H3>"
					+ "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>CMD</TD><TD>ItemID</TD><TD>V1</TD><TD>V2</TD><TD>V3</TD><TD>V4</TD><TD>V5</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>87</TD><TD>86</TD><TD>Flags</TD><TD>Duration</TD><TD>08</TD><TD>MType</TD><TD>RUAdd1</TD><TD>RUAdd2</TD></TR>"
					+ "</TABLE>"
					+ "<H3>Response</H3>"
					+ "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>Code</TD><TD>Error</TD><TD>V1</TD><TD>V2</TD><TD>V3</TD><TD>V4</TD><TD>V5</TD><TD>V6</TD><TD>V7</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>89</TD><TD>C0</TD><TD>00</TD><TD>86</TD><TD>Flags</TD><TD>Duration</TD><TD>08</TD><TD>MType</TD><TD>RUAdd1</TD><TD>RUAdd2</TD></TR>"
					+ "</TABLE>");

			// The smallest command in the table: only CMD 90 follows the prefix, so Length is 81.
			// The response holds C0, 00 and the echoed 90, giving 83.
			put("NV Update", "<H2>NV Update</H2>" + "<H3>Command</H3>"
					+ "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>CMD</TD></TR>" + "<TR><TD>80 55</TD><TD>81</TD><TD>90</TD></TR>" + "</TABLE>"
					+ "<H3>Response</H3>"
					+ "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>Code</TD><TD>Error</TD><TD>V1</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>83</TD><TD>C0</TD><TD>00</TD><TD>90</TD></TR>" + "</TABLE>");

			// Carries one operand cell, OP, after CMD 91, so Length is 82. The reply echoes CMD
			// and OP after C0 00 for a Length of 84.
			put("Pair Control", "<H2>Pair Control</H2>" + "<H3>Command</H3>"
					+ "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>CMD</TD><TD>ItemID</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>82</TD><TD>91</TD><TD>OP</TD></TR>" + "</TABLE>" + "<H3>Response</H3>"
					+ "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>Code</TD><TD>Error</TD><TD>V1</TD><TD>V2</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>84</TD><TD>C0</TD><TD>00</TD><TD>91</TD><TD>OP</TD></TR>" + "</TABLE>");

			// First of the read-only item entries. A read command is CMD 01 followed by the
			// ItemID, here 01, so Length is 82. A read response differs from action replies: it
			// has no Error cell. It starts with Code C1 and repeats the ItemID before the values.
			// The six CHAR cells and a final 00 give nine cells after Length, hence 89.
			put("Device Name", "<H2>Device Name</H2>" + "<H3>Read Command</H3>"
					+ "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>CMD</TD><TD>ItemID</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>82</TD><TD>01</TD><TD>01</TD></TR>" + "</TABLE>" + "<H3>Read Response</H3>"
					+ "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>Code</TD><TD>ItemID</TD><TD>V1</TD><TD>V2</TD><TD>V3</TD><TD>V4</TD><TD>V5</TD><TD>V6</TD><TD>V7</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>89</TD><TD>C1</TD><TD>01</TD><TD>CHAR</TD><TD>CHAR</TD><TD>CHAR</TD><TD>CHAR</TD><TD>CHAR</TD><TD>CHAR</TD><TD>00</TD></TR>"
					+ "</TABLE>");

			// Read-only item 02 with the standard two-cell read command. The response returns
			// three value cells, FWH, FWL and FWI, after C1 02, so Length is 85.
			put("Firmware Version", "<H2>Firmware Version</H2>" + "<H3>Read Command</H3>"
					+ "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>CMD</TD><TD>ItemID</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>82</TD><TD>01</TD><TD>02</TD></TR>" + "</TABLE>" + "<H3>Read Response</H3>"
					+ "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>Code</TD><TD>ItemID</TD><TD>V1</TD><TD>V2</TD><TD>V3</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>85</TD><TD>C1</TD><TD>02</TD><TD>FWH</TD><TD>FWL</TD><TD>FWI</TD></TR>"
					+ "</TABLE>");

			// Read-only item 03. The response returns four cells, SER1 to SER4, after C1 03,
			// giving Length 86.
			put("Serial Number", "<H2>Serial Number</H2>" + "<H3>Read Command</H3>"
					+ "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>CMD</TD><TD>ItemID</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>82</TD><TD>01</TD><TD>03</TD></TR>" + "</TABLE>" + "<H3>Read Response</H3>"
					+ "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>Code</TD><TD>ItemID</TD><TD>V1</TD><TD>V2</TD><TD>V3</TD><TD>V4</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>86</TD><TD>C1</TD><TD>03</TD><TD>SER1</TD><TD>SER2</TD><TD>SER3</TD><TD>SER4</TD></TR>"
					+ "</TABLE>");

			// Item 10 has a read form and a program form, with CMD 04 and no write form. The
			// program command sends the same four ADR cells that the read returns, after 04 10, so
			// both Lengths are 86. The program response prefixes C0 00 to the echoed 04 10 ADR1 to
			// ADR4, giving eight cells and Length 88.
			put("Local Address", "<H2>Local Address</H2>" + "<H3>Read Command</H3>"
					+ "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>CMD</TD><TD>ItemID</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>82</TD><TD>01</TD><TD>10</TD></TR>" + "</TABLE>" + "<H3>Read Response</H3>"
					+ "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>Code</TD><TD>ItemID</TD><TD>V1</TD><TD>V2</TD><TD>V3</TD><TD>V4</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>86</TD><TD>C1</TD><TD>10</TD><TD>ADR1</TD><TD>ADR2</TD><TD>ADR3</TD><TD>ADR4</TD></TR>"
					+ "</TABLE>" + "<H3>Program Command</H3>" + "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>CMD</TD><TD>ItemID</TD><TD>V1</TD><TD>V2</TD><TD>V3</TD><TD>V4</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>86</TD><TD>04</TD><TD>10</TD><TD>ADR1</TD><TD>ADR2</TD><TD>ADR3</TD><TD>ADR4</TD></TR>"
					+ "</TABLE>" + "<H3>Program Response</H3>" + "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>Code</TD><TD>Error</TD><TD>V1</TD><TD>V2</TD><TD>V3</TD><TD>V4</TD><TD>V5</TD><TD>V6</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>88</TD><TD>C0</TD><TD>00</TD><TD>04</TD><TD>10</TD><TD>ADR1</TD><TD>ADR2</TD><TD>ADR3</TD><TD>ADR4</TD></TR>"
					+ "</TABLE>");

			// Shows the full read, write and program pattern that most following item entries use.
			// Read is 01, write is 02 and program is 04, each followed by ItemID 11. Write and
			// program send the single SMask value, so Length is 83. Their responses are C0 00 plus
			// the echoed three cells, so Length is 85. Read returns C1 11 SMask, with Length 83.
			put("Status Line I/O Mask", "<H2>Status Line I/O Mask</H2>" + "<H3>Read Command</H3>"
					+ "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>CMD</TD><TD>ItemID</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>82</TD><TD>01</TD><TD>11</TD></TR>" + "</TABLE>" + "<H3>Read Response</H3>"
					+ "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>Code</TD><TD>ItemID</TD><TD>V1</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>83</TD><TD>C1</TD><TD>11</TD><TD>SMask</TD></TR>"
					+ "</TABLE>" + "<H3>Write Command</H3>" + "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>CMD</TD><TD>ItemID</TD><TD>V1</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>83</TD><TD>02</TD><TD>11</TD><TD>SMask</TD></TR>"
					+ "</TABLE>" + "<H3>Write Response</H3>" + "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>Code</TD><TD>Error</TD><TD>V1</TD><TD>V2</TD><TD>V3</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>85</TD><TD>C0</TD><TD>00</TD><TD>02</TD><TD>11</TD><TD>SMask</TD></TR>"
					+ "</TABLE>" + "<H3>Program Command</H3>" + "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>CMD</TD><TD>ItemID</TD><TD>V1</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>83</TD><TD>04</TD><TD>11</TD><TD>SMask</TD></TR>"
					+ "</TABLE>" + "<H3>Program Response</H3>" + "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>Code</TD><TD>Error</TD><TD>V1</TD><TD>V2</TD><TD>V3</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>85</TD><TD>C0</TD><TD>00</TD><TD>04</TD><TD>11</TD><TD>SMask</TD></TR>"
					+ "</TABLE>");

			// Same single-value read, write and program layout as the status-mask entry. Only the
			// ItemID (12) and the value label (LMask) change, so every Length matches it: 82, 83
			// and 85.
			put("Latch Mask", "<H2>Latch Mask</H2>" + "<H3>Read Command</H3>"
					+ "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>CMD</TD><TD>ItemID</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>82</TD><TD>01</TD><TD>12</TD></TR>" + "</TABLE>" + "<H3>Read Response</H3>"
					+ "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>Code</TD><TD>ItemID</TD><TD>V1</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>83</TD><TD>C1</TD><TD>12</TD><TD>LMask</TD></TR>"
					+ "</TABLE>" + "<H3>Write Command</H3>" + "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>CMD</TD><TD>ItemID</TD><TD>V1</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>83</TD><TD>02</TD><TD>12</TD><TD>LMask</TD></TR>"
					+ "</TABLE>" + "<H3>Write Response</H3>" + "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>Code</TD><TD>Error</TD><TD>V1</TD><TD>V2</TD><TD>V3</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>85</TD><TD>C0</TD><TD>00</TD><TD>02</TD><TD>12</TD><TD>LMask</TD></TR>"
					+ "</TABLE>" + "<H3>Program Command</H3>" + "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>CMD</TD><TD>ItemID</TD><TD>V1</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>83</TD><TD>04</TD><TD>12</TD><TD>LMask</TD></TR>"
					+ "</TABLE>" + "<H3>Program Response</H3>" + "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>Code</TD><TD>Error</TD><TD>V1</TD><TD>V2</TD><TD>V3</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>85</TD><TD>C0</TD><TD>00</TD><TD>04</TD><TD>12</TD><TD>LMask</TD></TR>"
					+ "</TABLE>");

			// Single-value item 13 with value TXPower, laid out exactly like items 11 and 12. Read
			// command 82, read response 83, write and program commands 83, and their responses 85.
			put("TX Power Level", "<H2>TX Power Level</H2>" + "<H3>Read Command</H3>"
					+ "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>CMD</TD><TD>ItemID</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>82</TD><TD>01</TD><TD>13</TD></TR>" + "</TABLE>" + "<H3>Read Response</H3>"
					+ "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>Code</TD><TD>ItemID</TD><TD>V1</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>83</TD><TD>C1</TD><TD>13</TD><TD>TXPower</TD></TR>"
					+ "</TABLE>" + "<H3>Write Command</H3>" + "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>CMD</TD><TD>ItemID</TD><TD>V1</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>83</TD><TD>02</TD><TD>13</TD><TD>TXPower</TD></TR>"
					+ "</TABLE>" + "<H3>Write Response</H3>" + "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>Code</TD><TD>Error</TD><TD>V1</TD><TD>V2</TD><TD>V3</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>85</TD><TD>C0</TD><TD>00</TD><TD>02</TD><TD>13</TD><TD>TXPower</TD></TR>"
					+ "</TABLE>" + "<H3>Program Command</H3>" + "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>CMD</TD><TD>ItemID</TD><TD>V1</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>83</TD><TD>04</TD><TD>13</TD><TD>TXPower</TD></TR>"
					+ "</TABLE>" + "<H3>Program Response</H3>" + "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>Code</TD><TD>Error</TD><TD>V1</TD><TD>V2</TD><TD>V3</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>85</TD><TD>C0</TD><TD>00</TD><TD>04</TD><TD>13</TD><TD>TXPower</TD></TR>"
					+ "</TABLE>");

			// A three-value item, 14, carrying CWord, CData1 and CData2. The read response and the
			// write and program commands each have five cells after Length (85). The write and
			// program responses add C0 00 in front, so they reach seven cells and 87.
			put("Control Source", "<H2>Control Source</H2>" + "<H3>Read Command</H3>"
					+ "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>CMD</TD><TD>ItemID</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>82</TD><TD>01</TD><TD>14</TD></TR>" + "</TABLE>" + "<H3>Read Response</H3>"
					+ "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>Code</TD><TD>ItemID</TD><TD>V1</TD><TD>V2</TD><TD>V3</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>85</TD><TD>C1</TD><TD>14</TD><TD>CWord</TD><TD>CData1</TD><TD>CData2</TD></TR>"
					+ "</TABLE>" + "<H3>Write Command</H3>" + "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>CMD</TD><TD>ItemID</TD><TD>V1</TD><TD>V2</TD><TD>V3</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>85</TD><TD>02</TD><TD>14</TD><TD>CWord</TD><TD>CData1</TD><TD>CData2</TD></TR>"
					+ "</TABLE>" + "<H3>Write Response</H3>" + "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>Code</TD><TD>Error</TD><TD>V1</TD><TD>V2</TD><TD>V3</TD><TD>V4</TD><TD>V5</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>87</TD><TD>C0</TD><TD>00</TD><TD>02</TD><TD>14</TD><TD>CWord</TD><TD>CData1</TD><TD>CData2</TD></TR>"
					+ "</TABLE>" + "<H3>Program Command</H3>" + "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>CMD</TD><TD>ItemID</TD><TD>V1</TD><TD>V2</TD><TD>V3</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>85</TD><TD>04</TD><TD>14</TD><TD>CWord</TD><TD>CData1</TD><TD>CData2</TD></TR>"
					+ "</TABLE>" + "<H3>Program Response</H3>" + "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>Code</TD><TD>Error</TD><TD>V1</TD><TD>V2</TD><TD>V3</TD><TD>V4</TD><TD>V5</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>87</TD><TD>C0</TD><TD>00</TD><TD>04</TD><TD>14</TD><TD>CWord</TD><TD>CData1</TD><TD>CData2</TD></TR>"
					+ "</TABLE>");

			// Single-value item 15 with value MSel, in the same layout as items 11 to 13. A change
			// to that shared pattern has to be made in each of these entries separately, since
			// they are independent literal strings.
			put("Message Select", "<H2>Message Select</H2>" + "<H3>Read Command</H3>"
					+ "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>CMD</TD><TD>ItemID</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>82</TD><TD>01</TD><TD>15</TD></TR>" + "</TABLE>" + "<H3>Read Response</H3>"
					+ "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>Code</TD><TD>ItemID</TD><TD>V1</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>83</TD><TD>C1</TD><TD>15</TD><TD>MSel</TD></TR>"
					+ "</TABLE>" + "<H3>Write Command</H3>" + "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>CMD</TD><TD>ItemID</TD><TD>V1</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>83</TD><TD>02</TD><TD>15</TD><TD>MSel</TD></TR>"
					+ "</TABLE>" + "<H3>Write Response</H3>" + "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>Code</TD><TD>Error</TD><TD>V1</TD><TD>V2</TD><TD>V3</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>85</TD><TD>C0</TD><TD>00</TD><TD>02</TD><TD>15</TD><TD>MSel</TD></TR>"
					+ "</TABLE>" + "<H3>Program Command</H3>" + "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>CMD</TD><TD>ItemID</TD><TD>V1</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>83</TD><TD>04</TD><TD>15</TD><TD>MSel</TD></TR>"
					+ "</TABLE>" + "<H3>Program Response</H3>" + "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>Code</TD><TD>Error</TD><TD>V1</TD><TD>V2</TD><TD>V3</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>85</TD><TD>C0</TD><TD>00</TD><TD>04</TD><TD>15</TD><TD>MSel</TD></TR>"
					+ "</TABLE>");

			// Item 16 carries five values: ACX, AChan, ARead, ARef and AOfs. The read response and
			// the write and program commands each have seven cells after Length (87). The matching
			// responses add C0 00 for nine cells, so Length is 89.
			put("Analog Input Select", "<H2>Analog Input Select</H2>" + "<H3>Read Command</H3>"
					+ "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>CMD</TD><TD>ItemID</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>82</TD><TD>01</TD><TD>16</TD></TR>" + "</TABLE>" + "<H3>Read Response</H3>"
					+ "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>Code</TD><TD>ItemID</TD><TD>V1</TD><TD>V2</TD><TD>V3</TD><TD>V4</TD><TD>V5</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>87</TD><TD>C1</TD><TD>16</TD><TD>ACX</TD><TD>AChan</TD><TD>ARead</TD><TD>ARef</TD><TD>AOfs</TD></TR>"
					+ "</TABLE>" + "<H3>Write Command</H3>" + "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>CMD</TD><TD>ItemID</TD><TD>V1</TD><TD>V2</TD><TD>V3</TD><TD>V4</TD><TD>V5</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>87</TD><TD>02</TD><TD>16</TD><TD>ACX</TD><TD>AChan</TD><TD>ARead</TD><TD>ARef</TD><TD>AOfs</TD></TR>"
					+ "</TABLE>" + "<H3>Write Response</H3>" + "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>Code</TD><TD>Error</TD><TD>V1</TD><TD>V2</TD><TD>V3</TD><TD>V4</TD><TD>V5</TD><TD>V6</TD><TD>V7</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>89</TD><TD>C0</TD><TD>00</TD><TD>02</TD><TD>16</TD><TD>ACX</TD><TD>AChan</TD><TD>ARead</TD><TD>ARef</TD><TD>AOfs</TD></TR>"
					+ "</TABLE>" + "<H3>Program Command</H3>" + "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>CMD</TD><TD>ItemID</TD><TD>V1</TD><TD>V2</TD><TD>V3</TD><TD>V4</TD><TD>V5</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>87</TD><TD>04</TD><TD>16</TD><TD>ACX</TD><TD>AChan</TD><TD>ARead</TD><TD>ARef</TD><TD>AOfs</TD></TR>"
					+ "</TABLE>" + "<H3>Program Response</H3>" + "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>Code</TD><TD>Error</TD><TD>V1</TD><TD>V2</TD><TD>V3</TD><TD>V4</TD><TD>V5</TD><TD>V6</TD><TD>V7</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>89</TD><TD>C0</TD><TD>00</TD><TD>04</TD><TD>16</TD><TD>ACX</TD><TD>AChan</TD><TD>ARead</TD><TD>ARef</TD><TD>AOfs</TD></TR>"
					+ "</TABLE>");

			// Single-value item 17 with value CDS, following the same read, write and program
			// layout and Length values as items 11, 12, 13 and 15.
			put("Custom Data Source", "<H2>Custom Data Source</H2>" + "<H3>Read Command</H3>"
					+ "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>CMD</TD><TD>ItemID</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>82</TD><TD>01</TD><TD>17</TD></TR>" + "</TABLE>" + "<H3>Read Response</H3>"
					+ "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>Code</TD><TD>ItemID</TD><TD>V1</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>83</TD><TD>C1</TD><TD>17</TD><TD>CDS</TD></TR>"
					+ "</TABLE>" + "<H3>Write Command</H3>" + "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>CMD</TD><TD>ItemID</TD><TD>V1</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>83</TD><TD>02</TD><TD>17</TD><TD>CDS</TD></TR>"
					+ "</TABLE>" + "<H3>Write Response</H3>" + "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>Code</TD><TD>Error</TD><TD>V1</TD><TD>V2</TD><TD>V3</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>85</TD><TD>C0</TD><TD>00</TD><TD>02</TD><TD>17</TD><TD>CDS</TD></TR>"
					+ "</TABLE>" + "<H3>Program Command</H3>" + "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>CMD</TD><TD>ItemID</TD><TD>V1</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>83</TD><TD>04</TD><TD>17</TD><TD>CDS</TD></TR>"
					+ "</TABLE>" + "<H3>Program Response</H3>" + "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>Code</TD><TD>Error</TD><TD>V1</TD><TD>V2</TD><TD>V3</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>85</TD><TD>C0</TD><TD>00</TD><TD>04</TD><TD>17</TD><TD>CDS</TD></TR>"
					+ "</TABLE>");

			// The only read command that takes an argument. After 01 18 it sends an Index cell,
			// NX, so its Length is 83 rather than the usual 82. The read response echoes NX before
			// ADR1 to ADR4 and PER: eight cells, Length 88. Program sends the same fields after 04
			// 18, also 88. Its response adds C0 00 for ten cells, Length 8A, the one entry whose
			// Length passes 89. There is no write form.
			put("Paired Module Descriptor", "<H2>Paired Module Descriptor</H2>" + "<H3>Read Command</H3>"
					+ "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>CMD</TD><TD>ItemID</TD><TD>Index</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>83</TD><TD>01</TD><TD>18</TD><TD>NX</TD></TR>" + "</TABLE>"
					+ "<H3>Read Response</H3>" + "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>Code</TD><TD>ItemID</TD><TD>V1</TD><TD>V2</TD><TD>V3</TD><TD>V4</TD><TD>V5</TD><TD>V6</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>88</TD><TD>C1</TD><TD>18</TD><TD>NX</TD><TD>ADR1</TD><TD>ADR2</TD><TD>ADR3</TD><TD>ADR4</TD><TD>PER</TD></TR>"
					+ "</TABLE>" + "<H3>Program Command</H3>" + "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>CMD</TD><TD>ItemID</TD><TD>V1</TD><TD>V2</TD><TD>V3</TD><TD>V4</TD><TD>V5</TD><TD>V6</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>88</TD><TD>04</TD><TD>18</TD><TD>NX</TD><TD>ADR1</TD><TD>ADR2</TD><TD>ADR3</TD><TD>ADR4</TD><TD>PER</TD></TR>"
					+ "</TABLE>" + "<H3>Program Response</H3>" + "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>Code</TD><TD>Error</TD><TD>V1</TD><TD>V2</TD><TD>V3</TD><TD>V4</TD><TD>V5</TD><TD>V6</TD><TD>V7</TD><TD>V8</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>8A</TD><TD>C0</TD><TD>00</TD><TD>04</TD><TD>18</TD><TD>NX</TD><TD>ADR1</TD><TD>ADR2</TD><TD>ADR3</TD><TD>ADR4</TD><TD>PER</TD></TR>"
					+ "</TABLE>");

			// Five-value item 19: TMask, TFlag, SDur, IScale and IVal. It uses the same Lengths as
			// item 16: 87 for the read response and for both commands, and 89 for the write and
			// program responses.
			put("Trigger Operation", "<H2>Trigger Operation</H2>" + "<H3>Read Command</H3>"
					+ "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>CMD</TD><TD>ItemID</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>82</TD><TD>01</TD><TD>19</TD></TR>" + "</TABLE>" + "<H3>Read Response</H3>"
					+ "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>Code</TD><TD>ItemID</TD><TD>V1</TD><TD>V2</TD><TD>V3</TD><TD>V4</TD><TD>V5</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>87</TD><TD>C1</TD><TD>19</TD><TD>TMask</TD><TD>TFlag</TD><TD>SDur</TD><TD>IScale</TD><TD>IVal</TD></TR>"
					+ "</TABLE>" + "<H3>Write Command</H3>" + "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>CMD</TD><TD>ItemID</TD><TD>V1</TD><TD>V2</TD><TD>V3</TD><TD>V4</TD><TD>V5</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>87</TD><TD>02</TD><TD>19</TD><TD>TMask</TD><TD>TFlag</TD><TD>SDur</TD><TD>IScale</TD><TD>IVal</TD></TR>"
					+ "</TABLE>" + "<H3>Write Response</H3>" + "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>Code</TD><TD>Error</TD><TD>V1</TD><TD>V2</TD><TD>V3</TD><TD>V4</TD><TD>V5</TD><TD>V6</TD><TD>V7</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>89</TD><TD>C0</TD><TD>00</TD><TD>02</TD><TD>19</TD><TD>TMask</TD><TD>TFlag</TD><TD>SDur</TD><TD>IScale</TD><TD>IVal</TD></TR>"
					+ "</TABLE>" + "<H3>Program Command</H3>" + "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>CMD</TD><TD>ItemID</TD><TD>V1</TD><TD>V2</TD><TD>V3</TD><TD>V4</TD><TD>V5</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>87</TD><TD>04</TD><TD>19</TD><TD>TMask</TD><TD>TFlag</TD><TD>SDur</TD><TD>IScale</TD><TD>IVal</TD></TR>"
					+ "</TABLE>" + "<H3>Program Response</H3>" + "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>Code</TD><TD>Error</TD><TD>V1</TD><TD>V2</TD><TD>V3</TD><TD>V4</TD><TD>V5</TD><TD>V6</TD><TD>V7</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>89</TD><TD>C0</TD><TD>00</TD><TD>04</TD><TD>19</TD><TD>TMask</TD><TD>TFlag</TD><TD>SDur</TD><TD>IScale</TD><TD>IVal</TD></TR>"
					+ "</TABLE>");

			// Two-value item 1A, with DCycle and KeepOn. The read response and the write and
			// program commands have four cells after Length (84), and the C0 00 responses have six
			// (86). The "Duty Cycle" entry further down describes the same ItemID 1A with
			// identical bytes and upper-case labels, so any change to this layout must be made in
			// both entries.
			put("Receiver Duty Cycle", "<H2>Receiver Duty Cycle</H2>" + "<H3>Read Command</H3>"
					+ "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>CMD</TD><TD>ItemID</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>82</TD><TD>01</TD><TD>1A</TD></TR>" + "</TABLE>" + "<H3>Read Response</H3>"
					+ "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>Code</TD><TD>ItemID</TD><TD>V1</TD><TD>V2</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>84</TD><TD>C1</TD><TD>1A</TD><TD>DCycle</TD><TD>KeepOn</TD></TR>"
					+ "</TABLE>" + "<H3>Write Command</H3>" + "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>CMD</TD><TD>ItemID</TD><TD>V1</TD><TD>V2</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>84</TD><TD>02</TD><TD>1A</TD><TD>DCycle</TD><TD>KeepOn</TD></TR>"
					+ "</TABLE>" + "<H3>Write Response</H3>" + "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>Code</TD><TD>Error</TD><TD>V1</TD><TD>V2</TD><TD>V3</TD><TD>V4</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>86</TD><TD>C0</TD><TD>00</TD><TD>02</TD><TD>1A</TD><TD>DCycle</TD><TD>KeepOn</TD></TR>"
					+ "</TABLE>" + "<H3>Program Command</H3>" + "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>CMD</TD><TD>ItemID</TD><TD>V1</TD><TD>V2</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>84</TD><TD>04</TD><TD>1A</TD><TD>DCycle</TD><TD>KeepOn</TD></TR>"
					+ "</TABLE>" + "<H3>Program Response</H3>" + "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>Code</TD><TD>Error</TD><TD>V1</TD><TD>V2</TD><TD>V3</TD><TD>V4</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>86</TD><TD>C0</TD><TD>00</TD><TD>04</TD><TD>1A</TD><TD>DCycle</TD><TD>KeepOn</TD></TR>"
					+ "</TABLE>");

			// Read-only item 20. The response returns two cells, Status and Control, after C1 20,
			// so Length is 84. There is no write or program section.
			put("IO Lines", "<H2>IO Lines</H2>" + "<H3>Read Command</H3>"
					+ "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>CMD</TD><TD>ItemID</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>82</TD><TD>01</TD><TD>20</TD></TR>" + "</TABLE>" + "<H3>Read Response</H3>"
					+ "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>Code</TD><TD>ItemID</TD><TD>V1</TD><TD>V2</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>84</TD><TD>C1</TD><TD>20</TD><TD>Status</TD><TD>Control</TD></TR>" + "</TABLE>");

			// Read-only item 21. Two value cells, LRSSI and CRSSI, follow C1 21, giving the same
			// Length, 84, as the IO lines entry.
			put("RSSI", "<H2>RSSI</H2>" + "<H3>Read Command</H3>"
					+ "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>CMD</TD><TD>ItemID</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>82</TD><TD>01</TD><TD>21</TD></TR>" + "</TABLE>" + "<H3>Read Response</H3>"
					+ "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>Code</TD><TD>ItemID</TD><TD>V1</TD><TD>V2</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>84</TD><TD>C1</TD><TD>21</TD><TD>LRSSI</TD><TD>CRSSI</TD></TR>" + "</TABLE>");

			// Read-only item 22 with one value cell, LADJV. C1 22 LADJV is three cells after
			// Length, hence 83.
			put("LADJ", "<H2>LADJ</H2>" + "<H3>Read Command</H3>"
					+ "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>CMD</TD><TD>ItemID</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>82</TD><TD>01</TD><TD>22</TD></TR>" + "</TABLE>" + "<H3>Read Response</H3>"
					+ "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>Code</TD><TD>ItemID</TD><TD>V1</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>83</TD><TD>C1</TD><TD>22</TD><TD>LADJV</TD></TR>" + "</TABLE>");

			// Read-only item 23 returning four cells: SFlag, TXP, SLM and LAM. Together with C1 23
			// that is six cells after Length, so 86.
			put("Module Status", "<H2>Module Status</H2>" + "<H3>Read Command</H3>"
					+ "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>CMD</TD><TD>ItemID</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>82</TD><TD>01</TD><TD>23</TD></TR>" + "</TABLE>" + "<H3>Read Response</H3>"
					+ "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>Code</TD><TD>ItemID</TD><TD>V1</TD><TD>V2</TD><TD>V3</TD><TD>V4</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>86</TD><TD>C1</TD><TD>23</TD><TD>SFlag</TD><TD>TXP</TD><TD>SLM</TD><TD>LAM</TD></TR>" + "</TABLE>");

			// Item 25 has read, write and program forms for one value, IMask, with the same
			// Lengths as the other single-value items. The key order in this source does not
			// matter, because a `HashMap` keeps no insertion order. This entry and the next (item
			// 24) appearing out of numeric order has no effect on lookups.
			put("Interrupt Mask", "<H2>Interrupt Mask</H2>" + "<H3>Read Command</H3>"
					+ "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>CMD</TD><TD>ItemID</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>82</TD><TD>01</TD><TD>25</TD></TR>" + "</TABLE>" + "<H3>Read Response</H3>"
					+ "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>Code</TD><TD>ItemID</TD><TD>V1</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>83</TD><TD>C1</TD><TD>25</TD><TD>IMask</TD></TR>"
					+ "</TABLE>" + "<H3>Write Command</H3>" + "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>CMD</TD><TD>ItemID</TD><TD>V1</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>83</TD><TD>02</TD><TD>25</TD><TD>IMask</TD></TR>"
					+ "</TABLE>" + "<H3>Write Response</H3>" + "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>Code</TD><TD>Error</TD><TD>V1</TD><TD>V2</TD><TD>V3</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>85</TD><TD>C0</TD><TD>00</TD><TD>02</TD><TD>25</TD><TD>IMask</TD></TR>"
					+ "</TABLE>" + "<H3>Program Command</H3>" + "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>CMD</TD><TD>ItemID</TD><TD>V1</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>83</TD><TD>04</TD><TD>25</TD><TD>IMask</TD></TR>"
					+ "</TABLE>" + "<H3>Program Response</H3>" + "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>Code</TD><TD>Error</TD><TD>V1</TD><TD>V2</TD><TD>V3</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>85</TD><TD>C0</TD><TD>00</TD><TD>04</TD><TD>25</TD><TD>IMask</TD></TR>"
					+ "</TABLE>");

			// Uses the read form (CMD 01, ItemID 24), although its headings say plain Command and
			// Response. The response is the longest in the table: ten value cells (Class, RSSI,
			// Type, ADR1 to ADR4, Status, CData1, CData2) plus C1 24. That makes twelve cells
			// after Length, hence 8C.
			put("Captured Receive Packet", "<H2>Captured Receive Packet</H2>" + "<H3>Command</H3>"
					+ "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>CMD</TD><TD>ItemID</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>82</TD><TD>01</TD><TD>24</TD></TR>" + "</TABLE>" + "<H3>Response</H3>"
					+ "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>Code</TD><TD>ItemID</TD><TD>V1</TD><TD>V2</TD><TD>V3</TD><TD>V4</TD><TD>V5</TD><TD>V6</TD><TD>V7</TD><TD>V8</TD><TD>V9</TD><TD>V10</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>8C</TD><TD>C1</TD><TD>24</TD><TD>Class</TD><TD>RSSI</TD><TD>Type</TD><TD>ADR1</TD><TD>ADR2</TD><TD>ADR3</TD><TD>ADR4</TD><TD>Status</TD><TD>CData1</TD><TD>CData2</TD></TR>"
					+ "</TABLE>");

			// Item 26 has read and write forms only, with no program section. The read response
			// and the write command each carry one EVFLG cell, with Lengths 83. The write response
			// is C0 00 02 26 EVFLG, so its Length is 85.
			put("Event Flags", "<H2>Event Flags</H2>" + "<H3>Read Command</H3>"
					+ "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>CMD</TD><TD>ItemID</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>82</TD><TD>01</TD><TD>26</TD></TR>" + "</TABLE>" + "<H3>Read Response</H3>"
					+ "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>Code</TD><TD>ItemID</TD><TD>V1</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>83</TD><TD>C1</TD><TD>26</TD><TD>EVFLG</TD></TR>"
					+ "</TABLE>" + "<H3>Write Command</H3>" + "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>CMD</TD><TD>ItemID</TD><TD>V1</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>83</TD><TD>02</TD><TD>26</TD><TD>EVFLG</TD></TR>"
					+ "</TABLE>" + "<H3>Write Response</H3>" + "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>Code</TD><TD>Error</TD><TD>V1</TD><TD>V2</TD><TD>V3</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>85</TD><TD>C0</TD><TD>00</TD><TD>02</TD><TD>26</TD><TD>EVFLG</TD></TR>"
					+ "</TABLE>");

			// Read-only item 27. The four value cells, AN1-0, AN1-1, AN2-0 and AN2-1, give six
			// cells after Length with C1 27, hence 86.
			put("Analog Input Reading", "<H2>Analog Input Reading</H2>" + "<H3>Read Command</H3>"
					+ "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>CMD</TD><TD>ItemID</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>82</TD><TD>01</TD><TD>27</TD></TR>" + "</TABLE>" + "<H3>Read Response</H3>"
					+ "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>Code</TD><TD>ItemID</TD><TD>V1</TD><TD>V2</TD><TD>V3</TD><TD>V4</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>86</TD><TD>C1</TD><TD>27</TD><TD>AN1-0</TD><TD>AN1-1</TD><TD>AN2-0</TD><TD>AN2-1</TD></TR>" + "</TABLE>");

			// Read-only item 28. Three value cells, TState, RSDur and RIVal, follow C1 28, so
			// Length is 85.
			put("Trigger Input Status", "<H2>Trigger Input Status</H2>" + "<H3>Read Command</H3>"
					+ "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>CMD</TD><TD>ItemID</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>82</TD><TD>01</TD><TD>28</TD></TR>" + "</TABLE>" + "<H3>Read Response</H3>"
					+ "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>Code</TD><TD>ItemID</TD><TD>V1</TD><TD>V2</TD><TD>V3</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>85</TD><TD>C1</TD><TD>28</TD><TD>TState</TD><TD>RSDur</TD><TD>RIVal</TD></TR>" + "</TABLE>");

			// Read-only item 29. PState and four address cells follow C1 29, so seven cells come
			// after Length and it reads 87.
			put("Pairing Status", "<H2>Pairing Status</H2>" + "<H3>Read Command</H3>"
					+ "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>CMD</TD><TD>ItemID</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>82</TD><TD>01</TD><TD>29</TD></TR>" + "</TABLE>" + "<H3>Read Response</H3>"
					+ "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>Code</TD><TD>ItemID</TD><TD>V1</TD><TD>V2</TD><TD>V3</TD><TD>V4</TD><TD>V5</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>87</TD><TD>C1</TD><TD>29</TD><TD>PState</TD><TD>ADR1</TD><TD>ADR2</TD><TD>ADR3</TD><TD>ADR4</TD></TR>" + "</TABLE>");

			// Repeats the "Receiver Duty Cycle" entry byte for byte: same ItemID 1A and same
			// Lengths 82, 84 and 86. Only the labels differ, DCYCLE and KEEPON in upper case. Both
			// keys stay independent, so each one returns its own page and the two must be kept
			// consistent by hand.
			put("Duty Cycle", "<H2>Duty Cycle</H2>" + "<H3>Read Command</H3>"
					+ "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>CMD</TD><TD>ItemID</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>82</TD><TD>01</TD><TD>1A</TD></TR>" + "</TABLE>" + "<H3>Read Response</H3>"
					+ "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>Code</TD><TD>ItemID</TD><TD>V1</TD><TD>V2</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>84</TD><TD>C1</TD><TD>1A</TD><TD>DCYCLE</TD><TD>KEEPON</TD></TR>"
					+ "</TABLE>" + "<H3>Write Command</H3>" + "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>CMD</TD><TD>ItemID</TD><TD>V1</TD><TD>V2</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>84</TD><TD>02</TD><TD>1A</TD><TD>DCYCLE</TD><TD>KEEPON</TD></TR>"
					+ "</TABLE>" + "<H3>Write Response</H3>" + "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>Code</TD><TD>Error</TD><TD>V1</TD><TD>V2</TD><TD>V3</TD><TD>V4</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>86</TD><TD>C0</TD><TD>00</TD><TD>02</TD><TD>1A</TD><TD>DCYCLE</TD><TD>KEEPON</TD></TR>"
					+ "</TABLE>" + "<H3>Program Command</H3>" + "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>CMD</TD><TD>ItemID</TD><TD>V1</TD><TD>V2</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>84</TD><TD>04</TD><TD>1A</TD><TD>DCYCLE</TD><TD>KEEPON</TD></TR>"
					+ "</TABLE>" + "<H3>Program Response</H3>" + "<TABLE>"
					+ "<TR><TD>Prefix</TD><TD>Length</TD><TD>Code</TD><TD>Error</TD><TD>V1</TD><TD>V2</TD><TD>V3</TD><TD>V4</TD></TR>"
					+ "<TR><TD>80 55</TD><TD>86</TD><TD>C0</TD><TD>00</TD><TD>04</TD><TD>1A</TD><TD>DCYCLE</TD><TD>KEEPON</TD></TR>"
					+ "</TABLE>");
		}
	};
}
