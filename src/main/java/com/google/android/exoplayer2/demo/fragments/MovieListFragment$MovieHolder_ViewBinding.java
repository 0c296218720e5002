/*
 * Connects a movie row holder to the widgets of its row view and later releases them. The
 * constructor looks up six views by id inside the given row view, checks each one's type and
 * stores it in the matching holder field. unbind then nulls those fields and drops the target.
 */
package com.google.android.exoplayer2.demo.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.deploy.iptv.R;

public class MovieListFragment$MovieHolder_ViewBinding<T extends MovieListFragment.MovieHolder> implements Unbinder {
    protected T target;

    public MovieListFragment$MovieHolder_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent from the row or the view has another
        // type, and the quoted field name goes into that error message.
        target.mIsFavoriteIB = Utils.findRequiredViewAsType(source, R.id.movie_row_favorite_ib, "field 'mIsFavoriteIB'", ImageButton.class);
        target.mMovieButton = Utils.findRequiredViewAsType(source, R.id.movie_row_movie_btn, "field 'mMovieButton'", Button.class);
        target.mIsCensoredVI = Utils.findRequiredViewAsType(source, R.id.movie_row_censored_iv, "field 'mIsCensoredVI'", ImageView.class);
        target.mMovieGenreTV = Utils.findRequiredViewAsType(source, R.id.movie_row_genre_tv, "field 'mMovieGenreTV'", TextView.class);
        target.mMovieYearTV = Utils.findRequiredViewAsType(source, R.id.movie_row_year_tv, "field 'mMovieYearTV'", TextView.class);
        target.mMovieIMDBTV = Utils.findRequiredViewAsType(source, R.id.movie_row_imdb_tv, "field 'mMovieIMDBTV'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Because target is nulled at the end, a second unbind call fails here instead of running
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIsFavoriteIB = null;
        target.mMovieButton = null;
        target.mIsCensoredVI = null;
        target.mMovieGenreTV = null;
        target.mMovieYearTV = null;
        target.mMovieIMDBTV = null;

        this.target = null;
    }
}
