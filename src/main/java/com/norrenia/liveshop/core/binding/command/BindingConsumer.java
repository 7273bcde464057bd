package com.norrenia.liveshop.core.binding.command;

/**
 * An action taking one argument, run by a BindingCommand.
 */
public interface BindingConsumer<T> {
    void call(T t);
}
