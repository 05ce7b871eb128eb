package com.example.searchview;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Search bar laid over the toolbar. It stays hidden until the menu item given to setMenuItem is
 * tapped or showSearch is called. Every change of the query goes to the listener and to the
 * adapter's filter, and the suggestion list shows while the query is not empty and the adapter has
 * rows. Submitting the query (the keyboard's search or enter key) goes to the listener; unless the
 * listener returns true, the bar then closes. Each opening starts from an empty query.
 */
public class MaterialSearchView extends FrameLayout implements Filter.FilterListener {

    private final EditText searchTextView;
    private final ListView suggestionListView;
    private final View clearButton;
    private ListAdapter adapter;
    private OnQueryTextListener onQueryTextListener;
    private boolean searchOpen;
    private boolean clearing;

    public MaterialSearchView(Context context) {
        this(context, null);
    }

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(com.welmevia.android.pos.R.layout.searchview_search_view, this, true);
        searchTextView = (EditText) findViewById(R.id.searchTextView);
        suggestionListView = (ListView) findViewById(com.welmevia.android.pos.R.id.searchview_suggestions);
        clearButton = findViewById(com.welmevia.android.pos.R.id.searchview_clear);

        findViewById(com.welmevia.android.pos.R.id.searchview_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSearch();
            }
        });
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                searchTextView.setText(null);
            }
        });
        searchTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!clearing) {
                    onQueryChanged(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    submitQuery();
                    return true;
                }
                return false;
            }
        });
        setVisibility(GONE);
    }

    private void onQueryChanged(String text) {
        clearButton.setVisibility(text.isEmpty() ? GONE : VISIBLE);
        if (onQueryTextListener != null) {
            onQueryTextListener.onQueryTextChange(text);
        }
        if (adapter instanceof Filterable) {
            ((Filterable) adapter).getFilter().filter(text, this);
        } else {
            showSuggestions();
        }
    }

    private void submitQuery() {
        String query = searchTextView.getText().toString();
        if (TextUtils.isEmpty(query)) {
            return;
        }
        if (onQueryTextListener == null || !onQueryTextListener.onQueryTextSubmit(query)) {
            closeSearch();
        }
    }

    @Override
    public void onFilterComplete(int count) {
        showSuggestions();
    }

    private void showSuggestions() {
        boolean show = searchOpen && adapter != null && adapter.getCount() > 0
                && searchTextView.getText().length() > 0;
        suggestionListView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        suggestionListView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        suggestionListView.setOnItemClickListener(listener);
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        onQueryTextListener = listener;
    }

    /**
     * Cursor drawable of the query field; 0 keeps the theme's. Android sets it from code only from
     * API 29 on.
     */
    public void setCursorDrawable(int drawable) {
        if (drawable != 0 && Build.VERSION.SDK_INT >= 29) {
            searchTextView.setTextCursorDrawable(drawable);
        }
    }

    /** Tapping the item opens the search bar. */
    public void setMenuItem(MenuItem menuItem) {
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                showSearch(true);
                return true;
            }
        });
    }

    /**
     * Shows the bar with the keyboard on the query field; there is no reveal animation. A bar that
     * was closed opens with an empty query, which the listener is not told of.
     */
    public void showSearch(boolean animate) {
        if (!searchOpen) {
            clearing = true;
            searchTextView.setText(null);
            clearing = false;
            clearButton.setVisibility(GONE);
        }
        setVisibility(VISIBLE);
        searchOpen = true;
        if (searchTextView.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(searchTextView, InputMethodManager.SHOW_IMPLICIT);
            }
        }
        showSuggestions();
    }

    /** Hides the bar and its suggestions. The listener is not told of the query going away. */
    public void closeSearch() {
        if (!searchOpen) {
            return;
        }
        searchOpen = false;
        suggestionListView.setVisibility(GONE);
        searchTextView.clearFocus();
        hideKeyboard(this);
        setVisibility(GONE);
    }

    public boolean isSearchOpen() {
        return searchOpen;
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }
}
