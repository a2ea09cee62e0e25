package com.evvatro.mdk.desk.ezdemo;

import com.evvatro.mdk.desk.Refreshable;
import com.evvatro.mdk.desk.utils.MeterConfigManager;
import com.evvatro.mdk.desk.widget.LayoutHelpers;
import com.evvatro.mdk.desk.widget.Meter;
import com.evvatro.mdk.desk.widget.MeterConfig;
import com.evvatro.mdk.desk.widget.MeterConfigDialog;
import com.evvatro.mdk.desk.widget.Pot;
import com.evvatro.mdk.module.ByteUtilities;
import com.evvatro.mdk.module.Module;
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
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BoundedRangeModel;
import javax.swing.Box;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/**
 * This class is responsible for creating and managing the overlay components that
 * appear when the module is in analog mode. The overlay consists of four pots and
 * two meters. The pots can be turned on or off by pop-up controls from inside
 * DemoPanel or DemoButtonLED objects. The meters are updated from sample responses
 * and control packets, and are configured with a pop-up menu that appears on the
 * pop-up trigger.
 */
public class AnalogOverlay implements Refreshable
{
    private static final Color BACK_COLOR = new Color(60, 88, 123);


    /**
     * Every range spans 0 to 65535, so it can hold an unsigned 16-bit analog reading.
     */
    private BoundedRangeModel range7 = new DefaultBoundedRangeModel(
        0, 0, 0, 65535);

    private BoundedRangeModel range6 = new DefaultBoundedRangeModel(
        0, 0, 0, 65535);

    private BoundedRangeModel range5 = new DefaultBoundedRangeModel(
        0, 0, 0, 65535);

    private BoundedRangeModel range4 = new DefaultBoundedRangeModel(
        0, 0, 0, 65535);

    private BoundedRangeModel range1 = new DefaultBoundedRangeModel(
        0, 0, 0, 65535);

    private BoundedRangeModel range2 = new DefaultBoundedRangeModel(
        0, 0, 0, 65535);

    private Pot pot7 = new Pot(range7, 43);
    private Pot pot6 = new Pot(range6, 43);
    private Pot pot5 = new Pot(range5, 43);
    private Pot pot4 = new Pot(range4, 43);

    /**
     * Pot order here is channel 7, 6, 5, 4. An index i in this array maps to input channel 7 - i,
     * so index 0 is channel 7 and index 3 is channel 4.
     */
    private Pot[] pots = { pot7, pot6, pot5, pot4 };


    private Meter meter1 = new Meter(range1, 40);
    private Meter meter2 = new Meter(range2, 40);

    private JPopupMenu meterPopup;
    private JMenuItem doMetersItem = new JMenuItem("Configure Meters...");

    private MeterConfig meterConfig = MeterConfig.NO_OP_CONFIG;
    private MeterConfigManager configMgr;

    private Box analogBox;
    private Module module;
    private boolean responseEnabled = false;
    private DemoPanel demoPanel;
    private PacketsBox packetsBox;
    private DemoButtonLED[] buttonLEDs;
    /**
     * These two fields hold the module's two analog input slots. They are null until the first
     * refresh of an RCModule, and the methods that compare against them rely on that refresh
     * having run.
     */
    AnalogInputSelect selectOne, selectTwo;


    public AnalogOverlay(DemoPanel demoPanel, PacketsBox packetsBox, DemoButtonLED[] buttonLEDs)
    {
        this.demoPanel = demoPanel;
        this.packetsBox = packetsBox;
        this.buttonLEDs = buttonLEDs;

        analogBox = createAnalogBox();
        configMgr = new MeterConfigManager(demoPanel);

        analogBox.setVisible(false);

        createMeterPopup();
        addWiring();
    }

    private void hidePots()
    {
        for (Pot pot : pots)
        {
            pot.setVisible(false);
        }
    }

    /*
     * This method makes the analog pot at the given index visible or
     * not visible.
     */
    private void setPotVisible(int indexPopped, boolean makeVisible)
    {
        // Indices of 4 or more are ignored. This can happen when refresh computes 7 - channel for
        // a channel below 4. A negative index is not guarded here.
        if (indexPopped < 4)
        {
            pots[indexPopped].setVisible(makeVisible);
            if (makeVisible)
            {
                // Showing a pot also enables its button LED. Hiding a pot leaves the LED's enabled
                // state unchanged.
                buttonLEDs[indexPopped].setEnabled(true);
            }
        }
    }

