/*
 * Runs the screen that creates a gym member or edits one, building the form from intent extras and
 * several JSON endpoints and posting it back as form fields. onCreate picks a mode: "update" from
 * a MemberRecord extra, or "add" from an enquiry extra or no extra. It then starts the loaders for
 * the next member id, plans, batches, taxes and, when editing, the ledger row, all on one Volley
 * queue whose replies fill spinners and fields. The shared fields act as the form model:
 * readFormValues copies the views into strings, recalculateAmounts turns them into discount, tax
 * and due figures, validateForm checks them, and saveMember posts them. After a paid add, the
 * returned invoice data is kept in shared preferences, and either an OTP dialog or the invoice
 * screen follows.
 */
package com.talvaza.ggmsmultigym.amodule.application.member.activity;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.dashborad.activity.MainActivity;
import com.talvaza.ggmsmultigym.amodule.application.planmaster.activity.AddPlan;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.helper.CircleTransformation;
import com.talvaza.ggmsmultigym.helper.DatePickerFragment;
import com.talvaza.ggmsmultigym.helper.ImagePicker;
import com.talvaza.ggmsmultigym.helper.JsonParser;
import com.talvaza.ggmsmultigym.batch.Batch;
import com.talvaza.ggmsmultigym.batch.BatchAdapter;
import com.talvaza.ggmsmultigym.enquiry.ui.MemberDetail;
import com.talvaza.ggmsmultigym.member.adapter.MemberRecord;
import com.talvaza.ggmsmultigym.tax.adapter.Tax;
import com.talvaza.ggmsmultigym.tax.adapter.TaxAdapter;
import com.talvaza.ggmsmultigym.toast.CustomToast;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.ByteArrayOutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for TaxAdapter and BatchAdapter, so checking a tax or picking a batch in
 * those lists calls onChecked, onUnchecked or onItemAction here. Volley delivers every reply on
 * the main thread, where the shared fields below are read and written. The exception is the member
 * id watcher's Timer task, which runs on its own thread and only reads the id field and queues a
 * request.
 */
public class AddMember extends AppCompatActivity implements TaxAdapter.OnMemberCheckListener, BatchAdapter.BatchClickListener {
    /**
     * One dialog reference reused by saveMember, verifyOtp, loadNextMemberId, loadLedger and the
     * edit-invoice menu action. Each call replaces it, so a callback dismisses whichever dialog
     * the field holds when that callback runs.
     */
    ProgressDialog progressDialog;
    MemberRecord memberData;
    MemberDetail enquiry;
    /**
     * Session values read once in onCreate from the appSession preferences, each defaulting to an
     * empty string. baseUrl prefixes every endpoint, gymUrl prefixes image paths, and
     * userPermission gates the edit-invoice menu. nextMemberId is the server id from
     * loadNextMemberId, sent as member_id on add.
     */
    String baseUrl, gymUrl, gymId, userId, userPermission, selectedPlanName, nextMemberId;
    /**
     * Form values copied from the views by readFormValues, except age and gender, which
     * validateForm sets. Validation and saveMember's parameters read them. In the update branch of
     * loadMemberForEdit, same-named locals shadow these fields, so only the views are filled
     * there.
     */
    String memberIdInput, memberName, dob, memberAddress = "", homePhone = "", age = "", gender = "", cellPhone = "", email = "", anniversary = "";
    String paymentMethod = "", chequeDate, cardDetail = "", transactionDetail = "", reminderDate, billDate, discountValue = "", discountType = "";
    String uid = "", companyName = "", companyGst = "";
    /**
     * enrollmentFee and paidAmount start as "0" so recalculateAmounts can parse them before
     * anything is typed. readFormValues keeps the old fee when its field is empty, and
     * recalculateAmounts rewrites an empty or "." paid amount to "0".
     */
    String chequeNo = "", bankName = "", cardNo = "", onlinePaymentMethod = "", startDate, expiryDate, ptExpiryDate = "", enrollmentFee = "0", paidAmount = "0", planAmount = "", mode = "";
    /**
     * Edit ids come from the MemberRecord, and the ledger values come from the last row loadLedger
     * reads; they feed the edit-invoice intent. taxIds is a comma-terminated id list such as
     * "3,7," built by updateTaxSelection. otpCode holds the code the OTP dialog compares against.
     */
    String editMemberId = "", originalMemberId = "", editOrgId = "", ledgerMemberId = "", ledgerInvoiceNo = "", ledgerEntryDate = "", ledgerEntryId = "", planDurationSelected, planPtDurationSelected, taxIds = "", orgId, discountPercentLimit, discountAmountLimit, batchId = "", batchName = "", receiptNo = "", receiptPt = "", otpCode = "", planId = "";
    /**
     * Results of recalculateAmounts, kept unrounded here and rounded with Math.round for display
     * and for the add request. taxPercent is the sum of the checked tax percentages, set by
     * updateTaxSelection.
     */
    double planAmountValue = 0, subtotalAmount = 0, dueAmountValue = 0, taxAmountValue = 0, discountAmountValue = 0, taxPercent = 0;
    /**
     * Strings used as flags. vipStatus is "yes" or "no" and picks the VIP shape of the save
     * request. firstSelection lets the plan spinner's first selection event pass without
     * recomputing expiry dates.
     */
    String vipStatus = "no", firstSelection = "true";
    /**
     * The plan lists are parallel and indexed like the plan spinner rows, with index 0 being the
     * "Select Plan" placeholder with empty values. paymentMethods and discountTypes back their
     * spinners, so a spinner position reads the matching entry directly.
     */
    ArrayList<String> planNames, planIds, planDuration, planPtDuration, planPrices, paymentMethods, discountTypes;
    ArrayAdapter<String> planAdapter, paymentMethodAdapter, discountTypeAdapter;
    EditText etMemberId, etMemberName, etAddress, etHomePhone, etCellPhone, etEmail, etAmount, etChequeNo, etBankName, etCardNo, etCardDetail, etPaymentMethod, etOnlineDetail;
    EditText etPaidAmount, etDiscount, etTaxAmount, etDueAmount, etAmountBeforeTax, etEnrollFee, etUniqueId, etCompany, etCompanyGst;
    TextView tvChecking, tvDob, tvAnniversary, tvStartDate, tvExpiryDate, tvPtExpiryDate, tvDueDateReminder, tvBatch, tvFreebies;
    TextView tvChequeDate, tvBillDate;
    LinearLayout llCheque, llCard, llOnline, llPtExpiry, llPaymentForEdit, llVip, llAmountBeforeTax, rootLayout, llOther, llPayDetail;
    Spinner spPlan, spPaymentType, spDiscountType;
    Button btnSubmit;
    ImageView ivPlan, ivOther, ivDoc1, ivDoc2, ivDoc3, ivDeleteDoc1, ivDeleteDoc2, ivDeleteDoc3, ivUploadDoc1, ivUploadDoc2, ivUploadDoc3;
    RadioGroup rgGender;
    RadioButton rbMale, rbFemale;
    CheckBox chkVip, chkTaxInclusive, chkPaymentDetail, chkOtherDetails;
    /**
     * Last bitmaps read from the image views by readFormValues; the cancel and delete handlers set
     * them back to null.
     */
    private Bitmap userBitmap, doc1Bitmap, doc2Bitmap, doc3Bitmap;
    RecyclerView rvTax;
    TaxAdapter taxAdapter;
    List<Tax> taxItems;
    /**
     * Tax ids parsed from a ledger's tax_id string by loadTaxes and used to pre-check taxes in
     * update mode; entries are only ever added to it.
     */
    List<String> selectedTaxIds = new ArrayList<>();
    /**
     * Parallel lists of the checked tax percentages and ids, changed by the adapter callbacks and
     * by loadTaxes in update mode.
     */
    private List<String> taxAmounts = new ArrayList<>(), taxIdList = new ArrayList<>();
    ImagePicker imagePicker;
    ImageView userImage, addImageButton, cancelImage;
    RequestQueue requestQueue;
    // fill the form from member data (edit) or enquiry data (add)
    private void loadMemberForEdit(String mode) {
        if(mode.equals("update")) {
            editMemberId = memberData.getId();
            originalMemberId = memberData.getMemId();
            editOrgId = memberData.getOrgId();
            String userImagePath = memberData.getImage();
            String id1Doc = memberData.getId1();
            String id2Doc = memberData.getId2();
            String id3Doc = memberData.getId3();
            String memberName = memberData.getMemberName();
            String memberAddress = memberData.getMemberAddress();
            String dob = memberData.getDob();
            String gender = memberData.getGender();
            String homePhone = memberData.getHomePhone();
            String cellPhone = memberData.getCellPhone();
            String email = memberData.getEmail();
            String anniversary = memberData.getAnniversary();
            String vip = memberData.getVip();
            String uid = memberData.getUid();
            String companyName = memberData.getCompanyName();
            String companyGst = memberData.getCompGst();
            receiptNo = memberData.getReceiptNo();
            receiptPt = memberData.getReceiptPt();
            // Starts the ledger request. Its reply fills the payment, discount and date views and
            // calls setupDiscountSpinner, setupPaymentSpinner and loadTaxes with the stored
            // values, which is why this branch does not call them itself.
            loadLedger();
            memberData.getPaymentMethod();
            String planId = memberData.getPlanId();
            String batchId = memberData.getBatch();
            etMemberId.setText(originalMemberId);
            etMemberName.setText(memberName);
            etAddress.setText(memberAddress);
            etHomePhone.setText(homePhone);
            etCellPhone.setText(cellPhone);
            etEmail.setText(email);
            etUniqueId.setText(uid);
            etCompany.setText(companyName);
            etCompanyGst.setText(companyGst);
            // The gender match ignores case. Any other value leaves both radio buttons unchecked,
            // and validateForm then asks for a gender.
            if(gender.equalsIgnoreCase("male"))
                rbMale.setChecked(true);
            else if(gender.equalsIgnoreCase("female"))
                rbFemale.setChecked(true);
            tvDob.setText(dob);
            tvAnniversary.setText(anniversary);
            // Opens the optional section when any one of its values is present; the
            // chkOtherDetails listener can still toggle it later.
            if(!dob.isEmpty() || !email.isEmpty() || !homePhone.isEmpty() || !uid.isEmpty() || !companyName.isEmpty() || !companyGst.isEmpty() || !anniversary.isEmpty()) {
                llOther.setVisibility(View.VISIBLE);
            } else {
                llOther.setVisibility(View.GONE);
            }
            // Passing the stored ids lets the plan and batch replies preselect the member's
            // current plan and batch by id.
            loadPlans(planId);
            loadBatches(batchId);
            // A non-empty vip value of any content counts as VIP: vipStatus becomes "yes", which
            // changes saveMember's parameters, and the payment panel is hidden.
            if(!vip.equals("")) {
                vipStatus = "yes";
                chkVip.setChecked(true);
                llVip.setVisibility(View.GONE);
            } else {
                llVip.setVisibility(View.VISIBLE);
                llPayDetail.setVisibility(View.VISIBLE);
            }
            cancelImage.setVisibility(View.VISIBLE);
            // set profile image
            if(!userImagePath.equals("")) {
                // Both Picasso caches are skipped, so a photo replaced at the same path is fetched
                // again rather than shown from memory or disk. On error, the placeholder is drawn
                // in a circle instead.
                String imageUrl = gymUrl+"/upload/"+userImagePath;
                RequestCreator request = Picasso.with(this).load(imageUrl);
                request.memoryPolicy(MemoryPolicy.NO_CACHE);
                request.networkPolicy(NetworkPolicy.NO_CACHE);
                request.into(userImage, new Callback() {
                    @Override
                    public void onError() {
                        RequestCreator request1 = Picasso.with(AddMember.this).load(R.drawable.naimage);
                        request1.transform(new CircleTransformation());
                        request1.into(userImage);
                    }

                    @Override
                    public void onSuccess() {

                    }
                });
            } else {
                // With no stored image, the placeholder is shown and the cancel icon is hidden,
                // since there is nothing to remove.
                RequestCreator request = Picasso.with(this).load(R.drawable.naimage);
                request.transform(new CircleTransformation());
                request.into(userImage);
                cancelImage.setVisibility(View.GONE);
            }
            // set document image
            if(id1Doc.equals("1")) {
                // A flag of "1" means the first document exists. Its URL is built from the record
                // id plus "-id1.jpg", so id 42 gives /upload/doc/42-id1.jpg, and a failed load
                // falls back to the placeholder. The second and third documents follow the same
                // pattern.
                ivDeleteDoc1.setVisibility(View.VISIBLE);
                String imageUrl = gymUrl+"/upload/doc/"+memberData.getId()+"-id1.jpg";
                RequestCreator request = Picasso.with(this).load(imageUrl);
                request.memoryPolicy(MemoryPolicy.NO_CACHE);
                request.networkPolicy(NetworkPolicy.NO_CACHE);
                request.into(ivDoc1, new Callback() {
                    @Override
                    public void onError() {
                        ivDoc1.setImageResource(R.drawable.naimage);
                    }

                    @Override
                    public void onSuccess() {

                    }
                });

            }
            if(id2Doc.equals("1")) {
                ivDeleteDoc2.setVisibility(View.VISIBLE);
                String imageUrl = gymUrl+"/upload/doc/"+memberData.getId()+"-id2.jpg";
                RequestCreator request = Picasso.with(this).load(imageUrl);
                request.memoryPolicy(MemoryPolicy.NO_CACHE);
                request.networkPolicy(NetworkPolicy.NO_CACHE);
                request.into(ivDoc2, new Callback() {
                    @Override
                    public void onError() {
                        ivDoc2.setImageResource(R.drawable.naimage);
                    }

                    @Override
                    public void onSuccess() {

                    }
                });
            }
            if(id3Doc.equals("1")) {
                ivDeleteDoc3.setVisibility(View.VISIBLE);
                String imageUrl = gymUrl+"/upload/doc/"+memberData.getId()+"-id3.jpg";
                RequestCreator request = Picasso.with(this).load(imageUrl);
                request.memoryPolicy(MemoryPolicy.NO_CACHE);
                request.networkPolicy(NetworkPolicy.NO_CACHE);
                request.into(ivDoc3, new Callback() {
                    @Override
                    public void onError() {
                        ivDoc3.setImageResource(R.drawable.naimage);
                    }

                    @Override
                    public void onSuccess() {

                    }
                });
            }
            // set cursor at end in edit text
            etMemberId.setSelection(etMemberId.getText().length());
            etMemberName.setSelection(etMemberName.getText().length());
            etAddress.setSelection(etAddress.getText().length());
            etHomePhone.setSelection(etHomePhone.getText().length());
            etCellPhone.setSelection(etCellPhone.getText().length());
            etEmail.setSelection(etEmail.getText().length());
            etAmount.setSelection(etAmount.getText().length());
            etEnrollFee.setSelection(etEnrollFee.getText().length());
            etDiscount.setSelection(etDiscount.getText().length());
            etUniqueId.setSelection(etUniqueId.getText().length());
            etCompany.setSelection(etCompany.getText().length());
            etCompanyGst.setSelection(etCompanyGst.getText().length());
            // In edit mode the enrollment fee cannot be changed, and its value comes from the
            // ledger row. The start and expiry date labels stay clickable.
            etEnrollFee.setEnabled(false);
            tvStartDate.setEnabled(true);
            tvExpiryDate.setEnabled(true);
        } else {
            enquiry.getMemberId();
            enquiry.getEnquiryId();
            // The enquiry path pre-fills only three text fields and the plan. The spinners and tax
            // list get their defaults because there is no ledger to copy.
            String memberName = enquiry.getEmail();
            String cellNumber = enquiry.getCellNo();
            String address = enquiry.getAddress();
            enquiry.getWeight();
            String enquiryPlanId = enquiry.getPlanId();
            enquiry.getGender();

            etMemberName.setText(memberName);
            etAddress.setText(address);
            etCellPhone.setText(cellNumber);
            // Passing the enquiry's plan id lets loadPlans find its label, but loadPlans applies a
            // selection only in update mode.
            loadPlans(enquiryPlanId);

            setupDiscountSpinner("");
            setupPaymentSpinner("");
            loadTaxes("");
            // set cursor at end in edit text
            etMemberName.setSelection(etMemberName.getText().length());
            etAddress.setSelection(etAddress.getText().length());
            etCellPhone.setSelection(etCellPhone.getText().length());
        }
    }

