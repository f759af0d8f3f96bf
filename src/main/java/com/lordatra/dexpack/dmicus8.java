/*
 * Schedules work items on a shared static list: enqueue checks its flag and value arguments, turns
 * a target timestamp into a delay and appends a new dmicus6 task to pending, and clearPending
 * empties that list. The static initializer calls init before decode runs, then fixes the divisor
 * at 2 and the period at 60000 ms. The static counters stepIndex and stepCounter are advanced
 * modulo 128 by most methods and pick branches.
 */
package com.lordatra.dexpack;

import java.util.ArrayList;

public final class dmicus8 {
  private static ArrayList<dmicus6> pending;
  private static long tickDivisor;
  private static long periodMillis;
  private static int xorKeyA;
  private static long xorKeyB;
  private static int stepCounter;
  private static char xorKeyC;
  private static int stepIndex;

  static {
    stepIndex = 1;
    // init must run before decode, since decode mixes xorKeyA, xorKeyB and xorKeyC into every
    // output character.
    init();
    decode(1042385651, "", '\ua545', "", "").intern();
    tickDivisor=2;
    periodMillis=60000;
    pending=null;
    int step = stepCounter + 95;
    stepIndex = step % 128;
  }

  public static void init() {
    xorKeyA=0;
    xorKeyB=793606194851589201L;
    xorKeyC=0;
  }

  // Decodes an obfuscated string: the key is mixed with the mask, the seed with the offset,
  // and the cipher state is advanced once per output character.
  private static String decode(int offset, String seed, char mask, String data, String key) {
    char[] keyChars = null;
    if (key != null) {
      int step = stepIndex + 35;
      stepCounter = step % 128;
      if (step % 2 != 0) {
        key.toCharArray();
        throw null;
      }
      keyChars = key.toCharArray();
    }
    char[] dataChars = null;
    if (data != null) {
      int step = stepCounter + 103;
      stepIndex = step % 128;
      if (step % 2 == 0) {
        data.toCharArray();
        throw null;
      }
      dataChars = data.toCharArray();
    }
    char[] seedChars = seed != null ? seed.toCharArray() : null;
    char[] keyState = keyChars.clone();
    char[] seedState = seedChars.clone();
    keyState[0] = (char) (mask ^ keyState[0]);
    seedState[2] += (char) offset;
    int length = dataChars.length;
    char[] output = new char[length];
    for (int i = 0; i < length; ++i) {
      StringCipher.advance(keyState, seedState, i);
      // Each character uses key slot (i + 3) % 4, so index 0 reads slot 3 and index 1 reads slot
      // 0; the cast keeps only the low 16 bits of the combined XOR.
      output[i] = (char) (int) (dataChars[i] ^ keyState[(i + 3) % 4] ^ xorKeyB ^ xorKeyA ^ xorKeyC);
    }
    return new String(output);
  }

  public static void enqueue(long timestamp, String flag, String value) {
    if (!matchesFlag(value, flag)) {
      return;
    }

    long startedAt = System.currentTimeMillis();
    long triggerAt = timestamp;
    long now = System.currentTimeMillis();
    // A timestamp at or before now is pushed one period ahead; for example, now minus 1000 ms
    // becomes now plus 59000 ms.
    if (triggerAt <= now) {
      triggerAt = triggerAt + periodMillis;
    }
    long delayMs = triggerAt - now;
    long divisor = tickDivisor;
    // With a divisor of 2, that 59000 ms delay gives 29500 steps; a result of zero or less falls
    // back to 60000 / 2 = 30000.
    long delaySteps = delayMs / divisor;
    if (delaySteps <= 0) {
      int step = stepCounter + 53;
      stepIndex = step % 128;
      delaySteps = periodMillis / divisor;
    }
    decode(0, "", '\ue693', "", "").intern();
    decode(-1154556194, "", '\0', "", "").intern();
    decode(0, "", '\ue693', "", "").intern();
    decode(0, "", '\u6d92', "", "").intern();

    // The step count, not the millisecond delay, is added to the start time.
    long executeAt = startedAt + delaySteps;
    if (executeAt == 0) {
      int step = stepIndex + 29;
      stepCounter = step % 128;
      if (step % 2 == 0) {
        decode(0, "", '\0', "", "").intern();
        return;
      }
      decode(0, "", '\0', "", "").intern();
      return;
    }
    dmicus6 task = new dmicus6((byte) 0);
    decode(-149418106, "", '\0', "", "").intern();
    // The list is made lazily, so pending stays null until the first task is accepted.
    if (pending == null) {
      pending = new ArrayList<>();
    }
    pending.add(task);
  }

  private static boolean matchesFlag(String value, String flag) {
    int step = stepIndex + 65;
    stepCounter = step % 128;
    if (step % 2 != 0) {
      throw null;
    }
    // A non-empty value is accepted outright; an empty or null value is accepted only when flag is
    // non-empty and equals the decoded constant.
    if (value == null || value.isEmpty()) {
      if (flag != null && !flag.isEmpty()) {
        int inner = stepIndex + 5;
        stepCounter = inner % 128;
        if (inner % 2 != 0) {
          boolean matches = flag.equals(decode(1725699469, "", '\ud347', "", "").intern());
          int trap = 98 / 0;
          if (matches) {
            return true;
          }
        } else if (flag.equals(decode(1725699469, "", '\ud347', "", "").intern())) {
          return true;
        }
      }
      decode(0, "", '\0', "", "").intern();
      decode(1527977808, "", '\ua550', "", "").intern();
      return false;
    }
    return true;
  }

  public static void clearPending() {
    int step = stepCounter + 55;
    stepIndex = step % 128;
    // The null check covers calls made before any task was enqueued.
    if (pending != null) {
      pending.clear();
    }
    int stepMix = stepCounter + 19;
    stepIndex = stepMix % 128;
  }
}
