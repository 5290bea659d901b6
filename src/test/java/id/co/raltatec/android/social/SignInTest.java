/*
 * Signs in through NFbUtils and NGpUtils under Robolectric, handing results back to
 * onActivityResult in place of each sign-in screen. Facebook login must open its screen, report a
 * cancel or the returned token, and skip the screen while a token is live. Account Kit must report
 * its code or a cancel, and KErrGeneral for request code 1. Google sign-in needs an account on the
 * device and then a stored auth token.
 */
package id.co.raltatec.android.social;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.facebook.login.LoginManager;

import id.co.raltatec.android.social.facebook.IFbSessionObserver;
import id.co.raltatec.android.social.facebook.NFbUtils;
import id.co.raltatec.android.social.gplus.IGpObserver;
import id.co.raltatec.android.social.gplus.NGpUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
	private Activity activity;
	private final List<String> results = new ArrayList<String>();
	/**
	 * A null token is recorded as the word null.
	 */
	private final IFbSessionObserver facebook = (error, token) -> results.add(error + " " + token);

	/**
	 * Each test starts with a fresh activity and no current Facebook access token, so Login must
	 * show its screen.
	 */
	@Before
	public void noSession() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		AccessToken.setCurrentAccessToken(null);
	}

	@Test
	public void facebookLoginIsCancelledOrSignsInWithTheReturnedToken() {
		NFbUtils.Login(activity, facebook);
		ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(LoginManager.ACTION_LOGIN, login.intent.getAction());
		// The request code read from the started screen is what routes the result back to the
		// helper.
		NFbUtils.onActivityResult(login.requestCode, Activity.RESULT_CANCELED, null);
		assertEquals("KErrCancel null", results.get(0));
		assertFalse(NFbUtils.isLoggedIn(activity));

		NFbUtils.Login(activity, facebook);
		login = shadowOf(activity).getNextStartedActivityForResult();
		// The token comes back in the login manager's access-token extra and must then be the
		// helper's current token.
		NFbUtils.onActivityResult(login.requestCode, Activity.RESULT_OK,
				new Intent().putExtra(LoginManager.EXTRA_ACCESS_TOKEN, "fb-token"));
		assertEquals("KErrNone fb-token", results.get(1));
		assertEquals("fb-token", NFbUtils.getAccessToken(activity));
		assertTrue(NFbUtils.isLoggedIn(activity));

		// A live token is refreshed without the login screen.
		NFbUtils.Login(activity, facebook);
		// With a live token no new screen starts, yet the observer still gets the token.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertEquals("KErrNone fb-token", results.get(2));
		NFbUtils.Logout(activity);
		assertFalse(NFbUtils.isLoggedIn(activity));
	}

	@Test
	public void accountKitLoginReportsItsCodeOrCancel() {
		// Asks for the e-mail flow with a prefilled address; the started screen's configuration
		// extra must carry the e-mail login type and that address.
		NFbUtils.LoginAccountKit(activity, NFbUtils.AccountKitEmailRequestCode, facebook, "n@example.invalid");
		ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(NFbUtils.AccountKitEmailRequestCode, screen.requestCode);
		AccountKitConfiguration configuration = screen.intent
				.getParcelableExtra("com.facebook.accountkit.sdk.ACCOUNT_KIT_ACTIVITY_CONFIGURATION");
		assertEquals(LoginType.EMAIL, configuration.loginType);
		assertEquals("n@example.invalid", configuration.initialEmail);
		NFbUtils.onActivityResult(screen.requestCode, Activity.RESULT_OK,
				new Intent().putExtra("account_kit_log_in_result", new AccountKitLoginResult("code-1", null, false)));
		// A payload marked cancelled gives KErrCancel, here under the phone request code.
		NFbUtils.onActivityResult(NFbUtils.AccountKitPhoneRequestCode, Activity.RESULT_CANCELED,
				new Intent().putExtra("account_kit_log_in_result", new AccountKitLoginResult(null, null, true)));
		// A screen that ends with no result at all is a cancel too.
		NFbUtils.onActivityResult(NFbUtils.AccountKitPhoneRequestCode, Activity.RESULT_CANCELED, null);
		NFbUtils.LoginAccountKit(activity, 1, facebook, null);
		assertEquals(java.util.Arrays.asList("KErrNone code-1", "KErrCancel null", "KErrCancel null", "KErrGeneral null"), results);
	}

	@Test
	public void googleSignInNeedsAnAccountThenGivesItsToken() throws Exception {
		final List<String> tokens = new ArrayList<String>();
		IGpObserver google = (error, token) -> tokens.add(error + " " + token);
		NGpUtils.login(activity, google);
		assertNotNull(shadowOf(activity).getNextStartedActivityForResult());   // the sign-in screen
		assertFalse(NGpUtils.isLoggedIn());

		Account account = new Account("ninja@example.invalid", "com.google");
		// With an account but no stored token, login must log a failed token retrieval and leave
		// the user logged out.
		shadowOf(AccountManager.get(activity)).addAccount(account);
		// Connected, but no token yet: not logged in.
		NGpUtils.login(activity, google);
		// Wait.until polls while idling the main looper, so the login work has time to log its
		// result.
		Wait.until(() -> Wait.count("Access token retrieved: false") == 1);
		assertFalse(NGpUtils.isLoggedIn());
		// Stores a token under the scope login is expected to request, so the next login finds it
		// and reports it.
		AccountManager.get(activity).setAuthToken(account,
				"oauth2:https://www.googleapis.com/auth/plus.login profile https://www.googleapis.com/auth/plus.me", "gp-token");
		NGpUtils.login(activity, google);
		Wait.until(() -> !tokens.isEmpty());
		assertEquals("KErrNone gp-token", tokens.get(0));
		assertTrue(NGpUtils.isLoggedIn());
		NGpUtils.logout(activity);
		assertFalse(NGpUtils.isLoggedIn());
	}
}
