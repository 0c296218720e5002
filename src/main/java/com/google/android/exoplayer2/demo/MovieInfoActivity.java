/*
 * Shows the details of the movie that DemoApplication.getCurrentMovie() holds when onCreate runs:
 * a cover image loaded by Picasso, and text lines whose labels are drawn in the primary color.
 * Pressing play first checks connectivity and the URL. A URL ending in "mimeType=" plus one digit
 * opens PlayerActivity directly; any other usable URL asks MoviesApi for the link. The answer
 * comes back through EventBus as a MessageEvent, and its handler either launches the player or
 * shows a toast. The EventBus registration and the ButterKnife bindings both last from onCreate to
 * onDestroy.
 */
package com.google.android.exoplayer2.demo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;
import com.deploy.iptv.R;
import com.google.android.exoplayer2.demo.model.MessageEvent;
import com.google.android.exoplayer2.demo.model.MovieV2;
import com.google.android.exoplayer2.demo.retrofit.MoviesApi;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MovieInfoActivity extends Activity {

    private Unbinder unbinder;
    /**
     * Set in onCreate before populateViews, and read by every build method and by onPlayClicked.
     */
    private MovieV2 movie;

    @BindView(R.id.movie_info_thumbnail_IV)
    ImageView movieThumbnailIV;

    @BindView(R.id.movie_info_play_IBTN)
    ImageButton moviePlayIBTN;

    @BindView(R.id.movie_info_title_TV)
    TextView movieTitleTV;

    @BindView(R.id.movie_info_year_TV)
    TextView movieYearTV;

    @BindView(R.id.movie_info_imdb_TV)
    TextView movieIMDBTV;

    @BindView(R.id.movie_info_isHD_TV)
    TextView movieIsHDTV;

    @BindView(R.id.movie_info_director_TV)
    TextView movieDirectorTV;

    @BindView(R.id.movie_info_actors_TV)
    TextView movieActorsTV;

    @BindView(R.id.movie_info_description_TV)
    TextView movieDescriptionTV;

    /**
     * Requires the views to be bound and movie to be set, which onCreate does first.
     */
    private void populateViews() {
        loadThumbnail();

        moviePlayIBTN.setOnClickListener(this::onPlayClicked);
        movieTitleTV.setText(buildTitle());
        movieYearTV.setText(buildYear());
        movieIMDBTV.setText(buildImdb());
        movieIsHDTV.setText(buildQuality());
        movieDirectorTV.setText(buildDirector());
        movieActorsTV.setText(buildActors());
        movieDescriptionTV.setText(buildDescription());
    }

    private void launchPlayer(Uri uri) {
        Intent intent = new Intent(MovieInfoActivity.this, PlayerActivity.class);
        // The URI goes in as the intent data, and these extras and the action go with it.
        intent.putExtra("prefer_extension_decoders", true);

        intent.setData(uri)
                .putExtra("extension", (String) null)
                .setAction("com.google.android.exoplayer.demo.action.VIEW");
        startActivity(intent);
    }

    private SpannableString buildTitle() {
        // The span runs from index 0 to 6, end exclusive, which colors "Title:" but not the space
        // after it.
        SpannableString ss = new SpannableString("Title: " + movie.getOriginalName());
        // ContextCompat, since Context.getColor(int) requires API 23.
        ForegroundColorSpan fcs = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary));
        ss.setSpan(fcs, 0, 6, 0);
        return ss;
    }

    private SpannableString buildYear() {
        // "Year:" has 5 characters, so the span is 0 to 5.
        SpannableString ss = new SpannableString("Year: " + movie.getYearToDisplay());
        ForegroundColorSpan fcs = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary));
        ss.setSpan(fcs, 0, 5, 0);
        return ss;
    }

    private SpannableString buildImdb() {
        // "IMDB:" has 5 characters, so the span is 0 to 5.
        SpannableString ss = new SpannableString("IMDB: " + movie.getRatingToDisplay());
        ForegroundColorSpan fcs = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary));
        ss.setSpan(fcs, 0, 5, 0);
        return ss;
    }

    private SpannableString buildQuality() {
        // "Quality:" has 8 characters, so the span is 0 to 8.
        SpannableString ss = new SpannableString("Quality: " + movie.getQualityToDisplay());
        ForegroundColorSpan fcs = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary));
        ss.setSpan(fcs, 0, 8, 0);
        return ss;
    }

    private SpannableString buildDirector() {
        // "Director:" has 9 characters, so the span is 0 to 9.
        SpannableString ss = new SpannableString("Director: " + movie.getDirectorsToDisplay());
        ForegroundColorSpan fcs = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary));
        ss.setSpan(fcs, 0, 9, 0);
        return ss;
    }

    private SpannableString buildActors() {
        // "Actors:" has 7 characters, so the span is 0 to 7.
        SpannableString ss = new SpannableString("Actors: " + movie.getActorsToDisplay());
        ForegroundColorSpan fcs = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary));
        ss.setSpan(fcs, 0, 7, 0);
        return ss;
    }

    private SpannableString buildDescription() {
        // "Description:" has 12 characters, so the span is 0 to 12.
        SpannableString ss = new SpannableString("Description: " + movie.getDescriptionToDisplay());
        ForegroundColorSpan fcs = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary));
        ss.setSpan(fcs, 0, 12, 0);
        return ss;
    }

    private void loadThumbnail() {
        // The cover path is appended to the server string resource; the same drawable serves as
        // both the placeholder and the error image.
        String imagePath = getString(R.string.stalker_server) + movie.getCover();
        Picasso.with(MovieInfoActivity.this).load(imagePath)
                .placeholder(R.drawable.deploy_movies_background)
                .error(R.drawable.deploy_movies_background)
                .into(movieThumbnailIV);
    }

    void onPlayClicked(View view) {
        // The connectivity check comes before any URL check, so when offline only the connection
        // toast shows.
        if (! DemoApplication.isNetworkConnected()) {
            Toast.makeText(this, "No Internet Connection Available", Toast.LENGTH_SHORT).show();
        } else {
            if (movie.getUrl().isEmpty() || movie.getUrl().length() <= 10) {
                Toast.makeText(this, "Movie is unavailable", Toast.LENGTH_SHORT).show();
            } else {
                // Direct links are played at once; otherwise the link is requested and arrives as a MessageEvent
                if(movie.getUrl().matches(".*mimeType=[0-9]$"))
                    launchPlayer(Uri.parse(movie.getUrl()));
                else
                    new MoviesApi().loadMovieLink();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_info);

        unbinder = ButterKnife.bind(this);
        // Needed for onMessageEvent to receive the link answer; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.BLACK);
        }

        // Must be read before populateViews, since every text line and the thumbnail come from
        // this movie.
        movie = DemoApplication.getCurrentMovie();

        populateViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields after the activity is torn down.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN delivery runs the handler on the UI thread, so showing a toast and starting an activity
     * from it are allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Events whose fromQuery differs from "Movie link?" are ignored; on success the message
        // text is parsed as the URI to play.
        if (event.getFromQuery().equals("Movie link?")) {
            if (event.isSuccess())
                launchPlayer(Uri.parse(event.getMessage()));
            else
                Toast.makeText(this, "Movie is unavailable", Toast.LENGTH_SHORT).show();
        }
    }
}
