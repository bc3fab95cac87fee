/*
 * Gives access to per-class SparseArrays of objects keyed by int.
 */
package app.core.net.sdk.callback;

import android.util.SparseArray;

import java.util.HashMap;

public interface ScopeHolder {
    HashMap<Class, SparseArray<Object>> getScopeMap();
}
