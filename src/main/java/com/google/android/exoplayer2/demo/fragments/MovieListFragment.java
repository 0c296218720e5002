/*
 * Shows a scrolling list of movie rows, each with a favorite star, a title button and genre, year,
 * rating and censorship marks. The adapter is built once from the shared MoviesResponse data. It
 * takes a new list on each successful "Movies query" event from the event bus, and binding the
 * last row asks MoviesApi for more movies of the current genre. A favorite tap stores the row
 * index in favoritePosition and sends the new state to the server. A confirmed answer flips the
 * movie's flag and calls refreshMovies to redraw that row.
 */
package com.google.android.exoplayer2.demo.fragments;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import com.deploy.iptv.R;
import com.google.android.exoplayer2.demo.DemoApplication;
import com.google.android.exoplayer2.demo.model.MessageEvent;
import com.google.android.exoplayer2.demo.model.Movie;
import com.google.android.exoplayer2.demo.model.MoviesCategoriesV2Response;
import com.google.android.exoplayer2.demo.model.MoviesResponse;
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

public class MovieListFragment extends Fragment {

    /**
     * Each MovieHolder constructor overwrites this with its own binding, so it holds the binder of
     * the holder made last, and onDestroyView releases only that one.
     */
    public Unbinder unbinder;
    private WeakReference<Context> activityRef;

