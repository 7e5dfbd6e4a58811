/*
 * Shows a centered dialog with a title and a vertical RecyclerView of IosListItemBean values, and
 * sets an item child click listener in onResume to receive taps. setData supplies the title id,
 * the items and the listener. onCreateDialog fills the views and creates or refreshes the adapter.
 * onSaveInstanceState and the restore branch keep the title id and the items across recreation.
 */
package com.example.overseagrapher.DialogFragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.overseagrapher.Bean.IosListItemBean;
import com.example.overseagrapher.DialogFragment.BaseDialogFragment.BaseDialogFragment;
import com.example.overseagrapher.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class IosListDialog extends BaseDialogFragment {

    public interface IosListItemListener {
        void onItemSelected(int position, String value);
    }

    public IosListDialogAdapter adapter;
    public List<IosListItemBean> items;
    public IosListItemListener itemListener;

    @BindView(R.id.dialog_ios_list_tv_title)
    public TextView dialog_ios_list_tv_title;
    @BindView(R.id.dialog_ios_list_rcy)
    public RecyclerView dialog_ios_list_rcy;

    public int titleResId;

    @Override
    public boolean isCancelableOnTouchOutside() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_ios_list;
    }

    public IosListDialog setData(int titleResId, List<IosListItemBean> data, IosListItemListener itemListener) {
        // Needs a nonzero title id and a non-empty list, otherwise it returns null and changes no
        // field; a null list throws NullPointerException from isEmpty. The listener is not
        // checked.
        if (titleResId != 0 && !data.isEmpty()) {
            this.titleResId = titleResId;
            this.items = data;
            this.itemListener = itemListener;
            return this;
        } else {
            return null;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Only the title id and the items come from the bundle; the listener is not saved.
        if (savedInstanceState != null && savedInstanceState.containsKey("titleResId")) {
            titleResId = savedInstanceState.getInt("titleResId");
            items = savedInstanceState.getParcelableArrayList("items");
        }
        // titleResId must be a valid string id here; 0, as when setData never ran and nothing was
        // restored, makes getString throw Resources.NotFoundException.
        String title = context.getResources().getString(titleResId);
        dialog_ios_list_tv_title.setText(title);

        // list rcv
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        dialog_ios_list_rcy.setLayoutManager(linearLayoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context,DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(context,R.drawable.activity_setting_rcy_divider_style));
        dialog_ios_list_rcy.addItemDecoration(dividerItemDecoration);

        // Once created, the adapter is reused. A list passed to a later setData replaces the
        // adapter's data.
        if (adapter == null) {
            adapter = new IosListDialogAdapter(items);
        } else {
            adapter.setNewData(items);
        }
        dialog_ios_list_rcy.setAdapter(adapter);

        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("titleResId", titleResId);
        // The items are copied into an ArrayList because putParcelableArrayList takes that type,
        // and this also requires IosListItemBean to be Parcelable.
        outState.putParcelableArrayList("items", new ArrayList<>(items));
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The adapter already exists here because onCreateDialog runs before onResume; each resume
        // sets a new listener, which replaces the previous one.
        adapter.setOnItemChildClickListener(new ListItemClickListener(this));
    }

    public class IosListDialogAdapter extends BaseQuickAdapter<IosListItemBean,BaseViewHolder> {

        public IosListDialogAdapter(List<IosListItemBean> data) {
            super(R.layout.dialog_ios_list_item,data);
        }

        @Override
        public void convert(BaseViewHolder helper, IosListItemBean item) {
            // Each row shows only the bean's value.
            helper.setText(R.id.dialog_ios_list_item_tv_first,item.getValue());
            // Registers the row container as a child view, so taps on it reach the item child
            // click listener set in onResume.
            helper.addOnClickListener(R.id.dialog_ios_list_item_container);
        }
    }
}
