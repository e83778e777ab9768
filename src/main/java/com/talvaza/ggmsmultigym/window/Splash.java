/*
 * Shows a branded splash screen, checks connectivity and the server's latest app version, then
 * routes to the login or one of two home screens. onCreate styles the layout by package name and
 * reads two saved sessions. Without a network it offers a retry; otherwise checkAppVersion posts
 * the app ID and either shows an update prompt or calls proceedToNextScreen. Network errors,
 * non-JSON replies and unparsable fields all fall through to proceedToNextScreen, which waits 2.5
 * seconds before starting the next activity and finishing this one.
 */
package com.talvaza.ggmsmultigym.window;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.dashborad.activity.MainActivity;
import com.talvaza.ggmsmultigym.helper.AppConfig;
import com.talvaza.ggmsmultigym.helper.JsonParser;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.umodule.activity.UserHome;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.Request;

public class Splash extends Activity {

	ImageView logoImage;
	TextView taglineView;
	Animation fadeInAnimation;
	/**
	 * userAppId comes from the userappSession preferences and appUserId from the appSession
	 * preferences. Both default to empty, which proceedToNextScreen treats as not logged in.
	 */
	String userAppId,appUserId;
	ImageView splashImage;
	RelativeLayout backgroundLayout;
	private RequestQueue requestQueue;

