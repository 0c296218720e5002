/*
 * Shows the V2 movie list, where a row's title button opens a movie details screen and its star
 * adds the movie to or removes it from the server's favorites. Rows come from the shared
 * MovieResponseV2 results, and successful "Movies query" events replace the adapter's list. The
 * first load of a category scrolls back to the top, and binding the last row asks MoviesApi for
 * more movies. A title tap stores the movie in DemoApplication and asks for the parental password
 * first when the movie is censored. A confirmed favorite change flips the local flag and redraws
 * that row.
 */
package com.google.android.exoplayer2.demo.fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.deploy.iptv.R;
import com.google.android.exoplayer2.demo.DemoApplication;
import com.google.android.exoplayer2.demo.MovieInfoActivity;
import com.google.android.exoplayer2.demo.model.FavoriteV2Response;
import com.google.android.exoplayer2.demo.model.MessageEvent;
import com.google.android.exoplayer2.demo.model.MovieResponseV2;
import com.google.android.exoplayer2.demo.model.MovieV2;
import com.google.android.exoplayer2.demo.model.MoviesCategoriesV2Response;
import com.google.android.exoplayer2.demo.model.StalkerInfo;
import com.google.android.exoplayer2.demo.retrofit.MoviesApi;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MovieListFragmentV2 extends Fragment {

    private final String TAG = "MovieListfragment";

    /**
     * Each MovieHolder constructor overwrites this, so it holds the binding of the holder made
     * last. onDestroyView unbinds only that one and nulls it, so a second call doesn't throw.
     */
    public Unbinder unbinder;
    private WeakReference<Context> activityRef;

    private RecyclerView recyclerView;
    public MovieV2Adapter movieAdapter;
    /**
     * Kept as a field so setMovies can scroll the list back to the first row.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Row index of the last favorite tap, which refreshMovies redraws and then resets to
     * NO_POSITION. All holders share it, so a later tap replaces it before an earlier answer
     * arrives.
     */
    private int favoritePosition;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activityRef = new WeakReference<Context>(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = inflater.inflate(
                R.layout.fragment_channels_list, container, false)
                .findViewById(R.id.channels_recycler_view);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Must follow the recyclerView assignment, because it sets the adapter on a new list view.
        refreshMovies();

        return recyclerView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * The first call builds the adapter from MovieResponseV2 results, and a new list view gets the
     * adapter. Later calls pass favoritePosition to the adapter and reset it to NO_POSITION.
     */
    private void refreshMovies() {
        if (movieAdapter == null)
            movieAdapter = new MovieV2Adapter(MovieResponseV2.getInstance().getResults());
        // The adapter outlives the view, so a recreated RecyclerView has no adapter and gets the
        // existing one here rather than a single-row redraw.
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(movieAdapter);
        } else {
            movieAdapter.notifyItemChanged(favoritePosition);
            favoritePosition = RecyclerView.NO_POSITION;
        }
    }

    private void showPasswordDialog() {
        // Input is masked through the password variation of the text input type, and the field
        // starts empty. The entered text goes to MoviePasswordCallback, built with this fragment.
        new MaterialDialog.Builder(getActivity())
                .title("Parental control")
                .content("Please enter your password")
                .widgetColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDarken))
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .input("no hint available", "", MoviePasswordCallback.create(this))
                .show();
    }

    private void openMovieInfo() {
        // Takes no movie argument; onClick stores the chosen movie with
        // DemoApplication.setCurrentMovie before either path reaches this.
        startActivity(new Intent(getActivity(), MovieInfoActivity.class));
    }

    void onPasswordEntered(MaterialDialog dialog, CharSequence input) {
        // Only an exact, case-sensitive match with the stored parental password opens the movie.
        // Any other input shows "Invalid password" and nothing opens.
        if (input.toString().equals(StalkerInfo.getParentalPassword(getActivity()))) {
            openMovieInfo();
        } else {
            Toast.makeText(getActivity(), "Invalid password", Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Events for other queries are ignored. A success replaces the list with the current
        // MovieResponseV2 results, and a non-empty message is shown as a toast even when the query
        // failed.
        if (messageEvent.getFromQuery().equals("Movies query")) {
            if (messageEvent.isSuccess())
                movieAdapter.setMovies(MovieResponseV2.getInstance().getResults());
            if (!messageEvent.getMessage().isEmpty()) {
                Toast.makeText(getActivity(), messageEvent.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so events reach onMessageEvent on the main thread only
        // while the fragment is started. onCreateView has run by then, so movieAdapter is set.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public class MovieV2Adapter extends RecyclerView.Adapter {
        /**
         * The given list is kept by reference, not copied, and the item count and binding read it
         * directly.
         */
        private List<MovieV2> movies;

        public MovieV2Adapter(List<MovieV2> movies) {
            this.movies = movies;
        }

        @Override
        public int getItemCount() {
            return movies.size();
        }

        public MovieHolder createMovieHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View convertView = inflater.inflate(
                    R.layout.movie_row, parent, false);
            return new MovieHolder(convertView);
        }

        public void bindMovie(MovieHolder holder, int position) {
            holder.bind(movies.get(position), position);
            // Binding the last row requests more movies of the current genre
            if ((position == movies.size() - 1) && !MoviesApi.isSearching()) {
                // For example, with 30 results, binding row 29 requests the next movies of the
                // current genre unless MoviesApi reports a search in progress.
                new MoviesApi().loadMoviesFromCategory(MoviesCategoriesV2Response.getCurrentMovieGenreName());
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // onCreateViewHolder only returns MovieHolder, so this cast always holds.
            bindMovie((MovieHolder) holder, position);
        }

        public void setMovies(List<MovieV2> movies) {
            this.movies = movies;
            // Redraws every row, because the new list can differ from the old one in size and
            // content.
            notifyDataSetChanged();

            // Runs once per category, because the flag is cleared right after. Later loads for the
            // same category skip scrollToPosition(0).
            if (MoviesCategoriesV2Response.isFirstTimeWeShowThisCategory()) {
                layoutManager.scrollToPosition(0);
                MoviesCategoriesV2Response.setFirstTimeWeShowThisCategory(false);
            }
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createMovieHolder(parent, viewType);
        }
    }

    /**
     * Holds one row's widgets plus the movie and index it was last bound to. onClick reads both,
     * and they change whenever the row is reused for another movie.
     */
    protected class MovieHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        @BindView(R.id.movie_row_favorite_ib)
        ImageButton mIsFavoriteIB;
        @BindView(R.id.movie_row_movie_btn)
        Button mMovieButton;
        @BindView(R.id.movie_row_censored_iv)
        ImageView mIsCensoredVI;
        @BindView(R.id.movie_row_genre_tv)
        TextView mMovieGenreTV;
        @BindView(R.id.movie_row_year_tv)
        TextView mMovieYearTV;
        @BindView(R.id.movie_row_quality_tv)
        TextView mMovieQualityTV;
        @BindView(R.id.movie_row_imdb_tv)
        TextView mMovieIMDBTV;

        private MovieV2 movie;
        private int position;

        public MovieHolder(View view) {
            super(view);
            unbinder = ButterKnife.bind(this, view);
            mMovieButton.setOnClickListener(this);
            mIsFavoriteIB.setOnClickListener(this);
        }

        public void bind(MovieV2 movie, int position) {
            this.movie = movie;
            this.position = position;
            // The favorite flag is numeric: 1 shows the filled star and any other value shows the
            // empty one. Censored is a string, and only "1" shows the censored mark.
            mIsFavoriteIB.setImageResource(movie.getFavorite() == 1 ? R.drawable.filled_star : R.drawable.empty_star);
            mMovieButton.setText(movie.getOriginalName());
            mIsCensoredVI.setVisibility(this.movie.getCensored().equals("1") ? View.VISIBLE : View.GONE);

            if (this.movie.getGenresToDisplay().isEmpty()) {
                mMovieGenreTV.setText("Genres: --");
            } else {
                mMovieGenreTV.setText(this.movie.getGenresToDisplay());
            }

            if (this.movie.getYearToDisplay().isEmpty()) {
                mMovieYearTV.setText("Year: --");
            } else {
                mMovieYearTV.setText(this.movie.getYearToDisplay());
            }

            // Quality is always shown, with no placeholder for an empty value.
            mMovieQualityTV.setText("Quality: " + this.movie.getQualityToDisplay());

            if (this.movie.getRatingToDisplay().isEmpty()) {
                mMovieIMDBTV.setText("IMDB: --");
            } else {
                mMovieIMDBTV.setText("IMDB: " + this.movie.getRatingToDisplay());
            }

            // This check overwrites the text set just above, so the rating shown depends only on
            // getRatingImdb: zero gives "IMDB: --", and any other value is appended after "IMDB:
            // ".
            if (this.movie.getRatingImdb() == 0) {
                mMovieIMDBTV.setText("IMDB: --");
            } else {
                mMovieIMDBTV.setText("IMDB: " + this.movie.getRatingImdb());
            }
        }

        @Override
        public void onClick(View v) {
            // Applies to both buttons: offline taps show a toast and do nothing else.
            if (!DemoApplication.isNetworkConnected()) {
                Toast.makeText(getActivity(), "No Internet Connection Available", Toast.LENGTH_SHORT).show();
                return;
            }
            switch (v.getId()) {
                case R.id.movie_row_movie_btn:
                    // Stored before branching, so it is set whether the details open at once or
                    // only after the password is accepted.
                    DemoApplication.setCurrentMovie(movie);
                    // A censored movie ("1") opens only after onPasswordEntered accepts the
                    // password; any other value opens at once.
                    if (movie.getCensored().equals("1")) {
                        showPasswordDialog();
                        break;
                    } else {
                        openMovieInfo();
                        break;
                    }
                case R.id.movie_row_favorite_ib:
                    favoritePosition = position;
                    // The holder may be bound to another movie by the time the answer arrives.
                    final MovieV2 tappedMovie = movie;
                    // The current flag picks the call: 1 means the movie is a favorite and is
                    // deleted on the server, and any other value posts it as a new favorite.
                    if (movie.getFavorite() == 1) {
                        MoviesApi.IMoviesApi service = MoviesApi.IMoviesApi.retrofit.create(MoviesApi.IMoviesApi.class);

                        Call<FavoriteV2Response> call = service.deleteFavoriteOnV2(StalkerInfo.getInstance().getUserId(), movie.getId(), "Bearer " + StalkerInfo.getInstance().getToken());

                        call.enqueue(new Callback<FavoriteV2Response>() {
                            @Override
                            public void onResponse(Call<FavoriteV2Response> call, Response<FavoriteV2Response> response) {
                                // Success needs code 200 and a true results field. Then the flag
                                // flips, e.g. 1 becomes 0, and refreshMovies redraws the row at
                                // favoritePosition with the empty star. Failures and other answers
                                // leave the flag and star unchanged.
                                if (response.code() == 200 && response.body().getResults()) {
                                    tappedMovie.setFavorite(tappedMovie.getFavorite() == 1 ? 0 : 1);
                                    refreshMovies();
                                }
                            }

                            @Override
                            public void onFailure(Call<FavoriteV2Response> call, Throwable t) {

                            }
                        });
                    } else {
                        MoviesApi.IMoviesApi service = MoviesApi.IMoviesApi.retrofit.create(MoviesApi.IMoviesApi.class);

                        Call<FavoriteV2Response> call = service.postFavoriteOnV2(StalkerInfo.getInstance().getUserId(), movie.getId(), "Bearer " + StalkerInfo.getInstance().getToken());

                        call.enqueue(new Callback<FavoriteV2Response>() {
                            @Override
                            public void onResponse(Call<FavoriteV2Response> call, Response<FavoriteV2Response> response) {
                                // Same success check as the delete branch: a confirmed post turns
                                // 0 into 1, and the redrawn row shows the filled star.
                                if (response.code() == 200 && response.body().getResults()) {
                                    tappedMovie.setFavorite(tappedMovie.getFavorite() == 1 ? 0 : 1);
                                    refreshMovies();
                                }
                            }

                            @Override
                            public void onFailure(Call<FavoriteV2Response> call, Throwable t) {

                            }
                        });
                    }
                    break;
            }
        }
    }
}
