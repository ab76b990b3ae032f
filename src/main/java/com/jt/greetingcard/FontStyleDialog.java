/*
 * Shows a dialog for choosing the font face, size and bold/italic style of the greeting text,
 * starting from the values passed in. The two spinners report their selections through
 * onItemSelected into fontface and size. Apply then sends the size to setTxtSize, and the face to
 * setTxtFontFace along with a Typeface style built from the two checkboxes.
 */
package com.jt.greetingcard;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

public class FontStyleDialog extends AlertDialog implements DialogInterface.OnClickListener,AdapterView.OnItemSelectedListener{
	
	GreetingCardAct gcard;
	private CheckBox ChkBold;
	private CheckBox ChkItalic;
	private Spinner SpnFont;
	private Spinner SpnSize;
	private String fontface;
	private float size;
	/**
	 * fStyle "0" to "3" uses the Typeface style numbering: 0 normal, 1 bold, 2 italic, 3 bold
	 * italic. Any other value leaves the checkboxes as the layout sets them.
	 */
	protected FontStyleDialog(GreetingCardAct context,String face,String fsize,String fStyle) {
		super(context);
		gcard = context;
		View RootStyle = LayoutInflater.from(context).inflate(R.layout.styledlg, null);
		setView(RootStyle);
		setTitle("Font Style");
		setButton(BUTTON_POSITIVE, "Apply", this);
		setButton(BUTTON_NEGATIVE, "Cancel", this);
		
		ChkBold = (CheckBox) RootStyle.findViewById(R.id.chkBold);
		ChkItalic =  (CheckBox) RootStyle.findViewById(R.id.chkItalic);
		if(fStyle.contentEquals("0")){
			ChkBold.setChecked(false);
			ChkItalic.setChecked(false);
		}else if(fStyle.contentEquals("1")){
			ChkBold.setChecked(true);
			ChkItalic.setChecked(false);
		}else if(fStyle.contentEquals("2")){
			ChkBold.setChecked(false);
			ChkItalic.setChecked(true);
		}else if(fStyle.contentEquals("3")){
			ChkBold.setChecked(true);
			ChkItalic.setChecked(true);
		}
			
		SpnFont = (Spinner) RootStyle.findViewById(R.id.spnFont);
		SpnSize = (Spinner) RootStyle.findViewById(R.id.spnFontSize);
		
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(gcard, R.array.Font_Face, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		SpnFont.setAdapter(adapter);
		SpnFont.setOnItemSelectedListener(this);
		SpnFont.setSelection(adapter.getPosition(face));
		
		ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(gcard, R.array.Font_Size, android.R.layout.simple_spinner_item);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		SpnSize.setAdapter(adapter2);
		SpnSize.setOnItemSelectedListener(this);
		// Strips ".0" so a size passed as "24.0" matches the array entry "24".
		SpnSize.setSelection(adapter2.getPosition(fsize.replace(".0", "")));

	}

	public void onClick(DialogInterface dialog, int which) {
		if(which == BUTTON_POSITIVE){
			gcard.setTxtSize(size);
			
			// Turns the two checkboxes into one Typeface style constant.
			if (ChkBold.isChecked() == false && ChkItalic.isChecked()== true)
			{
				gcard.setTxtFontFace(fontface, Typeface.ITALIC);
			}
			else if (ChkBold.isChecked() == true && ChkItalic.isChecked()== false)
			{
				gcard.setTxtFontFace(fontface, Typeface.BOLD);
			}
			else if (ChkBold.isChecked() == true && ChkItalic.isChecked()== true)
			{
				gcard.setTxtFontFace(fontface, Typeface.BOLD_ITALIC);
			}
			else
			{
				gcard.setTxtFontFace(fontface, Typeface.NORMAL);
			}	
		}
		
	}

	/**
	 * Both spinners share this listener, and they are told apart by comparing against the size
	 * spinner's view. Any other sender is treated as the font spinner. The size entry must parse
	 * as a float, or parseFloat throws.
	 */
	public void onItemSelected(AdapterView<?> par, View view, int pos, long id) {
		
		if( par == findViewById(R.id.spnFontSize)){
			size = Float.parseFloat(par.getItemAtPosition(pos).toString());
		
		}else{
			fontface = par.getItemAtPosition(pos).toString();
		}
	}

	public void onNothingSelected(AdapterView<?> arg0) {
		
	}

}
