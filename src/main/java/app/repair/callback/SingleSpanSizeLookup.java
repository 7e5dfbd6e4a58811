/*
 * Gives every item a span size of one whatever its position, so each item takes exactly one cell
 * of the grid.
 */
package app.repair.callback;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class SingleSpanSizeLookup implements BaseQuickAdapter.SpanSizeLookup{

    public SingleSpanSizeLookup(BaseQuickAdapter<?, ?> adapter) {
    }

    @Override
    public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
        return 1;
    }


}
