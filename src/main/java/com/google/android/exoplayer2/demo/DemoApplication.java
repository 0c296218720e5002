/*
 * Application class holding process-wide static state: the app context, stored in onCreate, and
 * the single item being played, either a TV channel or a movie, never both at once. It also builds
 * ExoPlayer data source factories that fetch over OkHttp with the user agent computed in onCreate,
 * reports connectivity, and resets the cached models.
 */
package com.google.android.exoplayer2.demo;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import okhttp3.OkHttpClient;

import com.crashlytics.android.Crashlytics;
import com.google.android.exoplayer2.demo.model.MovieGenresV3Response;
import com.google.android.exoplayer2.demo.model.MovieV2;
import com.google.android.exoplayer2.demo.model.MoviesResponse;
import com.google.android.exoplayer2.demo.model.TVChannel;
import com.google.android.exoplayer2.demo.model.TVChannels;
import com.google.android.exoplayer2.demo.model.TVGenres;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;

import io.fabric.sdk.android.Fabric;

public class DemoApplication extends Application {

  protected String userAgent;
  /**
   * Null until onCreate runs, so getAppContext and isNetworkConnected need the application to be
   * created first.
   */
  private  static Context appContext;

  /*Variable holding value true if current video is a TVChannel.*/
  private static boolean isChannelPlaying;
  private static TVChannel currentChannel;
  private static MovieV2 currentMovie;

  public static Context getAppContext(){
    return appContext;
  }

  public static void setCurrentChannel(TVChannel channel){
    currentChannel=channel;
    // The flag is true only for a non-null channel. Passing null therefore clears the channel, the
    // movie and the flag together.
    isChannelPlaying=channel!=null;
    currentMovie=null;
  }

  /*Store the selected movie and clear the current channel.*/
  public static void setCurrentMovie(MovieV2 movie){
    currentMovie=movie;
    isChannelPlaying=false;
    currentChannel=null;
  }


  /**
   * Returns true as soon as any network reports CONNECTED, and false when the service is
   * unavailable or there are no networks.
   */
  public static boolean isNetworkConnected(){
    ConnectivityManager cm =  (ConnectivityManager)getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    boolean isConnected = false;

    if(cm != null){

      NetworkInfo[] networks = cm.getAllNetworkInfo();

      if(networks != null){

        for(int i=0; i<networks.length; i++){

          if(networks[i].getState() == NetworkInfo.State.CONNECTED){
            isConnected = true;
            break;
          }
        }
      }
    }
    return isConnected;

  }

  public static TVChannel getCurrentChannel() {
    return currentChannel;
  }

  public static MovieV2 getCurrentMovie(){return currentMovie;}

  public static void resetModels() {

    // setCurrentChannel(null) also clears the current movie and the playing flag.
    setCurrentChannel(null);
    TVGenres.resetModel();
    TVChannels.resetModel();
    MovieGenresV3Response.resetModel();
    MoviesResponse.resetModel();
  }

  public static boolean isChannelSet() {
    return isChannelPlaying;
  }

  public DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
    // DefaultDataSourceFactory serves http(s) URIs through the given HTTP factory and handles
    // other URIs, such as local files, itself.
    return new DefaultDataSourceFactory(this, bandwidthMeter, buildHttpDataSourceFactory(bandwidthMeter));
  }

  public HttpDataSource.Factory buildHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
    // Each call creates a new OkHttpClient. userAgent is null if this is called before onCreate.
    return new OkHttpDataSourceFactory(new OkHttpClient(), userAgent, bandwidthMeter);
  }

  public boolean hasExtensions(){

    return  "".equals("withExtensions");
  }

  @Override
  public void onCreate() {
    super.onCreate();
    Fabric.with(this, new Crashlytics());
    userAgent = Util.getUserAgent(this, "ExoPlayerDemo");

    appContext=this;

  }

}
