package br.com.evbera.utilidades;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.evbera.activities.R;

/**
 * The screens' title bar (layout actionbar): a home button, a title, and a row of action buttons
 * (layout actionbar_item) that can also hold the search field (layout actionbar_edit).
 */
public class ActionBar extends RelativeLayout implements OnClickListener {

	/**
	 * The search field of the last bar created, read by SearchAction and the screens' filters.
	 */
	public static EditText editText;

	private LayoutInflater mInflater;
	private ImageButton mHomeBtn;
	private View mHomeIsBack;
	private TextView mTitleView;
	private LinearLayout mActionsView;
	private View mEditView;

	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.actionbar, this);
		mHomeBtn = (ImageButton) findViewById(R.id.actionbar_home_btn);
		mHomeIsBack = findViewById(R.id.actionbar_home_is_back);
		mTitleView = (TextView) findViewById(R.id.actionbar_title);
		mActionsView = (LinearLayout) findViewById(R.id.actionbar_actions);
		mEditView = mInflater.inflate(R.layout.actionbar_edit, mActionsView, false);
		editText = (EditText) mEditView.findViewById(R.id.actionbar_edit);
	}

	/**
	 * The home button runs the action; mostrarVoltar shows the back indicator beside it.
	 */
	public void setHomeAction(Action action, boolean mostrarVoltar) {
		mHomeBtn.setTag(action);
		mHomeBtn.setImageResource(action.getDrawable());
		mHomeBtn.setOnClickListener(this);
		mHomeIsBack.setVisibility(mostrarVoltar ? View.VISIBLE : View.GONE);
	}

	public void setTitle(CharSequence title) {
		mTitleView.setText(title);
	}

	/**
	 * Inserts the action's button at index (past the end it goes last). A null action adds the
	 * search field instead.
	 */
	public void addAction(Action action, int index) {
		View view = mEditView;
		if (action != null) {
			view = mInflater.inflate(R.layout.actionbar_item, mActionsView, false);
			ImageButton botao = (ImageButton) view.findViewById(R.id.actionbar_item);
			botao.setImageResource(action.getDrawable());
			botao.setTag(action);
			botao.setOnClickListener(this);
			view.setTag(action);
		}
		mActionsView.addView(view, Math.min(index, mActionsView.getChildCount()));
	}

	public void removeAction(Action action) {
		for (int i = 0; i < mActionsView.getChildCount(); i++) {
			View view = mActionsView.getChildAt(i);
			if (action != null && view.getTag() == action) {
				mActionsView.removeView(view);
			}
		}
	}

	@Override
	public void onClick(View view) {
		Object tag = view.getTag();
		if (tag instanceof Action) {
			((Action) tag).performAction(view);
		}
	}

}
