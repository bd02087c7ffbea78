/*
 * Shows one product's detail page as page 1 of a two-page ViewPager, with page 0 holding the
 * shared expandable menu. Every onResume starts FetchProductsDetailTask. Its onPostExecute fills
 * the views that ViewPagerAdapter.instantiateItem bound into activity fields, and it starts a
 * per-second countdown when the product has time left. Tapping an option's drop-down runs
 * FetchProductsOptionTask, whose values feed mulitpleChoiseDialog. That dialog records picks in
 * productOptionsList and in a static map from option id to chosen value ids. The add-to-cart
 * handler checks both against the product's required options before starting AddToCartTask, and
 * sharing goes through email or a Facebook session and feed dialog.
 */
package com.jalretra.cart;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;
import com.open.carts.beans.LanguageBean;
import com.open.carts.beans.OptionBean;
import com.open.carts.beans.ProductBean;
import com.open.carts.beans.ProductTagBean;
import com.jalretra.cart.lazyload.ImageLoader;
import com.jalretra.cart.parsing.OpenCartParsing;
import com.jalretra.cart.preferenceutils.OpenCartPreferenceUtils;
import com.jalretra.cart.utils.OpenCartUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The view fields below stay null until ViewPagerAdapter.instantiateItem inflates page 1, so
 * anything that touches them assumes that page already exists. The lint suppression covers turning
 * on JavaScript for descriptionWebView in that method.
 */
@SuppressLint("SetJavaScriptEnabled")
public class ProductDetailActivity extends OpenCartBaseActivity {
    String productName, productId;
    /**
     * Stays null until FetchProductsDetailTask.onPostExecute runs; the click handlers, the dialogs
     * and AddToCartTask all dereference it without a check.
     */
    ProductBean productBean;
    LanguageBean productDetailLanguageBean;
    /**
     * Maps an option id to a JSONArray of the value ids picked for it, and the add-to-cart check
     * reads it. It is public and static, so it is shared by every instance, and each onCreate
     * replaces it with an empty map.
     */
    public static HashMap<String, JSONArray> productOptionsListArrayMAhesh;
    ViewPagerAdapter adapter;
    ImageView logo, menu, cart, imageView, zoomIn, searchIcon, similarProductsLeftArrowImage, similarProductsRightArrowImage;
    TextView daysValueText, hoursValueText, minsValueText, secsValueText, timeToLeftText, bubbleText, daysText, hoursText, minsText, secsText,
    productCodeText, productStockStatusText, productCodeValueText, productStockStatusValueText, minQuantiyText, brandText, tagsText, similarProductsText, addToCartText, minQuantityValueText,
            addToWishListText, shareText, toCutPriceText, brandValueText, productNameValueText, productPriceValueText, productReviewsValueText, productRatingValueText, productBrandValueText;
    LinearLayout similarProductHorizontalLayout, tagsHorizontalLayout, optionsListLikeLayout, attributesGroupListLikeLayout;
    View background, toCutPriceLayout, brandLayout, timeToLeftLayout, similarProductsContainer, tagsLayout, addToCartLayout, addToWishListLayout, shareLayout;
    WebView descriptionWebView, discountWebView;
    Button writeReview;
    RatingBar productRatingBar;
    /**
     * onPause finishes the activity unless this is true; post() sets it, so the screen survives
     * being covered by the Facebook login flow. No shown code sets it back to false.
     */
    boolean pbPost = false;
    /**
     * Holds the name of the last single-choice pick; FetchProductsDetailTask writes it back into
     * an option row after each reload.
     */
    String selectText = "";
    /**
     * The countdown in days, hours, minutes and seconds. It is loaded from the product and
     * decremented once a second by updateTimeToLeft.
     */
    int days = 0, hours = 0, mins = 0, secs = 0;
    Handler handler;
    Timer timer;
    TimerTask task;
    /**
     * Index of the last value clicked in an option dialog, where -1 means none. onCreateDialog
     * uses it as the pre-checked item of its single-choice list.
     */
    int position = -1;
    /**
     * Guards the one-time scheduling of task on timer, because a TimerTask can be scheduled only
     * once and a second attempt throws.
     */
    private boolean isTimerRunning = false;
    /**
     * Text view inside the option row being edited; the picker dialogs write the chosen names into
     * it.
     */
    TextView optionTextView = null;
    EditText searchEditText;
    /**
     * String index of the tapped drop-down, taken from its tag. Integer.valueOf(buttonTag) selects
     * the option whose type decides between the checkbox dialog and the single-choice dialog.
     */
    String buttonTag = "";
    /**
     * Option id under which the current picks are stored in the static map when the dialog
     * confirms.
     */
    String option_id = "";
    String productImageUrl;
    AlertDialog dialog = null;
    AlertDialog.Builder builder = null;
    /**
     * Comma-joined names of the currently checked checkbox values, for example "Red,Blue"; it is
     * reset every time the picker is built.
     */
    String checkName = "";
    private UiLifecycleHelper uiHelper;
    String shareLink;
    /**
     * Set by post() so that the session callback opens the feed dialog only for a share the user
     * started.
     */
    private boolean isLoginWithFBClicked;
    List<OptionBean> optionValueBeansList, productOptionsList, productOptionsListMultipleChoice, productOptionsListUpdated;

    /**
     * Value ids chosen in the currently open picker. It is recreated for each dialog and stored in
     * the static map under option_id.
     */
    JSONArray AyyarOptionId;
    private static final List<String> PERMISSIONS = Arrays.asList("email");
    ImageLoader imageLoader;

