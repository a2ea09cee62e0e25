package com.evvatro.mdk;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Starts the module simulator of stubs/ in its own process, as the README does, and stops it.
 */
public class SimulatedModule implements AutoCloseable {

    public final String port;
    private final Process process;
    private final File log;

    public SimulatedModule(String type, int number) throws Exception {
        port = "/dev/ttyUSB" + number;
        log = new File("target/sim-" + type + number + ".log");
        // The simulator runs on the same Java as the tests.
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        // It runs from target/classes; stderr is merged so its errors also land in the log.
        process = new ProcessBuilder(java, "-cp", "target/classes", "sim.ModuleSimulator", type, "" + number)
                .redirectErrorStream(true).redirectOutput(log).start();
        // Polls every 20 ms for up to 10 seconds until the log mentions "simulator".
        long deadline = System.currentTimeMillis() + 10000;
        while (!log().contains("simulator")) {
            if (System.currentTimeMillis() > deadline) {
                throw new IOException("simulator did not start: " + log());
            }
            Thread.sleep(20);
        }
    }

    /** What the simulator printed: the frames it got and sent. */
    public String log() throws IOException {
        // Reads the whole log again on each call, in the platform charset.
        return new String(Files.readAllBytes(log.toPath()));
    }

    /** Types a line on the simulator's standard input. */
    public void type(String line) throws IOException {
        OutputStream in = process.getOutputStream();
        // The newline ends the line, and the flush delivers it at once.
        in.write((line + "\n").getBytes());
        in.flush();
    }

    @Override
    public void close() throws Exception {
        process.destroy();
        // Waits for the process to end so that the next simulator does not meet the old one.
        process.waitFor();
    }
}
