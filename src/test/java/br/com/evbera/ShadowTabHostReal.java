package br.com.evbera;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Host setting: TabHost and its TabSpec run Android's own code. */
@Implements(TabHost.class)
public class ShadowTabHostReal extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class ShadowTabSpecReal {
	}
}
