/*
 * Shows one member's profile, which arrives as a serialized MemberRecord intent extra, and loads
 * that member's plans and invoices from the server with Volley. onCreate reads the server URLs and
 * gym id from the "appSession" preferences, binds every view, fills the profile from memberData
 * and, for non-VIP members, starts loadPlans. On success loadPlans chains into loadInvoices, so
 * the shared progressDialog stays up until the invoice request ends. Up to three uploaded document
 * images are shown; each one can be turned into a one-page PDF and shared, or downloaded as the
 * raw image by DocumentDownloadTask into the app's external files directory.
 */
package com.talvaza.ggmsmultigym.amodule.application.member.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.member.adapter.InvoiceAdapter;
import com.talvaza.ggmsmultigym.member.adapter.InvoiceRecord;
import com.talvaza.ggmsmultigym.member.adapter.MemberRecord;
import com.talvaza.ggmsmultigym.plan.MyPlanAdapter;
import com.talvaza.ggmsmultigym.plan.PlanItem;
import com.talvaza.ggmsmultigym.helper.CircleTransformation;
import com.talvaza.ggmsmultigym.helper.DateUtils;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewMemberProfile extends AppCompatActivity {

	/**
	 * Set only from the "memberDataProfile" intent extra; bindMemberDetails, loadPlans,
	 * loadInvoices and every button handler read its ids and name.
	 */
	MemberRecord memberData;
	TextView 
			memberIdText, 
			nameText, 
			admissionDateText,
			addressText, 
			dobText, 
			emailText,
			mobileText, 
			homeText, 
			genderText, 
			anniversaryText,
			notFoundText,
			workPlaceText;

	ImageView starIcon;

	TextView
			emergencyNameText,
			emergencyNumberText,
			designationText,
			referredByText;

	ImageView profileImage;
	RadioGroup planTypeGroup;
	RadioButton gymRadio;
	/**
	 * Shared by loadPlans and loadInvoices, which create, show and dismiss it, and by the print
	 * handlers, which create it for createAndSharePdf to dismiss.
	 */
	ProgressDialog progressDialog;
	/**
	 * The three URL and id strings come from preferences, with empty strings when a key is
	 * missing. planType is "gym" or "pt" and goes into both request URLs. An empty vipStatus is
	 * what allows plans and invoices to be requested.
	 */
	String
			baseUrl,
			gymUrl,
			gymId,
			planType = "gym",
			vipStatus = "";

	RecyclerView
			planList,
			invoiceList;
	TextView planHeader,
			noDocText;
	LinearLayout
			vipLayout,
			billLayout;
	MyPlanAdapter planAdapter;
	List<PlanItem> plans;
	List<InvoiceRecord> invoices;
	InvoiceAdapter invoiceAdapter;
	HorizontalScrollView docScrollView;
	ImageView
			printDoc1Button,
			printDoc2Button,
			printDoc3Button,
			doc1Image,
			doc2Image,
			doc3Image,
			downloadDoc1Button,
			downloadDoc2Button,
			downloadDoc3Button;
	RelativeLayout 
			doc1Layout,
			doc2Layout,
			doc3Layout;

	/**
	 * Written by each print handler from a document view and then replaced inside
	 * createAndSharePdf by a copy scaled to the page size.
	 */
	Bitmap pdfBitmap;
	/**
	 * Set by the print handler just before createAndSharePdf, which writes the PDF into this
	 * folder.
	 */
	private File pdfDirectory;
	private String pdfDirectoryPath;
	/**
	 * Built in onCreateDialog for id 0; DocumentDownloadTask moves its bar as percentages from 0
	 * to 100.
	 */
	private ProgressDialog downloadDialog;
	/**
	 * Created lazily by getRequestQueue, so onDestroy may find it null if no request was ever
	 * sent.
	 */
	private RequestQueue requestQueue;

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onDestroy() {
		if (requestQueue != null) {
			// Stopping the queue halts its dispatchers, so requests still queued are not processed
			// after the activity is destroyed.
			requestQueue.stop();
		}
		super.onDestroy();
	}

	private RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(this);
		}
		return requestQueue;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityUtils.applyTheme(this, "");
		setContentView(R.layout.a_viewprofile);

		getSupportActionBar().setTitle("Member Profile");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		// Missing keys become empty strings, which then become the prefixes of every request and
		// image URL built below.
		SharedPreferences psdPrefs = getSharedPreferences("appSession",	Context.MODE_PRIVATE);
		baseUrl = psdPrefs.getString("userBaseUrl", "");
		gymUrl = psdPrefs.getString("userGymUrl", "");
		gymId = psdPrefs.getString("gymSubsID", "");

		// The not-found text and the invoice block stay hidden until the plan and invoice
		// callbacks decide whether to show them.
		notFoundText = findViewById(R.id.tv_notfound);
		notFoundText.setVisibility(View.GONE);
		billLayout = findViewById(R.id.llbill);
		billLayout.setVisibility(View.GONE);
		memberIdText = findViewById(R.id.tv_mid);
		nameText =  findViewById(R.id.tw_uName);
		admissionDateText =  findViewById(R.id.tw_uAdmissionDate);
		addressText =  findViewById(R.id.tw_uAddress);
		dobText =  findViewById(R.id.tw_uDOB);
		emailText =  findViewById(R.id.tw_uEmail);
		mobileText =  findViewById(R.id.tw_uMobile);
		homeText =  findViewById(R.id.tw_uHome);
		genderText = findViewById(R.id.tw_uGender);
		workPlaceText = findViewById(R.id.tw_uPlace_of_Work);
		designationText = findViewById(R.id.tw_uDesignation);
		anniversaryText = findViewById(R.id.tw_uAnniversary);
		emergencyNameText = findViewById(R.id.tw_uEmergencyName);
		emergencyNumberText = findViewById(R.id.tw_uEmergency_Number);
		referredByText = findViewById(R.id.tw_uReferred_by);

		profileImage = findViewById(R.id.userimg);

		starIcon = findViewById(R.id.iv_star);
		starIcon.setVisibility(View.GONE);
		vipLayout = findViewById(R.id.ll_vipProfile);
		planTypeGroup = findViewById(R.id.rg_plan_type);
		gymRadio = findViewById(R.id.rb_gym);
		RadioButton ptRadio = findViewById(R.id.rb_pt);

		// Checked before the listener is attached further down, so it does not fire
		// onCheckedChanged; the first plan load is started directly below.
		gymRadio.setChecked(true);
		planHeader = findViewById(R.id.planDetail_header);

		noDocText = findViewById(R.id.tv_nodoc);
		docScrollView = findViewById(R.id.horizontalScroll);
		printDoc1Button = findViewById(R.id.iv_printdoc1);
		printDoc2Button = findViewById(R.id.iv_printdoc2);
		printDoc3Button = findViewById(R.id.iv_printdoc3);
		doc1Image = findViewById(R.id.iv_doc1);
		doc2Image = findViewById(R.id.iv_doc2);
		doc3Image = findViewById(R.id.iv_doc3);

		downloadDoc1Button = findViewById(R.id.iv_download_doc_one);
		downloadDoc2Button = findViewById(R.id.iv_download_doc_two);
		downloadDoc3Button = findViewById(R.id.iv_download_doc_three);

		doc1Layout = findViewById(R.id.rl1);
		doc2Layout = findViewById(R.id.rl2);
		doc3Layout = findViewById(R.id.rl3);

		// The document section starts hidden; bindMemberDetails shows only the layouts whose
		// document flag is "1".
		noDocText.setVisibility(View.GONE);
		docScrollView.setVisibility(View.GONE);
		doc1Layout.setVisibility(View.GONE);
		doc2Layout.setVisibility(View.GONE);
		doc3Layout.setVisibility(View.GONE);
		

		invoiceList = findViewById(R.id.rv_invoice);
		invoiceList.setNestedScrollingEnabled(false);

		// memberData is left null when the extra is absent, and the member fields are then not
		// bound.
		if (getIntent().getSerializableExtra("memberDataProfile")!=null){
			memberData = (MemberRecord) getIntent().getSerializableExtra("memberDataProfile");
			if (memberData!=null){
				bindMemberDetails();
			}
		}

		planList = findViewById(R.id.rv_myplan);
		planList.setNestedScrollingEnabled(false);

		// bindMemberDetails has set vipStatus by now; a non-empty value skips the plan and invoice
		// requests entirely.
		if (vipStatus.equals("")) {
			loadPlans(planType);
		}

		// Each switch updates planType and the header, then reloads plans, and through them
		// invoices, for the new type, unless the member is VIP.
		planTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch(checkedId) {
					case R.id.rb_gym:
						planType = "gym";
						planHeader.setText("GYM Plan Details");
						if ((vipStatus.equals(""))) {
							loadPlans(planType);
						}
						break;
					case R.id.rb_pt:
						planType = "pt";
						planHeader.setText("Add On Plan Details");
						if ((vipStatus.equals(""))) {
							loadPlans(planType);
						}
						break;

				}
			}

		});

		printDoc1Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Folder path example for member name "A" with member id "7": external files dir,
				// then the hdr_folder string, then "/Member Documents/A(MId-7)/PDF/". mkdirs
				// creates any missing parents.
				pdfDirectoryPath = getExternalFilesDir(null)+"/"+getString(R.string.hdr_folder)+"/Member Documents/"+memberData.getName()+"(MId-"+memberData.getMemberId()+")/PDF/";
				pdfDirectory = new File(pdfDirectoryPath);
				if (!pdfDirectory.exists()) {
					pdfDirectory.mkdirs();
				}
				// The dialog is created with a message but not shown here; createAndSharePdf
				// dismisses it after the file is written.
				progressDialog = new ProgressDialog(ViewMemberProfile.this);
				progressDialog.setMessage("Generating...");

				// Captures what the document view currently draws at its laid-out size, so this is
				// the loaded image or the naimage placeholder.
				pdfBitmap = captureViewBitmap(doc1Image, doc1Image.getWidth(), doc1Image.getHeight());
				createAndSharePdf("1");
			}
		});

		printDoc2Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				pdfDirectoryPath = getExternalFilesDir(null)+"/"+getString(R.string.hdr_folder)+"/Member Documents/"+memberData.getName()+"(MId-"+memberData.getMemberId()+")/PDF/";
				pdfDirectory = new File(pdfDirectoryPath);
				if (!pdfDirectory.exists()) {
					pdfDirectory.mkdirs();
				}
				progressDialog = new ProgressDialog(ViewMemberProfile.this);
				progressDialog.setMessage("Generating...");

				pdfBitmap = captureViewBitmap(doc2Image, doc2Image.getWidth(), doc2Image.getHeight());
				createAndSharePdf("2");
			}
		});

		printDoc3Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				pdfDirectoryPath = getExternalFilesDir(null)+"/"+getString(R.string.hdr_folder)+"/Member Documents/"+memberData.getName()+"(MId-"+memberData.getMemberId()+")/PDF/";
				pdfDirectory = new File(pdfDirectoryPath);
				if (!pdfDirectory.exists()) {
					pdfDirectory.mkdirs();
				}
				progressDialog = new ProgressDialog(ViewMemberProfile.this);
				progressDialog.setMessage("Generating...");

				pdfBitmap = captureViewBitmap(doc3Image, doc3Image.getWidth(), doc3Image.getHeight());
				createAndSharePdf("3");
			}
		});

		downloadDoc1Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same URL that bindMemberDetails loaded into doc1Image; the task saves the file
				// under the last path segment, "<id>-id1.jpg".
				String doc1Url = gymUrl+"/upload/doc/"+memberData.getId()+"-id1.jpg";
				new DocumentDownloadTask().execute(doc1Url);
			}
		});

		downloadDoc2Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String doc2Url = gymUrl+"/upload/doc/"+memberData.getId()+"-id2.jpg";
				new DocumentDownloadTask().execute(doc2Url);
			}
		});

		downloadDoc3Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String doc3Url = gymUrl+"/upload/doc/"+memberData.getId()+"-id3.jpg";
				new DocumentDownloadTask().execute(doc3Url);
			}
		});
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Id 0 is the only dialog, requested by showDialog(0) in DocumentDownloadTask.onPreExecute
		// and closed by dismissDialog(0) in onPostExecute.
		switch (id) {
			case 0:
				downloadDialog = new ProgressDialog(this);
				downloadDialog.setMessage("Downloading file. Please wait...");
				downloadDialog.setIndeterminate(false);
				// A maximum of 100 matches the whole-percent values that the download task
				// publishes.
				downloadDialog.setMax(100);
				downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				downloadDialog.setCancelable(true);
				downloadDialog.show();
				return downloadDialog;
			default:
				return null;
		}
	}

	@Override
	public boolean onSupportNavigateUp(){
		finish();
		return super.onSupportNavigateUp();
	}

	/**
	 * Fills the profile views from memberData and decides which image and document sections to
	 * show. Most text fields show "NA" when null. Designation and the two emergency fields also
	 * treat the literal string "null" as missing. The gender text is set only for "male" or
	 * "female", ignoring case; any other value leaves the layout's default text. The three dates
	 * are converted from yyyy-MM-dd to the "MMM dd, yyyy" pattern by DateUtils.
	 */
	private void bindMemberDetails() {
		// A non-empty VIP status shows the star and hides vipLayout, and onCreate then skips
		// loading plans.
		vipStatus = memberData.getVipStatus();
		if (!vipStatus.equals("")){
			starIcon.setVisibility(View.VISIBLE);
			vipLayout.setVisibility(View.GONE);
		}

		memberIdText.setText((memberData.getMemberId()==null) ? "NA" : memberData.getMemberId());
		nameText.setText((memberData.getName()==null) ? "NA" : memberData.getName());
		addressText.setText((memberData.getAddress()==null) ? "NA" : memberData.getAddress());
		homeText.setText((memberData.getHomePhone()==null) ? "NA" : memberData.getHomePhone());
		mobileText.setText((memberData.getMobile()==null) ? "NA" : memberData.getMobile());
		emailText.setText((memberData.getEmail()==null) ? "NA" : memberData.getEmail());
		referredByText.setText((memberData.getReferredBy()==null) ? "NA" : memberData.getReferredBy());

		workPlaceText.setText((memberData.getPlaceOfWork()==null) ? "NA" : memberData.getPlaceOfWork());
		designationText.setText((memberData.getDesignation()==null || memberData.getDesignation().equals("null")) ? "NA" : memberData.getDesignation());
		emergencyNameText.setText((memberData.getEmergencyName()==null || memberData.getEmergencyName().equals("null")) ? "NA" : memberData.getEmergencyName());
		emergencyNumberText.setText((memberData.getEmergencyNumber()==null || memberData.getEmergencyNumber().equals("null")) ? "NA" : memberData.getEmergencyNumber());

		if (memberData.getGender().equalsIgnoreCase("male")) {
			genderText.setText("Male");
		} else if (memberData.getGender().equalsIgnoreCase("female")) {
			genderText.setText("Female");
		}
		dobText.setText(DateUtils.convertDateFormat(memberData.getDob(), "yyyy-MM-dd", "MMM dd, yyyy"));
		anniversaryText.setText(DateUtils.convertDateFormat(memberData.getAnniversary(), "yyyy-MM-dd", "MMM dd, yyyy"));
		admissionDateText.setText(DateUtils.convertDateFormat(memberData.getAdmissionDate(), "yyyy-MM-dd", "MMM dd, yyyy"));

		// An empty image name and a failed download both fall back to the gender drawable;
		// "female" selects the female image and any other value the male one.
		if (!memberData.getProfileImage().equals("")) {
			String profileImgURL = gymUrl + "/upload/" + memberData.getProfileImage();
			RequestCreator imageRequest = Picasso.with(this).load(profileImgURL);
			// CircleTransformation is applied to the downloaded image only, not to the fallback
			// drawables.
			imageRequest.transform(new CircleTransformation());
			imageRequest.into(profileImage, new Callback() {
				@Override
				public void onError() {
					if (memberData.getGender().equalsIgnoreCase("female")){
						Picasso.with(ViewMemberProfile.this).load(R.drawable.female_member).into(profileImage);
					}else{
						Picasso.with(ViewMemberProfile.this).load(R.drawable.male_member).into(profileImage);
					}
				}
				@Override
				public void onSuccess() {
				}
			});
		} else {
			if (memberData.getGender().equalsIgnoreCase("female")){
				Picasso.with(this).load(R.drawable.female_member).into(profileImage);
			} else {
				Picasso.with(this).load(R.drawable.male_member).into(profileImage);
			}
		}

		// Each document flag must equal "1" to show its slot. NO_CACHE on both memory and network
		// makes Picasso fetch the image fresh every time, so a re-uploaded file with the same name
		// is not served stale.
		if (memberData.getDoc1().equals("1")) {
			doc1Layout.setVisibility(View.VISIBLE);
			String doc1ImageUrl = gymUrl+"/upload/doc/"+memberData.getId()+"-id1.jpg";
			RequestCreator imageRequest1 = Picasso.with(this).load(doc1ImageUrl);
			imageRequest1.memoryPolicy(MemoryPolicy.NO_CACHE);
			imageRequest1.networkPolicy(NetworkPolicy.NO_CACHE);
			imageRequest1.into(doc1Image, new Callback() {
				@Override
				public void onError() {
					doc1Image.setImageResource(R.drawable.naimage);
				}
				@Override
				public void onSuccess() {
				}
			});
		}
		if (memberData.getDoc2().equals("1")) {
			doc2Layout.setVisibility(View.VISIBLE);
			String doc2ImageUrl = gymUrl+"/upload/doc/"+memberData.getId()+"-id2.jpg";
			RequestCreator imageRequest2 = Picasso.with(this).load(doc2ImageUrl);
			imageRequest2.memoryPolicy(MemoryPolicy.NO_CACHE);
			imageRequest2.networkPolicy(NetworkPolicy.NO_CACHE);
			imageRequest2.into(doc2Image, new Callback() {
				@Override
				public void onError() {
					doc2Image.setImageResource(R.drawable.naimage);
				}
				@Override
				public void onSuccess() {
				}
			});
		}
		if (memberData.getDoc3().equals("1")) {
			doc3Layout.setVisibility(View.VISIBLE);
			String doc3ImageUrl = gymUrl+"/upload/doc/"+memberData.getId()+"-id3.jpg";
			RequestCreator imageRequest3 = Picasso.with(this).load(doc3ImageUrl);
			imageRequest3.memoryPolicy(MemoryPolicy.NO_CACHE);
			imageRequest3.networkPolicy(NetworkPolicy.NO_CACHE);
			imageRequest3.into(doc3Image, new Callback() {
				@Override
				public void onError() {
					doc3Image.setImageResource(R.drawable.naimage);
				}
				@Override
				public void onSuccess() {
				}
			});
		}
		// The scroller appears when at least one flag is "1"; otherwise only the "no document"
		// text is shown.
		if (memberData.getDoc1().equals("1") || memberData.getDoc2().equals("1") || memberData.getDoc3().equals("1")) {
			noDocText.setVisibility(View.GONE);
			docScrollView.setVisibility(View.VISIBLE);
		} else {
			noDocText.setVisibility(View.VISIBLE);
			docScrollView.setVisibility(View.GONE);
		}
	}

	/**
	 * Requests the member's plans for p_type and parses each JSON object into a PlanItem. Amounts
	 * that are empty or the literal "null" become "0"; other amounts are parsed as doubles and
	 * truncated to whole numbers. The enrollment fee is read only for "gym" plans. The dialog
	 * shown here is left open on success, because loadInvoices dismisses it.
	 */
	private void loadPlans(String p_type) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Please wait...");
		progressDialog.show();

		planList.setVisibility(View.GONE);
		notFoundText.setVisibility(View.GONE);

		plans = new ArrayList<>();

		String planUrl = baseUrl+"/my_plan.php?type="+p_type+ "&member_id="+memberData.getId()+"&gymid="+gymId;
		JsonArrayRequest planReq = new JsonArrayRequest(planUrl, new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(JSONArray jsonArray) {

				planList.setVisibility(View.VISIBLE);

				for (int i = 0; i < jsonArray.length(); i++) {
					PlanItem plan = new PlanItem();
					try {
						JSONObject jsonObject = jsonArray.getJSONObject(i);

						plan.setId(jsonObject.getString("id"));
						plan.setPlanName(jsonObject.getString("plan_name"));

						plan.setStartDate(jsonObject.getString("start_date"));
						plan.setEndDate(jsonObject.getString("end_date"));

						plan.setInvoiceNo(jsonObject.getString("invoice_no"));
						// A missing tax_include key counts as "0", which adds the tax amount into
						// the final total below.
						String taxType = (jsonObject.has("tax_include"))?jsonObject.getString("tax_include") :  "0";
						plan.setTaxType(taxType);

						String planAmountStr = jsonObject.getString("plan_amount");
						// Truncation, not rounding: "999.75" becomes "999", so the totals below
						// are computed from whole numbers.
						planAmountStr = (!planAmountStr.equals("") && !planAmountStr.equals("null"))?String.valueOf((int)Double.parseDouble(planAmountStr)) : "0";
						String paidAmountStr = jsonObject.getString("paid_amount");
						paidAmountStr = (!paidAmountStr.equals("") && !paidAmountStr.equals("null"))?String.valueOf((int)Double.parseDouble(paidAmountStr)) : "0";

						String enrollmentFee = "0";
						if (p_type.equalsIgnoreCase("gym")) {
							enrollmentFee = jsonObject.getString("enrollment_fee");
							enrollmentFee = (!enrollmentFee.equals("") && !enrollmentFee.equals("null"))?String.valueOf((int)Double.parseDouble(enrollmentFee)) : "0";
						}
						String taxAmt = jsonObject.getString("tax_amount");
						taxAmt = (!taxAmt.equals("") && !taxAmt.equals("null"))?String.valueOf((int)Double.parseDouble(taxAmt)) : "0";
						String discountAmt = jsonObject.getString("discount_amount");
						discountAmt = (!discountAmt.equals("") && !discountAmt.equals("null"))?String.valueOf((int)Double.parseDouble(discountAmt)) : "0";

						String dueAmount = "0";
						String finalAmount = "0";

						// Tax already included in the plan amount, so it is not added again
						if(taxType.equalsIgnoreCase("1")){
							finalAmount = String.valueOf(Math.round(Double.parseDouble(planAmountStr) + Double.parseDouble(enrollmentFee) - Double.parseDouble(discountAmt)));
							dueAmount = String.valueOf(Math.round(Double.parseDouble(finalAmount) - Double.parseDouble(paidAmountStr)));
							// Differences from -2 to 0 count as fully paid
							dueAmount = (Integer.parseInt(dueAmount) > 0 || Integer.parseInt(dueAmount) < -2) ? dueAmount : "0";
							plan.setDueAmount(dueAmount);
							plan.setFinalAmount(finalAmount);
						} else {
							// Example with tax_include "0": plan 1000, tax 180, enrollment 200,
							// discount 100 gives a final amount of 1280. Paid 1250 leaves a due of
							// 30. Paid 1281 gives -1, which the next rule turns into "0". Paid
							// 1290 keeps "-10".
							finalAmount = String.valueOf(Math.round(Double.parseDouble(planAmountStr) + Double.parseDouble(taxAmt) + Double.parseDouble(enrollmentFee) - Double.parseDouble(discountAmt)));
							dueAmount = String.valueOf(Math.round(Double.parseDouble(finalAmount) - Double.parseDouble(paidAmountStr)));
							dueAmount = (Integer.parseInt(dueAmount) > 0 || Integer.parseInt(dueAmount) < -2) ? dueAmount : "0";
							plan.setDueAmount(dueAmount);
							plan.setFinalAmount(finalAmount);
						}
						plan.setPlanAmount(planAmountStr);
						plan.setPaidAmount(paidAmountStr);
						plan.setTaxAmount(taxAmt);
						plan.setDiscountAmount(discountAmt);
						plan.setEnrollmentFee(enrollmentFee);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The plan is added even when a key was missing and getString threw, so a
					// partly filled item can still appear in the list.
					plans.add(plan);
				}
				planAdapter = new MyPlanAdapter(ViewMemberProfile.this, plans,"admin");
				planList.setAdapter(planAdapter);
				// The invoice request starts only after the plans arrive and reuses the planType
				// field, which still holds the type selected when the response came back.
				loadInvoices(planType, memberData.getPermission());
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// On failure the dialog is dismissed here and no invoice request is made.
				notFoundText.setVisibility(View.VISIBLE);
				billLayout.setVisibility(View.GONE);
				progressDialog.dismiss();
			}
		});
		getRequestQueue().add(planReq);
	}

	/**
	 * Requests the invoices for the same member and type, shows them with the member's permission
	 * string, and dismisses the dialog that loadPlans opened.
	 */
	private void loadInvoices(String p_type, String p_perm) {
		invoiceList.setVisibility(View.VISIBLE);
		billLayout.setVisibility(View.GONE);

		invoices = new ArrayList<>();
		String invoiceUrl = baseUrl+"/view_mem_invs.php?type="+p_type+"&id="+memberData.getId()+"&gymid="+gymId;
		JsonArrayRequest billReq = new JsonArrayRequest(invoiceUrl, new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(JSONArray jsonArray) {
				progressDialog.dismiss();
				for (int j = 0; j < jsonArray.length(); j++) {
					// Set inside the loop, so the invoice block becomes visible only when at least
					// one invoice was returned.
					billLayout.setVisibility(View.VISIBLE);
					InvoiceRecord bill = new InvoiceRecord();
					try {
						JSONObject jsonObject = jsonArray.getJSONObject(j);
						bill.setId(jsonObject.getString("id"));
						bill.setBillDate(jsonObject.getString("bill_date"));
						bill.setInvoiceNo(jsonObject.getString("invoice_no"));
						bill.setAmount(jsonObject.getString("paid_amount"));
						bill.setPrintLabel("Print");
						bill.setType(p_type);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// As with plans, a record is added even if reading one of its keys threw.
					invoices.add(bill);
				}
				invoiceAdapter = new InvoiceAdapter(getBaseContext(), invoices, p_perm);
				invoiceList.setAdapter(invoiceAdapter);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				billLayout.setVisibility(View.GONE);
				progressDialog.dismiss();
				invoiceList.setVisibility(View.GONE);
			}
		});
		getRequestQueue().add(billReq);
	}

	/**
	 * Draws the view onto a new ARGB_8888 bitmap of the given size. A view that has not been laid
	 * out has width or height 0, and Bitmap.createBitmap throws IllegalArgumentException for a
	 * zero dimension.
	 */
	public static Bitmap captureViewBitmap(View view, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		return bitmap;
	}

	/**
	 * Builds a one-page PDF from pdfBitmap, writes it as "Doc<doc_name>.pdf" in pdfDirectory and
	 * offers it through an ACTION_SEND intent. Both pdfBitmap and pdfDirectory must be set first,
	 * as the print handlers do. A later file with the same name overwrites the earlier one.
	 */
	private void createAndSharePdf(String doc_name) {
		int pageWidth;
		int pageHeight;

		int currentVersion = Build.VERSION.SDK_INT;
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		float height = metrics.heightPixels;
		float width = metrics.widthPixels;

		// The page takes the screen's pixel size; on a 1080x2220 screen a 900x600 capture is
		// stretched to 1080x2220, and its aspect ratio is not kept.
		pageHeight = (int) height;
		pageWidth = (int) width;

		PdfDocument pdfDocument = new PdfDocument();
		PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, 1).create();
		PdfDocument.Page page = pdfDocument.startPage(pageInfo);
		Canvas canvas = page.getCanvas();

		Paint paint = new Paint();
		// Fills the page with the default Paint colour, black, before the scaled bitmap is drawn
		// over the whole page.
		canvas.drawPaint(paint);

		pdfBitmap = Bitmap.createScaledBitmap(pdfBitmap, pageWidth, pageHeight, true);
		paint.setColor(Color.WHITE);
		canvas.drawBitmap(pdfBitmap, 0, 0 , null);

		pdfDocument.finishPage(page);

		File file = new File(pdfDirectory, "Doc"+doc_name+".pdf");
		try {
			FileOutputStream pdfOut = new FileOutputStream(file);
			try {
				pdfDocument.writeTo(pdfOut);
			} finally {
				// The stream is closed in the inner finally even when writeTo fails; the
				// IOException still reaches the outer catch.
				pdfOut.close();
			}
			progressDialog.dismiss();
			AddMember.showMessage(this, "PDF Generated Successfully", "s");

			// Lets file:// URIs be shared without a FileUriExposedException
			if (currentVersion >= 24) {
				try {
					Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
					m.invoke(null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Installs a VmPolicy built with no detections enabled, replacing whatever VM policy
			// was in force.
			StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
			StrictMode.setVmPolicy(builder.build());

			try {
				String filePath = file.getPath();
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.setType("application/pdf");
				if (currentVersion >= 24) {
					emailIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					Uri contentUri = FileProvider.getUriForFile(ViewMemberProfile.this, getString(R.string.main_gym_fileprovider), file);
					emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, contentUri);
				} else{
					emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("file://" + filePath));
				}
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.main_gym_intentsubject));
				// From API 19 the intent is started directly; below that it is wrapped in a "Share
				// File" chooser.
				if (currentVersion >= 19) {
					startActivity(emailIntent);
				} else {
					startActivity(Intent.createChooser(emailIntent, "Share File"));
				}
			} catch (ActivityNotFoundException ignored) {
			}

		} catch (IOException e) {
			e.printStackTrace();
			AddMember.showMessage(this, "Something wrong: ", "e");
		}

		// Closed on both the success and the IOException path, once writing has finished or
		// failed.
		pdfDocument.close();
	}

	/**
	 * Downloads one document URL into the member's Image folder. The progress type carries percent
	 * strings, and the result is a success message, or null on any exception.
	 */
	class DocumentDownloadTask extends AsyncTask<String, String, String> {
		private String savePath;
		private String fileName;
		@Override
		protected String doInBackground(String... f_url) {
			int count;
			InputStream input = null;
			OutputStream output = null;
			try{
				URL url = new URL(f_url[0]);
				// This connection is used only to read the content length; url.openStream below
				// opens a second connection for the actual bytes.
				URLConnection connection = url.openConnection();
				connection.connect();

				// Used as the denominator of the percentage: after 10240 bytes of a 40960-byte
				// file, 10240*100/40960 publishes 25.
				int lengthOfFile = connection.getContentLength();

				input = new BufferedInputStream(url.openStream(), 8192);
				// The file keeps the last URL path segment as its name, e.g. "<id>-id2.jpg" for
				// the second document.
				fileName = f_url[0].substring(f_url[0].lastIndexOf('/') + 1);
				savePath = getExternalFilesDir(null)+ File.separator+ getString(R.string.hdr_folder)+"/Member Documents/"+memberData.getName()+"(MId-"+memberData.getMemberId()+")/Image/";
				File directory = new File(getExternalFilesDir(null)+ File.separator+ getString(R.string.hdr_folder)+"/Member Documents/"+memberData.getName()+"(MId-"+memberData.getMemberId()+")/Image/");
				if (!directory.exists()) {
					directory.mkdirs();
				};

				output = new FileOutputStream(savePath+fileName);

				byte data[] = new byte[1024];

				long total = 0;
				while ((count = input.read(data)) != -1) {
					total += count;
					// Runs on the worker thread; onProgressUpdate receives the string on the UI
					// thread and parses it back to an int for the bar.
					publishProgress(""+(int)((total*100)/lengthOfFile));
					Log.d("TAG", "Progress: "+(int)((total*100)/lengthOfFile));
					output.write(data, 0, count);
				}

				output.flush();
				output.close();
				input.close();

				// The streams are closed again in finally; closing an already closed
				// FileOutputStream or BufferedInputStream does nothing.
				return "Downloaded at: "+ savePath+fileName;

			} catch (Exception e) {
				// Any failure, including a bad URL or an unwritable path, ends in the null return
				// below, which onPostExecute reports as "Download failed".
				Log.e("Error: ", e.getMessage());
			} finally {
				try {
					if (output != null) output.close();
				} catch (IOException ignored) {
				}
				try {
					if (input != null) input.close();
				} catch (IOException ignored) {
				}
			}
			return null;
		}

		protected void onProgressUpdate(String... progress) {
			// Integer.parseInt undoes the string form that doInBackground published.
			downloadDialog.setProgress(Integer.parseInt(progress[0]));
		}

		@Override
		protected void onPostExecute(String message) {
			// Closes the dialog that onPreExecute opened through showDialog(0), then reports the
			// result or the failure.
			dismissDialog(0);
			if (message == null) {
				AddMember.showMessage(ViewMemberProfile.this, "Download failed", "e");
			} else {
				AddMember.showMessage(ViewMemberProfile.this, message, "s");
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(0);
		}
	}

}
