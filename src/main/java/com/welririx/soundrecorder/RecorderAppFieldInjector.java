/*
 * Assigns a Player to the player field of a RecorderApp instance.
 */
package com.welririx.soundrecorder;

import player.Player;

public final class RecorderAppFieldInjector {
    public static void injectPlayer(RecorderApp instance, Player player) {
        instance.player = player;
    }
}
