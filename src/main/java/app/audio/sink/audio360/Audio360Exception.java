/*
 * Sink exception that carries only a message; createDecoder declares it.
 */
package app.audio.sink.audio360;

import app.player.media.core.audio.SinkException;

public final class Audio360Exception extends SinkException {

    public Audio360Exception(String message) {
        super(message);
    }

}