    /*
     * This method returns a boolean indicating whether the pot at the given index
     * is visible.
     */
    private boolean isPotVisible(int indexPopped)
    {
        if (indexPopped < 4)
        {
            return pots[indexPopped].isVisible();
        }

        return false;
    }

    /*
     * When there is a change in analog/digital state, this method will update
     * the registers.
     */
    public boolean handleInputChange(int indexPopped, boolean isAnalog)
    {
        if (module instanceof RCModule)
        {
            RCModule rcModule = (RCModule) module;

            DemoButtonLED btnPopped = buttonLEDs[indexPopped];

            boolean wasAnalog = isPotVisible(indexPopped);

            // When the request matches the pot's current visibility, nothing is sent to the
            // module.
            if (isAnalog == wasAnalog)
            {
                return isAnalog;
            }

            // Popup index 0 maps to channel 7 and index 3 to channel 4, matching the pot order.
            byte inputChannel = (byte) (7 - indexPopped);
            if (isAnalog)
            {
                // Slot 1 is filled before slot 2. A slot counts as free only while it equals its
                // default select.
                if (availableOne() || availableTwo())
                {
                    // The pot is shown once the module has the slot. If programming fails, the pot
                    // stays hidden and the slots stay as they were.
                    AnalogInputSelect oldOne = selectOne, oldTwo = selectTwo;

                    // These settings give one reading per sample, reference voltage 0 and offset
                    // 0.
                    byte numReadings = 1;
                    byte refVoltage = 0;
                    short analogOffset = 0;

                    try
                    {
                        if (availableOne())
                        {
                            selectOne = new AnalogInputSelect (
                                (byte) 1, inputChannel, numReadings, refVoltage, analogOffset);
                            rcModule.programAnalogInputSelect(selectOne);
                        }
                        else if (availableTwo())
                        {
                            selectTwo = new AnalogInputSelect (
                                (byte) 2, inputChannel, numReadings, refVoltage, analogOffset);
                            rcModule.programAnalogInputSelect(selectTwo);
                        }
                        setPotVisible(indexPopped, true);
                    }
                    catch (CommandException ex)
                    {
                        selectOne = oldOne;
                        selectTwo = oldTwo;
                        LayoutHelpers.stdErrBox(analogBox, ex);
                    }
                }
                else
                {
                    LayoutHelpers.stdInfoBox(analogBox, "Both analog inputs are set.");
                }

                return true;
            }
            else
            {
                // Turning a pot off frees whichever slot holds its channel, slot 1 first, by
                // writing back that slot's default. If neither slot holds the channel, only the
                // pot is hidden.
                setPotVisible(indexPopped, false);
                try
                {
                    if (inputChannel == selectOne.getInputChannel())
                    {
                        selectOne = AnalogInputSelect.DEFAULT_1;
                        rcModule.programAnalogInputSelect(selectOne);
                    }
                    else if (inputChannel == selectTwo.getInputChannel())
                    {
                        selectTwo = AnalogInputSelect.DEFAULT_2;
                        rcModule.programAnalogInputSelect(selectTwo);
                    }
                }
                catch (CommandException ex)
                {
                    LayoutHelpers.stdErrBox(analogBox, ex);
                }

                return false;
            }
        }

        return false;
    }

    private boolean availableOne()
    {
        return selectOne.equals(AnalogInputSelect.DEFAULT_1);
    }

    private boolean availableTwo()
    {
        return selectTwo.equals(AnalogInputSelect.DEFAULT_2);
    }


