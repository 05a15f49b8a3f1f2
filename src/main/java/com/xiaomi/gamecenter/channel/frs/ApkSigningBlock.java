/*
 * Reads and writes the APK signing block that sits between the ZIP entries and the central
 * directory. findEndOfCentralDirectory and readCentralDirectoryOffset find where the central
 * directory starts by way of the end-of-central-directory record. readSigningBlock reads backward
 * from that offset, checks the footer magic and both size fields, and passes the whole block to
 * SigningBlockParser. parsePairs splits a block into id-to-value slices, while an instance gathers
 * SigningBlockEntry objects through addPair and serializes them with write in the same layout, all
 * fields little-endian.
 */
package com.xiaomi.gamecenter.channel.frs;

import com.xiaomi.gamecenter.channel.st.SigningBlockParser;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import java.io.DataOutput;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 将APK签名块的所有entry读进内存还原一下
 */
public class ApkSigningBlock {

  /**
   * Kept in insertion order, which is the order write emits; getPairs returns this live list, so
   * callers can change it directly.
   */
  private final List<SigningBlockEntry> pairs = new ArrayList<>();

  /**
   * 查找EOCD，返回其注释长度
   */
  public static long findEndOfCentralDirectory(FileChannel channel) throws IOException {
    long fileLength = channel.size();
    // EOCD的最小长度
    long minLength = 22;

    if (fileLength < minLength) {
      throw new IOException(StringDecoder.decode(new byte[]{}, 105));
    }

    // Scans backward one byte at a time from the last position where a 22-byte record fits,
    // covering at most 65535 extra bytes, the largest length a 16-bit comment field can hold.
    long searchStart = fileLength - minLength;
    int maxCommentLength = 65535;  // 最大EOCD注释长度为65,535字节
    // Capped at searchStart so the scan never seeks before offset 0, e.g. a 100-byte file gives
    // searchStart 78 and checks positions 78 down to 0.
    long searchEnd = Math.min(searchStart, maxCommentLength);

    for (int i = 0; i <= searchEnd; i++) {
      long position = searchStart - i;

      // EOCD魔术数字(0x06054b50)按little-endian顺序读取
      ByteBuffer buffer = ByteBuffer.allocate(4);
      channel.position(position);
      channel.read(buffer);
      buffer.order(ByteOrder.LITTLE_ENDIAN);

      if (buffer.getInt(0) == 0x06054b50) {
        // 找到 EOCD 魔术数字，读取偏移20处的注释长度
        ByteBuffer commentBuffer = ByteBuffer.allocate(2);
        channel.position(position + 20);
        channel.read(commentBuffer);
        commentBuffer.order(ByteOrder.LITTLE_ENDIAN);

        short commentLength = commentBuffer.getShort(0);
        // 注释长度必须正好延伸到文件末尾
        if (commentLength == i) {
          return commentLength;
        }
      }
    }

    throw new IOException(StringDecoder.decode(new byte[]{}, 245));
  }

  public static long readCentralDirectoryOffset(FileChannel channel, long commentLength) throws IOException {
    // 读取中央目录偏移量（EOCD中的一个字段）
    ByteBuffer buffer = ByteBuffer.allocate(4);
    buffer.order(ByteOrder.LITTLE_ENDIAN);
    // The central directory offset is the 4-byte field at record offset 16, ending 2 bytes before
    // the comment-length field and the comment, so it starts commentLength + 6 bytes before the
    // file end; getInt reads it as a signed 32-bit value.
    channel.position(channel.size() - commentLength - 6L);
    channel.read(buffer);

    return buffer.getInt(0);
  }

