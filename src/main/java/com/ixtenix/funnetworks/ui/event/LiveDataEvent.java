/*
 * A MutableLiveData subtype with no added behaviour, used to name values that act as events.
 */
package com.ixtenix.funnetworks.ui.event;

import androidx.lifecycle.MutableLiveData;

public class LiveDataEvent<T> extends MutableLiveData<T> {
}
