/*
 * Static helpers with no shared state. They cover decimal arithmetic and rounding, dates from the
 * current calendar, size text, saving a bitmap as a JPEG, phone and bank card checks, and files in
 * a directory. Each call stands on its own.
 */
package com.nj.syz.zylm.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

public class CommonUtils {

      /**
       * Going through Double.toString uses the short decimal text, so 0.3 minus 0.1 yields 0.2
       * instead of the plain double result 0.19999999999999998.
       */
      public static double subtract(double minuend, double subtrahend) {
            BigDecimal b2 = new BigDecimal(Double.toString(minuend));
            BigDecimal b1 = new BigDecimal(Double.toString(subtrahend));
            return b2.subtract(b1)
                    .doubleValue();
      }

      public static int getCurrentYear() {
            return Calendar.getInstance(Locale.CHINA).get(Calendar.YEAR);
      }

      /**
       * Treats size as bytes: 1572864 / 1024 / 1024 = 1.5, which rounds half up to two places and
       * prints as "1.50 M".
       */
      public static String formatSize(double size) {
            double kiloByte = size / 1024;
            double mb = kiloByte / 1024;
            BigDecimal bigDecimal = new BigDecimal(Double.toString(mb));
            return bigDecimal
                    .setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + " M";
      }

      public static String formatDateTime(long date) {
            Date d = new Date(date);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return sdf.format(d);
      }

      public static String saveBitmap(Context context, Bitmap bitmap) {
            File dir;
            // Uses a fixed path on external storage when it is mounted, and otherwise a folder
            // under the app's internal files directory.
            if (Environment.getExternalStorageState()
                    .equals(Environment.MEDIA_MOUNTED)) {
                  dir = new File("/sdcard/zylm/pic/");
            } else {
                  dir = new File(context.getApplicationContext().getFilesDir()
                          .getAbsolutePath() + "/zylm/pic/");
            }
            try {
                  // A random UUID name means each call writes a new file instead of overwriting an
                  // old one.
                  File f = new File(dir, CommonUtils.generateUuid() + ".jpg");
                  if (!f.exists()) {
                        f.getParentFile().mkdirs();
                        f.createNewFile();
                  }
                  FileOutputStream fOut = new FileOutputStream(f);
                  try {
                        // Quality 100 keeps the most JPEG detail, and the finally block closes the
                        // stream even if compress throws.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                        fOut.flush();
                  } finally {
                        fOut.close();
                  }
                  return f.getAbsolutePath();
            } catch (IOException e) {
                  e.printStackTrace();
                  // An IOException while creating or writing the file gives null instead of a
                  // path.
                  return null;
            }
      }

      public static boolean isPhoneNumber(String phoneNumber) {
            // Eleven digits: a listed three-digit prefix then eight digits, so "13812345678"
            // matches while "16612345678" does not, because 16 is not listed.
            String telRegex = "^(13[0-9]|14[57]|15[0-35-9]|17[6-8]|18[0-9])[0-9]{8}$";
            return Pattern.compile(telRegex)
                    .matcher(phoneNumber)
                    .matches();
      }

      /**
       * Uses the exact binary value of the double, unlike subtract, so 2.675 becomes 2.67 because
       * it is stored slightly below 2.675.
       */
      public static double roundToTwoDecimals(double v) {
            return new BigDecimal(v).setScale(2, BigDecimal.ROUND_HALF_UP)
                    .doubleValue();
      }

      public static int getMaxDayOfMonth() {
            // Days in the current month, such as 28 or 29 for February.
            return Calendar.getInstance(Locale.CHINA).getActualMaximum(Calendar.DATE);
      }

      public static String formatMonthDay(long date) {
            Date d = new Date(date);
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
            return sdf.format(d);
      }

      public static boolean isValidBankCard(String bankCard) {
            // Accepts 15 to 19 characters. The check digit is computed over all but the last
            // character and must equal the last one; for "4111111111111111" the first fifteen
            // digits give '1', which matches.
            if (bankCard.length() >= 15 && bankCard.length() <= 19) {
                  char luhnCode = computeLuhnCheckDigit(bankCard.substring(0, bankCard.length() - 1));
                  // 'N' means the body held a non-digit or was empty, so the card is rejected.
                  return luhnCode != 'N' && bankCard.charAt(bankCard.length() - 1) == luhnCode;
            }
            return false;
      }

      /**
       * 计算传入字符串的校验码
       *
       * @param cardNumber 用于计算校验码的字符串
       * @return 正常情况下传回一个Char类型的校验码 如果字符串为null或者字符串是空或者字符串不全是数字 ，返回一个字符'N'
       */
      public static char computeLuhnCheckDigit(String cardNumber) {
            if (cardNumber == null || cardNumber.trim()
                    .length() == 0 || !cardNumber.matches("\\d+")) {
                  return 'N';
            }
            char[] digits = cardNumber.trim()
                    .toCharArray();
            int sum = 0;
            int doubleNumber;
            int i = digits.length - 1;
            int loop = 0;
            while (i >= 0) {
                  doubleNumber = digits[i] - '0';
                  // Counting starts at the rightmost body digit, which is doubled because the
                  // check digit will sit to its right.
                  if (loop % 2 == 0) { // 偶数次循环的字符都要*2
                        doubleNumber *= 2;
                        // Adds the two digits of the product, so 7 doubled to 14 adds 5.
                        doubleNumber = doubleNumber / 10 + doubleNumber % 10;
                  }
                  sum += doubleNumber;
                  i--;
                  loop++;
            }
            // Turns the sum into the digit that lifts it to a multiple of ten, so a sum of 29
            // gives '1' and a sum of 30 gives '0'.
            return (sum % 10 == 0) ? '0' : (char) ((10 - sum % 10) + '0');
      }

      public static int getCurrentMonth() {
            // Calendar months start at 0, so January returns 0 and December returns 11.
            return Calendar.getInstance(Locale.CHINA).get(Calendar.MONTH);
      }

      public static double getDirectorySize(String dir) {
            double size = 0;
            File cache = new File(dir);
            // Adds only the lengths of direct children, not of files in subfolders, and a missing
            // path or a non-directory gives 0. The result is in bytes, which fits formatSize.
            if (cache.exists() && cache.isDirectory()) {
                  File[] files = cache.listFiles();
                  for (File file : files) {
                        size += file.length();
                  }
            }
            return size;
      }

      /**
       * Adds ".jpg" to an image URL that lacks it, so "a/b" becomes "a/b.jpg"; a URL that holds
       * ".jpg" already, or no URL, stays as it is.
       */
      public static String withJpgSuffix(String url) {
            return url == null || url.contains(".jpg") ? url : url + ".jpg";
      }

      public static String generateUuid() {
            return UUID.randomUUID().toString();
      }

      public static void clearDirectory(String dir) {
            File cache = new File(dir);
            if (cache.exists() && cache.isDirectory()) {
                  File[] files = cache.listFiles();
                  // Deletes only direct children and ignores each result, so a subfolder that
                  // still holds files stays.
                  for (File file : files) {
                        file.delete();
                  }
            }
      }

      public static void deleteFile(String file) {
            File f = new File(file);
            if (f.exists()) {
                  f.delete();
            }
      }

}
