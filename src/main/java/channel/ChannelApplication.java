package channel;

import android.app.Application;

import com.selnelin.framework.SelneLin;
import com.selnelin.framework.exception.SelneLinUnCatchExceptionHandler;
import com.selnelin.rzjft.BuildConfig;

/**
 * The channel's Application: loads the engine's native library before anything reaches
 * SelneLin (its constructor calls into it), installs the framework's crash handler and hands the
 * framework this channel's adapter.
 */
public class ChannelApplication extends Application {

	static {
		System.loadLibrary("kinside");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Only installs the framework's handler when it is not already the default, so a second
		// onCreate does not replace it.
		if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof SelneLinUnCatchExceptionHandler)) {
			Thread.setDefaultUncaughtExceptionHandler(SelneLinUnCatchExceptionHandler.getInstance(this));
		}
		SelneLin.getInstance().setNeedParams(this, true, BuildConfig.DEBUG, "mgameandroid",
				"mgameandroid", Channel.class.getName());
	}
}
