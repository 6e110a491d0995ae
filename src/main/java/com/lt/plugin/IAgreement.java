package com.lt.plugin;

/**
 * The agreement plugin, which runs after plugin start-up.
 */
public interface IAgreement {
    /**
     * This takes no arguments, so the plugin reads any state it needs itself.
     */
    void afterInit();
}
