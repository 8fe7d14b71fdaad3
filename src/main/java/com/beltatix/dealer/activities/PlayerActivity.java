/*
 * The activity has no click handling of its own; initVariable, which BaseCompatActivity runs right
 * after initUI sets the layout, builds the controller, points the view at the URL extra and starts
 * playback in one pass.
 */
package com.beltatix.dealer.activities;

import android.net.Uri;
import android.widget.MediaController;
import android.widget.VideoView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.base.BaseCompatActivity;
import com.beltatix.dealer.constants.Extras;

/**
 * Plays a product video streamed from the URL extra, with the standard play/pause/seek controls.
 */
public class PlayerActivity extends BaseCompatActivity {

	VideoView videoView;

	@Override
	protected void initUI() {
		setContentView(R.layout.activity_player);
	}

	@Override
	protected void initVariable() {
		videoView = (VideoView) findViewById(R.id.videoView);
		MediaController mediaController = new MediaController(this);
		// Anchoring to the VideoView places the control bar over the video instead of at a default
		// spot in the window.
		mediaController.setAnchorView(videoView);
		videoView.setMediaController(mediaController);
		videoView.setVideoURI(Uri.parse(getIntent().getStringExtra(Extras.URL.name())));
		// Called right after setting the URI, before any preparation, so playback begins as soon
		// as the stream is ready.
		videoView.start();
	}
}
