/*
 * An Android activity with a form for creating or editing a gym membership plan and sending it to
 * a server. onCreate picks one of two layouts by whether the package name contains "fitness247",
 * binds that layout's views, and fills the plan-type spinner. If the intent carries a PlanModel,
 * the form is prefilled and the activity switches to update mode. Spinner and checkbox listeners
 * store the user's choices in fields and show or hide dependent inputs. The submit button copies
 * the inputs into fields, validates them, and calls saveGymPlan or savePlan, which POST the values
 * as query parameters and return to ManagePlan on success.
 */
package com.talvaza.ggmsmultigym.amodule.application.planmaster.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.plan.model.PlanModel;
import com.talvaza.ggmsmultigym.helper.JsonParser;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields are written by listeners in onCreate and read later by the save and populate
 * methods, so they act as shared form state.
 */
public class AddPlan extends AppCompatActivity {
    /**
     * optionSpinner is only bound in the fitness247 layout, and planTypeSpinner is bound in both.
     */
    Spinner planTypeSpinner, optionSpinner;
    EditText planNameInput;
    EditText priceInput;
    EditText durationInput;
    EditText ptDurationInput;
    EditText descriptionInput;
    Button submitButton;
    LinearLayout mainLayout;
    LinearLayout ptDurationLayout;
    /**
     * A spinner position is used directly as an index into planTypeItems, so the list and its
     * adapter must be built together; both setup methods replace them.
     */
    ArrayList<String> planTypeItems;
    ArrayAdapter<String> planTypeAdapter;
    ArrayList<String> optionItems;
    ArrayAdapter<String> optionAdapter;

    /**
     * Read once in onCreate from the "appSession" preferences, with an empty-string default when a
     * key is absent.
     */
    String baseUrl, gymId, userId;

    /**
     * Copied from the EditTexts on each submit click, then read by saveGymPlan or savePlan.
     */
    String planName, price, duration, ptDuration, description, passesAllowed, planType, planId;

    /**
     * A new dialog is created for each save and dismissed in every response path.
     */
    ProgressDialog progressDialog;

    /**
     * Either "add" or "update", set in onCreate from the presence of the planData extra; the save
     * methods use it to pick the endpoint.
     */
    String submitAction = "";

    PlanModel planData;

    /**
     * These inputs exist only in the fitness247 layout.
     */
    EditText classesInput, ptSessionsInput, iceBathsInput, benefitsInput;

    /**
     * Pass-allowance views exist only in the default layout; passLayout is shown only for packages
     * whose name contains "olympia".
     */
    LinearLayout passLayout;
    LinearLayout passAllowedLayout;
    CheckBox passCheckBox;
    EditText passAllowedInput;

    String classes, ptSessions, iceBaths, additionalBenefits;

    /**
     * Set by the option spinner listener, including the "Select Options" prompt text, which the
     * fitness247 submit check rejects for Gym plans.
     */
    String planOption;

    /**
     * Save path for the fitness247 layout: it sends the tier option and the classes, PT sessions,
     * ice baths and benefits values. It does not send PT duration or passes.
     */
    private void saveGymPlan(final String action) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please Wait");
        progressDialog.show();

        // Gym plans carry their tier in the name, e.g. "Basic" with GOLD becomes "Basic (GOLD)".
        // The field is overwritten here, but the click handler rereads the input each time, so
        // repeated submits do not stack brackets.
        if (planType.equalsIgnoreCase("Gym")) {
            planName = planName + " (" + planOption + ")";
        }

        Uri.Builder ub;
        // The update endpoint identifies the plan by planId, which is only set when the form was
        // populated from planData.
        if (action.equals("update")) {
            ub = Uri.parse(baseUrl + "/update_plan.php").buildUpon();
            ub.appendQueryParameter("edit", planId);
        } else {
            ub = Uri.parse(baseUrl + "/add_plan.php").buildUpon();
        }
        // All values travel in the query string even though the request method is POST.
        ub.appendQueryParameter("plan_name", planName);
        ub.appendQueryParameter("type", planType);
        ub.appendQueryParameter("type_add", planOption);
        ub.appendQueryParameter("duo", duration);
        ub.appendQueryParameter("description", description);
        ub.appendQueryParameter("price", price);
        ub.appendQueryParameter("gymid", gymId);
        ub.appendQueryParameter("log_by", userId);

