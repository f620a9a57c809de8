/*
 * Starts the server with ServerOwner loaded and a watchlist file that holds Alex next to a
 * malformed UUID and a name entry whose value is an array, and the list must still show Alex. One
 * test manages the list by command and reads the file back after each change. The other follows a
 * watched player through join, chat, block break and leave.
 */
package com.norvivex.serverguard;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.Main;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Watchlist with ServerOwner loaded. */
class WatchTest {

    @TempDir
    static Path dir;

    static Path file;

    @BeforeAll
    static void start() throws Exception {
        file = dir.resolve("config/serverguard/watchlist.json");
        Files.createDirectories(file.getParent());
        String alex = Main.profile("Alex").getId().toString();
        Files.writeString(file, "{\"watched\": [\"not-a-uuid\", \"" + alex + "\"], \"names\": {\"" + alex + "\": \"Alex\", \"0-0-0-0-0\": []}}");
        Main.start(dir, true);
    }

    @Test
    void watchlistIsManagedAndSaved() throws Exception {
        assertTrue(Console.run("/watch list").contains("Alex"));
        assertEquals("[Watch] Kim is now watched.\n[Watch] Kim is already watched.\n[Watch] Kim has nothing logged.\n",
            Console.run("/watch add Kim", "/watch add Kim", "/watch log Kim"));
        assertTrue(Files.readString(file).contains("\"Kim\""));
        assertEquals("[Watch] Kim was removed from the watchlist.\n[Watch] Kim is not watched.\n",
            Console.run("/watch remove Kim", "/watch remove Kim"));
        assertFalse(Files.readString(file).contains("Kim"));
    }

    @Test
    void watchedPlayerIsLoggedAndRelayed() {
        String seen = Console.run("op Admin", "join Admin", "/watch add Steve", "warn Steve", "warn Steve", "mute Steve",
            "join Steve", "chat Steve hello there", "break Steve 1 64 -2 Stone", "leave Steve", "join Bob", "chat Bob hi");
        // The last lines are Steve's join, with ServerOwner's warning count and mute tag, and his
        // chat. His block break and leave are therefore not relayed, and unwatched Bob adds
        // nothing.
        assertTrue(seen.endsWith("[to Admin] [Watch] Steve joined the server. [2 warnings] [muted]\n"
            + "[to Admin] [Watch] Steve said: hello there\n"), seen);
        // Each log entry begins with an eight-character bracketed prefix, and the entries follow
        // the order of events, including the break and the disconnect.
        assertTrue(Console.run("/watch log Steve").matches("\\[Watch] Steve log:\n  \\[.{8}] joined\n"
            + "  \\[.{8}] chat: hello there\n  \\[.{8}] broke Stone at 1,64,-2\n  \\[.{8}] disconnected\n"));
    }
}
