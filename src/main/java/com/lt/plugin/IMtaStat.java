package com.lt.plugin;

/**
 * A statistics plugin, started with startStat().
 */
public interface IMtaStat {
    /**
     * This takes no arguments and returns nothing; failures surface only as exceptions.
     */
    void startStat();
}
