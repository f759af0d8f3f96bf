package com.lordatra.smi;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class MessageHandler extends Handler {
   private static int cursor;
   private static byte[] byteTable = new byte[]{};
   private static short[] shortTable = null;
   private static int keyBase = -1865564631;
   private static int offsetBase = 29;
   private static int seedBase = -1858608285;
   private static int tickState = 1;
   private SmiWorker owner;

   public MessageHandler(SmiWorker worker, Looper looper) {
      super(looper);
      this.owner = worker;
   }

   private static String decodeText(int base, byte keyOffset, int keyStart, int seedStart, short seedOffset) {
      StringBuilder builder = new StringBuilder();
      int decodedLength = base + offsetBase;
      boolean isNegative;
      if (decodedLength == -1) {
         cursor = (tickState + 5) % 128;
         isNegative = true;
      } else {
         isNegative = false;
      }

      lookup: {
         if ((isNegative ? 42 : 18) != 18) {
            int step = tickState + 73;
            int stepState = step % 128;
            cursor = stepState;
            if (step % 2 == 0) {
               if (byteTable == null) {
                  decodedLength = (short) (shortTable[keyBase + keyStart] + offsetBase);
                  break lookup;
               }
            } else {
               byte[] table = byteTable;
               int fault = 87 / 0;
               if (table == null) {
                  decodedLength = (short) (shortTable[keyBase + keyStart] + offsetBase);
                  break lookup;
               }
            }
            stepState += 63;
            tickState = stepState % 128;
            decodedLength = (byte) (byteTable[keyBase + keyStart] + offsetBase);
         }
      }

      if (decodedLength > 0) {
         int index = keyStart + decodedLength - 2 + keyBase + (isNegative ? 1 : 0);
         char currentChar = (char)(seedStart + seedBase);
         builder.append(currentChar);

         for(int i = 1; i < decodedLength; ++i) {
            int step = tickState + 25;
            cursor = step % 128;
            int nextIndex;
            short delta;
            if (step % 2 != 0) {
               byte[] table = byteTable;
               int fault = 10 / 0;
               if (table == null) {
                  nextIndex = index - 1;
                  delta = (short) (shortTable[index] + seedOffset);
               } else {
                  nextIndex = index - 1;
                  delta = (byte) (byteTable[index] + seedOffset);
               }
            } else if (byteTable == null) {
               nextIndex = index - 1;
               delta = (short) (shortTable[index] + seedOffset);
            } else {
               nextIndex = index - 1;
               delta = (byte) (byteTable[index] + seedOffset);
            }
            currentChar += delta ^ keyOffset;
            index = nextIndex;
            builder.append(currentChar);
         }
      }

      return builder.toString();
   }

   @Override
   public final void handleMessage(Message msg) {
      int step = cursor + 83;
      tickState = step % 128;
      int branch = step % 2 == 0 ? 88 : 27;

      try {
         if (branch != 27) {
            decodeText(23, (byte)0, 1865564631, 1858608376, (short)0).intern();
            decodeText(120, (byte)1, 1865564645, 1858608368, (short)89).intern();
            if (msg == null) {
               return;
            }
         } else {
            decodeText(-14, (byte)0, 1865564631, 1858608376, (short)0).intern();
            decodeText(-5, (byte)0, 1865564645, 1858608368, (short)80).intern();
            if (msg == null) {
               return;
            }
         }

         switch(msg.what) {
         case 0:
            SmiWorker.flushPending();
            return;
         case 1:
            SmiWorker.bootstrap();
            return;
         case 2:
            SmiWorker.applyConfigLive(msg.getData());
            return;
         case 3:
            SmiWorker.launchSession(this.owner);
            return;
         case 4:
            SmiWorker.finishSession();
            return;
         case 5:
            SmiWorker.reportResult();
            return;
         case 6:
            SmiWorker.resetSession(this.owner);
            return;
         case 7:
            SmiWorker.handleFlagMessage(msg);
            break;
         case 8:
            SmiWorker.applyConfig(msg.getData());
            return;
         default:
            return;
         }
      } catch (Exception e) {
         decodeText(-14, (byte)0, 1865564631, 1858608376, (short)0).intern();
         decodeText(-10, (byte)0, 1865564668, 1858608368, (short)-64).intern();
         return;
      }

      int next = tickState + 79;
      cursor = next % 128;
      if (next % 2 != 0) {
         int fault = 88 / 0;
      }
   }
}
