/*
 * Shows a fixed list of four environment labels in a refreshable list, one text row per label.
 * Each load rebuilds the list and hands it to the adapter, and each row's click goes to a
 * ClickHandler built from this activity and the row's holder.
 */
package com.galnonex.galnonex33.activity;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseViewHolder;
import com.galnonex.lib.activity.ClickHandler;
import com.galnonex.galnonex33.R;

import java.util.ArrayList;

public class ScBdActivity extends ScRecyclerViewActivity {

	/**
	 * Index into environments, assigned 0 in the static block, which is the first label that
	 * loadData adds.
	 */
	public static final int defaultEnvIndex;

	static {
		defaultEnvIndex = 0;
	}

	public final ArrayList<String> environments = new ArrayList<>();

	@Override
	public void bindItem(@NonNull BaseViewHolder holder, Object item) {
		holder.setText(R.id.textView, (String) item);
		holder.itemView.setOnClickListener(new ClickHandler(this, holder));
	}

	@Override
	public void loadData(int page) {
		// Cleared first so that a pull-to-refresh replaces the four entries instead of appending a
		// second copy; the page argument is not used.
		environments.clear();
		environments.add("测试环境");
		environments.add("alex本地环境");
		environments.add("预发布环境");
		environments.add("正式环境");
		adapter.setNewData(environments);
		// Stops the refresh spinner here because the data is ready at once.
		refreshLayout.setRefreshing(false);
	}

	@Override
	public int getItemLayoutId() {
		return R.layout.item_bd;
	}

	@Override
	public String getPageTitle() {
		return null;
	}
}
