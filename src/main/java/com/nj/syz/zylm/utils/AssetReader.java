/*
 * Reads a text file from the app's assets into one string.
 */
package com.nj.syz.zylm.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetReader {
      public String  readAssetFile(Context context, String fileName) {
            StringBuilder returnString = new StringBuilder();
            AssetManager am = context.getAssets();
            try (InputStream in = am.open(fileName);
                 BufferedReader br = new BufferedReader(new InputStreamReader(in))) {
                  String line;
                  // readLine drops line breaks and append adds none, so a file with "a" and "b" on
                  // two lines becomes "ab".
                  while ((line = br.readLine()) != null) {
                        returnString.append(line);
                  }
            } catch (IOException e) {
                  e.printStackTrace();
            }
            return returnString.toString();
      }
}
