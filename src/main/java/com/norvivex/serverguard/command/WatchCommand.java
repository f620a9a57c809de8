/*
 * Builds the /watch command tree on a Brigadier dispatcher and routes each subcommand to static
 * methods of WatchlistModule, keeping no state of its own. The add, remove and log subcommands
 * share playerCommand, which turns a function from profile to reply text into one chat line per
 * resolved profile, while list reads the whole watched set at once. Every reply goes back to the
 * command's source only, with § colour codes inside the text.
 */
package com.norvivex.serverguard.command;

import com.norvivex.serverguard.module.WatchlistModule;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.GameProfileArgument;
import net.minecraft.network.chat.Component;

public class WatchCommand {

    /**
     * Registers /watch add|remove|list|log for permission level 2. Players are game profiles, as
     * /whitelist takes them, so an offline player can be removed and have the log read.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The permission check sits on the root literal, so a source below level 2 cannot reach
        // any subcommand. The boolean from add or remove picks between the two reply texts.
        dispatcher.register(
            Commands.literal("watch")
                .requires(s -> s.hasPermission(2))
                .then(playerCommand("add", p -> WatchlistModule.add(p.getId(), p.getName())
                    ? "is now watched." : "is already watched."))
                .then(playerCommand("remove", p -> WatchlistModule.remove(p.getId())
                    ? "was removed from the watchlist." : "is not watched."))
                .then(
                    Commands.literal("list")
                        .executes(ctx -> {
                            Set<UUID> watched = WatchlistModule.getWatched();
                            // Each UUID is turned into a name by WatchlistModule.getName, and the
                            // names are joined so that names show white and commas grey. An empty
                            // set gets its own line.
                            String text = watched.isEmpty() ? "§e[Watch] §7Nobody is watched."
                                : "§e[Watch] §7Watched players: §f" + watched.stream()
                                    .map(WatchlistModule::getName).collect(Collectors.joining("§7, §f"));
                            ctx.getSource().sendSuccess(() -> Component.literal(text), false);
                            return 1;
                        })
                )
                .then(playerCommand("log", p -> {
                    List<String> log = WatchlistModule.getLog(p.getId());
                    // Each entry goes on its own line, indented by two spaces, so a log of two
                    // entries gives "log:" followed by two indented lines; an empty log gives a
                    // one-line reply.
                    return log.isEmpty() ? "has nothing logged." : "log:\n§7  " + String.join("\n§7  ", log);
                }))
        );
    }

    /** /watch name &lt;player&gt;: replies with the action's text for each profile that the argument names. */
    private static LiteralArgumentBuilder<CommandSourceStack> playerCommand(String name, Function<GameProfile, String> action) {
        return Commands.literal(name).then(
            Commands.argument("player", GameProfileArgument.gameProfile())
                .executes(ctx -> {
                    // The action runs once per profile and its text is appended after the
                    // profile's name, giving for example "Kim is now watched."
                    for (GameProfile p : GameProfileArgument.getGameProfiles(ctx, "player")) {
                        String reply = "§e[Watch] §f" + p.getName() + " §7" + action.apply(p);
                        ctx.getSource().sendSuccess(() -> Component.literal(reply), false);
                    }
                    // Returns 1 whatever the number of profiles or the action's outcome.
                    return 1;
                })
        );
    }
}
