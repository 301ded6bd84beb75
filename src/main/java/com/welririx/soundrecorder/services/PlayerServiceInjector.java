package com.welririx.soundrecorder.services;

/**
 * PlayerServiceBase casts the object from d() to this before injecting.
 */
public interface PlayerServiceInjector {
    void injectPlayerService(PlayerService instance);
}