        ub.appendQueryParameter("classes", classes);
        ub.appendQueryParameter("add_bnfits", additionalBenefits);
        ub.appendQueryParameter("ice_baths", iceBaths);
        ub.appendQueryParameter("pt_sessions", ptSessions);

        String url = ub.build().toString();

        StringRequest request = new StringRequest(Request.Method.POST, url.replaceAll(" ", "%20"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is closed before parsing, so it disappears whether the save succeeded
                // or not.
                progressDialog.dismiss();
                JsonParser jsonParser = new JsonParser(response);
                JSONObject jsonObject = jsonParser.parseJson();

                try {
                    // The server reports success as the string "false" under "error"; in both
                    // cases "msg" holds the text shown to the user.
                    if (jsonObject.getString("error").equals("false")) {
                        AddMember.showMessage(AddPlan.this, jsonObject.getString("msg"), "s");
                        // After a successful save, ManagePlan is opened and this activity is
                        // finished, so Back does not return to the filled form.
                        Intent i = new Intent(AddPlan.this.getBaseContext(), ManagePlan.class);
                        startActivity(i);
                        AddPlan.this.finish();
                    } else {
                        String error = jsonObject.getString("msg");
                        Snackbar.make(mainLayout, error, Snackbar.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // A response without "error" or "msg" only logs the stack trace, and no
                    // message is shown.
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error the dialog closes and the form keeps its values, so
                // the user can submit again.
                progressDialog.dismiss();
            }
        }) {};
        getRequestQueue().add(request);
    }

    /**
     * Static, so one queue is shared by every instance of this activity. It is built from the
     * application context so that it holds no reference to an activity.
     */
    private static RequestQueue requestQueue;

    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Save path for the default layout: it sends PT duration and pass allowance instead of the
     * tier and extra fitness247 fields.
     */
    private void savePlan(final String action) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please Wait");
        progressDialog.show();

        // "Group X" is sent as "groupx": the regex drops every non-letter run (the space) and the
        // result is lowercased. populatePlanForm maps "groupx" back to the spinner label.
        if (planType.equalsIgnoreCase("Group X")) {
            planType = planType.replaceAll("[^A-Za-z]+", "").toLowerCase();
        }
        Uri.Builder ub;
        if (action.equals("update")) {
            ub = Uri.parse(baseUrl + "/update_plan.php").buildUpon();
            ub.appendQueryParameter("edit", planId);
        } else {
            ub = Uri.parse(baseUrl + "/add_plan.php").buildUpon();
        }
        ub.appendQueryParameter("plan_name", planName);
        ub.appendQueryParameter("type", planType);
        ub.appendQueryParameter("duo", duration);
        ub.appendQueryParameter("pt_duo", ptDuration);
        ub.appendQueryParameter("description", description);
        ub.appendQueryParameter("price", price);
        // The pass count is sent only while the checkbox is ticked; otherwise an empty value goes
        // with the request.
        String passAllowed = "";
        if (passCheckBox.isChecked() == true) {
            passAllowed = passesAllowed;
        }
        ub.appendQueryParameter("pass_allowns", passAllowed);
        ub.appendQueryParameter("gymid", gymId);
        ub.appendQueryParameter("log_by", userId);

        String url = ub.build().toString();

        StringRequest request = new StringRequest(Request.Method.POST, url.replaceAll(" ", "%20"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();

                JsonParser jsonParser = new JsonParser(response);
                JSONObject jsonObject = jsonParser.parseJson();

                try {
                    if (jsonObject.getString("error").equals("false")) {
                        AddMember.showMessage(AddPlan.this, jsonObject.getString("msg"), "s");
                        Intent i = new Intent(AddPlan.this.getBaseContext(), ManagePlan.class);
                        startActivity(i);
                        AddPlan.this.finish();
                    } else {
                        String error = jsonObject.getString("msg");
                        Snackbar.make(mainLayout, error, Snackbar.LENGTH_LONG).show();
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
        }) {};
        getRequestQueue().add(request);
    }

    /**
     * Prefills the default layout from planData. Validity goes into the PT duration input, and the
     * stored type is mapped back to a spinner label.
     */
    private void populatePlanForm() {
        planId = planData.getId();
        String name = planData.getName();
        String amount = planData.getAmount();
        String duration = planData.getDuration();
        String validity = planData.getValidity();
        String description = planData.getDescription();
        String type = planData.getType();

        String app = getPackageName();

        String pass = planData.getPasses();
        // Accepts an optional minus sign, digits and an optional decimal part. For example, "5"
        // parses to 5.0, which is > 0, so the pass section is shown ticked, while "0" or
        // non-numeric text leaves it hidden.
        if (pass.matches("-?\\d+(\\.\\d+)?")) {
            if (Double.parseDouble(planData.getPasses()) > 0) {
                // Same package-name rule that onCreate uses to show the pass section.
                if (app.contains("olympia")) {
                    passLayout.setVisibility(View.VISIBLE);
                    passCheckBox.setChecked(true);
                    passAllowedInput.setText(planData.getPasses());
                }
            }
        }

        planNameInput.setText(name);
        priceInput.setText(amount);
        durationInput.setText(duration);
        ptDurationInput.setText(validity);
        descriptionInput.setText(description);

        // Moves the cursor to the end of the prefilled name.
        planNameInput.setSelection(planNameInput.getText().length());

        // Maps the stored type to a spinner label. "groupx" is the server form produced by
        // savePlan, and any other value leaves the spinner where it was.
        if (type != null) {
            if (type.equalsIgnoreCase("GYM")) {
                int position = planTypeAdapter.getPosition("GYM");
                planTypeSpinner.setSelection(position);
            } else if (type.equalsIgnoreCase("groupx")) {
                int position = planTypeAdapter.getPosition("Group X");
                planTypeSpinner.setSelection(position);
            } else if (type.equalsIgnoreCase("PT")) {
                int position = planTypeAdapter.getPosition("PT");
                planTypeSpinner.setSelection(position);
            } else if (type.equalsIgnoreCase("Combo")) {
                int position = planTypeAdapter.getPosition("Combo");
                planTypeSpinner.setSelection(position);
            }
        }
    }

    /**
     * Prefills the fitness247 layout and splits the "(TIER)" suffix that saveGymPlan adds back out
     * of the plan name.
     */
    private void populateGymPlanForm() {
        planId = planData.getId();
        String name = planData.getName();
        String amount = planData.getAmount();
        String duration = planData.getDuration();
        planData.getValidity();
        String description = planData.getDescription();
        String type = planData.getType();

        String discount = planData.getDiscount();

        String createdBy = planData.getCreatedBy();
        String gymCode = planData.getGymCode();
        String updatedAt = planData.getUpdatedAt();
        String createdAt = planData.getCreatedAt();

        // Find the start and end positions of the text between the brackets
        int startIndex = name.indexOf("(");
        // For "Basic (GOLD)", startIndex is 6 and endIndex is 12, which removes "(GOLD)" and
        // leaves "Basic ". trimToSize only shrinks capacity, and the trailing space is removed by
        // trim() on submit. With no "(" or no ")", the check below skips the removal.
        int endIndex = name.indexOf(")") + 1; // +1 to include the closing bracket

        StringBuffer sb = new StringBuffer(name);
        // Replace the text between the brackets with an empty string
        if (startIndex >= 0 && endIndex > startIndex) {
            sb.replace(startIndex, endIndex, "").trimToSize();
        }

        planNameInput.setText(sb);
        priceInput.setText(amount);
        durationInput.setText(duration);
        descriptionInput.setText(description);

        classesInput.setText(createdBy);
        ptSessionsInput.setText(gymCode);
        benefitsInput.setText(updatedAt);
        iceBathsInput.setText(createdAt);

        classesInput.setSelection(classesInput.getText().length());
        ptSessionsInput.setSelection(ptSessionsInput.getText().length());
        benefitsInput.setSelection(benefitsInput.getText().length());
        iceBathsInput.setSelection(iceBathsInput.getText().length());

        planNameInput.setSelection(planNameInput.getText().length());

        if (type != null) {
            if (type.equalsIgnoreCase("GYM")) {
                int position = planTypeAdapter.getPosition("GYM");
                planTypeSpinner.setSelection(position);
                // The type listener also toggles this spinner when the selection event arrives;
                // showing it here makes it visible for Gym plans straight away.
                optionSpinner.setVisibility(View.VISIBLE);
            } else if (type.equalsIgnoreCase("groupx")) {
                int position = planTypeAdapter.getPosition("Group X");
                planTypeSpinner.setSelection(position);
            } else if (type.equalsIgnoreCase("PT")) {
                int position = planTypeAdapter.getPosition("PT");
                planTypeSpinner.setSelection(position);
            } else if (type.equalsIgnoreCase("Combo")) {
                int position = planTypeAdapter.getPosition("Combo");
                planTypeSpinner.setSelection(position);
            }
        }

        // The discount value holds the tier name, and it selects the matching entry in the option
        // spinner.
        if (discount != null) {
            if (discount.equalsIgnoreCase("SILVER")) {
                int position = optionAdapter.getPosition("SILVER");
                optionSpinner.setSelection(position);
            } else if (discount.equalsIgnoreCase("GOLD")) {
                int position = optionAdapter.getPosition("GOLD");
                optionSpinner.setSelection(position);
            } else if (discount.equalsIgnoreCase("PLATINUM")) {
                int position = optionAdapter.getPosition("PLATINUM");
                optionSpinner.setSelection(position);
            } else if (discount.equalsIgnoreCase("ULTIMATE")) {
                int position = optionAdapter.getPosition("ULTIMATE");
                optionSpinner.setSelection(position);
            }
        }
    }

    /**
     * Full type list for the default layout. Index 0 is a prompt, and submit rejects it by
     * comparing text.
     */
    private void setupPlanTypeSpinner() {
        planTypeItems = new ArrayList<>();
        planTypeItems.add("Select Your Membership Plan Type");
        planTypeItems.add("GYM");
        planTypeItems.add("Combo");
        planTypeItems.add("PT");
        planTypeItems.add("Group X");
        planTypeAdapter = new ArrayAdapter<String>(getBaseContext(), R.layout.spinner_item, planTypeItems);
        planTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        planTypeSpinner.setAdapter(planTypeAdapter);
    }

    /**
     * The listener stores the chosen text, so planOption holds a label such as "GOLD" rather than
     * an index.
     */
    private void setupOptionSpinner() {
        optionItems = new ArrayList<>();
        optionItems.add("Select Options");
        optionItems.add("SILVER");
        optionItems.add("GOLD");
        optionItems.add("PLATINUM");
        optionItems.add("ULTIMATE");

        optionAdapter = new ArrayAdapter<String>(getBaseContext(), R.layout.spinner_item, optionItems);
        optionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        optionSpinner.setAdapter(optionAdapter);
        optionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                planOption = optionItems.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Reduced type list for the fitness247 layout, offering only GYM and PT after the prompt.
     */
    private void setupBasicPlanTypes() {
        planTypeItems = new ArrayList<>();
        planTypeItems.add("Select Your Membership Plan Type");
        planTypeItems.add("GYM");
        planTypeItems.add("PT");
        planTypeAdapter = new ArrayAdapter<String>(getBaseContext(), R.layout.spinner_item, planTypeItems);
        planTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        planTypeSpinner.setAdapter(planTypeAdapter);
    }

    /**
     * Back goes to ManagePlan and finishes, the same as after a successful save.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, ManagePlan.class);
        startActivity(i);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is applied before setContentView, because a theme set after the views are
        // inflated does not restyle them.
        ActivityUtils.applyTheme(this, "");

        // Package info is used only for its name, which selects the layout and the field set.
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String app = packageInfo.packageName;

        if (app.contains("fitness247")) {
            setContentView(R.layout.a_add_plan_247fitness);
        } else {
            setContentView(R.layout.a_add_plan);
        }

        // These session values supply the server address and the gym and user ids sent with every
        // save.
        SharedPreferences sharedPreferences = getSharedPreferences("appSession", Context.MODE_PRIVATE);
        baseUrl = sharedPreferences.getString("userBaseUrl", "");
        gymId = sharedPreferences.getString("gymSubsID", "");
        userId = sharedPreferences.getString("userId", "");

        if (app.contains("fitness247")) {
            planTypeSpinner = (Spinner) findViewById(R.id.sp_pType);
            optionSpinner = (Spinner) findViewById(R.id.sp_pType_new);
            // Hidden until "GYM" is chosen in the type spinner.
            optionSpinner.setVisibility(View.GONE);
            mainLayout = (LinearLayout) findViewById(R.id.mainll);

            planNameInput = (EditText) findViewById(R.id.et_planName);
            priceInput = (EditText) findViewById(R.id.et_planAmount);
            durationInput = (EditText) findViewById(R.id.et_pDuration_gym);
            ptDurationInput = (EditText) findViewById(R.id.et_pDuration_pt);
            descriptionInput = (EditText) findViewById(R.id.et_pDesc);

            classesInput = (EditText) findViewById(R.id.et_class);
            ptSessionsInput = (EditText) findViewById(R.id.et_pt_sessions);
            iceBathsInput = (EditText) findViewById(R.id.et_ice_baths);
            benefitsInput = (EditText) findViewById(R.id.et_additional_benefits);

            submitButton = (Button) findViewById(R.id.btn_submit);

            // The adapters must exist before populateGymPlanForm, which looks up spinner positions
            // in them.
            setupBasicPlanTypes();
            setupOptionSpinner();

            // A planData extra switches the screen to edit mode, which changes the title, the
            // button text and the endpoint.
            if (getIntent().getSerializableExtra("planData") != null) {
                planData = (PlanModel) getIntent().getSerializableExtra("planData");
                getSupportActionBar().setTitle("Edit Plan");
                submitButton.setText("Update");
                submitAction = "update";
                if (planData != null) {
                    populateGymPlanForm();
                }
            } else {
                getSupportActionBar().setTitle("Add Plan");
                submitButton.setText("Submit");
                submitAction = "add";
            }

            // Registered after prefilling. The Spinner reports its current selection to the
            // listener, so planType is set even if the user never touches the spinner.
            planTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    planType = planTypeItems.get(position);
                    if (planType.equalsIgnoreCase("Gym")) {
                        optionSpinner.setVisibility(View.VISIBLE);
                    } else {
                        optionSpinner.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Checks run in order and only the first failure is shown; saveGymPlan is called only
            // when all of them pass.
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    planName = planNameInput.getText().toString().trim();
                    price = priceInput.getText().toString().trim();
                    duration = durationInput.getText().toString().trim();
                    description = descriptionInput.getText().toString().trim();

                    classes = classesInput.getText().toString().trim();
                    ptSessions = ptSessionsInput.getText().toString().trim();
                    iceBaths = iceBathsInput.getText().toString().trim();
                    additionalBenefits = benefitsInput.getText().toString().trim();

                    // Unselected states are detected by comparing against the prompt strings built
                    // into the adapters.
                    if (planType.equalsIgnoreCase("Select Your Membership Plan Type")) {
                        Snackbar.make(mainLayout, "Please Select Plan Type", Snackbar.LENGTH_LONG).show();
                    } else if (planType.equalsIgnoreCase("Gym") && planOption.equalsIgnoreCase("Select Options")) {
                        Snackbar.make(mainLayout, "Please Select Option", Snackbar.LENGTH_LONG).show();
                    } else if (planName.equals("")) {
                        Snackbar.make(mainLayout, "Enter Plan Name", Snackbar.LENGTH_LONG).show();
                    } else if (price.equals("")) {
                        Snackbar.make(mainLayout, "Enter Plan Amount", Snackbar.LENGTH_LONG).show();
                    } else if (duration.equals("")) {
                        Snackbar.make(mainLayout, "Enter Plan Duration GYM", Snackbar.LENGTH_LONG).show();
                    } else {
                        saveGymPlan(submitAction);
                    }
                }
            });


        } else {
            // Default layout: no option spinner or extra fitness247 inputs, but a PT duration row
            // and pass-allowance controls.
            planTypeSpinner = (Spinner) findViewById(R.id.sp_pType);
            mainLayout = (LinearLayout) findViewById(R.id.mainll);

            planNameInput = (EditText) findViewById(R.id.et_planName);
            priceInput = (EditText) findViewById(R.id.et_planAmount);
            durationInput = (EditText) findViewById(R.id.et_pDuration_gym);
            ptDurationInput = (EditText) findViewById(R.id.et_pDuration_pt);
            descriptionInput = (EditText) findViewById(R.id.et_pDesc);

            passAllowedInput = (EditText) findViewById(R.id.et_passAllowed);
            passCheckBox = (CheckBox) findViewById(R.id.chk_isPass);
            passLayout = (LinearLayout) findViewById(R.id.llPass);
            passAllowedLayout = (LinearLayout) findViewById(R.id.llPassET);
            // Both pass views start hidden. Only olympia builds show the checkbox row, and the
            // count field appears when the box is ticked.
            passLayout.setVisibility(View.GONE);
            passAllowedLayout.setVisibility(View.GONE);

            if (app.contains("olympia")) {
                passLayout.setVisibility(View.VISIBLE);
            }
            submitButton = (Button) findViewById(R.id.btn_submit);
            ptDurationLayout = (LinearLayout) findViewById(R.id.llPT_duration);
            // Hidden until "Combo" is selected.
            ptDurationLayout.setVisibility(View.GONE);

            // Ticking the box shows the pass count field, and unticking hides it, though any
            // entered text stays.
            passCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        passAllowedLayout.setVisibility(View.VISIBLE);
                    } else {
                        passAllowedLayout.setVisibility(View.GONE);
                    }
                }
            });

            setupPlanTypeSpinner();

            // Same edit-versus-add switch as the fitness247 branch, but prefilling goes through
            // populatePlanForm.
            if (getIntent().getSerializableExtra("planData") != null) {
                planData = (PlanModel) getIntent().getSerializableExtra("planData");
                getSupportActionBar().setTitle("Edit Plan");
                submitButton.setText("Update");
                submitAction = "update";
                if (planData != null) {
                    populatePlanForm();
                }
            } else {
                getSupportActionBar().setTitle("Add Plan");
                submitButton.setText("Submit");
                submitAction = "add";
            }

            // Only Combo plans ask for a separate PT duration.
            planTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    planType = planTypeItems.get(position);
                    if (planType.equalsIgnoreCase("combo")) {
                        ptDurationLayout.setVisibility(View.VISIBLE);
                    } else {
                        ptDurationLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Reads every input fresh, including the pass count, then validates in order before
            // calling savePlan.
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    planName = planNameInput.getText().toString().trim();
                    price = priceInput.getText().toString().trim();
                    duration = durationInput.getText().toString().trim();
                    ptDuration = ptDurationInput.getText().toString().trim();
                    description = descriptionInput.getText().toString().trim();

                    passesAllowed = passAllowedInput.getText().toString().trim();

                    if (planType.equalsIgnoreCase("Select Your Membership Plan Type")) {
                        Snackbar.make(mainLayout, "Please Select Plan Type", Snackbar.LENGTH_LONG).show();
                    } else if (planName.equals("")) {
                        Snackbar.make(mainLayout, "Enter Plan Name", Snackbar.LENGTH_LONG).show();
                    } else if (price.equals("")) {
                        Snackbar.make(mainLayout, "Enter Plan Amount", Snackbar.LENGTH_LONG).show();
                    } else if (duration.equals("")) {
                        Snackbar.make(mainLayout, "Enter Plan Duration GYM", Snackbar.LENGTH_LONG).show();
                    } else if (ptDurationInput.isShown() && ptDuration.equals("")) {
                        Snackbar.make(mainLayout, "Enter Plan Duration PT", Snackbar.LENGTH_LONG).show();
                    } else if (ptDurationInput.isShown() && ptDuration.equals("")) {
                        Snackbar.make(mainLayout, "Enter Plan Duration PT", Snackbar.LENGTH_LONG).show();
                    } else if (app.contains("olympia") && passCheckBox.isChecked() && passesAllowed.isEmpty()) {
                        Snackbar.make(mainLayout, "Enter the number of pass allowed", Snackbar.LENGTH_LONG).show();
                    } else {
                        savePlan(submitAction);
                    }
                }
            });
        }
    }
}
