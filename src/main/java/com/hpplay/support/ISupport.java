package com.hpplay.support;

/**
 * What the entry class of an SDK support plug-in implements; the plug-in manager loads it by
 * name from the plug-in's dex and hands it to the feature that asked for it.
 */
public interface ISupport {
}
