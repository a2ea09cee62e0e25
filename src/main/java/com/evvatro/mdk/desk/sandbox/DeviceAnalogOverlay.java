/*
 * Shows a device's analog inputs as four pots and two meters. setModule reads which input channels
 * the module's two analog selects use. It shows the pots for channels 4 to 7 and seeds them with a
 * live reading. readPacket then feeds the meters from captured packets or answers sample requests
 * with the pot values. Each pot and meter is driven through its own BoundedRangeModel, so setting
 * a model value is what moves the widget. The pot click, response and meter request paths use the
 * module and selections stored by setModule, so setModule has to run before any of them.
 */
package com.evvatro.mdk.desk.sandbox;

import com.evvatro.mdk.desk.utils.MeterConfigManager;
import com.evvatro.mdk.desk.widget.LayoutHelpers;
import com.evvatro.mdk.desk.widget.Meter;
import com.evvatro.mdk.desk.widget.MeterConfig;
import com.evvatro.mdk.desk.widget.Pot;
import com.evvatro.mdk.module.ByteUtilities;
import com.evvatro.mdk.module.RCModule;
import com.evvatro.mdk.module.param.AnalogInputReading;
import com.evvatro.mdk.module.param.AnalogInputSelect;
import com.evvatro.mdk.module.param.ControlSource;
import com.evvatro.mdk.module.param.IUPacket;
import com.evvatro.mdk.module.param.LastRecPktCapt;
import com.evvatro.mdk.module.param.Packet;
import com.evvatro.mdk.module.param.RUResponse;
import com.evvatro.mdk.module.param.SampleResponse;
import com.evvatro.mdk.module.serial.CommandException;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BoundedRangeModel;
import javax.swing.Box;
import javax.swing.DefaultBoundedRangeModel;

public class DeviceAnalogOverlay {

	private static final Color BACK_COLOR = new Color(60,88,123);
	/**
	 * All six models span 0 to 65535 with zero extent, so a 16-bit unsigned value fits whole;
	 * DefaultBoundedRangeModel clamps any value set outside that span.
	 */
	private BoundedRangeModel range7 = new DefaultBoundedRangeModel(0,0,0,65535);	
	private BoundedRangeModel range6 = new DefaultBoundedRangeModel(0,0,0,65535);
	private BoundedRangeModel range5 = new DefaultBoundedRangeModel(0,0,0,65535);
	private BoundedRangeModel range4 = new DefaultBoundedRangeModel(0,0,0,65535);
	private BoundedRangeModel range1 = new DefaultBoundedRangeModel(0,0,0,65535);
	private BoundedRangeModel range2 = new DefaultBoundedRangeModel(0,0,0,65535);
	
	private Pot pot7 = new Pot(range7,27);
	private Pot pot6 = new Pot(range6,27);
	private Pot pot5 = new Pot(range5,27);	
	private Pot pot4 = new Pot(range4,27);	
	/**
	 * Holds the pots in channel order 7, 6, 5, 4, so index 7 minus the channel picks the pot;
	 * channel 5, for example, gives index 2, which is pot5.
	 */
	private Pot[] pots = {pot7,pot6,pot5,pot4};
	
	/**
	 * The meter models are set only in readPacket, from received packets, never from the pots.
	 */
	private Meter meter1 = new Meter(range1,25);
	private Meter meter2 = new Meter(range2,25);

	/**
	 * Starts as the no-op config and falls back to it after a command error; it decides whether
	 * control packets and meter clicks drive the meters.
	 */
	private MeterConfig meterConfig = MeterConfig.NO_OP_CONFIG;
	private MeterConfigManager configMgr;
	
	private Box analogBox;
	private RCModule module;
	/**
	 * Loaded from the module in setModule; while true, incoming sample requests are answered by
	 * sendResponse.
	 */
	private boolean responseEnabled = false;
	
	private DevicePanel devicePanel;
	/**
	 * Indexed like pots, so showing a pot enables the button at the same index.
	 */
	private DeviceButtonLED[] buttonLEDs;
	
	/**
	 * Set by setModule; their input channels choose which pot model each analog reading and
	 * response value maps to.
	 */
	AnalogInputSelect selectOne;
	AnalogInputSelect selectTwo;

	/**
	 * The meter config manager is bound to the device panel, and setModule then looks up a config
	 * by the module's local address.
	 */
	public DeviceAnalogOverlay(DevicePanel devicePanel, DeviceButtonLED[] buttonLEDs) {
		this.devicePanel = devicePanel;
		this.buttonLEDs = buttonLEDs;
		analogBox = createAnalogBox();
		configMgr = new MeterConfigManager(devicePanel);
		addWiring();
	}
	
	/** shows or hides the pot at index and enables its button
	 * when the pot is shown
	 */
    private void setPotVisible(int index, boolean visible) {
        // Indexes 4 and up have no pot and are ignored; hiding a pot leaves its button's enabled
        // state as it was.
        if (index < 4) {
            pots[index].setVisible(visible);
            if (visible) {buttonLEDs[index].setEnabled(true);}
        }
    }
    
