/*
 * Native start page. Four image buttons each open a bundled HTML asset in a new web view through
 * the group's loadUrl, passing no aid, so Back from that web view does not return here by aid.
 */
package com.dradevia.demo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.dradevia.demo.MainActivityGroup;
import com.dradevia.demo.R;

public class HomePageActivity extends Activity {

	private static final String	TAG				= "HomePageActivity";
	private ImageView			news, show, about, contact;
	private View.OnClickListener	onClickListener	= new View.OnClickListener() {

														@Override
														public void onClick(View v) {

															int id = v.getId();
															switch (id) {
																case R.id.news :
																	// Relies on MainActivityGroup.instance, which the
																	// group's onCreate sets before any page is shown.
																	MainActivityGroup.instance.loadUrl("file:///android_asset/html/news.html", true, false, false, null);
																	break;

																case R.id.show :
																	MainActivityGroup.instance.loadUrl("file:///android_asset/html/show.html", true, false, false, null);
																	break;

																case R.id.about :
																	MainActivityGroup.instance.loadUrl("file:///android_asset/html/about.html", true, false, false, null);
																	break;

																case R.id.contact :
																	MainActivityGroup.instance.loadUrl("file:///android_asset/html/contact.html", true, false, false, null);
																	break;
																default :
																	break;
															}
														}
													};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepage);

		news = (ImageView) findViewById(R.id.news);
		news.setOnClickListener(onClickListener);

		show = (ImageView) findViewById(R.id.show);
		show.setOnClickListener(onClickListener);

		about = (ImageView) findViewById(R.id.about);
		about.setOnClickListener(onClickListener);

		contact = (ImageView) findViewById(R.id.contact);
		contact.setOnClickListener(onClickListener);
	}

	/**
	 * Returns true for every key, so while this page is current the group's dispatchKeyEvent stops
	 * here for all key-downs. Back shows the exit dialog.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showDialog(-1);
		}
		return true;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Builds the shared exit dialog with this activity as context; ids other than -1 give
		// null.
		return (id == -1) ? MainActivityGroup.createExitDialog(this) : null;
	}

}
