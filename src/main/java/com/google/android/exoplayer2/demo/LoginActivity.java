/*
 * Hosts the first screen: on first creation it puts either a chooser fragment or a login fragment
 * into the container, and it shows a "no network" text whenever connectivity is missing. Two
 * sources report connectivity: a NetworkReceiver broadcast receiver, with this activity as its
 * listener, and, on Lollipop and later, a ConnectivityManager callback. Both end in
 * onNetworkAvailable or onNetworkLost, which move to the UI thread to hide or show the text. Both
 * sources are registered in onResume and unregistered in onPause, so they report only while the
 * activity is in the foreground; the listener link itself lasts from onCreate to onDestroy.
 */
package com.google.android.exoplayer2.demo;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.deploy.iptv.R;
import com.google.android.exoplayer2.demo.fragments.ChooseVodTvFragment;
import com.google.android.exoplayer2.demo.fragments.LoginFragment;
import com.google.android.exoplayer2.demo.util.NetworkReceiver;

public class LoginActivity extends Activity implements NetworkReceiver.NetworkStateListener {

    private NetworkReceiver networkReceiver;
    /**
     * Stays null below Lollipop; every method that touches it repeats the same API check.
     */
    private ConnectivityManager.NetworkCallback networkCallback;

    @BindView(R.id.login_network_tv)
    TextView mNetworkTV;

    /**
     * Called once from onCreate, so the callback exists before onResume registers it; registering
     * a null callback would fail.
     */
    private void createNetworkCallback() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            networkCallback = new ConnectivityManager.NetworkCallback() {

                void notifyNetworkLost() {
                    onNetworkLost();
                }
                @Override
                public void onAvailable(Network network) {
                    onNetworkAvailable();
                }

                @Override
                public void onLost(Network network) {
                    // runOnUiThread runs the action at once when already on the UI thread, so the
                    // second post inside onNetworkLost adds no delay there.
                    runOnUiThread(this::notifyNetworkLost);
                }
            };
        }
    }

    private void registerNetworkCallback() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().build(),
                    networkCallback);
        }

    }

    private void unregisterNetworkCallback() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            connectivityManager.unregisterNetworkCallback(networkCallback);
        }
    }

    @Override
    public void onNetworkAvailable() {
        // May be called from the connectivity callback thread, so the view change is posted to the
        // UI thread.
        runOnUiThread(this::hideNetworkTV);
    }

    @Override
    public void onNetworkLost() {
        runOnUiThread(this::showNetworkTV);
    }

    void showNetworkTV() {
        mNetworkTV.setVisibility(View.VISIBLE);
    }

    void hideNetworkTV() {
        mNetworkTV.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_activity);
        // Fills mNetworkTV; it must run before any show or hide call, including the one onResume
        // can make.
        ButterKnife.bind(this);

        networkReceiver = new NetworkReceiver();
        networkReceiver.addListener(this);
        createNetworkCallback();

        FragmentManager fragmentManager = getFragmentManager();
        // After recreation the FragmentManager restores the earlier fragment, so a new one is
        // added only when the container is empty, which avoids stacking duplicates.
        if (fragmentManager.findFragmentById(R.id.stalker_activity_container) == null) {

            Fragment fragment;

            // Example: an intent with action "SRapp.Show_Chooser_Fragment" gets
            // ChooseVodTvFragment; a null intent, a null action or any other action gets
            // LoginFragment.
            if (getIntent()!=null && getIntent().getAction() != null && getIntent().getAction().equals("SRapp.Show_Chooser_Fragment")) {
                fragment = new ChooseVodTvFragment();
            } else {
                fragment = new LoginFragment();
            }

            fragmentManager.beginTransaction()
                    .add(R.id.stalker_activity_container, fragment).commit();
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the addListener call in onCreate.
        networkReceiver.removeListener(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registrations in onResume; unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered, so the two methods must
        // stay paired.
        unregisterReceiver(networkReceiver);
        unregisterNetworkCallback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Receives the platform CONNECTIVITY_ACTION broadcasts for as long as the activity is
        // resumed.
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        registerNetworkCallback();
        // Show the offline notice right away if there is no connection on resume
        if (!NetworkReceiver.isOnline(getApplicationContext()))
            onNetworkLost();
    }
}
