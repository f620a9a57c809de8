/*
 * Drives TPS Guard through console lines in a fixed order, because the second test relies on the
 * entities spawned by the first. The config helper only rewrites serverguard.json, and each change
 * takes effect only after /serverguard reload.
 */
package com.norvivex.serverguard;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.Main;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class TpsGuardTest {

    @TempDir
    static Path dir;

    @BeforeAll
    static void start() throws Exception {
        config(17.0, 20);
        Main.start(dir, false);
    }

    static void config(double threshold, int interval) throws Exception {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/serverguard.json"), "{\"tpsGuard\": {\"alertThreshold\": "
            + threshold + ", \"checkIntervalTicks\": " + interval + "}}");
    }

    @Test
    @Order(1)
    void statusNamesBusiestChunks() {
        assertEquals("[TPS Guard]\nTPS: 20.0 / 20.0\nNo entity hotspots.\n", Console.run("/tpsguard status"));
        String status = Console.run("spawn overworld 5 5 61", "spawn the_nether -20 3 7", "spawn overworld 20 20 3",
            "spawn the_end 0 0 1", "/tpsguard status");
        // Chunks are block coordinates divided by 16 and floored, so x=5, z=5 falls in [0,0],
        // x=-20, z=3 in [-2,0] and x=20, z=20 in [1,1].
        assertTrue(status.endsWith("overworld [0,0] — 61 entities\n  the_nether [-2,0] — 7 entities\n"
            + "  overworld [1,1] — 3 entities\n"), status);
    }

    @Test
    @Order(2)
    void slowTicksAlertOpsOnce() throws Exception {
        Console.run("op Admin", "join Admin", "join Guest");
        // With 0 ms ticks, TPS stays near 20, which is above 17, so nothing prints.
        assertEquals("", Console.run("tick 20 0"));
        config(5.0, 20);
        // With the threshold at 5.0, 80 ms ticks give about 1000/80 = 12.5 TPS, which stays above
        // it, so only the reload reply prints.
        assertEquals("[ServerGuard] Config reloaded.\n", Console.run("/serverguard reload", "tick 20 80"));
        config(17.0, 10);
        String alert = Console.run("/serverguard reload", "tick 10 80");
        // Only Admin, the op, gets the alert, and Guest, who is online but not an op, gets none.
        // The alert names the busiest chunk, which holds the 61 entities spawned earlier.
        assertTrue(alert.matches("(?s).*\n\\[to Admin] \\[TPS Guard] TPS: 1[0-2]\\.\\d — 61 entities in overworld \\[0,0]\n"), alert);
        // Another slow run prints nothing, so the alert is not repeated while TPS stays low.
        assertEquals("", Console.run("tick 10 80"));
    }
}
