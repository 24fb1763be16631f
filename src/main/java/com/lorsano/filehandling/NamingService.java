package com.lorsano.filehandling;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class NamingService
{
  MessageDigest md;
  private static String digestAlgorithm = "".intern();
  
  public NamingService()
  {
    try
    {
      this.md = MessageDigest.getInstance(digestAlgorithm);
    }
    catch (NoSuchAlgorithmException e)
    {
      e.printStackTrace();
    }
  }

  // Packs the first eight bytes into a long, big-endian.
  private static final long toLong(byte[] bytes) { return (((((((0L | bytes[0] & 0xFF) << 8 | bytes[1] & 0xFF) << 8 |
      bytes[2] & 0xFF) << 8 | bytes[3] & 0xFF) << 8 |
      bytes[4] & 0xFF) << 8 | bytes[5] & 0xFF) << 8 |
      bytes[6] & 0xFF) << 8 | bytes[7] & 0xFF; }

  //TODO: is this approach good? How unique is it.
  public long hash(byte[] bytes) {
    this.md.reset();
    this.md.update(bytes);
    return toLong(this.md.digest());
  }

}
