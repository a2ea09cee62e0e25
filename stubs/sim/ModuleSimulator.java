/*
 * Plain stand-in for the radio module (a device): one process a module. It makes a
 * pseudo-terminal pair with socat, whose one end the program finds as /dev/ttyUSB<n>, and
 * answers the 80 55 frames on the other end. A line of one or two hex bytes typed on its
 * standard input sets the IO lines and raises an interrupt; a line of three or more is a packet
 * the module received (what a Read of item 24 returns after C1 24).
 *
 * Usage: java -cp target/classes sim.ModuleSimulator TT|RC n
 */
package sim;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ModuleSimulator {

    private static final int READ = 0x01, WRITE = 0x02, READ_NV = 0x03, PROGRAM = 0x04;
    private static final int EVENT_FLAGS = 0x26, MODULE_STATUS = 0x23, PAIRING_STATUS = 0x29, IO_LINES = 0x20, LAST_PACKET = 0x24;
    private static final int NODE_DESCRIPTOR = 0x18, ANALOG_INPUT_SELECT = 0x16;
    private static final int STATUS_LOCKED = 0x08, STATUS_PAIRING = 0x04;

    private final String type;
    private final int number;
    private final Map<Integer, byte[]> working = new HashMap<>();
    private final Map<Integer, byte[]> nonVolatile = new HashMap<>();
    private int eventFlags = 0;
    private boolean pairing = false;
    private boolean interruptPending = false;
    private long lastFrameTime = 0;
    private OutputStream out;

    public ModuleSimulator(String type, int number) {
        this.type = type;
        this.number = number;
        setDefaults();
    }

    /** Values after the item ID, long enough for the program's parsers. */
    private void setDefaults() {
        working.clear();
        put(0x01, (type + "SIM" + number + "\0").getBytes());
        put(0x02, bytes(0, 3, 1, 5));
        put(0x03, intBytes(0x10000000 + (type.equals("RC") ? 0x100 : 0) + number));
        put(0x06, bytes(0, 0));
        put(0x10, intBytes(0x00A00000 + (type.equals("RC") ? 0x100 : 0) + number));
        put(0x11, bytes(0x00));
        put(0x12, bytes(0x00));
        put(0x13, bytes(10));
        put(0x14, bytes(0x06, 0, 0));
        put(0x15, bytes(0));
        for (int input = 1; input <= 2; input++) {
            put(ANALOG_INPUT_SELECT << 8 | input, bytes(input, 0xFF, 1, 0, 0, 0));
        }
        put(0x17, bytes(0));
        for (int index = 1; index <= 0x28; index++) {
            put(NODE_DESCRIPTOR << 8 | index, emptyNode(index));
        }
        put(0x19, bytes(0, 0, 0, 0, 0));
        put(0x1A, bytes(0, 0));
        put(IO_LINES, bytes(0, 0));
        put(0x21, bytes(0xB0, 0xA0));
        put(0x22, bytes(0));
        put(LAST_PACKET, new byte[0]);
        put(0x25, bytes(0xFF));
        put(0x27, bytes(0x01, 0x00, 0x02, 0x00));
        put(0x28, bytes(0, 0, 0));
        put(0x30, type.equals("RC") ? bytes(0, 0, 0, 0) : bytes(0));
        put(0x31, bytes(0));
        put(0x32, bytes(0, 0, 0, 0));
        put(0x33, new byte[26]);
        put(0x35, bytes(0));
        put(0x36, bytes(0, 0));
        put(0x37, bytes(0, 1));
        nonVolatile.clear();
        nonVolatile.putAll(working);
        pairing = false;
    }

    private void put(int key, byte[] value) {
        working.put(key, value);
    }

    private static byte[] bytes(int... values) {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            bytes[i] = (byte) values[i];
        }
        return bytes;
    }

    /** A paired-module slot with no module: address FFFFFFFF, no controls. */
    private static byte[] emptyNode(int index) {
        return bytes(index, 0xFF, 0xFF, 0xFF, 0xFF, 0);
    }

    private static byte[] intBytes(int value) {
        return bytes(value >> 24, value >> 16, value >> 8, value);
    }

    /** Items with an index keep one value per index: the byte after the item ID. */
    private static int key(byte[] frame) {
        int item = frame[4] & 0xFF;
        if ((item == NODE_DESCRIPTOR || item == ANALOG_INPUT_SELECT) && frame.length > 5) {
            return item << 8 | (frame[5] & 0xFF);
        }
        return item;
    }

    /** Answers one frame: header, length, then command and its bytes. */
    synchronized byte[] answer(byte[] frame) {
        int command = frame[3] & 0xFF;
        if (command == READ || command == READ_NV) {
            int item = frame[4] & 0xFF;
            byte[] value = command == READ ? read(item, frame) : nonVolatile.get(key(frame));
            if (value == null) {
                return error();
            }
            byte[] head = { (byte) (command == READ ? 0xC1 : 0xC2), (byte) item };
            return reply(concat(head, value));
        }
        if (command == WRITE || command == PROGRAM) {
            int key = key(frame);
            byte[] value = Arrays.copyOfRange(frame, 5, frame.length);
            if (key == EVENT_FLAGS) {
                eventFlags = value[0];
            } else if (!working.containsKey(key) || key == MODULE_STATUS || key == PAIRING_STATUS) {
                return error();
            } else {
                working.put(key, value);
                if (command == PROGRAM) {
                    nonVolatile.put(key, value);
                }
            }
        } else if (command == 0x81) {
            setDefaults();
        } else if (command == 0x82) {
            for (int index = 1; index <= 0x28; index++) {
                working.put(NODE_DESCRIPTOR << 8 | index, emptyNode(index));
                nonVolatile.put(NODE_DESCRIPTOR << 8 | index, emptyNode(index));
            }
        } else if (command == 0x90) {
            nonVolatile.putAll(working);
        } else if (command == 0x91) {
            pairing = frame.length > 4 && frame[4] != 0;
            raiseInterrupt(0x02);
        } else if (command < 0x83 || command > 0x87) {
            return error();
        }
        return reply(concat(bytes(0xC0, 0x00), Arrays.copyOfRange(frame, 3, frame.length)));
    }

    private byte[] read(int item, byte[] frame) {
        switch (item) {
        case EVENT_FLAGS:
            byte[] flags = bytes(eventFlags);
            eventFlags = 0;
            return flags;
        case LAST_PACKET:
            byte[] packet = working.get(LAST_PACKET);
            working.put(LAST_PACKET, new byte[0]);
            return packet;
        case MODULE_STATUS:
            int state = STATUS_LOCKED | (pairing ? STATUS_PAIRING : 0);
            return bytes(state, working.get(0x13)[0], working.get(0x11)[0], working.get(0x12)[0]);
        case PAIRING_STATUS:
            return concat(bytes(pairing ? 1 : 0), new byte[4]);
        default:
            return working.get(key(frame));
        }
    }

    private static byte[] error() {
        return reply(bytes(0xC0, 0xF1));
    }

    private static byte[] reply(byte[] body) {
        return concat(bytes(0x80, 0x55, 0x80 + body.length), body);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] all = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }

    synchronized void raiseInterrupt(int flags) {
        eventFlags |= flags;
        interruptPending = true;
    }

    synchronized void setIOLines(byte[] lines) {
        working.put(IO_LINES, Arrays.copyOf(lines, 2));
        raiseInterrupt(0x01);
    }

    /** Keeps a received packet until item 24 is read once, and raises an interrupt. */
    synchronized void receivePacket(byte[] packet) {
        working.put(LAST_PACKET, packet);
        raiseInterrupt(0x01);
    }

    /** Reads frames from the port: bytes up to 80 55 are skipped (the LCD lines get no reply). */
    void serve(InputStream in, OutputStream out) throws IOException, InterruptedException {
        this.out = out;
        int previous = -1;
        while (true) {
            if (in.available() == 0) {
                sendPendingInterrupt();
                Thread.sleep(2);
                continue;
            }
            int b = in.read();
            if (b < 0) {
                return;
            }
            if (previous == 0x80 && b == 0x55) {
                int length = in.read() & 0x7F;
                byte[] frame = new byte[3 + length];
                frame[0] = (byte) 0x80;
                frame[1] = 0x55;
                frame[2] = (byte) (0x80 + length);
                int read = 0;
                while (read < length) {
                    read += Math.max(0, in.read(frame, 3 + read, length - read));
                }
                log("got ", frame);
                byte[] reply = answer(frame);
                log("sent", reply);
                out.write(reply);
                out.flush();
                lastFrameTime = System.currentTimeMillis();
                b = -1;
            }
            previous = b;
        }
    }

    /** An interrupt is a lone 00 byte, sent while no command is under way. */
    private synchronized void sendPendingInterrupt() throws IOException {
        if (interruptPending && System.currentTimeMillis() - lastFrameTime > 100) {
            interruptPending = false;
            System.out.println(type + number + " sent interrupt 00");
            out.write(0);
            out.flush();
        }
    }

    private void log(String what, byte[] frame) {
        StringBuilder text = new StringBuilder(type + number + " " + what);
        for (byte b : frame) {
            text.append(String.format(" %02X", b));
        }
        System.out.println(text);
    }

    private void readConsole() {
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        try {
            String line;
            while ((line = console.readLine()) != null) {
                String[] hex = line.trim().split("\\s+");
                if (hex[0].isEmpty()) {
                    continue;
                }
                byte[] bytes = new byte[hex.length];
                try {
                    for (int i = 0; i < hex.length; i++) {
                        bytes[i] = (byte) Integer.parseInt(hex[i], 16);
                    }
                } catch (NumberFormatException e) {
                    System.out.println("console: " + e);
                    continue;
                }
                if (bytes.length < 3) {
                    setIOLines(bytes);
                } else {
                    receivePacket(bytes);
                }
            }
        } catch (IOException e) {
            System.out.println("console: " + e);
        }
    }

    public static void main(String[] args) throws Exception {
        String type = args[0].toUpperCase();
        int number = Integer.parseInt(args[1]);
        Path device = Paths.get("/dev/ttyUSB" + number);
        Path simEnd = Paths.get(System.getProperty("java.io.tmpdir"), "mdk-sim" + number);
        Files.deleteIfExists(device);
        Files.deleteIfExists(simEnd);
        Process socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + device,
                "pty,raw,echo=0,link=" + simEnd).inheritIO().start();
        Runtime.getRuntime().addShutdownHook(new Thread(socat::destroy));
        while (!new File(simEnd.toString()).exists() || !new File(device.toString()).exists()) {
            Thread.sleep(20);
        }
        ModuleSimulator simulator = new ModuleSimulator(type, number);
        Thread console = new Thread(simulator::readConsole);
        console.setDaemon(true);
        console.start();
        System.out.println(type + " module simulator " + number + " on " + device);
        try (InputStream in = new FileInputStream(simEnd.toFile());
                OutputStream out = new FileOutputStream(simEnd.toFile())) {
            simulator.serve(in, out);
        }
    }
}
