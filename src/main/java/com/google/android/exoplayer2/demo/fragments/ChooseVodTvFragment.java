/*
 * Lets a logged-in user choose between live TV and movies. It also checks the session and app
 * status and keeps both lists loaded. onStart pings the active session and app status, and
 * onMessageEvent continues from the replies. A valid session starts loading any list that is still
 * null, and each list's reply enables its chooser item. An invalid session triggers a server check
 * whose success pings again; a failed check returns to login. Choosing a section opens
 * ChannelsViewActivity, reloads a missing list, or, when the app is disabled, shows a dialog and
 * then leaves for the support page.
 */
package com.google.android.exoplayer2.demo.fragments;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.deploy.iptv.R;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Duration;
import com.google.android.exoplayer2.demo.ChannelsViewActivity;
import com.google.android.exoplayer2.demo.DemoApplication;
import com.google.android.exoplayer2.demo.model.AppStatus;
import com.google.android.exoplayer2.demo.model.MessageEvent;
import com.google.android.exoplayer2.demo.model.MovieResponseV2;
import com.google.android.exoplayer2.demo.model.MoviesCategoriesV2Response;
import com.google.android.exoplayer2.demo.model.StalkerInfo;
import com.google.android.exoplayer2.demo.model.TVChannels;
import com.google.android.exoplayer2.demo.retrofit.LiveChannelsApi;
import com.google.android.exoplayer2.demo.retrofit.MoviesApi;
import com.google.android.exoplayer2.demo.retrofit.StalkerAccessApi;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChooseVodTvFragment extends Fragment {

    @BindView(R.id.fragment_choose_tv_LL) LinearLayout mChooseTvLL;
    @BindView(R.id.fragment_choose_vod_LL) LinearLayout mChooseVodLL;
    @BindView(R.id.fragment_choose_tv_icon_IV) ImageView mTvIconIV;
    @BindView(R.id.fragment_choose_vod_icon_IV) ImageView mVodIconIV;
    @BindView(R.id.fragment_choose_tv_title_TV) TextView mTvTitleTV;
    @BindView(R.id.fragment_choose_vod_title_TV) TextView mVodTitleTV;
    @BindView(R.id.fragment_choose_logout_BTN) Button mLogoutBTN;
    @BindView(R.id.fragment_choose_indication_TV) TextView mIndicationsTV;
    @BindView(R.id.fragment_choose_tv_PB) ProgressBar mChooseTvPB;
    @BindView(R.id.fragment_choose_vod_PB) ProgressBar mChooseVodPB;

    private final String tag = "ChooseFragment";
    private Unbinder unbinder;
    private MaterialStyledDialog dialog;
    private LiveChannelsApi liveChannelsApi;
    /**
     * Set while the server check that this screen started after a failed ping runs. A list
     * request's own check repeats that request itself, so its reply starts no ping and no load.
     */
    private boolean checkingSession;


    public ChooseVodTvFragment() {
    }

    /*
    ****************************************************************************************
    **********************                 Callbacks                  **********************
    ****************************************************************************************
     */
    void onVodClicked(View clicked) {
        openVodSection();
    }

    void onTvClicked(View clicked) {
        openTvSection();
    }

    /**
     * The logged-in flag and models are cleared before showing the login screen, so the next
     * session starts empty.
     */
    void onLogoutClicked(View clicked) {
        StalkerInfo.getInstance().setLoggedIn(false);
        DemoApplication.resetModels();
        goToLogin();
    }

    /**
     * The back stack is popped only while the fragment is attached to a fragment manager.
     */
    void onSnackbarOkClicked(View clicked) {
        if (getFragmentManager() != null)
            getFragmentManager().popBackStack();
    }


    /**
     * Dismisses the disabled dialog if it was shown, opens the support page in a viewer app, then
     * finishes every activity in this task.
     */
    void contactSupport() {
        if (dialog != null)
            dialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://www.vantora.example/contact/"));
        startActivity(intent);
        getActivity().finishAffinity();
    }

    /*
    ****************************************************************************************
    ***********************                  Util                   ************************
    ****************************************************************************************
     */
    private void contactSupportAfterDelay(int delay) {
        // The Handler posts to the looper of the calling thread. After delay milliseconds, it runs
        // the runnable created for this fragment.
        new Handler().postDelayed(ContactSupportRunnable.create(this), delay);
    }

    private void showSnackbar(String message, int duration) {
        // The message appears indefinitely or for the given duration, wraps to at most five lines,
        // and spins once over 700 ms.
        Snackbar snackbar = Snackbar.make(getActivity().findViewById(R.id.login_activity_parent_LL),
                message, duration);
        // The text colour for the action must be set before getView is styled; the "Ok" action is
        // attached last, just before show.
        View snackBarView = snackbar.setActionTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent)).getView();
        snackBarView.setBackgroundColor(ContextCompat.getColor(getActivity(),
                R.color.colorPrimaryDark));
        snackBarView.animate().rotationX(-360).setDuration(700);
        ((TextView)snackBarView.findViewById(R.id.snackbar_text)).setMaxLines(5);
        snackbar.setAction("Ok", SnackbarOkClickListener.create(this)).show();
    }

    private void registerEventBus() {
        try {
            // Any registration error is logged instead of thrown. Concatenating with "" turns a
            // null exception message into a printable string.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            Log.e(tag, "" + e.getMessage());
        }
    }

    private void unregisterEventBus() {
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            Log.e(tag, "" + e.getMessage());
        }
    }

    /*
    ****************************************************************************************
    **********************               Logic from bus              ***********************
    ****************************************************************************************
     */
    private void loadLiveChannels() {
        liveChannelsApi = new LiveChannelsApi();
        liveChannelsApi.fetchLocalData(); //Loads the channel list
    }

    private void loadMovies() {
        // The genre is reset to all movies before loading, so the load fetches the full movie
        // list.
        MoviesCategoriesV2Response.setCurrentMovieGenre(MoviesCategoriesV2Response.ALL_MOVIES);
        new MoviesApi().loadCurrentCategory(); //Loads the movie list
    }

    private void setupChooserItem(View item) {
        // Items are matched by view id. Finishing a load hides its spinner, removes the grey tint
        // and re-attaches the click listener. Any other view throws an error.
        if (item.getId() == mChooseTvLL.getId()) {
            mChooseTvPB.setVisibility(View.GONE);
            mTvIconIV.setColorFilter(ContextCompat.getColor(getActivity(), android.R.color.transparent));
            mChooseTvLL.setOnClickListener(ChooseTvClickListener.create(this));
        } else if (item.getId() == mChooseVodLL.getId()) {
            mChooseVodPB.setVisibility(View.GONE);
            mVodIconIV.setColorFilter(ContextCompat.getColor(getActivity(), android.R.color.transparent));
            mChooseVodLL.setOnClickListener(ChooseVodClickListener.create(this));
        } else
            throw new ExceptionInInitializerError("Please check the parameters sent");
    }

    /**
     * Starts the request, then shows the spinner and removes the click listener, so the item can't
     * be chosen until "Channels query" re-enables it.
     */
    private void startTvLoading() {
        loadLiveChannels();
        mChooseTvPB.setVisibility(View.VISIBLE);
        mTvIconIV.setColorFilter(ContextCompat.getColor(getActivity(), R.color.semi_white));
        mChooseTvLL.setOnClickListener(null);
    }

    private void startVodLoading() {
        loadMovies();
        mChooseVodPB.setVisibility(View.VISIBLE);
        mVodIconIV.setColorFilter(ContextCompat.getColor(getActivity(), R.color.semi_white));
        mChooseVodLL.setOnClickListener(null);
    }

    private void setupLogoutButton() {
        mLogoutBTN.setOnClickListener(LogoutClickListener.create(this));
    }

    @SuppressLint("ResourceType")
    private void goToLogin() {
        Fragment fragment = new LoginFragment();
        // The back stack is popped before the replacement is committed. LoginFragment slides in
        // from above into the activity container.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.animator.slide_in_upper, R.animator.slide_out_down);

        getFragmentManager().popBackStack();
        fragmentTransaction.replace(R.id.stalker_activity_container, fragment).commit();
    }

    private void openVodSection() {
        // An enabled value of 0 blocks both sections. The user sees the dialog for 3000 ms before
        // being sent to the support page.
        if (AppStatus.getInstance().getEnabled() == 0) {
            showDisabledDialog();
            contactSupportAfterDelay(3000);
        } else {
            // As on the TV side, movies that failed to load are loaded again instead of opening
            // an empty movies screen.
            if (MovieResponseV2.getInstance() == null)
                startVodLoading();
            else if (getActivity() != null)
                startActivity(ChannelsViewActivity
                        .createMoviesIntent(getActivity())
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }

    private void openTvSection() {
        if (AppStatus.getInstance().getEnabled() == 0) {
            showDisabledDialog();
            contactSupportAfterDelay(3000);
        } else {
            // A null channel list is loaded again instead of opening; clicks are disabled until
            // the list arrives.
            if (TVChannels.getInstance() == null)
                startTvLoading();
            else {
                if (getActivity() != null)
                    startActivity(ChannelsViewActivity
                            .createTvIntent(getActivity())
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        }
    }

    private void showDisabledDialog() {

        // The dialog can't be cancelled, so it stays until contactSupport dismisses it.
        dialog = new MaterialStyledDialog.Builder(getActivity())
                .setTitle("Application is disabled")
                .setDescription("Please contact Vantora to request for an updated app")
                .setHeaderColor(R.color.colorPrimaryDark)
                .setIcon(R.drawable.caution_icon)
                .setCancelable(false)
                .withIconAnimation(true)
                .withDivider(true)
                .setScrollable(true)
                .setHeaderDrawable(R.drawable.toronto_material)
                .withDarkerOverlay(true)
                .withDialogAnimation(true, Duration.SLOW)
                .build();
        dialog.show();
    }

    private void animateEntrance() {
        // The TV item enters from 1000 px to the left and the VOD item from 1000 px to the right.
        // The hint rises from 1000 px below, and the logout button drops from 200 px above.
        ObjectAnimator tvSlideIn = ObjectAnimator.ofFloat(mChooseTvLL, "translationX", -1000, 0);
        ObjectAnimator vodSlideIn = ObjectAnimator.ofFloat(mChooseVodLL, "translationX", 1000, 0);
        ObjectAnimator indicationsSlideUp = ObjectAnimator.ofFloat(mIndicationsTV, "translationY", 1000, 0);
        indicationsSlideUp.setInterpolator(new BounceInterpolator());
        ObjectAnimator logoutSlideDown = ObjectAnimator.ofFloat(mLogoutBTN, "translationY", -200, 0);
        AnimatorSet animationsSet = new AnimatorSet();
        // All four slides start together, and the set applies its interpolator and its 1200 ms
        // duration to each of them.
        animationsSet.playTogether(tvSlideIn, vodSlideIn, indicationsSlideUp, logoutSlideDown);
        animationsSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animationsSet.setDuration(1200);
        animationsSet.start();
    }

    /*
    ****************************************************************************************
    **********************              Fragment lifecycle           ***********************
    ****************************************************************************************
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_choose_tv_vod, container, false);
        // Fields are bound before the logout listener and animation use them. The unbinder is kept
        // so onDestroyView can release the views.
        unbinder = ButterKnife.bind(this, fragmentView);

        setupLogoutButton();
        animateEntrance();
        return fragmentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unbinder set in onCreateView is released here.
        unbinder.unbind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        switch (event.getFromQuery()) {
            case  "Active session query":
                // A status code of 401 counts as a failed session even when the request itself
                // succeeded.
                if (event.isSuccess() && event.getStatusCode() != 401) {
                    if (event.isSuccess()) {
                        // Each list is loaded only if its singleton is null. An existing list just
                        // re-enables its item.
                        if (TVChannels.getInstance() == null)
                            startTvLoading();
                        else setupChooserItem(mChooseTvLL); //Already loaded
                        if (MovieResponseV2.getInstance() == null)
                            startVodLoading();
                        else setupChooserItem(mChooseVodLL);
                    }
                } else {
                    // The flag marks that the next successful status reply should ping the session
                    // again.
                    checkingSession = true;
                    StalkerAccessApi.startServerCheck();
                }
                break;

            case  "User status query":
                if (event.isSuccess()) {
                    if (checkingSession) {
                        checkingSession = false;
                        StalkerAccessApi.pingActiveSession();
                    }
                } else {
                    // The status code is appended only when it is non-zero. For example, message
                    // "Timeout" with code 500 gives "User status query: Timeout(Status code:
                    // 500)".
                    showSnackbar(event.getFromQuery() + ": " + event.getMessage() +
                            (event.getStatusCode() == 0 ? "" : "(Status code: " +
                                    String.valueOf(event.getStatusCode()) + ")"),
                            Snackbar.LENGTH_INDEFINITE);
                    goToLogin();
                }
                break;

            case "Channels query":
                // The item is enabled whether or not the query succeeded.
                setupChooserItem(mChooseTvLL);
                break;

            case "Movies query":
                setupChooserItem(mChooseVodLL);
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both checks are sent on every start, and their replies are handled in onMessageEvent
        // while the fragment is registered.
        StalkerAccessApi.pingActiveSession();
        StalkerAccessApi.checkAppStatus(); //Check status of app
        registerEventBus();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering on stop means replies arriving while the fragment is stopped are not
        // delivered to it.
        unregisterEventBus();
    }
}
