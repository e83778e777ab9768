/*
 * Shows the attendance history of one staff member or member picked from a searchable spinner. Two
 * radio groups choose which list to fetch: staff, live members or expired members. loadMembers
 * fills three parallel lists (labels, ids, phones) behind the spinner, with a prompt at index 0
 * that has an empty id. bindSpinnerSelection reads those lists by position and calls loadLogs for
 * any real entry, which fills the RecyclerView. Server address, gym, organisation and permissions
 * come from the "appSession" preferences, and one lazily created Volley queue serves every request
 * until onDestroy stops it.
 */
package com.talvaza.ggmsmultigym.amodule.application.attandance.activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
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
import com.talvaza.ggmsmultigym.attendance.AttendanceHistoryAdapter;
import com.talvaza.ggmsmultigym.attendance.HistoryItem;
import com.talvaza.ggmsmultigym.helper.CustomSearchableSpinner;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttandanceHistory extends AppCompatActivity {
	/**
	 * Created on first use by queue() and shared by the member-list and log requests; onDestroy
	 * stops it only if it was ever created.
	 */
	private RequestQueue requestQueue;

	
	TextView notFoundText;
	CustomSearchableSpinner nameSpinner;
	/**
	 * Kept index-aligned, so position i in the spinner maps to the same entry in all three lists;
	 * loadMembers replaces all three with new lists on every call.
	 */
	List<String> displayNames,memberIds,phoneNumbers;
	ArrayAdapter<String> spinnerAdapter;
	String selectedName,selectedId,selectedPhone;
	RecyclerView logList;
	List<HistoryItem> logItems;
	AttendanceHistoryAdapter logAdapter;
	/**
	 * Each is read from the "appSession" preferences with "" as the default; permissions is
	 * matched by substring in loadMembers.
	 */
	String baseUrl,permissions,gymId,orgId;
	ProgressDialog progressDialog;
	RadioGroup attendanceTypeGroup,memberTypeGroup;
	RadioButton memberRadio,liveRadio;
	/**
	 * Takes only "member_live", "member_expired" or "staff" in this class; "member_live" drives
	 * the first load at the end of onCreate.
	 */
	String memberType="member_live";

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityUtils.applyTheme(this, "");
		setContentView(R.layout.a_attandance_history);
		getSupportActionBar().setTitle("Attendance Report");
		SharedPreferences sharedPreferences = getSharedPreferences("appSession", MODE_PRIVATE);
		baseUrl = sharedPreferences.getString("userBaseUrl", "");
		permissions = sharedPreferences.getString("userPermission", "");
		gymId = sharedPreferences.getString("gymSubsID", "");
		orgId = sharedPreferences.getString("selectedorgId", "");
		RelativeLayout rootLayout = findViewById(R.id.mainrl);
		
		notFoundText = findViewById(R.id.tv_notfound);
		Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/montserratregular.otf");
		notFoundText.setTypeface(typeface);
		notFoundText.setVisibility(View.GONE);
		attendanceTypeGroup=findViewById(R.id.rg_attandace);
		memberTypeGroup=findViewById(R.id.rg_membertype);
		memberRadio=findViewById(R.id.rb_member);
		RadioButton staffRadio=findViewById(R.id.rb_staff);
		liveRadio=findViewById(R.id.rb_live);
		RadioButton expiryRadio=findViewById(R.id.rb_expiry);
		// Both defaults are checked before any listener is attached, so they don't trigger a load;
		// onCreate makes the single initial call itself.
		memberRadio.setChecked(true);
		liveRadio.setChecked(true);
		logList = findViewById(R.id.rv_attandancelog);
		logList.setNestedScrollingEnabled(false);
		LinearLayoutManager llm = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
		logList.setLayoutManager(llm);
		nameSpinner=findViewById(R.id.sp_uName);
		nameSpinner.setPositiveButton("OK");
		
		attendanceTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId){
					case R.id.rb_member:
						// Switching back to members always passes "member_live", but loadMembers
						// then checks liveRadio, so if the expiry button was left checked the
						// expired list is fetched.
						memberTypeGroup.setVisibility(View.VISIBLE);
						memberType="member_live";
						loadMembers("member_live");
						break;
					case R.id.rb_staff:
						// Staff has no live/expired split, so that group is hidden.
						memberTypeGroup.setVisibility(View.GONE);
						memberType="staff";
						loadMembers("staff");
						break;
				}
			}
		});
		memberTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId){
					case R.id.rb_live:
						memberType="member_live";
						loadMembers("member_live");
						break;
					case R.id.rb_expiry:
						memberType="member_expired";
						loadMembers("member_expired");
						break;
				}
			}
		});
		// Load Data
		loadMembers(memberType);
	}
	
	/**
	 * Fetches one person's log rows for this gym and shows them; contactNumber is not part of the
	 * reply and is copied onto every row.
	 */
	private void loadLogs(String memberId,String contactNumber){
		logList.setVisibility(View.GONE);
		notFoundText.setVisibility(View.GONE);
		// A fresh list per call, and one per reply, so a slow earlier reply is not mixed into a
		// later one.
		logItems=new ArrayList<>();
		progressDialog=new ProgressDialog(this);
		progressDialog.setMessage("Please wait...");
		progressDialog.show();
		String url = baseUrl+"/view_logs.php?id="+memberId+"&gymid="+gymId;
		JsonArrayRequest request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(JSONArray response) {
				// An empty array still shows the list with no rows; the not-found text appears
				// only when the request fails.
				logList.setVisibility(View.VISIBLE);
				progressDialog.dismiss();
				logItems=new ArrayList<>();
				for(int i = 0; i < response.length(); i++){
					HistoryItem hItem=new HistoryItem();
					try {
						JSONObject jo = response.getJSONObject(i);
						hItem.setDate(jo.getString("log_date"));
						hItem.setInTime(jo.getString("log_time"));
						hItem.setStatus(jo.getString("status"));
						hItem.setContactNumber(contactNumber);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					logItems.add(hItem);
				}
				logAdapter = new AttendanceHistoryAdapter(getBaseContext(), logItems);
				logList.setAdapter(logAdapter);
			}
		}
				, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				progressDialog.dismiss();
				logList.setVisibility(View.GONE);
				notFoundText.setVisibility(View.VISIBLE);
			}
		});
		queue().add(request);
	}
	
	/**
	 * Rebuilds the spinner's data for the given type; without the ",view_allattendance,"
	 * permission only a toast is shown, the lists are left empty and the spinner keeps its current
	 * adapter.
	 */
	private void loadMembers(String type){
		displayNames=new ArrayList<>();
		memberIds=new ArrayList<>();
		phoneNumbers=new ArrayList<>();
		logList.setVisibility(View.GONE);
		notFoundText.setVisibility(View.GONE);
		// The surrounding commas make this match a whole entry of a comma-separated list, so the
		// stored string needs a comma before its first entry and after its last.
		if (permissions.contains(",view_allattendance,")) {
			progressDialog=new ProgressDialog(this);
			progressDialog.setMessage("Please wait...");
			progressDialog.show();
			String url;
			// Staff uses view_user.php; "member_live" asks for live or expired depending on
			// liveRadio; "member_expired" asks for expired; any other type sends no type
			// parameter.
			if (type.equalsIgnoreCase("staff")) {
				url = baseUrl + "/view_user.php?gymid="+gymId+"&org_id="+orgId;
			}else if (type.equalsIgnoreCase("member_live")) {
				if (liveRadio.isChecked()){
					url = baseUrl + "/view_member.php?type=live&gymid="+gymId+"&org_id="+orgId;
				} else {
					url = baseUrl + "/view_member.php?type=expired&gymid="+gymId+"&org_id="+orgId;
				}
			}else if (type.equalsIgnoreCase("member_expired")){
				url = baseUrl + "/view_member.php?type=expired&gymid="+gymId+"&org_id="+orgId;
			}
			else {
				url = baseUrl + "/view_member.php?gymid="+gymId+"&org_id="+orgId;
			}
			Request<JSONArray> request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
				@Override
				public void onResponse(JSONArray response) {
					progressDialog.dismiss();
					if (type.equalsIgnoreCase("staff")) {
						displayNames.add("Select Staff");
						nameSpinner.setTitle("Select Staff");
					}else if (type.equalsIgnoreCase("member_live")) {
						if (liveRadio.isChecked()) {
							displayNames.add("Select Live Member");
							nameSpinner.setTitle("Select Live Member");
						}else {
							displayNames.add("Select Expired Member");
							nameSpinner.setTitle("Select Expired Member");
						}
					}else if (type.equalsIgnoreCase("member_expired")) {
						displayNames.add("Select Expired Member");
						nameSpinner.setTitle("Select Expired Member");
					}
					// The empty id and phone at index 0 pair with the prompt label, and the empty
					// id is what makes the selection listener skip it.
					memberIds.add("");
					phoneNumbers.add("");
					for (int i = 0; i < response.length(); i++) {
						try {
							JSONObject jo = response.getJSONObject(i);
							if (type.equalsIgnoreCase("staff")) {
								// Labels read "name (id)" for staff and "member_name (mem_id)" for
								// members, but for both the id sent to loadLogs comes from the
								// "id" field.
								displayNames.add(jo.getString("name")+" ("+jo.getString("id")+")");
								memberIds.add(jo.getString("id"));
								phoneNumbers.add(jo.getString("phone_no"));
							} else {
								displayNames.add(jo.getString("member_name")+" ("+jo.getString("mem_id")+")");
								memberIds.add(jo.getString("id"));
								phoneNumbers.add(jo.getString("cell_phone"));
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						
					}
					spinnerAdapter = new ArrayAdapter<>(getBaseContext(), R.layout.spinner_item, displayNames);
					spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					nameSpinner.setAdapter(spinnerAdapter);
					// Only the success path binds the selection listener; the error path below
					// sets the prompt-only adapter without rebinding.
					bindSpinnerSelection();
				}
			}
					, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					progressDialog.dismiss();
					if (type.equalsIgnoreCase("staff")) {
						displayNames.add("Select Staff");
						nameSpinner.setTitle("Select Staff");
					} else {
						// On error both member types get the same generic prompt, and only the
						// prompt entry is present.
						displayNames.add("Select Member");
						nameSpinner.setTitle("Select Member");
					}
					memberIds.add("");
					phoneNumbers.add("");
					spinnerAdapter = new ArrayAdapter<>(getBaseContext(), R.layout.spinner_item, displayNames);
					spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					nameSpinner.setAdapter(spinnerAdapter);
				}
			});
			// Sets the timeout value and the retry count both to 500000, and the retry hook
			// rethrows the error so the request is not retried.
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
		}else {
			Toast.makeText(this, getString(R.string.perm_req), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Position i indexes all three lists. For example, picking the third person (position 3) loads
	 * logs for memberIds.get(3) with phoneNumbers.get(3), while position 0 does nothing.
	 */
	private void bindSpinnerSelection(){
		nameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				selectedName = displayNames.get(i);
				selectedId = memberIds.get(i);
				selectedPhone = phoneNumbers.get(i);
				// Only the prompt row at index 0 has an empty id, so this check is what stops a
				// log request for it.
				if (!selectedId.equals("")) {
					loadLogs(selectedId,selectedPhone);
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			
			}
		});
	}

	/**
	 * Lazily builds the single queue for this activity so that onDestroy has one queue to stop.
	 */
	private RequestQueue queue() {
		if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
		return requestQueue;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (requestQueue != null) requestQueue.stop();
	}
}
