package com.lt.plugin;

/**
 * A plugin that is set up after it is found.
 */
public interface PluginInitializer {
    /**
     * This takes no arguments and returns nothing; failures surface only as exceptions.
     */
    void setup();
}
