/*
 * Store settings for the app, kept exactly as BaseStoreSettings defines them.
 */
package com.ixtenix.talkingtomskyrun.settings;

import com.ixtenix.engine.store.settings.BaseStoreSettings;

public class AppSettings extends BaseStoreSettings {
}
