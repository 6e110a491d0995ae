package com.lt.plugin;

/**
 * A statistics plugin, started with init().
 */
public interface ITTStat {
    /**
     * This takes no arguments and returns nothing; failures surface only as exceptions.
     */
    void init();
}
