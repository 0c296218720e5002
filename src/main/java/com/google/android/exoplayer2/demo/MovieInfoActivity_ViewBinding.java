/*
 * Connects the nine @BindView fields of MovieInfoActivity to views found in a given view tree, and
 * later clears them. The constructor looks up each id with Utils.findRequiredViewAsType, which
 * checks the view against the field's class and uses the quoted field name in its error when the
 * view is missing. ButterKnife.bind returns an object like this as the Unbinder that the activity
 * keeps. unbind nulls each field and then its own target, so the activity stops holding the views.
 */
package com.google.android.exoplayer2.demo;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.deploy.iptv.R;

public class MovieInfoActivity_ViewBinding<T extends MovieInfoActivity> implements Unbinder {

  protected T target;

  /**
   * All nine lookups run at bind time, so a layout that lacks any of these ids fails here rather
   * than at first use.
   */
  public MovieInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.movieThumbnailIV = Utils.findRequiredViewAsType(source, R.id.movie_info_thumbnail_IV, "field 'movieThumbnailIV'", ImageView.class);
    target.moviePlayIBTN = Utils.findRequiredViewAsType(source, R.id.movie_info_play_IBTN, "field 'moviePlayIBTN'", ImageButton.class);
    target.movieTitleTV = Utils.findRequiredViewAsType(source, R.id.movie_info_title_TV, "field 'movieTitleTV'", TextView.class);
    target.movieYearTV = Utils.findRequiredViewAsType(source, R.id.movie_info_year_TV, "field 'movieYearTV'", TextView.class);
    target.movieIMDBTV = Utils.findRequiredViewAsType(source, R.id.movie_info_imdb_TV, "field 'movieIMDBTV'", TextView.class);
    target.movieIsHDTV = Utils.findRequiredViewAsType(source, R.id.movie_info_isHD_TV, "field 'movieIsHDTV'", TextView.class);
    target.movieDirectorTV = Utils.findRequiredViewAsType(source, R.id.movie_info_director_TV, "field 'movieDirectorTV'", TextView.class);
    target.movieActorsTV = Utils.findRequiredViewAsType(source, R.id.movie_info_actors_TV, "field 'movieActorsTV'", TextView.class);
    target.movieDescriptionTV = Utils.findRequiredViewAsType(source, R.id.movie_info_description_TV, "field 'movieDescriptionTV'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.movieThumbnailIV = null;
    target.moviePlayIBTN = null;
    target.movieTitleTV = null;
    target.movieYearTV = null;
    target.movieIMDBTV = null;
    target.movieIsHDTV = null;
    target.movieDirectorTV = null;
    target.movieActorsTV = null;
    target.movieDescriptionTV = null;

    // Dropping the target means this binding no longer holds the activity.
    this.target = null;
  }
}
