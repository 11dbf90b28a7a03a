/*
 * Static helpers for debug-gated logging and for reading a whole asset file as UTF-8 text.
 */
package com.dralelin.jzsy.beiming.util;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IoUtil {

  public static final String TAG = "IoUtil";

  /**
   * False by default, so log() stays silent until setDebug(true) is called.
   */
  private static boolean debug;

  public static void setDebug( boolean debug )
  {
    IoUtil.debug = debug;
  }

  public static void log( String tag, String msg )
  {
    if (debug) {
      Log.d( tag, msg );
    }
  }

  /**
   * 读取assets下文件的全部文本
   */
  public static String readAsset( Context context, String fileName )
  {
    try (InputStream in = context.getAssets().open( fileName )) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      int n;
      while ((n = in.read( buffer )) != -1) {
        out.write( buffer, 0, n );
      }
      return out.toString( "UTF-8" );
    }
    catch (IOException e) {
      e.printStackTrace();
      // A missing asset or a read error is printed and yields an empty string, so callers cannot
      // tell it from an empty file.
      return "";
    }
  }
}
