/*
 * Binds PerfectInfomationPage's views and clicks. The constructor looks up each required view
 * under the source view, stores it in the activity's field, and routes clicks on Skip and Save to
 * the activity's onClick. unbind reverses all of this and may run only once.
 */
package com.lanrotor.cherryroam.activity.splash;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrotor.cherryroam.ButterKnifeBaseActivity_ViewBinding;
import com.lanrotor.cherryroam.R;

public class PerfectInfomationPage_ViewBinding extends ButterKnifeBaseActivity_ViewBinding {
	private PerfectInfomationPage target;

	/**
	 * The two views that carry click listeners, kept so that unbind can detach them.
	 */
	private View tvSkipView;
	private View btnSaveView;

	@UiThread
	public PerfectInfomationPage_ViewBinding(PerfectInfomationPage target) {
		// Uses the window's decor view as the root, so each id is searched across the whole
		// activity layout.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public PerfectInfomationPage_ViewBinding(final PerfectInfomationPage target, View source) {
		super(target, source);

		this.target = target;

		View view;
		// findRequiredView throws when the id is missing, so a layout without this view fails at
		// bind time instead of leaving a null field.
		view = Utils.findRequiredView(source, R.id.tv_skip, "field 'tv_skip' and method 'onClick'");
		target.tv_skip = Utils.castView(view, R.id.tv_skip, "field 'tv_skip'", TextView.class);
		tvSkipView = view;
		// The debouncing listener ignores rapid repeat clicks, which keeps a quick double tap on
		// Skip or Save from reaching onClick twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
		target.etLastName = Utils.findRequiredViewAsType(source, R.id.et_last_name, "field 'etLastName'",
				EditText.class);
		target.etFirstName = Utils.findRequiredViewAsType(source, R.id.et_first_name, "field 'etFirstName'",
				EditText.class);
		target.etPassport = Utils.findRequiredViewAsType(source, R.id.et_passport, "field 'etPassport'",
				EditText.class);
		view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onClick'");
		target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
		btnSaveView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
	}

	@Override
	public void unbind() {
		PerfectInfomationPage target = this.target;
		// A second unbind finds the target already null and throws instead of clearing again.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.tv_skip = null;
		target.tvTips = null;
		target.etLastName = null;
		target.etFirstName = null;
		target.etPassport = null;
		target.btnSave = null;

		// Removing the listeners drops the references to the activity that the anonymous listeners
		// hold.
		tvSkipView.setOnClickListener(null);
		tvSkipView = null;
		btnSaveView.setOnClickListener(null);
		btnSaveView = null;

		super.unbind();
	}
}
