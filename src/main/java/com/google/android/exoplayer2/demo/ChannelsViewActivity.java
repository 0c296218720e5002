/*
 * Shows either the movie list or the TV channel list on one screen, chosen by an extra in the
 * launching intent, and drives that list from the toolbar. A genre spinner and a search view in
 * the options menu filter what is shown. In movie mode they ask MoviesApi to load a category or
 * run a search. In channel mode they replace the fragment adapter's list, filtering locally within
 * the selected category. EventBus is registered in onStart and unregistered in onStop, and session
 * or user-status results arriving on the bus either restart a server check or show a snackbar that
 * leads to login. The search text is kept in the instance state and reapplied once the menu
 * exists.
 */
package com.google.android.exoplayer2.demo;

import android.app.Fragment;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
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
import android.widget.TextView;

import com.deploy.iptv.R;
import com.google.android.exoplayer2.demo.fragments.ChannelListFragment;
import com.google.android.exoplayer2.demo.fragments.MovieListFragmentV2;
import com.google.android.exoplayer2.demo.model.MessageEvent;
import com.google.android.exoplayer2.demo.model.MovieResponseV2;
import com.google.android.exoplayer2.demo.model.MoviesCategoriesV2Response;
import com.google.android.exoplayer2.demo.model.StalkerInfo;
import com.google.android.exoplayer2.demo.model.TVChannel;
import com.google.android.exoplayer2.demo.model.TVChannels;
import com.google.android.exoplayer2.demo.retrofit.MoviesApi;
import com.google.android.exoplayer2.demo.retrofit.StalkerAccessApi;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChannelsViewActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /*Name of key for storing data in the instance state*/
    private final String filterKey = "channel_filter_key";
    /**
     * Intent action accepted by handleSearchIntent; intents with any other action leave the search
     * view untouched.
     */
    private final String searchActionKey = "search_view_action";
    /**
     * Filter text carried from onSaveInstanceState through onCreate to onCreateOptionsMenu, where
     * a non-empty value reopens the search with that text.
     */
    private String savedQuery;
    private Toolbar toolbar;
    private SearchView searchView;
    private ChannelListFragment channelListFragment;
    private MovieListFragmentV2 movieListFragment;

    private Spinner genreSpinner;
    private MenuItem spinnerMenuItem;
    /**
     * Channels of the category selected in the spinner; the text filter searches only this list,
     * not every channel.
     */
    private List<TVChannel> currentChannels;
    /**
     * Value of the "fragment to show key" extra, or null when the intent lacks it, which
     * isMoviesFragment treats as movie mode.
     */
    private String fragmentToShow;

    /**
     * isMoviesFragment compares against this exact value; any other non-null value puts the
     * activity in channel mode.
     */
    public static Intent createMoviesIntent(Context ctx){
        return new Intent(ctx,ChannelsViewActivity.class).putExtra("fragment to show key","Show movies fragment");
    }


    /**
     * Any value other than "Show movies fragment" counts as channel mode, so this literal selects
     * the channel list.
     */
    public static Intent createTvIntent(Context ctx) {
        return new Intent(ctx, ChannelsViewActivity.class).putExtra("fragment to show key", "Show tv fragment");
    }

    /*Expands the search view when shown is true (collapses it otherwise)
    * and passes the same flag on to the action bar.*/
    private void updateSearchViewState(boolean shown){
        // Acts only when the current state differs from the wanted one: with shown true and the
        // view iconified, setIconified(false) expands it.
        if(searchView.isIconified()==shown)
            searchView.setIconified(!shown);

        if(getSupportActionBar()!=null)
            getSupportActionBar().setDisplayShowHomeEnabled(shown);
    }

    private void handleSearchIntent(Intent intent){
        // Null intents are ignored. The query is submitted (second argument true), so the query
        // listeners run on it.
        if(intent!=null&&searchActionKey.equals(intent.getAction())){
            updateSearchViewState(true);
            searchView.setQuery(intent.getStringExtra(SearchManager.QUERY),true);
        }
    }

    /*Register with the event bus; failures are only logged.*/
    private void registerEventBus(){
        try{
            // EventBus throws if this object is already registered; catching that keeps onStart
            // from crashing.
            EventBus.getDefault().register(this);
        }catch (Exception ex){
            Log.e("TvApp-Channels", "" + ex.getMessage());
        }
    }

    private void unregisterEventBus(){
        try{
            EventBus.getDefault().unregister(this);
        }catch (Exception ex){
            Log.e("TvApp-Channels", "" + ex.getMessage());
        }
    }


    /**
     * Looks up showSoftInputUnchecked on the InputMethodManager by reflection and calls it with
     * flags 0 and no ResultReceiver; if the method is not found, nothing happens.
     */
    private void showSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        Method method = null;
        if (imm != null) {
            try {
                method = imm.getClass().getMethod("showSoftInputUnchecked", Integer.TYPE, ResultReceiver.class);
            } catch (NoSuchMethodException e) {
            }
            if (method != null) {
                try {
                    method.invoke(imm, 0, null);
                } catch (IllegalAccessException e) {
                    Log.e("SoftKeyboardError", "" + e.getLocalizedMessage());
                } catch (InvocationTargetException e) {
                    Log.e("SoftKeyboardError", "" + e.getLocalizedMessage());
                }
            }
        }
    }


    /*Return boolean indicating if current fragment is the movies fragment.*/
    private boolean isMoviesFragment() {
        // A missing extra (null) counts as movies, so the movie list is the default.
        return fragmentToShow == null ? true : fragmentToShow.equals("Show movies fragment");
    }

    /**
     * Target of the snackbar's "Ok" action; CLEAR_TOP removes activities above an existing
     * LoginActivity in the task instead of stacking another one.
     */
    void openLogin(View view) {
        //Start the login Activity
        startActivity(new Intent(this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Starts as an ACTION_VIEW with no data; ids other than the three checked below launch it
        // unchanged.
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

        // startActivity throws ActivityNotFoundException when no app handles the intent; the alert
        // is shown instead of a crash.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            showAlert("Cannot perform action", "Check if you have an application installed that supports this action");
        }


        // The drawer closes whether or not the action started; returning true marks the item as
        // selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    void onSearchClick(View view) {
        updateSearchViewState(true);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer and only leaves the activity when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.options_menu, menu);

        /*Retrieve Spinner and add adapter for genre list.*/
        spinnerMenuItem = menu.findItem(R.id.spinner);
        genreSpinner = (Spinner) MenuItemCompat.getActionView(spinnerMenuItem);
        // Movie mode lists genre names. Channel mode lists the keys of the categorized-channel
        // map, in that map's iteration order.
        String[] items =isMoviesFragment()?
                MoviesCategoriesV2Response.getCategoriesNames():
                TVChannels.getCategorizedChannels().keySet().toArray(new String[TVChannels.getCategorizedChannels().keySet().size()]);

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, items);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        genreSpinner.setAdapter(spinnerArrayAdapter);
        // The spinner shows its first category until a selection arrives, so the search filter
        // starts from that list.
        if (!isMoviesFragment())
            currentChannels = TVChannels.getCategorizedChannels().get(items[0]);
        genreSpinner.setPopupBackgroundResource(R.color.colorPrimary);
        // In movie mode a selection records the genre and asks MoviesApi to load it. In channel
        // mode it swaps the adapter to that category's channels.
        genreSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                String selectedItem = genreSpinner.getSelectedItem().toString();

                if (isMoviesFragment()) {
                    MoviesCategoriesV2Response.setCurrentMovieGenre(selectedItem);
                    new MoviesApi().loadMoviesFromCategory(selectedItem);


                    /*If current Fragment is the MovieListFragment, then filter movies for this genre.
                    * Otherwise, select channels in that category.*/
                } else {
                    // Stored before the adapter update so that later searches filter within the
                    // newly chosen category.
                    currentChannels = TVChannels.getCategorizedChannels().get(selectedItem);
                    channelListFragment.adapter.setChannels(currentChannels);
                    TVChannels.resetFavoriteChannelsIfNeeded();
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Get the SearchView and set the searchable configuration
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchMenuItem = menu.findItem(R.id.search);
        searchView = (SearchView) searchMenuItem.getActionView();

        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        searchView.setIconifiedByDefault(false); // Do not iconify the widget; expand it by default
        searchView.setInputType(InputType.TYPE_CLASS_TEXT);
        // Tapping the search icon expands the view through updateSearchViewState.
        searchView.setOnSearchClickListener(this::onSearchClick);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Both the text and the channel names are lowercased, so matching ignores case.
                String filter = newText.toLowerCase();
                if (isMoviesFragment()) {
                    /*Use MoviesAPi to search for the current movie*/

                    if (filter.isEmpty()) {
                        MovieResponseV2.resetModel();
                        new MoviesApi().loadMoviesFromCategory(MoviesCategoriesV2Response.getCurrentMovieGenreName());
                    } else
                        new MoviesApi().searchMovies(filter);


                } else {
                    List<TVChannel> filtered = new ArrayList<>();

                    /*Add all channels that correspond to the current search filter.*/
                    for (TVChannel channel : currentChannels) {
                        if (channel.getName().toLowerCase().contains(filter))
                            filtered.add(channel);

                    }
                    channelListFragment.adapter.setChannels(filtered);

                }

                // Returning false also lets the SearchView perform its default handling of the
                // change.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {

                // clearFocus hides the keyboard. Returning true tells SearchView the query was
                // handled, so it does not launch its own search intent.
                searchView.clearFocus();

                return true;
            }
        });

        MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener() {
            /*Shows the keyboard once the search view has been focused.*/
            void showKeyboard() {
                showSoftKeyboard();
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // While the search is open the spinner moves to the overflow menu, freeing toolbar
                // space; collapsing restores SHOW_AS_ACTION_ALWAYS.
                spinnerMenuItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);
                searchView.setFocusable(true);


                // Focus is requested both in touch mode and normally so the field accepts typing
                // right away.
                searchView.requestFocusFromTouch();
                searchView.requestFocus();

                // Posting defers the keyboard call until the queued focus change has been
                // processed.
                searchView.post(this::showKeyboard);
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {

                // Collapsing undoes the search. Movies get a model reset, and channels get
                // TVChannels' full result list rather than only the selected category.
                if (isMoviesFragment()){
                    MovieResponseV2.resetModel();
                }
                else {
                    /*Reset the adapter*/
                    channelListFragment.adapter.setChannels(TVChannels.getInstance().getResults());
                }

                // Clears the text without submitting it, so a later expansion starts empty.
                searchView.setQuery("", false);
                spinnerMenuItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
                return true;
            }
        });

        /*Also restore the filter if any is found.*/
        if (savedQuery != null && !savedQuery.isEmpty()) {
            // The item is expanded first so the view is on screen, then the saved text is
            // submitted to reapply the filter, and focus is dropped to keep the keyboard closed.
            searchMenuItem.expandActionView();
            searchView.setQuery(savedQuery, true);
            searchView.clearFocus();


        }

        return true;
    }

    /*Handle query results delivered through the event bus.*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // ThreadMode.MAIN delivers on the main thread, so UI work here is allowed. Events are
        // dispatched by the query's name, and unknown names are ignored.
        switch (event.getFromQuery()) {


            case "Active session query":
                // A 401 triggers the server check even when the event reports success.
                if (!event.isSuccess() || event.getStatusCode() == 401) {
                    StalkerAccessApi.startServerCheck();
                }

                break;
            case "User status query":
                if (!event.isSuccess()) {
                    // Snackbar.LENGTH_INDEFINITE keeps the message until it is dismissed. A
                    // status code of 0 is left out, for example "User status query: msg(Status
                    // code: 500)".
                    showSnackbar(event.getFromQuery() + ": " + event.getMessage() + (event.getStatusCode() == 0 ? "" : "(Status code: " + event.getStatusCode() + ")"), Snackbar.LENGTH_INDEFINITE);
                }
                break;
            default:
                break;

        }
    }

    /**
     * Builds a snackbar anchored to content_main. rotationX -360 over 700 ms spins the bar once
     * about its horizontal axis, and "Ok" opens the login screen.
     */
    private void showSnackbar(String msg, int duration) {
        Snackbar snackbar = Snackbar.make(findViewById(R.id.content_main), msg, duration);
        View view = snackbar
                .setActionTextColor(ContextCompat.getColor(this, R.color.colorAccent))
                .getView();
        view.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        view.animate().rotationX(-360).setDuration(700);

        TextView tv = view.findViewById(R.id.snackbar_text);
        // Up to five lines let long messages with a status code show in full.
        tv.setMaxLines(5);

        snackbar.setAction("Ok", this::openLogin);

        snackbar.show();
    }

    private void showAlert(String title, String message) {

        AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AppTheme_AlertDialog))
                .setTitle(title)
                .setMessage(message)
                .setCancelable(true)

                .create();
        // An alpha of 150 out of 255 makes the dialog background partly transparent in the primary
        // colour.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ColorUtils.setAlphaComponent(getResources().getColor(R.color.colorPrimary), 150)));
        dialog.getWindow().setTitleColor(getResources().getColor(R.color.colorAccent));
        dialog.show();
        // The dialog is dismissed after 5000 ms, and cancel ends the timer's thread once its
        // single task has run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                dialog.dismiss();
                timer.cancel();
            }
        }, 5000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        /*Create layout for device*/

        setContentView(R.layout.channels_activity_main);
        toolbar = findViewById(R.id.toolbar);
        toolbar.dismissPopupMenus();
        setSupportActionBar(toolbar);
        // The toolbar shows no title, which leaves room for the spinner and the search view.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Only the text is restored here; it is applied in onCreateOptionsMenu, because the search
        // view does not exist yet.
        if (savedInstanceState != null) {
            savedQuery = savedInstanceState.getString(filterKey);
        }


        /*Setup navigation drawer(side menu).*/
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // syncState matches the toolbar's drawer icon to the drawer's current open or closed
        // state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        /*Align activity to show either Movies or TV.*/
        if (getIntent().hasExtra("fragment to show key"))
            fragmentToShow = getIntent().getStringExtra("fragment to show key");

        // After recreation the fragment manager has already reattached the fragment. Reusing it
        // avoids a second copy in the container and keeps channelListFragment pointing at the
        // shown instance for adapter updates.
        Fragment existingFragment = getFragmentManager().findFragmentById(R.id.channels_view_fragment_container);
        if (existingFragment instanceof ChannelListFragment)
            channelListFragment = (ChannelListFragment) existingFragment;
        /*Add the matching fragment unless one is already attached.*/
        if (existingFragment == null) {
            if (isMoviesFragment())
                movieListFragment = new MovieListFragmentV2();
            else
                channelListFragment = new ChannelListFragment();

            // The same isMoviesFragment result chose which field was filled just above, so the
            // fragment added here is never null.
            getFragmentManager().beginTransaction().add(R.id.channels_view_fragment_container, isMoviesFragment() ? movieListFragment : channelListFragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();


        switch (id) {
            case R.id.logout:
                // Logout clears the login flag and the cached models before opening LoginActivity.
                // finishAffinity then finishes this activity and those below it with the same
                // affinity.
                StalkerInfo.getInstance().setLoggedIn(false);
                /*Reset models*/
                DemoApplication.resetModels();
                //Start the login Activity
                Intent intent = new Intent(this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);

                finishAffinity();

                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The search view exists only after onCreateOptionsMenu; until then no query is saved.
        if (searchView != null) {
            savedQuery = searchView.getQuery().toString();
            outState.putString(filterKey, savedQuery);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleSearchIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The bus is registered before the session ping starts, so onMessageEvent is already
        // subscribed when results arrive.
        registerEventBus();
        StalkerAccessApi.pingActiveSession();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering in onStop pairs with registration in onStart, so events are handled only
        // while the activity is visible.
        unregisterEventBus();

    }
}
