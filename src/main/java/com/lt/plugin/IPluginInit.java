package com.lt.plugin;

/**
 * A plugin that is started with init().
 */
public interface IPluginInit {
    /**
     * This takes no arguments and returns nothing; failures surface only as exceptions.
     */
    void init();
}
