/*
 * The four playback states the player code moves between.
 */
package app.player

enum class PlayerState { IDLE, PLAY, PAUSE, STOP }
