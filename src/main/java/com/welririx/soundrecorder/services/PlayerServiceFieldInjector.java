/*
 * Assigns the given Player to the player field of a PlayerService.
 */
package com.welririx.soundrecorder.services;

import player.Player;

public final class PlayerServiceFieldInjector {
    public static void injectPlayer(PlayerService instance, Player player) {
        instance.player = player;
    }
}
