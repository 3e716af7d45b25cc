/*
 * Base class for the app's activities: it wraps each new base context with Calligraphy before the
 * activity attaches it.
 */
package ir.vellador.activity;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseActivity extends AppCompatActivity {

	@Override
	protected void attachBaseContext (Context newBase)
	{
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}
}