    /**
     * Payload strings for the photo and three documents. "" means send nothing, "blank" is set by
     * the remove handlers and sent as is, and any other value is Base64 PNG data from
     * readFormValues.
     */
    String imageData = "", id1Data = "", id2Data = "", id3Data = "";
    /**
     * Set to 1 when the picker is opened for that image. readFormValues encodes only flagged
     * images and clears the flag when the view still holds a placeholder bitmap.
     */
    int userImageSet = 0, doc1Set = 0, doc2Set = 0, doc3Set = 0;

    /**
     * Called by TaxAdapter when a tax is checked. It appends the tax's percentage and id, then
     * rebuilds taxPercent and taxIds from the full lists.
     */
    @Override
    public void onChecked(String amount, String id) {
        taxAmounts.add(amount);
        taxIdList.add(id);
        updateTaxSelection(taxAmounts, taxIdList,"add");
    }

    /**
     * Called by TaxAdapter when a tax is unchecked. remove(Object) drops the first equal string,
     * so with two 5% taxes checked, unchecking one still lowers the sum by exactly 5.
     */
    @Override
    public void onUnchecked(String amount, String id) {
        taxAmounts.remove(amount);
        taxIdList.remove(id);
        updateTaxSelection(taxAmounts, taxIdList,"remove");
    }

    //  recompute total tax percent and selected tax ids
    private void updateTaxSelection(List<String> taxAmounts,List<String> taxIds, String opreation) {

        // Totals are rebuilt from scratch on each call, so in either mode taxPercent ends as the
        // sum of every listed percentage; for example ["5", "12"] gives 17. Any other operation
        // string leaves it at 0. Each entry must parse as a double, or parseDouble throws.
        taxPercent = 0;
        this.taxIds ="";
        double taxAmount;
        for (String amt: taxAmounts) {
            taxAmount = Double.parseDouble(amt);
            if(opreation.equals("add"))
                taxPercent += taxAmount;
            else if(opreation.equals("remove")) {
                if(taxAmounts.size() == 0)
                    taxPercent = 0;
                else
                    taxPercent += taxAmount;

            }
        }
        // Amounts are recomputed right after taxPercent changes so the tax and due fields reflect
        // the new selection. taxIds is rebuilt only afterwards, which does not affect the amounts.
        readFormValues();
        recalculateAmounts();
        // Builds a comma-terminated id list: ids 3 and 7 give "3,7,", which saveMember later
        // prefixes with "{,".
        for(String id: taxIds) {
            if(opreation.equals("add"))
                this.taxIds +=  id + ",";
            else if(opreation.equals("remove")) {
                if(taxIds.size() == 0)
                    this.taxIds = "";
                this.taxIds += id + ",";
            }
        }
    }
    //  submit button action
    private void validateForm() {
        // age from date of birth
        String dateString = "0";
        // The date of birth is parsed as yyyy-MM-dd. An empty or unparsable value lands in the
        // catch and sends an empty age, which keeps the birth date optional. The year, month and
        // day are padded by twoDigits and parsed back to ints before calculateAge.
        String month = "0";String day = "0";
        try {
            Date theDate = new SimpleDateFormat("yyyy-MM-dd").parse(dob);
            Calendar cal = Calendar.getInstance();
            cal.setTime(theDate);
            month = twoDigits(cal.get(Calendar.MONTH) + 1);
            day = twoDigits(cal.get(Calendar.DAY_OF_MONTH));
            dateString = twoDigits(cal.get(Calendar.YEAR));
            age = calculateAge(Integer.parseInt(dateString), Integer.parseInt(month), Integer.parseInt(day));
        } catch (Exception e) {
            age = "";
            e.printStackTrace();
        }
        // set gender value
        if (rbMale.isChecked())
            gender = "male";
        else if (rbFemale.isChecked())
            gender = "female";
        // The checks run in order and only the first failing one is reported, with focus moved to
        // its field; saveMember runs only when none matches. The checks guarded by mode "add" and
        // vipStatus "no" cover the payment section, which edits do not send.
        if (memberIdInput.isEmpty()) {
            Snackbar.make(rootLayout, "Member Id must not be empty", Snackbar.LENGTH_LONG).show();
            etMemberId.setError("Oops! Member's ID is empty");
            etMemberId.requestFocus();
        } else if (memberName.isEmpty()) {
            Snackbar.make(rootLayout, "Oops! Member's Name is empty", Snackbar.LENGTH_LONG).show();
            etMemberName.setError("Oops! Member's Name is empty");
            etMemberName.requestFocus();
        } else if (gender.isEmpty()) {
            Snackbar.make(rootLayout, "Please Select Gender", Snackbar.LENGTH_LONG).show();
            rgGender.requestFocus();
            rgGender.requestFocusFromTouch();
        } else if (cellPhone.isEmpty()) {
            Snackbar.make(rootLayout, "Enter Cell Phone No.", Snackbar.LENGTH_LONG).show();
            etCellPhone.setError("Enter Cell Phone No.");
            etCellPhone.requestFocus();
        } else if (mode.equalsIgnoreCase("add") && vipStatus.equals("no") && planId.isEmpty()) {
            llPayDetail.setVisibility(View.VISIBLE);
            Snackbar.make(rootLayout, "Select Paln", Snackbar.LENGTH_LONG).show();
            spPlan.requestFocusFromTouch();
            spPlan.performClick();
        } else if (mode.equalsIgnoreCase("add") && vipStatus.equals("no") && startDate.isEmpty()) {
            llPayDetail.setVisibility(View.VISIBLE);
            Snackbar.make(rootLayout, "Select Start Date", Snackbar.LENGTH_LONG).show();
            tvStartDate.requestFocusFromTouch();
        } else if (mode.equalsIgnoreCase("add") && vipStatus.equals("no") && mode.equals("add") && paymentMethod.equalsIgnoreCase("Select Your Payment Method")) {
            llPayDetail.setVisibility(View.VISIBLE);
            Snackbar.make(rootLayout, "Select Payment Method", Snackbar.LENGTH_LONG).show();
            spPaymentType.requestFocusFromTouch();
            spPaymentType.performClick();
        } else if (mode.equalsIgnoreCase("add") && vipStatus.equals("no") && paidAmount.isEmpty()) {
            llPayDetail.setVisibility(View.VISIBLE);
            Snackbar.make(rootLayout, "Enter Paid Amount", Snackbar.LENGTH_LONG).show();
            etPaidAmount.setError("Enter Paid Amount");
            etPaidAmount.requestFocus();
        } else if (mode.equalsIgnoreCase("add") && vipStatus.equals("no") && !discountValue.isEmpty() && discountType.equalsIgnoreCase("Amount") && (int)dueAmountValue < 0) {
            llPayDetail.setVisibility(View.VISIBLE);
            Snackbar.make(rootLayout, "Paid Amount cann't be more than Plan Amount", Snackbar.LENGTH_LONG).show();
            etPaidAmount.setError("Paid Amount cann't be more than Plan Amount");
            etPaidAmount.requestFocus();
        } else if (mode.equalsIgnoreCase("add") && vipStatus.equals("no") && discountType.equalsIgnoreCase("Discount Type") && (int)dueAmountValue < 0) {
            llPayDetail.setVisibility(View.VISIBLE);
            Snackbar.make(rootLayout, "Paid Amount cann't be more than Plan Amount", Snackbar.LENGTH_LONG).show();
            etPaidAmount.setError("Paid Amount cann't be more than Plan Amount");
            etPaidAmount.requestFocus();
        } else if (mode.equalsIgnoreCase("add") && vipStatus.equals("no") && discountType.equalsIgnoreCase("Amount") && discountValue.isEmpty()) {
            llPayDetail.setVisibility(View.VISIBLE);
            Snackbar.make(rootLayout, "Enter Discount", Snackbar.LENGTH_LONG).show();
            etDiscount.setError("Enter Discount Amount");
            etDiscount.requestFocus();
        } else if (mode.equalsIgnoreCase("add") && vipStatus.equals("no") && discountType.equalsIgnoreCase("Percent") && discountValue.isEmpty()) {
            llPayDetail.setVisibility(View.VISIBLE);
            Snackbar.make(rootLayout, "Enter Discount", Snackbar.LENGTH_LONG).show();
            etDiscount.setError("Enter Discount Percent");
            etDiscount.requestFocus();
        } else if (mode.equalsIgnoreCase("add") && vipStatus.equals("no") && planAmount.isEmpty()) {
            llPayDetail.setVisibility(View.VISIBLE);
            Snackbar.make(rootLayout, "Enter Amount", Snackbar.LENGTH_LONG).show();
            etAmount.setError("Enter Amount");
            etAmount.requestFocus();
        } else if (mode.equalsIgnoreCase("add") && vipStatus.equals("no") && !discountValue.isEmpty() && !discountValue.equals(".") && discountType.equalsIgnoreCase("Amount") && Double.parseDouble(discountValue) > Double.parseDouble(planAmount)) {
            llPayDetail.setVisibility(View.VISIBLE);
            Snackbar.make(rootLayout, "Discount cann't be more than Plan Amount", Snackbar.LENGTH_LONG).show();
            etDiscount.setError("Discount cann't be more than Plan Amount");
            etDiscount.requestFocus();
        } else if (mode.equalsIgnoreCase("add") && vipStatus.equals("no") && !discountValue.isEmpty() && !discountValue.equals(".") && discountType.equalsIgnoreCase("Percent") && Double.parseDouble(discountValue) > Double.parseDouble("100")) {
            llPayDetail.setVisibility(View.VISIBLE);
            Snackbar.make(rootLayout, "Discount Percentage cann't be more than 100", Snackbar.LENGTH_LONG).show();
            etDiscount.setError("Discount Percentage cann't be more than 100");
            etDiscount.requestFocus();
        } else if (mode.equalsIgnoreCase("add") && vipStatus.equals("no") && !discountValue.isEmpty() && discountType.equalsIgnoreCase("Discount Type")) {
            llPayDetail.setVisibility(View.VISIBLE);
            Snackbar.make(rootLayout, "Please select discount type", Snackbar.LENGTH_LONG).show();
            spDiscountType.requestFocusFromTouch();
            spDiscountType.performClick();
        } else if (mode.equalsIgnoreCase("add") && vipStatus.equals("no") && (int)dueAmountValue < 0) {
            llPayDetail.setVisibility(View.VISIBLE);
            Snackbar.make(rootLayout, "Paid Amount cann't be more than Plan Amount", Snackbar.LENGTH_LONG).show();
            etPaidAmount.setError("Paid Amount cann't be more than Plan Amount");
            etPaidAmount.requestFocus();
        } else if(!memberIdValid) {
            Snackbar.make(rootLayout, "Change Member ID", Snackbar.LENGTH_LONG).show();
            etMemberId.setError("Change Member ID");
            etMemberId.requestFocus();
        } else if(mode.equalsIgnoreCase("add") && getPackageName().contains("solitaire") && dueAmountValue != 0) {
            Snackbar.make(rootLayout, "Please accept full payment", Snackbar.LENGTH_LONG).show();
            etPaidAmount.setError("Please accept full payment");
            etPaidAmount.requestFocus();
        } else if(mode.equalsIgnoreCase("add") && getPackageName().contains("solitaire")) {
            // The per-user limits from preferences count only when they match the numeric pattern,
            // which accepts "10", "-3" or "2.5" but not "" or ".5". When both are numeric, a
            // percent discount is checked against the percent limit only if that limit is above
            // zero, and then the computed discount amount of either type is checked against the
            // amount limit. With limits 10 and 500, a 15 percent discount or a discount worth 600
            // is refused.
            if(discountPercentLimit.matches("-?\\d+(\\.\\d+)?") && discountAmountLimit.matches("-?\\d+(\\.\\d+)?")) {
                if(discountType.equalsIgnoreCase("Percent") && etDiscount.getText().toString().trim().matches("-?\\d+(\\.\\d+)?") && Double.parseDouble(discountPercentLimit) > 0 && Double.parseDouble(etDiscount.getText().toString().trim()) > Double.parseDouble(discountPercentLimit)) {
                    Snackbar.make(rootLayout, "Not allowed to provide this much discount percent", Snackbar.LENGTH_LONG).show();
                    etDiscount.setError("Not allowed to provide this much discount percent");
                    etDiscount.requestFocus();
                }
                else if(discountAmountValue > Double.parseDouble(discountAmountLimit)) {
                    Snackbar.make(rootLayout, "Not allowed to provide this much discount", Snackbar.LENGTH_LONG).show();
                    etDiscount.setError("Not allowed to provide this much discount. It exceeds the allowed discount amount");
                    etDiscount.requestFocus();
                } else {
                    saveMember(vipStatus, mode);
                }
            } else if (!discountPercentLimit.matches("-?\\d+(\\.\\d+)?") && !discountAmountLimit.matches("-?\\d+(\\.\\d+)?"))
            {
                // When neither limit is numeric, no discount is allowed: only a computed discount
                // of exactly 0 lets the member be saved.
                if(discountAmountValue == 0) {
                    saveMember(vipStatus, mode);
                } else {
                    Snackbar.make(rootLayout, "Not allowed to provide this much discount", Snackbar.LENGTH_LONG).show();
                    etDiscount.setError("Not allowed to provide this much discount");
                    etDiscount.requestFocus();
                }
            }
            else if(discountPercentLimit.matches("-?\\d+(\\.\\d+)?")) {
                // Only the percent limit is numeric here, so amount discounts are not limited, and
                // only a percent above a positive limit is refused.
                if(discountType.equalsIgnoreCase("Percent") && etDiscount.getText().toString().trim().matches("-?\\d+(\\.\\d+)?") && Double.parseDouble(discountPercentLimit) > 0 && Double.parseDouble(etDiscount.getText().toString().trim()) > Double.parseDouble(discountPercentLimit)) {
                    Snackbar.make(rootLayout, "Not allowed to provide this much discount percent", Snackbar.LENGTH_LONG).show();
                    etDiscount.setError("Not allowed to provide this much discount percent");
                    etDiscount.requestFocus();
                } else {
                    saveMember(vipStatus, mode);
                }
            }
            else if(discountAmountLimit.matches("-?\\d+(\\.\\d+)?")) {
                // Only the amount limit is numeric, so the computed discount of either type is
                // compared with it.
                if(discountAmountValue > Double.parseDouble(discountAmountLimit)) {
                    Snackbar.make(rootLayout, "Not allowed to provide this much discount", Snackbar.LENGTH_LONG).show();
                    etDiscount.setError("Not allowed to provide this much discount");
                    etDiscount.requestFocus();
                }
                else {
                    saveMember(vipStatus, mode);
                }
            }
        } else {
            // Every other case reaches the save without limit checks, including every edit and
            // every add under a non-matching package name.
            saveMember(vipStatus, mode);
        }
    }

