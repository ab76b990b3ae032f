/*
 * Shows a dialog that lets the user choose a text color, either by tapping a swatch in a
 * horizontal gallery or by dragging red, green and blue seek bars. colr holds the current choice,
 * and every path writes to it. Gallery taps set colr and then move the bars. Each bar movement
 * rebuilds colr from all three bars and repaints the preview. Each bar's track is drawn by
 * TextSeekBarDrawable, which overlays a colored label that slides away from the progress end.
 * Apply hands colr to GreetingCardAct.setTxtColor.
 */
package com.jt.greetingcard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Lets the user pick a text color from preset swatches or from three RGB bars. Apply passes colr
 * to setTxtColor, and Cancel leaves the text untouched.
 */
public class ColorDialog extends AlertDialog implements DialogInterface.OnClickListener,
SeekBar.OnSeekBarChangeListener{
	
	/**
	 * TextView passed in at construction; nothing in this class reads it.
	 */
	private TextView mTag;
	GreetingCardAct con;
	private SeekBar mRed; 
	private SeekBar mGreen; 
	private SeekBar mBlue;
	private ImageView img;
	/**
	 * Current color choice, written by the gallery, the bars and the constructor, and read by the
	 * preview and by Apply.
	 */
	int colr;
	ImageView preview;
	/**
	 * Swatches in gallery order; a gallery position indexes this array directly.
	 */
	private Integer[] ColID = {Color.BLACK,Color.BLUE,Color.CYAN,Color.DKGRAY,Color.GRAY,Color.GREEN,Color.LTGRAY,
								Color.RED,Color.WHITE,Color.YELLOW,0xffff29c2,0xfffefece,0xfff556f6,0xffe68ce7};
	private Gallery gallery;
	
	
	/**
     * Interface definition for a callback to be invoked when a color is set.
     */
    public interface OnClickListener {
        /**
         * Called when a color has been set.
         * 
         * @param color The color that was set.
         */
        void onClick(int color);
    }
    /**
     * State sets that onStateChange matches to decide whether a bar label is drawn at full
     * opacity.
     */
    static final int[] STATE_FOCUSED = { android.R.attr.state_focused };
    static final int[] STATE_PRESSED = { android.R.attr.state_pressed };
    
    
	/**
	 * Feeds the gallery one solid-colored square per entry in ColID.
	 */
	public class ColorImageAdapter extends BaseAdapter {
		Context con;
		int GalItemBg;

		public ColorImageAdapter(Context context) {
			this.con = context;
		}

		public int getCount() {
			return ColID.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Builds a new 35x35 view on every call and ignores convertView, so views are never
		 * reused.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imgView = new ImageView(con);
			
			imgView.setBackgroundColor(ColID[position]);

			imgView.setLayoutParams(new Gallery.LayoutParams(35, 35));
			
			

			return imgView;
		}

	}
	
	protected ColorDialog(GreetingCardAct context, TextView tag, int color) {
		super(context);
		mTag = tag;
		con = context;
		colr = color;
		setTitle("Change Color");
		setButton(BUTTON_POSITIVE, "Apply", this);
		setButton(BUTTON_NEGATIVE, "Cancel", this);
		
		View root = LayoutInflater.from(context).inflate(R.layout.colordlg, null);
		setView(root);
		Resources res = context.getResources();
		
		gallery =  (Gallery) root.findViewById(R.id.gal);
		gallery.setAdapter(new ColorImageAdapter(con));
		// Selects the swatch equal to the incoming color, if there is one. With no match the
		// gallery keeps its default selection.
		for(int i =0;i<ColID.length ;i++){
			if(ColID[i] == color){
				gallery.setSelection(i);
			}
		}
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView parent, View v,
					int position, long id)
			 {
				// The bars are moved after the preview is updated. Their change callbacks then
				// rebuild colr from the bar positions.
				colr = ColID[position];
				updatepreview();
				updateprogress();
			}

		});
		
		mRed = (SeekBar) root.findViewById(R.id.Red);
	    mGreen = (SeekBar) root.findViewById(R.id.Green);
	    mBlue = (SeekBar) root.findViewById(R.id.Blue);
	    
	    // All three channels start at 0, so r, g and b are always 0 here. No listener is attached
	    // yet, so these setProgress calls do not call update().
	    final int[] colors = {0,0,0};
	    final int r = colors[0] * mRed.getMax();
	    final int g = colors[1] * mGreen.getMax();
	    final int b = colors[2] * mBlue.getMax();
	    mRed.setProgress(r);
	    mGreen.setProgress(g);
	    mBlue.setProgress(b);
	    
        preview = (ImageView) root.findViewById(R.id.preview);
		// Shows the incoming color before the bars are synced to it.
		updatepreview();
		
	    // With r, g and b at 0, every labelOnRight argument is true, so all labels start on the
	    // right.
	    mRed.setProgressDrawable(new TextSeekBarDrawable(res, "Red", r < mRed.getMax() / 2));
        mGreen.setProgressDrawable(new TextSeekBarDrawable(res, "Green", g < mRed.getMax() / 2));
        mBlue.setProgressDrawable(new TextSeekBarDrawable(res, "Blue", b < mRed.getMax() / 2));
        
        mRed.setOnSeekBarChangeListener(this);
        mGreen.setOnSeekBarChangeListener(this);
	    mBlue.setOnSeekBarChangeListener(this);
	    // Runs only after the listeners are attached, so moving the bars to the incoming color's
	    // channels also rewrites colr through update().
	    updateprogress();
	}
	 
	/**
	 * Rebuilds colr from the three bar positions with Color.rgb, so the result is always fully
	 * opaque.
	 */
	private void update() {
        final int[] colors = {mRed.getProgress(), mGreen.getProgress(), mBlue.getProgress()};
        colr = Color.rgb(colors[0], colors[1], colors[2]);
        updatepreview();
    }
	private void updatepreview() {
    	
    	preview.setBackgroundColor(colr);
    }
	
	/**
	 * All three channels are read into locals before any bar moves. Each setProgress calls
	 * onProgressChanged, which overwrites colr from the bars' current positions. After the red bar
	 * moves, colr is briefly the new red with the old green and blue. Once the blue bar moves,
	 * colr matches again.
	 */
	private void updateprogress() {
        final int rp = Color.red(colr);
        final int gp = Color.green(colr);
        final int bp = Color.blue(colr);
        mRed.setProgress(rp);
        mGreen.setProgress(gp);
        mBlue.setProgress(bp);
    }

	/**
	 * Only Apply changes the text; Cancel just lets the dialog close.
	 */
	public void onClick(DialogInterface dialog, int which) {
		if(which == BUTTON_POSITIVE){
			con.setTxtColor(colr);
		}
		
	}

	

	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		update();
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
	/**
	 * Draws the stock horizontal progress track and overlays a text label on it. The label's
	 * horizontal position mTextX runs from 0 (left) to 1 (right) and is animated by posting this
	 * Runnable.
	 */
	class TextSeekBarDrawable extends Drawable implements Runnable {
        private static final String TAG = "TextSeekBarDrawable";
        private static final long DELAY = 25;
        
        private String mText;
        private Drawable mProgress;
        
        private Paint mPaint;
        private Paint mOutlinePaint;
        
        private float mTextWidth;
        private float mTextX;
        
        private boolean mActive;
        /**
         * Step added to mTextX on each animation tick: positive moves right, negative moves left,
         * zero means idle.
         */
        private float mDelta;

        public TextSeekBarDrawable(Resources res, String label, boolean labelOnRight) {
            mText = label;
            mProgress = res.getDrawable(android.R.drawable.progress_horizontal);
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
           
            mPaint.setTypeface(Typeface.DEFAULT_BOLD);
            mPaint.setTextSize(16f);
            int color = Color.TRANSPARENT;
            if (label == "Red") {
				
				color = Color.RED;
			}
            else if (label == "Green") {
				
				color = Color.GREEN;
			}
            else if (label == "Blue") {
				
				color = Color.BLUE;
			}
            mPaint.setColor(color);
            
            mOutlinePaint = new Paint(mPaint);
            mOutlinePaint.setStyle(Paint.Style.STROKE);
            mOutlinePaint.setStrokeWidth(3);
            mOutlinePaint.setColor(0xBBFFC300);
            mOutlinePaint.setMaskFilter(new BlurMaskFilter(1.0f, BlurMaskFilter.Blur.NORMAL));
            
            mTextWidth = mOutlinePaint.measureText(mText);
            // The label starts at the right end when labelOnRight is true, otherwise at the left
            // end.
            mTextX = labelOnRight ? 1.0f : 0.0f;
        }
        
        protected void onBoundsChange(Rect bounds) {
            mProgress.setBounds(bounds);
        }
        
        @Override
        protected boolean onStateChange(int[] state) {
            // label is drawn fully opaque while focused or pressed
            mActive = StateSet.stateSetMatches(STATE_FOCUSED, state) |
                    StateSet.stateSetMatches(STATE_PRESSED, state);
            invalidateSelf();
            return false;
        }
        
        @Override
        public boolean isStateful() {
            return true;
        }
        
        @Override
        protected boolean onLevelChange(int level) {
            // slide the label away from the side the progress is approaching
            if (level < 4000 && mDelta <= 0) {
                mDelta = 0.05f;
                scheduleSelf(this, SystemClock.uptimeMillis() + DELAY);
            } else if (level > 6000 && mDelta >= 0) {
                mDelta = -0.05f;
                scheduleSelf(this, SystemClock.uptimeMillis() + DELAY);
            }
            return mProgress.setLevel(level);
        }
        
        @Override
        public void draw(Canvas canvas) {
            mProgress.draw(canvas);
            final Rect bounds = getBounds();

            final float padding = 6.0f;
            // mTextX interpolates across the width left after 6px padding on each side. For
            // example, with width 200 and text width 30, mTextX 1 gives x = 6 + 158 = 164, so the
            // text ends 6px from the right edge.
            float x = padding + mTextX * (bounds.width() - mTextWidth - padding - padding);
            // Places the baseline so the text sits roughly centered vertically. For example,
            // height 40 and size 16 give y = 28.
            float y = (bounds.height() + mPaint.getTextSize()) / 2;

            mOutlinePaint.setAlpha(mActive ? 255 : 127);
            mPaint.setAlpha(mActive ? 255 : 127);

            canvas.drawText(mText, x, y, mOutlinePaint);
            canvas.drawText(mText, x, y, mPaint);
        }

        
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
        
        public void setAlpha(int alpha) {
        }
        
        public void setColorFilter(ColorFilter cf) {
        }
        
        /**
         * Each tick moves the label by mDelta and schedules the next tick 25ms later until it
         * reaches 0 or 1. At 0.05 per tick, a full crossing takes 20 ticks, about half a second.
         * At either end the delta is cleared so onLevelChange can start a new slide.
         */
        public void run() {
            mTextX += mDelta;
            if (mTextX >= 1.0f) {
                mTextX = 1.0f;
                mDelta = 0.0f;
            } else if (mTextX <= 0.0f) {
                mTextX = 0.0f;
                mDelta = 0.0f;
            } else {
                scheduleSelf(this, SystemClock.uptimeMillis() + DELAY);
            }
            invalidateSelf();
        }
    }
	
}
