/*
 * Drives the game-services executor singleton under Robolectric, with accounts registered on the
 * shadow account manager. Before each test, the singleton field is cleared by reflection, so
 * getInstance builds a new executor bound to the given activity and listener. The listener appends
 * sign-in and sign-out callbacks to events as text in call order, which lets assertions index
 * them. The first test calls the executor directly. The second goes through the app's launched
 * main activity and enterBBS, and feeds activity results back through the shadow.
 */
package id.co.raltatec.android.gameservices;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Wait.count;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;

import com.dorvazo.kinside.Kinside4cpp;
import com.google.android.gms.games.Games;
import com.selnelin.rzjft.MainActivity;

import id.co.raltatec.android.common.TError;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import testsupport.App;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayGameServicesExecutorTest {
	private final List<String> events = new ArrayList<String>();
	/**
	 * Turns each callback into text, for example "in KErrNone 9001" for a successful sign-in with
	 * request code 9001.
	 */
	private final MGooglePlayGameServicesExecutorListener listener = new MGooglePlayGameServicesExecutorListener() {
		@Override
		public void onSignedIn(TError aError, int aRequestCode, String aMessage) {
			events.add("in " + aError + " " + aRequestCode);
		}

		@Override
		public void onSignedOut(TError aError) {
			events.add("out " + aError);
		}
	};

	/** A new process: no executor yet. */
	@Before
	public void newProcess() throws Exception {
		// Without this reset, an executor built in an earlier test would be returned again, along
		// with its activity and listener.
		Field instance = GooglePlayGameServicesExecutor.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	static void addGoogleAccount() {
		Context context = RuntimeEnvironment.getApplication();
		// Sign-in is expected to succeed only after an account of type com.google has been added
		// here.
		shadowOf(AccountManager.get(context)).addAccount(new Account("ninja@example.invalid", "com.google"));
	}

	@Test
	public void signedInPlayerUnlocksScoresSeesScreensAndStats() {
		addGoogleAccount();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GooglePlayGameServicesExecutor executor = GooglePlayGameServicesExecutor.getInstance(activity, listener);
		final MgPlayerStats[] stats = new MgPlayerStats[1];
		// Before sign-in, stats[0] stays null.
		executor.checkPlayerStats(s -> stats[0] = s);
		assertNull(stats[0]);

		// Sign-in completes synchronously here: the listener has already recorded the result with
		// request code 9001 by the next assertion.
		executor.signIn();
		assertTrue(executor.isSignedIn());
		assertEquals("in KErrNone 9001", events.get(0));
		executor.unlockAchievement("ach-1");
		executor.unlockIncrementalAchievement("ach-2", 3);
		executor.setLeaderboard("lb-1", 500);
		// Each call is expected to be recorded exactly once, with the increment step 3 and the
		// score 500 carried in its text.
		assertEquals(1, count("unlock ach-1"));
		assertEquals(1, count("increment ach-2 by 3"));
		assertEquals(1, count("submitScore lb-1 500"));
		executor.displayAchievements();
		// Achievements open through startActivityForResult, with the show-achievements action and
		// RC_DISPLAY_ACHIEVEMENTS as the request code.
		ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Games.ACTION_SHOW_ACHIEVEMENTS, screen.intent.getAction());
		assertEquals(GooglePlayGameServicesExecutor.RC_DISPLAY_ACHIEVEMENTS, screen.requestCode);
		executor.displayLeaderboards("lb-1");
		// The leaderboard id travels as the "leaderboard" string extra.
		assertEquals("lb-1", shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("leaderboard"));
		executor.checkPlayerStats(s -> stats[0] = s);
		// Once signed in, stats arrive synchronously with one session counted.
		assertEquals(1, stats[0].getNumberOfSessions());

		executor.signOut();
		assertFalse(executor.isSignedIn());
		assertEquals("out KErrNone", events.get(1));
	}

	@Test
	public void theAppsForumButtonSignsInAndOpensTheAchievements() {
		MainActivity activity = App.launch();
		Kinside4cpp.enterBBS();
		// With no account signed in, enterBBS is expected to launch sign-in through an
		// IntentSender with request code 9001.
		ShadowActivity.IntentSenderRequest signIn = shadowOf(activity).getLastIntentSenderRequest();
		assertEquals(9001, signIn.requestCode);

		// Refused, the sign-in is offered again on the next press.
		shadowOf(activity).callOnActivityResult(signIn.requestCode, Activity.RESULT_CANCELED, null);
		Kinside4cpp.enterBBS();
		// A different request object shows that a second sign-in was launched.
		assertNotSame(signIn, shadowOf(activity).getLastIntentSenderRequest());

		// Signed in with an account added on the sign-in screen, the achievements open.
		addGoogleAccount();
		// Returning RESULT_OK for the same request code, now that an account exists, completes
		// sign-in and opens the achievements without another press.
		shadowOf(activity).callOnActivityResult(signIn.requestCode, Activity.RESULT_OK, null);
		ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Games.ACTION_SHOW_ACHIEVEMENTS, screen.intent.getAction());
		assertEquals(GooglePlayGameServicesExecutor.RC_DISPLAY_ACHIEVEMENTS, screen.requestCode);
	}
}
