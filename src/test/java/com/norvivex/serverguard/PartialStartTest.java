/*
 * Starts the server once, with TPS Guard disabled in the config and without ServerOwner. It then
 * checks that the tpsguard command is never registered while watch still works, and that join
 * alerts carry no warning or mute tags.
 */
package com.norvivex.serverguard;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.Main;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** TPS Guard disabled in the config, ServerOwner absent. */
class PartialStartTest {

    @TempDir
    static Path dir;

    @BeforeAll
    static void start() throws Exception {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/serverguard.json"), "{\"tpsGuard\": {\"enabled\": false}}");
        Main.start(dir, false);
    }

    @Test
    void disabledModuleHasNoCommand() {
        assertEquals("Unknown or incomplete command: tpsguard status\n", Console.run("/tpsguard status"));
        assertTrue(Console.run("/watch list").startsWith("[Watch] "));
    }

    @Test
    void joinWithoutServerOwnerHasNoTags() {
        // replaceFirst drops the first printed line, the reply to /watch add, which leaves only
        // the alert sent to Admin.
        assertEquals("[to Admin] [Watch] Steve joined the server.\n", Console.run("op Admin", "join Admin",
            "/watch add Steve", "warn Steve", "mute Steve", "join Steve").replaceFirst(".*\n", ""));
    }
}