    private RecyclerView recyclerView;
    public MovieAdapter movieAdapter;
    /**
     * Row index of the last favorite tap. refreshMovies passes it on and then sets it back to
     * NO_POSITION.
     */
    private int favoritePosition;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activityRef = new WeakReference<Context>(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment's view is the RecyclerView found by id inside the inflated layout, and that
        // view is what gets returned below.
        recyclerView = inflater.inflate(
                R.layout.fragment_channels_list, container, false)
                .findViewById(R.id.channels_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Must run after recyclerView is assigned, because it sets the adapter on a new list view.
        refreshMovies();

        return recyclerView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling after unbind keeps a repeated onDestroyView from calling unbind again, which
        // would throw IllegalStateException.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * The first call builds the adapter from the current MoviesResponse data, and a new list view
     * gets the adapter. Later calls hand favoritePosition to the existing adapter and reset it to
     * NO_POSITION.
     */
    private void refreshMovies() {
        if (movieAdapter == null)
            movieAdapter = new MovieAdapter(MoviesResponse.getInstance().getData());
        // movieAdapter outlives the view, so after the view is recreated the new RecyclerView has
        // no adapter and gets the existing one here instead of a row redraw.
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(movieAdapter);
        } else {
            movieAdapter.notifyItemChanged(favoritePosition);
            favoritePosition = RecyclerView.NO_POSITION;
        }
    }

    /**
     * Delivered on the main thread, and only between onStart and onStop, where the fragment
     * registers and unregisters. onCreateView has already run by then, so movieAdapter is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Events for other query names are ignored. A success replaces the list with the
        // singleton's current data, and any non-empty message is shown as a toast whether or not
        // the query succeeded.
        if (messageEvent.getFromQuery().equals("Movies query")) {
            if (messageEvent.isSuccess())
                movieAdapter.setMovies(MoviesResponse.getInstance().getData());
            if (!messageEvent.getMessage().isEmpty()) {
                Toast.makeText(getActivity(), messageEvent.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Keeps the given list by reference without copying it. The row count and bound rows read it
     * directly, and setMovies swaps it.
     */
    public class MovieAdapter extends RecyclerView.Adapter {
        private List<Movie> movies;

        public MovieAdapter(List<Movie> movies) {
            this.movies = movies;
        }

        @Override
        public int getItemCount() {
            return movies.size();
        }

        public MovieHolder createMovieHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            // attachToRoot is false because the RecyclerView adds the row to the list itself;
            // parent only supplies layout parameters.
            View convertView = inflater.inflate(
                    R.layout.movie_row, parent, false);
            return new MovieHolder(convertView);
        }

        public void bindMovie(MovieHolder holder, int position) {
            holder.bind(movies.get(position), position);
            // Binding the last row requests more movies of the current genre
            if ((position == movies.size() - 1) && !MoviesApi.isSearching()) {
                // For example, with 20 movies, binding position 19 starts a load unless MoviesApi
                // reports a search already running; binding any other position loads nothing.
                new MoviesApi().loadMoviesFromCategory(MoviesCategoriesV2Response.getCurrentMovieGenreName());
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindMovie((MovieHolder) holder, position);
        }

        public void setMovies(List<Movie> movies) {
            this.movies = movies;
            // Redraws every row, since the new list may differ from the old one in length and
            // content.
            notifyDataSetChanged();
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createMovieHolder(parent, viewType);
        }
    }

    /**
     * Holds one row's widgets plus the movie and index it was last bound to. onClick and
     * toggleFavorite read those two fields, which change whenever the row is reused.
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
        @BindView(R.id.movie_row_imdb_tv)
        TextView mMovieIMDBTV;

        private Movie movie;
        private int position;

        public MovieHolder(View view) {
            super(view);
            unbinder = ButterKnife.bind(this, view);
            mMovieButton.setOnClickListener(this);
            mIsFavoriteIB.setOnClickListener(this);
        }

        public void bind(Movie movie, int position) {
            this.movie = movie;
            this.position = position;
            mIsFavoriteIB.setImageResource(movie.getFavorite() ? R.drawable.filled_star : R.drawable.empty_star);
            mMovieButton.setText(movie.getOriginalName());
            mIsCensoredVI.setVisibility(this.movie.getCensored() == Boolean.TRUE ? View.VISIBLE : View.GONE);

            // Empty genre and year texts fall back to placeholders, e.g. an empty year shows
            // "Year: --".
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

            if (this.movie.getRatingToDisplay().isEmpty()) {
                mMovieIMDBTV.setText("IMDB: --");
            } else {
                mMovieIMDBTV.setText("IMDB: " + this.movie.getRatingToDisplay());
            }

            // This check overwrites the text set just above, so the rating shown comes from
            // getRatingImdb alone: zero gives "IMDB: --", and any other value is appended after
            // "IMDB: ".
            if (this.movie.getRatingImdb() == 0) {
                mMovieIMDBTV.setText("IMDB: --");
            } else {
                mMovieIMDBTV.setText("IMDB: " + this.movie.getRatingImdb());
            }
        }

        @Override
        public void onClick(View v) {
            if (!DemoApplication.isNetworkConnected()) {
                Toast.makeText(getActivity(), "No Internet Connection Available", Toast.LENGTH_SHORT).show();
                return;
            }
            // Only the favorite button has a case, so a tap on the title button ends here without
            // any action.
            switch (v.getId()) {
                case R.id.movie_row_favorite_ib:
                    // Stored in the fragment, not the holder, so a second favorite tap before the
                    // first answer replaces the index that refreshMovies will redraw.
                    favoritePosition = position;
                    toggleFavorite();
                    break;
            }
        }

        void toggleFavorite() {
            MoviesApi.IMoviesApi service = MoviesApi.IMoviesApi.retrofit.create(MoviesApi.IMoviesApi.class);
            Call<String> call;
            // The holder may be bound to another movie by the time the answer arrives.
            final Movie tappedMovie = movie;

            // The state sent is the opposite of the current flag: a movie not yet a favorite sends
            // "true", and a favorite sends "false". The token is sent with a "Bearer " prefix.
            call = service.putFavorite(StalkerInfo.getInstance().getUserId(), String.valueOf(movie.getId()), String.valueOf(!movie.getFavorite()), "Bearer " + StalkerInfo.getInstance().getToken());

            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // A 200 answer whose body contains "true" flips the tapped movie's local flag
                    // and redraws the row at favoritePosition; for example, false becomes true and
                    // the star turns filled. Any other answer, or a failure, leaves the flag and
                    // the star as they were.
                    if (response.code() == 200 && response.body().contains("true")) {
                        tappedMovie.setFavorite(!tappedMovie.getFavorite());
                        refreshMovies();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {

                }
            });
        }
    }
}
