/*
 * Starts MainActivity as Android would, with MainActivity.permissions granted first, then idles
 * the main looper so work posted during setup runs before the activity is returned.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selnelin.rzjft.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The app as Android starts it, with its permissions granted. */
public final class App {
	private App() {
	}

	public static MainActivity launch() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainActivity.permissions);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}
}
