/*
 * Builds the website-administration dashboard: a toolbar with a logout confirmation, a navigation
 * drawer whose header shows the signed-in user from the session preferences, and an in-page
 * accordion of sections that each expand to reveal add and manage links. The drawer menu is one
 * flat list. Toggle methods show or hide its child entries, track each group's open state in 0/1
 * int fields and swap arrow action views at fixed menu positions. Every add or manage entry, in
 * the drawer or the page, starts its activity with a slide transition. The application entry and
 * the back key both return to MainActivity and finish this screen.
 */
package com.talvaza.ggmsmultigym.amodule.website.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.amulyakhare.textdrawable.TextDrawable;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.dashborad.activity.MainActivity;
import com.talvaza.ggmsmultigym.amodule.website.brand.activity.AddBrandActivity;
import com.talvaza.ggmsmultigym.amodule.website.brand.activity.ManageBrandActivity;
import com.talvaza.ggmsmultigym.amodule.website.category.activity.AddCategoryActivity;
import com.talvaza.ggmsmultigym.amodule.website.category.activity.ManageCatActivity;
import com.talvaza.ggmsmultigym.amodule.website.contact.activity.ManageContactActivity;
import com.talvaza.ggmsmultigym.amodule.website.gallery.activity.AddGalleryActivity;
import com.talvaza.ggmsmultigym.amodule.website.gallery.activity.ManageGalleryActivity;
import com.talvaza.ggmsmultigym.amodule.website.plan.activity.AddPlanActivity;
import com.talvaza.ggmsmultigym.amodule.website.plan.activity.ManagePlanActivity;
import com.talvaza.ggmsmultigym.amodule.website.product.activity.AddProductActivity;
import com.talvaza.ggmsmultigym.amodule.website.product.activity.ManageProductActivity;
import com.talvaza.ggmsmultigym.amodule.website.slider.activity.AddSliderActivity;
import com.talvaza.ggmsmultigym.amodule.website.slider.activity.ManageSliderActivity;
import com.talvaza.ggmsmultigym.amodule.website.team.activity.AddTeamActivity;
import com.talvaza.ggmsmultigym.amodule.website.team.activity.ManageTeamActivity;
import com.talvaza.ggmsmultigym.amodule.website.wabout.ManageAboutActivity;
import com.talvaza.ggmsmultigym.amodule.website.wheader.ManageHeaderActivity;
import com.talvaza.ggmsmultigym.amodule.website.wuser.activity.AddUserActivity;
import com.talvaza.ggmsmultigym.amodule.website.wuser.activity.ManageUserActivity;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.helper.CircleTransformation;
import com.google.android.material.navigation.NavigationView;

/**
 * Serves as its own drawer item listener, so once onCreate registers this instance every drawer
 * tap arrives in onNavigationItemSelected below.
 */
public class WDashboard extends AppCompatActivity   implements NavigationView.OnNavigationItemSelectedListener
{

    /**
     * Toolbar title and the two drawer-header labels; all three receive the typeface that onCreate
     * loads once from assets.
     */
    TextView appNameView, userNameView,userEmailView;
    Toolbar toolbar;
    /**
     * logoutButton opens the logout confirmation dialog; userImageView is the target of the
     * circular avatar request built in onCreate.
     */
    ImageView logoutButton,userImageView;
    /**
     * Holds the same Menu object that navigationView.getMenu() returns. The toggle methods use it
     * for findItem lookups and call navigationView.getMenu() directly for position-based arrow
     * swaps, so both paths change one menu.
     */
    Menu navigationMenu;
    NavigationView navigationView;
    /**
     * Header area around the avatar and name; its click handler only closes the drawer.
     */
    RelativeLayout userProfileLayout;
    /**
     * Opened and closed by the toolbar navigation icon. Other handlers look up the same
     * web_drawer_layout again by id instead of reading this field, and both paths reach the same
     * view.
     */
    private DrawerLayout drawerLayout;

    /**
     * Titles and link labels of the in-page accordion. Each xxxTitle opens or closes a section,
     * and each addXxx or manageXxx label starts an activity. The user, plan, category and brand
     * titles close one another when one of them opens.
     */
    TextView masterTitle,userTitle,addUserItem,manageUserItem,planTitle,addPlanItem,managePlanItem,categoryTitle,addCategoryItem,manageCategoryItem,brandTitle,addBrandItem,manageBrandItem;
    /**
     * Product and gallery headers sit at the same accordion level as the master container and
     * cmsTitle: opening any of these four closes whichever of the other three is showing.
     */
    TextView productTitle,addProductItem,manageProductItem,gallaryTitle,addGalleryItem,manageGalleryItem;
    /**
     * The cms group has its own accordion level. Opening header, slider, about, team or contact
     * closes the other four, and this is independent of the master-level sub-sections.
     */
    TextView cmsTitle,headerTitle,manageHeaderItem,sliderTitle,addSliderItem,manageSliderItem,aboutTitle,manageAboutItem,teamTitle,addTeamItem,manageTeamItem,contactTitle,manageContactItem;
    /**
     * These containers' GONE/VISIBLE state is the only record of whether an in-page section is
     * open. No field mirrors it, and the click handlers read it back through isShown().
     */
    LinearLayout masterContainer, masterContent, userContent, planContent, categoryContent, brandContent, productContent, galleryContent;
    /**
     * Containers of the cms group and its sub-sections, read through isShown() in the same way as
     * the master-level ones.
     */
    LinearLayout cmsContent,headerContent,sliderContent,aboutContent,teamContent,contactContent;
    /**
     * Drawer open state of the master group: 0 collapsed, 1 expanded. It starts at 0, which
     * matches the collapsed menu set up in onCreate, and only toggleMaster changes it.
     */
    int masterExpanded=0;
    /**
     * One drawer flag per group, each 0 or 1. sliderMasterExpanded belongs to the header-details
     * entry at position 19, while sliderExpanded belongs to the slider entry at position 21. When
     * toggleMaster and toggleCms collapse, they force their children's flags back to 0.
     * productExpanded and galleryExpanded are changed only by their own toggle methods.
     */
    int planExpanded=0,categoryExpanded=0,brandExpanded=0,sliderMasterExpanded=0,sliderExpanded=0,aboutExpanded=0,teamExpanded=0,contactExpanded=0,productExpanded=0,galleryExpanded=0,cmsExpanded = 0;
    /**
     * Drawer items whose titles bindMenuItems restyles. They are assigned once there and not
     * reassigned afterwards.
     */
    MenuItem planMenuItem,categoryMenuItem,brandMenuItem,addProductMenuItem,manageProductMenuItem,addGalleryMenuItem,manageGalleryMenuItem,headerdeatailsMenuItem,sliderMenuItem,aboutMenuItem,teamMenuItem,contactMenuItem;

    /**
     * Label that is visible only while the drawer is partly or fully open; the slide listener
     * switches it.
     */
    private TextView drawerLabel;
    /**
     * Main content view that the slide listener scales down and shifts sideways to follow the
     * drawer.
     */
    private View contentView;

    /**
     * Styled copies of the twelve titles in the previous field list. Each carries one
     * TextAppearanceSpan over its full length and replaces the plain title of its menu item.
     */
    SpannableString planTitleSpan,categoryTitleSpan,brandTitleSpan,addProductTitleSpan,manageProductTitleSpan,addGalleryTitleSpan,manageGalleryTitleSpan,headerDetailsTitleSpan,sliderTitleSpan,aboutTitleSpan,teamTitleSpan,contactTitleSpan;

