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
    ZipChannelComment c = SigningBlockParser.parseChannel(srcFile);
    if (id == 1896449818) {
      throw new RuntimeException(StringDecoder2.decode(new byte[]{}, 61));
    }
    Map<Integer, ByteBuffer> pairs = SigningBlockParser.parsePairs(c.centralDirectory.getValue());
    if (!pairs.containsKey(1896449818)) {
      throw new ZipChannelException(StringDecoder.decode(new byte[]{}, 92));
    }
    if (!pairs.containsKey(id)) {
      throw new ZipChannelException(StringDecoder2.decode(new byte[]{}, 149) + id
          + StringDecoder2.decode(new byte[]{}, 133));
    }
    pairs.remove(id);

    ByteBuffer centralDirectoryData = SigningBlockParser.encodePairs(pairs);

    ByteBuffer endRecord = c.endRecord.getValue();
    ByteBuffer remLocalHer = c.localHeader.getValue();
    ByteBuffer remCentralHer = c.dataDescriptor.getValue();
    //原偏移减去签名块缩小的字节数
    long centralOffset = c.localHeader.getOffset() - (c.centralDirectory.getValue().remaining() - centralDirectoryData.remaining());
    EocdUtils.patchOffset(remCentralHer, centralOffset);

    RandomAccessFile fos = new RandomAccessFile(distFile, StringDecoder.decode(new byte[]{}, 57));

    final long expectedApkSize = centralDirectoryData.remaining() + endRecord.remaining() + remLocalHer.remaining() + remCentralHer.remaining();

    fos.seek(0);
    //根据zip协议文件格式的顺序写入
    fos.write(endRecord.array(), endRecord.arrayOffset() + endRecord.position(), endRecord.remaining());
    fos.write(centralDirectoryData.array(), centralDirectoryData.arrayOffset() + centralDirectoryData.position(), centralDirectoryData.remaining());
    fos.write(remLocalHer.array(), remLocalHer.arrayOffset() + remLocalHer.position(), remLocalHer.remaining());
    fos.write(remCentralHer.array(), remCentralHer.arrayOffset() + remCentralHer.position(), remCentralHer.remaining());

    //截断到写入后的文件长度
    fos.setLength(expectedApkSize);
  }
}
