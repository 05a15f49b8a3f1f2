/*
 * Holds one id-value pair of a signing block and rejects values that are not little-endian. size
 * is fixed when the entry is built, while getValue copies the bytes between position and limit out
 * of the backing array, so changes to the returned array do not reach the entry.
 */
package com.xiaomi.gamecenter.channel.frs;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * APK签名块中的一个"id-value"对
 */
public class SigningBlockEntry {
  private final int id;
  private final ByteBuffer value;
  private final int size;

  /**
   * 用给定的ID和对应的值创建一个"id-value"对，值必须是小端字节顺序。
   */
  public SigningBlockEntry(int id, ByteBuffer value) {
    this.id = id;
    if (value.order() != ByteOrder.LITTLE_ENDIAN) {
      throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 117));
    }
    this.value = value;
    // 12 covers the 8-byte length and the 4-byte id, e.g. 20 remaining bytes give size 32.
    this.size = 12 + value.remaining();
  }

  public static void writeFile(File file, boolean async) throws SigningBlockException, IOException {
    SigningBlockUpdater.update(file, 1296648281, false);
  }

  public int getId() {
    return id;
  }

  public byte[] getValue() {
    byte[] bytes = value.array();
    // Adding arrayOffset lets a slice of a larger array return only its own bytes; array() throws
    // for buffers without an accessible backing array.
    int srcBegin = value.arrayOffset() + value.position();
    int srcEnd = value.arrayOffset() + value.limit();

    return Arrays.copyOfRange(bytes, srcBegin, srcEnd);
  }

  public int getSize() {
    return size;
  }

}