    //  save or update member data
    private void saveMember(String vip, String mode) {
        // The dialog stays up until either listener dismisses it. The mode picks the endpoint, and
        // anything other than "add" goes to the edit endpoint.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please wait...");
        progressDialog.show();
        String url;
        if(mode.equalsIgnoreCase("add")) {
            url = baseUrl + "/add_member.php";
        } else {
            url = baseUrl + "/edit_member.php";
        }
        Request<String> addMemberReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                JsonParser josnParser = new JsonParser(response);
                JSONObject jObj = josnParser.parseJson();
                try {
                    // Success is signalled only by the string "false" in the error field. A reply
                    // missing a key that getString reads throws JSONException, and the catch shows
                    // the generic message.
                    boolean error = jObj.getString("error").equals("false") ? false : true;
                    if (!error) {
                        // VIP adds and all edits skip the invoice: they toast the server message,
                        // open the member list and finish this screen.
                        if (vip.equalsIgnoreCase("yes") || mode.equalsIgnoreCase("update")) {
                            String msg = jObj.getString("msg");
                            AddMember.showMessage(AddMember.this, msg, "s");
                            Intent i = new Intent(getBaseContext(), MemberManagment.class);
                            startActivity(i);
                            finish();
                        } else {
                            // store last update mamber info
                            SharedPreferences prefs = getSharedPreferences("mbill", Context.MODE_PRIVATE);
                            // Keeps the invoice details returned by the server in the mbill
                            // preferences under m_ keys. Every key except freebies is read with
                            // getString, so a missing key throws before apply runs and nothing is
                            // stored.
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("m_invoice_no", jObj.getString("invoice_no"));
                            editor.putString("m_member_name", jObj.getString("member_name"));
                            editor.putString("m_member_address", jObj.getString("member_address"));
                            editor.putString("m_cell_phone", jObj.getString("cell_phone"));
                            editor.putString("m_gmail", jObj.getString("gmail"));
                            editor.putString("m_date", jObj.getString("date"));
                            editor.putString("m_member_id", jObj.getString("mem_id"));
                            editor.putString("m_program_name", jObj.getString("program_name"));
                            editor.putString("m_start_date", jObj.getString("start_date"));
                            editor.putString("m_expiry_date", jObj.getString("expiry_date"));
                            editor.putString("m_surcharge", jObj.getString("surcharge"));
                            editor.putString("m_enrollment_fee", jObj.getString("enrollment_fee"));
                            editor.putString("m_discount_amount", jObj.getString("discount_amount"));
                            editor.putString("m_taxable_amount", jObj.getString("taxable_amount"));
                            editor.putString("m_tax_amount", jObj.getString("tax_amount"));
                            editor.putString("m_final_amount_debit", jObj.getString("final_amount_debit"));
                            editor.putString("m_final_amount_credit", jObj.getString("final_amount_credit"));
                            editor.putString("m_due_amount", jObj.getString("due_amount"));
                            editor.putString("m_tc_view", jObj.getString("tc_view"));
                            editor.putString("m_terms", jObj.getString("terms"));
                            editor.putString("m_gym_id", jObj.getString("gym_id"));
                            editor.putString("m_comp_name", jObj.getString("comp_name"));
                            editor.putString("m_comp_gst", jObj.getString("comp_gst"));
                            editor.putString("m_org_name", jObj.getString("org_name"));
                            editor.putString("m_org_logo", jObj.getString("org_logo"));
                            editor.putString("m_gst_no", jObj.getString("gst_no"));
                            editor.putString("m_address", jObj.getString("address"));
                            editor.putString("m_address2", jObj.getString("address2"));
                            editor.putString("m_city", jObj.getString("city"));
                            editor.putString("m_state", jObj.getString("state"));
                            editor.putString("m_email", jObj.getString("email"));
                            editor.putString("m_phone", jObj.getString("phone"));
                            editor.putString("m_website", jObj.getString("website"));
                            editor.putString("m_amount", jObj.getString("amount"));
                            editor.putString("m_plan_amt", jObj.getString("plan_amt"));
                            editor.putString("m_tax_id", jObj.getString("tax_id"));
                            editor.putString("m_tax_include", jObj.getString("tax_include"));
                            editor.putString("m_freebies", jObj.has("freebies") ? jObj.getString("freebies") : "");
                            editor.apply();
                            // An otp of exactly six characters is stored in otpCode and opens the
                            // verification dialog. An otp of any other length, or none at all,
                            // goes straight to the invoice screen with isRefresh set to "1".
                            if(jObj.has("otp")) {
                                if (jObj.getString("otp").length() == 6) {
                                    otpCode = jObj.getString("otp");
                                    showOtpDialog(jObj.getString("member_name"), jObj.getString("cell_phone"), jObj.getString("otp"), jObj.getString("member_id"), R.style.DialogAnimation_2);
                                } else {
                                    String msg = jObj.getString("msg");
                                    AddMember.showMessage(AddMember.this, msg, "s");
                                    Intent i = new Intent(getBaseContext(), MemberInvoice.class);
                                    i.putExtra("isRefresh", "1");
                                    startActivity(i);
                                    finish();
                                }
                            } else {
                                String msg = jObj.getString("msg");
                                AddMember.showMessage(AddMember.this, msg, "s");
                                Intent i = new Intent(getBaseContext(), MemberInvoice.class);
                                i.putExtra("isRefresh", "1");
                                startActivity(i);
                                finish();
                            }
                        }
                    }
                    else {
                        // Server-side rejections show error_msg and leave the form as it is, so
                        // the user can correct it and submit again.
                        String msg = jObj.getString("error_msg");
                        Snackbar snackbar = Snackbar
                                .make(rootLayout, msg, Snackbar.LENGTH_LONG);
                        snackbar.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Snackbar.make(rootLayout, "Something Went Wrong!", Snackbar.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors and timeouts only dismiss the dialog and show a generic message.
                progressDialog.dismiss();
                Snackbar.make(rootLayout, "Something Went Wrong!", Snackbar.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String>  params = new HashMap<String, String>();
                // Edit requests identify the member by record id and org. They send the stored
                // member id as mem_id and the typed one as newmemid, so the visible id can change.
                // Adds send the typed id plus nextMemberId from loadNextMemberId.
                if(mode.equalsIgnoreCase("update")) {
                    params.put("edit", editMemberId);
                    params.put("org_id", editOrgId);
                    params.put("mem_id", memberData.getMemId());
                    params.put("newmemid", memberIdInput);
                    params.put("member_id", editMemberId);
                } else {
                    params.put("org_id", orgId);
                    params.put("mem_id", memberIdInput);
                    params.put("member_id", nextMemberId);
                }
                // Personal fields are sent in both modes, taken from the values readFormValues and
                // validateForm left in the fields just before the save.
                params.put("date", billDate);
                params.put("member_name", memberName);
                params.put("member_address", memberAddress);
                params.put("age", age);
                params.put("dob", dob);
                params.put("gender", gender);
                params.put("cell_phone", cellPhone);
                params.put("home_phone", homePhone);
                params.put("gmail", email);
                params.put("marriage_anniversary", anniversary);
                params.put("uid", uid);
                params.put("company_name", companyName);
                params.put("comp_gst", companyGst);
                params.put("batch", batchId);
                // VIP adds send every payment key with an empty value. Edits, VIP or not, send no
                // payment keys at all.
                if(vip.equalsIgnoreCase("yes")) {
                    params.put("vip", "VIP");
                    if(mode.equalsIgnoreCase("add")) {
                        params.put("cheque_no", "");
                        params.put("bank_name", "");
                        params.put("cheque_date", "");
                        params.put("card_no", "");
                        params.put("card_transaction_detail", "");
                        params.put("online_payment_method", "");
                        params.put("transaction_detail","");
                        params.put("plan_id", "");
                        params.put("start_date", "");
                        params.put("expiry_date", "");
                        params.put("payment_method", "");
                        params.put("surcharge", "");
                        params.put("surcharge_persent", "");
                        params.put("type", "Credit");
                        params.put("details", "");
                        params.put("forgin_key", "");
                        params.put("reminder_date", "");
                        params.put("tax_id", "");
                        params.put("tax_include", "");
                        params.put("expiry_date_pt", "");
                        params.put("enrollment_fee", "");
                        params.put("paid_amount", "");
                        params.put("discount_type", "");
                        params.put("discount", "");
                        params.put("discount_amount", "");
                        params.put("amount", "");
                        params.put("tax_amount", "");
                        params.put("due_amount", "");
                    }
                } else {
                    params.put("vip", "");
                    if(mode.equalsIgnoreCase("add")) {
                        params.put("cheque_no", chequeNo);
                        params.put("bank_name", bankName);
                        params.put("cheque_date", chequeDate);
                        params.put("card_no", cardNo);
                        params.put("card_transaction_detail", cardDetail);
                        params.put("online_payment_method", onlinePaymentMethod);
                        params.put("transaction_detail", transactionDetail);
                        params.put("plan_id", planId);
                        params.put("start_date", startDate);
                        params.put("expiry_date", expiryDate);
                        params.put("payment_method", paymentMethod);
                        params.put("surcharge", "");
                        params.put("surcharge_persent", "");
                        params.put("type", "Credit");
                        params.put("details", "");
                        params.put("forgin_key", "");
                        params.put("reminder_date", reminderDate);
                        // Tax ids are wrapped as "{," plus taxIds, for example "{,3,7,"; loadTaxes
                        // strips the same "{," prefix when reading a ledger back. tax_include is
                        // "1" or "0" from the checkbox.
                        params.put("tax_id", "{," + taxIds);
                        params.put("tax_include", chkTaxInclusive.isChecked() ? "1" : "0");
                        params.put("expiry_date_pt", ptExpiryDate);
                        params.put("enrollment_fee", enrollmentFee);
                        params.put("paid_amount", paidAmount);
                        // The placeholder type means no discount, so its three keys are sent
                        // empty. Otherwise the type is lowercased, so "Percent" becomes "percent".
                        if (discountType.equalsIgnoreCase("Discount Type")) {
                            params.put("discount_type", "");
                            params.put("discount", "");
                            params.put("discount_amount", "");
                        } else {
                            params.put("discount_type", discountType.toLowerCase());
                            params.put("discount", discountValue);
                            params.put("discount_amount", String.valueOf(Math.round(discountAmountValue)));
                        }
                        // Amounts are rounded to whole numbers, so 1179.6 becomes "1180". With tax
                        // included, amount is the pre-tax value computed by recalculateAmounts,
                        // not the typed plan price.
                        params.put("amount", String.valueOf(Math.round(planAmountValue)));
                        params.put("tax_amount", String.valueOf(Math.round(taxAmountValue)));
                        params.put("due_amount", String.valueOf(Math.round(dueAmountValue)));
                    }
                }
                // An image key is added only when its payload is non-empty, so an untouched image
                // sends no key and a removed one sends "blank".
                if(!imageData.isEmpty())
                    params.put("image", imageData);
                if(!id1Data.isEmpty())
                    params.put("id1", id1Data);
                if(!id2Data.isEmpty())
                    params.put("id2", id2Data);
                if(!id3Data.isEmpty())
                    params.put("id3", id3Data);
                params.put("gymid", gymId);
                params.put("log_by", userId);
                return params;
            }
        };
        // retry rethrows the error, so Volley gives up after the first failed attempt instead of
        // retrying. getCurrentTimeout gives each attempt up to 50000 ms.
        addMemberReq.setRetryPolicy(new RetryPolicy() {
            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }

            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }
        });
        requestQueue.add(addMemberReq);
    }

