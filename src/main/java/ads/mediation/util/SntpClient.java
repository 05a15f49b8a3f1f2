/*
 * Asks an NTP server for the time over UDP, one exchange per requestTime call, and keeps the
 * outcome in three public fields. requestTime builds a 48-byte client packet and stamps the local
 * send time with writeTimestamp. When the reply comes back, it decodes the header and the
 * timestamps with readUnsignedInt and readTimestamp, and validateResponse rejects unusable
 * replies. The fields are written only after a reply passes validation, so a failed call leaves
 * the previous values in place.
 */
package ads.mediation.util;

import StringHelper.text.codec.ByteStringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

public class SntpClient {

    /**
     * Server-corrected wall-clock milliseconds at the moment the reply arrived; it pairs with
     * lastSyncElapsed, the elapsedRealtime tick of that same moment.
     */
    public long    cachedTimeMillis;
    public long    clockOffset;
    public long    lastSyncElapsed;

    /**
     * Follows the NTP header rules. It rejects leap indicator 3 (clock not synchronised), any mode
     * other than 4 (server) or 5 (broadcast), stratum 0 or above 15, and a transmit timestamp that
     * decoded to 0.
     */
    public static void validateResponse(final byte leapIndicator, final byte mode, final int stratum, final long transmitTimestamp) throws SntpException {
        if (leapIndicator == 3)
            throw new SntpException(StringDecoder.decode(new byte[]{}, 4));

        if (mode != 4 && mode != 5)
            throw new SntpException(StringDecoder.decode(new byte[]{}, 208) + mode);

        if (stratum == 0 || stratum > 15)
            throw new SntpException(StringDecoder.decode(new byte[]{}, 57) + stratum);

        if (transmitTimestamp == 0L)
            throw new SntpException(ByteStringDecoder.decode(new byte[]{}, 23));
    }

    public static class SntpException
            extends Exception {
        public SntpException(String message) {
            super(message);
        }
    }

    public long getClockOffset() {
        return clockOffset;
    }

    public long getCachedTimeMillis() {
        return cachedTimeMillis;
    }

    // Reads a big-endian unsigned 32-bit value.
    public final long readUnsignedInt(byte[] buffer, int offset) {
        int b0 = buffer[offset];
        int b1 = buffer[offset + 1];
        int b2 = buffer[offset + 2];
        int b3 = buffer[offset + 3];
        // Java bytes are signed, so each negative byte is mapped back to 128..255. For example,
        // (byte)0xC8 reads as -56, masks to 72 and becomes 200.
        if ((b0 & 0x80) == 0x80) b0 = (b0 & 0x7F) + 128;
        if ((b1 & 0x80) == 0x80) b1 = (b1 & 0x7F) + 128;
        if ((b2 & 0x80) == 0x80) b2 = (b2 & 0x7F) + 128;
        if ((b3 & 0x80) == 0x80) b3 = (b3 & 0x7F) + 128;

        // The result can reach 2^32-1, which is why each byte is widened to long before shifting.
        return ((long) b0 << 24) + ((long) b1 << 16) + ((long) b2 << 8) + (long) b3;
    }

    // Converts an NTP timestamp (seconds since 1900 plus fraction) to Java milliseconds.
    public final long readTimestamp(byte[] buffer, int offset) {
        long seconds = readUnsignedInt(buffer, offset);
        long fraction = readUnsignedInt(buffer, offset + 4);
        // An all-zero timestamp means unset and is returned as 0, which lets validateResponse
        // detect it.
        if (seconds == 0L && fraction == 0L) {
            return 0L;
        }
        // 2208988800 is the number of seconds between the 1900 NTP epoch and the 1970 Java epoch.
        // The fraction is in units of 2^-32 s, so a fraction of 0x80000000 adds 500 ms.
        return (seconds - 2208988800L) * 1000L + (fraction * 1000L) / 0x100000000L;
    }

