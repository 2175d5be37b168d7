// Stand-in for the Vitamio player's media controller (its native engine can't run here): a
// FrameLayout laid over the player view. It builds its views only when the player view attaches
// it, through the hooks makeControllerView() and initOtherView(); its play/pause button and seek
// bar (ids mediacontroller_play_pause and mediacontroller_seekbar) drive the player, and pausing
// calls showAd().
package io.vov.vitamio.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;

public class MediaController extends FrameLayout {

    private static final int SEEK_MAX = 1000;

    protected View mRoot;
    protected boolean mIsFirstSend = true;

    private VideoView mPlayer;
    private ImageButton mPauseButton;
    private SeekBar mProgress;

    private final Runnable mShowProgress = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (getVisibility() == VISIBLE) {
                postDelayed(this, 1000);
            }
        }
    };

    public MediaController(Context context) {
        super(context);
        // Touches on the overlay stay with the controller, not the video under it.
        setClickable(true);
    }

    void attach(VideoView player) {
        mPlayer = player;
        if (mRoot == null) {
            mRoot = makeControllerView();
            mPauseButton = (ImageButton) mRoot.findViewById(idOf("mediacontroller_play_pause"));
            mPauseButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPlayer.isPlaying()) {
                        mPlayer.pause();
                        showAd();
                    } else {
                        mPlayer.start();
                    }
                    show();
                }
            });
            mProgress = (SeekBar) mRoot.findViewById(idOf("mediacontroller_seekbar"));
            mProgress.setMax(SEEK_MAX);
            mProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        mPlayer.seekTo((int) ((long) mPlayer.getDuration() * progress / SEEK_MAX));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            initOtherView();
        }
        // Joins the player's parent as the next sibling so it draws over the video; Vitamio shows
        // its controller in a popup window instead.
        if (getParent() == null && player.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) player.getParent();
            parent.addView(this, parent.indexOfChild(player) + 1,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        show();
    }

    private int idOf(String name) {
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }

    /** Inflates the controller's views; subclasses give the layout. */
    protected View makeControllerView() {
        return this;
    }

    /** Binds the subclass's own views once the controller's views exist. */
    protected void initOtherView() {
    }

    /** Called when the user pauses the player. */
    protected void showAd() {
    }

    /**
     * Stays visible until hide() is called, unlike Vitamio, whose show() hides the controller
     * again after a default timeout.
     */
    public void show() {
        setVisibility(VISIBLE);
        removeCallbacks(mShowProgress);
        mShowProgress.run();
    }

    public void hide() {
        setVisibility(GONE);
        removeCallbacks(mShowProgress);
    }

    private void updateProgress() {
        if (mPlayer == null) {
            return;
        }
        int duration = mPlayer.getDuration();
        if (duration > 0) {
            mProgress.setProgress((int) ((long) SEEK_MAX * mPlayer.getCurrentPosition() / duration));
        }
        mPauseButton.setImageResource(mPlayer.isPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }
}
