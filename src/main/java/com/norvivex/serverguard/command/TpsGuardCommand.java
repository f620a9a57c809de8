/*
 * Registers /tpsguard status for permission level 2 and above. It replies with TpsGuardModule's
 * status line: the last computed TPS plus the three chunks holding the most entities.
 */
package com.norvivex.serverguard.command;

import com.norvivex.serverguard.module.TpsGuardModule;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

public class TpsGuardCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
            Commands.literal("tpsguard")
                .requires(s -> s.hasPermission(2))
                .then(
                    Commands.literal("status")
                        .executes(ctx -> {
                            CommandSourceStack src = ctx.getSource();
                            // Each call counts the entities of every level afresh through
                            // findTopChunks.
                            String status = TpsGuardModule.getStatusLine(src.getServer());
                            src.sendSuccess(
                                () -> Component.literal("§e[TPS Guard]\n" + status),
                                false
                            );
                            // Brigadier reads the return value as the command's result count; 1
                            // marks success.
                            return 1;
                        })
                )
        );
    }
}
