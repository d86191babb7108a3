/*
 * Empty abstract type that EngineHelper's getSettings returns and stores for subclasses.
 */
package com.ixtenix.engine.store.settings;

public abstract class BaseStoreSettings {
}
