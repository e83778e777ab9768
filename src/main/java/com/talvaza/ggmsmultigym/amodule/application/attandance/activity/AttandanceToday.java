/*
 * Shows today's check-ins for either members or staff from the server's today_logs.php.
 * loadTodayLogs builds one MemberAttendance per JSON row: member rows carry more fields than staff
 * rows, in and out times are reformatted, and the all_logs and all_locations arrays are flattened
 * into strings. The list is given to a new AttendanceAdapter along with this activity as its
 * callback and the type. The radio group and the refresh menu item both re-run the load using
 * userType, and the history menu item opens AttandanceHistory.
 */
package com.talvaza.ggmsmultigym.amodule.application.attandance.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.attendance.AttendanceAdapter;
import com.talvaza.ggmsmultigym.attendance.MemberAttendance;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.google.android.material.snackbar.Snackbar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttandanceToday extends AppCompatActivity implements AttendanceAdapter.AttendanceCallback {
	/**
	 * Created on first use by queue() and stopped in onDestroy if it exists.
	 */
	private RequestQueue requestQueue;
	
	TextView notFoundText;
	RecyclerView attendanceList;
	List<MemberAttendance> items;
	AttendanceAdapter adapter;
	RelativeLayout rootLayout;
	String baseUrl, permissions,gymId,orgId;
	ProgressDialog progressDialog;
	RadioGroup typeGroup;
	RadioButton memberRadio;
	/**
	 * Holds "member" or "staff", the last type chosen, so the refresh menu item reloads the same
	 * list.
	 */
	String userType = "member";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityUtils.applyTheme(this, "");
		setContentView(R.layout.a_attandance_today);
		getSupportActionBar().setTitle("Today's Log");
		SharedPreferences sharedPreferences = getSharedPreferences("appSession", MODE_PRIVATE);
		baseUrl = sharedPreferences.getString("userBaseUrl", "");
		permissions = sharedPreferences.getString("userPermission", "");
		gymId = sharedPreferences.getString("gymSubsID", "");
		orgId = sharedPreferences.getString("selectedorgId", "");
		
		rootLayout = findViewById(R.id.mainrl);
		notFoundText = findViewById(R.id.tv_notfound);
		Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/montserratregular.otf");
		notFoundText.setTypeface(typeface);
		notFoundText.setVisibility(View.GONE);
		typeGroup = findViewById(R.id.rg_attandace);
		memberRadio = findViewById(R.id.rb_member);
		RadioButton staffRadio = findViewById(R.id.rb_staff);
		// Checked before the listener is attached, so it doesn't fire a load; onCreate makes the
		// initial call.
		memberRadio.setChecked(true);
		attendanceList = findViewById(R.id.rv_attandance);
		attendanceList.setNestedScrollingEnabled(false);
		LinearLayoutManager llm = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
		attendanceList.setLayoutManager(llm);
		
		// Switch between member and staff logs
		typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.rb_member:
						userType = "member";
						loadTodayLogs("member");
						break;
					case R.id.rb_staff:
						userType = "staff";
						loadTodayLogs("staff");
						break;
				}
			}
		});
		// Load Data
		loadTodayLogs(userType);
	}
	
	private void loadTodayLogs(String type) {
		attendanceList.setVisibility(View.GONE);
		notFoundText.setVisibility(View.GONE);
		// The list is reset even when permission is missing, but the adapter already on screen is
		// not replaced in that case.
		items = new ArrayList<>();
		if (permissions.contains(",today_mcheckin,")) {
			progressDialog=new ProgressDialog(this);
			progressDialog.setMessage("Please wait...");
			progressDialog.show();
			String url;
			// Only "staff" (any case) selects staff rows; every other value asks for member rows.
			if (type.equalsIgnoreCase("staff")) {
				url = baseUrl + "/today_logs.php?type=staff&gymid="+gymId+"&org_id="+orgId;
			} else {
				url = baseUrl + "/today_logs.php?type=member&gymid="+gymId+"&org_id="+orgId;
			}
			Request<JSONArray> request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
				@Override
				public void onResponse(JSONArray response) {
					// An empty array still shows an empty list; the not-found text is shown only
					// when the request fails.
					attendanceList.setVisibility(View.VISIBLE);
					progressDialog.dismiss();
					items = new ArrayList<>();
					for (int i = 0; i < response.length(); i++) {
						MemberAttendance item = new MemberAttendance();
						try {
							JSONObject jo = response.getJSONObject(i);
							// Staff rows fill only name, id and contact; the member-only fields
							// stay unset.
							if (type.equalsIgnoreCase("member")) {
								item.setJoinDate(jo.getString("join_date"));
								item.setExpiry(jo.getString("expiry_date"));
								item.setMemberId(jo.getString("mem_id"));
								item.setImage(jo.getString("image"));
								item.setName(jo.getString("mem_name"));
								item.setContactNumber(jo.getString("contact"));
								item.setRemaining(jo.getString("expired_in"));
								item.setGymPrefix(jo.getString("prefix_name"));
							} else {
								item.setName(jo.getString("trainer_name"));
								item.setMemberId(jo.getString("trainer_id"));
								item.setContactNumber(jo.getString("contact"));
							}
							// formatDateTime returns null for any value not in "yyyy-MM-dd
							// HH:mm:ss" form, so the row's time can be null.
							item.setInTime(formatDateTime(jo.getString("in_time")));
							item.setOutTime(formatDateTime(jo.getString("out_time")));
							// Each entry gets " ," appended and then the final character is cut
							// off, so ["a","b"] becomes "a ,b " with a trailing space.
							if (jo.has("all_logs")) {
								// If the key is present but holds a non-array value, such as JSON
								// null or a string, the result is "".
								if (jo.get("all_logs") instanceof JSONArray) {
									JSONArray jArray = jo.getJSONArray("all_logs");
									String part="";
									for (int j = 0; j < jArray.length(); j++) {
										part+=jArray.get(j).toString()+" ,";
									}
									item.setAllLogs(part.isEmpty() ? "" : part.substring(0,part.length()-1));
								} else {
									item.setAllLogs("");
								}
							} else {
								item.setAllLogs("");
							}
							
							if (jo.has("all_locations")) {
								if (jo.get("all_locations") instanceof JSONArray) {
									JSONArray jArray = jo.getJSONArray("all_locations");
									String part="";
									for (int j = 0; j < jArray.length(); j++) {
										String location=jArray.get(j).toString();
										// A JSON null entry prints as "null", so both it and empty
										// entries are dropped; ["A", null, "B"] becomes "A\nB\n",
										// with a newline after each kept entry.
										if (location.isEmpty() || location.equals("null")) {
											location="";
										}
										if (!location.equals("")) {
											part+=location+"\n";
										}
									}
									item.setReserved(part);
								} else {
									item.setReserved("");
								}
							} else {
								item.setReserved("");
							}
							
						} catch (JSONException e) {
							// A row that fails partway keeps the fields set so far and is still
							// added, so it also counts toward the Snackbar total.
							e.printStackTrace();
						}
						items.add(item);
						
					}
					adapter = new AttendanceAdapter(getBaseContext(), items,AttandanceToday.this,type);
					attendanceList.setAdapter(adapter);
					// The count is the number of rows received, including any that failed to parse
					// fully.
					Snackbar.make(rootLayout, items.size()+" Check In", Snackbar.LENGTH_SHORT).show();
				}
			}
					, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					progressDialog.dismiss();
					attendanceList.setVisibility(View.GONE);
					notFoundText.setVisibility(View.VISIBLE);
				}
			});
			// Sets the timeout value and the retry count both to 500000, and the retry hook
			// rethrows the error so a failed request is not retried.
			request.setRetryPolicy(new RetryPolicy() {
				@Override
				public int getCurrentRetryCount() {
					return 500000;
				}
				
				@Override
				public void retry(VolleyError volleyError) throws VolleyError {
					throw volleyError;
				}
				
				@Override
				public int getCurrentTimeout() {
					// Volley reads this timeout in milliseconds, so 500000 is about 8 minutes 20
					// seconds.
					return 500000;
				}
			});
			queue().add(request);
		} else {
			Toast.makeText(this, getString(R.string.perm_req), Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_attandance, menu);
		return true;
	}
	
	/**
	 * Converts "yyyy-MM-dd HH:mm:ss" to "dd MMM yyyy, HH:mm:ss". Both formats use the default time
	 * zone, so the clock time is unchanged, while the month abbreviation follows the default
	 * locale.
	 */
	public String formatDateTime(String input) {
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMM yyyy, HH:mm:ss");
		Date date = null;
		String str = null;
		try {
			date = sdf1.parse(input);
			str = sdf2.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return str;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				NavUtils.navigateUpFromSameTask(this);
				break;
			
			case R.id.menu_refresh:
				loadTodayLogs(userType);
				break;
			
			case R.id.menu_history:
				Intent attandanceT = new Intent(getBaseContext(), AttandanceHistory.class);
				startActivity(attandanceT);
				break;
		}
		
		// Returning true for every item marks even unmatched ids as handled.
		return true;
	}

	private RequestQueue queue() {
		if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
		return requestQueue;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the queue's dispatchers if a request was ever made, so queued work ends with the
		// activity.
		if (requestQueue != null) requestQueue.stop();
	}
	
}
