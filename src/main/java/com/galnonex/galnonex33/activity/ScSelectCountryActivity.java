package com.galnonex.galnonex33.activity;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnonex.lib.activity.ClickHandler;
import com.galnonex.lib.network.SocoRequest;
import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.network.bean.SeCountryCodeBean;
import com.galnonex.galnonex33.ui.ScTitleBar;
import com.galnonex.galnonex33.ui.SeLetterListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.network.ApiClient;

/**
 * Country code picker. It shows a letter-indexed list of all countries, which is replaced by a
 * flat result list while the search box holds text.
 */
public class ScSelectCountryActivity extends ScBaseActivity implements AbsListView.OnScrollListener {

    // UI components
    public EditText searchEdit;          // Search input field
    public ListView countryList;         // Main country list
    public ListView searchResultList;    // Search results list
    public TextView noResultText;        // No results message
    public SeLetterListView letterList;  // Letter index list
    public TextView overlayText;         // Current letter overlay

    // Adapters
    public CountryListAdapter countryListAdapter;
    public SearchResultAdapter searchResultAdapter;

    // State variables
    public Handler handler2;             // Handler for delayed operations
    public HideOverlayTask hideOverlayTask; // Task to hide letter overlay
    /**
     * True only during a touch scroll or a fling. Jumps from the letter index clear it, so
     * onScroll does not redraw the overlay for them.
     */
    public boolean isScrolling = false;   // Control accurate showing current letter

    /**
     * Maps each first letter to the index of the first country in its group, in allCountries
     * order. CountryListAdapter fills it, so it holds only letters present in the data.
     */
    public HashMap<String, Integer> letterPositions = new HashMap();  // First letter of each group position
    public ArrayList<SeCountryCodeBean> allCountries = new ArrayList();       // All country data
    public ArrayList<SeCountryCodeBean> filteredCountries = new ArrayList();  // Filtered search results
    public ArrayList<String> letters = new ArrayList();               // Alphabet index list

