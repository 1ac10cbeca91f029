package br.com.evbera;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTabActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host's part: Robolectric's own TabActivity shadow hands out a TabHost that is in no window,
 * so a screen that fills getTabHost() finds none of its views. This one lets Android's TabActivity
 * do what it does on a device (its content is the TabHost). Tests of tab screens use it with
 * {@code @Config(shadows = SombraTabActivity.class)}.
 */
@Implements(TabActivity.class)
public class SombraTabActivity extends ShadowTabActivity {

	@RealObject
	private TabActivity tela;

	@Implementation
	@Override
	protected TabHost getTabHost() {
		return reflector(Real.class, tela).getTabHost();
	}

	@ForType(TabActivity.class)
	interface Real {
		@Direct
		TabHost getTabHost();
	}
}