    /*
     * The algorithm is to turn off all pots, then make visible only
     * those that were bound. This method sets only the pots that are
     * set.
     * It also reads the enable bits of the ControlSource register to
     * determine if a response is to be given.
     */
    @Override
    public void refresh(Module module)
    {
        // The module is stored even if it is not an RCModule, so later handlers test its type
        // before casting.
        this.module = module;
        analogBox.setVisible(module instanceof RCModule);

        if (module instanceof RCModule)
        {
            try
            {
                RCModule rcModule = (RCModule) module;

                // The slots are re-read from the module on each refresh, replacing any local
                // state.
                selectOne = rcModule.getAnalogInputSelect(1);
                selectTwo = rcModule.getAnalogInputSelect(2);

                // turn all the pots off, and turn on only those that are used.
                hidePots();

                // because the pots are ordered (7, 6, 5, 4) from left to right,
                // and the channels are ordered (4, 5, 6, 7) from left to right.
                // so invert the result for the indices.
                int indexOne = 7 - selectOne.getInputChannel();
                // With a select on channel 5, indexTwo is 7 - 5 = 2, which is pot5. A channel
                // below 4 gives an index of 4 or more, so no pot is shown.
                int indexTwo = 7 - selectTwo.getInputChannel();

                if (indexOne < 4)
                {
                    setPotVisible(indexOne, true);
                }

                if (indexTwo < 4)
                {
                    setPotVisible(indexTwo, true);
                }


                // read stored meter config.
                meterConfig = configMgr.retreiveConfig(module.getLocalAddress());

                // read response status from ControlSource, and if enabled, set
                // it to demo mode. To signal demo mode, we get the current
                // control source, set the source to be demo mode, then write
                // these settings back to the module.

                responseEnabled = module.readnvControlSource().isResponseEnabled();
                // The response flag comes from the nonvolatile control source, but demo mode is
                // set on the current control source. The module is written only when that current
                // source also has response enabled.
                if (responseEnabled)
                {
                    ControlSource source = module.getControlSource();
                    if (source.isResponseEnabled())
                    {
                        source.setRCDemoMode();
                        module.setControlSource(source);
                    }
                }


                // load the current analog readings now.
                updateAnalogReadings(rcModule);
            }
            catch (CommandException ex)
            {
                // After any failure in refresh, the meters fall back to the no-op config, so
                // control packets stop driving them.
                meterConfig = MeterConfig.NO_OP_CONFIG;
                LayoutHelpers.stdErrBox(analogBox, ex);
            }
        }
    }


    /**
     * Sample responses always update the meters. Control packets update them only when the config
     * asks for it. Sample requests are answered only when response is enabled.
     */
    public void readPacket(LastRecPktCapt packet)
    {

        if (packet.isSampleResponse())
        {
            SampleResponse response = packet.getSampleResponse();

            // A missing analog value is shown as 0 on its meter.
            range1.setValue(response.hasAnalogOne() ? response.getAnalogOne() : 0);
            range2.setValue(response.hasAnalogTwo() ? response.getAnalogTwo() : 0);
        }
        else if (packet.isControl() && meterConfig.getOnPacket())
        {
            // The control packet's aux word is decoded as a sample response, using the word type
            // chosen in the meter config.
            SampleResponse response = new SampleResponse(0, meterConfig.getWordType(),
                packet.getAuxWord());

            range1.setValue(response.hasAnalogOne() ? response.getAnalogOne() : 0);
            range2.setValue(response.hasAnalogTwo() ? response.getAnalogTwo() : 0);
        }
        else if (packet.isSampleRequest() && responseEnabled)
        {
            sendResponse(packet);
        }
    }

    public Box getAnalogBox()
    {
        return analogBox;
    }

