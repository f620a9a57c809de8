/*
 * Loads the mod's settings from config/serverguard.json under the game directory, writing a
 * default file first when none exists. Gson fills the public fields through the classes'
 * no-argument constructors, so a setting missing from the file keeps its initializer value.
 */
package com.norvivex.serverguard;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;

public class ServerGuardConfig {

    public WatchlistConfig watchlist = new WatchlistConfig();
    public TpsGuardConfig  tpsGuard  = new TpsGuardConfig();

    public static class WatchlistConfig {
        public boolean enabled = true;
    }

    public static class TpsGuardConfig {
        public boolean enabled            = true;
        public double  alertThreshold     = 17.0;
        /**
         * Must be positive, because TpsGuardModule uses it as the divisor of a modulo on every
         * tick.
         */
        public int     checkIntervalTicks = 100;
    }

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static Path configPath() {
        return FMLPaths.GAMEDIR.get().resolve("config").resolve("serverguard.json");
    }

    public static ServerGuardConfig load() {
        Path path = configPath();
        if (!Files.exists(path)) {
            ServerGuardConfig defaults = new ServerGuardConfig();
            save(defaults);
            return defaults;
        }
        try {
            ServerGuardConfig cfg = GSON.fromJson(Files.readString(path), ServerGuardConfig.class);
            // Gson returns null for an empty file, which becomes a fresh default object here.
            return cfg != null ? cfg : new ServerGuardConfig();
        } catch (IOException | RuntimeException e) {
            // A read or parse failure also yields defaults, but unlike the missing-file case
            // nothing is written back, so the unreadable file stays on disk.
            return new ServerGuardConfig();
        }
    }

    public static void save(ServerGuardConfig config) {
        try {
            Path path = configPath();
            Files.createDirectories(path.getParent());
            // Write errors are swallowed, so load() still returns its defaults even when the file
            // could not be created.
            Files.writeString(path, GSON.toJson(config));
        } catch (IOException ignored) {}
    }
}
