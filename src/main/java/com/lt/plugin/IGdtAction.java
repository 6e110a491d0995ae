package com.lt.plugin;

/**
 * An ad action plugin.
 */
public interface IGdtAction {}