    /**
     * Wires the whole screen in one pass: session values, toolbar and logout, drawer with header
     * and avatar, the initial drawer menu state, then every accordion title and link listener.
     * Listeners registered here fire only after onCreate has returned. That is why a handler may
     * read containers that are looked up later in this method.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Called before setContentView, so whatever it applies to the activity is already in place
        // when wa_main is inflated.
        ActivityUtils.applyTheme(this,"tool");
        setContentView(R.layout.wa_main);


        //.......Session Management..............
        SharedPreferences sharedpreferences;
        // MODE_PRIVATE preferences file "appSession", shared by name with the code that writes the
        // session. Each getString below falls back to its empty default when the key was never
        // stored.
        sharedpreferences = getSharedPreferences("appSession", Context.MODE_PRIVATE);
        String s_userId = sharedpreferences.getString("userId", "");
        String s_userName = sharedpreferences.getString("userName", "");
        String s_userMobile = sharedpreferences.getString("userMobile", "");
        String s_userEmail = sharedpreferences.getString("userEmail", "");
        String s_userAType = sharedpreferences.getString("userAType", "");
        String s_userPermission = sharedpreferences.getString("userPermission", "");
        String s_userBaseUrl = sharedpreferences.getString("userBaseUrl", "");


        //----------toolbar--------------
        toolbar = (Toolbar) findViewById(R.id.web_toolbar);

        setSupportActionBar(toolbar);

        //--------toolbaritems---------------------------
        appNameView = (TextView) findViewById(R.id.wtoolbar_appname);
        // Created once from the app's asset folder and reused for the toolbar title and both
        // drawer-header labels, so the font file is read a single time per onCreate.
        Typeface CF = Typeface.createFromAsset(getAssets(),"fonts/montserratregular.otf");
        appNameView.setTypeface(CF);

        logoutButton = (ImageView) findViewById(R.id.wtoolbar_logout);
        // The logout icon does not log out directly; it only opens a confirmation dialog built
        // with this activity as its context.
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                // setCancelable(false) stops back presses and taps outside the dialog from
                // dismissing it. It therefore closes only through its positive "Yes" button or the
                // platform's localized "no" button.
                new AlertDialog.Builder(WDashboard.this)
                        .setTitle("Confirm?")
                        .setMessage("Are you sure you want to logout?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int whichButton)
                            {
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int whichButton)
                            {
                            }
                        }).setCancelable(false).show();


            }
        });


        //---------Navigation-----------------------
        drawerLayout =  findViewById(R.id.web_drawer_layout);

        // The toggle is created with the toolbar and registered as a drawer listener, but its
        // indicator is disabled next. Because of that, the toolbar icon and its click handling are
        // set up by hand further down.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.setDrawerIndicatorEnabled(false);
        // syncState aligns the toggle with whether the drawer is currently open or closed; it runs
        // after the indicator change so the toggle's state matches the drawer from the start.
        drawerToggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.web_navigation_view);
        navigationMenu = navigationView.getMenu();//Get Menu Object Reference
        // Index 0 is the first header view attached to the navigation view. The name, email and
        // avatar views are looked up inside this header view.
        View header = navigationView.getHeaderView(0);

        userNameView = (TextView) header.findViewById(R.id.username_nav);
        userEmailView = (TextView) header.findViewById(R.id.useremil_nav);
        userImageView = (ImageView) header.findViewById(R.id.userimage_nav);
        userNameView.setTypeface(CF);
        userEmailView.setTypeface(CF);

        userProfileLayout = (RelativeLayout) header.findViewById(R.id.rluserProfile_nav); // layout for user profile


        // Name and email come straight from the session values read above; no formatting or
        // trimming is applied.
        userNameView.setText(s_userName);
        userEmailView.setText(s_userEmail);

        // Letter avatar built from the first character of the user name
        TextDrawable drawable = null;
        // buildRect draws the uppercased first character of the stored name on a rectangle with
        // background colour 0, which as an ARGB int is fully transparent. For example, a name
        // starting with "r" gives the letter "R". This drawable becomes the avatar's placeholder.
        drawable = TextDrawable.builder().buildRect((""+s_userName.charAt(0)).toUpperCase(), 0);

        String encodedImg= "empty";
        // The request is only configured on the RequestCreator here. Nothing loads until into()
        // runs at the end, so every option set in between applies to this one load.
        RequestCreator requestCreator = Picasso.with(WDashboard.this).load(encodedImg);

        // CircleTransformation is applied to the loaded bitmap before it is displayed. The
        // placeholder drawable is not passed through transformations.
        requestCreator.transform(new CircleTransformation());
        requestCreator.placeholder(drawable);
        // Skipping both the memory cache and the network cache makes each onCreate request the
        // image afresh instead of reusing a stored copy.
        requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE);
        requestCreator.networkPolicy(NetworkPolicy.NO_CACHE);
        // into() starts the asynchronous load; until it completes, userImageView shows the
        // letter-avatar placeholder.
        requestCreator.into(userImageView);

        // add click event on useProfile layout
        userProfileLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Looks the drawer up again by id rather than using the drawerLayout field; both
                // refer to web_drawer_layout. Gravity.START closes the drawer attached to the
                // start edge.
                DrawerLayout drawer_layout = (DrawerLayout) findViewById(R.id.web_drawer_layout);
                drawer_layout.closeDrawer(Gravity.START);
            }
        });

        // Handle Navigation Item Click
        navigationView.setNavigationItemSelectedListener(this);

        // Show menu icons in their own colors
        navigationView.setItemIconTintList(null);
        Menu menu = navigationView.getMenu();


        // drawerLabel and contentView belong to the activity layout, not the drawer, and are the
        // two views the slide listener below animates.
        drawerLabel = (TextView) findViewById(R.id.label);
        contentView = findViewById(R.id.content);

        // The toggle's indicator was disabled above, so a DrawerArrowDrawable is set directly as
        // the navigation icon and its click behaviour is supplied on the next line.
        toolbar.setNavigationIcon(new DrawerArrowDrawable(this));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Checks the drawer's current state on each tap, so every tap flips it: open
                // becomes closed and closed becomes open.
                if (drawerLayout.isDrawerOpen(navigationView)) {
                    drawerLayout.closeDrawer(navigationView);
                } else {
                    drawerLayout.openDrawer(navigationView);
                }
            }
        });


        // Scrim colour 0 is fully transparent, so the shrunken content next to the drawer is not
        // dimmed while the drawer slides.
        drawerLayout.setScrimColor(0);
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // slideOffset runs from 0 (closed) to 1 (fully open). Any offset above 0 shows the
                // label, and exactly 0 hides it.
                drawerLabel.setVisibility(slideOffset > 0 ? View.VISIBLE : View.GONE);

                // content shrinks to 90% and moves along with the drawer
                final float factor = 1 - 0.9f;
                // factor works out to about 0.1, the share of its size the content loses at full
                // open; scaledOffset grows linearly with the slide, for example 0.05 at half open.
                final float scaledOffset = factor * slideOffset;
                // progress is the scale factor: 1 when closed, 0.95 at half open, 0.9 when fully
                // open.
                final float progress = 1 - scaledOffset;
                contentView.setScaleX(progress);
                contentView.setScaleY(progress);
                // Views scale around their centre by default, so shrinking moves the left edge
                // right by half the width lost; subtracting that half keeps the content's left
                // edge on the drawer's edge. Example with drawer 300 px, content 1000 px and
                // offset 1: 300 - 1000 × 0.1 / 2 = 250. The scaled 900 px content then starts at
                // 50 + 250 = 300.
                contentView.setTranslationX(drawerView.getWidth() * slideOffset - (contentView.getWidth() * scaledOffset) / 2);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Hides the label again once the drawer has settled closed, on top of the offset
                // check in onDrawerSlide.
                drawerLabel.setVisibility(View.GONE);
            }
        });


        // These three calls use navigationView and navigationMenu, so they must come after both
        // are assigned above. Together they give a known starting point: every child entry hidden
        // and every group arrow pointing down, which matches the 0 that every expanded flag starts
        // with.
        resetMenuIcons();
        hideAllMenuItems();
        // Only titles are changed here. Visibility and title are independent, so running this
        // after hideAllMenuItems restyles the hidden entries too.
        bindMenuItems();

        // The master section's click listener is attached to this container, not to masterTitle,
        // while every other section listens on its title.
        masterContainer = (LinearLayout) findViewById(R.id.masterll);

        // The in-page sections start in whatever visibility the layout declares. Only the click
        // handlers below change them afterwards.
        masterContent = (LinearLayout) findViewById(R.id.llmaster_content);
        userContent = (LinearLayout) findViewById(R.id.lluser_content);
        planContent = (LinearLayout) findViewById(R.id.llplan_content);
        categoryContent = (LinearLayout) findViewById(R.id.llcat_content);
        brandContent = (LinearLayout) findViewById(R.id.llbrand_content);




        masterTitle = (TextView) findViewById(R.id.tv_master);
        // Each title gets a right-pointing arrow at its end with the drawable's own size. The
        // handlers swap it for ic_arrow_down when the section opens and back when it closes.
        Drawable img = AppCompatResources.getDrawable(this,R.drawable.ic_arrow_right);
        masterTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);

        userTitle = (TextView) findViewById(R.id.tv_user);
        img = AppCompatResources.getDrawable(this,R.drawable.ic_arrow_right);
        userTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);


        // Links inside the user section; their click handlers further down start AddUserActivity
        // and ManageUserActivity.
        addUserItem = (TextView) findViewById(R.id.tv_adduser);
        manageUserItem = (TextView) findViewById(R.id.tv_manageuser);

        planTitle = (TextView) findViewById(R.id.tv_plan);
        img = AppCompatResources.getDrawable(this,R.drawable.ic_arrow_right);
        planTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);

        addPlanItem = (TextView) findViewById(R.id.tv_addplan);
        managePlanItem = (TextView) findViewById(R.id.tv_manageplan);

        categoryTitle = (TextView) findViewById(R.id.tv_cat);
        img = AppCompatResources.getDrawable(this,R.drawable.ic_arrow_right);
        categoryTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);

        addCategoryItem = (TextView) findViewById(R.id.tv_addcat);
        manageCategoryItem = (TextView) findViewById(R.id.tv_managecat);

        brandTitle = (TextView) findViewById(R.id.tv_brand);
        img = AppCompatResources.getDrawable(this,R.drawable.ic_arrow_right);
        brandTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);

        addBrandItem = (TextView) findViewById(R.id.tv_addbrand);
        manageBrandItem = (TextView) findViewById(R.id.tv_managebrand);



        // Top-level accordion handler. Closing only hides masterContent and leaves the visibility
        // of the user, plan, category and brand containers as it was. Opening first closes
        // whichever of product, cms and gallery is showing, so at most one of the four top
        // sections is open after a tap.
        masterContainer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // isShown() is true only when this view and all its ancestors are visible, so a
                // container inside a hidden parent counts as closed here.
                if (masterContent.isShown())
                {
                    masterContent.setVisibility(View.GONE);
                    masterTitle.setTextColor(getResources().getColor(R.color.Black));
                    Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_right);
                    masterTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                }
                else
                {
                    // productContent, cmsContent and galleryContent are assigned later in
                    // onCreate. Reading them here is fine because a click can only be delivered
                    // after onCreate has finished.
                    if (productContent.isShown())
                    {
                        productContent.setVisibility(View.GONE);
                        productTitle.setTextColor(getResources().getColor(R.color.Black));
                        Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_right);
                        productTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                    }

                    if (cmsContent.isShown())
                    {
                        cmsContent.setVisibility(View.GONE);
                        cmsTitle.setTextColor(getResources().getColor(R.color.Black));
                        Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_right);
                        cmsTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                    }

                    if (galleryContent.isShown())
                    {
                        galleryContent.setVisibility(View.GONE);
                        gallaryTitle.setTextColor(getResources().getColor(R.color.Black));
                        Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_right);
                        gallaryTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                    }

                    // The opened header turns colorPrimary with a down arrow. Closed top-level
                    // headers go back to Black with a right arrow and never change weight.
                    masterContent.setVisibility(View.VISIBLE);
                    masterTitle.setTextColor(getResources().getColor(R.color.colorPrimary));
                    Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_down);
                    masterTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                }


            }
        });





        // Toggles the user section at the master level. Opening it closes plan, category and brand
        // if they are showing. These sub-section titles use Gray when closed and colorPrimary when
        // open, unlike the Black top-level headers.
        userTitle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (userContent.isShown())
                {
                    userContent.setVisibility(View.GONE);
                    userTitle.setTextColor(getResources().getColor(R.color.Gray));
                    // A null family makes TextView fall back to the default typeface in the given
                    // style, so the title loses the montserrat-style face if it had one and shows
                    // plain default text.
                    userTitle.setTypeface(null, Typeface.NORMAL);
                    Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_right);
                    userTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                }
                else
                {
                    // Each sibling is closed only when it currently reports shown, so siblings
                    // already closed are left untouched.
                    if (planContent.isShown()) {
                        planContent.setVisibility(View.GONE);
                        planTitle.setTextColor(getResources().getColor(R.color.Gray));
                        planTitle.setTypeface(null, Typeface.NORMAL);

                        Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_right);
                        planTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                    }
                    if (categoryContent.isShown()) {
                        categoryContent.setVisibility(View.GONE);
                        categoryTitle.setTextColor(getResources().getColor(R.color.Gray));
                        categoryTitle.setTypeface(null, Typeface.NORMAL);

                        Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_right);
                        categoryTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                    }
                    if (brandContent.isShown()) {
                        brandContent.setVisibility(View.GONE);
                        brandTitle.setTextColor(getResources().getColor(R.color.Gray));
                        brandTitle.setTypeface(null, Typeface.NORMAL);

                        Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_right);
                        brandTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                    }

                    userContent.setVisibility(View.VISIBLE);
                    userTitle.setTextColor(getResources().getColor(R.color.colorPrimary));
                    // Bold marks the open sub-section; the close branch above sets NORMAL again.
                    userTitle.setTypeface(null, Typeface.BOLD);
                    Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_down);
                    userTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                }
            }
        });



        // Toggles the plan section. It follows the same pattern as the user section: opening
        // closes user, category and brand before showing planContent in colorPrimary and bold with
        // a down arrow.
        planTitle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (planContent.isShown())
                {
                    planContent.setVisibility(View.GONE);
                    planTitle.setTextColor(getResources().getColor(R.color.Gray));
                    planTitle.setTypeface(null, Typeface.NORMAL);
                    Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_right);
                    planTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                }
                else
                {
                    if (userContent.isShown())
                    {
                        userContent.setVisibility(View.GONE);
                        userTitle.setTextColor(getResources().getColor(R.color.Gray));

                        Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_right);
                        userTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                    }
                    if (categoryContent.isShown())
                    {
                        categoryContent.setVisibility(View.GONE);
                        categoryTitle.setTextColor(getResources().getColor(R.color.Gray));

                        Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_right);
                        categoryTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                    }
                    if (brandContent.isShown())
                    {
                        brandContent.setVisibility(View.GONE);
                        brandTitle.setTextColor(getResources().getColor(R.color.Gray));

                        Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_right);
                        brandTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                    }


                    // planContent becomes visible only after its siblings are closed, so at this
                    // level at most one of user, plan, category and brand is open.
                    planContent.setVisibility(View.VISIBLE);
                    planTitle.setTextColor(getResources().getColor(R.color.colorPrimary));
                    planTitle.setTypeface(null, Typeface.BOLD);
                    Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_down);
                    planTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                }
            }
        });

        // Toggles the category section: opening closes user, plan and brand if shown, then shows
        // categoryContent in colorPrimary and bold with a down arrow.
        categoryTitle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (categoryContent.isShown())
                {
                    categoryContent.setVisibility(View.GONE);
                    categoryTitle.setTextColor(getResources().getColor(R.color.Gray));
                    categoryTitle.setTypeface(null, Typeface.NORMAL);
                    Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_right);
                    categoryTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                }
                else
                {
                    if (userContent.isShown()) {
                        userContent.setVisibility(View.GONE);
                        userTitle.setTextColor(getResources().getColor(R.color.Gray));

                        Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_right);
                        userTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                    }
                    if (planContent.isShown()) {
                        planContent.setVisibility(View.GONE);
                        planTitle.setTextColor(getResources().getColor(R.color.Gray));

                        Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_right);
                        planTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                    }
                    if (brandContent.isShown()) {
                        brandContent.setVisibility(View.GONE);
                        brandTitle.setTextColor(getResources().getColor(R.color.Gray));

                        Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_right);
                        brandTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                    }


                    categoryContent.setVisibility(View.VISIBLE);
                    categoryTitle.setTextColor(getResources().getColor(R.color.colorPrimary));
                    categoryTitle.setTypeface(null, Typeface.BOLD);
                    Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_down);
                    categoryTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                }
            }
        });

        // Toggles the brand section: opening closes user, plan and category if shown, then shows
        // brandContent in colorPrimary and bold with a down arrow.
        brandTitle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (brandContent.isShown())
                {
                    brandContent.setVisibility(View.GONE);
                    brandTitle.setTextColor(getResources().getColor(R.color.Gray));
                    brandTitle.setTypeface(null, Typeface.NORMAL);
                    Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_right);
                    brandTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                }
                else
                {
                    if (userContent.isShown())
                    {
                        userContent.setVisibility(View.GONE);
                        userTitle.setTextColor(getResources().getColor(R.color.Gray));

                        Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_right);
                        userTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                    }
                    if (planContent.isShown())
                    {
                        planContent.setVisibility(View.GONE);
                        planTitle.setTextColor(getResources().getColor(R.color.Gray));

                        Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_right);
                        planTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                    }
                    if (categoryContent.isShown())
                    {
                        categoryContent.setVisibility(View.GONE);
                        categoryTitle.setTextColor(getResources().getColor(R.color.Gray));

                        Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_right);
                        categoryTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                    }


                    brandContent.setVisibility(View.VISIBLE);
                    brandTitle.setTextColor(getResources().getColor(R.color.colorPrimary));
                    brandTitle.setTypeface(null, Typeface.BOLD);
                    Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_down);
                    brandTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                }
            }
        });

        // Every add or manage link follows one pattern: start the target activity, then call
        // overridePendingTransition so the new screen slides in from the right while this one
        // slides out to the left. The override must follow startActivity to apply to that
        // transition. This screen stays on the back stack.
        addUserItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(WDashboard.this, AddUserActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });


        // Opens ManageUserActivity with the same right-to-left slide; the dashboard remains
        // underneath.
        manageUserItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(WDashboard.this, ManageUserActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // Opens AddPlanActivity, the same screen that the drawer's addplan entry starts.
        addPlanItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(WDashboard.this, AddPlanActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // Opens ManagePlanActivity, the same screen that the drawer's manageplan entry starts.
        managePlanItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(WDashboard.this, ManagePlanActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });


        // Opens AddCategoryActivity, matching the drawer's addcategory entry.
        addCategoryItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(WDashboard.this, AddCategoryActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // Opens ManageCatActivity, matching the drawer's managecategory entry.
        manageCategoryItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(WDashboard.this, ManageCatActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // Opens AddBrandActivity, matching the drawer's addbrand entry.
        addBrandItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(WDashboard.this, AddBrandActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // Opens ManageBrandActivity, matching the drawer's managebrand entry.
        manageBrandItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(WDashboard.this, ManageBrandActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });


        //------------item3----------


        productTitle = (TextView) findViewById(R.id.tv_product);
        // Product is a top-level section next to master, gallery and cms, and gets the same
        // right-arrow starting icon.
        img = AppCompatResources.getDrawable(this,R.drawable.ic_arrow_right);
        productTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);

        productContent = (LinearLayout) findViewById(R.id.llproduct_content);


        addProductItem = (TextView) findViewById(R.id.tv_addproduct);
        manageProductItem = (TextView) findViewById(R.id.tv_manageproduct);

        // Toggles the product section. Closing uses Black and a right arrow. Opening closes
        // master, cms and gallery if they are shown; cmsContent and galleryContent are assigned
        // further down but always before any click can arrive.
        productTitle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (productContent.isShown())
                {
                    productContent.setVisibility(View.GONE);
                    productTitle.setTextColor(getResources().getColor(R.color.Black));
                    Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_right);
                    productTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                }
                else
                {
                    if (masterContent.isShown())
                    {
                        masterContent.setVisibility(View.GONE);
                        masterTitle.setTextColor(getResources().getColor(R.color.Black));
                        Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_right);
                        masterTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                    }

                    if (cmsContent.isShown())
                    {
                        cmsContent.setVisibility(View.GONE);
                        cmsTitle.setTextColor(getResources().getColor(R.color.Black));
                        Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_right);
                        cmsTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                    }

                    if (galleryContent.isShown())
                    {
                        galleryContent.setVisibility(View.GONE);
                        gallaryTitle.setTextColor(getResources().getColor(R.color.Black));
                        Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_right);
                        gallaryTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                    }



                    // productContent is shown last, after the three other top sections are closed,
                    // with colorPrimary and a down arrow.
                    productContent.setVisibility(View.VISIBLE);
                    productTitle.setTextColor(getResources().getColor(R.color.colorPrimary));
                    Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_down);
                    productTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                }
            }
        });


        // Opens AddProductActivity, matching the drawer's addproduct entry.
        addProductItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(WDashboard.this, AddProductActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // Opens ManageProductActivity, matching the drawer's manageproduct entry.
        manageProductItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(WDashboard.this, ManageProductActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });


        //------------item4----------


        gallaryTitle = (TextView) findViewById(R.id.tv_gallery);
        // Gallery is another top-level section and starts with the right arrow like the others.
        img = AppCompatResources.getDrawable(this,R.drawable.ic_arrow_right);
        gallaryTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);

        galleryContent = (LinearLayout) findViewById(R.id.llgallery_content);

        addGalleryItem = (TextView) findViewById(R.id.tv_addgallery);
        manageGalleryItem = (TextView) findViewById(R.id.tv_managegallery);

        // Toggles the gallery section: opening closes master, cms and product if shown, then shows
        // galleryContent in colorPrimary with a down arrow.
        gallaryTitle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (galleryContent.isShown())
                {
                    galleryContent.setVisibility(View.GONE);
                    gallaryTitle.setTextColor(getResources().getColor(R.color.Black));
                    Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_right);
                    gallaryTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                }
                else
                {
                    if (masterContent.isShown())
                    {
                        masterContent.setVisibility(View.GONE);
                        masterTitle.setTextColor(getResources().getColor(R.color.Black));
                        Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_right);
                        masterTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                    }

                    if (cmsContent.isShown())
                    {
                        cmsContent.setVisibility(View.GONE);
                        cmsTitle.setTextColor(getResources().getColor(R.color.Black));
                        Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_right);
                        cmsTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                    }

                    if (productContent.isShown())
                    {
                        productContent.setVisibility(View.GONE);
                        productTitle.setTextColor(getResources().getColor(R.color.Black));
                        Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_right);
                        productTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                    }



                    galleryContent.setVisibility(View.VISIBLE);
                    gallaryTitle.setTextColor(getResources().getColor(R.color.colorPrimary));
                    Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_down);
                    gallaryTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                }
            }
        });

        // Opens AddGalleryActivity, matching the drawer's addgallery entry.
        addGalleryItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(WDashboard.this, AddGalleryActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // Opens ManageGalleryActivity, matching the drawer's managegallery entry.
        manageGalleryItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(WDashboard.this, ManageGalleryActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });



        //------------item5----------

        cmsTitle = (TextView) findViewById(R.id.tv_cms);
        // The cms title and its five sub-section titles below each start with the right arrow.
        img = AppCompatResources.getDrawable(this,R.drawable.ic_arrow_right);
        cmsTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);

        // From here findViewById relies on generic type inference instead of a cast, and returns
        // the same kind of views as the cast form used above.
        cmsContent = findViewById(R.id.llcms_content);

        // Header, slider, about, team and contact form the cms group's own accordion level.
        headerTitle = findViewById(R.id.tv_header);
        img = AppCompatResources.getDrawable(this,R.drawable.ic_arrow_right);
        headerTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);

        headerContent = findViewById(R.id.llheader_content);
        manageHeaderItem = findViewById(R.id.tv_manageHDetails);

        sliderTitle = findViewById(R.id.tv_slider);
        img = AppCompatResources.getDrawable(this,R.drawable.ic_arrow_right);
        sliderTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);

        sliderContent = findViewById(R.id.llslider_content);
        addSliderItem = findViewById(R.id.tv_addslider);
        manageSliderItem = findViewById(R.id.tv_manageslider);

        aboutTitle = findViewById(R.id.tv_about);
        img = AppCompatResources.getDrawable(this,R.drawable.ic_arrow_right);
        aboutTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);

        aboutContent = findViewById(R.id.llabout_content);
        manageAboutItem = findViewById(R.id.tv_manageabout);


        teamTitle = findViewById(R.id.tv_ourteam);
        img = AppCompatResources.getDrawable(this,R.drawable.ic_arrow_right);
        teamTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);

        teamContent = findViewById(R.id.llteam_content);
        addTeamItem = findViewById(R.id.tv_addteam);
        manageTeamItem = findViewById(R.id.tv_manageteam);


        contactTitle = findViewById(R.id.tv_contact);
        img = AppCompatResources.getDrawable(this,R.drawable.ic_arrow_right);
        contactTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);

        contactContent = findViewById(R.id.llcontact_content);
        manageContactItem = findViewById(R.id.tv_managecontact);

        // Toggles the cms section. Opening closes master, product and gallery if shown. Closing
        // only hides cmsContent and leaves the five sub-section containers as they were, so they
        // reappear in the same state when cms opens again.
        cmsTitle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (cmsContent.isShown())
                {
                    cmsContent.setVisibility(View.GONE);
                    cmsTitle.setTextColor(getResources().getColor(R.color.Black));
                    Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_right);
                    cmsTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                }
                else
                {
                    if (masterContent.isShown())
                    {
                        masterContent.setVisibility(View.GONE);
                        masterTitle.setTextColor(getResources().getColor(R.color.Black));
                        Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_right);
                        masterTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                    }

                    if (productContent.isShown())
                    {
                        productContent.setVisibility(View.GONE);
                        productTitle.setTextColor(getResources().getColor(R.color.Black));
                        Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_right);
                        productTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                    }

                    if (galleryContent.isShown())
                    {
                        galleryContent.setVisibility(View.GONE);
                        gallaryTitle.setTextColor(getResources().getColor(R.color.Black));
                        Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_right);
                        gallaryTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                    }



                    // cmsContent is shown after the other three top sections are closed, using the
                    // same colorPrimary and down-arrow styling.
                    cmsContent.setVisibility(View.VISIBLE);
                    cmsTitle.setTextColor(getResources().getColor(R.color.colorPrimary));
                    Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_down);
                    cmsTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                }
            }
        });

        // Toggles header details. Opening closes about, slider, team and contact if shown. In this
        // group, closed titles go back to Black with normal weight, and the open one is
        // colorPrimary and bold.
        headerTitle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (headerContent.isShown())
                {
                    headerContent.setVisibility(View.GONE);
                    headerTitle.setTextColor(getResources().getColor(R.color.Black));
                    headerTitle.setTypeface(null, Typeface.NORMAL);
                    Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_right);
                    headerTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                }
                else
                {
                    if (aboutContent.isShown())
                    {
                        aboutContent.setVisibility(View.GONE);
                        aboutTitle.setTextColor(getResources().getColor(R.color.Black));
                        aboutTitle.setTypeface(null, Typeface.NORMAL);
                        Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_right);
                        aboutTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                    }

                    if (sliderContent.isShown())
                    {
                        sliderContent.setVisibility(View.GONE);
                        sliderTitle.setTextColor(getResources().getColor(R.color.Black));
                        sliderTitle.setTypeface(null, Typeface.NORMAL);
                        Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_right);
                        sliderTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                    }

                    if (teamContent.isShown())
                    {
                        teamContent.setVisibility(View.GONE);
                        teamTitle.setTextColor(getResources().getColor(R.color.Black));
                        teamTitle.setTypeface(null, Typeface.NORMAL);
                        Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_right);
                        teamTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                    }

                    if (contactContent.isShown())
                    {
                        contactContent.setVisibility(View.GONE);
                        contactTitle.setTextColor(getResources().getColor(R.color.Black));
                        contactTitle.setTypeface(null, Typeface.NORMAL);
                        Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_right);
                        contactTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                    }


                    headerContent.setVisibility(View.VISIBLE);
                    headerTitle.setTextColor(getResources().getColor(R.color.colorPrimary));
                    headerTitle.setTypeface(null, Typeface.BOLD);
                    Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_down);
                    headerTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                }
            }
        });

        // Toggles the slider section: opening closes about, team, contact and header if shown,
        // then shows sliderContent bold in colorPrimary with a down arrow.
        sliderTitle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (sliderContent.isShown())
                {
                    sliderContent.setVisibility(View.GONE);
                    sliderTitle.setTextColor(getResources().getColor(R.color.Black));
                    sliderTitle.setTypeface(null, Typeface.NORMAL);
                    Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_right);
                    sliderTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                }
                else
                {
                    if (aboutContent.isShown())
                    {
                        aboutContent.setVisibility(View.GONE);
                        aboutTitle.setTextColor(getResources().getColor(R.color.Black));
                        aboutTitle.setTypeface(null, Typeface.NORMAL);
                        Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_right);
                        aboutTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                    }

                    if (teamContent.isShown())
                    {
                        teamContent.setVisibility(View.GONE);
                        teamTitle.setTextColor(getResources().getColor(R.color.Black));
                        teamTitle.setTypeface(null, Typeface.NORMAL);
                        Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_right);
                        teamTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                    }

                    if (contactContent.isShown())
                    {
                        contactContent.setVisibility(View.GONE);
                        contactTitle.setTextColor(getResources().getColor(R.color.Black));
                        contactTitle.setTypeface(null, Typeface.NORMAL);
                        Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_right);
                        contactTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                    }

                    if (headerContent.isShown())
                    {
                        headerContent.setVisibility(View.GONE);
                        headerTitle.setTextColor(getResources().getColor(R.color.Black));
                        headerTitle.setTypeface(null, Typeface.NORMAL);
                        Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_right);
                        headerTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                    }



                    sliderContent.setVisibility(View.VISIBLE);
                    sliderTitle.setTextColor(getResources().getColor(R.color.colorPrimary));
                    sliderTitle.setTypeface(null, Typeface.BOLD);
                    Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_down);
                    sliderTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                }
            }
        });

        // Toggles the about section: opening closes slider, team, contact and header if shown,
        // then shows aboutContent bold in colorPrimary with a down arrow.
        aboutTitle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (aboutContent.isShown())
                {
                    aboutContent.setVisibility(View.GONE);
                    aboutTitle.setTextColor(getResources().getColor(R.color.Black));
                    aboutTitle.setTypeface(null, Typeface.NORMAL);
                    Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_right);
                    aboutTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                }
                else
                {
                    if (sliderContent.isShown())
                    {
                        sliderContent.setVisibility(View.GONE);
                        sliderTitle.setTextColor(getResources().getColor(R.color.Black));
                        sliderTitle.setTypeface(null, Typeface.NORMAL);
                        Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_right);
                        sliderTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                    }

                    if (teamContent.isShown())
                    {
                        teamContent.setVisibility(View.GONE);
                        teamTitle.setTextColor(getResources().getColor(R.color.Black));
                        teamTitle.setTypeface(null, Typeface.NORMAL);
                        Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_right);
                        teamTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                    }

                    if (contactContent.isShown())
                    {
                        contactContent.setVisibility(View.GONE);
                        contactTitle.setTextColor(getResources().getColor(R.color.Black));
                        contactTitle.setTypeface(null, Typeface.NORMAL);
                        Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_right);
                        contactTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                    }

                    if (headerContent.isShown())
                    {
                        headerContent.setVisibility(View.GONE);
                        headerTitle.setTextColor(getResources().getColor(R.color.Black));
                        headerTitle.setTypeface(null, Typeface.NORMAL);
                        Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_right);
                        headerTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                    }



                    aboutContent.setVisibility(View.VISIBLE);
                    aboutTitle.setTextColor(getResources().getColor(R.color.colorPrimary));
                    aboutTitle.setTypeface(null, Typeface.BOLD);
                    Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_down);
                    aboutTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                }
            }
        });

        // Toggles the team section: opening closes about, slider, contact and header if shown,
        // then shows teamContent bold in colorPrimary with a down arrow.
        teamTitle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (teamContent.isShown())
                {
                    teamContent.setVisibility(View.GONE);
                    teamTitle.setTextColor(getResources().getColor(R.color.Black));
                    teamTitle.setTypeface(null, Typeface.NORMAL);
                    Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_right);
                    teamTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                }
                else
                {
                    if (aboutContent.isShown())
                    {
                        aboutContent.setVisibility(View.GONE);
                        aboutTitle.setTextColor(getResources().getColor(R.color.Black));
                        aboutTitle.setTypeface(null, Typeface.NORMAL);
                        Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_right);
                        aboutTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                    }

                    if (sliderContent.isShown())
                    {
                        sliderContent.setVisibility(View.GONE);
                        sliderTitle.setTextColor(getResources().getColor(R.color.Black));
                        sliderTitle.setTypeface(null, Typeface.NORMAL);
                        Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_right);
                        sliderTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                    }

                    if (contactContent.isShown())
                    {
                        contactContent.setVisibility(View.GONE);
                        contactTitle.setTextColor(getResources().getColor(R.color.Black));
                        contactTitle.setTypeface(null, Typeface.NORMAL);
                        Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_right);
                        contactTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                    }

                    if (headerContent.isShown())
                    {
                        headerContent.setVisibility(View.GONE);
                        headerTitle.setTextColor(getResources().getColor(R.color.Black));
                        headerTitle.setTypeface(null, Typeface.NORMAL);
                        Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_right);
                        headerTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                    }



                    teamContent.setVisibility(View.VISIBLE);
                    teamTitle.setTextColor(getResources().getColor(R.color.colorPrimary));
                    teamTitle.setTypeface(null, Typeface.BOLD);
                    Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_down);
                    teamTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                }
            }
        });

        // Toggles the contact section: opening closes about, slider, team and header if shown,
        // then shows contactContent bold in colorPrimary with a down arrow.
        contactTitle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (contactContent.isShown())
                {
                    contactContent.setVisibility(View.GONE);
                    contactTitle.setTextColor(getResources().getColor(R.color.Black));
                    contactTitle.setTypeface(null, Typeface.NORMAL);
                    Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_right);
                    contactTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                }
                else
                {
                    if (aboutContent.isShown())
                    {
                        aboutContent.setVisibility(View.GONE);
                        aboutTitle.setTextColor(getResources().getColor(R.color.Black));
                        aboutTitle.setTypeface(null, Typeface.NORMAL);
                        Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_right);
                        aboutTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                    }

                    if (sliderContent.isShown())
                    {
                        sliderContent.setVisibility(View.GONE);
                        sliderTitle.setTextColor(getResources().getColor(R.color.Black));
                        sliderTitle.setTypeface(null, Typeface.NORMAL);
                        Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_right);
                        sliderTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                    }

                    if (teamContent.isShown())
                    {
                        teamContent.setVisibility(View.GONE);
                        teamTitle.setTextColor(getResources().getColor(R.color.Black));
                        teamTitle.setTypeface(null, Typeface.NORMAL);
                        Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_right);
                        teamTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                    }

                    if (headerContent.isShown())
                    {
                        headerContent.setVisibility(View.GONE);
                        headerTitle.setTextColor(getResources().getColor(R.color.Black));
                        headerTitle.setTypeface(null, Typeface.NORMAL);
                        Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_right);
                        headerTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                    }



                    contactContent.setVisibility(View.VISIBLE);
                    contactTitle.setTextColor(getResources().getColor(R.color.colorPrimary));
                    contactTitle.setTypeface(null, Typeface.BOLD);
                    Drawable img = AppCompatResources.getDrawable(WDashboard.this,R.drawable.ic_arrow_down);
                    contactTitle.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                }
            }
        });

        // Opens ManageHeaderActivity, the same screen that the drawer's mHDetails entry starts.
        manageHeaderItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(WDashboard.this, ManageHeaderActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // Opens AddSliderActivity, matching the drawer's add_slider entry.
        addSliderItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(WDashboard.this, AddSliderActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // Opens ManageSliderActivity, matching the drawer's manage_slider entry.
        manageSliderItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(WDashboard.this, ManageSliderActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // Opens ManageAboutActivity, matching the drawer's manage_about entry.
        manageAboutItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(WDashboard.this, ManageAboutActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });


        // Opens AddTeamActivity, matching the drawer's add_team entry.
        addTeamItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(WDashboard.this, AddTeamActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // Opens ManageTeamActivity, matching the drawer's manage_team entry.
        manageTeamItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(WDashboard.this, ManageTeamActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // Opens ManageContactActivity, matching the drawer's m_contactdetail entry.
        manageContactItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(WDashboard.this, ManageContactActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    //.....................................................................

    public void toggleTeam()
    {
        // At 0, shows add_team and manage_team and puts the up-arrow layout on position 26. At 1,
        // hides both and restores the down arrow. The team entry itself is visible only while cms
        // is expanded, and toggleCms sets teamExpanded back to 0 when cms collapses.
        if (teamExpanded == 0) {
            navigationMenu.findItem(R.id.add_team).setVisible(true);
            navigationMenu.findItem(R.id.manage_team).setVisible(true);

            // getItem takes a position in the menu, not an id, so 26 must stay in step with the
            // order of the menu resource; adding or moving entries above it shifts which item gets
            // the arrow.
            navigationView.getMenu().getItem(26).setActionView(R.layout.menu_image_up);
            teamExpanded =1;
        }
        else if(teamExpanded ==1)
        {
            navigationMenu.findItem(R.id.add_team).setVisible(false);
            navigationMenu.findItem(R.id.manage_team).setVisible(false);

            navigationView.getMenu().getItem(26).setActionView(R.layout.menu_image_down);
            teamExpanded=0;
        }
    }

    /**
     * Drives the single mHDetails entry and the arrow on position 19, keeping its state in
     * sliderMasterExpanded. The next tap on hDetails reverses whatever this call did.
     */
    public void toggleHeaderDetails()
    {
        if (sliderMasterExpanded == 0) {
            // Show the options when expanding
            navigationMenu.findItem(R.id.mHDetails).setVisible(true);
            navigationView.getMenu().getItem(19).setActionView(R.layout.menu_image_up);
            sliderMasterExpanded = 1;
        }
        else if(sliderMasterExpanded ==1)
        {
            navigationMenu.findItem(R.id.mHDetails).setVisible(false);
            navigationView.getMenu().getItem(19).setActionView(R.layout.menu_image_down);
            sliderMasterExpanded=0;
        }
    }

