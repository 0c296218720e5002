/*
 * Shows TV channels in a ChannelListFragment, with a navigation drawer, a category spinner and a
 * search box in the toolbar. The spinner lists the keys of TVChannels.getCategorizedChannels();
 * choosing a key stores that category's list in channels and gives it to the fragment's adapter.
 * Each change to the search text filters channels by a case-insensitive name match. Collapsing the
 * search hands the adapter TVChannels.getInstance().getResults(). The search text is saved in
 * onSaveInstanceState, read back in onCreate and applied once onCreateOptionsMenu has built the
 * search view. Drawer items open website, email or dialer intents, and logout resets the models
 * and returns to LoginActivity.
 */
package com.google.android.exoplayer2.demo;

import android.app.FragmentManager;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.os.ResultReceiver;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.SearchView;
import android.widget.Spinner;

import com.deploy.iptv.R;
import com.google.android.exoplayer2.demo.fragments.ChannelListFragment;
import com.google.android.exoplayer2.demo.model.StalkerInfo;
import com.google.android.exoplayer2.demo.model.TVChannel;
import com.google.android.exoplayer2.demo.model.TVChannels;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MoviesViewActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * The list of the current category and the source that search filters; it is null until
     * onCreateOptionsMenu runs.
     */
    private List<TVChannel> channels;
    private ChannelListFragment channelListFragment;
    /**
     * The spinner of the latest options menu, until onCreateOptionsMenu runs again.
     */
    private Spinner categorySpinner;
    /**
     * Assigned in onCreateOptionsMenu; setSearchExpanded and handleSearchIntent use it without a
     * null check, so they rely on the menu already existing.
     */
    private SearchView searchView;
    private Toolbar toolbar;
    /**
     * Hidden from the toolbar while search is expanded and shown again on collapse.
     */
    private MenuItem spinnerMenuItem;

    /**
     * Bundle key under which the search text survives recreation.
     */
    private final String filterKey = "movie_filter_key";
    /**
     * Read from saved state in onCreate and applied in onCreateOptionsMenu, where the search view
     * first exists.
     */
    private String filterQuery;

    /**
     * Intent action that handleSearchIntent treats as a search request.
     */
    private final String searchActionKey = "search_view_action";

    private void showAlert(String title, String msg) {
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(MoviesViewActivity.this, R.style.AppTheme_AlertDialog);
        final AlertDialog alertDialog = new AlertDialog.Builder(contextThemeWrapper)
                .setTitle(title)
                .setMessage(msg).setCancelable(true).create();
        // An alpha of 150 out of 255 makes the primary color about 59 percent opaque.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(ColorUtils.setAlphaComponent(getResources().getColor(R.color.colorPrimary), 150)));
        alertDialog.getWindow().setTitleColor(getResources().getColor(R.color.colorAccent));
        alertDialog.show();

        // Cancelling the timer inside its only task ends the timer thread after that single run.
        final Timer timer = new Timer();

        // Dismiss the alert automatically after five seconds
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                alertDialog.dismiss();
                timer.cancel();
            }
        }, 5000);
    }

    /**
     * isIconified is true when collapsed, so the call happens only when the state differs; for
     * example, expand=true on a collapsed view calls setIconified(false).
     */
    private void setSearchExpanded(boolean expand) {
        if (searchView.isIconified() == expand) {
            searchView.setIconified(!expand);
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(expand);
        }
    }

    private void handleSearchIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            // Only intents with this action fill the query and submit it; all others are ignored.
            if (searchActionKey.equals(action)) {
                setSearchExpanded(true);
                searchView.setQuery(intent.getStringExtra(SearchManager.QUERY), true);
            }
        }
    }

    // Opens the soft keyboard through the hidden showSoftInputUnchecked method, if it can be found
    private void showSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        if(imm != null) {
            Method method = null;
            try {
                // getMethod finds only public methods; if none matches, method stays null and
                // nothing is shown.
                method = imm.getClass().getMethod("showSoftInputUnchecked", int.class, ResultReceiver.class);
            } catch(NoSuchMethodException ignored) {
            }

            if(method != null) {
                try {
                    method.invoke(imm, 0, null);
                } catch(IllegalAccessException e) {
                    Log.e("SoftKeyboardError",""+e.getLocalizedMessage());
                } catch(InvocationTargetException e) {
                    Log.e("SoftKeyboardError",""+e.getLocalizedMessage());
                }
            }
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // Ids other than the three below keep this bare ACTION_VIEW intent, which has no data.
        Intent intent = new Intent(Intent.ACTION_VIEW);

        if (id == R.id.website) {
            intent.setData(Uri.parse(getString(R.string.app_website)));
        } else if (id == R.id.email) {
            intent = new Intent(Intent.ACTION_SENDTO);
            intent.setType("message/rfc822");
            intent.setData(Uri.parse("mailto:" + getString(R.string.email)));
            intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.email_footer));
        } else if (id == R.id.phone) {
            intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + getString(R.string.phone_no)));
        }

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showAlert("Cannot perform action", "Check if you have an application installed that supports this action");
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The drawer closes whether or not the action started.
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back closes an open drawer first and leaves the activity only when the drawer is closed.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.channels_activity_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just run, so the action bar is present here.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        if (savedInstanceState != null)
            filterQuery = savedInstanceState.getString(filterKey);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawer.setDrawerListener(toggle);
        // Makes the toolbar's drawer icon match the drawer's current open or closed state.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


        FragmentManager fragmentManager = getFragmentManager();
        // After recreation the FragmentManager already holds the fragment, so it is reused; a new
        // one is added only on first creation.
        channelListFragment = (ChannelListFragment) fragmentManager.findFragmentById(R.id.channels_view_fragment_container);
        if (channelListFragment == null) {
            channelListFragment = new ChannelListFragment();
            fragmentManager.beginTransaction().add(R.id.channels_view_fragment_container, channelListFragment).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.options_menu, menu);

        spinnerMenuItem = menu.findItem(R.id.spinner);
        categorySpinner = (Spinner) MenuItemCompat.getActionView(spinnerMenuItem);

        // The spinner order follows the iteration order of the map's key set.
        String categories[] = TVChannels.getCategorizedChannels().keySet().toArray(new String[TVChannels.getCategorizedChannels().keySet().size()]);
        final ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, categories);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        categorySpinner.setAdapter(spinnerArrayAdapter);
        // The spinner shows its first category until a selection arrives, so the search filter
        // starts from that list.
        channels = TVChannels.getCategorizedChannels().get(categories[0]);
        categorySpinner.setPopupBackgroundResource(R.color.colorPrimary);

        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The list is looked up by the selected label, so spinner entries must match the
                // map keys exactly.
                String selectedItem = categorySpinner.getSelectedItem().toString();
                channels = TVChannels.getCategorizedChannels().get(selectedItem);
                channelListFragment.adapter.setChannels(channels);
                TVChannels.resetFavoriteChannelsIfNeeded();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        MenuItem searchMenuItem = menu.findItem(R.id.search);
        searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Keeps the search field shown as an input instead of only an icon.
        searchView.setIconifiedByDefault(false);
        searchView.setInputType(InputType.TYPE_CLASS_TEXT);

        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSearchExpanded(true);
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Filtering already happens on every text change, so submit only drops focus;
                // returning true stops SearchView from running its default search action.
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Example: "bbc" keeps "BBC One" and "Bbc News" from the current category; empty
                // text keeps every channel, because contains("") is always true.
                String text = newText.toLowerCase();
                List<TVChannel> filteredChannels = new ArrayList<>();
                for (TVChannel channel : channels) {
                    if (channel.getName().toLowerCase().contains(text)) { filteredChannels.add(channel); }
                }
                channelListFragment.adapter.setChannels(filteredChannels);
                // Returning false lets SearchView carry out its default handling, such as showing
                // suggestions.
                return false;
            }
        });

        MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener() {
            void showKeyboardOnExpand() {
                showSoftKeyboard();
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                // Hiding the spinner leaves room in the toolbar for the expanded search field.
                spinnerMenuItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);
                searchView.setFocusable(true);
                searchView.requestFocusFromTouch();
                searchView.requestFocus();
                // Posting delays the keyboard request until after the view has handled the
                // expansion and taken focus.
                searchView.post(this::showKeyboardOnExpand);
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                channelListFragment.adapter.setChannels(TVChannels.getInstance().getResults());
                searchView.setQuery("", false);
                spinnerMenuItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
                return true;
            }
        });

        // Restore the search filter saved before a configuration change
        if (filterQuery != null && !filterQuery.isEmpty()) {
            // Expands first so the search view is active, submits the saved text so the list is
            // filtered, and then clears focus so the keyboard stays down.
            searchMenuItem.expandActionView();
            searchView.setQuery(filterQuery, true);
            searchView.clearFocus();
        }
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Search intents sent to this running instance arrive here rather than through onCreate.
        handleSearchIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean clicked;
        switch (id) {
            case R.id.logout:
                clicked = true;
                // Marks the session logged out and clears the models, then starts LoginActivity;
                // finishAffinity closes this activity and the ones below it with the same
                // affinity.
                StalkerInfo.getInstance().setLoggedIn(false);
                DemoApplication.resetModels();
                Intent intent = new Intent(MoviesViewActivity.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finishAffinity();
                break;
            default:
                clicked = super.onOptionsItemSelected(item);

        }

        return clicked;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (searchView != null) {
            // The text is saved only when the options menu has already created the search view.
            filterQuery = searchView.getQuery().toString();
            outState.putString(filterKey, filterQuery);
        }
    }
}
