/*
 * Starts the server without a config file and checks the defaults the mod writes to
 * config/serverguard.json. It then drives /serverguard reload from the console to show which
 * sources may run it and what a partial, blank or malformed file does to ServerGuardMod.config.
 */
package com.norvivex.serverguard;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.Gson;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.Main;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {

    @TempDir
    static Path dir;

    static String written;

    @BeforeAll
    static void start() throws Exception {
        Main.start(dir, false);
        // The file is read right after start, so the other test's writes to it cannot affect the
        // defaults, whichever test runs first.
        written = Files.readString(dir.resolve("config/serverguard.json"));
    }

    @Test
    void startWritesDefaultConfig() {
        ServerGuardConfig defaults = new Gson().fromJson(written, ServerGuardConfig.class);
        assertTrue(defaults.watchlist.enabled && defaults.tpsGuard.enabled);
        assertEquals(17.0, defaults.tpsGuard.alertThreshold);
        assertEquals(100, defaults.tpsGuard.checkIntervalTicks);
    }

    @Test
    void reloadRereadsConfigForOpsOnly() throws Exception {
        Path file = dir.resolve("config/serverguard.json");
        Files.writeString(file, "{\"tpsGuard\": {\"alertThreshold\": 12.5}}");
        assertEquals("[to Guest] Unknown or incomplete command: serverguard reload\n",
            Console.run("join Guest", "as Guest /serverguard reload"));
        // Guest has permission level 0, so the command node is hidden and the config keeps the
        // default 17.0 instead of the 12.5 just written.
        assertEquals(17.0, ServerGuardMod.config.tpsGuard.alertThreshold);

        assertEquals("[to Admin] [ServerGuard] Config reloaded.\n",
            Console.run("op Admin", "join Admin", "as Admin /serverguard reload"));
        assertEquals(12.5, ServerGuardMod.config.tpsGuard.alertThreshold);
        // A file that names only alertThreshold still leaves tpsGuard enabled, so keys absent from
        // the file keep their defaults.
        assertTrue(ServerGuardMod.config.tpsGuard.enabled);

        Files.writeString(file, " ");
        Console.run("/serverguard reload");
        // A blank file brings back the default threshold of 17.0.
        assertEquals(17.0, ServerGuardMod.config.tpsGuard.alertThreshold);

        Files.writeString(file, "{");
        // Malformed JSON still gets the "Config reloaded." reply.
        assertEquals("[ServerGuard] Config reloaded.\n", Console.run("/serverguard reload"));
    }
}
