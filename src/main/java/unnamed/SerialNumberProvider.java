/*
 * Derives a device serial from the first non-empty raw id among ANDROID_ID,
 * StorageHelper.getDeviceId and a random UUID kept in a file, recording the source as the prefix
 * a, d or e. The raw id is MD5-hashed to 32 lowercase hex characters and the last 23 are kept,
 * giving 24 characters in all; any exception yields null.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.foodcam.selfiefood.camera.utils.StringUtils;

import java.security.MessageDigest;
import java.util.UUID;

class SerialNumberProvider {
  private static final Logger LOG = new Logger(SerialNumberProvider.class.getSimpleName());
  static Context appContext;

  public static String getSno(Context context) {
    appContext = StorageHelper.appContext;

    String uuid;
    String ret = null;
    String innerResult = "";
    try {
      innerResult = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
      uuid = "a";
      if (StringUtils.isEmpty(innerResult)) {
        innerResult = StorageHelper.getDeviceId(context);
        uuid = "d";

        if (StringUtils.isEmpty(innerResult)) {

          // The new UUID is written back, so later calls reuse it instead of generating another.
          String id = StorageHelper.readFile(StorageHelper.appContext, "rand_id.mhg");
          if (TextUtils.isEmpty(id)) {
            UUID uuid2 = UUID.randomUUID();
            innerResult = uuid2.toString();
            String name = "rand_id.mhg";

            StorageHelper.writeFile(appContext, innerResult, name);
          } else {
            innerResult = id;
          }
          uuid = "e";
        }
      }

      MessageDigest md5 = MessageDigest.getInstance("MD5");

      byte[] bytes = innerResult.getBytes();
      md5.update(bytes);

      byte[] digest = md5.digest();
      md5.reset();
      innerResult = new String(toHex(digest));
      int length = innerResult.length();
      int startIndex = length - 23;
      innerResult = innerResult.substring(startIndex, length);
      ret = uuid + innerResult;
      LOG.info("getSNO " + ret);
    } catch (Exception e) {
      LOG.warn(e);
      ret = null;
    }
    return ret;
  }

  /**
   * Lowercase hex, high nibble first; masking with 15 cancels sign extension, so byte -81 (0xAF)
   * yields 10 then 15, written as af.
   */
  private static String toHex(byte[] buf) {
    StringBuffer result = new StringBuffer();

    for (int i = 0; i < buf.length; i++) {
      // high nibble first, then low nibble
      int c = buf[i] >>> 4 & 15;
      for (int j = 0; j <= 1; j++) {
        if (c >= 0 && c <= 9) {
          result.append((char) (48 + c));
        } else {
          result.append((char) (97 + c - 10));
        }
        c = buf[i] & 15;
      }
    }

    return result.toString();
  }
}
