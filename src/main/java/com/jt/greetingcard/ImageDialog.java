/*
 * Shows the four background pictures in a Gallery inside an alert dialog, with the card's current
 * background preselected. A tap on a thumbnail only records its index in pos. Apply passes
 * imgs[pos] to GreetingCardAct.setImg, which changes both the image view and Settings.bgImage;
 * Cancel closes with no change.
 */
package com.jt.greetingcard;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

public class ImageDialog extends AlertDialog implements DialogInterface.OnClickListener {
	/**
	 * Background drawables in gallery order; pos indexes this array and the adapter draws one
	 * thumbnail per entry.
	 */
	int[] imgs = { R.drawable.greetingcard, R.drawable.greeting2, R.drawable.greeting3, R.drawable.greeting4 };
	GreetingCardAct gcard;
	/**
	 * Starts at the current background and is changed by an item click.
	 */
	int pos;

	protected ImageDialog(GreetingCardAct context, int id) {
		super(context);
		gcard = context;
		setTitle("Change Background");
		setButton(AlertDialog.BUTTON_POSITIVE, "Apply", this);
		setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", this);
		View RootImage = LayoutInflater.from(gcard).inflate(R.layout.imagedlg, null);
		setView(RootImage);
		Gallery gal = (Gallery) RootImage.findViewById(R.id.imggal);
		gal.setAdapter(new imageAdapter());
		// Preselects the current background. An id not in imgs leaves the gallery and pos at the
		// first item.
		for (int i = 0; i < imgs.length; i++) {
			if (imgs[i] == id) {
				gal.setSelection(i);
				pos = i;
			}
		}
		gal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> par, View v, int position, long id) {
				pos = position;
			}
		});		
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// only "Apply" changes the background
		if (which == AlertDialog.BUTTON_POSITIVE) {
			gcard.setImg(imgs[pos]);
		}
	}

	private class imageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return imgs.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call builds a new 100 by 60 px view that shows the drawable as its background.
			ImageView BgImg = new ImageView(gcard);
			BgImg.setBackgroundResource(imgs[position]);
			BgImg.setLayoutParams(new Gallery.LayoutParams(100, 60));
			return BgImg;
		}
	}
}
