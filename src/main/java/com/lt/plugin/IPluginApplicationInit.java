package com.lt.plugin;

/**
 * A plugin that starts with the application.
 */
public interface IPluginApplicationInit {}
