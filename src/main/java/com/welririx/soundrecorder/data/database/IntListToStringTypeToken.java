/*
 * Subclassing Gson's TypeToken keeps the generic List<? extends Integer> type available at runtime
 * for Gson conversion.
 */
package com.welririx.soundrecorder.data.database;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class IntListToStringTypeToken extends TypeToken<List<? extends Integer>> {
}
