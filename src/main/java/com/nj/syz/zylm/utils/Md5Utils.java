/*
 * Hashes a string with MD5 and writes the digest as lowercase hex.
 */
package com.nj.syz.zylm.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
      // 返回输入字符串的MD5值(32位小写十六进制)，失败时返回空字符串
      public static String md5(String text) {
            String result = "";
            try {
                  MessageDigest md = MessageDigest.getInstance("MD5");
                  // getBytes with no argument uses the platform default charset, so non-ASCII text
                  // is hashed in that encoding.
                  md.update(text.getBytes());
                  byte[] digest = md.digest();
                  StringBuffer sb = new StringBuffer("");
                  for (int i = 0; i < digest.length; i++) {
                        int temp = digest[i];
                        if (temp < 0) {
                              // Java bytes are signed, so -1 becomes 255 and prints "ff".
                              temp += 256;
                        }
                        // 不足两位时补0
                        if (temp < 16) {
                              sb.append("0");
                        }
                        // A byte of 10 prints as "0a" once the padding above is added.
                        sb.append(Integer.toHexString(temp));
                  }
                  result = sb.toString();
            } catch (NoSuchAlgorithmException e) {
                  System.out.println(e);
            }
            return result;
      }

}