    /**
     * Starts true so the form can be submitted before any check has run; checkMemberId's replies
     * set it afterwards.
     */
    boolean memberIdValid = true;
    // check member id availablelity
    private void checkMemberId(String memberId) {
        // Called from the member id watcher's Timer thread. It only builds and queues the request,
        // and Volley delivers the reply on the main thread, where the views are updated.
        Request<String> checkDescReq = new StringRequest(Request.Method.POST, baseUrl + "/mid_verify.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JsonParser josnParser = new JsonParser(response);
                        JSONObject jObj = josnParser.parseJson();
                        try {
                            boolean error = jObj.getString("error").equals("false") ? false : true;
                            // When editing, typing back the member's current id always counts as
                            // valid, whatever the server replies, because that id already belongs
                            // to this member.
                            if(mode.equalsIgnoreCase("update") && memberId.equalsIgnoreCase(memberData.getMemId())) {
                                tvChecking.setText("");
                                memberIdValid = true;
                            } else if (!error) {
                                jObj.getString("msg");
                                tvChecking.setText("available");
                                memberIdValid = true;
                            } else {
                                // A rejected id blocks submission through memberIdValid and shows
                                // the server's message on the field.
                                String errorMsg = jObj.getString("error_msg");
                                tvChecking.setText("");
                                memberIdValid = false;
                                etMemberId.setError(errorMsg);
                                etMemberId.requestFocus();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request hides the status label and leaves memberIdValid as it was.
                tvChecking.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("type", "verify");
                params.put("mem_id", memberId);
                params.put("org_id", orgId);
                params.put("gymid", gymId);
                return params;
            }
        };
        checkDescReq.setRetryPolicy(new RetryPolicy() {
            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }

            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }
        });
        requestQueue.add(checkDescReq);
    }

