/*
 * Keeps a set of watched player UUIDs with last-known names, stored in
 * config/serverguard/watchlist.json, plus an in-memory log of up to 100 timestamped entries per
 * player. init loads the file and adds listeners: logins, logouts, chat and block breaks by
 * watched players are logged. Logins and chat are also relayed to ops, and the login message gains
 * warning and mute tags from ServerOwnerBridge. add and remove change the set and rewrite the
 * file; the log is never written to it, so it is empty again after a restart.
 */
package com.norvivex.serverguard.module;

import com.norvivex.serverguard.ServerGuardUtils;
import com.norvivex.serverguard.bridge.ServerOwnerBridge;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.ServerChatEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

public class WatchlistModule {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Resolved once, when the class loads.
     */
    private static final Path DATA_FILE = FMLPaths.GAMEDIR
        .get().resolve("config").resolve("serverguard").resolve("watchlist.json");

    /**
     * The set alone decides who is watched; names may keep entries for removed players, but
     * saveData writes names only for watched UUIDs.
     */
    private static final Set<UUID> watched = new HashSet<>();
    private static final Map<UUID, String> names = new HashMap<>();
    /**
     * Entries survive remove(), so getLog still returns a removed player's history until restart.
     */
    private static final Map<UUID, Deque<String>> eventLog = new HashMap<>();
    private static final DateTimeFormatter TIME_FMT = DateTimeFormatter.ofPattern("HH:mm:ss");

    public static void init() {
        loadData();

        NeoForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedInEvent event) -> {
            if (!(event.getEntity() instanceof ServerPlayer player)) return;
            if (!watched.contains(player.getUUID())) return;
            // Refreshing the name on each login lets the file follow renames; this rewrites the
            // file on every login of a watched player.
            names.put(player.getUUID(), player.getName().getString());
            saveData();
            log(player.getUUID(), "joined");

            StringBuilder joinMsg = new StringBuilder("§e[Watch] §f")
                .append(player.getName().getString())
                .append(" §7joined the server.");
            int warns = ServerOwnerBridge.getWarnCount(player.getUUID());
            // The bridge returns -1 when ServerOwner is absent or the lookup fails, so the > 0
            // test hides that as well as zero. One warning reads "[1 warning]", three read "[3
            // warnings]".
            if (warns > 0) joinMsg.append(" §c[").append(warns).append(" warning").append(warns == 1 ? "" : "s").append("]");
            if (ServerOwnerBridge.isMuted(player.getUUID())) joinMsg.append(" §c[muted]");

            ServerGuardUtils.notifyOps(player.getServer(), joinMsg.toString());
        });

        NeoForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedOutEvent event) -> {
            if (!(event.getEntity() instanceof ServerPlayer player)) return;
            if (!watched.contains(player.getUUID())) return;
            log(player.getUUID(), "disconnected");
        });

        NeoForge.EVENT_BUS.addListener((ServerChatEvent event) -> {
            // The message is only logged and relayed; the event is left untouched, so chat still
            // goes through.
            if (!watched.contains(event.getPlayer().getUUID())) return;
            String content = event.getMessage().getString();
            log(event.getPlayer().getUUID(), "chat: " + content);
            ServerGuardUtils.notifyOps(event.getPlayer().getServer(),
                "§e[Watch] §f" + event.getPlayer().getName().getString() + " §7said: §f" + content);
        });

        NeoForge.EVENT_BUS.addListener((BlockEvent.BreakEvent event) -> {
            // Only breaks by server-side players are logged; breaks are logged but not relayed to
            // ops.
            if (!(event.getPlayer() instanceof ServerPlayer sp)) return;
            if (!watched.contains(sp.getUUID())) return;
            BlockPos pos = event.getPos();
            log(sp.getUUID(), "broke " + event.getState().getBlock().getName().getString()
                + " at " + pos.getX() + "," + pos.getY() + "," + pos.getZ());
        });
    }

    public static boolean add(UUID uuid, String name) {
        // The name is updated even for a player already watched, but the file is rewritten only on
        // a new add, so such a rename reaches disk at the next save.
        names.put(uuid, name);
        boolean added = watched.add(uuid);
        if (added) saveData();
        return added;
    }

    public static boolean remove(UUID uuid) {
        // Leaves the player's name and log entries in memory.
        boolean removed = watched.remove(uuid);
        if (removed) saveData();
        return removed;
    }

    public static boolean isWatched(UUID uuid) {
        return watched.contains(uuid);
    }

    public static Set<UUID> getWatched() {
        return Collections.unmodifiableSet(watched);
    }

    public static String getName(UUID uuid) {
        // Unknown players fall back to the first 8 characters of the UUID string, its first hex
        // group.
        return names.getOrDefault(uuid, uuid.toString().substring(0, 8));
    }

    public static List<String> getLog(UUID uuid) {
        Deque<String> q = eventLog.get(uuid);
        if (q == null) return List.of();
        // Returns a copy, oldest entry first, so callers cannot alter the stored log.
        return new ArrayList<>(q);
    }

    private static void log(UUID uuid, String event) {
        Deque<String> q = eventLog.computeIfAbsent(uuid, k -> new ArrayDeque<>());
        String entry = "[" + LocalTime.now().format(TIME_FMT) + "] " + event;
        // Once the 101st entry arrives, the oldest is dropped, keeping at most 100; timestamps
        // carry the local time of day only.
        q.addLast(entry);
        while (q.size() > 100) q.pollFirst();
    }

    /**
     * Adds to the existing sets without clearing them. Entries with invalid UUIDs are skipped, and
     * a read failure keeps what was read before it.
     */
    private static void loadData() {
        // With no file, nothing is loaded and no file is created until the first save.
        if (!Files.exists(DATA_FILE)) return;
        try {
            JsonObject obj = GSON.fromJson(Files.readString(DATA_FILE), JsonObject.class);
            if (obj == null) return;
            if (obj.has("watched")) {
                for (JsonElement el : obj.getAsJsonArray("watched")) {
                    // A non-string element throws an exception other than
                    // IllegalArgumentException, which reaches the outer catch and ends the load
                    // there.
                    try { watched.add(UUID.fromString(el.getAsString())); } catch (IllegalArgumentException ignored) {}
                }
            }
            if (obj.has("names")) {
                for (Map.Entry<String, JsonElement> entry : obj.getAsJsonObject("names").entrySet()) {
                    try { names.put(UUID.fromString(entry.getKey()), entry.getValue().getAsString()); } catch (IllegalArgumentException ignored) {}
                }
            }
        } catch (IOException | RuntimeException ignored) {}
    }

    private static void saveData() {
        try {
            Files.createDirectories(DATA_FILE.getParent());
            JsonObject obj = new JsonObject();
            JsonArray arr = new JsonArray();
            // Both the array and the names object are built from the current set.
            watched.forEach(u -> arr.add(u.toString()));
            obj.add("watched", arr);
            JsonObject namesObj = new JsonObject();
            watched.stream().filter(names::containsKey)
                .forEach(u -> namesObj.addProperty(u.toString(), names.get(u)));
            obj.add("names", namesObj);
            // The whole file is rewritten each time, and errors are ignored, so memory can hold
            // changes the file lacks.
            Files.writeString(DATA_FILE, GSON.toJson(obj));
        } catch (IOException ignored) {}
    }
}