  /**
   * Returns a view of the next sizeBytes bytes from the current position with the same byte order,
   * and moves the source position past them; the finally block restores the source limit even if
   * slicing throws.
   */
  private static ByteBuffer slice(ByteBuffer buffer, int sizeBytes) {
    if (sizeBytes < 0) {
      throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 253) + sizeBytes);
    }
    int originalLimit = buffer.limit();
    int originalPosition = buffer.position();
    int limit = originalPosition + sizeBytes;
    // The limit < originalPosition test catches int overflow of position plus size.
    if ((limit < originalPosition) || (limit > originalLimit)) {
      throw new BufferUnderflowException();
    }
    ((Buffer) buffer).limit(limit);
    try {
      ByteBuffer result = buffer.slice();
      result.order(buffer.order());
      ((Buffer) buffer).position(limit);
      return result;
    } finally {
      ((Buffer) buffer).limit(originalLimit);
    }
  }

  /**
   * Returns a view of bytes 8 up to actualSize of the buffer, whatever its current position, in
   * the same byte order, and leaves the source position and limit as they were.
   */
  private static ByteBuffer sliceSigningBlock(ByteBuffer buffer, int blockSize, int actualSize) {
    if (actualSize < 8) {
      throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{}, 162) + actualSize
          + StringDecoder2.decode(new byte[]{}, 2));
    }

    int bufferCapacity = buffer.capacity();

    if (actualSize > buffer.capacity()) {
      throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 25) + actualSize
          + StringDecoder2.decode(new byte[]{}, 15) + bufferCapacity);
    }

    //保存缓冲区指针变量，便于操作后还原
    int oldLimit = buffer.limit();
    int oldPositon = buffer.position();

    try {
      ((Buffer) buffer).position(0);
      //这里是直接从buffer里面划过去尺寸大小
      ((Buffer) buffer).limit(actualSize);
      //跳过开头8字节的长度字段
      ((Buffer) buffer).position(8);
      //得到从buffer中切片出的子buffer，此时ByteBuffer用来封装签名块的原始数据
      ByteBuffer contents = buffer.slice();
      contents.order(buffer.order());
      return contents;
    } finally {
      //由于上面切出来子buffer做了很多指针的变动，操作完后把buffer对象的指针数据还原
      ((Buffer) buffer).position(0);
      ((Buffer) buffer).limit(oldLimit);
      ((Buffer) buffer).position(oldPositon);
    }
  }

  /**
   * Expects the whole block (leading size, pairs, trailing size and magic) and returns its pairs
   * in file order; a repeated id keeps its first place in the map but takes the later value, and
   * the values are views over the buffer's contents.
   */
  public static Map<Integer, ByteBuffer> parsePairs(ByteBuffer buffer) throws SigningBlockException {
    if (buffer.order() != ByteOrder.LITTLE_ENDIAN) {
      throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{}, 4));
    }

    // 使用ByteBuffer“遍历”签名块ID-value对。请注意所有“get”方法
    // 保证它们使用小端字节顺序。

    //跳过开头8字节的长度字段，去掉末尾24字节（长度字段和16字节魔数）
    int entryCount = 0;
    // Uses capacity, so the buffer must hold exactly one block: for a 100-byte block the pair
    // region covers bytes 8 to 76, which is 68 bytes.
    ByteBuffer copyBuffer = sliceSigningBlock(buffer, 8, buffer.capacity() - 24);
    Map<Integer, ByteBuffer> entries = new LinkedHashMap<>();

    while (copyBuffer.hasRemaining()) {
      entryCount++;
      // Each pair needs at least its 8-byte length; entryCount is 1-based, so errors name the
      // failing pair.
      if (copyBuffer.remaining() < 8) {
        throw new SigningBlockException(StringDecoder2.decode(new byte[]{}, 14) + entryCount);
      }
      //先读取8字节的长度，小于4字节则数据非法
      long lenLong = copyBuffer.getLong();
      // The length includes the 4-byte id, so anything below 4 cannot hold one, and values above
      // Integer.MAX_VALUE cannot be indexed.
      if ((lenLong < 4) || (lenLong > Integer.MAX_VALUE)) {
        throw new SigningBlockException(StringDecoder2.decode(new byte[]{}, 37) + entryCount
            + StringDecoder2.decode(new byte[]{}, 179) + lenLong);
      }
      int len = (int) lenLong;
      //position是这次出现的下一个块的起点
      int nextEntryPos = copyBuffer.position() + len;
      //长度超出剩余数据则非法
      if (len > copyBuffer.remaining()) {
        throw new SigningBlockException(StringDecoder.decode(new byte[]{}, 129) + entryCount
            + StringDecoder.decode(new byte[]{}, 79) + len
            + StringDecoder2.decode(new byte[]{}, 117) + copyBuffer.remaining());
      }
      //读取4字节id
      int id = copyBuffer.getInt();
      //key就是当前块的id，value是去掉id后的数据域切片
      entries.put(id, slice(copyBuffer, len - 4));
      //偏移指针到下一个块
      ((Buffer) copyBuffer).position(nextEntryPos);
    }
    return entries;
  }

  /**
   * offsetToSigningBlock is where the block ends, that is, the central directory start; a block
   * needs at least its 8-byte leading size plus the 24-byte footer, hence the minimum of 32.
   */
  public static SigningBlockParser readSigningBlock(
      FileChannel apkFile, long offsetToSigningBlock) throws SigningBlockException, IOException {
    if (offsetToSigningBlock < 32) {
      throw new SigningBlockException(StringDecoder2.decode(new byte[]{}, 46) + offsetToSigningBlock);
    }

    //读取签名块末尾的24个字节：8字节长度加16字节魔数
    apkFile.position(offsetToSigningBlock - 24);
    ByteBuffer footer = ByteBuffer.allocate(24);
    apkFile.read(footer);
    footer.order(ByteOrder.LITTLE_ENDIAN);
    //校验末尾16字节的签名块魔数
    if ((footer.getLong(8) != 2334950737559900225L) ||
        (footer.getLong(16) != 3617552046287187010L)) {
      throw new SigningBlockException(StringDecoder.decode(new byte[]{}, 207));
    }
    long sizeOfBlock = footer.getLong(0);
    // sizeOfBlock counts everything after the leading size field, so it must cover at least the
    // 24-byte footer and still fit in an int once 8 is added; e.g. 4088 gives totalSize 4096,
    // which starts 4096 bytes before offsetToSigningBlock.
    if ((sizeOfBlock < footer.capacity()) || //这个是块尾的数据域长度
        (sizeOfBlock > Integer.MAX_VALUE - 8)) {
      throw new SigningBlockException(StringDecoder.decode(new byte[]{}, 44)
          + sizeOfBlock);
    }
    int totalSize = (int) (sizeOfBlock + 8);
    //offsetToSigningBlock 是签名块的结束位置，减掉整个块的尺寸就是签名块的起点
    long fullBlockOffset = offsetToSigningBlock - totalSize;
    if (fullBlockOffset < 0) {
      throw new SigningBlockException(StringDecoder.decode(new byte[]{}, 241) + fullBlockOffset);
    }
    //读取整个签名块
    apkFile.position(fullBlockOffset);
    ByteBuffer fullBlock = ByteBuffer.allocate(totalSize);
    apkFile.read(fullBlock);
    fullBlock.order(ByteOrder.LITTLE_ENDIAN);

    //比对块头的长度和块尾的长度是否一致
    long headerSize = fullBlock.getLong(0);
    if (headerSize != sizeOfBlock) {
      throw new SigningBlockException(StringDecoder.decode(new byte[]{}, 119) + headerSize
          + StringDecoder.decode(new byte[]{}, 10) + sizeOfBlock);
    }
    // The parser receives the whole block, including both size fields, together with its file
    // offset.
    return SigningBlockParser.parse(fullBlock, fullBlockOffset);
  }

  public long write(DataOutput apk) throws IOException{
    // The returned and written size excludes the leading 8-byte field, so the bytes written are
    // len + 8; e.g. one pair with a 10-byte value gives len = 24 + 4 + 8 + 10 = 46 and 54 bytes
    // written.
    long len = 24;
    for(int i = 0; i < pairs.size(); i++){
      SigningBlockEntry p = pairs.get(i);
      len += 4 + 8 + p.getValue().length;
    }

    ByteBuffer buf8 = ByteBuffer.allocate(8);
    buf8.order(ByteOrder.LITTLE_ENDIAN);
    buf8.putLong(len);
    ((Buffer) buf8).flip();
    apk.write(buf8.array());
    for(int idx = 0; idx < pairs.size(); idx++){
      SigningBlockEntry entry = pairs.get(idx);
      byte[] data = entry.getValue();

      ByteBuffer headBuf8 = ByteBuffer.allocate(8);
      headBuf8.order(ByteOrder.LITTLE_ENDIAN);
      // Each pair's length counts its 4-byte id plus the value, matching what parsePairs expects.
      headBuf8.putLong(data.length + 4);
      ((Buffer) headBuf8).flip();
      apk.write(headBuf8.array());

      ByteBuffer headBuf4 = ByteBuffer.allocate(4);
      headBuf4.order(ByteOrder.LITTLE_ENDIAN);
      headBuf4.putInt(entry.getId());
      ((Buffer) headBuf4).flip();
      apk.write(headBuf4.array());

      apk.write(data);
    }

    ByteBuffer len2Buf8 = ByteBuffer.allocate(8);
    len2Buf8.order(ByteOrder.LITTLE_ENDIAN);
    len2Buf8.putLong(len);
    ((Buffer) len2Buf8).flip();
    apk.write(len2Buf8.array());
    ByteBuffer magic2Buf8 = ByteBuffer.allocate(8);
    magic2Buf8.order(ByteOrder.LITTLE_ENDIAN);
    magic2Buf8.putLong(2334950737559900225L);
    ((Buffer) magic2Buf8).flip();
    apk.write(magic2Buf8.array());
    ByteBuffer magic3Buf8 = ByteBuffer.allocate(8);
    magic3Buf8.order(ByteOrder.LITTLE_ENDIAN);
    magic3Buf8.putLong(3617552046287187010L);
    ((Buffer) magic3Buf8).flip();
    apk.write(magic3Buf8.array());
    return len;
  }

  public List<SigningBlockEntry> getPairs() {
    return pairs;
  }

  public void addPair(SigningBlockEntry entry){
    this.pairs.add(entry);
  }
}
