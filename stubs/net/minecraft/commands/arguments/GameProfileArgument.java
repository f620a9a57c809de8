// Stand-in for Minecraft's GameProfileArgument: a name, resolved as an offline-mode server does.
package net.minecraft.commands.arguments;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.Collection;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.Main;

public class GameProfileArgument implements ArgumentType<String> {

    public static GameProfileArgument gameProfile() {
        return new GameProfileArgument();
    }

    public static Collection<GameProfile> getGameProfiles(CommandContext<CommandSourceStack> context, String name) {
        // Any name gives one offline-mode profile here, whereas Minecraft resolves selectors and
        // rejects unknown names.
        return List.of(Main.profile(context.getArgument(name, String.class)));
    }

    @Override
    public String parse(String word) {
        return word;
    }
}
