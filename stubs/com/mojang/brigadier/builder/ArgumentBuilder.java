// Stand-in for Brigadier's ArgumentBuilder: a command node and its children.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {

    private final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    private Predicate<S> requirement = s -> true;
    private Command<S> command;

    protected abstract T getThis();

    /** Whether the word matches this node; its parsed value goes to args. */
    protected abstract boolean accept(String word, Map<String, Object> args) throws CommandSyntaxException;

    public T then(ArgumentBuilder<S, ?> child) {
        children.add(child);
        return getThis();
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    /** Runs the command that words[i..] name below this node. */
    public int run(S source, String[] words, int i, Map<String, Object> args) throws CommandSyntaxException {
        if (i == words.length && command != null) return command.run(new CommandContext<>(source, args));
        for (ArgumentBuilder<S, ?> child : children) {
            // Takes the first child that accepts the word and never backtracks, whereas Brigadier
            // parses every relevant child and keeps the best result.
            if (i < words.length && child.requirement.test(source) && child.accept(words[i], args)) {
                return child.run(source, words, i + 1, args);
            }
        }
        throw new CommandSyntaxException("Unknown or incomplete command: " + String.join(" ", words));
    }
}
