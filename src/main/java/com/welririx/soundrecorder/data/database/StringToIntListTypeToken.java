/*
 * Captures List<? extends Integer> as a concrete Gson TypeToken subclass so the element type
 * survives erasure.
 */
package com.welririx.soundrecorder.data.database;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class StringToIntListTypeToken extends TypeToken<List<? extends Integer>> {
}
