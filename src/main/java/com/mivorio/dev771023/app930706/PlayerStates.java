/*
 * Names four player states: Stopped, Preparing, Playing and Paused.
 */
package com.mivorio.dev771023.app930706;

public final class PlayerStates {
    enum PlayerState {
        Stopped,
        Preparing,
        Playing,
        Paused
    }
}
