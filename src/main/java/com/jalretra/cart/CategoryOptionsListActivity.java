/*
 * Lets the user tick values to narrow a category's product list and hands the choice back to the
 * caller. onCreate reads the intent extras and picks one of three modes: filter group when
 * "filter_group_id" is set, brands when a "brands" list is passed, and option otherwise. In brands
 * mode the rows are built at once by initList; in the other two modes FetchValuesTask loads the
 * values and its onPostExecute calls initList. initList fills valuesList and checkBoxesList in
 * step, and the Done handler reads both by index. Done merges the checked rows with those incoming
 * entries that isOwn says this screen does not edit.
 */
package com.jalretra.cart;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.open.carts.beans.BrandsBean;
import com.open.carts.beans.FilterBean;
import com.open.carts.beans.LanguageBean;
import com.open.carts.beans.OptionBean;
import com.jalretra.cart.parsing.OpenCartParsing;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the values a product list is filtered by, started for a result in one of three ways: an
 * option's values ("option_id"), the brands passed in ("brands"), or a filter group's values
 * ("filter_group_id"). Done returns "options", the incoming selection with this option's or the
 * brands' entries replaced by the checked ones, and "filter_bean", the checked filter values;
 * both are lists, empty where unused.
 */
public class CategoryOptionsListActivity extends Activity {

