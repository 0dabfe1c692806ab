/*
 * Plays one video full screen from the Uri in the intent extra "videoUri", starting at the
 * "currentPosition" extra. A new ExoPlayer is built in onStart and released in onStop, so a player
 * exists only between those two calls. The activity listens to the player to show a spinner while
 * it buffers. Positions go back through shared Constants fields. The close button writes the
 * current position and a flag before finishing with the shared-element transition, and each
 * release writes the position to Constants.playbackPosition.
 */
package com.dorretro.application.activities;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.jarvanmo.exoplayerview.ui.ExoVideoView;
import com.dorretro.application.R;
import com.dorretro.application.utils.Constants;

public class FullVideoViewActivity extends AppCompatActivity implements Player.EventListener {
    ImageView ivClose;
    private static final String TAG = "FullVideoViewActivity";
    Toolbar toolbar_detail;
    ExoVideoView videoView;
    PlayerView playerView;
    ProgressBar progressBar;
    SimpleExoPlayer simpleExoPlayer;
    /**
     * Stays null when the intent has no "videoUri". In that case onStart and onStop skip the
     * player entirely and nothing plays.
     */
    Uri url = null;
    /**
     * Start position in milliseconds, 0 when the extra is absent. It is never updated on stop, so
     * a player rebuilt after onStop seeks back to this intent value.
     */
    long playBackPosition =  0;

    private DataSource.Factory dataSourceFactory;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_video_view);
        ivClose = findViewById(R.id.ivClose);
        toolbar_detail = findViewById(R.id.toolbar_detail);
        videoView = findViewById(R.id.videoViewExo);
        playerView = findViewById(R.id.exoplayerView);
        progressBar = findViewById(R.id.progressBar);
        ivClose.setOnClickListener(view -> {
            Constants.isCameFromFullVideoViewActivity= true;
            // The position and flag are written to shared Constants before the finishing
            // transition starts.
            Constants.videoPlayBackPosition = simpleExoPlayer.getCurrentPosition();
            supportFinishAfterTransition();
        });

        if (getIntent() != null) {
            if (getIntent().hasExtra("videoUri")) {
                url = getIntent().getParcelableExtra("videoUri");
                playBackPosition = getIntent().getLongExtra("currentPosition",0);
           }
        }


    }

    @Override
    protected void onStart() {
        super.onStart();
        if (url != null) {
            initializePlayer();

        }
    }



    @Override
    protected void onStop() {
        super.onStop();
        if (url != null) {
            releasePlayer();

        }


    }
    /**
     * Steps run in a set order: prepare with the source, attach to the view, seek, then set
     * play-when-ready so playback begins at the saved position. The spinner is shown up front, and
     * onPlayerStateChanged hides it once the player reports READY or ENDED.
     */
    private void initializePlayer() {
        Log.e(TAG, "PlayBackPosition: " + Constants.playbackPosition);
        progressBar.setVisibility(View.VISIBLE);
        simpleExoPlayer = new SimpleExoPlayer.Builder(this).build();
        MediaSource mediaSource = buildMediaSource(url);
        simpleExoPlayer.prepare(mediaSource);
        playerView.setPlayer(simpleExoPlayer);
        simpleExoPlayer.seekTo(playBackPosition);
        simpleExoPlayer.setPlayWhenReady(true);
        simpleExoPlayer.addListener(this);

    }
    private MediaSource buildMediaSource(Uri uri) {
        return new ProgressiveMediaSource.Factory(getDataSourceFactory())
                .createMediaSource(uri);
    }
    /**
     * Lazily creates one DefaultDataSourceFactory and reuses it for every player rebuilt in
     * onStart. The string is the user-agent it sends with HTTP requests, and synchronized guards
     * the lazy creation.
     */
    private synchronized DataSource.Factory getDataSourceFactory() {
        if (dataSourceFactory == null) {
            dataSourceFactory = new DefaultDataSourceFactory(this, "exoplayer-sample");
        }
        return dataSourceFactory;
    }

    private void releasePlayer() {
        // The position is read before release, because a released ExoPlayer must not be used
        // afterwards.
        Constants.playbackPosition = simpleExoPlayer.getCurrentPosition();
        simpleExoPlayer.release();
    }


    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Log.e(TAG, "onPlayerError: " + error.getMessage());
    }
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // BUFFERING shows the spinner, and READY or ENDED hides it. IDLE leaves it as it was.
        if (playbackState == Player.STATE_BUFFERING) {
            progressBar.setVisibility(View.VISIBLE);
        } else if (playbackState == Player.STATE_READY || playbackState == Player.STATE_ENDED) {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }
}
