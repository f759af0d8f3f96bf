package com.lordatra.dexpack;

import android.content.Context;

import java.util.TimerTask;

public final class StartupTimerTask extends TimerTask {
  private Context context;
  private static int stateIndex=1;
  private static int counter;

  private static long key = 7990269701153083029L;

  public StartupTimerTask(Context context) {
    this.context = context;
  }

  private static String decodeString(String encrypted) {
    char [] array = null;
    counter = (stateIndex + 11) % 128;
    if (encrypted != null) {
      stateIndex = (counter + 77) % 128;
      array = encrypted.toCharArray();
      counter = (stateIndex + 19) % 128;
    }
    // The first character is the seed for the remaining ones.
    char seed = array[0];
    char [] other = new char[array.length - 1];
    for (int i = 1; i < array.length;) {
      other[i-1] = (char)((array[i] ^ (seed*i)) ^ key);
      i++;
    }
    return new String(other);
  }

  @Override
  public final void run() {
    stateIndex = (counter + 51) % 128;
    try {
      if (((counter + 51) % 2) != 0) {
        decodeString("").intern();
        decodeString("").intern();
        if (context == null) {
          return;
        }
        stateIndex = (counter + 47) % 128;
        if (((counter + 47) % 2) != 0) {
          com.lordatra.smi.SmiWorker.getInstance().requestStartup();
          return;
        }
        com.lordatra.smi.SmiWorker.getInstance().requestStartup();
        throw null;
      } else {
        decodeString("").intern();
        decodeString("").intern();
        throw null;
      }
    } catch (Exception e)
    {
      decodeString("").intern();
      return;
    }
  }
}