//  calculat age from dob
    private String calculateAge(int birthyear, int birthMonth, int birthDay) {
        // Counts calendar years, then subtracts one when today's day-of-year comes before the
        // birth day-of-year. Born on day 200 and checked on day 60 of the year 24 years later
        // gives 24 - 1 = 23.
        Calendar today = Calendar.getInstance();
        Calendar dob = Calendar.getInstance();
        // birthMonth is 1-based, Calendar months are 0-based
        dob.set(birthyear, birthMonth - 1, birthDay);
        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
        if (today.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        Integer ageInt = new Integer(age);
        return ageInt.toString();
    }

    /**
     * Pads 0 to 9 with a leading zero, so 7 gives "07" and 12 gives "12"; validateForm parses the
     * result straight back into an int.
     */
    public String twoDigits(int n) {
        return (n <= 9) ? ("0" + n) : String.valueOf(n);
    }
    // get profile and document images as encoded strings and read the form values
    private void readFormValues() {
        // Placeholder bitmaps are compared by reference (!=) with the bitmap inside each image
        // view, so a view still showing a resource placeholder is not encoded. Each view's
        // drawable must be a BitmapDrawable, or the casts throw ClassCastException.
        Bitmap noImg = ((BitmapDrawable) getResources().getDrawable(R.drawable.naimage)).getBitmap();
        Bitmap user = ((BitmapDrawable) getResources().getDrawable(R.drawable.male_member)).getBitmap();
        Bitmap cam = ((BitmapDrawable) getResources().getDrawable(R.drawable.upload_doc_sample)).getBitmap();
        // This method runs before each recalculation, including every keystroke in the paid and
        // discount fields, so any flagged image is encoded again each time.
        if(userImageSet == 1) {
            Bitmap usernoImg = ((BitmapDrawable) userImage.getDrawable()).getBitmap();
            userBitmap = usernoImg;
            if (userBitmap != user && userBitmap != noImg) {
                imageData = encodeBitmap(userBitmap);
                if (imageData.equals("empty"))
                    imageData = "";
            } else {
                // A photo view back on a placeholder sends nothing and clears its flag. For
                // documents, only the flag is cleared.
                imageData = "";
                userImageSet = 0;
            }
        }
        if(doc1Set == 1) {
            Bitmap doc1noImg = ((BitmapDrawable) ivDoc1.getDrawable()).getBitmap();
            doc1Bitmap = doc1noImg;
            if (doc1Bitmap != cam && doc1Bitmap != noImg) {
                id1Data = encodeBitmap(doc1Bitmap);
                if (id1Data.equals("empty"))
                    id1Data = "";
            } else {
                doc1Set = 0;
            }
        }
        if(doc2Set == 1) {
            Bitmap doc2noImg = ((BitmapDrawable) ivDoc2.getDrawable()).getBitmap();
            doc2Bitmap = doc2noImg;
            if (doc2Bitmap != cam && doc2Bitmap != noImg) {
                id2Data = encodeBitmap(doc2Bitmap);
                if (id2Data.equals("empty"))
                    id2Data = "";
            } else {
                doc2Set = 0;
            }
        }
        if(doc3Set == 1) {
            Bitmap doc3noImg = ((BitmapDrawable) ivDoc3.getDrawable()).getBitmap();
            doc3Bitmap = doc3noImg;
            if (doc3Bitmap != cam && doc3Bitmap != noImg) {
                id3Data = encodeBitmap(doc3Bitmap);
                if (id3Data.equals("empty"))
                    id3Data = "";
            } else {
                doc3Set = 0;
            }
        }
        // Member id, name, phones and email are copied as typed, while the address, payment,
        // discount and company fields are trimmed.
        memberIdInput = etMemberId.getText().toString();
        memberName = etMemberName.getText().toString();
        memberAddress = etAddress.getText().toString().trim();
        homePhone = etHomePhone.getText().toString();
        cellPhone = etCellPhone.getText().toString();
        email = etEmail.getText().toString();
        planAmount = etAmount.getText().toString();
        paidAmount = etPaidAmount.getText().toString();
        dob = tvDob.getText().toString();
        startDate = tvStartDate.getText().toString();
        expiryDate = tvExpiryDate.getText().toString();
        ptExpiryDate = tvPtExpiryDate.getText().toString();
        anniversary = tvAnniversary.getText().toString();
        // An empty enrollment field keeps the previous fee, "0" at first, so recalculateAmounts
        // never parses an empty string for it.
        if(!etEnrollFee.getText().toString().equals(""))
            enrollmentFee = etEnrollFee.getText().toString();
        chequeNo = etChequeNo.getText().toString().trim();
        bankName = etBankName.getText().toString().trim();
        chequeDate = tvChequeDate.getText().toString().trim();
        cardNo = etCardNo.getText().toString().trim();
        cardDetail = etCardDetail.getText().toString().trim();
        onlinePaymentMethod = etPaymentMethod.getText().toString().trim();
        transactionDetail = etOnlineDetail.getText().toString().trim();
        reminderDate = tvDueDateReminder.getText().toString().trim();
        billDate = tvBillDate.getText().toString().trim();
        discountValue = etDiscount.getText().toString().trim();
        uid = etUniqueId.getText().toString().trim();
        companyName = etCompany.getText().toString().trim();
        companyGst = etCompanyGst.getText().toString().trim();
    }

    // convert bitmap to strimg
    public String encodeBitmap(Bitmap bitmap) {
        // Returns the marker "empty" for a null bitmap, which callers turn into "" so no image key
        // is sent.
        if (bitmap == null) {
            return "empty";
        } else {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 100 has no effect. Base64.DEFAULT
            // inserts line breaks into the encoded text.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            byte[] profileImage = byteArrayOutputStream.toByteArray();
            String encodedImage = Base64.encodeToString(profileImage, Base64.DEFAULT);
            return encodedImage;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the ImagePicker created in onCreate; the image flags set when
        // picking are not changed here.
        imagePicker.handleActivityResult(requestCode, resultCode, data);
    }

    //   verify otp, or resend it when otp is empty
    private void verifyOtp(String otp, String memberId, Dialog dialog) {

        // An empty otp means resend: the same endpoint is called with type "resend", and the
        // reply's otp replaces otpCode, so the dialog's local comparison uses the new code. A
        // non-empty otp is sent with type "verify".
        progressDialog = new ProgressDialog(AddMember.this);
        if(otp.equals(""))
            progressDialog.setTitle("Resending otp...");
        else
            progressDialog.setTitle("Verifying otp...");
        progressDialog.show();
        // replaceAll binds to the path literal before the concatenation, so it never touches
        // baseUrl.
        Request<String> reschedReq = new StringRequest(Request.Method.POST, baseUrl + "/otp_verify.php".replaceAll(" ", "%20"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                JsonParser jp = new JsonParser(response);
                JSONObject jObj = jp.parseJson();
                try {
                    boolean error = jObj.getString("error").equals("false") ? false : true;
                    if (!error) {
                        // Only a successful verify closes the dialog and opens the invoice screen;
                        // a successful resend keeps the dialog open.
                        if(!otp.equals("")) {
                            dialog.dismiss();
                            String msg = jObj.getString("msg");
                            AddMember.showMessage(AddMember.this, msg, "s");
                            Intent i = new Intent(getBaseContext(), MemberInvoice.class);
                            i.putExtra("isRefresh", "1");
                            startActivity(i);
                            finish();
                        }
                        if(otp.equals(""))
                            otpCode = jObj.getString("otp");
                    } else {
                        // Server errors appear as a toast, and the dialog stays open because it is
                        // not cancelable.
                        String msg = jObj.getString("error_msg");
                        Toast.makeText(AddMember.this, msg, Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String>  params = new HashMap<String, String>();
                // member_id here is the server id from the save reply's member_id key, passed
                // through the dialog.
                if(otp.equals(""))
                    params.put("type", "resend");
                else {
                    params.put("type", "verify");
                    params.put("otp", otp);
                }
                params.put("member_id", memberId);
                params.put("gymid", gymId);
                params.put("org_id", orgId);
                params.put("log_by", userId);
                return params;
            }
        };

        reschedReq.setRetryPolicy(new RetryPolicy() {
            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }

            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }
        });
        requestQueue.add(reschedReq);
    }

    // otp dialog
    private void showOtpDialog(String fName, String mobile, String otp, String memberId, int animation) {
        // The dialog is not cancelable and its close icon is hidden, so it closes only through a
        // successful verify.
        View dialogView = View.inflate(this, R.layout.dialog_otp_verify, null);
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        TextView tvNameMob = (TextView) dialog.findViewById(R.id.name_mob);
        EditText etOtp = (EditText) dialog.findViewById(R.id.et_otp);
        Button btnVerify = (Button) dialog.findViewById(R.id.btn_vrfySms);
        Button btnResend = (Button) dialog.findViewById(R.id.btn_resendSms);
        tvNameMob.setText(fName+" ("+mobile+")");
        ImageView ivClose = (ImageView) dialog.findViewById(R.id.closeDialogImg);
        ivClose.setVisibility(View.GONE);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed code is first compared with otpCode on the device, and only a match is
                // sent to the server.
                String currentOtp = etOtp.getText().toString();
                if(currentOtp.equals(""))
                    showMessage(AddMember.this, "OTP is empty", "e");
                else if(!currentOtp.equals(otpCode))
                    showMessage(AddMember.this, "OTP do not match", "e");
                else
                    verifyOtp(currentOtp,memberId, dialog);
            }
        });
        btnResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty otp asks verifyOtp to resend a code for this member.
                verifyOtp("",memberId, dialog);
            }
        });
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.windowAnimations = animation;
        wmlp.gravity = Gravity.CENTER;
        dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.cv_bg));
        dialog.getWindow();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * The batch list is filled by loadBatches and shown by showBatchSheet. The sheet reference is
     * kept so onItemAction can dismiss it.
     */
    BatchAdapter batchAdapter;
    List<Batch> batchList;
    BottomSheetDialog batchSheet;

    /**
     * Builds a new sheet over the current batchList on each tap, so if loadBatches has not replied
     * yet, the list shown is empty or partial. This activity is passed as the listener, so a pick
     * reaches onItemAction.
     */
    private void showBatchSheet() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = layoutInflater.inflate(R.layout.btmsheet_batchlist, null);
        RecyclerView rvBatchlist = (RecyclerView) contentView.findViewById(R.id.rv_batchlist);
        ProgressBar pBatch = (ProgressBar) contentView.findViewById(R.id.pbar_batch);
        pBatch.setVisibility(View.GONE);
        rvBatchlist.setNestedScrollingEnabled(false);
        rvBatchlist.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        batchAdapter = new BatchAdapter(this, batchList, this,"member");
        rvBatchlist.setAdapter(batchAdapter);
        batchSheet = new BottomSheetDialog(this);
        batchSheet.setContentView(contentView);
        batchSheet.show();
    }


    private void loadBatches(String id) {
        // The list is replaced when the request is made and filled by the reply; errors are
        // ignored and leave it empty.
        batchList = new ArrayList<>();
        JsonArrayRequest batchReq = new JsonArrayRequest(baseUrl + "/batch_list.php?gymid=" + gymId + "&org_id=" + orgId, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                for (int i = 0; i < response.length(); i++) {
                    Batch batch = new Batch();
                    try {
                        // Getting json object
                        JSONObject jObj = response.getJSONObject(i);
                        batch.setId(jObj.getString("id"));
                        batch.setBatchName(jObj.getString("batch"));
                        batch.setCapacity(jObj.getString("b_limit"));
                        batch.setStartTime(jObj.getString("from_time"));
                        batch.setEndTime(jObj.getString("to_time"));
                        batch.setAvailability(jObj.getString("available"));
                        // The batch whose id matches the passed id is preselected, which sets
                        // batchId, batchName and the label.
                        if(id.equalsIgnoreCase(jObj.getString("id"))) {
                            batchId = jObj.getString("id");
                            batchName = jObj.getString("batch");
                            tvBatch.setText(batchName);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Each batch is added even when a key was missing, so a partly filled entry
                    // can appear in the sheet.
                    batchList.add(batch);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        requestQueue.add(batchReq);
    }

    /**
     * Called by BatchAdapter for a picked batch. The action string is not read; the choice becomes
     * batchId, which is sent as the batch parameter on save.
     */
    @Override
    public void onItemAction(Batch batch, String action) {
        batchId = batch.getId();
        batchName = batch.getBatchName();
        batchSheet.dismiss();
        tvBatch.setText(batchName);
    }

    // set discount type spinner
    private void setupDiscountSpinner(String discountTypeValue) {
        // Position 0 is the "Discount Type" placeholder that recalculateAmounts, validateForm and
        // saveMember treat as no discount.
        discountTypes = new ArrayList<>();
        discountTypes.add("Discount Type");
        discountTypes.add("Percent");
        discountTypes.add("Amount");
        discountTypeAdapter = new ArrayAdapter<>(getBaseContext(), R.layout.spinner_item, discountTypes);
        discountTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spDiscountType.setAdapter(discountTypeAdapter);
        // In update mode the stored type, matched ignoring case, is selected after its first
        // letter is uppercased, so "percent" becomes "Percent". An empty value matches no entry
        // and leaves the placeholder selected.
        if (mode.equals("update")) {
            for (int i = 0; i < discountTypes.size(); i++) {
                if (discountTypeValue.equalsIgnoreCase(discountTypes.get(i))) {
                    String discountTypeValueFormated = discountTypeValue.substring(0, 1).toUpperCase() + discountTypeValue.substring(1);
                    int spinnerPosition = discountTypeAdapter.getPosition(discountTypeValueFormated);
                    spDiscountType.setSelection(spinnerPosition);
                }
            }
        }
    }
    /**
     * A ledger value like "{,3,7," becomes ["3", "7"] after stripping "{," and splitting, because
     * split drops trailing empty strings. An empty input adds a single empty string. Entries
     * accumulate across calls.
     */
    private void loadTaxes(String taxIds) {
        String[] taxIdArray = taxIds.replace("{,", "").split(",");
        for(int i = 0; i<taxIdArray.length;i++)
            selectedTaxIds.add(taxIdArray[i]);
        // taxItems is replaced on each call, and the reply adds every row, even one whose keys
        // failed to parse.
        taxItems= new ArrayList<>();
        JsonArrayRequest ermReq;
        ermReq = new JsonArrayRequest(baseUrl+"/view_tax.php?gymid="+gymId+"&org_id="+orgId+"",
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        for(int i=0;i<response.length();i++) {
                            Tax tax = new Tax();
                            try {
                                JSONObject jObj = response.getJSONObject(i);
                                tax.setId(jObj.getString("id"));
                                tax.setName(jObj.getString("tax"));
                                tax.setPercentage(jObj.getString("percentage"));


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            taxItems.add(tax);
                        }
                        // In update mode, every fetched tax whose id is in selectedTaxIds is added
                        // to the checked lists, so the saved taxes count toward taxPercent from
                        // the start.
                        if(mode.equals("update")) {
                            for (int i = 0; i < taxItems.size(); i++) {
                                for (int j = 0; j < selectedTaxIds.size(); j++) {
                                    if (selectedTaxIds.get(j).equals(taxItems.get(i).getId())) {
                                        taxAmounts.add(taxItems.get(i).getPercentage());
                                        taxIdList.add(taxItems.get(i).getId());
                                    }
                                }
                            }
                        }
                        // Totals are recomputed once the lists are final, then taxIdList is handed
                        // to the adapter together with this activity as listener; later changes
                        // come back through onChecked and onUnchecked.
                        updateTaxSelection(taxAmounts, taxIdList,  "add");
                        taxAdapter = new TaxAdapter(AddMember.this, taxItems, "addmember", AddMember.this, taxIdList);
                        rvTax.setAdapter(taxAdapter);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        requestQueue.add(ermReq);
    }
    //get plans from api
    private void loadPlans(String id) {
        // All five lists are recreated when the request is made and filled in the reply, keeping
        // one index per spinner row.
        planNames = new ArrayList<>();
        planIds = new ArrayList<>();
        planDuration = new ArrayList<>();
        planPtDuration = new ArrayList<>();
        planPrices = new ArrayList<>();
        JsonArrayRequest planReq = new JsonArrayRequest(baseUrl+"/view_plan.php?gymid="+gymId+"&org_id="+orgId+"",
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Row 0 is a placeholder with empty id, duration and price, so selecting
                        // it clears planId and disables the paid-amount field.
                        planNames.add("Select Plan");
                        planIds.add("");
                        planDuration.add("");
                        planPtDuration.add("");
                        planPrices.add("");
                        String selectedPlanName = null;
                        for(int i=0;i<response.length();i++) {
                            try {
                                JSONObject jObj = response.getJSONObject(i);
                                // Records the label of the plan whose id matches, built exactly
                                // like the spinner label so getPosition can find it later. In the
                                // pass-count variant it is overwritten with the label actually
                                // added.
                                if(id.equals(jObj.getString("id"))) {
                                    selectedPlanName = jObj.getString("plan_name") + " (" + jObj.getString("duo") + " Days)";
                                }
                                // For package names containing the tested substring, every plan is
                                // listed, and a positive pass_allowns adds a pass count to the
                                // label, so a 30-day plan with 12 passes reads "Name (30 Days) (12
                                // Pass)". Otherwise only plans of type GYM or Combo, compared
                                // ignoring case, are listed.
                                boolean isOlympia = getPackageName().contains("olympia");
                                if(isOlympia) {
                                    String passAllowns = jObj.getString("pass_allowns");
                                    if(passAllowns.matches("-?\\d+(\\.\\d+)?") && Double.parseDouble(passAllowns) > 0)
                                        planNames.add(jObj.getString("plan_name") + " (" + jObj.getString("duo") + " Days) (" + jObj.getString("pass_allowns") + " Pass)");
                                    else
                                        planNames.add(jObj.getString("plan_name") + " (" + jObj.getString("duo") + " Days)");
                                    if(id.equals(jObj.getString("id")))
                                        selectedPlanName = planNames.get(planNames.size() - 1);
                                    planIds.add(jObj.getString("id"));
                                    planDuration.add(jObj.getString("duo"));
                                    planPtDuration.add(jObj.getString("pt_duo"));
                                    planPrices.add(jObj.getString("price"));
                                } else {
                                    if(jObj.getString("type").equalsIgnoreCase("GYM") || jObj.getString("type").equalsIgnoreCase("Combo")) {
                                        planNames.add(jObj.getString("plan_name") + " (" + jObj.getString("duo") + " Days)");
                                        planIds.add(jObj.getString("id"));
                                        planDuration.add(jObj.getString("duo"));
                                        planPtDuration.add(jObj.getString("pt_duo"));
                                        planPrices.add(jObj.getString("price"));
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The spinner is rebuilt after all rows are read and enabled only now, so
                        // no plan can be picked before the parallel lists are filled.
                        planAdapter = new ArrayAdapter<String>(getBaseContext(), R.layout.spinner_item, planNames);
                        planAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spPlan.setAdapter(planAdapter);
                        // In update mode the member's plan is selected by label; with no match,
                        // the placeholder is selected.
                        if(mode.equals("update")) {
                            if(selectedPlanName != null) {
                                int spinnerPosition = planAdapter.getPosition(selectedPlanName);
                                spPlan.setSelection(spinnerPosition);
                            } else {
                                int spinnerPosition = planAdapter.getPosition("Select Plan");
                                spPlan.setSelection(spinnerPosition);
                            }
                        }
                        spPlan.setEnabled(true);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the spinner still gets the placeholder row, keeping the parallel
                // lists aligned, and an indefinite snackbar offers to open AddPlan.
                planNames.add("Select Plan");
                planIds.add("");
                planDuration.add("");
                planPtDuration.add("");
                planPrices.add("");
                planAdapter = new ArrayAdapter<String>(getBaseContext(), R.layout.spinner_item, planNames);
                planAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spPlan.setAdapter(planAdapter);
                spPlan.setEnabled(true);
                Snackbar snackbar = Snackbar
                        .make(rootLayout, "No Plan Found!!", Snackbar.LENGTH_INDEFINITE)
                        .setAction("Add Plan", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent i = new Intent(AddMember.this, AddPlan.class);
                                startActivity(i);
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            }
                        });
                Typeface font1 = Typeface.createFromAsset(getAssets(), "fonts/montserratregular.otf");
                snackbar.setActionTextColor(ContextCompat.getColor(AddMember.this, R.color.White));
                View sbView = snackbar.getView();
                sbView.setBackgroundColor(ContextCompat.getColor(AddMember.this, R.color.Gray));
                TextView tvs = (TextView) sbView.findViewById(R.id.snackbar_text);
                tvs.setTextColor(Color.WHITE);
                tvs.setTypeface(font1, Typeface.NORMAL);
                snackbar.show();
            }
        });
        requestQueue.add(planReq);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(this, "");

        setContentView(R.layout.a_add_member);
        // Order matters here: the queue and session values must exist, and every view must be
        // looked up, before the mode branch below, because loadMemberForEdit and the loaders use
        // them.
        requestQueue = Volley.newRequestQueue(getApplicationContext());

        // get data from shared pref
        SharedPreferences prefs = getSharedPreferences(
                "appSession", Context.MODE_PRIVATE);
        baseUrl = prefs.getString("userBaseUrl", "");
        gymUrl = prefs.getString("userGymUrl", "");
        gymId = prefs.getString("gymSubsID", "");
        userId = prefs.getString("userId", "");
        orgId = prefs.getString("selectedorgId", "");
        userPermission = prefs.getString("userPermission", "");
        // The discount limits stay raw strings; validateForm applies each one only when it is
        // numeric.
        discountPercentLimit = prefs.getString("user_discPer", "");
        discountAmountLimit = prefs.getString("user_discAmt", "");
        imagePicker = new ImagePicker(this);
        tvFreebies = findViewById(R.id.tv_freebies);
        tvFreebies.setVisibility(View.GONE);
        userImage = findViewById(R.id.user_img);
        addImageButton = findViewById(R.id.add_image);
        cancelImage = findViewById(R.id.cancle_image);
        cancelImage.setVisibility(View.GONE);
        etMemberId = findViewById(R.id.et_uID);
        tvChecking = findViewById(R.id.tv_checking);
        tvChecking.setVisibility(View.GONE);
        etMemberName = findViewById(R.id.et_uName);
        etAddress = findViewById(R.id.et_uAddress);
        etHomePhone = findViewById(R.id.et_uHomePhone);
        etCellPhone = findViewById(R.id.et_uCellPhone);
        etEmail = findViewById(R.id.et_uEmail);
        etAmount = findViewById(R.id.et_uAmount);
        etEnrollFee = findViewById(R.id.et_enrollFee);
        etChequeNo = findViewById(R.id.et_payChequeno);
        etBankName = findViewById(R.id.et_payCBankname);
        etCardNo = findViewById(R.id.et_paycardno);
        etCardDetail = findViewById(R.id.et_paycardTDetail);
        EditText etCardSurcharge = findViewById(R.id.et_paycardsurcharge);
        etPaymentMethod = findViewById(R.id.et_paypmethod);
        etOnlineDetail = findViewById(R.id.et_payonlineTDetail);
        etPaidAmount = findViewById(R.id.et_uPaidAmount);
        etDiscount = findViewById(R.id.et_discountgiven);
        etTaxAmount = findViewById(R.id.et_taxAmt);
        etDueAmount = findViewById(R.id.et_dueAmt);
        etUniqueId = findViewById(R.id.et_uUniqueId);
        etCompany = findViewById(R.id.et_uCompany);
        etCompanyGst = findViewById(R.id.et_uCompanyGST);
        llCheque = findViewById(R.id.llpayment_cheque);
        llCheque.setVisibility(View.GONE);
        llCard = findViewById(R.id.llpayment_card);
        llCard.setVisibility(View.GONE);
        llOnline = findViewById(R.id.llpayment_online);
        llOnline.setVisibility(View.GONE);
        llPtExpiry = findViewById(R.id.llPtExpDate);
        llPtExpiry.setVisibility(View.GONE);
        LinearLayout llPayment = findViewById(R.id.llpayment);
        llPaymentForEdit = findViewById(R.id.llPaymentForEdit);
        chkVip = findViewById(R.id.chk_vip);
        llVip = findViewById(R.id.ll_vip);
        rgGender = findViewById(R.id.rg_gender);
        rbMale = findViewById(R.id.rb_male);
        rbFemale = findViewById(R.id.rb_female);
        tvDob = findViewById(R.id.tv_uDOB);
        tvDueDateReminder = findViewById(R.id.tv_dueDateReminder);
        tvBillDate = findViewById(R.id.tv_billdate);
        tvChequeDate = findViewById(R.id.tv_chequeDate);
        tvAnniversary = findViewById(R.id.tv_uanniversary);
        tvStartDate = findViewById(R.id.tv_ustartdate);
        tvExpiryDate = findViewById(R.id.tv_uExpiryDate);
        tvPtExpiryDate = findViewById(R.id.tv_uPtExpiryDate);
        tvBatch = findViewById(R.id.tv_uBatch);
        spPlan = findViewById(R.id.sp_uPlan);
        spDiscountType = findViewById(R.id.sp_udiscType);
        spPaymentType = findViewById(R.id.sp_upaymentType);
        // Disabled until loadPlans has filled the plan lists; its reply or error handler enables
        // it again.
        spPlan.setEnabled(false);
        btnSubmit = findViewById(R.id.btn_submit);
        rootLayout = findViewById(R.id.root);
        chkTaxInclusive = findViewById(R.id.chk_taxIncusive);
        etAmountBeforeTax = findViewById(R.id.et_uAmountBeforeTax);
        llAmountBeforeTax = findViewById(R.id.llamountBeforeTax);
        llAmountBeforeTax.setVisibility(View.GONE);
        rvTax = (RecyclerView) findViewById(R.id.rv_mtax);
        rvTax.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager trMgr = new LinearLayoutManager(getBaseContext(),
                RecyclerView.VERTICAL, false);
        rvTax.setLayoutManager(trMgr);
        chkPaymentDetail = findViewById(R.id.chk_payment_detail);
        chkOtherDetails = findViewById(R.id.chk_other_details);
        ivPlan = findViewById(R.id.iv_plan);
        ivOther = findViewById(R.id.iv_other);
        llPayDetail = findViewById(R.id.pay_detail);
        llOther = findViewById(R.id.ll_other);
        llOther.setVisibility(View.GONE);
        ivDoc1 = findViewById(R.id.iv_doc1);
        ivDoc2 = findViewById(R.id.iv_doc2);
        ivDoc3 = findViewById(R.id.iv_doc3);
        ivDeleteDoc1 = findViewById(R.id.iv_delete_doc1);
        ivDeleteDoc2 = findViewById(R.id.iv_delete_doc2);
        ivDeleteDoc3 = findViewById(R.id.iv_delete_doc3);
        ivDeleteDoc1.setVisibility(View.GONE);
        ivDeleteDoc2.setVisibility(View.GONE);
        ivDeleteDoc3.setVisibility(View.GONE);
        ivUploadDoc1 = findViewById(R.id.iv_upload_doc1);
        ivUploadDoc2 = findViewById(R.id.iv_upload_doc2);
        ivUploadDoc3 = findViewById(R.id.iv_upload_doc3);
        // These checkboxes only expand or collapse their sections and flip the arrow icon; they
        // change no form values.
        chkPaymentDetail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b) {
                    llPayDetail.setVisibility(View.VISIBLE);
                    ivPlan.setImageResource(R.drawable.ic_arrow_down);
                } else
                {
                    llPayDetail.setVisibility(View.GONE);
                    ivPlan.setImageResource(R.drawable.ic_arrow_right);
                }
            }
        });
        chkOtherDetails.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b) {
                    llOther.setVisibility(View.VISIBLE);
                    ivOther.setImageResource(R.drawable.ic_arrow_down);
                } else
                {
                    llOther.setVisibility(View.GONE);
                    ivOther.setImageResource(R.drawable.ic_arrow_right);
                }
            }
        });

        // retrieve data from intent to edit and change action bar title based on action
        if(getIntent().getSerializableExtra("memberData") != null) {
            // A MemberRecord extra means edit mode. mode is set before loadMemberForEdit because
            // the spinner setup and the loader replies read it, and the payment-for-edit section
            // is hidden.
            memberData = (MemberRecord) getIntent().getSerializableExtra("memberData");
            getSupportActionBar().setTitle("Edit Member");
            btnSubmit.setText("Update");
            mode = "update";
            if (memberData != null) {
                loadMemberForEdit("update");
            }
            llPaymentForEdit.setVisibility(View.GONE);
        } else if(getIntent().getSerializableExtra("enquiryData") != null) {
            // An enquiry extra starts an add prefilled from the enquiry. The next member id and
            // batches are loaded here; plans, spinners and taxes are started by loadMemberForEdit.
            enquiry = (MemberDetail) getIntent().getSerializableExtra("enquiryData");
            getSupportActionBar().setTitle("Add Member");
            btnSubmit.setText("Submit");
            mode = "add";
            if (enquiry != null) {
                loadNextMemberId();
                loadMemberForEdit("add");
                loadBatches("");
            }
        } else {
            // With no extra, a blank add loads everything itself.
            getSupportActionBar().setTitle("Add Member");
            btnSubmit.setText("Submit");
            mode = "add";
            loadNextMemberId();
            setupDiscountSpinner("");
            setupPaymentSpinner("");
            loadPlans("");
            loadBatches("");
            loadTaxes("");
        }
        // check member idd available
        etMemberId.addTextChangedListener(new TextWatcher() {
            // Debounces the availability check: each edit cancels the pending Timer and schedules
            // a new one, so the check runs once, 1000 ms after the last change. A cancelled Timer
            // cannot schedule again, which is why a new one is created each time.
            private Timer timer = new Timer();

            @Override
            public void beforeTextChanged(CharSequence chars, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence chars, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                timer.cancel();
                // Any setText after this listener is attached also triggers it, such as the id
                // from loadNextMemberId's reply.
                tvChecking.setVisibility(View.VISIBLE);
                tvChecking.setText("checking");
                timer = new Timer();
                timer.schedule(
                        new TimerTask() {
                            @Override
                            public void run() {
                                String memberId = etMemberId.getText().toString().trim();
                                // A blank id is not sent, and the label then keeps showing
                                // "checking".
                                if (!memberId.equals("")) {
                                    checkMemberId(memberId);
                                }
                            }
                        },
                        1000
                );

            }
        });
        spPlan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads the chosen row from the parallel plan lists and copies its price into the
                // amount field. A non-empty PT duration shows the PT expiry row, and the
                // placeholder row disables the paid amount.
                selectedPlanName = planNames.get(position);
                planId = planIds.get(position);
                planDurationSelected = planDuration.get(position);
                planPtDurationSelected = planPtDuration.get(position);
                String amtValue = planPrices.get(position);
                etAmount.setText(amtValue);
                if(!planPtDurationSelected.equals("")) {
                    llPtExpiry.setVisibility(View.VISIBLE);
                } else
                    llPtExpiry.setVisibility(View.GONE);
                if(selectedPlanName.equalsIgnoreCase("Select Plan")) {
                    etPaidAmount.setEnabled(false);
                } else
                    etPaidAmount.setEnabled(true);
                // The first selection event, which the spinner raises on its own after its adapter
                // is set, keeps any dates already loaded. Later picks recompute expiry dates from
                // a non-empty start date.
                if(firstSelection.equals("true")) {
                    firstSelection = "false";
                } else {
                    if(!tvStartDate.getText().toString().trim().equals(""))
                    updateEndDates(tvStartDate.getText().toString().trim());
                }
                // Totals are recomputed because the price in the amount field has just changed.
                readFormValues();
                recalculateAmounts();
                // For package names containing the tested substring, the chosen plan's freebies
                // are fetched too.
                if(!planId.isEmpty() && getPackageName().contains("olympia")) {
                    loadFreebies(planId);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spDiscountType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The placeholder type disables the discount field. The chosen type decides how
                // recalculateAmounts applies the discount.
                discountType = discountTypes.get(position);
                if(discountType.equalsIgnoreCase("Discount Type")) {
                    etDiscount.setEnabled(false);
                } else
                    etDiscount.setEnabled(true);
                readFormValues();
                recalculateAmounts();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spPaymentType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Shows only the section matching the chosen method, compared ignoring case; the
                // placeholder changes no sections. The cheque date is cleared on every change.
                paymentMethod = paymentMethods.get(position);
                if(paymentMethod.equalsIgnoreCase("cash")) {
                    llCheque.setVisibility(View.GONE);
                    llCard.setVisibility(View.GONE);
                    llOnline.setVisibility(View.GONE);
                }
                if(paymentMethod.equalsIgnoreCase("cheque")) {
                    llCheque.setVisibility(View.VISIBLE);
                    llCard.setVisibility(View.GONE);
                    llOnline.setVisibility(View.GONE);
                }
                if(paymentMethod.equalsIgnoreCase("card payment")) {
                    llCheque.setVisibility(View.GONE);
                    llCard.setVisibility(View.VISIBLE);
                    llOnline.setVisibility(View.GONE);
                }
                if(paymentMethod.equalsIgnoreCase("online payment")) {
                    llCheque.setVisibility(View.GONE);
                    llCard.setVisibility(View.GONE);
                    llOnline.setVisibility(View.VISIBLE);
                }
                tvChequeDate.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //   profile image picker
        addImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set as the picker opens, so readFormValues inspects this view from
                // then on. If it still shows a placeholder, the comparison there resets the flag.
                imagePicker.pickImage(cancelImage, userImage);
                userImageSet = 1;
            }
        });
        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Removing the photo resets the view to the default member image and marks
                // imageData as "blank", which saveMember sends as the image value. Clearing the
                // flag stops readFormValues from overwriting that marker.
                userBitmap = null;
                userImageSet = 0;
                cancelImage.setVisibility(View.GONE);
                RequestCreator request = Picasso.with(AddMember.this).load(R.drawable.male_member);
                request.transform(new CircleTransformation());
                request.into(userImage);
                imageData = "blank";
            }
        });