    /** passes a reference to a module into the analog input overlay
     */
    public void setModule(RCModule module) {
    	this.module = module;
    	// All pots are hidden first, so only the pots for the two current selections end up
    	// visible.
    	for (Pot pot : pots) {pot.setVisible(false);}
    	try {
    		selectOne = module.getAnalogInputSelect(1);
       		selectTwo = module.getAnalogInputSelect(2);
       		// Maps a channel to a pot index: channel 7 gives 0 and channel 4 gives 3, while
       		// channel 3 or lower gives 4 or more, so no pot is shown.
       		int indexOne = 7 - selectOne.getInputChannel();
       		int indexTwo = 7 - selectTwo.getInputChannel();
            if (indexOne < 4) {setPotVisible(indexOne,true);}
            if (indexTwo < 4) {setPotVisible(indexTwo,true);}
    		meterConfig = configMgr.retreiveConfig(module.getLocalAddress());
			// The response flag comes from readnvControlSource, but the demo-mode change below is
			// made on the control source from getControlSource and written back.
			responseEnabled = module.readnvControlSource().isResponseEnabled();
			if (responseEnabled) {
				ControlSource source = module.getControlSource();
				if (source.isResponseEnabled()) {
					source.setRCDemoMode();
					module.setControlSource(source);
				}
			}
			// The pots get a first reading once the selections are known.
			updateAnalogReadings();
    	} catch (CommandException ex) {
    		// A failure at any step leaves the no-op config, so packets and meter clicks stop
    		// driving the meters.
    		meterConfig = MeterConfig.NO_OP_CONFIG;
    		LayoutHelpers.stdErrBox(analogBox,ex);
    	}
    }

	/** passes a LastRecPktCapt to the analog input overlay
	 * --calls sendResponse() if configured correctly
	 */
	public void readPacket(LastRecPktCapt packet) {
		if (packet.isSampleResponse()) {
			SampleResponse response = packet.getSampleResponse();
			// A missing analog value shows as 0 instead of leaving the previous position.
			range1.setValue(response.hasAnalogOne()?response.getAnalogOne():0);
			range2.setValue(response.hasAnalogTwo()?response.getAnalogTwo():0);
		}
		else if (packet.isControl() && (meterConfig.getOnPacket())) {
			SampleResponse response = new SampleResponse(0,meterConfig.getWordType(),packet.getAuxWord());
			range1.setValue(response.hasAnalogOne()?response.getAnalogOne():0);
			range2.setValue(response.hasAnalogTwo()?response.getAnalogTwo():0);
		}
		else if (packet.isSampleRequest() && responseEnabled) {
			sendResponse(packet);
		}	
	}
	
	/** returns the ui of the analog input overlay
	 */
	public Box getAnalogBox() {return analogBox;}
	
	/** wiring methods
	 */
    private void addWiring() { 
    	pot7.addMouseListener(new PotClickListener());
    	pot6.addMouseListener(new PotClickListener());
    	pot5.addMouseListener(new PotClickListener());
    	pot4.addMouseListener(new PotClickListener());
    	meter1.addMouseListener(new MeterClickListener());
    	meter2.addMouseListener(new MeterClickListener());
    }
    
    /**
     * Any click on any pot refreshes the readings of both selected channels from the module.
     */
    class PotClickListener extends MouseAdapter {
    	public void mouseClicked(MouseEvent inEvt) {
    		updateAnalogReadings();
    	}
    }

    class MeterClickListener extends MouseAdapter {
    	public void mouseClicked(MouseEvent inEvt) {
    		// With the no-op config, or with click requests turned off, a click does nothing.
    		if (!meterConfig.getOnClick()) {return;}
    		IUPacket iuPacket = 
    			IUPacket.createRequestPacket(
    					meterConfig.getMeasType()
    					,meterConfig.getFromAddr());
    		// Only the request is sent here; the meters change only through readPacket.
    		try {module.transmitIUPacket(iuPacket);}
    		catch (CommandException ex) {
    			LayoutHelpers.stdErrBox(meter1,ex);
    		}
    	}
    }

    /**
     * Builds a three-byte payload whose first byte echoes the packet status as the measurement
     * type, and fills the other two from the pots selected for analog one and two.
     */
    private void sendResponse(LastRecPktCapt packet) {
    	try {
			byte qual = 0;
			byte nPackets = 20;
			byte type = Packet.TYPE_RESP;
			byte[] payload = new byte[3];
			payload[0] = packet.getStatus();
			// Any other status leaves bytes 1 and 2 at zero.
			switch (packet.getStatus()) {
			// A single-input request puts the full 16-bit pot value into bytes 1 and 2.
			case IUPacket.MEAS_TYPE_ANALOG_ONE:
				ByteUtilities.putShort(getAnalogOne(),payload,1);
				break;
			case IUPacket.MEAS_TYPE_ANALOG_TWO:
				ByteUtilities.putShort(getAnalogTwo(),payload,1);
				break;
			// A request for both inputs carries one byte of each value, taken with byte1.
			case IUPacket.MEAS_TYPE_ANALOG_BOTH:
				payload[1] = ByteUtilities.byte1(getAnalogOne());
				payload[2] = ByteUtilities.byte1(getAnalogTwo());
			}
			RUResponse ruResponse = new RUResponse(qual,nPackets,type,payload);
			module.transmitRUResponse(ruResponse);
		}
		catch (CommandException ex) {
			meterConfig = MeterConfig.NO_OP_CONFIG;
			LayoutHelpers.stdErrBox(analogBox,ex);
		}
    }

