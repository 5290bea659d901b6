package id.co.raltatec.android.file;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import id.co.raltatec.android.common.NLog;
import id.co.raltatec.android.common.TError;
import id.co.raltatec.android.common.stdc;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Asynchronous file reader task
 */
public class JAsyncFileReaderTask extends AsyncTask<Void, Double, TError> {

  private static final String KTag = "JAsyncFileReaderTask";

  // the current environment
  private final Context iContext;
  // the observer that we want to callback to if we have finished processing
  private final MAsyncFileReaderObserver iObserver;
  // the name of file to read
  private final String iFilename;
  // the stream buffer size
  private final int iStreamBufSize;

  /**
   * Constructor
   * 
   * @param aContext the current application environment
   * @param aObserver the callback observer
   * @param aFilename the file name to read
   * @param aStreamBufSize the stream buffer size
   */
  public JAsyncFileReaderTask(final Context aContext, final MAsyncFileReaderObserver aObserver,
      final String aFilename, final int aStreamBufSize) {
    this.iContext = aContext;
    this.iObserver = aObserver;
    this.iFilename = aFilename;
    this.iStreamBufSize = aStreamBufSize;
  }

  @Override
  protected void onPreExecute() {
    NLog.d(KTag, "onPreExecute - start");
    // seems like doInBackground is not triggered yet, so notify
    // the observer
    if (iObserver != null) {
      NLog.d(KTag, "onPreExecute - propagating to observer");
      iObserver.onStart(this);
    }

    NLog.d(KTag, "onPreExecute - exit");
  }

  @Override
  protected TError doInBackground(Void... params) {
    NLog.d(KTag, "doInBackground - start");

    // A task cancelled before it starts returns at once, before the file name is checked.
    if (isCancelled()) {
      // this is just for versions below gingerbread
      // since they does NOT automatically trigger onCancelled
      // just like in above versions of gingerbread
      return handleBelowGingerbreadCancel();
    }

    /// do some parameter checkings ///
    NLog.d(KTag, "doInBackground - check if file name parameter is null");
    if (iFilename == null) {
      return TError.KErrArgument;
    }

    NLog.d(KTag, "doInBackground - check the length of file name parameter: " + iFilename.length());
    if (iFilename.length() == 0) {
      return TError.KErrArgument;
    }

    // open the file for reading
    FileInputStream fis = null;
    try {
      NLog.d(KTag, "doInBackground - opening file: " + iFilename);
      // The name is taken relative to the app's private files directory, so it must not contain
      // path separators.
      fis = iContext.openFileInput(iFilename);

      NLog.d(KTag, "doInBackground - creating stream buffer with size: " + iStreamBufSize);
      // A buffer size of zero makes every read return 0 and the loop never ends; a negative size
      // throws NegativeArraySizeException.
      final byte[] buf = new byte[iStreamBufSize];
      // start streaming...

      NLog.d(KTag, "doInBackground - streaming...");
      for (;;) {
        // this is needed because
        // the onCancelled THIS IS VITAL TO FREE
        // RESOURCES LIKE SOCKET, FILE AND OTHERS
        if (isCancelled()) {
          if (fis != null) {
            try {
              fis.close();
            } catch (Exception e) {
              // the cancellation is reported anyway
            }
          }
          // but this is just for versions below gingerbread
          // since they does NOT automatically trigger onCancelled
          // just like in above versions of gingerbread
          return handleBelowGingerbreadCancel();
        }
        // zero the buf
        stdc.memset(buf, 0, buf.length);
        // then perform the I/O operation
        int singleRead = fis.read(buf, 0, buf.length);
        if (singleRead == -1) {
          // assume end of stream
          NLog.d(KTag, "doInBackground - end of streaming");
          break;
        }
        // notify the observer about reading
        if (iObserver != null) {
          // The same buffer is reused for every chunk, so the observer must copy the first
          // singleRead bytes before it returns.
          iObserver.onReading(this, buf, singleRead);
        }
        // else do nothing

        // at last check for cancelation
        // this is needed because
        // the onCancelled THIS IS VITAL TO FREE
        // RESOURCES LIKE SOCKET, FILE AND OTHERS
        if (isCancelled()) {
          if (fis != null) {
            try {
              fis.close();
            } catch (Exception e) {
              // the cancellation is reported anyway
            }
          }
          // but this is just for versions below gingerbread
          // since they does NOT automatically trigger onCancelled
          // just like in above versions of gingerbread
          return handleBelowGingerbreadCancel();
        }

      }

    } catch (FileNotFoundException e) {
      NLog.d(KTag, "doInBackground - FileNotFoundException raised with message: " + e.getMessage());
      if (fis != null) {
        try {
          fis.close();
        } catch (Exception e2) {
          // the original error is reported anyway
        }
      }
      // A file that is missing maps to KErrNotFound and any other read failure maps to
      // KErrBadHandle; both skip onReading for the rest of the file.
      return TError.KErrNotFound;
    } catch (IOException e) {
      NLog.d(KTag, "doInBackground - IOException raised with message: " + e.getMessage());
      if (fis != null) {
        try {
          fis.close();
        } catch (Exception e2) {
          // the original error is reported anyway
        }
      }
      return TError.KErrBadHandle;
    }

    if (fis != null) {
      try {
        fis.close();
      } catch (Exception e) {
        // Even after the whole file has been read successfully, a failed close is reported as
        // KErrBadDescriptor.
        return TError.KErrBadDescriptor;
      }
    }

    NLog.d(KTag, "doInBackground - exit");
    return TError.KErrNone;
  }

  @Override
  public void onPostExecute(TError aError) {
    super.onPostExecute(aError);

    NLog.d(KTag, "onPostExecute - called");
    if (iObserver != null) {
      NLog.d(KTag, "onPostExecute - propagating error to observer: " + aError.toString());
      // On API levels above Gingerbread a cancelled task calls onCancelled instead of this method,
      // so the observer gets exactly one onFinish either way.
      iObserver.onFinish(this, aError);
    }
    // else do nothing here
  }

  @Override
  protected void onCancelled(TError aError) {
    NLog.d(KTag, "onCancelled - called");
    // we need to notify manually to the observer
    if (iObserver != null) {
      iObserver.onFinish(this, TError.KErrCancel);
    }
    // else do nothing
  }

  /**
   * Helper method to standardize handle all runs of onCancelled in versions below gingerbread<br>
   * this method handles cancelation but for versions below gingerbread
   * 
   * @return always return TError.KErrCancel
   */
  protected final TError handleBelowGingerbreadCancel() {
    NLog.d(KTag, "handleBelowGingerbreadCancel - start");

    // On these older versions onCancelled is called from the background thread, so the observer's
    // onFinish runs off the UI thread there.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
      // since they does NOT automatically trigger onCancelled
      // just like in above versions of gingerbread
      // we need to call this manually
      this.onCancelled(TError.KErrCancel);
    }
    // else do nothing

    NLog.d(KTag, "handleBelowGingerbreadCancel - exit");
    return TError.KErrCancel;
  }

}