    /**
     * Receives every Session state change forwarded by uiHelper and by the open calls in post().
     * When the session is open with email permission it loads the current user. Only a share
     * started from post() then leads to the feed dialog. Without that permission it asks for
     * PERMISSIONS again through requestNewPublishPermissions.
     */
    private Session.StatusCallback callback = new Session.StatusCallback() {

        @Override
        public void call(final Session session, SessionState state, Exception exception) {
            try {
                if (session.isOpened()) {
                    if (hasEmailPermission()) {
                        Request.executeMeRequestAsync(session, new Request.GraphUserCallback() {

                            @Override
                            public void onCompleted(GraphUser user, Response response) {
                                if (user != null) {
                                    try {
                                        // Reads the "email" field from the raw user JSON; when
                                        // that field is missing, getString throws JSONException,
                                        // which the catch below logs.
                                        String registrantEmailSocial = response.getGraphObject().getInnerJSONObject().getString("email").toString();
                                        Log.d("registrantEmailSocial", registrantEmailSocial);
                                        if (isLoginWithFBClicked) {
                                            // Opens the feed dialog with the product image and
                                            // share link that FetchProductsDetailTask saved.
                                            publishFeedDialog(ProductDetailActivity.this, getString(R.string.app_name), "", productImageUrl, shareLink);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    } else if (!hasEmailPermission()) {
                        session.requestNewPublishPermissions(new Session.NewPermissionsRequest(ProductDetailActivity.this, PERMISSIONS));
                    }
                }

            } catch (Exception e1) {
                // Every exception raised inside the callback lands here and is logged with this
                // same message, whatever its actual cause.
                Log.i("error", "Facebook app not installed");
            }

        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The helper must be created and given onCreate before any session work. onResume, onPause
        // and onDestroy forward to it, which keeps the Facebook session in step with this
        // activity.
        uiHelper = new UiLifecycleHelper(this, callback);
        uiHelper.onCreate(savedInstanceState);
        // Created on the main thread, so Runnables posted from the Timer thread run on the UI
        // thread.
        handler = new Handler();
        builder = new AlertDialog.Builder(this);

        // viewPager comes from the base activity. setCurrentItem(1) opens on the product page
        // rather than the menu page at index 0.
        adapter = new ViewPagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(1);

        productName = getIntent().getStringExtra("product_name");
        productId = getIntent().getStringExtra("product_id");
        try {
            // URL-decodes the name, then turns the listed HTML entities back into characters.
            // &amp; is replaced last, so "&amp;lt;" ends as "&lt;" and not "<". For example
            // "Tom+%26amp%3B+Jerry" decodes to "Tom &amp; Jerry" and then reads "Tom & Jerry".
            productName = URLDecoder.decode(productName, "UTF-8");
            productName = productName.replaceAll("&nbsp;", " ");
            productName = productName.replaceAll("&lt;", "<");
            productName = productName.replaceAll("&gt;", ">");
            productName = productName.replaceAll("&quot;", "\"");
            productName = productName.replaceAll("&amp;", "&");
        } catch (UnsupportedEncodingException e) {
            // If decoding fails, the undecoded extra is shown as it is.
            productName = getIntent().getStringExtra("product_name");
            e.printStackTrace();
        }
        // A new map per creation drops any option picks made on an earlier detail screen.
        productOptionsListArrayMAhesh = new HashMap<String, JSONArray>();
        optionValueBeansList = new ArrayList<OptionBean>();
        productOptionsList = new ArrayList<OptionBean>();
        productOptionsListMultipleChoice = new ArrayList<OptionBean>();
        // This one loader serves the main image, the banner logo and every similar-product
        // thumbnail.
        imageLoader = new ImageLoader(getApplicationContext(), null);
    }

    /**
     * Runs on first show and on every return. It clears the option picks and then reloads the
     * whole product, so selections do not survive leaving and coming back.
     */
    @Override
    public void onResume() {
        super.onResume();
        uiHelper.onResume();
        try {
            // searchEditText is null until page 1 is built, so the empty catch swallows the
            // failure on an early resume.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEditText.getApplicationWindowToken(), 0);
        } catch (Exception e) {
        }
        // Emptying the list makes the add-to-cart count comparison start again from zero after
        // each reload.
        if (productOptionsList != null) {
            productOptionsList.clear();
        }
        if (productOptionsListMultipleChoice != null) {
            productOptionsListMultipleChoice.clear();
        }
        if (bubbleText != null) {
            bubbleText.setText(OpenCartPreferenceUtils.getTotalCartItems(getApplicationContext()));
        }
        // A new task is needed each time because an AsyncTask instance can execute only once.
        FetchProductsDetailTask fetchProductsDetailTask = new FetchProductsDetailTask(productId);
        fetchProductsDetailTask.execute();
    }

    /**
     * Builds managed dialogs for showDialog. Id 2 is an option-value picker and id 3 is the share
     * chooser, while ids 0, 1 and 5 are left to the base activity.
     */
    @Override
    public Dialog onCreateDialog(final int id, final Bundle bundle) {
        AlertDialog dialog = null;
        switch (id) {
            case 0:
                return super.onCreateDialog(id, bundle);
            case 1:
                return super.onCreateDialog(id, bundle);
            case 2: {
                String options[] = new String[optionValueBeansList.size()];
                for (int i = 0; i < optionValueBeansList.size(); i++) {
                    options[i] = optionValueBeansList.get(i).getName();
                }
                // The bundle's "index" is the option position. Rows in optionsListLikeLayout carry
                // their position as a string tag and separators carry none, so this finds the text
                // view of the row being edited.
                int optionPosition = bundle.getInt("index");
                for (int i = 0; i < optionsListLikeLayout.getChildCount(); i++) {
                    if (optionsListLikeLayout.getChildAt(i).getTag() != null) {
                        if (optionsListLikeLayout.getChildAt(i).getTag().equals("" + optionPosition)) {
                            optionTextView = (TextView) optionsListLikeLayout.getChildAt(i).findViewById(R.id.product_options_list_item_text);
                            optionTextView.setSelected(true);
                            optionTextView.setMovementMethod(new ScrollingMovementMethod());
                        }
                    }
                }
                
                AyyarOptionId=new JSONArray();
                // The option type is read through buttonTag rather than the bundle index; both
                // come from the same drop-down tap.
                if (productBean.getOptionBeansList().get(Integer.valueOf(buttonTag)).getOptionType().equals("checkbox")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    boolean[] checkedItems = null;
                    builder.setMultiChoiceItems(options, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        position = which;
                        
                        // Toggles by index: if the list entry at the clicked index has the same
                        // option id as the clicked value, that entry and its map key are removed;
                        // otherwise the value is appended.
                        if(productOptionsList.get(which).getOptionId().toString().equals(optionValueBeansList.get(which).getOptionId().toString()))
                        {
                      
                        productOptionsList.remove(which);
                 	   productOptionsListArrayMAhesh.remove(optionValueBeansList.get(which).getOptionId());
                        }
                        else
                        {
                        	productOptionsList.add(optionValueBeansList.get(which));
                     	  	option_id=optionValueBeansList.get(which).getOptionId().toString();
                            System.out.println("jordan+    option_id-----------------------"+optionValueBeansList.get(which).getOptionId()+"ffffff"+AyyarOptionId.toString());
                   
                        }

                        System.out.println("jordan+-----------------------"+optionValueBeansList.get(which).toString());
                      
                
                        // Appends with a leading comma, so picking Red then Blue gives
                        // ",Red,Blue". OK writes that text into the row and resets it.
                        selectText = selectText+","+optionValueBeansList.get(which).getName();
                        
                    }
                }).setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                    	  System.out.println("AyyarOptionId+-----------------------"+AyyarOptionId.toString());
                    	
                        optionTextView.setText(selectText);
                          selectText ="";
                          Toast.makeText(getApplicationContext(), "He"+option_id.toString()+AyyarOptionId.toString(), Toast.LENGTH_SHORT);
                    }
                });

                    dialog = builder.create();
                    break;
                } else { /* HERE Single Chhoise */
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    // Pre-checks the item at position, which is the last index clicked in any
                    // picker.
                    builder.setSingleChoiceItems(options, position, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            position = which;
                            for(int i=0;i<productOptionsList.size();i++)
                            {
                            	
                            	if(productOptionsList.get(i).getOptionId().equals(optionValueBeansList.get(i).getOptionId()))
                                {
                              
                                productOptionsList.remove(i);
                         	   productOptionsListArrayMAhesh.remove(optionValueBeansList.get(which).getOptionId());
                                }
                            }
               
                            if (optionTextView != null) {
                                optionTextView.setText(optionValueBeansList.get(which).getName());
                                selectText = optionValueBeansList.get(which).getName();
                                option_id=optionValueBeansList.get(which).getOptionId();
                            }
                            productOptionsList.add(optionValueBeansList.get(which));
                            Log.i("Product Filter List", productOptionsList.toString());
                            dialog.dismiss();
                        }
                    }).setTitle(OpenCartUtils.isEmptyString(productDetailLanguageBean.getSelect()) ? "Select" : productDetailLanguageBean.getSelect() + " " + productBean.getOptionBeansList().get(optionPosition).getOptionName());
                    dialog = builder.create();
                    break;
                }
            }
            case 3: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // Offers Email (index 0) or Facebook (index 1), but only to a logged-in customer,
                // meaning a non-empty stored customer id. removeDialog(3) discards the cached
                // dialog so it is rebuilt next time.
                builder.setSingleChoiceItems(new String[]{"Email", "Facebook"}, -1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (!OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getCustomerId(getApplicationContext()))) {
                            if (which == 0) {
                                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                                // Sends the decoded product name as the body and lets the system
                                // chooser pick an app that handles ACTION_SEND.
                                emailIntent.setType("text/html");
                                emailIntent.putExtra(Intent.EXTRA_TEXT, productName);
                                try {
                                    startActivity(Intent.createChooser(emailIntent, "Choose an Email client..."));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (which == 1) {
                                post();
                            }
                        } else {
                            OpenCartUtils.showDialog(ProductDetailActivity.this, "Please Login First");
                        }
                        removeDialog(3);
                    }
                }).setTitle("Select An Option");
                dialog = builder.create();
                break;
            }
            case 5:
                return super.onCreateDialog(id, bundle);
        }
        return dialog;
    }

    /**
     * Managed dialogs are created once and reused, so for id 2 the list adapter and title are
     * rebuilt before every show to reflect the option values just loaded.
     */
    @Override
    public void onPrepareDialog(int id, Dialog dialog, Bundle bundle) {
        super.onPrepareDialog(id, dialog, bundle);
        switch (id) {
            case 2: {
                String options[] = new String[optionValueBeansList.size()];
                for (int i = 0; i < optionValueBeansList.size(); i++) {
                    options[i] = optionValueBeansList.get(i).getName();
                }
                // A fresh single-choice adapter replaces whatever list the cached dialog was first
                // built with.
                ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this, android.R.layout.select_dialog_singlechoice, android.R.id.text1, options);
                ((AlertDialog) dialog).setTitle(OpenCartUtils.isEmptyString(productDetailLanguageBean.getSelect()) ? "Select" : productDetailLanguageBean.getSelect() + " " + productBean.getOptionBeansList().get(bundle.getInt("index")).getOptionName());
            ((AlertDialog) dialog).getListView().setAdapter(adapter);
            break;
        }
        default:
        super.onPrepareDialog(id, dialog, bundle);
            break;
    }
}

    /**
     * Sets both flags before opening a session: pbPost keeps this activity alive while the login
     * screen covers it. A session that is neither open nor closed is opened for read with
     * PERMISSIONS and the callback. Otherwise openActiveSession is called with the login UI
     * allowed.
     */
    void post() {
        isLoginWithFBClicked = true;
        pbPost = true;
        Session session = Session.getActiveSession();
        if (!session.isOpened() && !session.isClosed()) {
            session.openForRead(new Session.OpenRequest(ProductDetailActivity.this).setPermissions(PERMISSIONS).setCallback(callback));
        } else {
            Session.openActiveSession(ProductDetailActivity.this, true, callback);
        }
    }

    /**
     * Rebuilds one tappable chip per tag, each followed by a 5dp white separator. A tap opens
     * TagProductsListActivity with fetch_tags true and that tag's name.
     */
    void initTagsLayout() {
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams separtorLayoutParams = new LinearLayout.LayoutParams((int) OpenCartUtils.convertDpToPixel(5, getApplicationContext()), LayoutParams.FILL_PARENT);
        // The container is emptied first because this runs on every reload from onResume.
        tagsHorizontalLayout.removeAllViews();
        for (int i = 0; i < productBean.getTagBeansList().size(); i++) {
            View childView = getLayoutInflater().inflate(R.layout.tags_layout, null, false);
            TextView tagsText = ((TextView) childView.findViewById(R.id.tags_text));
            tagsText.setText(productBean.getTagBeansList().get(i).getTagName());
            // A final copy of the index for the listener, since the loop variable cannot be
            // captured.
            final int pos = i;
            childView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getApplicationContext(), TagProductsListActivity.class);
                    i.putExtra("fetch_tags", true);
                    i.putExtra("menu_bean", menuBean);
                    i.putExtra("language_bean", languageBean);
                    i.putExtra("data", productBean.getTagBeansList().get(pos).getTagName());
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
            });
            View sepratorView = new View(getApplicationContext());
            sepratorView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            tagsHorizontalLayout.addView(childView, layoutParams);
            tagsHorizontalLayout.addView(sepratorView, separtorLayoutParams);
        }
    }

    /**
     * Rebuilds the horizontal strip of similar products. The scroll arrows appear only when there
     * are more than two items, and the separators are 0dp wide, so items sit edge to edge.
     */
    void initSimilarProducts() {

        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams separtorLayoutParams = new LinearLayout.LayoutParams((int) OpenCartUtils.convertDpToPixel(0, getApplicationContext()), LayoutParams.FILL_PARENT);
        similarProductHorizontalLayout.removeAllViews();
        if (productBean.getSimilarProductBeansList().size() > 2) {
            similarProductsLeftArrowImage.setVisibility(View.VISIBLE);
            similarProductsRightArrowImage.setVisibility(View.VISIBLE);
        } else {
            similarProductsLeftArrowImage.setVisibility(View.GONE);
            similarProductsRightArrowImage.setVisibility(View.GONE);
        }
        for (int i = 0; i < productBean.getSimilarProductBeansList().size(); i++) {
            View childView = getLayoutInflater().inflate(R.layout.product_list_item_layout, null, false);
            ImageView imageView = ((ImageView) childView.findViewById(R.id.product_list_item_image));
            TextView priceText = ((TextView) childView.findViewById(R.id.product_list_item_price));
            TextView nameText = ((TextView) childView.findViewById(R.id.product_list_item_name));
            RatingBar ratingBar = ((RatingBar) childView.findViewById(R.id.product_list_item_rating));

            try {
                // A bad or missing colour string makes parseColor throw, and the empty catch keeps
                // the layout's default colour.
                priceText.setTextColor(Color.parseColor(OpenCartPreferenceUtils.getPriceColor(this)));
            } catch (Exception e) {
            }

            if (!OpenCartUtils.isEmptyString(productBean.getSimilarProductBeansList().get(i).getProductImageUrl())) {
                // The URL is stored as the view's tag before loading, the same pattern used for
                // the main image and the logo.
                imageView.setTag(productBean.getSimilarProductBeansList().get(i).getProductImageUrl());
                imageLoader.DisplayImage(productBean.getSimilarProductBeansList().get(i).getProductImageUrl(),imageView);
            }
            
            try {
                // If rounding the price fails for any reason, the currency is shown followed by
                // the raw price string.
                priceText.setText(productBean.getSimilarProductBeansList().get(i).getCurrency() + OpenCartUtils.roundToDecimalPlaces(productBean.getSimilarProductBeansList().get(i).getProductPrice()));
            } catch (Throwable t) {
                t.printStackTrace();
                priceText.setText(productBean.getSimilarProductBeansList().get(i).getCurrency() + productBean.getSimilarProductBeansList().get(i).getProductPrice());
            }
            
            
            try {
            	// Uses the same decode-then-unescape sequence as the main product name in
            	// onCreate.
            	String data = URLDecoder.decode(productBean.getSimilarProductBeansList().get(i).getProductName(), "UTF-8");
                data = data.replaceAll("&nbsp;", " ");
                data = data.replaceAll("&lt;", "<");
                data=data.replaceAll("&gt;", ">");
                data=data.replaceAll("&quot;", "\"");
                data = data.replaceAll("&amp;", "&");
                nameText.setText(data);
                }catch (UnsupportedEncodingException e) {
                nameText.setText(productBean.getSimilarProductBeansList().get(i).getProductName());
                e.printStackTrace();
                }
            ratingBar.setRating(productBean.getSimilarProductBeansList().get(i).getProductRating());
            final int pos = i;
            childView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens another detail screen for the tapped product. Once it covers this one,
                    // onPause finishes this screen unless a share is under way, so detail pages
                    // replace each other rather than stacking.
                    Intent i = new Intent(getApplicationContext(), ProductDetailActivity.class);
                    i.putExtra("menu_bean", menuBean);
                    i.putExtra("language_bean", languageBean);
                    i.putExtra("product_name", productBean.getSimilarProductBeansList().get(pos).getProductName());
                    i.putExtra("product_id", productBean.getSimilarProductBeansList().get(pos).getProductId());
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
            });
            View sepratorView = new View(getApplicationContext());
            sepratorView.setBackgroundColor(Color.parseColor("#d5cfca"));
            similarProductHorizontalLayout.addView(childView, layoutParams);
            similarProductHorizontalLayout.addView(sepratorView, separtorLayoutParams);
        }
    }

    /**
     * Builds one 40dp row per product option, separated by 1dp lines. A drop-down tap records
     * buttonTag and fetches that option's values; FetchProductsOptionTask then opens the picker
     * for the same position.
     */
    private void initOptionsList() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) OpenCartUtils.convertDpToPixel(40, this));
        LinearLayout.LayoutParams separtorLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) OpenCartUtils.convertDpToPixel(1, this));
        optionsListLikeLayout.removeAllViews();
        for (int i = 0; i < productBean.getOptionBeansList().size(); i++) {
            View view = getLayoutInflater().inflate(R.layout.product_options_list_item_layout, null, false);
            Button dropDown = ((Button) view.findViewById(R.id.product_options_list_item_drop_down));
            // Uses the same title rule as the dialogs: "Select" alone when the localized word is
            // empty, otherwise that word plus the option name.
            dropDown.setText(OpenCartUtils.isEmptyString(productDetailLanguageBean.getSelect()) ? "Select" : productDetailLanguageBean.getSelect() + " " + productBean.getOptionBeansList().get(i).getOptionName());
            dropDown.setTag(String.valueOf(i));
            final int pos = i;
            dropDown.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    
                    
                    buttonTag =(String) v.getTag();
                    FetchProductsOptionTask fetchProductsOptionTask = new FetchProductsOptionTask(productBean.getProductId(), productBean.getOptionBeansList().get(pos).getOptionId(), pos);
                    fetchProductsOptionTask.execute();
                }
            });
            View sepratorView = new View(this);
            // This string tag is how onCreateDialog, mulitpleChoiseDialog and
            // FetchProductsDetailTask find the row; separators stay untagged so those loops skip
            // them.
            view.setTag("" + i);
            sepratorView.setBackgroundColor(Color.parseColor("#d5cfca"));
            optionsListLikeLayout.addView(view, layoutParams);
            optionsListLikeLayout.addView(sepratorView, separtorLayoutParams);
        }
    }

    /**
     * Renders attribute groups, each with a nested name/value list of 40dp rows. Between groups
     * sits a 5dp bar in the stored background colour, or "#d5cfca" when that colour cannot be
     * parsed.
     */
    private void initAttributeList() {
        LinearLayout.LayoutParams groupLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams groupSepartorLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) OpenCartUtils.convertDpToPixel(5, this));
        attributesGroupListLikeLayout.removeAllViews();
        for (int i = 0; i < productBean.getAttributesGroupList().size(); i++) {
            View groupView = getLayoutInflater().inflate(R.layout.products_attributes_group_list_item_layout, null, false);
            TextView groupName = ((TextView) groupView.findViewById(R.id.product_attributes_group_name));
            LinearLayout attributesChildListLikeLayout = ((LinearLayout) groupView.findViewById(R.id.product_attributes_child_list_like_layout));
            groupName.setText(productBean.getAttributesGroupList().get(i).getAttributeGroupName());
            LinearLayout.LayoutParams childLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) OpenCartUtils.convertDpToPixel(40, this));
            LinearLayout.LayoutParams childSepartorLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) OpenCartUtils.convertDpToPixel(1, this));
            for (int j = 0; j < productBean.getAttributesGroupList().get(i).getAttributesList().size(); j++) {
                View childView = getLayoutInflater().inflate(R.layout.products_attributes_child_list_item_layout, null, false);
                
                TextView childName = ((TextView) childView.findViewById(R.id.product_attributes_child_item_child_name));
                TextView childValue = ((TextView) childView.findViewById(R.id.product_attributes_child_item_child_value));
                childName.setText(productBean.getAttributesGroupList().get(i).getAttributesList().get(j).getAttributeName());
                childValue.setText(productBean.getAttributesGroupList().get(i).getAttributesList().get(j).getAttributeValue());
                View childSepratorView = new View(this);
                childSepratorView.setBackgroundColor(Color.parseColor("#d5cfca"));
                attributesChildListLikeLayout.addView(childView, childLayoutParams);
                attributesChildListLikeLayout.addView(childSepratorView, childSepartorLayoutParams);
            }
            View groupSepratorView = new View(this);
            try {
                groupSepratorView.setBackgroundColor(Color.parseColor(OpenCartPreferenceUtils.getBackgroundColor(this)));
            } catch (Throwable e) {
                groupSepratorView.setBackgroundColor(Color.parseColor("#d5cfca"));
            }
            attributesGroupListLikeLayout.addView(groupView, groupLayoutParams);
            attributesGroupListLikeLayout.addView(groupSepratorView, groupSepartorLayoutParams);
        }
    }

    /**
     * Counts down one second with borrowing. For example 1d 00:00:00 becomes 0d 23:59:59: seconds
     * go to -1 and wrap to 59, minutes wrap to 59, hours wrap to 23, and days drop to 0. From 0d
     * 00:00:00 days go negative, so all parts are clamped to zero and the timer is cancelled.
     */
    void updateTimeToLeft() {
        secs = secs - 1;
        if (secs < 0) {
            secs = 59;
            mins = mins - 1;
        }
        if (mins < 0) {
            mins = 59;
            hours = hours - 1;
        }
        if (hours < 0) {
            hours = 23;
            days = days - 1;
        }
        if (days < 0) {
            days = 0;
            hours = 0;
            mins = 0;
            secs = 0;
            // Cancelling stops later ticks, and the zeroes set above are still displayed on this
            // final tick.
            timer.cancel();
        }
        // Pads each part to two digits, so 7 shows as "07"; values of 100 or more are shown in
        // full.
        if (secs < 10) {
            secsValueText.setText("0" + secs);
        } else {
            secsValueText.setText("" + secs);
        }
        if (mins < 10) {
            minsValueText.setText("0" + mins);
        } else {
            minsValueText.setText("" + mins);
        }
        if (hours < 10) {
            hoursValueText.setText("0" + hours);
        } else {
            hoursValueText.setText("" + hours);
        }
        if (days < 10) {
            daysValueText.setText("0" + days);
        } else {
            daysValueText.setText("" + days);
        }
    }

    /**
     * False when there is no active session or when its permissions lack "email".
     */
    private boolean hasEmailPermission() {
        Session session = Session.getActiveSession();
        return (session != null && session.getPermissions().contains("email"));
    }

    /**
     * Leaving this screen for any other activity, such as the cart, reviews or images, finishes it
     * unless post() has set pbPost.
     */
    @Override
    public void onPause() {
        super.onPause();
        uiHelper.onPause();
        if (!pbPost) {
            finish();
        }
    }

    /**
     * Cancelling the timer stops the TimerTask from posting more countdown updates after the
     * activity is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        uiHelper.onDestroy();
        timer.cancel();
    }

    /**
     * Builds a feed dialog on the active session with the app name as caption, the share link as
     * link and the product image as picture. Nothing happens if there is no active session, and
     * any exception while building or showing is only printed.
     */
    private void publishFeedDialog(ProductDetailActivity mainActivity, String fbTitle, String fbDescription, String logoImage, String url) {

        try {
            Session session = Session.getActiveSession();

            if (session != null) {
                Bundle params = new Bundle();
                params.putString("name", fbTitle);
                params.putString("description", fbDescription);
                params.putString("caption", getString(R.string.app_name));
                params.putString("link", url);
                params.putString("picture", logoImage);

                WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(ProductDetailActivity.this, Session.getActiveSession(), params)).setOnCompleteListener(new WebDialog.OnCompleteListener() {

                    @Override
                    public void onComplete(Bundle values, FacebookException error) {
                        // A completed dialog without a post_id means the user closed it without
                        // posting, so it gets the same "cancelled" toast as an explicit cancel. A
                        // successful post shows nothing.
                        if (error == null) {
                            final String postId = values.getString("post_id");
                            if (postId == null) {
                                Toast.makeText(getApplicationContext().getApplicationContext(), "Publish cancelled", Toast.LENGTH_SHORT).show();
                            }
                        } else if (error instanceof FacebookOperationCanceledException) {
                            Toast.makeText(getApplicationContext().getApplicationContext(), "Publish cancelled", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "Error posting story", Toast.LENGTH_SHORT).show();
                        }
                    }

                }).build();
                feedDialog.show();
            }
        } catch (Exception E) {
            E.printStackTrace();
        }
    }

    /**
     * Hides the keyboard for the focused view, posted through runOnUiThread so it may be called
     * from any thread.
     */
    public void hideKeyboard() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
    }

    /**
     * The option picker that FetchProductsOptionTask actually opens. It fills the dialog from
     * optionValueBeansList and locates the edited row by the bundle's index. Checkbox options get
     * a multi-choice list with an OK button; all other types get a single-choice list that closes
     * on the first pick. It returns buttonTag.
     */
    public String mulitpleChoiseDialog(final int id, final Bundle bundle) {
        String options[] = new String[optionValueBeansList.size()];
        for (int i = 0; i < optionValueBeansList.size(); i++) {
            options[i] = optionValueBeansList.get(i).getName();
        }
        int optionPosition = bundle.getInt("index");
        for (int i = 0; i < optionsListLikeLayout.getChildCount(); i++) {
            if (optionsListLikeLayout.getChildAt(i).getTag() != null) {
                if (optionsListLikeLayout.getChildAt(i).getTag().equals("" + optionPosition)) {
                    optionTextView = (TextView) optionsListLikeLayout.getChildAt(i).findViewById(R.id.product_options_list_item_text);
                    optionTextView.setSelected(true);
                    optionTextView.setMovementMethod(new ScrollingMovementMethod());
                }
            }
        }
        // Starts an empty id array and name list for each dialog, so picks for one option cannot
        // carry over into another.
        AyyarOptionId=new JSONArray();
        checkName = "";
       
        if (productBean.getOptionBeansList().get(Integer.valueOf(buttonTag)).getOptionType().equals("checkbox")) {
            // Presets option_id to the option being edited. Pressing OK with nothing checked
            // therefore stores an empty array under the right key, which the add-to-cart check
            // treats as not chosen.
            option_id = productBean.getOptionBeansList().get(Integer.valueOf(buttonTag)).getOptionId();
            productOptionsListUpdated = optionValueBeansList;
            // Reuses the activity-level builder from onCreate. With null checkedItems every box
            // starts unchecked, even for values picked in an earlier dialog.
            builder.setMultiChoiceItems(options, null, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                    position = which;
                    System.out.println("jordan+-----------------------"+optionValueBeansList.get(which).getOptionId().toString());

                    // Unchecking drops the option's map entry and removes the value's id from the
                    // array. The array is scanned from the end so that removals do not shift
                    // entries not yet visited; checking appends the id.
                    if(!isChecked)
                    {
                    	productOptionsListArrayMAhesh.remove(optionValueBeansList.get(which).getOptionId());
                    	for (int i = AyyarOptionId.length() - 1; i >= 0; i--)
                    		if (AyyarOptionId.optString(i).equals(optionValueBeansList.get(which).getId()))
                    			AyyarOptionId.remove(i);
                    }
                    else
                    {
                    	AyyarOptionId.put(optionValueBeansList.get(which).getId().toString());
                     	  option_id=optionValueBeansList.get(which).getOptionId().toString();
                         System.out.println("jordan+    option_id-----------------------"+optionValueBeansList.get(which).getOptionId()+"ffffff"+AyyarOptionId.toString());

                    }
                    if (!isChecked) {
                        // Removes a name by padding the list with commas, replacing ",name," with
                        // "," and trimming one comma from each end. For example, unchecking Blue
                        // turns "Red,Blue,Green" into ",Red,Blue,Green,", then ",Red,Green,", then
                        // "Red,Green".
                        checkName = ("," + checkName + ",").replace("," + optionValueBeansList.get(which).getName().toString() + ",", ",").replaceAll("^,|,$", "");
                    } else if (checkName.equals("")) {
                        checkName = checkName + optionValueBeansList.get(which).getName().toString();
                    } else {
                        checkName = checkName + "," + optionValueBeansList.get(which).getName().toString();
                    }
                    System.out.println("jordan+-----------------------"+optionValueBeansList.get(which).getName().toString());
                }
            }).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Checked ids reach the static map only here, so closing the dialog any other
                    // way leaves them out. The row then shows the joined names.
                    productOptionsListArrayMAhesh.put(option_id,AyyarOptionId);
                    optionTextView.setText(checkName);
                    checkName = "";
                }
            });
            dialog = builder.create();
            dialog.show();
            return buttonTag;

        } else { /* HERE Single Chhoise */
            // Starts with nothing checked (-1); the first tap records the pick and dismisses the
            // dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setSingleChoiceItems(options, -1, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                	position = which;
                	
                	// Removes any earlier pick for this same option, scanning backwards so
                	// removals are safe, and drops its map entry, so each single-choice option
                	// keeps exactly one value. Picking M after S for Size leaves only M.
                	for(int i=productOptionsList.size()-1;i>=0;i--)
                    {
                  	
                  	if(productOptionsList.get(i).getOptionId().equals(optionValueBeansList.get(which).getOptionId()))
                      {
                    
                      productOptionsList.remove(i);
               	   productOptionsListArrayMAhesh.remove(optionValueBeansList.get(which).getOptionId());
                      }
                  }
                    
                    if (optionTextView != null) {
                        optionTextView.setText(optionValueBeansList.get(which).getName());
                        selectText = optionValueBeansList.get(which).getName();
                        // Adds the value's id to this dialog's fresh array, so after the put below
                        // the map holds a one-element array for this option.
                        AyyarOptionId.put(optionValueBeansList.get(which).getId().toString());
                        option_id=optionValueBeansList.get(which).getOptionId();
                    }
                    productOptionsListArrayMAhesh.put(option_id,AyyarOptionId);
           	   
                    // The picked bean is added to the list that AddToCartTask receives.
                    productOptionsList.add(optionValueBeansList.get(which));
                    Log.i("Product Filter List", productOptionsList.toString());
                    dialog.dismiss();
                }
            }).setTitle(OpenCartUtils.isEmptyString(productDetailLanguageBean.getSelect()) ? "Select" : productDetailLanguageBean.getSelect() + " " + productBean.getOptionBeansList().get(optionPosition).getOptionName());
            dialog = builder.create();
            dialog.show();
            return buttonTag;
        }
    }

    public class DialogSelectionClickHandler implements DialogInterface.OnMultiChoiceClickListener {
        @Override
        public void onClick(DialogInterface dialog, int clicked, boolean selected) {
        }
    }

    /**
     * Refreshes the cart count shown in the badge. The badge is read back from the stored
     * preference value; the returned array is not used.
     */
    class FetchTotalCartItemsTask extends AsyncTask<String, String, Object[]> {

        ProgressDialog progressDialog;

        @Override
        public void onPreExecute() {
            String s = OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getPleaseWait(ProductDetailActivity.this)) ? "Please Wait" : OpenCartPreferenceUtils.getPleaseWait(ProductDetailActivity.this);
            progressDialog = ProgressDialog.show(ProductDetailActivity.this, "", s);
        }

        @Override
        public Object[] doInBackground(String... aurl) {
            return OpenCartParsing.getTotalCartItems(ProductDetailActivity.this);
        }

        @Override
        public void onPostExecute(Object[] result) {
            progressDialog.cancel();
            if (bubbleText != null) {
                bubbleText.setText(OpenCartPreferenceUtils.getTotalCartItems(getApplicationContext()));
            }
        }
    }

    /**
     * Loads the full product for productId. Its onPostExecute expects the ProductBean at result[1]
     * and the LanguageBean at result[2], and it drives every section of page 1 from them.
     */
    class FetchProductsDetailTask extends AsyncTask<String, String, Object[]> {

        String productId;
        ProgressDialog progressDialog;

        public FetchProductsDetailTask(String productId) {
            this.productId = productId;
        }

        @Override
        public void onPreExecute() {
            String s = OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getPleaseWait(ProductDetailActivity.this)) ? "Please Wait" : OpenCartPreferenceUtils.getPleaseWait(ProductDetailActivity.this);
            progressDialog = ProgressDialog.show(ProductDetailActivity.this, "", s);
        }

        @Override
        public Object[] doInBackground(String... aurl) {
            return OpenCartParsing.getProductDetail(ProductDetailActivity.this, productId);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onPostExecute(Object[] result) {
            progressDialog.cancel();
            // Casts the result without checking a success flag; the rest of the method needs both
            // beans to be non-null.
            productBean = (ProductBean) result[1];
            productDetailLanguageBean = (LanguageBean) result[2];
            days = productBean.getDaysLeft();
            hours = productBean.getHoursLeft();
            mins = productBean.getMinsLeft();
            secs = productBean.getSecLeft();
            shareLink = productBean.getShareLink();
            productImageUrl = productBean.getProductImageUrl();
            // The countdown block is shown only when some part of the remaining time is positive.
            // The shared task is scheduled once, first firing after one second and then every
            // second.
            if (days > 0 || hours > 0 || mins > 0 || secs > 0) {
                timeToLeftLayout.setVisibility(View.VISIBLE);
                if (!isTimerRunning) {
                    isTimerRunning = true;
                    try {
                        // scheduleAtFixedRate throws if the task was already scheduled or the
                        // timer cancelled; such failures are only printed.
                        timer.scheduleAtFixedRate(task, 1000, 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                timeToLeftLayout.setVisibility(View.GONE);
            }

            // Each localized label replaces the layout's default text only when it is non-empty,
            // and labels for values get a ":" appended.
            if (!OpenCartUtils.isEmptyString(productDetailLanguageBean.getTimeLeftToBuy())) {
                timeToLeftText.setText(productDetailLanguageBean.getTimeLeftToBuy());
            }
            if (!OpenCartUtils.isEmptyString(productDetailLanguageBean.getDays())) {
                daysText.setText(productDetailLanguageBean.getDays());
            }
            if (!OpenCartUtils.isEmptyString(productDetailLanguageBean.getHours())) {
                hoursText.setText(productDetailLanguageBean.getHours());
            }
            if (!OpenCartUtils.isEmptyString(productDetailLanguageBean.getMins())) {
                minsText.setText(productDetailLanguageBean.getMins());
            }
            if (!OpenCartUtils.isEmptyString(productDetailLanguageBean.getSecs())) {
                secsText.setText(productDetailLanguageBean.getSecs());
            }
            if (!OpenCartUtils.isEmptyString(productDetailLanguageBean.getWriteReview())) {
                writeReview.setText(productDetailLanguageBean.getWriteReview());
            }
            if (!OpenCartUtils.isEmptyString(productDetailLanguageBean.getAddToCart())) {
                addToCartText.setText(productDetailLanguageBean.getAddToCart());
            }

            if (!OpenCartUtils.isEmptyString(productDetailLanguageBean.getAddToWishList())) {
                addToWishListText.setText(productDetailLanguageBean.getAddToWishList());
            }
            if (!OpenCartUtils.isEmptyString(productDetailLanguageBean.getShare())) {
                shareText.setText(productDetailLanguageBean.getShare());
            }
            if (!OpenCartUtils.isEmptyString(productDetailLanguageBean.getProductCode())) {
                productCodeText.setText(productDetailLanguageBean.getProductCode() + ":");
            }
            if (!OpenCartUtils.isEmptyString(productDetailLanguageBean.getAvailability())) {
                productStockStatusText.setText(productDetailLanguageBean.getAvailability() + ":");
            }
            if (!OpenCartUtils.isEmptyString(productDetailLanguageBean.getBrand())) {
                brandText.setText(productDetailLanguageBean.getBrand() + ":");
            }
            if (!OpenCartUtils.isEmptyString(productDetailLanguageBean.getTags())) {
                tagsText.setText(productDetailLanguageBean.getTags());
            }
            if (!OpenCartUtils.isEmptyString(productDetailLanguageBean.getSimilarProducts())) {
                similarProductsText.setText(productDetailLanguageBean.getSimilarProducts());
            }
            if (!OpenCartUtils.isEmptyString(productDetailLanguageBean.getMinQuantity())) {
                minQuantiyText.setText(productDetailLanguageBean.getMinQuantity() + ":");
            }
            
            if (!OpenCartUtils.isEmptyString(productBean.getProductCode())) {
                productCodeValueText.setText(productBean.getProductCode());
            }
            if (!OpenCartUtils.isEmptyString(productBean.getProductStockStatus())) {
                productStockStatusValueText.setText(productBean.getProductStockStatus());
            }

            // A positive quantity hides the stock status label and value, so the stock status
            // shows only when quantity is zero or less.
            if (Integer.valueOf(productBean.getQuantity()) > 0) {
                productStockStatusText.setVisibility(View.GONE);
                productStockStatusValueText.setVisibility(View.GONE);
            }

            // The count "1" gets the singular fallback "Review" and any other count gets
            // "Reviews". A localized word is used for both when present. For example "3" with no
            // localized word shows "3 Reviews", and no count shows "0 Review".
            if (!OpenCartUtils.isEmptyString(productBean.getProductReviews())) {
                if (productBean.getProductReviews().equals("1")) {
                    if (!OpenCartUtils.isEmptyString(productDetailLanguageBean.getReviews())) {
                        productReviewsValueText.setText(productBean.getProductReviews() + " " + productDetailLanguageBean.getReviews());
                    } else {
                        productReviewsValueText.setText(productBean.getProductReviews() + " Review");
                    }
                } else {
                    if (!OpenCartUtils.isEmptyString(productDetailLanguageBean.getReviews())) {
                        productReviewsValueText.setText(productBean.getProductReviews() + " " + productDetailLanguageBean.getReviews());
                    } else {
                        productReviewsValueText.setText(productBean.getProductReviews() + " Reviews");
                    }
                }
            } else {
                if (!OpenCartUtils.isEmptyString(productDetailLanguageBean.getReviews())) {
                    productReviewsValueText.setText("0 " + productDetailLanguageBean.getReviews());
                } else {
                    productReviewsValueText.setText("0 Review");
                }
            }
            // The discount HTML is decoded and unescaped like the description and loaded with a
            // null base URL; a failure leaves the WebView visible but empty.
            if (!OpenCartUtils.isEmptyString(productBean.getDiscount())) {
                discountWebView.setVisibility(View.VISIBLE);
                try {
                    String data = URLDecoder.decode(productBean.getDiscount(), "UTF-8");
                    data = data.replaceAll("&nbsp;", " ");
                    data = data.replaceAll("&lt;", "<");
                    data = data.replaceAll("&gt;", ">");
                    data = data.replaceAll("&quot;", "\"");
                    data = data.replaceAll("&amp;", "&");
                    discountWebView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                discountWebView.setVisibility(View.GONE);
            }
            if (!OpenCartUtils.isEmptyString(productBean.getBrand())) {
                brandLayout.setVisibility(View.VISIBLE);
                brandValueText.setText(productBean.getBrand());
            } else {
                brandLayout.setVisibility(View.GONE);
            }
            // Shows "1" when the product gives no minimum quantity.
            if (!OpenCartUtils.isEmptyString(productBean.getMinQuantity())) {
                minQuantityValueText.setText(productBean.getMinQuantity());
            } else {
                minQuantityValueText.setText("1");
            }
            if (productBean.getTagBeansList().size() > 0) {
                tagsLayout.setVisibility(View.VISIBLE);
                initTagsLayout();
            } else {
                tagsLayout.setVisibility(View.GONE);
            }
            // With a special price, the main price shows the special value and the cut-price row
            // shows the regular price. Without one, the cut-price row is INVISIBLE, so its space
            // stays reserved.
            if (!OpenCartUtils.isEmptyString(productBean.getSpecialPrice())) {
                try {
                    productPriceValueText.setText(productBean.getCurrency() + OpenCartUtils.roundToDecimalPlaces(productBean.getSpecialPrice()));
                    toCutPriceText.setText(productBean.getCurrency() + OpenCartUtils.roundToDecimalPlaces(productBean.getProductPrice()));
                } catch (Throwable t) {
                    t.printStackTrace();
                    productPriceValueText.setText(productBean.getCurrency() + productBean.getSpecialPrice());
                    toCutPriceText.setText(productBean.getCurrency() + productBean.getProductPrice());
                }
                toCutPriceLayout.setVisibility(View.VISIBLE);
            } else {
                try {
                    productPriceValueText.setText(productBean.getCurrency() + OpenCartUtils.roundToDecimalPlaces(productBean.getProductPrice()));
                } catch (Throwable t) {
                    productPriceValueText.setText(productBean.getCurrency() + productBean.getProductPrice());
                    t.printStackTrace();
                }
                toCutPriceLayout.setVisibility(View.INVISIBLE);
            }

            if (productBean.getSimilarProductBeansList().size() > 0) {
                initSimilarProducts();
                similarProductsContainer.setVisibility(View.VISIBLE);
            } else {
                similarProductsContainer.setVisibility(View.GONE);
            }
            // Only an empty list is replaced. The number passed is just an initial capacity; the
            // add-to-cart check compares actual entries, which start at zero.
            if (productBean.getOptionBeansList().size() > 0) {
                optionsListLikeLayout.setVisibility(View.VISIBLE);
                if (productOptionsList.size() == 0) {
                    productOptionsList = new ArrayList<OptionBean>(productBean.getOptionBeansList().size());
                }
                initOptionsList();
            } else {
                optionsListLikeLayout.setVisibility(View.GONE);
            }
            if (productBean.getAttributesGroupList().size() > 0) {
                attributesGroupListLikeLayout.setVisibility(View.VISIBLE);
                initAttributeList();
            } else {
                attributesGroupListLikeLayout.setVisibility(View.GONE);
            }
            if (!OpenCartUtils.isEmptyString(productBean.getProductDescription())) {
                try {
                    String data = URLDecoder.decode(productBean.getProductDescription(), "UTF-8");
                    data = data.replaceAll("&nbsp;", " ");
                    data = data.replaceAll("&lt;", "<");
                    data = data.replaceAll("&gt;", ">");
                    data = data.replaceAll("&quot;", "\"");
                    data = data.replaceAll("&amp;", "&");
                    descriptionWebView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The rating shown as text is truncated to an int, so 4.7 reads "4 Ratings" and 1.0
            // reads "1 Rating". A zero rating leaves the bar and the text at their layout
            // defaults.
            if (productBean.getProductRating() > 0) {
                productRatingBar.setRating(productBean.getProductRating());
                if (OpenCartUtils.isEmptyString(productDetailLanguageBean.getRatings())) {
                    if (productBean.getProductRating() <= 1) {
                        productRatingValueText.setText((int) productBean.getProductRating() + " Rating");
                    } else {
                        productRatingValueText.setText((int) productBean.getProductRating() + " Ratings");
                    }
                } else {
                    productRatingValueText.setText((int) productBean.getProductRating() + " " + productDetailLanguageBean.getRatings());
                }

            }
            if (!OpenCartUtils.isEmptyString(productBean.getProductImageUrl())) {
                imageView.setTag(productBean.getProductImageUrl());
                  imageLoader.DisplayImage(productBean.getProductImageUrl(),
                          imageView);
            }

            // Runs only after some picker has set optionTextView. The loop ends on the last tagged
            // row, so that row's text view receives selectText.
            if (optionTextView != null) {
                for (int i = 0; i < optionsListLikeLayout.getChildCount(); i++) {
                    if (optionsListLikeLayout.getChildAt(i).getTag() != null) {
                        optionTextView = (TextView) optionsListLikeLayout.getChildAt(i).findViewById(R.id.product_options_list_item_text);
                    }
                }
                optionTextView.setText(selectText);
            }
        }
    }

    /**
     * Loads the values of one option. On success it stores them in optionValueBeansList, which the
     * picker reads, and opens mulitpleChoiseDialog for the stored position. On failure it toasts
     * the message at result[2].
     */
    class FetchProductsOptionTask extends AsyncTask<String, String, Object[]> {

        String productId, optionId;
        int optionPosition;
        ProgressDialog progressDialog;

        public FetchProductsOptionTask(String productId, String optionId, int optionPosition) {
            this.productId = productId;
            this.optionId = optionId;
            this.optionPosition = optionPosition;
        }

        @Override
        public void onPreExecute() {
            String s = OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getPleaseWait(ProductDetailActivity.this)) ? "Please Wait" : OpenCartPreferenceUtils.getPleaseWait(ProductDetailActivity.this);
            progressDialog = ProgressDialog.show(ProductDetailActivity.this, "", s);
        }

        @Override
        public Object[] doInBackground(String... aurl) {
            return OpenCartParsing.getOptionsByProductsList(ProductDetailActivity.this, productId, optionId);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onPostExecute(Object[] result) {
            progressDialog.cancel();
            boolean success = (Boolean) result[0];
            if (success) {
                optionValueBeansList = (List<OptionBean>) result[1];
                Bundle bundle = new Bundle();
                bundle.putInt("index", optionPosition);
                // Passes the option position as "index", which the picker uses to locate the row
                // and to build the title.
                mulitpleChoiseDialog(2, bundle);
            } else {
                String message = (String) result[2];
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Asks the server about stock for productId with an empty option list and shows the response
     * only when the call succeeds.
     */
    class CheckQuantityTask extends AsyncTask<String, String, Object[]> {

        ProgressDialog progressDialog;

        @Override
        public void onPreExecute() {
            String s = OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getPleaseWait(ProductDetailActivity.this)) ? "Please Wait" : OpenCartPreferenceUtils.getPleaseWait(ProductDetailActivity.this);
            progressDialog = ProgressDialog.show(ProductDetailActivity.this, "", s);
        }

        @Override
        public Object[] doInBackground(String... aurl) {
            return OpenCartParsing.checkProductQuantity(ProductDetailActivity.this, productId, new ArrayList<OptionBean>());
        }

        @Override
        public void onPostExecute(Object[] result) {
            progressDialog.cancel();
            boolean success = (Boolean) result[0];
            String response = (String) result[1];
            if (success) {
                OpenCartUtils.showDialog(ProductDetailActivity.this, response + "");
            }
        }
    }

    /**
     * Keeps the list the caller passed, which is productOptionsList itself when options exist, so
     * it is read as it stands when the background work runs.
     */
    class AddToCartTask extends AsyncTask<String, String, Object[]> {

        ProgressDialog progressDialog;
        List<OptionBean> filterOptionBeansList;

        public AddToCartTask(List<OptionBean> filterOptionBeansList) {
            this.filterOptionBeansList = filterOptionBeansList;
        }

        @Override
        public void onPreExecute() {
            String s = OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getPleaseWait(ProductDetailActivity.this)) ? "Please Wait" : OpenCartPreferenceUtils.getPleaseWait(ProductDetailActivity.this);
            progressDialog = ProgressDialog.show(ProductDetailActivity.this, "", s);
        }

        @Override
        public Object[] doInBackground(String... aurl) {
            // Sends the product's minimum quantity, or "1" when that value is empty or "0"; for
            // example "3" sends 3 and "0" sends 1.
            String s = OpenCartUtils.isEmptyString(productBean.getMinQuantity()) || productBean.getMinQuantity().equals("0") ? "1" : productBean.getMinQuantity();
            return OpenCartParsing.addToCart(ProductDetailActivity.this, productId, s, filterOptionBeansList);
        }

        @Override
        public void onPostExecute(Object[] result) {
            progressDialog.cancel();
            boolean success = (Boolean) result[0];
            String response = (String) result[1];
            // On success it marks the product as in the cart and refreshes the badge count. The
            // server's response text is shown whether or not the call succeeded.
            if (success) {
                productBean.setInCart(true);
                FetchTotalCartItemsTask fetchTotalCartItemsTask = new FetchTotalCartItemsTask();
                fetchTotalCartItemsTask.execute();
            }
            OpenCartUtils.showDialog(ProductDetailActivity.this, response + "");
        }
    }

    /**
     * Adds productId to the customer's wish list and always shows the server's response text; the
     * success flag is read but does not change the display.
     */
    class AddToWishlistTask extends AsyncTask<String, String, Object[]> {

        ProgressDialog progressDialog;

        @Override
        public void onPreExecute() {
            String s = OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getPleaseWait(ProductDetailActivity.this)) ? "Please Wait" : OpenCartPreferenceUtils.getPleaseWait(ProductDetailActivity.this);
            progressDialog = ProgressDialog.show(ProductDetailActivity.this, "", s);
        }

        @Override
        public Object[] doInBackground(String... aurl) {
            return OpenCartParsing.addToWishList(ProductDetailActivity.this, productId);
        }

        @Override
        public void onPostExecute(Object[] result) {
            progressDialog.cancel();
            boolean success = (Boolean) result[0];
            String response = (String) result[1];
            OpenCartUtils.showDialog(ProductDetailActivity.this, response + "");
        }
    }

    /**
     * Page 0 is the base class's expandable menu. Page 1 is inflated fresh and rebinds every view
     * field, listener, TimerTask and Timer of the activity, so the latest instantiation replaces
     * whatever those fields held.
     */
    class ViewPagerAdapter extends BaseViewPagerAdapter {

        @Override
        public Object instantiateItem(View collection, final int position) {
            View view = null;
            if (position == 0) {
                view = getExpandableView();
            } else {

                view = getLayoutInflater().inflate(R.layout.product_detail_layout, null, false);

                background = view.findViewById(R.id.product_detail_background_scrollview);

                // A background colour that cannot be parsed keeps the layout's own colour.
                try {
                    background.setBackgroundColor(Color.parseColor(OpenCartPreferenceUtils.getBackgroundColor(ProductDetailActivity.this)));
                } catch (Throwable t) {

                }

                logo = ((ImageView) view.findViewById(R.id.product_detail_logo));
                menu = ((ImageView) view.findViewById(R.id.product_detail_menu));
                cart = ((ImageView) view.findViewById(R.id.product_detail_cart));
                imageView = ((ImageView) view.findViewById(R.id.product_detail_image));
                zoomIn = ((ImageView) view.findViewById(R.id.product_detail_image_zoom));
                searchIcon = ((ImageView) view.findViewById(R.id.product_detail_search_icon));
                similarProductsLeftArrowImage = ((ImageView) view.findViewById(R.id.product_detail_similar_product_horizontal_list_left_arrow_image));
                similarProductsRightArrowImage = ((ImageView) view.findViewById(R.id.product_detail_similar_product_horizontal_list_right_arrow_image));
                daysValueText = ((TextView) view.findViewById(R.id.product_detail_days));
                hoursValueText = ((TextView) view.findViewById(R.id.product_detail_hours));
                minsValueText = ((TextView) view.findViewById(R.id.product_detail_mins));
                secsValueText = ((TextView) view.findViewById(R.id.product_detail_secs));
                timeToLeftText = ((TextView) view.findViewById(R.id.product_detail_time_to_left_text));
                bubbleText = ((TextView) view.findViewById(R.id.product_detail_cart_bubble));
                daysText = ((TextView) view.findViewById(R.id.product_detail_days_text));
                hoursText = ((TextView) view.findViewById(R.id.product_detail_hours_text));
                minsText = ((TextView) view.findViewById(R.id.product_detail_mins_text));
                secsText = ((TextView) view.findViewById(R.id.product_detail_secs_text));
                productCodeText = ((TextView) view.findViewById(R.id.product_detail_code_text));
                productStockStatusText = ((TextView) view.findViewById(R.id.product_detail_stock_text));
                minQuantiyText = ((TextView) view.findViewById(R.id.product_detail_min_quantity_text));
                brandText = ((TextView) view.findViewById(R.id.product_detail_brand_text));
                tagsText = ((TextView) view.findViewById(R.id.product_detail_tags_text));
                similarProductsText = ((TextView) view.findViewById(R.id.product_detail_similar_products_text));
                addToCartText = ((TextView) view.findViewById(R.id.product_detail_add_cart_text));
                addToWishListText = ((TextView) view.findViewById(R.id.product_detail_wishlist_text));
                shareText = ((TextView) view.findViewById(R.id.product_detail_share_text));
                toCutPriceText = ((TextView) view.findViewById(R.id.product_detail_cut_price));
                brandValueText = ((TextView) view.findViewById(R.id.product_detail_brand));
                productNameValueText = ((TextView) view.findViewById(R.id.product_detail_name));
                productPriceValueText = ((TextView) view.findViewById(R.id.product_detail_price));
                productCodeValueText = ((TextView) view.findViewById(R.id.product_detail_code));
                productStockStatusValueText = ((TextView) view.findViewById(R.id.product_detail_stock));
                productReviewsValueText = ((TextView) view.findViewById(R.id.product_detail_reviews));
                productRatingValueText = ((TextView) view.findViewById(R.id.product_detail_ratings_text));
                minQuantityValueText = ((TextView) view.findViewById(R.id.product_detail_min_quantity_value));
                searchEditText = ((EditText) view.findViewById(R.id.product_detail_search_edittext));
                toCutPriceLayout = view.findViewById(R.id.product_detail_cut_price_layout);
                brandLayout = view.findViewById(R.id.product_detail_brand_layout);
                discountWebView = ((WebView) view.findViewById(R.id.product_detail_discount_webview));
                timeToLeftLayout = view.findViewById(R.id.product_detail_time_to_left_layout);
                similarProductHorizontalLayout = ((LinearLayout) view.findViewById(R.id.product_detail_similar_product_horizontal_list_like_layout));
                similarProductsContainer = view.findViewById(R.id.product_detail_similar_product_container_layout);
                tagsHorizontalLayout = ((LinearLayout) view.findViewById(R.id.product_detail_tags_horizontal_list_like_layout));
                tagsLayout = view.findViewById(R.id.product_detail_tags_container_layout);
                optionsListLikeLayout = ((LinearLayout) view.findViewById(R.id.product_detail_options_list_like_layout));
                attributesGroupListLikeLayout = ((LinearLayout) view.findViewById(R.id.product_detail_atributes_group_list_like_layout));
                descriptionWebView = ((WebView) view.findViewById(R.id.product_detail_description_webview));
                writeReview = ((Button) view.findViewById(R.id.product_detail_write_review));
                addToWishListLayout = view.findViewById(R.id.product_detail_wishlist_layout);
                addToCartLayout = view.findViewById(R.id.product_detail_add_cart_layout);
                shareLayout = view.findViewById(R.id.product_detail_share_layout);

                // Shows the stored cart count immediately, before any network call.
                bubbleText.setText(OpenCartPreferenceUtils.getTotalCartItems(getApplicationContext()));
                if (!OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getBannerImage(ProductDetailActivity.this))) {
                    logo.setTag(OpenCartPreferenceUtils.getBannerImage(ProductDetailActivity.this));
                    imageLoader.DisplayImage(OpenCartPreferenceUtils.getBannerImage(ProductDetailActivity.this),
                            logo);
                }

                try {
                    productPriceValueText.setTextColor(Color.parseColor(OpenCartPreferenceUtils.getPriceColor(ProductDetailActivity.this)));
                } catch (Exception e) {
                }

                logo.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(getApplicationContext(), LandingActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                    }
                });

                searchIcon.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        searchEditText.setText("");
                        if (searchEditText.getVisibility() == View.GONE) {
                            searchEditText.setVisibility(View.VISIBLE);
                        } else {
                            OpenCartUtils.hideSoftKeyboard(ProductDetailActivity.this);
                            searchEditText.setVisibility(View.GONE);
                        }
                    }
                });

                // Enter on key-down with non-blank text opens a search through
                // TagProductsListActivity with fetch_tags false. Returning false lets the EditText
                // still handle the key.
                searchEditText.setOnKeyListener(new OnKeyListener() {

                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                            String text = searchEditText.getText().toString().trim();
                            if (text != null && text.length() > 0) {
                                Intent i = new Intent(getApplicationContext(), TagProductsListActivity.class);
                                i.putExtra("fetch_tags", false);
                                i.putExtra("menu_bean", menuBean);
                                i.putExtra("language_bean", languageBean);
                                i.putExtra("data", text);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(i);
                            }
                            OpenCartUtils.hideSoftKeyboard(ProductDetailActivity.this);
                        }
                        return false;
                    }
                });

                zoomIn.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Opens the gallery only when extra images exist. The raw ArrayList cast
                        // selects the Serializable putExtra overload.
                        if (productBean.getOtherImageProductBeansList().size() > 0) {
                            Intent i = new Intent(getApplicationContext(), ProductDetailOtherImagesActivity.class);
                            i.putExtra("menu_bean", menuBean);
                            i.putExtra("language_bean", languageBean);
                            i.putExtra("other_images_list", (ArrayList) productBean.getOtherImageProductBeansList());
                            startActivity(i);
                        } else {
                            OpenCartUtils.showDialog(ProductDetailActivity.this, "No Images Exists");
                        }
                    }
                });
                // Stops the enclosing scroll view from taking horizontal drags over this strip.
                // Returning false leaves the touch to the child views.
                similarProductHorizontalLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        return false;
                    }
                });
                tagsHorizontalLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        return false;
                    }
                });
                productReviewsValueText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(getApplicationContext(), ReviewsListActivity.class);
                        i.putExtra("product_id", productId);
                        startActivity(i);
                    }
                });
                shareLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the share chooser that onCreateDialog builds for id 3.
                        showDialog(3);
                    }
                });
                writeReview.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(getApplicationContext(), WriteReviewAcivity.class);
                        i.putExtra("product_id", productId);
                        startActivity(i);
                    }
                });
                // Adding to the wish list requires a stored customer id and a confirmation. Both
                // the prompt and the button labels fall back to English when no localized text is
                // stored.
                addToWishListLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getCustomerId(getApplicationContext()))) {
                            String data = OpenCartUtils.isEmptyString(productDetailLanguageBean.getAddToWishList()) ? "Add this Product to Wish List?" : productDetailLanguageBean.getAddToWishList();
                            String yes = OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getYes(ProductDetailActivity.this)) ? "Yes" : OpenCartPreferenceUtils.getYes(ProductDetailActivity.this);
                            String no = OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getNo(ProductDetailActivity.this)) ? "No" : OpenCartPreferenceUtils.getNo(ProductDetailActivity.this);
                            AlertDialog.Builder alert = new AlertDialog.Builder(ProductDetailActivity.this);
                            alert.setMessage(data).setPositiveButton(yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    AddToWishlistTask addToWishlistTask = new AddToWishlistTask();
                                    addToWishlistTask.execute();
                                }
                            }).setNegativeButton(no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            alert.show();
                        } else {
                            String s = OpenCartUtils.isEmptyString(productDetailLanguageBean.getPleaseLoginFirst()) ? "Please Login First" : productDetailLanguageBean.getPleaseLoginFirst();
                            OpenCartUtils.showDialog(ProductDetailActivity.this, s + "");
                        }
                    }
                });
                // JavaScript is enabled for the product description HTML. The WebViewClient keeps
                // link taps inside the WebView instead of handing them to a browser.
                descriptionWebView.getSettings().setJavaScriptEnabled(true);
                descriptionWebView.setWebViewClient(new WebViewClient());
                descriptionWebView.setHorizontalScrollBarEnabled(true);
                descriptionWebView.setVerticalScrollBarEnabled(true);
                descriptionWebView.setWebViewClient(new WebViewClient());
                productRatingBar = ((RatingBar) view.findViewById(R.id.product_detail_ratings));

                // The name comes from the decoded intent extra, so it appears before the detail
                // request returns.
                if (!OpenCartUtils.isEmptyString(productName)) {
                    productNameValueText.setText(productName);
                }

                menu.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles between the menu page and the product page.
                        if (((ViewPager) collection).getCurrentItem() == 1) {
                            ((ViewPager) collection).setCurrentItem(0);
                        } else {
                            ((ViewPager) collection).setCurrentItem(1);
                        }
                    }
                });
                cart.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opening the cart requires a stored customer id, as do adding to the wish
                        // list and sharing.
                        if (!OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getCustomerId(getApplicationContext()))) {
                            Intent i = new Intent(getApplicationContext(), InCartListActivity.class);
                            i.putExtra("language_bean", languageBean);
                            i.putExtra("menu_bean", menuBean);
                            startActivity(i);
                        } else {
                            String s = OpenCartUtils.isEmptyString(productDetailLanguageBean.getPleaseLoginFirst()) ? "Please Login First" : productDetailLanguageBean.getPleaseLoginFirst();
                            OpenCartUtils.showDialog(ProductDetailActivity.this, s + "");
                        }
                    }
                });
                addToCartLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	
                        if (!OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getCustomerId(getApplicationContext()))) {
                            String data = OpenCartUtils.isEmptyString(productDetailLanguageBean.getAddToCart()) ? "Add this product to cart?" : productDetailLanguageBean.getAddToCart();
                            String yes = OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getYes(ProductDetailActivity.this)) ? "Yes" : OpenCartPreferenceUtils.getYes(ProductDetailActivity.this);
                            String no = OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getNo(ProductDetailActivity.this)) ? "No" : OpenCartPreferenceUtils.getNo(ProductDetailActivity.this);
                            AlertDialog.Builder alert = new AlertDialog.Builder(ProductDetailActivity.this);
                            alert.setMessage(data).setPositiveButton(yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // A product without options is added with an empty list. When
                                    // every option has an entry, the picks are sent directly; with
                                    // fewer entries, only the required options are checked.
                                    if (productBean.getOptionBeansList().size() > 0) {
                                        if (productOptionsList.size() == productBean.getOptionBeansList().size()) {
                                            AddToCartTask addToCartTask = new AddToCartTask(productOptionsList);
                                            addToCartTask.execute();
                                        } else if (productOptionsList.size() < productBean.getOptionBeansList().size()) {
                                            String toFillOption = "";
                                            for (int i = 0; i < productBean.getOptionBeansList().size(); i++) {
                                                String optionId = productBean.getOptionBeansList().get(i).getOptionId();
                                                // A required option counts as chosen if the static
                                                // map holds a non-empty id array for it, which
                                                // covers checkbox picks, or if productOptionsList
                                                // has an entry with its id.
                                                boolean found = productOptionsListArrayMAhesh.containsKey(optionId) && productOptionsListArrayMAhesh.get(optionId).length() > 0;
                                                if (productBean.getOptionBeansList().get(i).isOptionRequired()) {
                                                    for (int j = 0; j < productOptionsList.size(); j++) {
                                                        if (optionId.equals(productOptionsList.get(j).getOptionId())) {
                                                            found = true;
                                                            break;
                                                        }
                                                    }
                                                    if (!found) {
                                                        // Each missing required option overwrites the
                                                        // previous one. With Size and Color both required
                                                        // and missing, the message names only Color, as in
                                                        // "Please Select Color".
                                                        toFillOption = productBean.getOptionBeansList().get(i).getOptionName();
                                                    }
                                                }
                                            }
                                            if (OpenCartUtils.isEmptyString(toFillOption)) {
                                                AddToCartTask addToCartTask = new AddToCartTask(productOptionsList);
                                                addToCartTask.execute();
                                            } else {
                                                String s = OpenCartUtils.isEmptyString(productDetailLanguageBean.getPleaseSelect()) ? "Please Select" : productDetailLanguageBean.getPleaseSelect();
                                                OpenCartUtils.showDialog(ProductDetailActivity.this, s + " " + toFillOption);
                                            }
                                        }
                                    } else {
                                        AddToCartTask addToCartTask = new AddToCartTask(new ArrayList<OptionBean>());
                                        addToCartTask.execute();
                                    }
                                }
                            }).setNegativeButton(no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            alert.show();
                        } else {
                            OpenCartUtils.showDialog(ProductDetailActivity.this, "Please Login First");
                        }
                    }
                });
                // The Timer runs on its own thread, so each tick posts updateTimeToLeft through
                // handler to run on the main thread, where views may be changed.
                // FetchProductsDetailTask schedules this task and timer, so it depends on this
                // page having been built.
                task = new TimerTask() {
                    @Override
                    public void run() {
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                updateTimeToLeft();
                            }
                        });
                    }
                };
                timer = new Timer();
                // Makes the page fill the ViewPager in both directions.
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            }
            ((ViewPager) collection).addView(view, 0);
            // The inflated view is returned as the page's key object after being added to the
            // pager.
            return view;
        }
    }
}
