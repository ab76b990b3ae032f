/*
 * Runs the greeting-card screen: a text view over a background image, moved 5 px at a time by four
 * arrow buttons and restyled through menu dialogs. Every setting lives in the static Settings
 * fields. onCreate loads them from greetingdata.xml on external storage, or fills them with
 * defaults, and Display then applies them to the views. The setTxt and setImg methods change both
 * a view and Settings, so writeXml and WriteFile can later store the current state. Saving also
 * draws the card layout into greeting.png.
 */
package com.jt.greetingcard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.text.Selection;
import android.util.Xml;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AbsoluteLayout.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

public class GreetingCardAct extends Activity implements ColorDialog.OnClickListener, View.OnClickListener {
	TextView txt;
	/**
	 * Screen width and height in pixels, read once in onCreate; they bound the arrow moves and
	 * Display's position check.
	 */
	int h, w;
	/**
	 * Left and top of the text view, static so every instance shares them; onClick reads both from
	 * the view again before each move.
	 */
	static int l, t;
	ImageView img;
	Display dis;
	int color;
	Button bt;
	ImageButton btup, btdown, btleft, btright;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		dis = getWindowManager().getDefaultDisplay();
		w = dis.getWidth();
		h = dis.getHeight();
		setContentView(R.layout.main);
		txt = (TextView) findViewById(R.id.txtview);
		img = (ImageView) findViewById(R.id.bgimg);
		img.setImageResource(R.drawable.greeting2);
		btup = (ImageButton) findViewById(R.id.btnUp);
		btdown = (ImageButton) findViewById(R.id.btnDown);
		btright = (ImageButton) findViewById(R.id.btnRight);
		btleft = (ImageButton) findViewById(R.id.btnLeft);
		btup.setOnClickListener(this);
		btdown.setOnClickListener(this);
		btright.setOnClickListener(this);
		btleft.setOnClickListener(this);
		txt.setOnClickListener(this);
		// A long press opens an editor filled with the current text, all selected; Ok copies it to
		// both the view and Settings.gText, and Cancel changes nothing.
		txt.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				AlertDialog.Builder alert = new AlertDialog.Builder(GreetingCardAct.this);
				alert.setTitle("Change Text");
				final EditText etxt = new EditText(GreetingCardAct.this);
				etxt.setText(txt.getText());
				Selection.selectAll(etxt.getText());
				alert.setView(etxt);
				alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						txt.setText(etxt.getText());
						Settings.gText = etxt.getText().toString();
					}
				});
				alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				alert.show();
				return false;
			}
		});
		// Settings come from the saved XML when it exists. A read or parse failure is only logged,
		// leaving whatever Settings held by then, and Display still runs.
		File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/GreetingCard/greetingdata.xml");
		if (f.exists()) {
			try {
				readXmlFile();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// On first run Init sets defaults and opens a text prompt that doesn't block, so
			// Display below shows the defaults and the Ok handler fills in the text later.
			Init();
			writeXml();
		}
		Display();
	}
	
	/**
	 * Pushes every Settings value into the views; the string fields are parsed here, so a value
	 * that isn't a number throws NumberFormatException.
	 */
	public void Display(){
		txt.setText(Settings.gText);
		txt.setTextSize(Float.valueOf(Settings.fSize));
		txt.setTextColor(Integer.valueOf(Settings.fColor));
		setFontFace(Settings.fFace);
		txt.setTypeface(Settings.fontface, Integer.parseInt(Settings.fStyle));
		img.setImageResource(Integer.valueOf(Settings.bgImage));
		LayoutParams param;
		// A saved spot too far right (past screen width minus the text's current width) or less
		// than 100 px above the bottom puts the text at 0,0 instead. Example: w 480, text 200
		// wide, x 300 > 280, so it resets.
		if (Integer.parseInt(Settings.x) > w - txt.getWidth() || Integer.parseInt(Settings.y) > h - 100) {
			param = new LayoutParams(LayoutParams.WRAP_CONTENT, 60, 0, 0);
		} else {
			param = new LayoutParams(LayoutParams.WRAP_CONTENT, 60, Integer.parseInt(Settings.x), Integer.parseInt(Settings.y));
		}
		txt.setLayoutParams(param);
	}

	/**
	 * Restores the default style and background and asks for new text. gText first takes what the
	 * view shows now, so Cancel keeps that text; Settings.x and y are left as they are.
	 */
	public void Init() {
		Settings.gText = txt.getText().toString();
		Settings.fFace = "Arial";
		Settings.fSize = "36";
		Settings.fStyle = "0";
		Settings.fColor = String.valueOf(Color.BLACK);
		Settings.bgImage = Integer.toString(R.drawable.greeting3);
		AlertDialog.Builder alert = new AlertDialog.Builder(GreetingCardAct.this);
		alert.setTitle("Change Text");
		final EditText etxt = new EditText(GreetingCardAct.this);
		etxt.setHint("Enter Greeting Text");
		Selection.selectAll(etxt.getText());
		alert.setView(etxt);
		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				txt.setText(etxt.getText().toString());
				Settings.gText = etxt.getText().toString();
			}
		});
		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alert.show();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.layout.optionmenu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Icons are set by position, so the menu resource needs at least six items in this order.
		menu.getItem(0).setIcon(R.drawable.font_color);
		menu.getItem(1).setIcon(R.drawable.font_size);
		menu.getItem(2).setIcon(R.drawable.gallery);
		menu.getItem(3).setIcon(R.drawable.save);
		menu.getItem(4).setIcon(R.drawable.delete);
		menu.getItem(5).setIcon(R.drawable.close);
		return super.onPrepareOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem menu) {
		switch (menu.getItemId()) {
		case R.id.fontcolor:
			// Each dialog starts from the current Settings value; ImageDialog gets the background
			// id so it can preselect it.
			ColorDialog ColDlg = new ColorDialog(this, txt, Integer.parseInt(Settings.fColor));
			ColDlg.show();
			break;
		case R.id.fontstyle:
			FontStyleDialog FontDlg = new FontStyleDialog(this, Settings.fFace, Settings.fSize, Settings.fStyle);
			FontDlg.show();
			break;
		case R.id.bkground:
			ImageDialog imdlg = new ImageDialog(this, Integer.parseInt(Settings.bgImage));
			imdlg.show();
			break;
		case R.id.save:
			try {
				// The arrow buttons are set GONE before the layout's drawing cache is read, and
				// finally sets them visible again whatever happens in between.
				btdown.setVisibility(View.GONE);
				btup.setVisibility(View.GONE);				
				btleft.setVisibility(View.GONE);
				btright.setVisibility(View.GONE);
				LinearLayout abs = (LinearLayout) this.findViewById(R.id.LinearLayoutMain);
				abs.setDrawingCacheEnabled(true);
				Bitmap bmp = abs.getDrawingCache();
				File out = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/GreetingCard");
				
				if (!out.exists()) {
					out.mkdirs();
				}
				// Each save overwrites greeting.png and greetingdata.xml. A failure is only logged,
				// and the buttons come back either way.
				File f = new File(out, "/greeting.png");
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(f);
					// PNG is lossless, so the quality value 100 has no effect on the image.
					bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);

					try {
						fos.flush();
						fos.close();
					} catch (Exception e) {
					}

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				// The XML is written from the current Settings right after the image, so both
				// files reflect the same state.
				String GreetingData=writeXml();
				WriteFile(Environment.getExternalStorageDirectory().getAbsolutePath()+"/GreetingCard/greetingdata.xml", GreetingData );
							
			} catch (Exception eh) {
				eh.printStackTrace();
			} finally{
				btdown.setVisibility(View.VISIBLE);
				btup.setVisibility(View.VISIBLE);				
				btleft.setVisibility(View.VISIBLE);
				btright.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.clear:
			// Clear removes the saved settings file, resets to defaults through Init and redraws;
			// greeting.png stays on disk.
			File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/GreetingCard/greetingdata.xml");
			file.delete();
			Init();
			Display();
			break;
		case R.id.exit:			
			// Yes writes only the XML, not the PNG, then ends the process; No ends it without
			// writing anything.
			AlertDialog.Builder alert = new AlertDialog.Builder(GreetingCardAct.this);
			alert.setTitle("Save");
			alert.setMessage("Do you want to save.");
			alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String GreetingData=writeXml();
					WriteFile(Environment.getExternalStorageDirectory().getAbsolutePath()+"/GreetingCard/greetingdata.xml", GreetingData );
					System.exit(0);
				}
			});
			alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					System.exit(0);
				}
			});
			alert.show();
			break;
		}
		return true;
	}

	/**
	 * Offers the same choice as the exit item; super is not called, so Back alone never closes the
	 * activity.
	 */
	public void onBackPressed() {
		AlertDialog.Builder alert = new AlertDialog.Builder(GreetingCardAct.this);
		alert.setTitle("Save");
		alert.setMessage("Do you want to save.");
		alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String GreetingData=writeXml();
				WriteFile(Environment.getExternalStorageDirectory().getAbsolutePath()+"/GreetingCard/greetingdata.xml", GreetingData );
				System.exit(0);
			}
		});
		alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				System.exit(0);
			}
		});
		alert.show();
	}

	// ================Setting Functions
	public void onClick(int color) {
		// Only recolours the view; setTxtColor is the path that also records the colour in
		// Settings.
		txt.setTextColor(color);
	}

	public void onClick(View v) {
		// The move starts from where layout last put the view, not from Settings. Each press moves
		// 5 px within limits: up needs top at least 10 (12 becomes 7, 8 stays), down needs top
		// below h - 100, left needs left at least 10, right needs left below w minus the text
		// width.
		t = l = 0;
		t = txt.getTop();
		l = txt.getLeft();
		if (v == this.findViewById(R.id.btnUp) && t >= 10) {
			t -= 5;
			// Every move sets a fixed 200 by 200 box at the new spot.
			LayoutParams p1 = new LayoutParams(200, 200, l, t);
			txt.setLayoutParams(p1);
		}
		if (v == this.findViewById(R.id.btnDown) && t < (h - 100)) {
			t += 5;
			LayoutParams p1 = new LayoutParams(200, 200, l, t);
			txt.setLayoutParams(p1);
		}
		if (v == this.findViewById(R.id.btnLeft) && l >= 10) {
			l -= 5;
			LayoutParams p1 = new LayoutParams(200, 200, l, t);
			txt.setLayoutParams(p1);
		}
		if (v == this.findViewById(R.id.btnRight) && l < (w - txt.getWidth())) {
			l += 5;
			LayoutParams p1 = new LayoutParams(200, 200, l, t);
			txt.setLayoutParams(p1);
		}
		// Stored even when nothing moved, as with a click on the text itself, so the next save
		// keeps the latest position.
		Settings.x = Integer.toString(l);// X
		Settings.y = Integer.toString(t);// Y
	}

	public int getColor() {
		return color;
	}

	/**
	 * This and the set methods below update Settings, which is what gets saved, as well as the
	 * view.
	 */
	public void setTxtColor(int color) {
		Settings.fColor = Integer.toString(color);
		txt.setTextColor(color);
	}

	public void setTxtSize(float sz) {
		// Float.toString stores 36f as "36.0", which Display parses back with Float.valueOf.
		Settings.fSize = Float.toString(sz);
		txt.setTextSize(sz);
	}

	public void setTxtFontFace(String FontFace, int type) {
		Settings.fFace = FontFace;
		// type is a Typeface style constant, such as 0 for normal; it is kept as text and applied
		// again by Display.
		Settings.fStyle = Integer.toString(type);
		setFontFace(FontFace);
		txt.setTypeface(Settings.fontface, type);
	}

	public void setFontFace(String FontFace) {
		// The asset is found by upper-cased name, so "Arial" maps to Fonts/ARIAL.TTF;
		// Locale.ENGLISH keeps that mapping the same under every device locale.
		Settings.fontface = Typeface.createFromAsset(getAssets(), "Fonts/" + FontFace.toUpperCase(Locale.ENGLISH) + ".TTF");
	}

	public ImageView getImg() {
		return img;
	}

	public void setImg(int id) {
		Settings.bgImage = Integer.toString(id);
		img.setImageResource(id);
	}

	// =========Xml Parse==========

	public void readXmlFile() throws SAXException, IOException, ParserConfigurationException { // Call to read xml
		InputStream input = new FileInputStream(new File(Environment.getExternalStorageDirectory().getAbsolutePath(),
				"/GreetingCard/greetingdata.xml"));
		DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
		try {
			// DOCTYPE declarations are refused where the parser supports this feature; if it
			// doesn't, the exception is ignored and parsing goes on.
			builderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// the platform parser may not support this feature
		}
		DocumentBuilder docBuilder;
		Document doc = null;
		docBuilder = builderFactory.newDocumentBuilder();
		try {
			doc = docBuilder.parse(input);
		} finally {
			// The stream is closed even when parsing throws.
			input.close();
		}
		// Only the first GreetingData element is read; its direct children carry the settings.
		Node root = doc.getElementsByTagName("GreetingData").item(0);
		NodeList body = root.getChildNodes();
		for (int i = 0; i < body.getLength(); i++) {
			Node currentNode = body.item(i);
			// Whitespace between tags is a text node named "#text", which passes this check but
			// matches no tag in handleSimpleStringTag, so it changes nothing.
			if (currentNode.getNodeName().length() > 1) {
				handleSimpleStringTag(currentNode);
			}
		}
	}

	private void handleSimpleStringTag(Node oTag) { // Call from readXmlFile
		NodeList children = oTag.getChildNodes();
		String TagName = oTag.getNodeName();		
		// An empty element has no child, so its setting keeps its prior value; otherwise only the
		// first child's value is used, and tag names match ignoring case.
		if (children.getLength() >= 1) {
			if (TagName.equalsIgnoreCase("GreetingText")) {
				Settings.gText = children.item(0).getNodeValue();
			}else if (TagName.equalsIgnoreCase("FontFace")) {
				Settings.fFace = children.item(0).getNodeValue();
			}else if (TagName.equalsIgnoreCase("FontSize")) {
				Settings.fSize = children.item(0).getNodeValue();
			}else if (TagName.equalsIgnoreCase("FontStyle")) {
				Settings.fStyle = children.item(0).getNodeValue();
			}else if (TagName.equalsIgnoreCase("ForeColor")) {
				Settings.fColor = children.item(0).getNodeValue();
			}else if (TagName.equalsIgnoreCase("Image")) {
				Settings.bgImage = children.item(0).getNodeValue();
			}else if (TagName.equalsIgnoreCase("xValue")) {
				Settings.x = children.item(0).getNodeValue();
			}else if (TagName.equalsIgnoreCase("yValue")) {
				Settings.y = children.item(0).getNodeValue();
			}
		}
	}

	/**
	 * Writes the Settings values under the same tag names handleSimpleStringTag reads; any
	 * serializer failure is swallowed and the method returns null.
	 */
	public String writeXml() {
		String writexml = null;
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "GreetingData");
			serializer.startTag("", "GreetingText");
			serializer.text(Settings.gText);
			serializer.endTag("", "GreetingText");
			serializer.startTag("", "FontFace");
			serializer.text(Settings.fFace);
			serializer.endTag("", "FontFace");
			serializer.startTag("", "FontSize");
			serializer.text(String.valueOf(Settings.fSize));
			serializer.endTag("", "FontSize");			
			serializer.startTag("", "FontStyle");
			serializer.text(String.valueOf(Settings.fStyle));
			serializer.endTag("", "FontStyle");
			serializer.startTag("", "ForeColor");
			serializer.text(String.valueOf(Settings.fColor));
			serializer.endTag("", "ForeColor");
			serializer.startTag("", "Image");
			serializer.text(String.valueOf(Settings.bgImage));
			serializer.endTag("", "Image");
			serializer.startTag("", "xValue");
			serializer.text(Settings.x);
			serializer.endTag("", "xValue");
			serializer.startTag("", "yValue");
			serializer.text(Settings.y);
			serializer.endTag("", "yValue");
			serializer.endTag("", "GreetingData");
			serializer.endDocument();			
			writexml = writer.toString();
		} catch (Exception e) {
		}
		return writexml;
	}

	/**
	 * Creates the one-level GreetingCard folder if needed, then replaces the file at Path with
	 * Contents, since append is false. Errors, including null Contents from writeXml, are only
	 * logged.
	 */
	private static void WriteFile(String Path, String Contents) {
		File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/GreetingCard");
		if (!f.exists()) {
			f.mkdir();
		}
		File file = new File(Path);
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
			if (file.exists()) {
				FileWriter filew = new FileWriter(file, false);
				filew.write(Contents);
				filew.flush();
				filew.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