    /**
     * Expanding shows only the five cms sub-group entries. Collapsing hides them and also every
     * child entry beneath them, resets their arrows and sets their flags to 0, so reopening cms
     * shows all sub-groups collapsed. Example: with the slider open (sliderExpanded 1), collapsing
     * cms hides add_slider and manage_slider and sets sliderExpanded to 0, so the next slider tap
     * expands rather than collapses.
     */
    public void toggleCms()
    {
        if (cmsExpanded == 0) {
            // Show the options when expanding
            navigationMenu.findItem(R.id.hDetails).setVisible(true);
            navigationMenu.findItem(R.id.slider).setVisible(true);
            navigationMenu.findItem(R.id.about).setVisible(true);
            navigationMenu.findItem(R.id.team).setVisible(true);
            navigationMenu.findItem(R.id.contactdetail).setVisible(true);

            navigationView.getMenu().getItem(18).setActionView(R.layout.menu_image_up);
            cmsExpanded =1;
        }
        else if(cmsExpanded ==1)
        {
            navigationMenu.findItem(R.id.hDetails).setVisible(false);
            navigationMenu.findItem(R.id.slider).setVisible(false);
            navigationMenu.findItem(R.id.about).setVisible(false);
            navigationMenu.findItem(R.id.team).setVisible(false);
            navigationMenu.findItem(R.id.contactdetail).setVisible(false);
            // mHDetails is hidden here even if header details was never expanded; hiding an
            // already hidden item leaves it hidden.
            navigationMenu.findItem(R.id.mHDetails).setVisible(false);
            navigationView.getMenu().getItem(19).setActionView(R.layout.menu_image_down);
            sliderMasterExpanded=0;


            navigationMenu.findItem(R.id.add_slider).setVisible(false);
            navigationMenu.findItem(R.id.manage_slider).setVisible(false);
            navigationView.getMenu().getItem(21).setActionView(R.layout.menu_image_down);
            sliderExpanded=0;


            navigationMenu.findItem(R.id.manage_about).setVisible(false);
            navigationView.getMenu().getItem(24).setActionView(R.layout.menu_image_down);
            aboutExpanded=0;

            navigationMenu.findItem(R.id.add_team).setVisible(false);
            navigationMenu.findItem(R.id.manage_team).setVisible(false);
            navigationView.getMenu().getItem(26).setActionView(R.layout.menu_image_down);
            teamExpanded=0;

            navigationMenu.findItem(R.id.m_contactdetail).setVisible(false);
            navigationView.getMenu().getItem(29).setActionView(R.layout.menu_image_down);
            contactExpanded=0;

            // The cms arrow and flag are reset last, after every child group has been collapsed.
            navigationView.getMenu().getItem(18).setActionView(R.layout.menu_image_down);
            cmsExpanded=0;
        }
    }