	LinearLayout listLikeLayout;
	/**
	 * A non-null filterGroupId selects filter mode ahead of everything else; categoryId and
	 * optionId are only passed on to the fetch and to isOwn.
	 */
	String categoryId, optionId, filterGroupId;
	/**
	 * When non-null, this selects brands mode, and its entries become the rows without a fetch.
	 */
	List<BrandsBean> brandsBeansList;
	/**
	 * Never null after onCreate: it holds a copy of the caller's "options" list, or stays empty
	 * when that extra is absent.
	 */
	ArrayList<OptionBean> selectedOptionsList;
	// The values shown (OptionBean, BrandsBean or FilterBean) and their check boxes, in order.
	List<Object> valuesList = new ArrayList<Object>();
	/**
	 * Kept at the same index as valuesList, so row i's value and check box always pair up.
	 */
	List<CheckBox> checkBoxesList = new ArrayList<CheckBox>();
	/**
	 * Ids of the rows to pre-check. It is filled only in option and brands modes, so in filter
	 * mode every row starts unchecked.
	 */
	List<String> chosenIdsList = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.options_list_layout);
		listLikeLayout = (LinearLayout) findViewById(R.id.options_list_like_layout);
		TextView filterNameText = (TextView) findViewById(R.id.options_filter_name);

		categoryId = getIntent().getStringExtra("category_id");
		optionId = getIntent().getStringExtra("option_id");
		filterGroupId = getIntent().getStringExtra("filter_group_id");
		// This is null when the extra is absent, which in turn makes the screen fall through to
		// option mode.
		brandsBeansList = (List<BrandsBean>) getIntent().getSerializableExtra("brands");
		selectedOptionsList = new ArrayList<OptionBean>();
		// The null check matters because addAll(null) throws NullPointerException.
		if (getIntent().getSerializableExtra("options") != null)
			selectedOptionsList.addAll((List<OptionBean>) getIntent().getSerializableExtra("options"));
		LanguageBean languageBean = (LanguageBean) getIntent().getSerializableExtra("language_bean");
		// An empty LanguageBean gives the label calls below an object to read. setLabel keeps the
		// layout's own text wherever a label is empty.
		if (languageBean == null)
			languageBean = new LanguageBean();

		InCartListActivity.setLabel(findViewById(android.R.id.content), R.id.options_clear_all, languageBean.getClearAll());
		InCartListActivity.setLabel(findViewById(android.R.id.content), R.id.options_cancel, languageBean.getCancel());
		InCartListActivity.setLabel(findViewById(android.R.id.content), R.id.options_done, languageBean.getDone());

		if (filterGroupId != null) {
			// The caller passes the category's filter groups; the title is this group's name.
			List<FilterBean> filterBeansList = (List<FilterBean>) getIntent().getSerializableExtra("filter_bean");
			// The loop does not break, so if several groups share the id, the last one's name
			// wins. A missing list leaves the layout's title in place.
			for (int i = 0; filterBeansList != null && i < filterBeansList.size(); i++) {
				if (filterGroupId.equals(filterBeansList.get(i).getFilterGroupId()))
					filterNameText.setText(filterBeansList.get(i).getName());
			}
			new FetchValuesTask().execute();
		} else {
			// Pre-check only the incoming entries this screen edits. Entries for other options or
			// for brands keep their own state.
			for (OptionBean optionBean : selectedOptionsList) {
				if (isOwn(optionBean))
					chosenIdsList.add(optionBean.getId());
			}
			if (brandsBeansList != null) {
				// Uses the shop's brand label, or "Brands" when it sent none.
				filterNameText.setText(InCartListActivity.label(languageBean.getBrand(), "Brands"));
				initList(brandsBeansList);
			} else {
				filterNameText.setText(getIntent().getStringExtra("option_name"));
				new FetchValuesTask().execute();
			}
		}

		// Select all and clear all act only on rows already built. Before the fetch returns,
		// checkBoxesList is empty and both do nothing.
		findViewById(R.id.options_select_all).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				for (CheckBox checkBox : checkBoxesList)
					checkBox.setChecked(true);
			}
		});
		findViewById(R.id.options_clear_all).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				for (CheckBox checkBox : checkBoxesList)
					checkBox.setChecked(false);
			}
		});
		findViewById(R.id.options_cancel).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Returns no data, so the caller keeps its previous selection.
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		findViewById(R.id.options_done).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ArrayList<OptionBean> options = new ArrayList<OptionBean>();
				ArrayList<FilterBean> filters = new ArrayList<FilterBean>();
				// Entries outside this screen's scope pass through first, then the checked rows
				// are appended. Example: incoming colour=red, size=S, size=M; the screen edits
				// size, and the user checks only L. The result is red, L.
				for (OptionBean optionBean : selectedOptionsList) {
					if (!isOwn(optionBean))
						options.add(optionBean);
				}
				for (int i = 0; i < valuesList.size(); i++) {
					if (!checkBoxesList.get(i).isChecked())
						continue;
					// initList only ever holds FilterBean or OptionBean values, so a row that is
					// not a FilterBean goes back as an option. Brands are cast to OptionBean here
					// as well.
					if (valuesList.get(i) instanceof FilterBean)
						filters.add((FilterBean) valuesList.get(i));
					else
						options.add((OptionBean) valuesList.get(i));
				}
				Intent data = new Intent();
				data.putExtra("options", options);
				data.putExtra("filter_bean", filters);
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	/**
	 * Whether a selected entry belongs to what this screen edits: any brand when brands are shown,
	 * otherwise a value of this option. A filter group edits no option entries.
	 */
	boolean isOwn(OptionBean optionBean) {
		// In filter mode no option entry is owned, so every incoming option survives Done
		// unchanged.
		if (filterGroupId != null)
			return false;
		if (brandsBeansList != null)
			return optionBean instanceof BrandsBean;
		// In option mode an entry is owned when it is not a brand and its option id equals this
		// screen's optionId. With a null optionId nothing is owned.
		return !(optionBean instanceof BrandsBean) && optionId != null && optionId.equals(optionBean.getOptionId());
	}

	/**
	 * A check row per value, checked when it is among the current choices; tapping the row toggles
	 * it.
	 */
	void initList(List<?> values) {
		// Clearing all three together keeps the views, values and check boxes aligned when the
		// list is rebuilt.
		listLikeLayout.removeAllViews();
		valuesList.clear();
		checkBoxesList.clear();
		for (Object value : values) {
			View view = getLayoutInflater().inflate(R.layout.options_list_item_layout, null, false);
			final CheckBox checkBox = (CheckBox) view.findViewById(R.id.options_list_item_checkbox);
			// Filters are matched by filter id and options or brands by their own id, both against
			// the string ids in chosenIdsList.
			String id = value instanceof FilterBean ? ((FilterBean) value).getFilterId() : ((OptionBean) value).getId();
			((TextView) view.findViewById(R.id.options_list_item_text)).setText(value instanceof FilterBean ? ((FilterBean) value).getFilterName() : ((OptionBean) value).getName());
			// Ids are compared as strings with equals, so a row is pre-checked only on an exact
			// match.
			checkBox.setChecked(chosenIdsList.contains(id));
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The listener sits on the whole row, so tapping the text also flips the box.
					checkBox.setChecked(!checkBox.isChecked());
				}
			});
			// Both lists get their entry in the same iteration, which keeps the index pairing that
			// Done relies on.
			valuesList.add(value);
			checkBoxesList.add(checkBox);
			listLikeLayout.addView(view);
		}
	}

	/**
	 * Loads the option's values or the filter group's values. Result: [0] status, [1] the values.
	 */
	class FetchValuesTask extends AsyncTask<String, String, Object[]> {

		ProgressDialog progressDialog;

		@Override
		public void onPreExecute() {
			// The dialog blocks the screen until onPostExecute cancels it.
			progressDialog = ProgressDialog.show(CategoryOptionsListActivity.this, "", InCartListActivity.pleaseWait(CategoryOptionsListActivity.this));
		}

		@Override
		public Object[] doInBackground(String... params) {
			// Filter mode takes precedence here, in the same order as onCreate.
			if (filterGroupId != null)
				return OpenCartParsing.getFilterProducts3(CategoryOptionsListActivity.this, categoryId, filterGroupId);
			return OpenCartParsing.getOptionsByCategoryList(CategoryOptionsListActivity.this, categoryId, optionId);
		}

		@Override
		public void onPostExecute(Object[] result) {
			progressDialog.cancel();
			// result[1] must be the list of values for this mode. initList replaces any rows
			// already shown.
			initList((List<?>) result[1]);
		}
	}
}