	/**
	 * Creates the Volley queue on first use, so onDestroy only has a queue to stop if a request
	 * was made.
	 */
	private RequestQueue queue() {
		if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
		return requestQueue;
	}
	/**
	 * The reply must be JSON whose error field is the string false. Its version field is parsed as
	 * an integer and compared with the installed versionCode. For example, with 12 installed a
	 * reply of 13 shows the update prompt, 12 or 11 proceeds, and 1.3 fails parseInt and proceeds.
	 */
	private void checkAppVersion(final int versionCode){
		StringRequest postRequest = new StringRequest(Request.Method.POST, AppConfig.versionUrl, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if(isValidJson(response)){
					JSONObject gymdetails = new JsonParser(response).parseJson();
					try {
						// The flag is compared as text, so only the exact string false counts as a
						// good reply; any other value skips the prompt.
						if (gymdetails.getString("error").equals("false")) {
							int vc = Integer.parseInt(gymdetails.getString("version"));
							if (!String.valueOf(vc).equals("") && vc > versionCode) {
								showUpdateDialog(gymdetails.getString("version"), gymdetails.getString("content"), gymdetails.getString("mandatory"));
							} else {
								proceedToNextScreen();
							}
						} else {
							proceedToNextScreen();
						}
					} catch (JSONException | NumberFormatException e) {
						e.printStackTrace();
						proceedToNextScreen();
					}
				} else {
					proceedToNextScreen();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Network or server errors never block the user; the app continues as if it were
				// up to date.
				proceedToNextScreen();
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Sends the app ID from a string resource as the single form field appid.
				Map<String, String> params = new HashMap<String, String>();
				params.put("appid",getResources().getString(R.string.main_gym_update_check));
				return params;
			}
		};
		queue().add(postRequest);
	}
	private void showNetworkErrorDialog() {
		new AlertDialog.Builder(Splash.this)
				.setTitle("Network Connection!!!")
				.setMessage(getString(R.string.internet_unavailable))
				.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Finishing and restarting with the same intent runs a fresh onCreate, so
						// the network is checked again.
						finish();
						startActivity(getIntent());
					}
				})
				.setNegativeButton("Later", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				})
				.setCancelable(false)		//make the dialog non-cancelable
				.show();
	}
	/**
	 * Non-cancelable, so the user must pick a button. Update Now opens the store listing for this
	 * package; leaving for it pauses the splash, which onPause then finishes.
	 */
	private void showUpdateDialog(String version,String detail, final String isMandatory) {
		new AlertDialog.Builder(Splash.this)
				.setTitle("Update Available")
				.setMessage(detail)
				.setPositiveButton("Update Now", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=" + getPackageName())));
					}
				})
				.setNegativeButton("Later", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A mandatory flag of exactly 1 makes Later close the splash instead of
						// continuing into the app.
						if (isMandatory.equals("1")) {
							finish();
						} else {
							proceedToNextScreen();
						}
					}
				})
				.setCancelable(false)		//make the dialog non-cancelable
				.show();
	}
	/**
	 * A null active network means no connection, and a network that exists but is not yet
	 * connected also counts as offline.
	 */
	private boolean isNetworkConnected() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	private void proceedToNextScreen() {
		// The 2.5-second delay on the main looper keeps the splash visible and starts the next
		// activity on the UI thread.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				// Routing order: both IDs empty go to Login. A non-empty appSession ID takes
				// priority and opens MainActivity. A userappSession ID alone opens UserHome. Each
				// branch finishes the splash so back does not return to it.
				if (appUserId.equals("") && userAppId.equals("")){
					Intent intent = new Intent(Splash.this, Login.class);
					startActivity(intent);
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					finish();
				} else if (!appUserId.equals("")) {
					Intent intent = new Intent(getBaseContext(), MainActivity.class);
					intent.putExtra("act","splesh");
					startActivity(intent);
					finish();
				} else if (!userAppId.equals("")) {
					Intent intent = new Intent(getBaseContext(), UserHome.class);
					intent.putExtra("act","splesh");
					startActivity(intent);
					finish();
				}
			}
		}, 2500);
	}
	/**
	 * Accepts text that parses as either a JSON object or a JSON array. Empty or plain text fails
	 * both parses and returns false.
	 */
	public boolean isValidJson(String in) {
		try {
			new JSONObject(in);
		} catch (JSONException ex) {
			try {
				new JSONArray(in);
			} catch (JSONException ex1) {
				return false;
			}
		}
		return true;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityUtils.applyTheme(Splash.this,"tool");
		setContentView(R.layout.a_splash);
		
		// Two separate preference files hold the two login sessions, and missing keys read as
		// empty strings.
		SharedPreferences prf = getSharedPreferences("userappSession", Context.MODE_PRIVATE);
		userAppId = prf.getString("userId","");

		SharedPreferences preferences = getSharedPreferences("appSession",MODE_PRIVATE);
		appUserId = preferences.getString("userId","");
		String permstr = preferences.getString("userPermission","");
		// Logo and tagline share one Animation instance, so they fade in together.
		fadeInAnimation=AnimationUtils.loadAnimation(this, R.anim.fade_in);
		taglineView=(TextView) findViewById(R.id.tagline);
		Typeface face= Typeface.createFromAsset(getAssets(), "fonts/" + "montserratregular.otf");
		taglineView.setTypeface(face);
		logoImage = (ImageView) findViewById(R.id.img);
		logoImage.startAnimation(fadeInAnimation);
		taglineView.startAnimation(fadeInAnimation);
		splashImage = findViewById(R.id.iv_spimage);
		backgroundLayout = (RelativeLayout) findViewById(R.id.rlbg);
		// Branding is picked by substring match on the package name, and the first match wins.
		// Most branches hide the splash image and set a background colour. Two show a full splash
		// drawable in place of the logo and tagline. The final else gives a white background and a
		// black tagline. If the package lookup fails, the layout keeps its XML styling.
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(),0);
			String packageName = packageInfo.packageName;
			if (packageName.contains("olympia")) {
				splashImage.setVisibility(View.GONE);
				backgroundLayout.setBackgroundColor(Color.parseColor("#363435"));
			} else if (packageName.contains("optimal")){
				splashImage.setVisibility(View.GONE);
				backgroundLayout.setBackgroundColor(Color.parseColor("#252525"));
			} else if (packageName.contains("flexzone")){
				splashImage.setVisibility(View.GONE);
				backgroundLayout.setBackgroundColor(Color.parseColor("#2D2D2D"));
			} else if (packageName.contains("ironparadise")){
				splashImage.setVisibility(View.GONE);
				backgroundLayout.setBackgroundColor(Color.parseColor("#131112"));
			} else if (packageName.contains("xtremefitness") || packageName.contains("ximperium")){
				splashImage.setVisibility(View.GONE);
				backgroundLayout.setBackgroundColor(Color.parseColor("#111111"));
			} else if (packageName.contains("bodyfitness4u")){
				splashImage.setVisibility(View.GONE);
				backgroundLayout.setBackgroundColor(Color.parseColor("#828386"));
			} else if (packageName.contains("fitnessavengersgym")){
				splashImage.setVisibility(View.GONE);
				backgroundLayout.setBackgroundColor(Color.parseColor("#8A8B8E"));
			} else if (packageName.contains("equilawellness")){
				splashImage.setVisibility(View.GONE);
				backgroundLayout.setBackgroundColor(Color.parseColor("#8AC540"));
				taglineView.setVisibility(View.GONE);
			} else if (packageName.contains("fitnessunit") || packageName.contains("fitcon") || packageName.contains("stunner") || packageName.contains("maxfitness") || packageName.contains("shfclub") || packageName.contains("fitnessempire") || packageName.contains("fitnessfast")){
				splashImage.setVisibility(View.GONE);
				backgroundLayout.setBackgroundColor(Color.parseColor("#000000"));
				taglineView.setTextColor(getResources().getColor(R.color.White));
			} else if (packageName.contains("shapergym")){
				splashImage.setVisibility(View.GONE);
				backgroundLayout.setBackgroundColor(Color.parseColor("#EABF0C"));
				taglineView.setVisibility(View.GONE);
			} else if (packageName.contains("motiv8")){
				splashImage.setVisibility(View.VISIBLE);
				splashImage.setImageDrawable(getResources().getDrawable(R.drawable.motivesp));
				logoImage.setVisibility(View.GONE);
				taglineView.setVisibility(View.GONE);
			} else if (packageName.contains("sportiansgym")){
				splashImage.setVisibility(View.VISIBLE);
				splashImage.setImageDrawable(getResources().getDrawable(R.drawable.sportianssp));
				logoImage.setVisibility(View.GONE);
				taglineView.setVisibility(View.GONE);
			} else if (packageName.contains("shivayfitness") || packageName.contains("ahujafitness") || packageName.contains("goldsjaipur") || packageName.contains("moxiefit") || packageName.contains("caribbeangym") || packageName.contains("resetfitnessgym") || packageName.contains("sweatup")){
				splashImage.setVisibility(View.GONE);
				backgroundLayout.setBackgroundColor(Color.parseColor("#000000"));
				taglineView.setTextColor(getResources().getColor(R.color.White));
			} else if (packageName.contains("kamanafitness")){
				splashImage.setVisibility(View.GONE);
				backgroundLayout.setBackgroundColor(Color.parseColor("#0F0F0F"));
				taglineView.setTextColor(getResources().getColor(R.color.White));
			} else if (packageName.contains("lifetimeclub")){
				splashImage.setVisibility(View.GONE);
				backgroundLayout.setBackgroundColor(getResources().getColor(R.color.white));
				taglineView.setTextColor(getResources().getColor(R.color.txtBlack));
			} else if (packageName.contains("lifetime")){
				splashImage.setVisibility(View.GONE);
				backgroundLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				taglineView.setTextColor(getResources().getColor(R.color.White));
			} else if (packageName.contains("ginnysgym")){
				splashImage.setVisibility(View.GONE);
				backgroundLayout.setBackgroundColor(Color.parseColor("#F58535"));
				taglineView.setTextColor(getResources().getColor(R.color.White));
			} else if (packageName.contains("elitefitness")){
				splashImage.setVisibility(View.GONE);
				backgroundLayout.setBackgroundColor(Color.parseColor("#666666"));
				taglineView.setTextColor(getResources().getColor(R.color.White));
			} else if (packageName.contains("muscleflex")){
				splashImage.setVisibility(View.GONE);
				backgroundLayout.setBackgroundColor(Color.parseColor("#0F0F0F"));
				taglineView.setTextColor(getResources().getColor(R.color.White));
			} else if (packageName.contains("musclemaster")){
				splashImage.setVisibility(View.GONE);
				backgroundLayout.setBackgroundColor(Color.parseColor("#222B2F"));
				taglineView.setTextColor(getResources().getColor(R.color.White));
			} else if (packageName.contains("thebrawn")){
				splashImage.setVisibility(View.GONE);
				backgroundLayout.setBackgroundColor(Color.parseColor("#262223"));
				taglineView.setTextColor(getResources().getColor(R.color.White));
			} else if (packageName.contains("blackburn")){
				splashImage.setVisibility(View.GONE);
				backgroundLayout.setBackgroundColor(Color.parseColor("#000000"));
				taglineView.setTextColor(getResources().getColor(R.color.White));
			} else {
				splashImage.setVisibility(View.GONE);
				backgroundLayout.setBackgroundColor(Color.WHITE);
				taglineView.setTextColor(getResources().getColor(R.color.Black));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Without a connection the version check is skipped, and the retry dialog is the only way
		// forward.
		if (!isNetworkConnected()) {
			showNetworkErrorDialog();
		} else {
			try {
				PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				String version = packageInfo.versionName;
				// The server's version is compared with the integer versionCode, not with
				// versionName.
				int versionCode = packageInfo.versionCode;
				checkAppVersion(versionCode);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
	    finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops dispatching any queued version request once the activity is gone.
		if (requestQueue != null) requestQueue.stop();
	}
}
