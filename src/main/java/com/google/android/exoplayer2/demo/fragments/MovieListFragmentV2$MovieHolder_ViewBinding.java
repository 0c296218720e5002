/*
 * Connects a V2 movie row holder to the seven widgets of its row view and later releases them. The
 * constructor finds each view by id in the row, checks its type and stores it in the holder's
 * field. unbind nulls every field and then the target.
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

public class MovieListFragmentV2$MovieHolder_ViewBinding<T extends MovieListFragmentV2.MovieHolder> implements Unbinder {
    protected T target;

    public MovieListFragmentV2$MovieHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.mIsFavoriteIB = Utils.findRequiredViewAsType(source, R.id.movie_row_favorite_ib, "field 'mIsFavoriteIB'", ImageButton.class);
        target.mMovieButton = Utils.findRequiredViewAsType(source, R.id.movie_row_movie_btn, "field 'mMovieButton'", Button.class);
        target.mIsCensoredVI = Utils.findRequiredViewAsType(source, R.id.movie_row_censored_iv, "field 'mIsCensoredVI'", ImageView.class);
        target.mMovieGenreTV = Utils.findRequiredViewAsType(source, R.id.movie_row_genre_tv, "field 'mMovieGenreTV'", TextView.class);
        target.mMovieYearTV = Utils.findRequiredViewAsType(source, R.id.movie_row_year_tv, "field 'mMovieYearTV'", TextView.class);
        // Besides the six widgets shared with the first list, the V2 row also binds a quality text
        // view. Like the others, it throws if the row lacks that id or the view has another type.
        target.mMovieQualityTV = Utils.findRequiredViewAsType(source, R.id.movie_row_quality_tv, "field 'mMovieQualityTV'", TextView.class);
        target.mMovieIMDBTV = Utils.findRequiredViewAsType(source, R.id.movie_row_imdb_tv, "field 'mMovieIMDBTV'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // After the first unbind the target is null, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIsFavoriteIB = null;
        target.mMovieButton = null;
        target.mIsCensoredVI = null;
        target.mMovieGenreTV = null;
        target.mMovieYearTV = null;
        target.mMovieQualityTV = null;
        target.mMovieIMDBTV = null;

        this.target = null;
    }
}
