/*
 * Removes one pair from a file's signing block and writes the result to distFile. It parses the
 * source into sections, re-encodes the remaining pairs, moves the central directory offset in the
 * end record by the size change, and writes the four sections back one after another.
 */
package com.xiaomi.gamecenter.channel.frs;

import com.xiaomi.gamecenter.channel.st.SigningBlockParser;
import com.xiaomi.gamecenter.channel.st.ZipChannelComment;
import com.xiaomi.gamecenter.channel.st.qw.EocdUtils;
import com.xiaomi.gamecenter.channel.st.qw.ZipChannelException;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.Map;

/**
 * 修改和写入APK签名块的工具
 */
public final class SigningBlockRewriter {

  /**
   * 从一个ZIP签名块中删除给定ID的签名块
   */
  public static void removeEntry(File srcFile, File distFile, int id) throws ZipChannelException, IOException {
    ZipChannelComment sections = SigningBlockParser.parseChannel(srcFile);
    // Refuses to remove id 1896449818 and then requires that id to be present, so the block is
    // only rewritten when that pair stays in it.
    if (id == 1896449818) {
      throw new RuntimeException(StringDecoder2.decode(new byte[]{}, 61));
    }
    Map<Integer, ByteBuffer> pairs = SigningBlockParser.parsePairs(sections.centralDirectory.getValue());
    if (!pairs.containsKey(1896449818)) {
      throw new ZipChannelException(StringDecoder.decode(new byte[]{}, 92));
    }
    if (!pairs.containsKey(id)) {
      throw new ZipChannelException(StringDecoder2.decode(new byte[]{}, 149) + id
          + StringDecoder2.decode(new byte[]{}, 133));
    }
    pairs.remove(id);

    ByteBuffer block = SigningBlockParser.encodePairs(pairs);

    ByteBuffer entries = sections.endRecord.getValue();
    ByteBuffer centralDirectory = sections.localHeader.getValue();
    ByteBuffer eocd = sections.dataDescriptor.getValue();
    //原偏移减去签名块缩小的字节数
    long centralOffset = sections.localHeader.getOffset() - (sections.centralDirectory.getValue().remaining() - block.remaining());
    // Patched before writing, so the end record written below already holds the new offset.
    EocdUtils.patchOffset(eocd, centralOffset);

    RandomAccessFile fos = new RandomAccessFile(distFile, StringDecoder.decode(new byte[]{}, 57));

    // The sum of the four sections; setLength truncates any bytes left over when distFile was
    // longer before.
    final long expectedApkSize = block.remaining() + entries.remaining() + centralDirectory.remaining() + eocd.remaining();

    try {
      fos.seek(0);
      //根据zip协议文件格式的顺序写入
      fos.write(entries.array(), entries.arrayOffset() + entries.position(), entries.remaining());
      fos.write(block.array(), block.arrayOffset() + block.position(), block.remaining());
      fos.write(centralDirectory.array(), centralDirectory.arrayOffset() + centralDirectory.position(), centralDirectory.remaining());
      fos.write(eocd.array(), eocd.arrayOffset() + eocd.position(), eocd.remaining());

      //截断到写入后的文件长度
      fos.setLength(expectedApkSize);
    } finally {
      // Closed in finally, so the file handle is released even when a write throws.
      fos.close();
    }
  }
}
