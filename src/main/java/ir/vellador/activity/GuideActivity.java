/*
 * Hosts a GuideFragment for a URL and title passed in the launching intent. onCreate stores both
 * extras and adds the fragment to guide_layout only when the URL is present; otherwise it shows an
 * error toast and closes. onGuideReady passes the title and URL on as sticky EventBus events, so
 * subscribers that register later still receive them.
 */
package ir.vellador.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import ir.noonbar.R;
import ir.vellador.fragment.guide.GuideFragment;
import ir.vellador.fragment.guide.GuideFragmentListener;
import ir.vellador.fragment.guide.event.GuideNavigateEvent;
import ir.vellador.fragment.guide.event.GuideUrlEvent;

import org.greenrobot.eventbus.EventBus;

public class GuideActivity extends BaseActivity implements GuideFragmentListener {
	private String url;
	private String title;

	@Override
	public void onGuideReady () {
		GuideNavigateEvent guideNavigateEvent = new GuideNavigateEvent(true, title, false, 0, false, 0, false);
		EventBus.getDefault().postSticky(guideNavigateEvent);
		GuideUrlEvent event = new GuideUrlEvent(url);
		EventBus.getDefault().postSticky(event);
	}

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);

		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		title = intent.getStringExtra("title");

		// Without a url there is nothing to show, so the activity ends at once.
		if (url != null) {
			FragmentTransaction t = getSupportFragmentManager().beginTransaction();
			GuideFragment guideFragment = new GuideFragment();
			t.replace(R.id.guide_layout, guideFragment, "guide");
			t.commit();
		} else {
			Toast.makeText(GuideActivity.this, "Error", Toast.LENGTH_SHORT).show();
			finish();
		}
	}
}
