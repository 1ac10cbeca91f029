package br.com.evbera;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.TabActivity;
import android.widget.TabHost;
import android.widget.TabWidget;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTabActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host's part (src/test/resources/robolectric.properties): Robolectric's own TabActivity
 * shadow hands out a TabHost that is not in the window, so a tab screen finds none of its views.
 * This one lets TabActivity build its tab host in the window, as Android does.
 */
@Implements(TabActivity.class)
public class SombraTabActivity extends ShadowTabActivity {

	@RealObject
	private TabActivity tela;

	@Implementation
	@Override
	protected TabHost getTabHost() {
		return reflector(Android.class, tela).getTabHost();
	}

	@Implementation
	@Override
	protected TabWidget getTabWidget() {
		return reflector(Android.class, tela).getTabWidget();
	}

	@ForType(TabActivity.class)
	interface Android {
		@Direct
		TabHost getTabHost();

		@Direct
		TabWidget getTabWidget();
	}
}