    /**
     * Returns the pot value for the channel chosen by select one, or 0 for a channel with no pot.
     * The cast keeps the low 16 bits, so 40000 becomes -25536 but still writes the same two bytes.
     */
    private short getAnalogOne() {
    	switch (selectOne.getInputChannel()) {
    	case 4: return (short)range4.getValue();
    	case 5: return (short)range5.getValue();
    	case 6: return (short)range6.getValue();
    	case 7: return (short)range7.getValue();
    	default: return 0;
    	}
    }

    /**
     * Same mapping as getAnalogOne, using select two.
     */
    private short getAnalogTwo() {
    	switch (selectTwo.getInputChannel()) {
    	case 4: return (short)range4.getValue();
    	case 5: return (short)range5.getValue();
    	case 6: return (short)range6.getValue();
    	case 7: return (short)range7.getValue();
    	default: return 0;
    	}
    }
    
    /**
     * Writes the module's two readings into the pot models of the selected channels. If both
     * selects name the same channel, the second reading wins; channels outside 4 to 7 are dropped.
     */
    private void updateAnalogReadings() {
    	try {
    		AnalogInputReading reading = module.getAnalogInputReading();
    		int readingOne = ByteUtilities.unsignedInt(reading.getAnalogReadingOne());
    		int inputChannel = selectOne.getInputChannel();
    		switch (inputChannel) {
    		case 4: range4.setValue(readingOne); break;
    		case 5: range5.setValue(readingOne); break;
    		case 6: range6.setValue(readingOne); break;
    		case 7: range7.setValue(readingOne); break;
    		}
    		int readingTwo = ByteUtilities.unsignedInt(reading.getAnalogReadingTwo());
    		inputChannel = selectTwo.getInputChannel();
    		switch (inputChannel) {
    		case 4: range4.setValue(readingTwo); break;
    		case 5: range5.setValue(readingTwo); break;
    		case 6: range6.setValue(readingTwo); break;
    		case 7: range7.setValue(readingTwo); break;
    		}
    	} catch (CommandException ex) {
    		LayoutHelpers.stdErrBox(analogBox,ex);
    	}
    }

	/** user interface layout code
	 */
    private Box createAnalogBox() {
        // Stacks the pot column over the meter row with a 4-pixel gap.
        Box analogBox = Box.createVerticalBox();
        analogBox.add(createPotsBox());
        analogBox.add(LayoutHelpers.vertStrut(4));
        analogBox.add(createMetersBox());
        analogBox.setAlignmentX(0.5f);
        analogBox.setAlignmentY(0.0f);
        return analogBox;
    }

    private Box createPotsBox() {
        Box potsBox = Box.createHorizontalBox();
        // This 75-pixel strut, with the 107-pixel top strut in the column, places the pots at a
        // fixed spot on the panel.
        potsBox.add(LayoutHelpers.horzStrut(75));
        potsBox.add(createPotColumnBox());
        return potsBox;
    }
    
    private Box createPotColumnBox() {
        Box potColumnBox = Box.createVerticalBox();
        potColumnBox.add(LayoutHelpers.vertStrut(107));
        potColumnBox.add(createPotBox(pot7));
        potColumnBox.add(createPotBox(pot6));
        potColumnBox.add(createPotBox(pot5));
        potColumnBox.add(createPotBox(pot4));
        // Pots start hidden; setModule shows the ones in use.
        pot7.setVisible(false);
        pot6.setVisible(false);
        pot5.setVisible(false);
        pot4.setVisible(false);
        return potColumnBox;
    }

    private Box createPotBox(Pot which) {
        Box potBox = Box.createHorizontalBox();
        // BoxLayout gives invisible components no space, so this 27-pixel vertical strut keeps
        // each row's height when its pot is hidden, and the visible pots stay in place.
        potBox.add(LayoutHelpers.vertStrut(27));
        potBox.add(LayoutHelpers.horzStrut(20));
        potBox.add(which);
        potBox.add(LayoutHelpers.horzStrut(28));
        // Opaque with the shared background, so the pot's area is filled with that color.
        which.setBackground(BACK_COLOR);
        which.setOpaque(true);
        return potBox;
    }

    private Box createMetersBox() {
        Box metersBox = Box.createHorizontalBox();
        // The 13, 74 and 13 pixel struts fix the meters' horizontal positions.
        metersBox.add(LayoutHelpers.horzStrut(13));
        metersBox.add(meter1);
        metersBox.add(LayoutHelpers.horzStrut(74));
        metersBox.add(meter2);
        metersBox.add(LayoutHelpers.horzStrut(13));
        meter1.setBackground(BACK_COLOR);
        meter2.setBackground(BACK_COLOR);
        meter1.setOpaque(true);
        meter2.setOpaque(true);
        return metersBox;
    }

}
