/*
 * Extends the media controller with snapshot, rewind, fast-forward and screen-size buttons plus
 * touch gestures, and records events through EventLogger for the buttons, slides and flings. The
 * hosting context must be a VideoActivity, since the constructor casts it and the buttons delegate
 * playback work to it. Touches on the controller root go first to a GestureDetector: vertical
 * slides near the right or left edge adjust music volume or window brightness relative to values
 * captured when the slide starts, and horizontal flings seek. Lifting the finger resets those
 * captured origins, and 500 ms later a Handler message hides the volume and brightness overlays.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cyvonia.video.play.videoplayproject.activity.VideoActivity;

import io.vov.vitamio.widget.MediaController;

import java.io.File;

public class VideoControlView extends MediaController {

	private Context context;
	private int maxVolume;
	/**
	 * -1 marks that no slide is in progress; onVolumeSlide captures the real volume on the first
	 * scroll event and scheduleHideOverlay resets it.
	 */
	private int initialVolume = -1;
	private float initialBrightness = -1;
	private View volumeBrightnessView;
	private SeekBar voiceSeekBar;
	private SeekBar brightnessSeekBar;
	private View voiceAdjustView;
	private View brightnessAdjustView;
	private ToggleButton voiceToggle;
	private TextView snapshotButton;
	private TextView previousButton;
	private TextView nextButton;
	private TextView screenFitButton;
	/**
	 * Field initializers run after super(context), so getResources() works here; these labels and
	 * screenSizeIcons are indexed by the same screenSizeIndex and must keep the same length and
	 * order.
	 */
	private String[] screenSizeLabels = {getResources().getString(com.cyvonia.one.videoplay.R.string.dialog_100), getResources().getString(com.cyvonia.one.videoplay.R.string.dialog_full),
		getResources().getString(com.cyvonia.one.videoplay.R.string.dialog_fitXY),
		getResources().getString(com.cyvonia.one.videoplay.R.string.dialog_crop)};
	private int[] screenSizeIcons = {com.cyvonia.one.videoplay.R.drawable.mediacontroller_sreen_size_100, com.cyvonia.one.videoplay.R.drawable.mediacontroller_screen_fit, 
		com.cyvonia.one.videoplay.R.drawable.mediacontroller_screen_size, com.cyvonia.one.videoplay.R.drawable.mediacontroller_sreen_size_crop};
	private int screenSizeIndex = 0;
	VideoActivity videoActivity;
	private ImageView operationBg;
	private ImageView operationPercent;
	private GestureDetector gestureDetector;
	
	private AudioManager audioManager;
	  /**
	   * Built during construction, so its messages run on the thread that created the view.
	   * Message 0, sent by scheduleHideOverlay, hides both overlays; unchecking voiceToggle first
	   * keeps the toggle in step with the hidden volume panel.
	   */
	  private Handler hideHandler = new Handler() {

	        @Override
	        public void handleMessage(Message msg) {
	            if (msg.what == 0) {
	                brightnessAdjustView.setVisibility(View.GONE);
	                if (voiceAdjustView.getVisibility() != View.GONE) {
	                	voiceToggle.setChecked(false);
					}
	                voiceAdjustView.setVisibility(View.GONE);
	            }
	        }

	    };
	/**
	 * Throws ClassCastException unless context is a VideoActivity. maxVolume is the music stream's
	 * maximum index, used as the volume seek bar's max and as the clamp in onVolumeSlide.
	 */
	public VideoControlView(Context context) {
		super(context);
		this.context = context;
		videoActivity = (VideoActivity) context;
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        gestureDetector = new GestureDetector(this.context, new GestureListener());
	}
	
	/**
	 * Records one of two event names depending on isAdReady(), then calls showInterstitial either
	 * way.
	 */
	@Override
	protected void showAd() {
		super.showAd();
		if (!AdManager.getInstance(getContext()).isAdReady()) {
			EventLogger.getInstance(context).recordEvent("\u5e7f\u544a", "\u5e7f\u544a\u6ca1\u6709\u51c6\u5907\u597d-\u6682\u505c\u6309\u94ae");
			
		} else {
			EventLogger.getInstance(context).recordEvent("\u5e7f\u544a", "\u5e7f\u544a\u51c6\u5907\u597d-\u6682\u505c\u6309\u94ae");
		}
		AdManager.getInstance(context).showInterstitial();
	}

	/**
	 * Looks up the "mediacontroller" layout by name in the app's package and inflates it with this
	 * view as parent.
	 */
	@Override
	protected View makeControllerView() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return inflater.inflate(getResources().getIdentifier("mediacontroller", "layout", context.getPackageName()), this);
	}

	/**
	 * Wires the controls inside mRoot; each button calls show() so the controller stays on screen
	 * after a press.
	 */
	@Override
	protected void initOtherView() {
		snapshotButton = (TextView) mRoot.findViewById(com.cyvonia.one.videoplay.R.id.mediacontroller_snapshot);
		previousButton = (TextView) mRoot.findViewById(com.cyvonia.one.videoplay.R.id.mediacontroller_previous);
		nextButton = (TextView) mRoot.findViewById(com.cyvonia.one.videoplay.R.id.mediacontroller_next);
		screenFitButton = (TextView) mRoot.findViewById(com.cyvonia.one.videoplay.R.id.mediacontroller_screen_fit);
		snapshotButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The snapshot goes to a .jpg under a VideoPlay folder on external storage, named
				// from SettingsHelper.formatTime of the current time plus
				// RandomUtil.randomDigits(2); the toast shows the full path when BitmapSaver.save
				// returns true.
				Bitmap bitmap = videoActivity.captureFrame();
				File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoPlay");
				if (!dir.exists()) {
					dir.mkdirs();
				}
				String filePath = dir + "/" + SettingsHelper.formatTime(System.currentTimeMillis()) + "_" + RandomUtil.randomDigits(2) + ".jpg";
				if (BitmapSaver.save(bitmap, new File(filePath))) {
					ToastUtil.show(videoActivity, getResources().getString(com.cyvonia.one.videoplay.R.string.save_success) + filePath);
					EventLogger.getInstance(context).recordEventDetail("\u64ad\u653e\u754c\u9762", "\u70b9\u51fb", "\u622a\u56fe\u4fdd\u5b58\u6210\u529f");
				} else {
					ToastUtil.show(videoActivity, getResources().getString(com.cyvonia.one.videoplay.R.string.save_fail));
					EventLogger.getInstance(context).recordEventDetail("\u64ad\u653e\u754c\u9762", "\u70b9\u51fb", "\u622a\u56fe\u4fdd\u5b58");
				}
				show();
			}
		});
		previousButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
					videoActivity.rewind();
					show();
				EventLogger.getInstance(context).recordEventDetail("\u64ad\u653e\u754c\u9762", "\u70b9\u51fb", "\u5feb\u9000");
			}
		});
		nextButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
					videoActivity.fastForward();
					show();
				EventLogger.getInstance(context).recordEventDetail("\u64ad\u653e\u754c\u9762", "\u70b9\u51fb", "\u5feb\u8fdb");
			}
		});
		screenFitButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				show();
				// Cycles 0→1→2→3→0; for example a press at index 3 wraps to 0, and the toast,
				// event name, icon and VideoActivity mode all follow the new index.
				screenSizeIndex++;
				if (screenSizeIndex > screenSizeLabels.length - 1) {
					screenSizeIndex = 0;
				}
				ToastUtil.show(videoActivity, screenSizeLabels[screenSizeIndex]);
				String sysSizeName = "100%";
				switch (screenSizeIndex) {
				case 0:
					sysSizeName = "100%";
					break;
				case 1:
					sysSizeName = "\u5168\u5c4f";
					break;
				case 2:
					sysSizeName = "\u62c9\u4f38";
					break;
				case 3:
					sysSizeName = "\u88c1\u526a";
					break;
				}
				EventLogger.getInstance(context).recordEventDetail("\u64ad\u653e\u754c\u9762", "\u70b9\u51fb", ("\u5c3a\u5bf8--" + sysSizeName));
				screenFitButton.setBackgroundResource(screenSizeIcons[screenSizeIndex]);
				videoActivity.setScreenSize(screenSizeIndex);
			}
		});
		 volumeBrightnessView = mRoot.findViewById(com.cyvonia.one.videoplay.R.id.operation_volume_brightness);
         operationBg = (ImageView) mRoot.findViewById(com.cyvonia.one.videoplay.R.id.operation_bg);
         operationPercent = (ImageView) mRoot.findViewById(com.cyvonia.one.videoplay.R.id.operation_percent);
         mRoot.setOnTouchListener(new OnTouchListener() {
             // Set on each ACTION_DOWN so ACTION_UP can measure how long the press lasted.
             private long downTime;

             @Override
             public boolean onTouch(View v, MotionEvent event) {
            	 DebugLog.log(DebugLog.TAG, "onTouchEvent");
                 // Events the detector consumes, such as scrolls in an edge zone, stop here and
                 // skip the tap logic below.
                 if (gestureDetector.onTouchEvent(event))
                     return true;

                 // A short tap hides the controller; lifting the finger schedules hiding the adjust views
                 switch (event.getAction() & MotionEvent.ACTION_MASK) {
                     case MotionEvent.ACTION_DOWN:
                         downTime = System.currentTimeMillis();
                         break;
                     case MotionEvent.ACTION_UP:
                         // Every lift resets the slide origins, so the next slide starts from the
                         // current volume or brightness; a press shorter than 500 ms also hides
                         // the whole controller.
                         scheduleHideOverlay();
                         if (System.currentTimeMillis() - downTime < 500L) {
                             hide();
                             return true;
                         }

                         break;
                 }
                 return false;
             }

         });
         
         
         // Both seek bars only mirror values in this method; no change listener is attached to
         // them here. Brightness uses 0 to 100 as a percentage of the 0.0–1.0 window brightness.
         voiceSeekBar = (SeekBar) mRoot.findViewById(com.cyvonia.one.videoplay.R.id.voice_seekbar);
         voiceSeekBar.setMax(maxVolume);
         
         brightnessSeekBar = (SeekBar) mRoot.findViewById(com.cyvonia.one.videoplay.R.id.brightness_seekbar);
         brightnessSeekBar.setMax(100);
         
         voiceAdjustView = mRoot.findViewById(com.cyvonia.one.videoplay.R.id.voice_adjust_view);
         brightnessAdjustView = mRoot.findViewById(com.cyvonia.one.videoplay.R.id.brightness_adjust_view);
         voiceToggle = (ToggleButton) mRoot.findViewById(com.cyvonia.one.videoplay.R.id.mediacontroller_voice);
         // Checking the toggle opens the volume panel and unchecking closes it; onVolumeSlide and
         // the hide handler drive the same toggle.
         voiceToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					voiceAdjustView.setVisibility(View.VISIBLE);
				} else {
					voiceAdjustView.setVisibility(View.GONE);
				}
			}
		});
         
         voiceSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
         
         mRoot.findViewById(com.cyvonia.one.videoplay.R.id.controll_pad_view).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
						show();
				}
			});
	}
	
    /**
     * Vertical slides at the right edge change the volume, at the left edge the brightness;
     * horizontal flings rewind or fast-forward.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {
    	/**
    	 * A fling needs more than 20 px of horizontal travel; with minVelocity 0, any nonzero
    	 * horizontal speed qualifies.
    	 */
    	private int minDistance = 20;        
        private int minVelocity = 0;

        /**
         * Only the starting touch e1 and the current position e2 matter; the distance deltas are
         * ignored. percent is the upward travel as a fraction of the display height, e.g. starting
         * at y 800 and now at 550 on a 1000 px display gives 0.25. Starts in the rightmost fifth
         * adjust volume, starts in the leftmost fifth adjust brightness, and the middle is left
         * unhandled.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            float mOldX = e1.getX(), mOldY = e1.getY();
            int y = (int) e2.getY();
          Display disp = ((Activity) context).getWindowManager().getDefaultDisplay();
            int windowWidth = disp.getWidth();
            int windowHeight = disp.getHeight();

            boolean handled = false;
            if (mOldX > (windowWidth * 4.0 / 5.0)) {
            	onVolumeSlide((mOldY - y) / windowHeight);
                handled = true;
                // Clearing mIsFirstSend keeps this to one logged event per setting of the flag
                // rather than one per scroll callback.
                if (mIsFirstSend) {
					mIsFirstSend = false;
					EventLogger.getInstance(context).recordEventDetail("\u64ad\u653e\u754c\u9762", "\u70b9\u51fb", "\u8c03\u8282\u97f3\u91cf");
				}
            }else if (mOldX < (windowWidth / 5.0)) {
            		onBrightnessSlide((mOldY - y) / windowHeight);
            		handled = true;
            		if (mIsFirstSend) {
						mIsFirstSend = false;
						EventLogger.getInstance(context).recordEventDetail("\u64ad\u653e\u754c\u9762", "\u70b9\u51fb", "\u8c03\u8282\u4eae\u5ea6");
					}
            	 
			}
            return handled;
        }

        /**
         * Leftward flings rewind and rightward ones fast-forward. Returning false lets the touch
         * listener still run its ACTION_UP handling after a fling.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        	Log.d("fling","e1x:"+e1.getRawX()+", e2x: "+e2.getRawX()+", vx: "+velocityX+", vy: "+velocityY);
                // Fling left
                if (e1.getX() - e2.getX() > minDistance && Math.abs(velocityX) > minVelocity) {
                	videoActivity.rewind();
					show();
				EventLogger.getInstance(context).recordEventDetail("\u64ad\u653e\u754c\u9762", "\u70b9\u51fb", "\u5feb\u9000");
                
                // Fling right
                } else if (e2.getX() - e1.getX() > minDistance && Math.abs(velocityX) > minVelocity) {
                	videoActivity.fastForward();
                	show();
				EventLogger.getInstance(context).recordEventDetail("\u64ad\u653e\u754c\u9762", "\u70b9\u51fb", "\u5feb\u8fdb");
                }
                return false;
            }
    }
    
    /**
     * Changes the music volume relative to the volume at the start of the slide.
     * 
     * @param percent
     */
    private void onVolumeSlide(float percent) {
        // The start volume is read once per slide, while initialVolume is still -1; later scroll
        // callbacks reuse it so percent stays relative to the slide's origin.
        if (initialVolume == -1) {
        	initialVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        	if (initialVolume < 0)
                initialVolume = 0;
            operationBg.setImageResource(com.cyvonia.one.videoplay.R.drawable.video_volumn_bg);
            voiceAdjustView.setVisibility(View.VISIBLE);
            voiceToggle.setChecked(true);
        }
            
        // Example: maxVolume 15, start volume 5 and percent 0.25 give (int)3.75 + 5 = 8; the
        // result is clamped to 0..maxVolume.
        int index = (int) (percent * maxVolume) + initialVolume;
        if (index > maxVolume)
            index = maxVolume;
        else if (index < 0)
            index = 0;
        // Flags 0 changes the volume without the system volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);  

        ViewGroup.LayoutParams lp = operationPercent.getLayoutParams();
        // The fill image's width is the operation_full width scaled by index/maxVolume, e.g. 200
        // px at 8 of 15 gives 106 px with integer division.
        lp.width = findViewById(com.cyvonia.one.videoplay.R.id.operation_full).getLayoutParams().width * index / maxVolume;
        operationPercent.setLayoutParams(lp);
        voiceSeekBar.setProgress(index);
        
    }

    /**
     * Changes the window brightness relative to the brightness at the start of the slide.
     * 
     * @param percent
     */
    private void onBrightnessSlide(float percent) {
        if (initialBrightness < 0) {
        	// A negative screenBrightness means the window follows the system setting, so 0.5 is
        	// used as the start; the value is captured once per slide, like the volume.
        	initialBrightness = ((Activity)context).getWindow().getAttributes().screenBrightness;
            if (initialBrightness <= 0)
            	initialBrightness = 0.50f;
            if (initialBrightness < 0.01f)
            	initialBrightness = 0.01f;
            
            operationBg.setImageResource(com.cyvonia.one.videoplay.R.drawable.video_brightness_bg);
            brightnessAdjustView.setVisibility(View.VISIBLE);
        }
        WindowManager.LayoutParams lpa = ((Activity) getContext()).getWindow().getAttributes();
        // Example: start 0.5 and percent 0.25 give 0.75; results are clamped to 0.01..1.0, so the
        // override never reaches 0 or goes negative.
        lpa.screenBrightness = initialBrightness + percent;
        
        if (lpa.screenBrightness > 1.0f)
        	lpa.screenBrightness = 1.0f;
        else if (lpa.screenBrightness < 0.01f)
        	lpa.screenBrightness = 0.01f;
        ((Activity) context).getWindow().setAttributes(lpa);
        
        ViewGroup.LayoutParams lp = operationPercent.getLayoutParams();
        lp.width = (int) (findViewById(com.cyvonia.one.videoplay.R.id.operation_full).getLayoutParams().width * lpa.screenBrightness);
        operationPercent.setLayoutParams(lp);
        // A brightness of 0.75 shows as progress 75 on the 0..100 bar, and the fill image takes
        // 75% of the operation_full width.
        brightnessSeekBar.setProgress((int) (lpa.screenBrightness * brightnessSeekBar.getMax()));
    }
    
    /** Resets the slide origins and hides the adjust views shortly afterwards. */
    private void scheduleHideOverlay() {
    	initialVolume = -1;
	  	  initialBrightness = -1;
	      // Removing a pending message first restarts the 500 ms delay, so rapid lifts produce one
	      // hide rather than several.
	      hideHandler.removeMessages(0);
	      hideHandler.sendEmptyMessageDelayed(0, 500);
    }
    
    /**
     * Returns the current screen-size mode, 0 to 3.
     */
    public int getScreenSizeIndex() {
    	return screenSizeIndex;
    }
}