    /**
     * The about group has one child, manage_about, and keeps its arrow on position 24; toggleCms
     * also resets aboutExpanded to 0.
     */
    public void toggleAbout()
    {
        if (aboutExpanded == 0) {
            navigationMenu.findItem(R.id.manage_about).setVisible(true);
            navigationView.getMenu().getItem(24).setActionView(R.layout.menu_image_up);
            aboutExpanded=1;
        }
        else if(aboutExpanded ==1)
        {
            navigationMenu.findItem(R.id.manage_about).setVisible(false);
            navigationView.getMenu().getItem(24).setActionView(R.layout.menu_image_down);
            aboutExpanded=0;
        }
    }

    /**
     * The contact group has one child, m_contactdetail, and keeps its arrow on position 29;
     * toggleCms also resets contactExpanded to 0.
     */
    public void toggleContact()
    {
        if (contactExpanded == 0) {
            navigationMenu.findItem(R.id.m_contactdetail).setVisible(true);
            navigationView.getMenu().getItem(29).setActionView(R.layout.menu_image_up);
            contactExpanded=1;
        }
        else if(contactExpanded ==1)
        {
            navigationMenu.findItem(R.id.m_contactdetail).setVisible(false);
            navigationView.getMenu().getItem(29).setActionView(R.layout.menu_image_down);
            contactExpanded=0;
        }
    }

