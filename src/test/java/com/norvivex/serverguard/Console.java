/*
 * Captures standard output while console lines run through Main.run, restores the previous stream
 * even if a line throws, and returns the captured text decoded as UTF-8.
 */
package com.norvivex.serverguard;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import net.minecraft.server.Main;

/** Runs lines on the console stand-in and returns what they print. */
final class Console {

    static String run(String... lines) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            for (String line : lines) Main.run(line);
        } finally {
            System.setOut(out);
        }
        return buffer.toString(StandardCharsets.UTF_8);
    }
}