    private void addWiring()
    {
        pot7.addMouseListener(new PotPopupListener());
        pot6.addMouseListener(new PotPopupListener());
        pot5.addMouseListener(new PotPopupListener());
        pot4.addMouseListener(new PotPopupListener());

        meter1.addMouseListener(new MeterPopupListener());
        meter2.addMouseListener(new MeterPopupListener());

        doMetersItem.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                handleMeterItem();
            }
        });
    }


    /*
     * Send a sample response back to the coordinator. The contents of the payload
     * depend on the selection of which analog inputs are set and also which analog
     * input was requested by the coordinator.
     */
    private void sendResponse(LastRecPktCapt packet)
    {
        // This does nothing unless the module is an RCModule.
        if (module instanceof RCModule)
        {
            try
            {
                RCModule rcModule = (RCModule) module;

                byte qual = 0;
                byte nPackets = 20;
                byte type = Packet.TYPE_RESP;
                byte[] payload = new byte[3];

                // The request status byte is echoed first. It tells the receiver which analog
                // values follow.
                payload[0] = packet.getStatus();
                switch (packet.getStatus())
                {
                    // For status 1 or 2, a single value is written as a 16-bit short in bytes 1
                    // and 2.
                    case IUPacket.MEAS_TYPE_ANALOG_ONE:
                    {
                        ByteUtilities.putShort(getAnalogOne(), payload, 1);
                        break;
                    }
                    case IUPacket.MEAS_TYPE_ANALOG_TWO:
                    {
                        ByteUtilities.putShort(getAnalogTwo(), payload, 1);
                        break;
                    }
                    case IUPacket.MEAS_TYPE_ANALOG_BOTH:
                    {
                        // When both values are requested, each one is cut to a single byte so that
                        // both fit in the 3-byte payload. Any other status leaves bytes 1 and 2 at
                        // zero.
                        payload[1] = ByteUtilities.byte1(getAnalogOne());
                        payload[2] = ByteUtilities.byte1(getAnalogTwo());
                        break;
                    }
                }

                RUResponse ruResponse = new RUResponse(qual, nPackets, type, payload);

                // The response is logged to the packets box only after transmit succeeds.
                rcModule.transmitRUResponse(ruResponse);

                packetsBox.writeResp(ruResponse);
            }
            catch (CommandException ex)
            {
                // A failed transmit also resets the meter config to the no-op config.
                meterConfig = MeterConfig.NO_OP_CONFIG;
                LayoutHelpers.stdErrBox(analogBox, ex);
            }
        }
    }

    /*
     * handleMeterItem displays a dialog for the user to configure the
     * behavior of the two meters.
     */
    private void handleMeterItem()
    {
        Frame frame = JOptionPane.getFrameForComponent(meter1);

        MeterConfigDialog dialog = new MeterConfigDialog(frame, meterConfig);
        dialog.setVisible(true);

        // On cancel, the current config is kept and nothing is stored.
        if (!dialog.canceled())
        {
            meterConfig = dialog.getMeterConfig();
            configMgr.storeConfig(meterConfig);
        }
    }

    public void createMeterPopup()
    {
        meterPopup = new JPopupMenu();
        meterPopup.add(doMetersItem);
    }


    private short getAnalogOne()
    {
        // The pot's 0 to 65535 value is narrowed to a short, so values above 32767 turn negative,
        // but the bit pattern is kept. A channel outside 4 to 7 gives 0.
        switch (selectOne.getInputChannel())
        {
            case 4:
            {
                return (short) range4.getValue();
            }
            case 5:
            {
                return (short) range5.getValue();
            }
            case 6:
            {
                return (short) range6.getValue();
            }
            case 7:
            {
                return (short) range7.getValue();
            }
            default:
            {
                return 0;
            }
        }
    }

    private short getAnalogTwo()
    {
        switch (selectTwo.getInputChannel())
        {
            case 4:
            {
                return (short) range4.getValue();
            }
            case 5:
            {
                return (short) range5.getValue();
            }
            case 6:
            {
                return (short) range6.getValue();
            }
            case 7:
            {
                return (short) range7.getValue();
            }
            default:
            {
                return 0;
            }
        }
    }


    private void updateAnalogReadings(RCModule rcModule)
    {
        try
        {
            AnalogInputReading reading = rcModule.getAnalogInputReading();
            // The raw reading is widened as unsigned so it fits the 0 to 65535 range. A channel
            // outside 4 to 7 leaves every pot unchanged.
            int readingOne = ByteUtilities.unsignedInt(reading.getAnalogReadingOne());

            int inputChannel = selectOne.getInputChannel();
            switch (inputChannel)
            {
                case 4: range4.setValue(readingOne); break;
                case 5: range5.setValue(readingOne); break;
                case 6: range6.setValue(readingOne); break;
                case 7: range7.setValue(readingOne); break;
            }


            int readingTwo = ByteUtilities.unsignedInt(reading.getAnalogReadingTwo());

            inputChannel = selectTwo.getInputChannel();
            switch (inputChannel)
            {
                case 4: range4.setValue(readingTwo); break;
                case 5: range5.setValue(readingTwo); break;
                case 6: range6.setValue(readingTwo); break;
                case 7: range7.setValue(readingTwo); break;
            }
        }
        catch (CommandException ex)
        {
            LayoutHelpers.stdErrBox(analogBox, ex);
        }
    }


    class PotPopupListener extends MouseAdapter
    {
        /*
         * In response to mouse-clicks to the pots, this method returns while
         * the right-click is being processed elsewhere. In the case of an
         * on-left-click, it calls the updateAnalogReadings method to get current
         * readings from the module, and then uses the setValue method of the
         * appropriate range to move the Head on the pot to the correct location.
         */
        @Override
        public void mouseClicked(MouseEvent evt)
        {
            // A popup trigger is handled by the press and release handlers, so clicks skip
            // refreshing the readings.
            if (evt.isPopupTrigger())
            {
                return;
            }
            else if (module instanceof RCModule)
            {
                RCModule rcModule = (RCModule) module;
                updateAnalogReadings(rcModule);
            }
        }


        @Override
        public void mousePressed(MouseEvent evt)
        {
            maybeShowPopup(evt);
        }

        @Override
        public void mouseReleased(MouseEvent evt)
        {
            maybeShowPopup(evt);
        }

        /*
         * maybeShowPopup will only show a pop up if the mousePressed or mouseReleased
         * is the pop up trigger. The pop up is shown at the pot that was clicked.
         */
        private void maybeShowPopup(MouseEvent evt)
        {
            if (evt.isPopupTrigger())
            {
                // This listener is attached only to pots, so the cast holds. The pot's array index
                // is what DemoPanel receives as the popup index.
                Pot pot = (Pot) evt.getComponent();

                for (int i = 0; i < pots.length; i++)
                {
                    if (pots[i] == pot)
                    {
                        demoPanel.showPopup(i, pot, evt.getX(), evt.getY());
                        return;
                    }
                }
            }
        }
    }


    class MeterPopupListener extends MouseAdapter
    {
        @Override
        public void mousePressed(MouseEvent evt)
        {
            maybeShowPopup(evt);
        }

        @Override
        public void mouseReleased(MouseEvent evt)
        {
            maybeShowPopup(evt);
        }

        /*
         * On a click that is not the pop-up trigger, if the meters are configured
         * to update on click, this method transmits a request packet for the
         * configured measurement and source address.
         */
        @Override
        public void mouseClicked(MouseEvent evt)
        {
            // Clicks do nothing unless on-click is set in the config and a module has been
            // refreshed.
            if (evt.isPopupTrigger())
            {
                return;
            }
            else if (!meterConfig.getOnClick())
            {
                return;
            }
            else if (module == null)
            {
                return;
            }

            IUPacket iuPacket = IUPacket.createRequestPacket(
                meterConfig.getMeasType(), meterConfig.getFromAddr());
            try
            {
                ((RCModule) module).transmitIUPacket(iuPacket);
            }
            catch (CommandException ex)
            {
                LayoutHelpers.stdErrBox(meter1, ex);
            }
        }

        // show the meter config menu when the mouse event is
        // the popup trigger.
        private void maybeShowPopup(MouseEvent evt)
        {
            if (evt.isPopupTrigger())
            {
                meterPopup.show(evt.getComponent(), evt.getX(), evt.getY());
            }
        }
    }





    /*
     * This method instantiates the entire pane, made up of the pot column
     * stacked vertically on top of the meters.
     */
    private Box createAnalogBox()
    {
        Box box = Box.createVerticalBox();

        box.add(createPotsBox());

        box.add(LayoutHelpers.vertStrut(6));

        box.add(createMetersBox());

        box.setAlignmentX(0.5F);
        box.setAlignmentY(0.0F);

        return box;
    }


    /*
     * This method creates the horizontal component for the box at the top of
     * the panel, which holds the four pots. It contains a pots column
     * preceded by a 120 pixel horizontal strut.
     */
    private Box createPotsBox()
    {
        Box box = Box.createHorizontalBox();

        box.add(LayoutHelpers.horzStrut(120));
        box.add(createPotColumnBox());

        return box;
    }

    /*
     * This method creates the pots column, which is made up of four horizontal
     * boxes containing pots. At creation time, all four pots are set
     * to be invisible.
     */
    private Box createPotColumnBox()
    {
        Box box = Box.createVerticalBox();

        // The 171 pixel strut places the pots below it. The pot column's size is controlled only
        // by the struts in each pot box.
        box.add(LayoutHelpers.vertStrut(171));

        box.add(createPotBox(pot7));
        box.add(createPotBox(pot6));
        box.add(createPotBox(pot5));
        box.add(createPotBox(pot4));

        pot7.setVisible(false);
        pot6.setVisible(false);
        pot5.setVisible(false);
        pot4.setVisible(false);

        return box;
    }


    /*
     * This method creates a box containing only a pot, so that
     * the margins around the pots can be tightly controlled.
     */
    private Box createPotBox(Pot pot)
    {
        Box box = Box.createHorizontalBox();

        // The 43 pixel vertical strut matches the pot size of 43, fixing the height of each row.
        box.add(LayoutHelpers.vertStrut(43));
        box.add(LayoutHelpers.horzStrut(33));

        box.add(pot);

        box.add(LayoutHelpers.horzStrut(46));

        pot.setBackground(BACK_COLOR);
        pot.setOpaque(true);

        return box;
    }

    /*
     * The createMetersBox method lays out two meters and empty space between
     * them.
     */
    private Box createMetersBox()
    {
        Box box = Box.createHorizontalBox();

        box.add(LayoutHelpers.horzStrut(20));

        box.add(meter1);
        box.add(LayoutHelpers.horzStrut(120));
        box.add(meter2);

        box.add(LayoutHelpers.horzStrut(20));

        // give the meters the overlay background color.
        meter1.setBackground(BACK_COLOR);
        meter2.setBackground(BACK_COLOR);

        meter1.setOpaque(true);
        meter2.setOpaque(true);

        return box;
    }
}