//         id and document image picker
        ivUploadDoc1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagePicker.pickImage(ivDeleteDoc1, ivDoc1);
                doc1Set = 1;
            }
        });
        ivUploadDoc2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagePicker.pickImage(ivDeleteDoc2, ivDoc2);
                doc2Set = 1;
            }
        });
        ivUploadDoc3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagePicker.pickImage(ivDeleteDoc3, ivDoc3);
                doc3Set = 1;
            }
        });
        ivDeleteDoc1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each document uses the same pattern: the placeholder is shown, the flag is
                // cleared, and the payload is set to "blank" so the removal is sent on save.
                doc1Bitmap = null;
                doc1Set = 0;
                ivDeleteDoc1.setVisibility(View.GONE);
                ivDoc1.setImageResource(R.drawable.upload_doc_sample);
                id1Data = "blank";
            }
        });
        ivDeleteDoc2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doc2Bitmap = null;
                doc2Set = 0;
                ivDeleteDoc2.setVisibility(View.GONE);
                ivDoc2.setImageResource(R.drawable.upload_doc_sample);
                id2Data = "blank";
            }
        });
        ivDeleteDoc3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doc3Bitmap = null;
                doc3Set = 0;
                ivDeleteDoc3.setVisibility(View.GONE);
                ivDoc3.setImageResource(R.drawable.upload_doc_sample);
                id3Data = "blank";
            }
        });
        tvDob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each date label opens DatePickerFragment with its own key under "showDialog".
                DialogFragment newFragment = new DatePickerFragment();
                Bundle args = new Bundle();
                args.putString("showDialog", "dob");
                newFragment.setArguments(args);
                newFragment.show(getFragmentManager(), "Date Picker");
            }
        });
        tvDueDateReminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DialogFragment newFragment = new DatePickerFragment();
                Bundle args = new Bundle();
                args.putString("showDialog", "duedate");
                newFragment.setArguments(args);
                newFragment.show(getFragmentManager(), "Date Picker");
            }
        });
        tvBillDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DialogFragment newFragment = new DatePickerFragment();
                Bundle args = new Bundle();
                args.putString("showDialog", "billdate");
                newFragment.setArguments(args);
                newFragment.show(getFragmentManager(), "Date Picker");
            }
        });
        tvBatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showBatchSheet();
            }
        });
        // The bill date defaults to today in yyyy-MM-dd; in edit mode, loadLedger's reply
        // overwrites it with the ledger entry date.
        long mTimeMiliSeconds = System.currentTimeMillis();
        DateFormat date = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = date.format(mTimeMiliSeconds);
        tvBillDate.setText(formattedDate);
        tvAnniversary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DialogFragment newFragment = new DatePickerFragment();
                Bundle args = new Bundle();
                args.putString("showDialog", "anni");
                newFragment.setArguments(args);
                newFragment.show(getFragmentManager(), "Date Picker");
            }
        });
        tvChequeDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DialogFragment newFragment = new DatePickerFragment();
                Bundle args = new Bundle();
                args.putString("showDialog", "chqdate");
                newFragment.setArguments(args);
                newFragment.show(getFragmentManager(), "Date Picker");
            }
        });

        tvStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The start-date picker also receives the selected plan label and both durations,
                // which stay null until a plan row has been selected.
                DialogFragment newFragment = new DatePickerFragment();
                Bundle args = new Bundle();
                args.putString("showDialog", "sday");
                args.putString("selectedplan", selectedPlanName);
                args.putString("planduo", planDurationSelected);
                args.putString("planPTduo", planPtDurationSelected);
                newFragment.setArguments(args);
                newFragment.show(getFragmentManager(), "Date Picker");
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are copied and amounts recomputed right before validation, because
                // validateForm reads those fields and dueAmountValue rather than the views.
                readFormValues();
                recalculateAmounts();
                validateForm();
            }
        });
        chkVip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only toggles vipStatus and the payment section; the amounts are left as they
                // were.
                if(isChecked) {
                    vipStatus = "yes";
                    llVip.setVisibility(View.GONE);
                } else {
                    vipStatus = "no";
                    llVip.setVisibility(View.VISIBLE);
                }
            }
        });
        chkTaxInclusive.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggling tax-inclusive switches between carving the tax out of the subtotal and
                // adding it on top, so totals are recomputed.
                readFormValues();
                recalculateAmounts();

            }
        });
        // Paid-amount and discount edits recompute the totals after every change.
        etPaidAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                readFormValues();
                recalculateAmounts();
            }
        });
        etDiscount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                readFormValues();
                recalculateAmounts();
            }
        });
    }

    // recalculate amounts
    private void recalculateAmounts() {
        // The discount type chosen in the spinner picks the branch. An empty type, before the
        // spinner has fired, computes nothing and only redisplays the previous results. Each
        // branch needs a non-empty plan amount and a parsable enrollment fee.
        if(discountType.equalsIgnoreCase("Discount Type")) {
            if(!planAmount.equals("")) {
                planAmountValue = Double.parseDouble(planAmount);
                // With no discount, the subtotal is the plan price plus the enrollment fee, so
                // 1000 + 200 = 1200.
                subtotalAmount = Double.parseDouble(planAmount) + Double.parseDouble(enrollmentFee);
                if(paidAmount.equals("") || paidAmount.equals("."))
                    paidAmount = "0";
                // With no tax, due = subtotal - paid. With tax included, the subtotal already
                // contains it: the pre-tax value is subtotal * 100 / (100 + rate) and tax is the
                // rest, so 1180 at 18% gives 1000 and 180. With tax excluded, tax = rate *
                // subtotal / 100 is added before the paid amount is subtracted.
                if (taxPercent == 0) {
                    llAmountBeforeTax.setVisibility(View.GONE);
                    taxAmountValue = 0;
                    dueAmountValue = subtotalAmount - Double.parseDouble(paidAmount);
                } else if (chkTaxInclusive.isChecked()) {
                    llAmountBeforeTax.setVisibility(View.VISIBLE);
                    planAmountValue = (subtotalAmount * 100) / (taxPercent + 100);
                    etAmountBeforeTax.setText(String.valueOf(Math.round(planAmountValue)));
                    taxAmountValue = subtotalAmount - ((subtotalAmount * 100) / (taxPercent + 100));
                    dueAmountValue = subtotalAmount - Double.parseDouble(paidAmount);
                } else {
                    llAmountBeforeTax.setVisibility(View.GONE);
                    taxAmountValue = (taxPercent * subtotalAmount) / 100;
                    dueAmountValue = subtotalAmount + taxAmountValue - Double.parseDouble(paidAmount);
                }
            }
        }
        else if(discountType.equalsIgnoreCase("Percent")) {
            if(!planAmount.equals("")) {
                if(discountValue.equals("."))
                    discountAmountValue = 0;
                else if (!discountValue.equals("")) {
                    // For package names containing the tested substring, the percent applies to
                    // the plan price alone; otherwise it applies to the plan plus the fee. So plan
                    // 1000, fee 200 and 10% give a discount of 100 or 120.
                    if(getPackageName().contains("olympia"))
                        discountAmountValue = (Double.parseDouble(planAmount) * Double.parseDouble(discountValue)) / 100;
                    else
                        discountAmountValue = ((Double.parseDouble(planAmount) + Double.parseDouble(enrollmentFee)) * Double.parseDouble(discountValue)) / 100;
                }
                else
                    discountAmountValue = 0;
                planAmountValue = Double.parseDouble(planAmount);
                // Worked case: plan 1000, fee 200 and a 10% discount of 120 give a subtotal of
                // 1080. With 18% exclusive tax, tax is 194.4 and, after 500 paid, due is 774.4,
                // shown as 774 and 194. With tax inclusive, the pre-tax value is 915.25 (shown
                // 915), tax is 164.75 (shown 165) and due is 580.
                subtotalAmount = Double.parseDouble(planAmount) + Double.parseDouble(enrollmentFee) - discountAmountValue;
                if(paidAmount.equals("") || paidAmount.equals("."))
                    paidAmount = "0";
                if (taxPercent == 0) {
                    llAmountBeforeTax.setVisibility(View.GONE);
                    taxAmountValue = 0;
                    dueAmountValue = subtotalAmount - Double.parseDouble(paidAmount);
                } else if (chkTaxInclusive.isChecked()) {
                    llAmountBeforeTax.setVisibility(View.VISIBLE);
                    planAmountValue = (subtotalAmount * 100) / (taxPercent + 100);
                    etAmountBeforeTax.setText(String.valueOf(Math.round(planAmountValue)));
                    taxAmountValue = subtotalAmount - ((subtotalAmount * 100) / (taxPercent + 100));
                    dueAmountValue = subtotalAmount - Double.parseDouble(paidAmount);
                } else {
                    llAmountBeforeTax.setVisibility(View.GONE);
                    taxAmountValue = (taxPercent * subtotalAmount) / 100;
                    dueAmountValue = subtotalAmount + taxAmountValue - Double.parseDouble(paidAmount);
                }
            }
        } else if(discountType.equalsIgnoreCase("Amount")) {
            if(!planAmount.equals("")) {
                // A lone "." or an empty value counts as zero so a half-typed number does not
                // throw. An amount discount is taken as typed, so 150 off plan 1000 plus fee 200
                // gives a subtotal of 1050.
                if(discountValue.equals("."))
                    discountAmountValue = 0;
                else if (!discountValue.equals(""))
                    discountAmountValue = Double.parseDouble(discountValue);
                else
                    discountAmountValue = 0;
                planAmountValue = Double.parseDouble(planAmount);
                subtotalAmount = Double.parseDouble(planAmount) + Double.parseDouble(enrollmentFee) - discountAmountValue;
                if(paidAmount.equals("") || paidAmount.equals("."))
                    paidAmount = "0";
                if (taxPercent == 0) {
                    llAmountBeforeTax.setVisibility(View.GONE);
                    taxAmountValue = 0;
                    dueAmountValue = subtotalAmount - Double.parseDouble(paidAmount);
                } else if (chkTaxInclusive.isChecked()) {
                    llAmountBeforeTax.setVisibility(View.VISIBLE);
                    planAmountValue = (subtotalAmount * 100) / (taxPercent + 100);
                    etAmountBeforeTax.setText(String.valueOf(Math.round(planAmountValue)));
                    taxAmountValue = subtotalAmount - ((subtotalAmount * 100) / (taxPercent + 100));
                    dueAmountValue = subtotalAmount - Double.parseDouble(paidAmount);
                } else {
                    llAmountBeforeTax.setVisibility(View.GONE);
                    taxAmountValue = (taxPercent * subtotalAmount) / 100;
                    dueAmountValue = subtotalAmount + taxAmountValue - Double.parseDouble(paidAmount);
                }
            }
        }
        // Displayed values are rounded to whole numbers. The unrounded doubles stay in the fields
        // for validation and for saveMember, which rounds them again.
        etDueAmount.setText(String.valueOf(Math.round(dueAmountValue)));
        etTaxAmount.setText(String.valueOf(Math.round(taxAmountValue)));
    }

    // set payment mode spinner
    private void setupPaymentSpinner(String paymentMethodValue) {

        // Position 0 is the placeholder that validateForm rejects when adding.
        paymentMethods = new ArrayList<>();
        paymentMethods.add("Select Your Payment Method");
        paymentMethods.add("Cash");
        paymentMethods.add("Cheque");
        paymentMethods.add("Card Payment");
        paymentMethods.add("Online Payment");
        paymentMethodAdapter = new ArrayAdapter<>(getBaseContext(), R.layout.spinner_item, paymentMethods);
        paymentMethodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spPaymentType.setAdapter(paymentMethodAdapter);
        // In update mode the stored method is selected only on an exact, case-sensitive match, so
        // "Cash" is selected but "cash" is not.
        if (mode.equals("update")) {
            for (int i = 0; i < paymentMethods.size(); i++) {
                if (paymentMethodValue.equals(paymentMethods.get(i))) {
                    int spinnerPosition = paymentMethodAdapter.getPosition(paymentMethodValue);
                    spPaymentType.setSelection(spinnerPosition);
                }
            }
        }
    }

    //  update expiry dates from the start date and the selected plan durations
    private void updateEndDates(String date) {
        // Needs a selected plan, and its duration in days must parse as an int or parseInt throws.
        String planIduo = planDurationSelected;
        String planptIduo = planPtDurationSelected;
        // no plan selected, nothing to compute
        if(planIduo.isEmpty())
            return;
        String selectedDate= date;
        // An unparsable start date leaves both calendars at the current time, so the expiry is
        // then counted from now.
        Date date1 = null;
        Calendar cData = Calendar.getInstance();
        Calendar cDatePt = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            date1 = sdf.parse(selectedDate);
            cData.setTime(date1);
            cDatePt.setTime(date1);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Calendar.add rolls over months and years, so a 30-day plan starting on the 15th of a
        // 30-day month ends on the 15th of the next month.
        cData.add(Calendar.DATE, Integer.parseInt(planIduo));
        String expDate = sdf.format(cData.getTime());
        tvExpiryDate.setText(expDate);
        // The PT expiry is rewritten only when the plan has a PT duration; otherwise its view
        // keeps the old value.
        if(!planptIduo.equals("")) {
            cDatePt.add(Calendar.DATE, Integer.parseInt(planptIduo));
            String ptExpDate = sdf.format(cDatePt.getTime());
            tvPtExpiryDate.setText(ptExpDate);
        }
    }
    // show message toast of the given type

    public static void showMessage(Context context, String msg, String type) {
        // Maps the type letter to a CustomToast style index: "i" is 0, "s" is 1, "w" is 2, and
        // anything else, including the "e" used in this class, is 3.
        switch (type) {
            case "i":
                CustomToast.makeText(context, msg, CustomToast.currentType, 0).show();
                break;
            case "s":
                CustomToast.makeText(context, msg, CustomToast.currentType, 1).show();
                break;
            case "w":
                CustomToast.makeText(context, msg, CustomToast.currentType, 2).show();
                break;
            default:
                CustomToast.makeText(context, msg, CustomToast.currentType, 3).show();
                break;
        }
    }
    String freebiesText = "";
    // get freebies
    private void loadFreebies(String planId) {
        // Rebuilds the freebies label from the plan's list, joining names with ", " and leaving a
        // trailing separator, as in "Towel, Bottle, ". An empty reply shows the label with its
        // previous text, and a failed request hides it.
        freebiesText = "";
        JsonArrayRequest freeReq = new JsonArrayRequest(baseUrl+"/freebies.php?type=planview&plan_id="+planId+"&gymid="+gymId+"",
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        tvFreebies.setVisibility(View.VISIBLE);
                        for(int i=0;i<response.length();i++) {
                            try {
                                JSONObject jObj = response.getJSONObject(i);
                                freebiesText = freebiesText + jObj.getString("freebies_name")+", ";
                                tvFreebies.setText(freebiesText);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                tvFreebies.setVisibility(View.GONE);
            }
        });

        requestQueue.add(freeReq);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater  inflater =getMenuInflater();
        // The edit-invoice entry appears only outside add mode and when the permission list
        // contains ",updt_inv_dtl,"; the surrounding commas stop a longer permission name from
        // matching.
        if(userPermission.contains(",updt_inv_dtl,") && !mode.equalsIgnoreCase("add"))
            inflater.inflate(R.menu.menu_edit_invoice, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_editInv:
                // Waits one second behind a progress dialog, then opens AddPayment in edit mode
                // with the values loadLedger stored. If that reply has not arrived yet, the ledger
                // extras are empty strings.
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("please wait...");
                progressDialog.show();
                android.os.Handler handler = new android.os.Handler();
                handler.postDelayed(new Runnable() {

                    public void run() {
                        progressDialog.dismiss();
                        Intent i = new Intent( AddMember.this, AddPayment.class);
                        i.putExtra("action", "edit");
                        i.putExtra("addPayName", memberData.getMemberName());
                        i.putExtra("addPayId", ledgerMemberId);
                        i.putExtra("addPayInv", ledgerInvoiceNo);
                        i.putExtra("addPayDate", ledgerEntryDate);
                        i.putExtra("addPayInvID", ledgerEntryId);
                        i.putExtra("addplanType", "Gym");
                        i.putExtra("orgId", memberData.getOrgId());
                        i.putExtra("activity", "addmember");
                        startActivity(i);
                    }
                }, 1000);

                break;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops this activity's own queue, created in onCreate, so its dispatchers handle no
        // further requests after the screen closes.
        requestQueue.stop();
    }

    @Override
    public void onBackPressed() {
        // Back opens the main screen and finishes this one, instead of returning to whichever
        // screen came before.
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
        finish();
    }

    // load next member id
    private void loadNextMemberId() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        // POSTs with the ids in the query string. next_mem_id is kept for the add request's
        // member_id; next_gym_mem_id fills the visible member id, which also fires the
        // availability watcher; enrollment fills the fee field.
        StringRequest objectReq = new StringRequest(Request.Method.POST, baseUrl + "/next_mem_id.php?gymid=" + gymId + "&org_id=" + orgId,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        JsonParser josnParser = new JsonParser(response);
                        JSONObject jObj = josnParser.parseJson();
                        try {
                            boolean error = jObj.getString("error").equals("false") ? false : true;
                            if (!error) {
                                nextMemberId = jObj.getString("next_mem_id");
                                etMemberId.setText(jObj.getString("next_gym_mem_id"));
                                etEnrollFee.setText(jObj.getString("enrollment"));
                                etMemberId.setSelection(etMemberId.getText().length());
                            } else {
                                // A rejected request shows the reply's msg key, while the form
                                // keeps whatever id and fee it had.
                                String msg = jObj.getString("msg");
                                Snackbar snackbar = Snackbar
                                        .make(rootLayout, msg, Snackbar.LENGTH_LONG);
                                snackbar.show();
                            }
                        } catch (JSONException e) {
                            progressDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                final Snackbar snackbar = Snackbar
                        .make(rootLayout, "Something Went Wrong!", Snackbar.LENGTH_INDEFINITE);
                // The Reload action repeats the member id, plan and tax loads, but not the batch
                // load.
                snackbar.setAction("Reload", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        snackbar.dismiss();
                        loadNextMemberId();
                        loadPlans("");
                        loadTaxes("");
                    }
                });
                snackbar.show();
            }
        }) {
        };

        requestQueue.add(objectReq);
    }
    /**
     * Fetches the ledger rows for the member's receipts in edit mode, using editOrgId from the
     * record, and copies their payment values into the views. Each row overwrites the ledger
     * fields and views, so with several rows the last one wins.
     */
    private void loadLedger() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        JsonArrayRequest ermReq;
        ermReq = new JsonArrayRequest(baseUrl+"/member_ledger.php?receipt_no="+receiptNo+"&receipt_pt="+receiptPt+"&gymid="+gymId+"&org_id="+editOrgId,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        progressDialog.dismiss();
                        for(int i=0;i<response.length();i++) {
                            try {
                                JSONObject jObj = response.getJSONObject(i);
                                // These four values feed the edit-invoice intent built in
                                // onOptionsItemSelected.
                                ledgerMemberId = jObj.getString("member_id");
                                ledgerInvoiceNo = jObj.getString("invoice_no");
                                ledgerEntryDate = jObj.getString("entry_date");
                                ledgerEntryId = jObj.getString("id");
                                String entryDate = jObj.getString("entry_date");
                                jObj.getString("member_id");
                                jObj.getString("invoice_no");
                                String paymentMethod = jObj.getString("payment_method");
                                String chequeNumber = jObj.getString("cheque_no");
                                String bankName = jObj.getString("bank_name");
                                String chequeDate = jObj.getString("cheque_date");
                                String cardNumber = jObj.getString("card_no");
                                String cardTransactionDetail = jObj.getString("card_transaction_detail");
                                String onlinePayMethod = jObj.getString("online_payment_method");
                                String tranDetail = jObj.getString("transaction_detail");
                                String ledgerTaxId = jObj.getString("tax_id");
                                jObj.getString("tax_amount");
                                jObj.getString("discount");
                                String discountType = jObj.getString("discount_type");
                                // The stored type is capitalized before matching the spinner
                                // entries, so "amount" becomes "Amount".
                                if (!discountType.equals(""))
                                    discountType = discountType.substring(0, 1).toUpperCase() + discountType.substring(1);
                                String discount = jObj.getString("discount");
                                String enrolFee = jObj.getString("enrollment_fee");
                                String ptExpDate = jObj.getString("expiry_date_pt");
                                String ledgerStartDate = jObj.getString("start_datee");
                                String ledgerExpiryDate = jObj.getString("expiry_date");
                                String dueReminderDate = jObj.getString("reminder_date");
                                String ledgerPaidAmount = jObj.getString("paid_amount");
                                String ledgeramount = jObj.getString("amount");
                                // A tax_include of "1" checks tax-inclusive; any other value
                                // leaves the checkbox as it was rather than unchecking it.
                                if(jObj.getString("tax_include").equalsIgnoreCase("1"))
                                    chkTaxInclusive.setChecked(true);
                                // An empty fee leaves the field blank with an "NA" hint, and
                                // readFormValues then keeps the previous enrollmentFee.
                                if(!enrolFee.equals(""))
                                    etEnrollFee.setText(enrolFee);
                                else
                                    etEnrollFee.setHint("NA");
                                tvBillDate.setText(entryDate);
                                etPaidAmount.setText(ledgerPaidAmount);
                                etAmount.setText(ledgeramount);
                                // Setting the paid and discount views fires their watchers, so
                                // totals are recomputed as the values arrive. loadTaxes recomputes
                                // once more when the tax list replies.
                                setupDiscountSpinner(discountType);
                                etDiscount.setText(discount);
                                setupPaymentSpinner(paymentMethod);
                                // The row's tax_id, such as "{,3,7,", seeds the tax selection that
                                // loadTaxes marks and sums.
                                loadTaxes(ledgerTaxId);
                                etChequeNo.setText(chequeNumber);
                                etBankName.setText(bankName);
                                tvChequeDate.setText(chequeDate);
                                etCardNo.setText(cardNumber);
                                etCardNo.setText(cardNumber);
                                etCardDetail.setText(cardTransactionDetail);
                                etPaymentMethod.setText(onlinePayMethod);
                                etOnlineDetail.setText(tranDetail);
                                tvPtExpiryDate.setText(ptExpDate);
                                tvStartDate.setText(ledgerStartDate);
                                tvExpiryDate.setText(ledgerExpiryDate);
                                tvDueDateReminder.setText(dueReminderDate);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        });
        requestQueue.add(ermReq);
    }
}
