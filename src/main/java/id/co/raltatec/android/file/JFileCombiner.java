package id.co.raltatec.android.file;

import android.content.Context;

import id.co.raltatec.android.common.TError;

import java.util.ArrayList;
import java.util.List;

public class JFileCombiner {

  private static final String KTag = "JFileCombiner";

  // the file traveller that will do all the reading
  private JFilesTraveller iTraveller;
  // the observer notified with the combined contents
  // of the input files
  private MFileCombinerObserver iObserver;
  // the byte list to store temporarily
  private List<Byte> iByteList;

  /**
   * Constructor
   * 
   * @param aContext the current application environment
   * @param aObserver the observer notified when combining completes
   * @param aLogRegex the pattern passed to the files traveller
   * @param aSeparator the separator passed to the files traveller
   */
  public JFileCombiner(final Context aContext, final MFileCombinerObserver aObserver, final String aLogRegex,
      final String aSeparator) {
    iTraveller = new JFilesTraveller(aContext, new MFilesTravellerObserver() {

      @Override
      public void onStart(JFilesTraveller aTraveller) {
        // The list is reset on every start, so each run combines only its own files.
        iByteList = new ArrayList<Byte>();
      }

      @Override
      public void onTravelling(JFilesTraveller aTraveller, int aFileIndex, byte[] aContent, int aLength) {
        for (int i = 0; i < aLength; i++) {
          // Every byte is boxed into a Byte, which takes far more memory than the raw content for
          // large files.
          iByteList.add(aContent[i]);
        }
      }

      @Override
      public void onFinish(JFilesTraveller aTraveller, TError aError) {
        // If onStart never ran, iByteList is still null here and this throws a
        // NullPointerException.
        byte[] bytes = new byte[iByteList.size()];
        for (int i = 0; i < bytes.length; i++) {
          bytes[i] = iByteList.get(i);
        }

        if (iObserver != null) {
          // The bytes collected so far are delivered even when aError reports a failure, so the
          // result may be partial.
          iObserver.onComplete(JFileCombiner.this, aError, bytes);
        }
      }

    }, aLogRegex, aSeparator);

    // The observer is assigned after the traveller is built; the callbacks read the field only
    // when they fire, so it is set by then.
    iObserver = aObserver;
  }

  /**
   * Execute file combining opertions
   */
  public void execute() {
    iTraveller.execute();
  }

}