    public static final int DEFAULT_VALUE = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_countrycode;
    }

    @Override
    public void initView() {
        // Keep the soft keyboard hidden on entry
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Initialize views
        ScTitleBar titleBar = (ScTitleBar) findViewById(R.id.view_titleBar);
        searchEdit = (EditText) findViewById(R.id.search_locate_content_et);
        countryList = (ListView) findViewById(R.id.lv_total_code);
        letterList = (SeLetterListView) findViewById(R.id.llv_total_letters);
        searchResultList = (ListView) findViewById(R.id.lv_search_code);
        noResultText = (TextView) findViewById(R.id.tv_no_search_result);

        // Initialize handlers
        handler2 = new Handler();
        hideOverlayTask = new HideOverlayTask();

        // Setup search result adapter
        searchResultAdapter = new SearchResultAdapter(this, filteredCountries);
        searchResultList.setAdapter(searchResultAdapter);

        overlayText = (TextView) findViewById(R.id.overlay);
        // Search functionality
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        searchEdit.setOnEditorActionListener(new EditorActionListener(this));

        // Add request to load country data
        SocoRequest.Builder builder = new SocoRequest.Builder<>();
        builder.owner = this;
        builder.withObservable(ApiClient.createRepairService().getCountryCodes());
        builder.callback = new CountryListCallback(this);
        builder.build().execute();
    }

    // Search for countries matching the query
    public final void filterCountries(String query) {
        // Clearing first means an empty query leaves the search adapter with no items.
        filteredCountries.clear();

        // An empty query restores the full list and the letter index, and hides both search views.
        if (TextUtils.isEmpty(query)) {
            countryList.setVisibility(View.VISIBLE);
            letterList.setVisibility(View.VISIBLE);
            searchResultList.setVisibility(View.GONE);
            noResultText.setVisibility(View.GONE);
            return;
        }

        countryList.setVisibility(View.GONE);
        letterList.setVisibility(View.GONE);

        for (int i = 0; i < allCountries.size(); i++) {
            SeCountryCodeBean country = allCountries.get(i);
            // Case-insensitive substring match on English name, phone code, first letter and
            // Chinese name. For example, "86" matches any phone code containing 86, and "a"
            // matches every name containing an a.
            String lowerQuery = query.toLowerCase();
            String chineseName = country.getChineseName().toLowerCase();
            String englishName = country.getEnglishName().toLowerCase();
            // All four fields are dereferenced, so every country needs non-null values for them.
            String countryNumber = country.getPhoneCode().toLowerCase();
            String firstLetter = country.getFirstLetter().toLowerCase();

            if (englishName.contains(lowerQuery) ||
                countryNumber.contains(lowerQuery) ||
                firstLetter.contains(lowerQuery) ||
                (chineseName.contains(lowerQuery))) {
                filteredCountries.add(country);
            }
        }

        if (filteredCountries.size() == 0) {
            noResultText.setVisibility(View.VISIBLE);
            searchResultList.setVisibility(View.GONE);
        } else {
            noResultText.setVisibility(View.GONE);
            searchResultList.setVisibility(View.VISIBLE);
        }

        // The adapter holds this same list instance, so a notify after refilling is enough to
        // redraw it.
        searchResultAdapter.notifyDataSetChanged();
    }

    // Show and position the current letter overlay
    public final void updateOverlayPosition() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) overlayText.getLayoutParams();
        int listTop = letterList.getTop();
        int currentY = letterList.getCurrentY();
        int overlayHeight = overlayText.getHeight();

        // Centres the overlay on letterList's reported y offset. With listTop 200, currentY 150
        // and overlay height 60, the margin is 200 + 150 - 30 = 320.
        layoutParams.topMargin = listTop + currentY - overlayHeight / 2;
        overlayText.setLayoutParams(layoutParams);
        overlayText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // firstVisibleItem is used as an index into allCountries, so the main list must show
        // allCountries in the same order. The index highlight follows every scroll.
        String itemLetter = allCountries.get(firstVisibleItem).getFirstLetter();
        letterList.setCurrentLetter(itemLetter);

        // Only user-driven scrolls show the overlay.
        if (!isScrolling) {
            return;
        }

        overlayText.setText(itemLetter);
        updateOverlayPosition();
        handler2.removeCallbacks(hideOverlayTask);
        // Each scroll event pushes the hide back another 200 ms. The overlay stays up during a
        // continuous scroll and disappears 200 ms after the last event.
        handler2.postDelayed(hideOverlayTask, 200L); // Hide overlay after delay
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Track scrolling state for accurate letter display
        this.isScrolling = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL ||
                          scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING;
    }

    @Override
    public void onClicked(View view) {
    }

    // Task to hide the letter overlay after delay
    public class HideOverlayTask implements Runnable {
        @Override
        public void run() {
            overlayText.setVisibility(View.GONE);
        }
    }

    // Adapter for search results
    public class SearchResultAdapter extends BaseAdapter {
        public LayoutInflater inflater;
        public List<SeCountryCodeBean> items;

        /**
         * Keeps the caller's list reference; filterCountries changes that list in place and then
         * notifies.
         */
        public SearchResultAdapter(Context context, List<SeCountryCodeBean> countries) {
            this.items = countries;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);  // Return the country object
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView;
            ViewHolder viewHolder;

            // Create or reuse view holder pattern for efficient list rendering
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // attachToRoot is false, so the parent only supplies layout params and the
                // ListView adds the row itself.
                itemView = inflater.inflate(R.layout.item_countrycode, searchResultList, false);

                viewHolder.keyText = (TextView) itemView.findViewById(R.id.tv_countryCode_key);
                viewHolder.nameText = (TextView) itemView.findViewById(R.id.tv_countryCode_name);
                viewHolder.valueText = (TextView) itemView.findViewById(R.id.tv_countryCode_value);
                viewHolder.spaceLine = itemView.findViewById(R.id.v_spaceLine);
                viewHolder.clickLayout = itemView.findViewById(R.id.layout_click);

                itemView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
                itemView = convertView;
            }

            // Set up country item data
            SeCountryCodeBean country = items.get(position);
            viewHolder.nameText.setText(country.getChineseName());
            viewHolder.valueText.setText(country.getPhoneCode());

            // Handle click to select country
            viewHolder.clickLayout.setOnClickListener(new ClickHandler(ScSelectCountryActivity.this, country));

            // For search results, always show spacer and hide letter header
            viewHolder.spaceLine.setVisibility(View.VISIBLE);
            viewHolder.keyText.setVisibility(View.GONE);

            return itemView;
        }

        // Cache view references to improve list performance
        public class ViewHolder {
            public TextView keyText;    // Section header letter
            public TextView nameText;   // Country name
            public TextView valueText;  // Country code
            public View spaceLine;      // Separator line
            public View clickLayout;    // Clickable container
        }
    }

    // Adapter for main country list with section headers
    public class CountryListAdapter extends BaseAdapter {
        public final ScSelectCountryActivity activity = ScSelectCountryActivity.this;
        public LayoutInflater inflater;
        public List<SeCountryCodeBean> items;

        public CountryListAdapter(Context context, List<SeCountryCodeBean> countries) {
            this.items = countries;
            this.inflater = LayoutInflater.from(context);

            // Build index of first positions for each letter section
            for (int i = 0; i < countries.size(); i++) {
                String currentLetter = countries.get(i).getFirstLetter();
                String previousLetter = (i - 1 >= 0) ? countries.get(i - 1).getFirstLetter() : " ";

                // Store starting position for each letter group for fast scrolling
                if (!previousLetter.equals(currentLetter)) {
                    letterPositions.put(currentLetter, i);
                }
            }
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView;
            ViewHolder viewHolder;

            // Create or reuse view holder pattern for efficient list rendering
            if (convertView == null) {
                viewHolder = new ViewHolder();
                rowView = inflater.inflate(R.layout.item_countrycode, searchResultList, false);

                viewHolder.keyText = (TextView) rowView.findViewById(R.id.tv_countryCode_key);
                viewHolder.nameText = (TextView) rowView.findViewById(R.id.tv_countryCode_name);
                viewHolder.valueText = (TextView) rowView.findViewById(R.id.tv_countryCode_value);
                viewHolder.spaceLine = rowView.findViewById(R.id.v_spaceLine);
                viewHolder.clickLayout = rowView.findViewById(R.id.layout_click);

                rowView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
                rowView = convertView;
            }

            // Set up country item data with letter header
            SeCountryCodeBean country = items.get(position);
            viewHolder.keyText.setText(country.getFirstLetter());
            viewHolder.nameText.setText(country.getChineseName());
            viewHolder.valueText.setText(country.getPhoneCode());

            // Handle click to select country
            viewHolder.clickLayout.setOnClickListener(new CountrySelectListener(this, position));

            // Handle separator line visibility
            if (position == items.size() - 1) {
                viewHolder.spaceLine.setVisibility(View.GONE);
            } else if (position + 1 < items.size()) {
                // Hide separator between items in same letter group
                if (!items.get(position + 1).getFirstLetter().equals(country.getFirstLetter())) {
                    viewHolder.spaceLine.setVisibility(View.GONE);
                } else {
                    viewHolder.spaceLine.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.spaceLine.setVisibility(View.VISIBLE);
            }

            // Show letter header only for first item in letter group
            if (position - 1 >= 0) {
                if (items.get(position - 1).getFirstLetter().equals(country.getFirstLetter())) {
                    viewHolder.keyText.setVisibility(View.GONE);
                } else {
                    viewHolder.keyText.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.keyText.setVisibility(View.VISIBLE);
            }

            return rowView;
        }

        // Cache view references to improve list performance
        public class ViewHolder {
            public TextView keyText;    // Section header letter
            public TextView nameText;   // Country name
            public TextView valueText;  // Country code
            public View spaceLine;      // Separator line
            public View clickLayout;    // Clickable container
        }
    }

    // Handles clicks on letter index to scroll to relevant position
    public class LetterSelectListener implements SeLetterListView.OnTouchingLetterChangedListener {

        public LetterSelectListener(CountryListCallback callback) {
        }

        /**
         * A letter with no countries is ignored.
         */
        public void onLetterSelected(String letter) {
            // Cleared so the onScroll fired by setSelection does not drive the overlay as well.
            // This method shows the overlay itself.
            isScrolling = false; // Allow accurate letter display

            if (letterPositions.get(letter) == null) return;
            int position = letterPositions.get(letter);

            // Scroll to the selected letter's position
            countryList.setSelection(position);
            letterList.setCurrentLetter(letter);

            // Update and show overlay with current letter
            overlayText.setText(letter);
            updateOverlayPosition();

            // Hide overlay after delay
            handler2.removeCallbacks(hideOverlayTask);
            handler2.postDelayed(hideOverlayTask, 200L);
        }
    }
}