    /**
     * Gallery is a top-level drawer group with addgallery and managegallery beneath it and its
     * arrow on position 15. No other toggle changes galleryExpanded.
     */
    public void toggleGallery()
    {
        if (galleryExpanded == 0) {
            // Show the options when expanding
            navigationMenu.findItem(R.id.addgallery).setVisible(true);
            navigationMenu.findItem(R.id.managegallery).setVisible(true);
            navigationView.getMenu().getItem(15).setActionView(R.layout.menu_image_up);
            galleryExpanded=1;
        }
        else if(galleryExpanded ==1)
        {
            navigationMenu.findItem(R.id.addgallery).setVisible(false);
            navigationMenu.findItem(R.id.managegallery).setVisible(false);
            navigationView.getMenu().getItem(15).setActionView(R.layout.menu_image_down);
            galleryExpanded=0;
        }
    }


    /**
     * Shows or hides add_slider and manage_slider with the arrow on position 21. The flag is
     * sliderExpanded, not sliderMasterExpanded, and toggleCms also resets it.
     */
    public void toggleSlider()
    {
        if (sliderExpanded == 0) {
            // Show the options when expanding
            navigationMenu.findItem(R.id.add_slider).setVisible(true);
            navigationMenu.findItem(R.id.manage_slider).setVisible(true);
            navigationView.getMenu().getItem(21).setActionView(R.layout.menu_image_up);
            sliderExpanded=1;
        }
        else if(sliderExpanded ==1)
        {
            navigationMenu.findItem(R.id.add_slider).setVisible(false);
            navigationMenu.findItem(R.id.manage_slider).setVisible(false);
            navigationView.getMenu().getItem(21).setActionView(R.layout.menu_image_down);
            sliderExpanded=0;
        }
    }

