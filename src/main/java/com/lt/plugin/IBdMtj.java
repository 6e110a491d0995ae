package com.lt.plugin;

/**
 * A statistics plugin, started with start().
 */
public interface IBdMtj {
    /**
     * This takes no arguments and returns nothing; failures surface only as exceptions.
     */
    void start();
}