    public final void writeTimestamp(byte[] buffer, int offset, long time) {
        if (time == 0L) {
            Arrays.fill(buffer, offset, offset + 8, (byte) 0x00);
            return;
        }

        // For example, time 1500 gives seconds 1 and milliseconds 500. That becomes a fraction of
        // 500*2^32/1000 = 0x80000000.
        long seconds = time / 1000L;
        long milliseconds = time - seconds * 1000L;

        seconds += 2208988800L;

        buffer[offset++] = (byte) (seconds >> 24);
        buffer[offset++] = (byte) (seconds >> 16);
        buffer[offset++] = (byte) (seconds >> 8);
        buffer[offset++] = (byte) (seconds >> 0);

        long fraction = milliseconds * 0x100000000L / 1000L;
        buffer[offset++] = (byte) (fraction >> 24);
        buffer[offset++] = (byte) (fraction >> 16);
        buffer[offset++] = (byte) (fraction >> 8);

        // The lowest fraction byte is filled with a random value instead of the computed one.
        double random = Math.random();
        buffer[offset++] = (byte) (random * 255.0);
    }

    public long getLastSyncElapsed() {
        return lastSyncElapsed;
    }

    public boolean requestTime(String host, int timeout) {
        DatagramSocket socket = null;
        boolean success = false;
        try {
            InetAddress address = InetAddress.getByName(host);

            socket = new DatagramSocket();
            socket.setSoTimeout(timeout);

            byte[] buffer = new byte[48];
            DatagramPacket request = new DatagramPacket(buffer, buffer.length, address, 123);
            // 27 is 0x1B: leap indicator 0, version 3, mode 3 (client).
            buffer[0] = (byte)27;
            long requestTime = System.currentTimeMillis();
            long requestTicks = SystemClock.elapsedRealtime();
            // The local send time goes in the transmit field; the server echoes it back in the
            // originate field at offset 24.
            writeTimestamp(buffer, 40, requestTime);

            socket.send(request);

            // The reply is received into the same buffer, overwriting the request.
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);

            long responseTicks = SystemClock.elapsedRealtime();
            // The arrival time is derived from monotonic ticks, so a wall-clock change during the
            // exchange cannot distort it.
            long responseTime = requestTime + (responseTicks - requestTicks);

            final byte leapIndicator = (byte)((buffer[0] >> 6) & 0x3);
            final byte mode = (byte)(buffer[0] & 0x7);
            final int stratum = buffer[1] & 0xFF;
            final long originateTime = readTimestamp(buffer, 24);
            final long receiveTime = readTimestamp(buffer, 32);
            final long transmitTime = readTimestamp(buffer, 40);

            validateResponse(leapIndicator, mode, stratum, transmitTime);

            // Round trip is the local elapsed time minus the time the server spent between
            // receiving and sending.
            final long roundTripTime = (responseTicks - requestTicks) - (transmitTime - receiveTime);
            // For example, originate 1000, receive 1600, transmit 1610 and response 1020 give
            // ((600) + (590)) / 2 = 595 ms.
            final long clockOffset = ((receiveTime - originateTime) + (transmitTime - responseTime)) / 2L;

            AppLog.logDebugMessage(TimeSyncUtils.TAG, ByteStringDecoder.decode(new byte[]{}, 223) + address.toString() + StringDecoder.decode(new byte[]{}, 141) + roundTripTime);
            AppLog.logDebugMessage(TimeSyncUtils.TAG, ByteStringDecoder.decode(new byte[]{}, 6) + roundTripTime + ByteStringDecoder.decode(new byte[]{}, 20) + ByteStringDecoder.decode(new byte[]{}, 147) + clockOffset + ByteStringDecoder.decode(new byte[]{}, 190));

            this.clockOffset = clockOffset;
            cachedTimeMillis = responseTime + clockOffset;
            lastSyncElapsed = responseTicks;
            success = true;

        } catch (Exception e) {
        	// Any failure, including DNS, timeout or SntpException, is logged and makes the method
        	// return false.
        	AppLog.logDebugMessage(TimeSyncUtils.TAG, ByteStringDecoder.decode(new byte[]{}, 113) + host + ByteStringDecoder.decode(new byte[]{}, 179) + e.getMessage());
        } finally {

            // The socket is closed on every path, including failures.
            if (socket != null) {
                socket.close();
            }
        }
        return success;
    }
}
