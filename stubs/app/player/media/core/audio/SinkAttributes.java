package app.player.media.core.audio;

/** Stand-in for the media player (host engine): the audio attributes handed to a sink. */
public class SinkAttributes {
}
