package com.lordatra.smi;

import com.lordatra.dexpack.ConnectionInfo;
import com.lordatra.dexpack.ScrambleUtil;
import com.lordatra.dexpack.Reporter;
import com.lordatra.dexpack.SdkManager;

final class ResultReporter implements Runnable {
   private static int lineStep = 1;
   private static int stepIndex;
   private static long xorKey = -3591835257002780473L;
   private SmiResult result;
   private ConnectionInfo.Status target;

   public ResultReporter(SmiResult result, ConnectionInfo.Status status) {
      this.result = result;
      this.target = status;
   }

   private static String decodeLabel(String label) {
      char[] decoded = null;
      int step = lineStep;
      stepIndex = (step + 53) % 128;
      if (label != null) {
         step += 67;
         stepIndex = step % 128;
         if (step % 2 != 0) {
            label.toCharArray();
            throw null;
         }

         decoded = label.toCharArray();
      }

      char[] chars = ScrambleUtil.decodeChars(xorKey, decoded);

      for(int i = 4; i < chars.length; ++i) {
         stepIndex = (lineStep + 9) % 128;
         chars[i] = (char) (chars[i] ^ chars[i % 4] ^ (i - 4) * xorKey);
      }

      String text = new String(chars, 4, chars.length - 4);
      lineStep = (stepIndex + 79) % 128;
      return text;
   }

   @Override
   public final void run() {
      int step = lineStep + 55;
      stepIndex = step % 128;

      try {
         if (step % 2 == 0) {
            if (SdkManager.stopSession(SmiController.getInstance().getAppContext(), this.result, null)) {
               int next = stepIndex + 123;
               lineStep = next % 128;
               if (next % 2 != 0) {
                  SdkManager.resetTimers();
                  SdkManager.clearState();
                  Reporter.setLastResult(this.result);
                  Reporter.flush(SmiController.getInstance().getAppContext());
                  Reporter.record(SmiController.getInstance().getAppContext(), Reporter.Metric.LIMIT, SdkManager.getLimit(this.target));
               } else {
                  SdkManager.resetTimers();
                  SdkManager.clearState();
                  Reporter.setLastResult(this.result);
                  Reporter.flush(SmiController.getInstance().getAppContext());
                  Reporter.record(SmiController.getInstance().getAppContext(), Reporter.Metric.LIMIT, SdkManager.getLimit(this.target));
                  int fault = 88 / 0;
               }
            }
         } else {
            SdkManager.stopSession(SmiController.getInstance().getAppContext(), this.result, null);
            throw null;
         }
      } catch (Exception e) {
         decodeLabel("")
            .intern();
         decodeLabel("")
            .intern();
      }

      decodeLabel("")
         .intern();
      decodeLabel("")
         .intern();
   }
}
