/*
 * Declares callbacks for values decoded from a module interrupt: the captured receive packet, IO
 * lines, module status and pairing status. Each callback receives one parameter object.
 */
package com.evvatro.mdk.module;

import com.evvatro.mdk.module.param.IOLines;
import com.evvatro.mdk.module.param.LastRecPktCapt;
import com.evvatro.mdk.module.param.ModuleStatus;
import com.evvatro.mdk.module.param.PairingStatus;

/**
 * Receives and processes parameters from an interrupt.
 */
public interface InterruptListener {
	public void readPacket(LastRecPktCapt last_rec_pkt_capt);
	public void readIOLines(IOLines io_lines);
	public void readStatus(ModuleStatus mod_status);
	public void readPairing(PairingStatus pairing_status);
}
