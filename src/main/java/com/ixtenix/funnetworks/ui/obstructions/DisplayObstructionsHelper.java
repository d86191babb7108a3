/*
 * All callers share this static state: setSafeArea stores the area and notifies every observer,
 * and a newly registered observer receives the stored area at once when one exists.
 */
package com.ixtenix.funnetworks.ui.obstructions;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Holds the display's safe area (fed by EngineHelper from the window insets) and tells observers.
 */
public class DisplayObstructionsHelper {

    /**
     * Copy-on-write lets observers register or unregister from inside a callback without breaking
     * the loop in setSafeArea; adding the same observer twice keeps one entry.
     */
    private static final Set<Observer> observers = new CopyOnWriteArraySet<>();
    private static DisplaySafeArea safeArea;

    public interface Observer {
        void onSafeAreaChanged(DisplaySafeArea area);
    }

    public static void registerSafeAreaObserver(Observer observer) {
        observers.add(observer);
        if (safeArea != null) {
            observer.onSafeAreaChanged(safeArea);
        }
    }

    public static void unregisterSafeAreaObserver(Observer observer) {
        observers.remove(observer);
    }

    public static void setSafeArea(DisplaySafeArea area) {
        safeArea = area;
        for (Observer observer : observers) {
            observer.onSafeAreaChanged(area);
        }
    }
}
