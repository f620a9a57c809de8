// Stand-in for the dedicated server: starts the mod and drives it from console lines.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.norvivex.serverguard.ServerGuardMod;
import com.norvivex.serverowner.module.ModerationModule;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.ServerChatEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class Main {

    /** Names of the ops. */
    public static final Set<String> OPS = new HashSet<>();
    private static final MinecraftServer SERVER = new MinecraftServer();
    private static final CommandDispatcher<CommandSourceStack> DISPATCHER = new CommandDispatcher<>();
    private static final IEventBus BUS = NeoForge.EVENT_BUS;

    /** Game folder run/; the argument serverowner loads the ServerOwner stand-in. */
    public static void main(String[] args) throws Exception {
        // Reads console lines from standard input until the input ends or a line reads stop.
        // Minecraft's Main instead parses launch options and starts a dedicated server that reads
        // console commands itself.
        start(Path.of("run"), args.length > 0 && args[0].equals("serverowner"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            run(line.trim());
        }
    }

    /** Constructs the mod in gameDir as the loader does, and registers its commands. */
    public static void start(Path gameDir, boolean serverOwner) {
        FMLPaths.loadAbsolutePaths(gameDir);
        if (serverOwner) ModList.get().add("serverowner");
        new ServerGuardMod(BusBuilder.builder().build());
        // Posts RegisterCommandsEvent once per start, whereas Minecraft posts it again whenever
        // its command tree is rebuilt, as on /reload.
        BUS.post(new RegisterCommandsEvent(DISPATCHER));
    }

    /** Runs one console line. */
    public static void run(String line) {
        String[] w = line.split(" +");
        try {
            switch (w[0].startsWith("/") ? "/" : w[0]) {
                case "/" -> command(line, new CommandSourceStack(SERVER, 4, c -> print(c.getString())));
                case "as" -> {
                    ServerPlayer p = player(w[1]);
                    // Ops act at level 4 and other players at 0 here, whereas Minecraft gives each
                    // op the level set for them, 4 by default.
                    command(rest(w, 2), new CommandSourceStack(SERVER, p.hasPermissions(4) ? 4 : 0, p::sendSystemMessage));
                }
                case "op" -> OPS.add(w[1]);
                case "join" -> {
                    ServerPlayer p = new ServerPlayer(SERVER, profile(w[1]));
                    SERVER.getPlayerList().getPlayers().add(p);
                    BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
                }
                case "leave" -> {
                    ServerPlayer p = player(w[1]);
                    BUS.post(new PlayerEvent.PlayerLoggedOutEvent(p));
                    SERVER.getPlayerList().getPlayers().remove(p);
                }
                case "chat" -> BUS.post(new ServerChatEvent(player(w[1]), Component.literal(rest(w, 2))));
                case "break" -> BUS.post(new BlockEvent.BreakEvent(
                    new BlockPos(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4])),
                    new BlockState(new Block(rest(w, 5))), player(w[1])));
                case "spawn" -> {
                    ServerLevel level = level(w[1]);
                    BlockPos pos = new BlockPos(Integer.parseInt(w[2]), 64, Integer.parseInt(w[3]));
                    for (int i = Integer.parseInt(w[4]); i > 0; i--) {
                        level.addFreshEntity(new Entity(SERVER, UUID.randomUUID(), "entity", pos));
                    }
                }
                case "tick" -> {
                    for (int i = Integer.parseInt(w[1]); i > 0; i--) {
                        // A tick's work is the sleep between Pre and Post, and the next tick
                        // starts at once, whereas the dedicated server waits so that ticks begin
                        // at most every 50 ms.
                        BUS.post(new ServerTickEvent.Pre(SERVER));
                        Thread.sleep(Long.parseLong(w[2]));
                        BUS.post(new ServerTickEvent.Post(SERVER));
                    }
                }
                case "warn" -> ModerationModule.warn(profile(w[1]).getId());
                case "mute" -> ModerationModule.mute(profile(w[1]).getId());
                default -> print("Unknown console line: " + line);
            }
        } catch (Exception e) {
            print("Bad console line: " + line + " (" + e + ")");
        }
    }

    /** The offline-mode profile of a name. */
    public static GameProfile profile(String name) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        return new GameProfile(id, name);
    }

    /** Prints a line without its colour codes. */
    public static void print(String text) {
        System.out.println(text.replaceAll("§.", ""));
    }

    /** Runs a /command; its error goes to the source, as on the server. */
    private static void command(String command, CommandSourceStack source) {
        try {
            DISPATCHER.execute(command.replaceFirst("^/", ""), source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        }
    }

    private static ServerPlayer player(String name) {
        return SERVER.getPlayerList().getPlayers().stream()
            .filter(p -> p.getName().getString().equals(name)).findFirst()
            .orElseThrow(() -> new IllegalArgumentException("no player " + name + " online"));
    }

    private static ServerLevel level(String dimension) {
        for (ServerLevel level : SERVER.getAllLevels()) {
            if (level.dimension().location().getPath().equals(dimension)) return level;
        }
        throw new IllegalArgumentException("no dimension " + dimension);
    }

    private static String rest(String[] words, int from) {
        return String.join(" ", Arrays.copyOfRange(words, from, words.length));
    }
}