    /**
     * Puts the down-arrow layout on all twelve group positions. It touches neither visibility nor
     * the flags, so the arrows match the real state only while every flag is 0, as it is when
     * onCreate calls this.
     */
    public void resetMenuIcons() {
        // Reset all menu icons to collapsed state
        navigationView.getMenu().getItem(2).setActionView(R.layout.menu_image_down); // Master
        navigationView.getMenu().getItem(3).setActionView(R.layout.menu_image_down); // Plan
        navigationView.getMenu().getItem(6).setActionView(R.layout.menu_image_down); // Category
        navigationView.getMenu().getItem(9).setActionView(R.layout.menu_image_down); // Brand
        navigationView.getMenu().getItem(12).setActionView(R.layout.menu_image_down); // Product
        navigationView.getMenu().getItem(15).setActionView(R.layout.menu_image_down); // Gallery
        navigationView.getMenu().getItem(18).setActionView(R.layout.menu_image_down); // CMS
        navigationView.getMenu().getItem(19).setActionView(R.layout.menu_image_down); // hDetails
        navigationView.getMenu().getItem(21).setActionView(R.layout.menu_image_down); //Slider
        navigationView.getMenu().getItem(24).setActionView(R.layout.menu_image_down); //About
        navigationView.getMenu().getItem(26).setActionView(R.layout.menu_image_down); //team
        navigationView.getMenu().getItem(29).setActionView(R.layout.menu_image_down); //contact
    }
    /**
     * Expanding shows plan, category and brand. Collapsing hides them together with their add and
     * manage children, resets their arrows and sets planExpanded, categoryExpanded and
     * brandExpanded to 0, the same cascade that toggleCms uses for its group.
     */
    public void toggleMaster()
    {
        if (masterExpanded == 0) {
            // Show the options when expanding
            navigationMenu.findItem(R.id.plan).setVisible(true);
            navigationMenu.findItem(R.id.category).setVisible(true);
            navigationMenu.findItem(R.id.brand).setVisible(true);
            navigationView.getMenu().getItem(2).setActionView(R.layout.menu_image_up);
            masterExpanded = 1;// Update to expanded state
        }
        else if(masterExpanded ==1)
        {
            navigationMenu.findItem(R.id.plan).setVisible(false);
            navigationMenu.findItem(R.id.category).setVisible(false);
            navigationMenu.findItem(R.id.brand).setVisible(false);

            // Children are hidden even when their group was already collapsed, so the cascade
            // never depends on the child flags' current values.
            navigationMenu.findItem(R.id.addplan).setVisible(false);
            navigationMenu.findItem(R.id.manageplan).setVisible(false);
            navigationView.getMenu().getItem(3).setActionView(R.layout.menu_image_down);
            planExpanded=0;


            navigationMenu.findItem(R.id.addcategory).setVisible(false);
            navigationMenu.findItem(R.id.managecategory).setVisible(false);
            navigationView.getMenu().getItem(6).setActionView(R.layout.menu_image_down);
            categoryExpanded=0;

            navigationMenu.findItem(R.id.addbrand).setVisible(false);
            navigationMenu.findItem(R.id.managebrand).setVisible(false);
            navigationView.getMenu().getItem(9).setActionView(R.layout.menu_image_down);
            brandExpanded=0;


            // The master arrow and flag are reset last, after the three sub-groups.
            navigationView.getMenu().getItem(2).setActionView(R.layout.menu_image_down);
            masterExpanded = 0;// Update to collapsed state
        }
    }


