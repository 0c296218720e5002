/*
 * Runs the login status screen, which steps through the server check, access token and user status
 * queries. onCreate retains the fragment, creates or restores the REST result receiver, enables
 * RestService and starts the server check through StalkerAccessApi. Each query's outcome arrives
 * as a MessageEvent on the main thread while the fragment is between onStart and onStop. A success
 * slides in the next status row and completes the previous row's checkmark; a user-status success
 * swaps in ChooseVodTvFragment. A failure shows the message in a snackbar and goes back.
 */
package com.google.android.exoplayer2.demo.fragments;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.deploy.iptv.R;
import com.google.android.exoplayer2.demo.model.MessageEvent;
import com.google.android.exoplayer2.demo.retrofit.StalkerAccessApi;
import com.google.android.exoplayer2.demo.util.RestQueriesReceiver;
import com.google.android.exoplayer2.demo.util.RestService;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GetChannelsFragment extends Fragment {

    // SERVER COMMUNICATION & RECEIVING
    public RestQueriesReceiver restReceiver;
    HttpURLConnection connection = null;
    BufferedReader reader = null;
    InputStreamReader streamReader = null;
    StringBuilder responseBuilder = null;
    OutputStream outputStream = null;
    BufferedOutputStream bufferedOutput = null;

    private String stalkerServerUrl;

    Unbinder unbinder;

    private WeakReference<Context> contextRef;

    @BindView(R.id.login_status_server_check_LL)
    LinearLayout mLoginLL;
    @BindView(R.id.login_status_token_LL)
    LinearLayout mTokenLL;
    @BindView(R.id.login_status_checkUser_LL)
    LinearLayout mCheckUserLL;
    @BindView(R.id.login_status_channels_LL)
    LinearLayout mChannelsLL;
    @BindView(R.id.login_status_checkmark_server_check_IV)
    ImageView mLoginCheckmarkIV;
    @BindView(R.id.login_status_checkmark_token_IV)
    ImageView mTokenCheckmarkIV;
    @BindView(R.id.login_status_checkmark_checkUser_IV)
    ImageView mCheckUserCheckmarkIV;
    @BindView(R.id.login_status_checkmark_channels_IV)
    ImageView mChannelsCheckmarkIV;
    @BindView(R.id.login_status_progressBar_server_check)
    ProgressBar mLoginPB;
    @BindView(R.id.login_status_progressBar_token)
    ProgressBar mTokenPB;
    @BindView(R.id.login_status_progressBar_checkUser)
    ProgressBar mCheckUserPB;
    @BindView(R.id.login_status_progressBar_channels)
    ProgressBar mChannelsPB;
    @BindView(R.id.login_status_login_TV)
    TextView mLoginTV;
    @BindView(R.id.login_status_token_TV)
    TextView mTokenTV;
    @BindView(R.id.login_status_checkUser_TV)
    TextView mCheckUserTV;
    @BindView(R.id.login_status_channels_TV)
    TextView mChannelsTV;

    /********************
     * Animation
     ********************/
    private volatile ObjectAnimator currentCheckAnimator = null;
    /**
     * Holds the progress-bar fade of the most recently started row, paired with the checkmark
     * slide in currentCheckAnimator. animateStatusRow plays both when the next row starts and then
     * replaces them.
     */
    private volatile ObjectAnimator currentAlphaAnimator = null;

    /// Button Listeners
    void onBackClick(View view) {
        // Skipped while the fragment is detached and has no fragment manager.
        if (getFragmentManager() != null)
            getFragmentManager().popBackStack();
    }

    /// UI TOOLS
    private void showSnackbar(String message, int snackbarDuration) {
        // Anchors on a view in the activity's layout rather than on this fragment's view, so the
        // snackbar is not tied to this fragment's view.
        Snackbar snackbar = Snackbar.make(getActivity()
                        .findViewById(R.id.login_activity_parent_LL), message,
                snackbarDuration);

        View snackbarView = snackbar.setActionTextColor(getResources()
                .getColor(R.color.colorAccent)).getView();

        snackbarView.setBackgroundColor(getResources()
                .getColor(R.color.colorPrimaryDark));

        // Set animation
        snackbarView.animate().rotationX(-360).setDuration(700);

        TextView tv = snackbarView.findViewById(R.id.snackbar_text);
        // Allows up to five lines so longer server messages fit in the snackbar.
        tv.setMaxLines(5);

        snackbar.setAction("Ok", GetChannelsClickListener.create(this)).show();
    }

    //// Animation
    private void stopRestService() {
        // Clears the static flag that onCreate set; only the flag changes here.
        RestService.serviceActive = false; // Disable rest services
    }

    /**
     * Animates translationX from the view's current offset to 0, sliding the view back to its
     * laid-out position. A view already at 0 does not move.
     */
    private ObjectAnimator createTranslationAnimator(View view){
        return ObjectAnimator
                .ofFloat(view, "translationX", view.getTranslationX(),
                        0);
    }
    /**
     * Builds one 2000 ms animation for the given row: its text and progress bar slide in, and from
     * the second row on, the previous row's checkmark slides in while that row's bar fades.
     * Example: the first call, with mLoginLL, plays only the login text and bar and stores the
     * login checkmark and fade. The later mTokenLL call plays those stored two together with the
     * token text and bar, then stores the token checkmark and fade.
     */
    private void animateStatusRow(LinearLayout row) {
        ObjectAnimator statusTextAnimator = null;
        ObjectAnimator progressBarAnimator = null;

        AnimatorSet textAnimatorsSet = new AnimatorSet();

        switch (row.getId()) {
            case R.id.login_status_server_check_LL:
                statusTextAnimator = createTranslationAnimator(mLoginTV);
                progressBarAnimator = createTranslationAnimator(mLoginPB);

                currentCheckAnimator = createTranslationAnimator(mLoginCheckmarkIV);
                currentAlphaAnimator = ObjectAnimator.ofFloat(mLoginPB, "alpha", 1f, 0f);
                break;
            case R.id.login_status_token_LL:
                statusTextAnimator = createTranslationAnimator(mTokenTV);

                progressBarAnimator = createTranslationAnimator(mTokenPB);

                // Must run before the fields are overwritten below, because it takes the previous
                // row's animators.
                textAnimatorsSet.playTogether(currentCheckAnimator, currentAlphaAnimator);

                currentCheckAnimator = createTranslationAnimator(mTokenCheckmarkIV);
                currentAlphaAnimator = ObjectAnimator.ofFloat(mTokenPB, "alpha", 1, 0);
                break;
            case R.id.login_status_checkUser_LL:
                statusTextAnimator = createTranslationAnimator(mCheckUserTV);

                progressBarAnimator = createTranslationAnimator(mCheckUserPB);

                textAnimatorsSet.playTogether(currentCheckAnimator, currentAlphaAnimator);

                currentCheckAnimator = createTranslationAnimator(mCheckUserCheckmarkIV);
                currentAlphaAnimator = ObjectAnimator.ofFloat(mCheckUserPB, "alpha", 1, 0);
                break;
            case R.id.login_status_channels_LL:
                statusTextAnimator = createTranslationAnimator(mChannelsTV);
                progressBarAnimator = createTranslationAnimator(mChannelsPB);
                textAnimatorsSet.playTogether(currentCheckAnimator, currentAlphaAnimator);

                currentCheckAnimator = createTranslationAnimator(mChannelsCheckmarkIV);
                currentAlphaAnimator = ObjectAnimator.ofFloat(mChannelsPB, "alpha", 1, 0);

                break;
        }

        // setDuration on the set gives 2000 ms to every child animation, including the nested set
        // holding the previous row's animators.
        AnimatorSet result = new AnimatorSet().setDuration(2000);
        result.playTogether(textAnimatorsSet, statusTextAnimator, progressBarAnimator);
        result.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contextRef = new WeakReference<>(getActivity());

        // A retained fragment is not recreated on configuration changes, so onCreate, and with it
        // the server check, does not rerun on rotation.
        setRetainInstance(true);

        stalkerServerUrl = getString(R.string.stalker_server);

        // savedInstanceState is non-null only when the fragment is being recreated; the key
        // matches the one written in onSaveInstanceState.
        if (savedInstanceState != null) { // Restart
            restReceiver = savedInstanceState.getParcelable("Rest_Queries_Receiver");
        } else { // Start
            restReceiver = new RestQueriesReceiver(new Handler());
        }

        // Enabled here and cleared again in onDestroy through stopRestService.
        RestService.serviceActive = true; // Enable REST service

        StalkerAccessApi.startServerCheck();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_login_status, container, false);

        unbinder = ButterKnife.bind(this, view);

        // The first row starts animating as soon as the view exists; each later row waits for the
        // result of the query before it.
        animateStatusRow(mLoginLL);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        restReceiver.setReceiver(null);
        stopRestService();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        restReceiver.setReceiver(null);
        // After this the bound views are null. onStop has already unregistered from EventBus by
        // this point, so onMessageEvent cannot reach them.
        unbinder.unbind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("ResourceType")
    public void onMessageEvent(MessageEvent messageEvent) {
        // A failed query, whichever one it is, ends the sequence. The message stays until
        // dismissed and the screen backs out, which returns to the login form when LoginFragment
        // opened this screen.
        if (!messageEvent.isSuccess()) {
            showSnackbar(messageEvent.getMessage(), Snackbar.LENGTH_INDEFINITE);

            getActivity().onBackPressed();
            return;
        }

        // Matches the query name carried by the event; an unrecognised name falls through and
        // nothing happens.
        switch (messageEvent.getFromQuery()) {
            case "Server version query":
                animateStatusRow(mTokenLL);
                break;
            case "Access token query":
                animateStatusRow(mCheckUserLL);
                break;
            case "User status query":
                ChooseVodTvFragment chooseVodTvFragment = new ChooseVodTvFragment();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();

                transaction.setCustomAnimations(R.animator.slide_in_up, R.animator.slide_out_upper,
                        R.animator.slide_in_upper, R.animator.slide_out_down);

                // Pops the back-stack entry that opened this screen before the replace is
                // committed, and the replace itself is not added to the back stack.
                getFragmentManager().popBackStack();

                transaction.replace(R.id.stalker_activity_container, chooseVodTvFragment)
                        .commit();
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored under the same key that onCreate reads back when the fragment is restored.
        outState.putParcelable("Rest_Queries_Receiver", restReceiver);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while the fragment is started, so events posted between onStop and the
        // next onStart do not reach onMessageEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

}
