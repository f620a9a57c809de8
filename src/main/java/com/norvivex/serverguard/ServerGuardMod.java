/*
 * Entry point: the constructor loads the config, starts each module whose flag is on, and adds a
 * command listener on the game bus. When commands are registered, the same flags decide whether
 * WatchCommand and TpsGuardCommand are added, next to the /serverguard reload command. Reload
 * swaps the shared static config, which TpsGuardModule reads on each tick, so the threshold and
 * interval change live, while listeners already added at startup stay in place.
 */
package com.norvivex.serverguard;

import com.norvivex.serverguard.command.TpsGuardCommand;
import com.norvivex.serverguard.command.WatchCommand;
import com.norvivex.serverguard.module.TpsGuardModule;
import com.norvivex.serverguard.module.WatchlistModule;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod("serverguard")
public class ServerGuardMod {

    public static final Logger LOGGER = LoggerFactory.getLogger("serverguard");
    public static ServerGuardConfig config;

    public ServerGuardMod(IEventBus modEventBus) {
        // Must run before the modules' init calls, because their listeners read this field.
        config = ServerGuardConfig.load();

        if (config.watchlist.enabled) {
            WatchlistModule.init();
            LOGGER.info("ServerGuard: Watchlist enabled.");
        }
        if (config.tpsGuard.enabled) {
            TpsGuardModule.init();
            LOGGER.info("ServerGuard: TPS Guard enabled (threshold: {} TPS).", config.tpsGuard.alertThreshold);
        }

        // RegisterCommandsEvent is posted on the game bus, so the listener goes on
        // NeoForge.EVENT_BUS rather than the mod bus passed in.
        NeoForge.EVENT_BUS.addListener(this::onRegisterCommands);
        LOGGER.info("ServerGuard initialized.");
    }

    private void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // Flags are read from the current config, so after a reload that turns a module off, its
        // command is skipped at the next registration, while the module's listeners, added once in
        // the constructor, keep running.
        if (config.watchlist.enabled) {
            WatchCommand.register(dispatcher);
        }
        if (config.tpsGuard.enabled) {
            TpsGuardCommand.register(dispatcher);
        }

        dispatcher.register(
            Commands.literal("serverguard")
                .requires(s -> s.hasPermission(2))
                .then(
                    Commands.literal("reload")
                        .executes(ctx -> {
                            // Replaces the whole object without calling any init, so a module
                            // disabled at startup stays without listeners even if the reloaded
                            // file enables it.
                            config = ServerGuardConfig.load();
                            ctx.getSource().sendSuccess(
                                () -> Component.literal("§a[ServerGuard] Config reloaded."),
                                false
                            );
                            return 1;
                        })
                )
        );
    }
}
