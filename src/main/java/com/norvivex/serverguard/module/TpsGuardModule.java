/*
 * Estimates server TPS by timing the work between each tick's Pre and Post events into a 20-slot
 * ring buffer. Every checkIntervalTicks ticks, the average is turned into a cached TPS value. When
 * it falls below the configured threshold, ops are messaged at most once per 30 seconds, together
 * with the busiest chunk. All state is static and updated only by the two listeners, so calling
 * init twice would add a second pair and count each tick twice.
 */
package com.norvivex.serverguard.module;

import com.norvivex.serverguard.ServerGuardMod;
import com.norvivex.serverguard.ServerGuardUtils;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Monitors server TPS and notifies ops when it drops below a configured threshold.
 * Also provides per-chunk entity density scanning to identify lag sources.
 */
public class TpsGuardModule {

    /**
     * Stays -1 until the first Pre event, so a Post arriving before any Pre is ignored.
     */
    private static long tickStartNano = -1;
    /**
     * Holds nanosecond durations; slot tickIdx % 20 is overwritten each tick, so it holds the last
     * 20 ticks.
     */
    private static final long[] tickDurations = new long[20];
    private static int tickIdx = 0;
    private static int totalTicks = 0;
    private static double currentTps = 20.0;
    private static long lastAlertMs = 0;

    public static void init() {
        NeoForge.EVENT_BUS.addListener((ServerTickEvent.Pre event) -> {
            tickStartNano = System.nanoTime();
        });

        NeoForge.EVENT_BUS.addListener((ServerTickEvent.Post event) -> {
            if (tickStartNano < 0) return;
            // Measures only the tick's own work, not the idle wait between ticks.
            long duration = System.nanoTime() - tickStartNano;
            tickDurations[tickIdx % 20] = duration;
            tickIdx++;
            totalTicks++;

            int interval = ServerGuardMod.config.tpsGuard.checkIntervalTicks;
            // With the default of 100, the average is taken on ticks 100, 200, 300 and so on.
            if (totalTicks % interval == 0) {
                // Average the most recent tick durations held in the ring buffer
                int samples = Math.min(totalTicks, 20);
                long total = 0;
                for (int i = 0; i < samples; i++) {
                    // Walks backwards from the newest slot: with tickIdx 45, i = 0 reads slot 44 %
                    // 20 = 4. The added 20 keeps the index within 0..19 for any negative
                    // difference.
                    total += tickDurations[((tickIdx - 1 - i) % 20 + 20) % 20];
                }
                double avgMs = (double) total / samples / 1_000_000.0;
                // An average of 50 ms gives 20 TPS and 80 ms gives 12.5, while 10 ms gives 100,
                // which is capped to 20. The 1 ms floor keeps near-zero averages from dividing by
                // tiny values.
                currentTps = Math.min(20.0, 1000.0 / Math.max(avgMs, 1.0));

                double threshold = ServerGuardMod.config.tpsGuard.alertThreshold;
                long now = System.currentTimeMillis();
                // lastAlertMs starts at 0, so the first drop alerts at once; later alerts need
                // more than 30 000 ms since the previous one.
                if (currentTps < threshold && now - lastAlertMs > 30_000) {
                    lastAlertMs = now;
                    // The costly entity scan only runs when an alert is actually sent.
                    String hotspot = findHotspot(event.getServer());
                    String msg = String.format("§c[TPS Guard] §fTPS: %.1f%s", currentTps, hotspot);
                    ServerGuardUtils.notifyOps(event.getServer(), msg);
                }
            }
        });
    }

    public static double getCurrentTps() {
        return currentTps;
    }

    public static String getStatusLine(MinecraftServer server) {
        String hot = findTopChunks(server, 3);
        return String.format("§aTPS: §f%.1f §7/ 20.0\n%s", currentTps, hot);
    }

    /**
     * Returns a message suffix naming the single fullest chunk, only when it holds more than 50
     * entities; otherwise it returns an empty string, so the alert shows only the TPS.
     */
    private static String findHotspot(MinecraftServer server) {
        Map<String, Integer> counts = entityCountByChunk(server);
        return counts.entrySet().stream()
            .max(Map.Entry.comparingByValue())
            .filter(e -> e.getValue() > 50)
            .map(e -> " §7— §f" + e.getValue() + " entities §7in §f" + e.getKey())
            .orElse("");
    }

    private static String findTopChunks(MinecraftServer server, int n) {
        Map<String, Integer> counts = entityCountByChunk(server);
        if (counts.isEmpty()) return "§7No entity hotspots.";
        StringBuilder sb = new StringBuilder();
        counts.entrySet().stream()
            .sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
            .limit(n)
            .forEach(e -> sb.append("§7  ").append(e.getKey())
                .append(" §f— ").append(e.getValue()).append(" entities\n"));
        // Removes the newline appended after the last entry.
        return sb.toString().stripTrailing();
    }

    /**
     * Keys pair the dimension's path, without its namespace, with chunk coordinates. Example:
     * "overworld [2,-1]". Equal coordinates in different dimensions therefore count separately.
     */
    private static Map<String, Integer> entityCountByChunk(MinecraftServer server) {
        Map<String, Integer> counts = new HashMap<>();
        for (ServerLevel level : server.getAllLevels()) {
            String dim = level.dimension().location().getPath();
            for (Entity entity : level.getAllEntities()) {
                // Block coordinates map to chunks by 16-block steps: x 35 falls in chunk 2, x -1
                // in chunk -1.
                ChunkPos cp = new ChunkPos(entity.blockPosition());
                String key = dim + " [" + cp.x + "," + cp.z + "]";
                counts.merge(key, 1, Integer::sum);
            }
        }
        return counts;
    }
}