    /**
     * Replaces the plain titles of twelve drawer items with SpannableStrings that carry
     * R.style.TextAppearance. Each findItem result is used at once through getTitle, so an id
     * absent from the menu would throw a NullPointerException here and stop onCreate.
     */
    public void bindMenuItems()
    { // Find menu items
        planMenuItem = navigationView.getMenu().findItem(R.id.plan);
        categoryMenuItem = navigationView.getMenu().findItem(R.id.category);
        brandMenuItem = navigationView.getMenu().findItem(R.id.brand);
        addProductMenuItem = navigationView.getMenu().findItem(R.id.addproduct);
        manageProductMenuItem = navigationView.getMenu().findItem(R.id.manageproduct);
        addGalleryMenuItem = navigationView.getMenu().findItem(R.id.addgallery);
        manageGalleryMenuItem = navigationView.getMenu().findItem(R.id.managegallery);
        headerdeatailsMenuItem = navigationView.getMenu().findItem(R.id.hDetails);
        sliderMenuItem = navigationView.getMenu().findItem(R.id.slider);
        aboutMenuItem = navigationView.getMenu().findItem(R.id.about);
        teamMenuItem = navigationView.getMenu().findItem(R.id.team);
        contactMenuItem = navigationView.getMenu().findItem(R.id.contactdetail);


        // Each SpannableString copies the current title text; the spans below are then added to
        // the copy.
        planTitleSpan = new SpannableString(planMenuItem.getTitle());
        categoryTitleSpan = new SpannableString(categoryMenuItem.getTitle());
        brandTitleSpan = new SpannableString(brandMenuItem.getTitle());
        addProductTitleSpan = new SpannableString(addProductMenuItem.getTitle());
        manageProductTitleSpan = new SpannableString(manageProductMenuItem.getTitle());
        addGalleryTitleSpan = new SpannableString(addGalleryMenuItem.getTitle());
        manageGalleryTitleSpan = new SpannableString(manageGalleryMenuItem.getTitle());
        headerDetailsTitleSpan = new SpannableString(headerdeatailsMenuItem.getTitle());
        sliderTitleSpan = new SpannableString(sliderMenuItem.getTitle());
        aboutTitleSpan = new SpannableString(aboutMenuItem.getTitle());
        teamTitleSpan = new SpannableString(teamMenuItem.getTitle());
        contactTitleSpan = new SpannableString(contactMenuItem.getTitle());


        // Apply style to each title
        planTitleSpan.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance), 0, planTitleSpan.length(), 0);
        // The span covers 0 to length with an exclusive end, so a 6-character title gets
        // characters 0 to 5 styled. Each span gets its own TextAppearanceSpan instance.
        categoryTitleSpan.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance), 0, categoryTitleSpan.length(), 0);
        brandTitleSpan.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance), 0, brandTitleSpan.length(), 0);
        addProductTitleSpan.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance), 0, addProductTitleSpan.length(), 0);
        manageProductTitleSpan.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance), 0, manageProductTitleSpan.length(), 0);
        addGalleryTitleSpan.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance), 0, addGalleryTitleSpan.length(), 0);
        manageGalleryTitleSpan.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance), 0, manageGalleryTitleSpan.length(), 0);
        headerDetailsTitleSpan.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance), 0, headerDetailsTitleSpan.length(), 0);
        sliderTitleSpan.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance), 0, sliderTitleSpan.length(), 0);
        aboutTitleSpan.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance), 0, aboutTitleSpan.length(), 0);
        teamTitleSpan.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance), 0, teamTitleSpan.length(), 0);
        contactTitleSpan.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance), 0, contactTitleSpan.length(), 0);


        // Set the styled titles
        planMenuItem.setTitle(planTitleSpan);
        // setTitle swaps in the styled copy; from now on the drawer shows these titles with the
        // text appearance applied.
        categoryMenuItem.setTitle(categoryTitleSpan);
        brandMenuItem.setTitle(brandTitleSpan);
        addProductMenuItem.setTitle(addProductTitleSpan);
        manageProductMenuItem.setTitle(manageProductTitleSpan);
        addGalleryMenuItem.setTitle(addGalleryTitleSpan);
        manageGalleryMenuItem.setTitle(manageGalleryTitleSpan);
        headerdeatailsMenuItem.setTitle(headerDetailsTitleSpan);
        sliderMenuItem.setTitle(sliderTitleSpan);
        aboutMenuItem.setTitle(aboutTitleSpan);
        teamMenuItem.setTitle(teamTitleSpan);
        contactMenuItem.setTitle(contactTitleSpan);
    }

    /**
     * Shows or hides addplan and manageplan with the arrow on position 3. The plan entry is
     * visible only after toggleMaster expands, and collapsing master sets planExpanded back to 0.
     */
    public void togglePlan()
    {
        if (planExpanded == 0) {
            // Show the options when expanding
            navigationMenu.findItem(R.id.addplan).setVisible(true);
            navigationMenu.findItem(R.id.manageplan).setVisible(true);
            navigationView.getMenu().getItem(3).setActionView(R.layout.menu_image_up);
            planExpanded=1;// Update to expanded state
        }
        else if(planExpanded ==1)
        {
            navigationMenu.findItem(R.id.addplan).setVisible(false);
            navigationMenu.findItem(R.id.manageplan).setVisible(false);
            navigationView.getMenu().getItem(3).setActionView(R.layout.menu_image_down);
            planExpanded = 0;// Update to collapsed state
        }
    }


    /**
     * Shows or hides addcategory and managecategory with the arrow on position 6; collapsing
     * master also sets categoryExpanded to 0.
     */
    public void toggleCategory()
    {
        if (categoryExpanded == 0) {
            // Show the options when expanding
            navigationMenu.findItem(R.id.addcategory).setVisible(true);
            navigationMenu.findItem(R.id.managecategory).setVisible(true);
            navigationView.getMenu().getItem(6).setActionView(R.layout.menu_image_up);
            categoryExpanded=1;// Update to expanded state
        }
        else if(categoryExpanded ==1)
        {
            navigationMenu.findItem(R.id.addcategory).setVisible(false);
            navigationMenu.findItem(R.id.managecategory).setVisible(false);
            navigationView.getMenu().getItem(6).setActionView(R.layout.menu_image_down);
            categoryExpanded = 0;// Update to collapsed state
        }
    }

    /**
     * Shows or hides addbrand and managebrand with the arrow on position 9; collapsing master also
     * sets brandExpanded to 0.
     */
    public void toggleBrand()
    {
        if (brandExpanded == 0) {
            // Show the options when expanding
            navigationMenu.findItem(R.id.addbrand).setVisible(true);
            navigationMenu.findItem(R.id.managebrand).setVisible(true);
            navigationView.getMenu().getItem(9).setActionView(R.layout.menu_image_up);
            brandExpanded=1;// Update to expanded state
        }
        else if(brandExpanded ==1)
        {
            navigationMenu.findItem(R.id.addbrand).setVisible(false);
            navigationMenu.findItem(R.id.managebrand).setVisible(false);
            navigationView.getMenu().getItem(9).setActionView(R.layout.menu_image_down);
            brandExpanded = 0;// Update to collapsed state
        }
    }
    /**
     * Shows or hides addproduct and manageproduct with the arrow on position 12. Product is
     * top-level, so only this method changes productExpanded.
     */
    public void toggleProduct()
    {
        if (productExpanded == 0) {
            // Show the options when expanding
            navigationMenu.findItem(R.id.addproduct).setVisible(true);
            navigationMenu.findItem(R.id.manageproduct).setVisible(true);
            navigationView.getMenu().getItem(12).setActionView(R.layout.menu_image_up);
            productExpanded=1;// Update to expanded state
        }
        else if(productExpanded ==1)
        {
            navigationMenu.findItem(R.id.addproduct).setVisible(false);
            navigationMenu.findItem(R.id.manageproduct).setVisible(false);
            navigationView.getMenu().getItem(12).setActionView(R.layout.menu_image_down);
            productExpanded = 0;// Update to collapsed state
        }
    }
    /**
     * Hides every collapsible child entry and leaves the master, product, gallery, cms, dashboard
     * and application entries as the menu resource declares them. onCreate calls it once, and it
     * does not touch flags or arrows.
     */
    public void hideAllMenuItems()
    {
        navigationMenu.findItem(R.id.plan).setVisible(false);
        navigationMenu.findItem(R.id.addplan).setVisible(false);
        navigationMenu.findItem(R.id.manageplan).setVisible(false);
        navigationMenu.findItem(R.id.category).setVisible(false);
        navigationMenu.findItem(R.id.addcategory).setVisible(false);
        navigationMenu.findItem(R.id.managecategory).setVisible(false);

        navigationMenu.findItem(R.id.brand).setVisible(false);
        navigationMenu.findItem(R.id.addbrand).setVisible(false);
        navigationMenu.findItem(R.id.managebrand).setVisible(false);
        navigationMenu.findItem(R.id.addproduct).setVisible(false);
        navigationMenu.findItem(R.id.manageproduct).setVisible(false);

        navigationMenu.findItem(R.id.addgallery).setVisible(false);
        navigationMenu.findItem(R.id.managegallery).setVisible(false);
        navigationMenu.findItem(R.id.hDetails).setVisible(false);
        navigationMenu.findItem(R.id.mHDetails).setVisible(false);
        navigationMenu.findItem(R.id.slider).setVisible(false);
        navigationMenu.findItem(R.id.add_slider).setVisible(false);
        navigationMenu.findItem(R.id.manage_slider).setVisible(false);
        navigationMenu.findItem(R.id.about).setVisible(false);
        navigationMenu.findItem(R.id.manage_about).setVisible(false);
        navigationMenu.findItem(R.id.team).setVisible(false);
        navigationMenu.findItem(R.id.add_team).setVisible(false);
        navigationMenu.findItem(R.id.manage_team).setVisible(false);
        navigationMenu.findItem(R.id.contactdetail).setVisible(false);
        navigationMenu.findItem(R.id.m_contactdetail).setVisible(false);


    }

    /**
     * Dispatches drawer taps by item id. Group entries call their toggle method, and add or manage
     * entries start activities with the right-to-left slide. The drawer stays open after these, so
     * groups can be expanded step by step; only nav_dashboard closes it and only nav_application
     * leaves this screen. An id matching no branch just falls through to the return.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item)
    {
        // Return A handler for some action at each item selected
        int id = item.getItemId();

        if (id == R.id.nav_dashboard)
        {
             // The dashboard entry is this screen itself, so it only closes the start-edge drawer.
             DrawerLayout drawer_layout = (DrawerLayout) findViewById(R.id.web_drawer_layout);
            drawer_layout.closeDrawer(Gravity.START);
        }

        else if (id == R.id.nav_application)
        {
            // finish() right after startActivity takes this dashboard off the back stack, and it
            // uses the default transition without the slide override.
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }

        else if (id == R.id.master)
        {
            // Expands or collapses plan, category and brand in the drawer, including the child
            // cascade on collapse.
            toggleMaster();
        }
        else if (id == R.id.plan)
        {
            // Only reachable once master has made the plan entry visible.
            togglePlan();

        }
        else if (id == R.id.addplan)
        {

            Intent intent = new Intent(this, AddPlanActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);


        }
        else if (id == R.id.manageplan)
        {

            Intent intent = new Intent(this, ManagePlanActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        }


        else if (id == R.id.category)
        {
            // Only reachable once master has made the category entry visible.
            toggleCategory();

        }
        else if (id == R.id.addcategory)
        {
            Intent intent = new Intent(this, AddCategoryActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        }

        else if (id == R.id.managecategory) {
            Intent intent = new Intent(this, ManageCatActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        }
        else if (id == R.id.brand)
        {
            // Only reachable once master has made the brand entry visible.
            toggleBrand();

        }
        else if (id == R.id.addbrand)
        {

            Intent intent = new Intent(this, AddBrandActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        }

        else if (id == R.id.managebrand)
        {
            Intent intent = new Intent(this, ManageBrandActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        }



        else if (id == R.id.product)
        {
            // Product is top-level in the drawer, so its toggle is reachable right after onCreate.
            toggleProduct();
        }
        else if (id == R.id.addproduct)
        {

            Intent intent = new Intent(this, AddProductActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);


        }
        else if (id == R.id.manageproduct)
        {
            Intent intent = new Intent(this, ManageProductActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        }



        else if (id == R.id.gallery)
        {
            // Gallery is top-level in the drawer, so its toggle is reachable right after onCreate.
            toggleGallery();
        }
        else if (id == R.id.addgallery)
        {

            Intent intent = new Intent(this, AddGalleryActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);


        }
        else if (id == R.id.managegallery)
        {

            Intent intent = new Intent(this, ManageGalleryActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        }


        else if (id == R.id.CMS)
        {
            // Collapsing cms also collapses every cms sub-group, as traced in toggleCms.
            toggleCms();
        }

        else if (id == R.id.hDetails)
        {
           // hDetails expands to the single mHDetails link handled in the next branch.
           toggleHeaderDetails();
        }
        else if (id == R.id.mHDetails)
        {
            Intent intent = new Intent(this, ManageHeaderActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        else if (id == R.id.slider)
        {
            // Reachable only while cms is expanded and the slider entry is visible.
            toggleSlider();
        }
        else if (id == R.id.add_slider)
        {
            Intent intent = new Intent(this, AddSliderActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        else if (id == R.id.manage_slider)
        {
            Intent intent = new Intent(this, ManageSliderActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        }
        else if (id == R.id.about)
        {
            // Reachable only while cms is expanded and the about entry is visible.
            toggleAbout();
        }

        else if (id == R.id.manage_about)
        {
            Intent intent = new Intent(this, ManageAboutActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

        else if (id == R.id.team)
        {
            // Reachable only while cms is expanded and the team entry is visible.
            toggleTeam();
        }

        else if (id == R.id.add_team)
        {
            Intent intent = new Intent(this, AddTeamActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

        else if (id == R.id.manage_team)
        {
            Intent intent = new Intent(this, ManageTeamActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        }
        else if (id == R.id.contactdetail)
        {
            // Reachable only while cms is expanded and the contact entry is visible.
            toggleContact();
        }
        else if (id == R.id.m_contactdetail)
        {
            Intent intent = new Intent(this, ManageContactActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        }

        // Returning true tells NavigationView to show the tapped item as selected, for group
        // toggles as well as links.
        return true;
    }

    /**
     * Overrides the default back handling without calling super. Back always starts MainActivity
     * and finishes this screen, even when the drawer is open. slide_in_left and slide_out_right
     * run the reverse of the right-to-left slide used by the links.
     */
    @Override
    public void onBackPressed()
    {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();

    }


}
