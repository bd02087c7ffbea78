/*
 * Runs the shop's sign-in screen and offers four ways in: email and password, Facebook, Google+,
 * or skipping as a guest. onCreate finds the views, wires the listeners and registers the device
 * for push messages. It then starts FetchLoginLanguageTask, whose result fills in localized labels
 * and shows or hides the social buttons. Each sign-in path ends in a background task that calls an
 * OpenCartParsing method with the push registration id and starts LandingActivity on success. The
 * Google+ connection callbacks, the tap handler and onActivityResult share mResolveOnFail and
 * mConnectionResult to drive the account-resolution loop.
 */
package com.jalretra.cart;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.plus.PlusClient;
import com.open.carts.beans.LanguageBean;
import com.open.carts.beans.LoginBean;
import com.jalretra.cart.lazyload.ImageLoader;
import com.jalretra.cart.parsing.OpenCartParsing;
import com.jalretra.cart.preferenceutils.OpenCartPreferenceUtils;
import com.jalretra.cart.utils.OpenCartUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the PlusClient callback interfaces so that the client built in onCreate with this
 * activity as listener reports connection, failure and revocation events back here.
 */
public class OpenCartLoginActivity extends Activity implements
		GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener,
		PlusClient.OnAccessRevokedListener {

	EditText emailEditText, passwordEditText;
	TextView title, skip, forgotPassword;
	Button login, register, fbLogin, loginGooglePlus;

	/**
	 * These permissions are requested only when the active Facebook session is neither opened nor
	 * closed; the other branch of the fbLogin handler opens a session without this list.
	 */
	private static final List<String> PERMISSIONS = Arrays.asList("email",
			"user_groups", "read_stream", "user_about_me", "offline_access");
	ImageView logo;
	Session session;
	String fbAccessToken, FbEmailSocial;
	/**
	 * email is assigned by FacebookLoginAsynTask on its worker thread; access_token and expires
	 * are loaded from this activity's own preference file in onCreate.
	 */
	public String access_token, email = "";
	long expires;
	Button facebookSignInButton, facebookSignOutButton;
	private SharedPreferences mPrefs;
	private Response mResponse;
	/**
	 * Static so other screens can read these localized hint strings after login; they stay empty
	 * when the server sends no text for them.
	 */
	public static String findAllDepartments = "", searchForProducts = "";

	LoginBean loginBean;

	private GraphUser mGraphUser;
	private UiLifecycleHelper uiHelper;
	LanguageBean loginLanguageBean;
	CheckBox rememberMeCheckBox;
	ImageLoader imageLoader;
	String regId;
	private static final String TAG = "SignInTestActivity";
	private ProgressDialog mConnectionProgressDialog;
	/**
	 * mResolveOnFail is true only between a Google+ tap (or a successful resolution) and the next
	 * startResolution or onConnected call, and it decides whether onConnectionFailed launches a
	 * resolution by itself.
	 */
	private boolean mResolveOnFail, isLoginWithFBClicked;
	/**
	 * Static, and replaced with a new client every time onCreate runs.
	 */
	public static PlusClient mPlusClient;
	/**
	 * onActivityResult compares against this code to tell a Google+ resolution result apart from
	 * the Facebook results it hands to uiHelper.
	 */
	private static final int OUR_REQUEST_CODE = 49404;
	/**
	 * Holds the last failure that offered a resolution, so that a later tap can resolve it
	 * directly instead of connecting again first.
	 */
	private ConnectionResult mConnectionResult;
	private static final String SCOPE = "oauth2:https://www.googleapis.com/auth/userinfo.profile";
	/**
	 * Written from the background task in onConnected, not on the main thread.
	 */
	public static String MY_TOKEN = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.open_cart_login_layout);

		// uiHelper has to see every lifecycle event, which is why onResume, onPause,
		// onSaveInstanceState, onActivityResult and onDestroy all forward to it. The callback
		// field is already set here because field initializers run before onCreate.
		uiHelper = new UiLifecycleHelper(this, callback);
		uiHelper.onCreate(savedInstanceState);

		// Initiating Google Plus Account
		mPlusClient = new PlusClient.Builder(this, this, this)
				.setVisibleActivities("http://schemas.google.com/BuyActivity")
				.build();

		// Progress bar to be displayed if the connection failure is not
		// resolved.
		mResolveOnFail = false;
		mConnectionProgressDialog = new ProgressDialog(this);
		mConnectionProgressDialog.setMessage("Signing in...");
		imageLoader = new ImageLoader(this.getApplicationContext(), null);
		// getPreferences returns a file private to this activity; the token and expiry values are
		// read from it only here.
		mPrefs = getPreferences(MODE_PRIVATE);
		access_token = mPrefs.getString("access_token", null);
		expires = mPrefs.getLong("access_expires", 0);

		// Register Check Device Details for Push Notifications
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);
		// If the stored id is empty, the device is registered and the id is read again. The login
		// tasks do not use regId; they call getRegistrationId again when they run, so they pick up
		// an id that has arrived since.
		regId = GCMRegistrar.getRegistrationId(this);
		Log.d("ID", regId);
		if (OpenCartUtils.isEmptyString(regId)) {
			// Registration Id for Device(regId)
			GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
			regId = GCMRegistrar.getRegistrationId(this);
		} else {
			Log.v("TAG", "Already registered");
		}

		title = (TextView) findViewById(R.id.login_title_text);
		login = (Button) findViewById(R.id.login_btn);
		register = (Button) findViewById(R.id.login_register);
		fbLogin = (Button) findViewById(R.id.login_facebook);
		loginGooglePlus = (Button) findViewById(R.id.login_google_plus);
		rememberMeCheckBox = (CheckBox) findViewById(R.id.login_remember_me_checkbox);
		forgotPassword = (TextView) findViewById(R.id.login_forgot_password);
		skip = (TextView) findViewById(R.id.login_skip);
		logo = (ImageView) findViewById(R.id.login_logo);
		emailEditText = (EditText) findViewById(R.id.login_email_id);
		passwordEditText = (EditText) findViewById(R.id.login_password);

		// Display Logo for Application(BannerImage)
		if (!OpenCartUtils.isEmptyString(OpenCartPreferenceUtils
				.getBannerImage(OpenCartLoginActivity.this))) {
			logo.setTag(OpenCartPreferenceUtils
					.getBannerImage(OpenCartLoginActivity.this));
			imageLoader.DisplayImage(OpenCartPreferenceUtils
					.getBannerImage(OpenCartLoginActivity.this), logo);
		}

		// Both branches report back through callback, which starts the server login once the
		// session is opened.
		fbLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Session session = Session.getActiveSession();
				// A session that is neither opened nor closed is opened for reading with
				// PERMISSIONS. Any other state goes through openActiveSession with UI allowed.
				if (!session.isOpened() && !session.isClosed()) {
					session.openForRead(new Session.OpenRequest(
							OpenCartLoginActivity.this)
							.setPermissions(PERMISSIONS)
							.setCallback(callback));
				} else {
					Session.openActiveSession(OpenCartLoginActivity.this, true,
							callback);
				}
			}
		});

		rememberMeCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Swaps in the custom check images so the box follows its state;
						// LoginAsynTask reads isChecked() later to decide whether to store the
						// credentials.
						if (isChecked) {
							rememberMeCheckBox
									.setButtonDrawable(R.drawable.checked);
						} else {
							rememberMeCheckBox
									.setButtonDrawable(R.drawable.uncheck);
						}
					}
				});

		forgotPassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Id 1 is the forgot-password case in onCreateDialog, and removeDialog(1) there
				// must use the same id.
				showDialog(1);
			}
		});

		login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String email = emailEditText.getText().toString().trim();
				String password = passwordEditText.getText().toString().trim();
				if (OpenCartUtils.isEmptyString(email)
						|| OpenCartUtils.isEmptyString(password)
						|| (!OpenCartUtils
								.isMatch(
										email,
										"^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$"))) {
					// loginLanguageBean comes from FetchLoginLanguageTask, and the English text is
					// used whenever the server string is empty.
					String message = OpenCartUtils.isEmptyString(loginLanguageBean
							.getPleaseFillDetails()) ? "Please Fill All Details"
							: loginLanguageBean.getPleaseFillDetails();
					OpenCartUtils.showDialog(OpenCartLoginActivity.this, ""
							+ message);
				} else {
					if (OpenCartUtils
							.isMatch(
									email,
									"^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
						// Starts the server login with the trimmed email and password captured at
						// tap time.
						LoginAsynTask task = new LoginAsynTask(email, password);
						task.execute();
					} else {
						String emailMessage = OpenCartUtils.isEmptyString(loginLanguageBean
								.getPleaseEnterValidEmail()) ? "Please Enter A Valid E-mail"
								: loginLanguageBean.getPleaseEnterValidEmail();
						OpenCartUtils.showDialog(OpenCartLoginActivity.this, ""
								+ emailMessage);
						emailEditText.setText("");
					}
				}
			}
		});

		loginGooglePlus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.v("GOOGLE PLUS SIGN IN", "Tapped sign in");
				// When not connected, the tap shows the spinner and arms mResolveOnFail, so the
				// next failure opens the account chooser. When already connected, the tap acts as
				// sign-out, and clearing the default account makes the next connect ask for an
				// account again.
				if (!mPlusClient.isConnected()) {
					// Show the dialog as we are now signing in.
					mConnectionProgressDialog.show();
					// Make sure that we will start the resolution (e.g. fire
					// the intent and pop up a
					// dialog for the user) for any errors that come in.
					mResolveOnFail = true;
					// Resolve the stored connection result if there is one.
					if (mConnectionResult != null) {
						startResolution();
					} else {
						// If we don't have one though, we can start connect in
						// order to retrieve one.
						mPlusClient.connect();
					}
				} else {
					mPlusClient.clearDefaultAccount();
					mPlusClient.disconnect();
				}
			}
		});

		register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),
						OpenCartRegisterationActivity.class);
				startActivity(i);
			}
		});

		skip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Guest entry clears the stored customer, credentials, addresses, language and
				// currency and sets the cart count to "0", so no state is left over from an
				// earlier user. finish() takes the login screen off the back stack.
				OpenCartPreferenceUtils.saveCustomerId(getApplicationContext(), "");
				OpenCartPreferenceUtils.saveEmailId(
						OpenCartLoginActivity.this, "");
				OpenCartPreferenceUtils.savePassword(
						OpenCartLoginActivity.this, "");
				OpenCartPreferenceUtils.savePaymentAddress(
						OpenCartLoginActivity.this, "");
				OpenCartPreferenceUtils.saveShippingAddress(
						OpenCartLoginActivity.this, "");
				OpenCartPreferenceUtils.saveTotalCartItems(
						OpenCartLoginActivity.this, "0");
				OpenCartPreferenceUtils.savePreferredLanguageName(
						OpenCartLoginActivity.this, "");
				OpenCartPreferenceUtils.savePreferredLanguageId(
						OpenCartLoginActivity.this, "");
				OpenCartPreferenceUtils.savePreferredCurrency(
						OpenCartLoginActivity.this, "");
				Intent i = new Intent(getApplicationContext(),
						LandingActivity.class);
				startActivity(i);
				finish();
			}
		});

		// Display email and password if already stored in SharedPreferences
		if (!OpenCartUtils.isEmptyString(OpenCartPreferenceUtils
				.getEmailId(OpenCartLoginActivity.this))) {
			emailEditText.setText(OpenCartPreferenceUtils
					.getEmailId(OpenCartLoginActivity.this));
			passwordEditText.setText(OpenCartPreferenceUtils
					.getPassword(OpenCartLoginActivity.this));
		}

		// Fetching all login screen data(Texts, Words and Login Bean)
		FetchLoginLanguageTask fetchLoginLanguageTask = new FetchLoginLanguageTask();
		// Runs last, after every view has been found, because its onPostExecute writes into those
		// views.
		fetchLoginLanguageTask.execute();
	}

	/**
	 * Called on every Facebook session state change, but only the opened state goes on to fetch
	 * the user and log in on the shop server.
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() {

		@Override
		public void call(final Session session, SessionState state,
				Exception exception) {
			// The token is read before the state check, and the me request below uses it to build
			// the profile picture URL.
			fbAccessToken = session.getAccessToken();
			try {
				if (session.isOpened()) {
					isLoginWithFBClicked = false;
					Request.executeMeRequestAsync(session,
							new Request.GraphUserCallback() {

								@Override
								public void onCompleted(GraphUser user,
										Response response) {
									if (user != null) {
										String image = "https://graph.facebook.com/me/picture?access_token="
												+ fbAccessToken;

										// It executes the me request and
										// returns the user's basic information
										mGraphUser = user;
										mResponse = response;

										// To get the "Mail Id" of the user, we
										// take the values
										// from the response in JSON format
										try {
											// The email is read once from the raw JSON only so
											// that a missing email throws JSONException and skips
											// the server login; the value actually sent comes from
											// user.asMap().
											JSONObject graphResponse = response
													.getGraphObject()
													.getInnerJSONObject();
											// Throws if no e-mail came back
											graphResponse
													.getString("email")
													.toString();

											// The argument order must match the indexes in
											// FacebookLoginAsynTask.doInBackground: email, first
											// name, last name, id, image, location (always empty),
											// username.
											new FacebookLoginAsynTask()
													.execute(
															user.asMap()
																	.get("email")
																	.toString(),
															user.getFirstName(),
															user.getLastName(),
															user.getId(),
															image,
															"",
															user.getUsername());
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								}
							});

				}

			}

			catch (Exception ex) {

			}

		}
	};

	@Override
	protected void onStart() {
		super.onStart();

		Log.v(TAG, "Start");

	}

	@Override
	protected void onStop() {
		super.onStop();

		Log.v(TAG, "Stop");
		// onStart never reconnects, so after the activity is stopped the user has to tap the
		// Google+ button again to sign in.
		mPlusClient.disconnect();

	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		Log.v(TAG, "ConnectionFailed");
		// Only failures that carry a resolution are kept; others are logged and nothing else
		// happens.
		if (result.hasResolution()) {
			mConnectionResult = result;
			if (mResolveOnFail) {
				// This is a local helper function that starts the resolution of
				// the problem,
				// which may be showing the user an account chooser or similar.
				startResolution();
			}
		}
	}

	@Override
	public void onConnected(Bundle bundle) {

		Log.v(TAG, "Connected. Yay!");
		// Turn off the flag, so if the user signs out they'll have to tap to
		// sign in again.
		mResolveOnFail = false;
		// Hide the progress dialog if its showing.
		mConnectionProgressDialog.dismiss();
		// The application context is captured for use inside the worker thread below.
		final Context context = this.getApplicationContext();
		mPlusClient.isConnected();
		// Get the email address that the user selected and signed in with.
		AsyncTask task = new AsyncTask() {
			@Override
			protected Object doInBackground(Object... params) {
				String scope = "oauth2:https://www.googleapis.com/auth/plus.login";
				String token;
				try {
					// getToken makes a blocking network call, so it runs in doInBackground. If it
					// throws, the exception is only printed and getTask is never reached.
					token = GoogleAuthUtil.getToken(context,
							mPlusClient.getAccountName(), scope);
					MY_TOKEN = token;

					if (mPlusClient.isConnected()) {
						String accountName = mPlusClient.getAccountName();
						Log.d("Account  Details ", accountName);
						// getTask runs on this worker thread, so its HTTP request stays off the
						// main thread.
						getTask(mPlusClient.getAccountName(), MY_TOKEN);
					}

				} catch (UserRecoverableAuthException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (GoogleAuthException e) {
					e.printStackTrace();
				}

				return null;
			}
		};

		// Executes with a single null parameter, which doInBackground ignores.
		task.execute((Void) null);
	}

	/*********
	 * Google Plus Account Details fetching
	 ***********/

	protected void getTask(final String accountName, String token) {
		// If the response code is not 200, this placeholder stays in place. It is not valid JSON,
		// so the JSONObject constructor throws and the catch block shows the failure toast.
		String GOOGLE_USER_DATA = "No_data";
		try {
			URL url = new URL(
					"https://www.googleapis.com/oauth2/v1/userinfo?access_token="
							+ token);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			int sc = con.getResponseCode();
			if (sc == HttpURLConnection.HTTP_OK) {
				InputStream is = con.getInputStream();
				GOOGLE_USER_DATA = readResponse(is);
				is.close();

			}

			System.out.println("On Home Page***" + GOOGLE_USER_DATA);
			// Any missing key leaves its field empty; for example, a profile without "family_name"
			// sends an empty last name.
			JSONObject profileData = new JSONObject(GOOGLE_USER_DATA);
			String userImageUrl = "";
			String name = "";
			String lastName = "";
			String id = "";
			if (profileData.has("picture")) {
				userImageUrl = profileData.getString("picture");
			}
			if (profileData.has("name")) {
				name = profileData.getString("name");
			}
			if (profileData.has("family_name")) {
				lastName = profileData.getString("family_name");
			}
			if (profileData.has("id")) {
				id = profileData.getString("id");
			}

			System.out.println(profileData + accountName);
			GooglePlusLoginAsynTask googlePlusLoginAsynTask = new GooglePlusLoginAsynTask();
			// The order must match GooglePlusLoginAsynTask's indexes: account name as email,
			// picture, full "name" as first name, family name, id.
			googlePlusLoginAsynTask.execute(accountName, userImageUrl, name,
					lastName, id);

		}

		catch (Exception e) {
			e.printStackTrace();
			// Runs off the main thread, so the failure is shown from there.
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(OpenCartLoginActivity.this, "Sorry, Connection Failed!", Toast.LENGTH_SHORT).show();
				}
			});
		}

	}

	/**
	 * Collects the whole body in memory in 2048-byte chunks until read returns -1, then decodes it
	 * once as UTF-8, so a multi-byte character split across two chunks still decodes correctly.
	 */
	private static String readResponse(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] data = new byte[2048];
		int len = 0;
		while ((len = is.read(data, 0, data.length)) >= 0) {
			bos.write(data, 0, len);
		}
		return new String(bos.toByteArray(), "UTF-8");
	}

	@Override
	public void onDisconnected() {
		Log.v(TAG, "Disconnected. Bye!");
	}

	@Override
	public void onAccessRevoked(ConnectionResult status) {
		// After access is revoked, connecting again yields a fresh ConnectionResult, which
		// onConnectionFailed can store.
		mPlusClient.connect();
	}

	/**
	 * Both callers ensure mConnectionResult is set before calling. The tap handler checks it for
	 * null and onConnectionFailed assigns it. The outcome arrives in onActivityResult under
	 * OUR_REQUEST_CODE.
	 */
	private void startResolution() {
		try {
			// Don't start another resolution now until we have a
			// result from the activity we're about to start.
			mResolveOnFail = false;
			// If we can resolve the error, then call start resolution and pass
			// it an integer tag
			// we can use to track. This means that when we get the onActivityResult
			// callback we'll know it's from
			// being started here.
			mConnectionResult.startResolutionForResult(this, OUR_REQUEST_CODE);
		} catch (IntentSender.SendIntentException e) {
			// At this point, the connection has dropped again, so
			// we need to reconnect for the purposes of retrieving
			// a new ConnectionResult object.
			mPlusClient.connect();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		uiHelper.onSaveInstanceState(outState);
	}

	@Override
	public void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);
		// Replacing the intent lets onResume, which runs after onNewIntent, read the extras of the
		// newest intent rather than the one that first created the activity.
		setIntent(newIntent);
	}

	@Override
	public void onResume() {
		super.onResume();
		uiHelper.onResume();
		// The "finish" extra takes precedence; "notify" is checked only when "finish" is absent or
		// false, and it opens the notifications list on top of this screen.
		if (getIntent().getBooleanExtra("finish", false)) {
			finish();
		} else if (getIntent().getBooleanExtra("notify", false)) {
			Intent i = new Intent(OpenCartLoginActivity.this,
					NotificationsListActivity.class);
			startActivity(i);
		}
	}

	@Override
	public Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog = null;
		switch (id) {
		case 1:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			final LinearLayout layout = new LinearLayout(
					getApplicationContext());
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setBackgroundColor(Color.BLACK);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Margins are given in raw pixels, not dp.
			params.setMargins(10, 10, 10, 10);
			final EditText emailIdEditText = new EditText(
					getApplicationContext());
			emailIdEditText.setBackgroundResource(R.drawable.input_textt);
			layout.addView(emailIdEditText, params);
			emailIdEditText.setInputType(InputType.TYPE_CLASS_TEXT);
			emailIdEditText.setHint("Please Enter Your E-mail");
			emailIdEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			emailIdEditText.setGravity(Gravity.CENTER_VERTICAL);
			builder.setView(layout);
			// Empty listeners are registered only so that the builder creates the buttons. The
			// real handlers are attached in the OnShowListener, so the dialog stays open when the
			// email is invalid.
			builder.setPositiveButton("Send",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
						}
					});
			builder.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
						}
					});
			final AlertDialog d = builder.create();
			dialog = d;
			// getButton returns the buttons only once the dialog exists on screen, which is why
			// the handlers are installed in onShow.
			d.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialogInterface) {
					Button positiveButton = (d
							.getButton(AlertDialog.BUTTON_POSITIVE));
					Button negativeButton = d
							.getButton(AlertDialog.BUTTON_NEGATIVE);
					positiveButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							String emailId = emailIdEditText.getText()
									.toString().trim();
							// An empty field gives the enter-email message and an address that
							// fails the pattern gives the valid-email message; in both cases the
							// dialog stays open.
							if (!OpenCartUtils.isEmptyString(emailId)) {
								if (OpenCartUtils
										.isMatch(emailId,
												"^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
									try {
										ForgotPasswordTask forgotPasswordTask = new ForgotPasswordTask(
												emailId);
										forgotPasswordTask.execute();
										IBinder token = emailIdEditText
												.getApplicationWindowToken();
										InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
										mgr.hideSoftInputFromWindow(token, 0);
									} catch (Exception e) {
									}
									// cancel followed by removeDialog(1) discards the cached
									// dialog, so the next showDialog(1) builds a new one with an
									// empty field.
									d.cancel();
									OpenCartLoginActivity.this
											.removeDialog(1);
								} else {
									String message = OpenCartUtils
											.isEmptyString(loginLanguageBean
													.getPleaseEnterValidEmail()) ? "Please Enter A Valid E-mail"
											: loginLanguageBean
													.getPleaseEnterValidEmail();
									OpenCartUtils.showDialog(
											OpenCartLoginActivity.this, ""
													+ message);
								}
							} else {
								String emailMessage = OpenCartUtils
										.isEmptyString(loginLanguageBean
												.getPleaseEnterYourEmail()) ? "Please Enter You Email"
										: loginLanguageBean
												.getPleaseEnterYourEmail();
								OpenCartUtils.showDialog(
										OpenCartLoginActivity.this, ""
												+ emailMessage);
							}
						}
					});
					negativeButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							IBinder token = emailIdEditText
									.getApplicationWindowToken();
							InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							mgr.hideSoftInputFromWindow(token, 0);
							d.cancel();

							OpenCartLoginActivity.this.removeDialog(1);
						}
					});
				}
			});
			d.show();
			break;
		}
		return dialog;
	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode,
			Intent intent) {
		super.onActivityResult(requestCode, responseCode, intent);
		// Every result is forwarded to uiHelper first, which the Facebook login needs, before the
		// Google+ request code is checked.
		uiHelper.onActivityResult(requestCode, responseCode, intent);
		Log.v(TAG, "ActivityResult: " + requestCode);
		// A successful resolution re-arms mResolveOnFail and reconnects, so further failures are
		// resolved automatically. A cancelled or failed resolution only hides the spinner.
		if (requestCode == OUR_REQUEST_CODE
				&& responseCode == RESULT_OK) {
			// If we have a successful result, we will want to be able to
			// resolve any further errors, so turn on resolution with our
			// flag.
			mResolveOnFail = true;
			mPlusClient.connect();
		} else if (requestCode == OUR_REQUEST_CODE
				&& responseCode != RESULT_OK) {
			// If we've got an error we can't resolve, we're no
			// longer in the midst of signing in, so we can stop
			// the progress spinner.
			mConnectionProgressDialog.dismiss();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		uiHelper.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		uiHelper.onDestroy();
	}

	private boolean hasEmailPermission() {
		Session session = Session.getActiveSession();
		return session != null && session.getPermissions().contains("email");

	}

	/**
	 * The credentials come in through the constructor, and the varargs parameters of
	 * doInBackground are not read.
	 */
	class LoginAsynTask extends AsyncTask<String, String, Object[]> {

		String emailId, password;
		ProgressDialog progressDialog;

		public LoginAsynTask(String emailId, String password) {
			this.emailId = emailId;
			this.password = password;
		}

		public void onPreExecute() {
			progressDialog = ProgressDialog.show(
					OpenCartLoginActivity.this, "Logging In", "Please Wait");
		}

		@Override
		public Object[] doInBackground(String... params) {
			// The registration id is read at run time rather than taken from regId set in
			// onCreate.
			return OpenCartParsing.userLogin(OpenCartLoginActivity.this, emailId, password,
					GCMRegistrar.getRegistrationId(OpenCartLoginActivity.this));
		}

		public void onPostExecute(Object[] result) {
			progressDialog.cancel();
			// The result array holds a Boolean success flag at index 0 and the server's message at
			// index 1.
			boolean success = (Boolean) result[0];
			String response = (String) result[1];
			if (success) {
				// With remember-me unchecked, empty strings are saved, so onCreate will not
				// prefill the fields on the next visit.
				if (rememberMeCheckBox.isChecked()) {
					OpenCartPreferenceUtils.saveEmailId(OpenCartLoginActivity.this, emailId);
					OpenCartPreferenceUtils.savePassword(OpenCartLoginActivity.this, password);
				} else {
					OpenCartPreferenceUtils.saveEmailId(OpenCartLoginActivity.this, "");
					OpenCartPreferenceUtils.savePassword(OpenCartLoginActivity.this, "");
				}

				Intent i = new Intent(OpenCartLoginActivity.this,
						LandingActivity.class);
				startActivity(i);
			} else {
				// On failure both fields are cleared and the server message is shown in a dialog.
				emailEditText.setText("");
				passwordEditText.setText("");
				OpenCartUtils.showDialog(OpenCartLoginActivity.this, ""
						+ response);
			}
		}
	}

	class FetchLoginLanguageTask extends AsyncTask<String, Void, Object[]> {

		ProgressDialog progressDialog;

		@Override
		public void onPreExecute() {
			progressDialog = ProgressDialog.show(OpenCartLoginActivity.this,
					"", "Please Wait");
		}

		@Override
		protected Object[] doInBackground(String... params) {
			// Index 0 of the result is not read here; index 1 holds the LanguageBean and index 2
			// the LoginBean.
			return OpenCartParsing.getLoginLanguageData(OpenCartLoginActivity.this);
		}

		@Override
		protected void onPostExecute(Object[] result) {
			progressDialog.cancel();
			loginLanguageBean = (LanguageBean) result[1];
			loginBean = (LoginBean) result[2];

			// Only the value "1" shows a social login button; any other value hides it.
			String fbE = loginBean.getFbEnable();
			String gpE = loginBean.getGoogleEnable();
			// Each label is replaced only when the server sent non-empty text, otherwise the
			// layout's default text stays.
			if (!OpenCartUtils.isEmptyString(loginLanguageBean.getEmailId())) {
				emailEditText.setHint(loginLanguageBean.getEmailId());
			}
			if (!OpenCartUtils.isEmptyString(loginLanguageBean.getPassword())) {
				passwordEditText.setHint(loginLanguageBean.getPassword());
			}
			if (!OpenCartUtils.isEmptyString(loginLanguageBean.getLogin())) {
				login.setText(loginLanguageBean.getLogin());
				title.setText(loginLanguageBean.getLogin());
			}
			if (!OpenCartUtils.isEmptyString(loginLanguageBean
					.getRegisteration())) {
				register.setText(loginLanguageBean.getRegisteration());
			}
			if (!OpenCartUtils.isEmptyString(loginLanguageBean
					.getLoginWithFacebook())) {
				fbLogin.setText(loginLanguageBean.getLoginWithFacebook());
			}
			if (!OpenCartUtils.isEmptyString(loginLanguageBean
					.getLoginWithGooglePlus())) {
				loginGooglePlus.setText(loginLanguageBean
						.getLoginWithGooglePlus());
			}
			if (!OpenCartUtils.isEmptyString(loginLanguageBean.getRememberMe())) {
				rememberMeCheckBox.setText(loginLanguageBean.getRememberMe());
			}
			if (!OpenCartUtils.isEmptyString(loginLanguageBean
					.getForgotPassword())) {
				forgotPassword.setText(loginLanguageBean.getForgotPassword());
			}
			if (!OpenCartUtils.isEmptyString(loginLanguageBean.getSkip())) {
				skip.setText(loginLanguageBean.getSkip());
			}
			// These go into the static fields that other screens read.
			if (!OpenCartUtils.isEmptyString(loginLanguageBean
					.getFindAllDepartmentsHere())) {
				findAllDepartments = loginLanguageBean
						.getFindAllDepartmentsHere();
			}
			if (!OpenCartUtils.isEmptyString(loginLanguageBean
					.getSearchForProductsHere())) {
				searchForProducts = loginLanguageBean
						.getSearchForProductsHere();
			}
			if (fbE.equals("1")) {
				fbLogin.setVisibility(View.VISIBLE);
			} else {
				fbLogin.setVisibility(View.GONE);
			}
			if (gpE.equals("1")) {
				loginGooglePlus.setVisibility(View.VISIBLE);
			} else {
				loginGooglePlus.setVisibility(View.GONE);
			}
		}
	}

	class FacebookLoginAsynTask extends AsyncTask<String, String, Object[]> {

		/**
		 * No progress dialog is shown for the Facebook login, unlike LoginAsynTask.
		 */
		public void onPreExecute() {
		}

		/**
		 * Logs the Facebook user in on the shop server in background thread
		 * */
		@Override
		public Object[] doInBackground(String... params) {
			String email = params[0];
			// Keeps the Facebook email on the activity as well as passing it to the server call.
			OpenCartLoginActivity.this.email = email;
			String firstName = params[1];
			String lastName = params[2];
			String fbId = params[3];
			String imageUrl = params[4];
			String userLocation = params[5];
			String userName = params[6];
			// Index 5 (location) is read but is not among the arguments passed on.
			return OpenCartParsing.userFacebookLogin(OpenCartLoginActivity.this, email,
					firstName, lastName, fbId, imageUrl,
					GCMRegistrar.getRegistrationId(OpenCartLoginActivity.this), userName);
		}

		public void onPostExecute(Object[] result) {
			boolean success = (Boolean) result[0];
			String response = (String) result[1];
			if (success) {

				Intent i = new Intent(OpenCartLoginActivity.this,
						LandingActivity.class);
				startActivity(i);
			} else {
				emailEditText.setText("");
				passwordEditText.setText("");
				// Unlike the email login, a Facebook failure is reported with a toast rather than
				// a dialog.
				Toast.makeText(OpenCartLoginActivity.this, response, Toast.LENGTH_SHORT)
						.show();
			}
		}

	}

	class GooglePlusLoginAsynTask extends AsyncTask<String, String, Object[]> {

		public void onPreExecute() {

		}

		@Override
		public Object[] doInBackground(String... params) {
			String googleEmail = params[0];
			String imageUrl = params[1];
			String fName = params[2];
			String lName = params[3];
			String id = params[4];
			// The call takes image URL after id, which differs from the params order built in
			// getTask.
			return OpenCartParsing.userGooglePlusLogin(OpenCartLoginActivity.this,
					googleEmail, fName, lName, id, imageUrl,
					GCMRegistrar.getRegistrationId(OpenCartLoginActivity.this));
		}

		public void onPostExecute(Object[] result) {

			boolean success = (Boolean) result[0];
			String response = (String) result[1];
			System.out.println("respoonse  " + response);
			if (success) {
				Log.i("in success", "success");

				Intent i = new Intent(OpenCartLoginActivity.this,
						LandingActivity.class);
				startActivity(i);
			} else {
				Log.i("in fail", "failure");
				Toast.makeText(OpenCartLoginActivity.this, response, Toast.LENGTH_SHORT)
						.show();
			}
		}

	}

	class ForgotPasswordTask extends AsyncTask<String, String, Object[]> {

		String emailId;
		ProgressDialog progressDialog;

		public ForgotPasswordTask(String emailId) {
			this.emailId = emailId;
		}

		public void onPreExecute() {
			progressDialog = ProgressDialog.show(
					OpenCartLoginActivity.this, "Sending Request",
					"Please Wait");
		}

		@Override
		public Object[] doInBackground(String... params) {
			// Uses the email given to the constructor; the server's message is shown whether or
			// not the request succeeded, and index 0 is not acted on.
			return OpenCartParsing.forgotPassword(emailId);
		}

		@Override
		public void onPostExecute(Object[] result) {
			progressDialog.cancel();
			boolean success = (Boolean) result[0];
			String response = (String) result[1];
			OpenCartUtils.showDialog(OpenCartLoginActivity.this, "" + response);
		}
	}
}
