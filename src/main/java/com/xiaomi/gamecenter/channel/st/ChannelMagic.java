/*
 * The marker is one shared public array, so every caller reads the same bytes.
 */
package com.xiaomi.gamecenter.channel.st;

/** The 6 bytes that end a ZIP comment carrying the channel block. */
public final class ChannelMagic {
    public static final byte[] magic = {'C', 'H', 'N', 'T', 'A', 'G'};

    private ChannelMagic() {
    }
}
