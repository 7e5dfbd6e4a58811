/*
 * Shows the media listed through CameraClient as a grouped thumbnail grid, with four filters, a
 * tile-size toggle, multi-selection, a player screen and deletion. The first time the page becomes
 * visible it sends command 2 and, on success, requests the album list with an SdCardLoadCallback.
 * Lists reach the grid through updateListAsync or refreshListOnUi, which run ListRefresher on the
 * UI thread. Most state sits in public fields (entityList, mediaList, selectedCount,
 * isMultiSelectMode, isGridExpanded) that helper classes in this package also read and write.
 * Deletion sends one remote request at a time, passing each next step through the Handler, and
 * selection changes are announced as EventBus beans.
 */
package com.example.overseagrapher.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.camera.camera2.internal.RemoveDeletedItemTask;
import androidx.camera.core.c0_2;
import androidx.camera.core.impl.DispatchRunnable;
import androidx.constraintlayout.motion.widget.a_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.overseagrapher.Activity.OnlineAAVActivity;
import com.example.overseagrapher.Bean.EventBusBean.OnlineDeleteBean;
import com.example.overseagrapher.Bean.MediaDataInfo;
import com.example.overseagrapher.Bean.MediaTitieInfo;
import com.example.overseagrapher.Bean.SdCardMultiItemEntity;
import com.example.overseagrapher.Bean.SdDeleteBean;
import com.example.overseagrapher.Bean.SdDeleteCallBackBean;
import com.example.overseagrapher.Bean.SdcardShowChooseBean;
import com.example.overseagrapher.Bean.SdcardShowChooseCallBackBean;
import com.example.overseagrapher.DialogFragment.IosAlertDialog;
import com.example.overseagrapher.DialogFragment.LoadingDialog;
import com.example.overseagrapher.Fragment.Base.BaseFragment;
import com.example.overseagrapher.R;
import com.example.overseagrapher.View.ButtonAnimationLinearlayout;
import com.example.overseagrapher.View.svprogresshud.SVProgressHUD;

import app.ftp.CameraClient;
import state.AppState;
import request.RequestBuilder2;
import com.galnonex.lib.utils.DebouncedClickListener;
import status.StatusCallback;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//view
public class SdCardFragment extends BaseFragment {
    @BindView(R.id.fragment_sdcard_include_01) public ConstraintLayout fragment_sdcard_include_01;          //多选框
    @BindView(R.id.fragment_sdcard_ball) public ButtonAnimationLinearlayout fragment_sdcard_ball;          //动画按钮
    @BindView(R.id.fragment_sdcard_header_tv_01) public TextView fragment_sdcard_header_tv_01;
    @BindView(R.id.fragment_sdcard_header_tv_02) public TextView fragment_sdcard_header_tv_02;
    @BindView(R.id.fragment_sdcard_header_tv_03) public TextView fragment_sdcard_header_tv_03;
    @BindView(R.id.fragment_sdcard_header_tv_04) public TextView fragment_sdcard_header_tv_04;

    @BindView(R.id.fragment_sdcard_include_02) public ConstraintLayout fragment_sdcard_empty;                //空布局
    @BindView(R.id.fragment_sdcard_container) public SwipeRefreshLayout fragment_sdcard_container;   //刷新布局
    @BindView(R.id.fragment_sdcard_rcy_02) public RecyclerView fragment_sdcard_rcy_02;               //数据显示布局
    @BindView(R.id.fragment_sdcard_tv_delete) public TextView fragment_sdcard_tv_delete;              //删除文本框
    @BindView(R.id.fragment_sdcard_ivb_01) public ImageButton fragment_sdcard_ivb_01;
    /**
     * True while taps toggle selection instead of opening the player. A long press sets it; it is
     * cleared when the count drops to 0, on delete confirm and on SdDeleteCallBackBean.
     */
    public boolean isMultiSelectMode;
    /**
     * The 8-span manager created by ListRefresher; the size toggle reuses this same instance, and
     * onDetach drops it.
     */
    public GridLayoutManager layoutManager;
    public List<SdCardMultiItemEntity> entityList;                //多多type数据集合
    /**
     * The unfiltered media list that applyMode regroups for each filter. removeMediaItem keeps it
     * in step with deletions, and a mode 1 grouping sorts it in place.
     */
    public List<MediaDataInfo> mediaList;                             //部分改变的数据集合
    /**
     * Taps stop adding selections at 10, but the long press that enters multi-select adds one
     * without that check.
     */
    public int selectedCount = 0;                                              //选中数量
    public SVProgressHUD progressHud ;
    /**
     * The last filter applied by applyMode, 1 to 4; -1 until one is applied. Pull-to-refresh
     * reloads with this value.
     */
    public int currentMode = -1;                                              //当前模式
    public MediaAdapter adapter;
    /**
     * Checked before the first-visibility load and before onResume re-sends command 2; onDetach
     * resets it to false so the next visible hint loads again.
     */
    public boolean hasLoadedData;                                     //是否加载过数据
    /**
     * False while tiles are type 2 (four per row, and a tap opens the player); true while they are
     * type 3 (eight per row, and a tap outside multi-select does nothing).
     */
    public boolean isGridExpanded;                                    //是否是扩大显示
    /**
     * Shared Glide options for thumbnails and the toggle icon, created on first use by
     * initRequestOptions.
     */
    public RequestOptions requestOptions;
    public static final int DEFAULT_POSITION=0;
    /**
     * Per-batch result counters. They are reset before each multi-delete and bumped by the
     * callbacks in deleteItemsFrom.
     */
    public int successCount=0;
    public int failCount=0;
    /**
     * Position in the current delete batch; only one request of a batch is in flight at a time, so
     * one field serves the whole chain.
     */
    public int deletingIndex;                              //当前删除的下标
    /**
     * Completion target for the delete chain. The handler passes it on, and deleteItemsFrom casts
     * it to SdCardDeleteTask.
     */
    public DeleteCallback deleteCallback;

    /**
     * Bound to the looper of the thread that constructs the fragment. It runs the next step of a
     * delete batch on that thread, rather than from inside the request callback.
     */
    public Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
                Log.i(tag, "Handler开始");
                Bundle bundle = msg.getData();
                 // The batch is read under DATAS and the next index under DATAS1, the keys
                 // deleteItemsFrom writes.
                 ArrayList<SdCardMultiItemEntity> datas = bundle.getParcelableArrayList("DATAS");
                 int index = bundle.getInt("DATAS1");
                 // Uses the field rather than a message value, so every step of a batch started in
                 // onConfirm keeps the same completion target.
                 deleteItemsFrom(datas,index,deleteCallback);

        }

    };
    @Override
    public int getLayoutId() {
        return R.layout.fragment_sdcard;
    }

    @Override
    public void initViews() {
        //遮罩显示
        fragment_sdcard_container.setProgressBackgroundColorSchemeResource(R.color.white);
        fragment_sdcard_container.setColorSchemeResources(R.color.red,R.color.green,R.color.colorPrimary);
        // Pull-to-refresh acts only while this page is the visible one; command 2 must succeed
        // before the album is requested again.
        fragment_sdcard_container.setOnRefreshListener(()->{
            if(getUserVisibleHint()){
                CameraClient.sendCommand(2, new RefreshCallback() {
                    @Override
                    public void onError(String s) {
                        activity.runOnUiThread(new DispatchRunnable(this));
                        Log.e(tag, "当前mode ALBUMMODE changeMode 失败02:"+s.toString());
                    }

                    @Override
                    public void onStatus(int i) {
                        Log.e(tag, "当前mode ALBUMMODE changeMode onSuccess:再次进入");
                        // Reloads with the filter last applied and no loading dialog.
                        loadAlbumData(SdCardFragment.this,null,currentMode);
                    }
                });
            }
        });
        //点击事件
        fragment_sdcard_ivb_01.setOnClickListener(new DebouncedClickListener(1500) {

            @Override
            public void onDebouncedClick(View v) {
                // Options are prepared first because the icon loads below apply them.
                initRequestOptions();
                if(entityList!=null && !entityList.isEmpty()){
                    for (int i = 0; i < entityList.size(); i++) {
                        SdCardMultiItemEntity entity = entityList.get(i);
                        // Flips every tile between type 2 and type 3 in place, leaving titles
                        // (type 1) alone. Example: in the unexpanded state a type 2 tile becomes
                        // type 3, so SpanSizeProvider gives it 1 span instead of 2.
                        if(isGridExpanded){  //扩大
                            if(entity.getItemType()==3){
                                entity.setItemType(2);
                                entityList.set(i,entity);
                            }
                        }else {  //缩小
                            if(entity.getItemType()==2){
                                entity.setItemType(3);
                                entityList.set(i,entity);
                            }
                        }
                    }
                    // The icon matches the new state: narrow_white with type 2 tiles, the same
                    // icon ListRefresher sets, and enlarge_white with type 3 tiles.
                    if(isGridExpanded){  //扩大
                        fragment_sdcard_rcy_02.setLayoutManager(layoutManager);
                        Glide.with(activity)
                                .load(R.drawable.narrow_white)
                                .apply(requestOptions)
                                .into(fragment_sdcard_ivb_01);
                        isGridExpanded=false;
                    }else {
                        fragment_sdcard_rcy_02.setLayoutManager(layoutManager);
                        Glide.with(activity)
                                .load(R.drawable.enlarge_white)
                                .apply(requestOptions)
                                .into(fragment_sdcard_ivb_01);
                        isGridExpanded=true;
                    }
                // Rebinding the whole range makes the adapter read the new view types, so tile
                // sizes change without rebuilding the list.
                if (adapter != null) {
                    adapter.notifyItemRangeChanged(0, entityList.size());
                }
            }
        }
        });
        // Requires the fragment's arguments to hold the progress HUD under DATAS; the
        // selection-limit hint is shown through it.
        progressHud = getArguments().getParcelable("DATAS");
    }

    /**
     * Callback when data is deleted
     */
    public interface DeleteCallback {

    }

    /** A mode-switch reply whose failure stops this fragment's refresh spinner (DispatchRunnable kind 6). */
    public abstract class RefreshCallback extends StatusCallback {
        /**
         * Lets code that holds only the callback reach the fragment it belongs to.
         */
        public final SdCardFragment outer = SdCardFragment.this;
    }
    @Override
    public void onResume() {
        super.onResume();
        // setUserVisibleHint stores 2 here after command 2 succeeds, so a later resume skips
        // sending it again.
        int mode=AppState.albumMode;
        if(getUserVisibleHint()&&!hasLoadedData&& mode!=2){
            // This path only logs the reply; it neither records the mode nor loads data.
            CameraClient.sendCommand(2, new StatusCallback() {
                @Override
                public void onError(String s) {
                    Log.e(tag, "当前mode ALBUMMODE changeMode 失败02:"+s.toString());
                }
                @Override
                public void onStatus(int i) {
                    Log.e(tag, "当前mode ALBUMMODE changeMode onSuccess:正常进入");
                }
            });
        }
        //具体的操作
        fragment_sdcard_header_tv_01.setOnClickListener(new SdCardFilter1ClickListener(this));
        // The four header filters get new listeners on each resume; setOnClickListener replaces
        // the previous listener, so they never stack.
        fragment_sdcard_header_tv_02.setOnClickListener(new SdCardFilter2ClickListener(this));
        fragment_sdcard_header_tv_03.setOnClickListener(new SdCardFilter3ClickListener(this));
        fragment_sdcard_header_tv_04.setOnClickListener(new SdCardFilter4ClickListener(this));
    }
    /**
     * 网络获取相关数据
     */
    public static void loadAlbumData(SdCardFragment fragment, LoadingDialog dialog, int mode) {
        // dialog may be null, as on pull-to-refresh; the callback is given the fragment, the
        // filter mode and the dialog.
        SdCardLoadCallback sdCardLoadCallback=new SdCardLoadCallback(fragment,mode,dialog);
        CameraClient.service.api.getAlbumList(new RequestBuilder2("3015").build(), sdCardLoadCallback);
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i(tag, "进入 setUserVisibleHint 方法: isVisibleToUser:"+isVisibleToUser+"hasLoadDatas:"+hasLoadedData);
        // Only when the page becomes visible without loaded data: show a loading dialog, send
        // command 2, then load the album.
        if(isVisibleToUser&&!hasLoadedData){
            Bundle bundle = new Bundle();
            bundle.putString("LOADINGSTR",getResources().getString(R.string.sdcardloading));
            LoadingDialog dialog = new LoadingDialog();
            dialog.withArguments(bundle);
            if(!hasLoadedData){
                dialog.show(activity.getSupportFragmentManager(),dialog.TAG);
            }
            CameraClient.sendCommand(2, new RefreshCallback() {
                @Override
                public void onError(String s) {
                    // On failure the dialog is dismissed here; on success it is handed to
                    // loadAlbumData instead.
                    dialog.dismissIfShowing();
                    Log.e(tag, "当前mode ALBUMMODE changeMode 失败01:"+s.toString());
                    activity.runOnUiThread(new DispatchRunnable(this));
                }
                @Override
                public void onStatus(int i) {
                    // Recorded so that onResume does not send command 2 again.
                    AppState.albumMode=2;
                    Log.e(tag, "当前mode ALBUMMODE changeMode onSuccess:初次进入");
                    if(!hasLoadedData) {
                        // The first load uses mode 1, which keeps every media type.
                        loadAlbumData(SdCardFragment.this,dialog,1);
                    }
                }
            });


        }
    }
    public void initRequestOptions() {
        // Creates the shared options on first use, then sets centerCrop and the default_album
        // error image on that one object; a repeated call sets the same two options again.
        if (requestOptions == null) {
            requestOptions = new RequestOptions();
        }
       requestOptions
               .centerCrop()
               .error(R.drawable.default_album);
    }
    /**
     * 图片加载 adapter默认点击事件
     */
    public void initAdapterListeners() {
        // Called by ListRefresher after each new adapter; without an adapter nothing is wired,
        // including the delete button.
        if (adapter == null) {
            return;
        }
        // Child clicks come from the tile containers that convert registers for types 2 and 3;
        // title rows register none.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // In multi-select a tap toggles one tile, with at most 10 selected. Example: with
                // 10 selected, tapping an unselected tile shows the limit hint and changes
                // nothing, while tapping a selected one drops the count to 9.
                if(isMultiSelectMode){          //删除模式
                    SdCardMultiItemEntity entity = entityList.get(position);  //获取该位置item对象
                    // Title rows (type 1) are never selectable.
                    if (entity.getItemType() != 1) {
                        MediaDataInfo info = entity.getMediaDataInfo();
                        if(info!=null){
                              boolean ishow = info.isSelected;
                              if(ishow){
                                  selectedCount--;
                              }else {
                                  if(selectedCount>=10){
                                      //提示
                                      progressHud.showInfo((String)activity.getStringById(R.string.sdcardmaxdelete));
                                      return;
                                  }else {
                                      selectedCount++;
                                  }
                              }
                              ishow=!ishow;
                              info.isSelected=ishow;
                              entity.setMediaDataInfo(info);
                              SdCardFragment.this.entityList.set(position,entity);
                              // The check overlay is updated on the clicked view directly, so no
                              // adapter rebind is needed.
                              view.findViewById(R.id.fragment_sdcard_entity_item_a_iv_02)
                                      .setVisibility(ishow?View.VISIBLE:View.GONE);
                            //动态显示右边多选框
                              if(selectedCount==0){
                                    // Deselecting the last tile ends multi-select: the ball hides
                                    // and SdDeleteBean(3, "") is posted. Otherwise SdDeleteBean(2,
                                    // …) carries the new count followed by the
                                    // sdcarddeleteselected text.
                                    fragment_sdcard_ball.hide(null);
                                  isMultiSelectMode=false;
                                  EventBus.getDefault().post(new SdDeleteBean(3,""));
                                }else {
                                    EventBus.getDefault().post(new SdDeleteBean(2,
                                            selectedCount+
                                                    (String)activity.getStringById(R.string.sdcarddeleteselected)));
                                }
                     }
                    }
                }else {                       //跳转播放模式
                    // Opening the player needs type 2 tiles; while type 3 tiles are shown, a tap
                    // outside multi-select does nothing.
                    if(!isGridExpanded) {
                        Bundle bundle = new Bundle();
                        SdCardMultiItemEntity entity = entityList.get(position);
                        // Stays null if the row at position is a title, and DATAS then holds null.
                        ArrayList<SdCardMultiItemEntity> trueAllDatas = null;
                        if (entity.getItemType() != 1) {
                            String type = entity.getMediaDataInfo().type;
                            trueAllDatas = new ArrayList<>();
                            //组装当前entity列表
                            for (int i = 0; i < entityList.size(); i++) {
                                // Videos (loop and emr) form one playlist and photos another.
                                // Titles are skipped because they carry no media info, and a
                                // tapped item of any other type gets an empty list.
                                SdCardMultiItemEntity indexentity = entityList.get(i);
                                if (indexentity.getMediaDataInfo() != null) {
                                    MediaDataInfo info = indexentity.getMediaDataInfo();
                                    if (info != null) {  //真实有数据
                                        String type1 = info.type;
                                        //挑选加入到播放列表
                                        if ((type.equals("loop") || type.equals("emr")) && (type1.equals("loop") || type1.equals("emr"))) {
                                            trueAllDatas.add(indexentity);
                                        } else if (type.equals("photo") && type1.equals("photo")) {
                                            trueAllDatas.add(indexentity);
                                        }

                                    }
                                }
                            }
                        }
                        bundle.putParcelableArrayList("DATAS", trueAllDatas);    //精简后的新数组

                        //计算position
                        int filterposition;
                        // The playlist index is position minus the rows before it that are not in
                        // the playlist (titles and the other media kind). Example: rows [title,
                        // loop a, loop b, title, photo c, title, emr d]; tapping d at 6 gives
                        // playlist [a, b, d] with four excluded rows before it, so index 2.
                        if (position <= entityList.size() - 1) {
                            //计算title总数 (and the other kind's files: they are not in the new list)
                            int titles = 0;
                            for (int i = 0; i < position; i++) {
                                // Membership is tested with contains, that is with equals on
                                // SdCardMultiItemEntity.
                                if (trueAllDatas == null || !trueAllDatas.contains(entityList.get(i))) {
                                    titles++;
                                }
                            }
                            // 计算真实值
                            filterposition = position - titles;
                            if (filterposition < 0) {
                                filterposition = 0;
                            }
                        } else {
                            filterposition = 0;
                        }
                        bundle.putInt("DATAS1", filterposition);                  //新数组对应的position
                        //文件是否为非视屏
                        SdCardMultiItemEntity entity1 = entityList.get(position);
                        // DATAS2 is true for photos and any other non-video type, and false for
                        // loop and emr videos and for titles.
                        boolean isMedia = false;
                        if (entity1.getItemType() != 1) {
                            String type = entity1.getMediaDataInfo().type;
                            if (!type.equals("loop") && !type.equals("emr")) {
                                isMedia = true;
                            }
                        }
                        bundle.putBoolean("DATAS2", isMedia);
                        //跳转
                        Intent intent = new Intent();
                        intent.setClass(activity, OnlineAAVActivity.class);
                        intent.putExtra("DATAS", bundle);
                        // Request code 250 is matched in onActivityResult, where a result of 300
                        // carrying an OnlineDeleteBean starts a remote delete.
                        startActivityForResult(intent, 250);

                    }
                }

            }

        });
        // adapter默认长按监听
        adapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Returning true consumes the long press; inside multi-select it does nothing
                // else.
                if(isMultiSelectMode){
                    return true;
                }else {
                    // Outside multi-select a long press toggles the tile, enters multi-select,
                    // shows the ball and posts SdDeleteBean(1, …) with the count; it skips the
                    // 10-item limit that taps enforce.
                    SdCardMultiItemEntity entity = entityList.get(position);
                    if (entity.getItemType() != 1) {
                        MediaDataInfo info = entity.getMediaDataInfo();
                        if(info!=null){
                            boolean ishow = info.isSelected;
                            if(ishow){
                                selectedCount--;
                            }else {
                                selectedCount++;
                            }
                            ishow = !ishow;
                            info.isSelected=ishow;
                            entity.setMediaDataInfo(info);
                            SdCardFragment.this.entityList.set(position,entity);
                            View view1 = view.findViewById(R.id.fragment_sdcard_entity_item_a_iv_02);
                            if(view1!=null){
                                view1.setVisibility(ishow?View.VISIBLE:View.GONE);
                            }
                            isMultiSelectMode=true;
                            fragment_sdcard_ball.show(null);
                            EventBus.getDefault().post(new SdDeleteBean(1,
                                    selectedCount+
                                            (String)activity.getStringById(R.string.sdcarddeleteselected)));
                       }
                    }
                    return true;
        }
            }
        });
        // 删除选中的文件
        fragment_sdcard_tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setContent's result replaces the reference and may be null, which the check
                // below handles.
                IosAlertDialog dialog = IosAlertDialog.getInstance();
                dialog = dialog.setContent((String)activity.getStringById(R.string.permissionalerttitlre),
                        (String)activity.getStringById(R.string.sdcarddeletemsg),
                        (String)activity.getStringById(R.string.albumacancel),
                        (String)activity.getStringById(R.string.albumadelete),
                        new IosAlertDialog.OnAlertClickListener() {
                            @Override
                            public void onConfirm() {
                                Log.i(tag, "trueDatas size start"+entityList.size());
                                // Multi-select ends and the count resets before any request is
                                // sent.
                                isMultiSelectMode=false;
                                selectedCount=0;
                                // Collected from the end of entityList backwards, so the batch
                                // deletes the lowest selected row last.
                                ArrayList<SdCardMultiItemEntity> selectedList = new ArrayList<>();
                                //倒序收集选中的数据
                                for (int i = entityList.size() - 1; i >= 0; i--) {
                                    SdCardMultiItemEntity entity = entityList.get(i);
                                    MediaDataInfo info = entity.getMediaDataInfo();
                                    if(info!=null&&info.isSelected){
                                        selectedList.add(entity);
                                    }
                                }
                                // The callback, the counters and the start index are set before
                                // the first request because the chain reads them from these
                                // fields.
                                deleteCallback=new SdCardDeleteTask(SdCardFragment.this);
                                successCount=0;
                                failCount=0;
                                // deleteItemsFrom reads index 0 at once, so this relies on at
                                // least one tile being selected.
                                deleteItemsFrom(selectedList,0,deleteCallback);
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                if (dialog != null) {
                    dialog.showDialog(activity.getSupportFragmentManager());
                }
            }
        });
    }
    @Override
    public void onDetach() {
        super.onDetach();
        // Resetting the flag makes the next visible hint load again; ListRefresher builds a new
        // adapter and layout manager then.
        hasLoadedData = false;
        layoutManager = null;           //取消引用
        adapter = null;
    }
    //eventbus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dispatchSdcardShowChooseBean(SdcardShowChooseBean chooseBean){
        if(chooseBean==null){
            return;
        }
        // Showing the filter bar re-highlights the header for currentMode; hiding it only changes
        // visibility.
        if(chooseBean.getShouldShow()){
            fragment_sdcard_include_01.setVisibility(View.VISIBLE);
            //同步更新view
            updateHeaderColors(currentMode);
        }else {
            fragment_sdcard_include_01.setVisibility(View.GONE);
        }
    }
    //eventbus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dispatchSdDeleteCallBackBean(SdDeleteCallBackBean sdDeleteCallBackBean){
        if(sdDeleteCallBackBean==null){
            return;
        }
        // Clears every selection flag, ends multi-select and rebinds all rows; the adapter is
        // notified without a null check, so this expects a built grid.
        if(entityList!=null&&!entityList.isEmpty()){
            for (int i = 0; i < entityList.size(); i++) {
                SdCardMultiItemEntity entity = entityList.get(i);
                if (entity.getItemType()  != 1) {
                    MediaDataInfo info = entity.getMediaDataInfo();
                    if(info!=null){
                        info.isSelected=false;
                        entity.setMediaDataInfo(info);
                        entityList.set(i,entity);
                    }
                }
            }
        }
        selectedCount=0;
        fragment_sdcard_ball.hide(null);
        isMultiSelectMode=false;
        adapter.notifyDataSetChanged();
    }
    /**
     * Same as updateListAsync but static and taking a raw list; ListRefresher regroups it on the
     * UI thread.
     */
    public static void refreshListOnUi(SdCardFragment fragment, List datas, int mode) {
        fragment.activity.runOnUiThread(new ListRefresher(fragment, datas, mode));
    }
    /**
     * Highlights the header, records the mode and, for 1 to 4, regroups mediaList and hides the
     * filter bar; all four cases do the same. Any other value still updates currentMode but leaves
     * the grid and header colors as they were.
     */
    public static void applyMode(SdCardFragment fragment, int value) {
        //相关UI更新
        fragment.updateHeaderColors(value);
        fragment.currentMode=value;
        //数据分组显示,加载布局
            switch (value){
                case 1 :
                    fragment.updateListAsync(fragment.mediaList,value);
                    fragment.fragment_sdcard_include_01.setVisibility(View.GONE);
                    break;
                case 2 :
                    fragment.updateListAsync(fragment.mediaList,value);
                    fragment.fragment_sdcard_include_01.setVisibility(View.GONE);
                    break;
                case 3 :
                    fragment.updateListAsync(fragment.mediaList,value);
                    fragment.fragment_sdcard_include_01.setVisibility(View.GONE);
                    break;
                case 4 :
                    fragment.updateListAsync(fragment.mediaList,value);
                    fragment.fragment_sdcard_include_01.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            // The close bean is posted whatever the value, through the fragment's own eventBus
            // field.
            fragment.eventBus.post(new SdcardShowChooseCallBackBean(false));
    }
    /**
     * Posts only the close bean, with no mode change.
     */
    public static void hideChooseBar(SdCardFragment fragment){
        fragment.eventBus.post(new SdcardShowChooseCallBackBean(false));
    }
    /** The grid's rows (entityList), under the name DispatchRunnable reads. */
    public List<SdCardMultiItemEntity> getTrueDatas() {
        return entityList;
    }

    /**
     * Removes the first MediaDataInfo equal to the entity's info from mediaList, so a later filter
     * change does not show the deleted file again. A null entity, list or info is ignored.
     */
    public static void removeMediaItem(SdCardFragment fragment, SdCardMultiItemEntity sdCardMultiItemEntity){
        if (sdCardMultiItemEntity == null || fragment.mediaList == null) {
            return;
        }
        MediaDataInfo dataInfo = sdCardMultiItemEntity.getMediaDataInfo();
        if (dataInfo == null) {
            return;
        }
        for (MediaDataInfo info : fragment.mediaList) {
            if (info.equals(dataInfo)) {
                fragment.mediaList.remove(info);
                // Returning right after remove stops the for-each loop before its iterator sees
                // the changed list, which could otherwise throw ConcurrentModificationException.
                return;
            }
        }
    }
    public static void runDeleteTask(SdCardFragment fragment,LoadingDialog dialog,List<MediaDataInfo> entityList1){
        // Wrapping in a Thread starts no thread: runOnUiThread calls its run(), which runs the
        // wrapped target on the UI thread.
        fragment.activity.runOnUiThread(new Thread(new c0_2(fragment,entityList1,dialog)));
    }
/**
 * Deletes datas[index] remotely, then continues with the next index through the handler, one
 * request at a time, until after the last reply DispatchRunnable(callback) runs on the UI thread.
 * Example: with 3 entries, indexes 0, 1 and 2 are sent in turn; after the third reply
 * deletingIndex is 3, equal to the size, so the chain ends.
 */
public void deleteItemsFrom(List<SdCardMultiItemEntity> datas, int index, DeleteCallback callback) {
        deletingIndex=index;        //下标从0开始计算
    // Preconditions: index must be inside datas, datas must be an ArrayList because it is cast
    // when posted again, and callback must be an SdCardDeleteTask because the end of the chain
    // casts it.
    final SdCardMultiItemEntity entity = datas.get(deletingIndex);
    final MediaDataInfo info = entity.getMediaDataInfo();
    String originalPath = info.originPath;
    Log.i(tag, "当前删除的是列表的第:"+(deletingIndex+1)+"个数据 "+"删除文件的地址是: "+originalPath);
    CameraClient.deleteRemoteFile(originalPath, new okhttp3.Callback() {
        // A failure does not stop the batch: the index still advances and the next file is tried;
        // only failCount records the failure.
        @Override
        public void onFailure(Call call, IOException e) {
           //索引往后
            deletingIndex++;
            Log.i(tag, "delectSingleInfo onFailure: "+e.getMessage()+" "+deletingIndex);
            if (deletingIndex<datas.size()) {
                //再次加载
                //UI线程开启更新布局
                Message message = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("DATAS",(ArrayList)datas);
                bundle.putInt("DATAS1",deletingIndex);
                message.setData(bundle);
                // Posting to the handler makes the next call on the handler's thread rather than
                // from inside this callback.
                handler.sendMessage(message);
            }else {
                //结束删除
                SdCardDeleteTask listener = (SdCardDeleteTask) callback;
                listener.fragment.activity.runOnUiThread(new Thread(new DispatchRunnable(listener)));
            }
            // Counters are bumped after the next step or the completion has already been posted.
            failCount++;
        }
        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // The body is closed unread; reaching onResponse counts as success whatever the status
            // code.
            response.close();
            //索引往后
            deletingIndex++;
            Log.i(tag, "delectSingleInfo onResponse: "+deletingIndex);
            //数据刷新
            activity.runOnUiThread(new Thread(new a_2((SdCardDeleteTask) callback,entity)));
            if (deletingIndex<datas.size()) {
                //再次加载
                //UI线程开启更新布局
                Message message = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("DATAS",(ArrayList)datas);
                bundle.putInt("DATAS1",deletingIndex);
                message.setData(bundle);
                handler.sendMessage(message);
            }else {
                //结束删除
                SdCardDeleteTask listener = (SdCardDeleteTask) callback;
                listener.fragment.activity.runOnUiThread(new Thread(new DispatchRunnable(listener)));
            }
            successCount++;
        }
    });

}
    /**
     * 日期格式化
     */
    public String formatDate(long time) {
        // 0 is treated as no time and gives an empty string; otherwise day/month/year with English
        // formatting in the device's default time zone.
        if (time == 0L) {
            return "";
        }
        return new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(new Date(time));
    }
    /**
     * 时间格式化
     */
    public String formatTime(long time) {
        // 12-hour clock with an AM/PM marker, e.g. 09:05PM; 0 gives an empty string.
        if (time == 0L) {
            return "";
        }
        return new SimpleDateFormat("hh:mma", Locale.ENGLISH).format(new Date(time));
    }
    /**
     * UI更新 文本数据
     */
    public void updateHeaderColors(int mode) {
        // Modes 1 to 4 give the matching header connect_wifi_bg and the other three
        // locl_album_text_color_01; any other value leaves all colors unchanged.
        switch (mode) {
            case 1:
                fragment_sdcard_header_tv_01.setTextColor(activity.getColorById(R.color.connect_wifi_bg));
                fragment_sdcard_header_tv_02.setTextColor(activity.getColorById(R.color.locl_album_text_color_01));
                fragment_sdcard_header_tv_03.setTextColor(activity.getColorById(R.color.locl_album_text_color_01));
                fragment_sdcard_header_tv_04.setTextColor(activity.getColorById(R.color.locl_album_text_color_01));
                break;
            case 2:
                fragment_sdcard_header_tv_01.setTextColor(activity.getColorById(R.color.locl_album_text_color_01));
                fragment_sdcard_header_tv_02.setTextColor(activity.getColorById(R.color.connect_wifi_bg));
                fragment_sdcard_header_tv_03.setTextColor(activity.getColorById(R.color.locl_album_text_color_01));
                fragment_sdcard_header_tv_04.setTextColor(activity.getColorById(R.color.locl_album_text_color_01));
                break;
            case 3:
                fragment_sdcard_header_tv_01.setTextColor(activity.getColorById(R.color.locl_album_text_color_01));
                fragment_sdcard_header_tv_02.setTextColor(activity.getColorById(R.color.locl_album_text_color_01));
                fragment_sdcard_header_tv_03.setTextColor(activity.getColorById(R.color.connect_wifi_bg));
                fragment_sdcard_header_tv_04.setTextColor(activity.getColorById(R.color.locl_album_text_color_01));
                break;
            case 4:
                fragment_sdcard_header_tv_01.setTextColor(activity.getColorById(R.color.locl_album_text_color_01));
                fragment_sdcard_header_tv_02.setTextColor(activity.getColorById(R.color.locl_album_text_color_01));
                fragment_sdcard_header_tv_03.setTextColor(activity.getColorById(R.color.locl_album_text_color_01));
                fragment_sdcard_header_tv_04.setTextColor(activity.getColorById(R.color.connect_wifi_bg));
                break;
            default:
                break;
        }
    }
    /**
     * 多布局
     */
    public class MediaAdapter extends BaseMultiItemQuickAdapter<SdCardMultiItemEntity, BaseViewHolder> {

        /**
         * The same list object the adapter was built with; ListRefresher passes
         * fragment.entityList, so in-place changes to entityList, such as the size toggle, show up
         * here.
         */
        public List<SdCardMultiItemEntity> entities;

        public MediaAdapter(List<SdCardMultiItemEntity> data) {
            super(data);
            this.entities = data;
            // View types match getItemType: 1 title, 2 large tile, 3 small tile, the same numbers
            // SpanSizeProvider sizes.
            addItemType(1, R.layout.fragment_sdcard_title_item);
            addItemType(2, R.layout.fragment_sdcard_entity_item_a);
            addItemType(3, R.layout.fragment_sdcard_entity_item_b);
        }

        @Override
        public void convert(BaseViewHolder helper, SdCardMultiItemEntity item) {
            if (item != null) {
                switch (item.getItemType()) {
                    // Title rows carry only MediaTitieInfo; their media info is null, so only the
                    // title text is bound.
                    case 1:
                        MediaTitieInfo mediaTitieInfo = item.getMediaTitieInfo();
                        MediaDataInfo mediaInfo = item.getMediaDataInfo();
                        View view = helper.getConvertView();
                        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                        helper.setText(R.id.fragment_sdcard_title_item_tv_title, mediaTitieInfo.getTitle());
                        layoutParams.width = activity.sessionManager.getScreenWidth(activity)-6;
                        layoutParams.height= ViewGroup.LayoutParams.WRAP_CONTENT;
                        view.setLayoutParams(layoutParams);

                        break;
                    case 2:
                        MediaDataInfo mediaInfo1 = item.getMediaDataInfo();
                        View view0 = helper.getConvertView();
                        ViewGroup.LayoutParams layoutParams0 = view0.getLayoutParams();
                        // Square tile of a quarter of the screen minus 12 px, matching 2 of 8
                        // spans; e.g. a 1080 px screen gives (1080-12)/4 = 267.
                        layoutParams0.width=layoutParams0.height=(activity.sessionManager.getScreenWidth(activity)-12)/4;
                        view0.setLayoutParams(layoutParams0);
                        Glide.with(activity)
                                .load(mediaInfo1.thumbnailPath)
                                .apply(requestOptions)
                                .into((ImageView) helper.getView(R.id.fragment_sdcard_entity_item_a_iv_01));
                        if(mediaInfo1.isSelected){
                            helper.getView(R.id.fragment_sdcard_entity_item_a_iv_02).setVisibility(View.VISIBLE);
                        }else {
                            helper.getView(R.id.fragment_sdcard_entity_item_a_iv_02).setVisibility(View.GONE);
                        }
                        // The corner icon is an alarm for emr, a play mark for loop, and hidden
                        // for any other type.
                        helper.getView(R.id.fragment_sdcard_entity_item_a_iv_03).setVisibility(View.VISIBLE);
                        if("emr".equals(mediaInfo1.type)){
                            Glide.with(activity)
                                    .load(R.drawable.alarm_icon)
                                    .into((ImageView) helper.getView(R.id.fragment_sdcard_entity_item_a_iv_03));
                        }else if("loop".equals(mediaInfo1.type)){
                            Glide.with(activity)
                                    .load(R.drawable.play_icon)
                                    .into((ImageView) helper.getView(R.id.fragment_sdcard_entity_item_a_iv_03));
                        }else {
                            helper.getView(R.id.fragment_sdcard_entity_item_a_iv_03).setVisibility(View.GONE);
                        }
                        // Only type 2 tiles bind breviaryTime; type 3 tiles show no time text.
                        helper.setText(R.id.fragment_sdcard_entity_item_a_tv_01,mediaInfo1.breviaryTime);
                        // Registering the container for click and long click is what routes taps
                        // into the listeners set in initAdapterListeners.
                        helper.addOnClickListener(R.id.activity_local_album_rcy_item_a_container)
                                .addOnLongClickListener(R.id.activity_local_album_rcy_item_a_container);
                        break;
                    case 3:
                        MediaDataInfo mediaInfo2 = item.getMediaDataInfo();
                        View view1 = helper.getConvertView();
                        ViewGroup.LayoutParams layoutParams1 = view1.getLayoutParams();
                            // An eighth of the screen minus 24 px; e.g. a 1080 px screen gives
                            // 1056/8 = 132.
                            layoutParams1.width= layoutParams1.height=(activity.sessionManager.getScreenWidth(activity)-24)/8;
                            view1.setLayoutParams(layoutParams1);
                        Glide.with(activity)
                                .load(mediaInfo2.thumbnailPath)
                                .apply(requestOptions)
                                .into((ImageView) helper.getView(R.id.fragment_sdcard_entity_item_b_iv_01));
                        // The selection overlay is looked up with the item_a id in this layout
                        // too, the same id the tap handler toggles.
                        if(mediaInfo2.isSelected){
                            helper.getView(R.id.fragment_sdcard_entity_item_a_iv_02).setVisibility(View.VISIBLE);
                        }else {
                            helper.getView(R.id.fragment_sdcard_entity_item_a_iv_02).setVisibility(View.GONE);
                        }
                        helper.getView(R.id.fragment_sdcard_entity_item_b_iv_03).setVisibility(View.VISIBLE);
                        if("emr".equals(mediaInfo2.type)){
                            Glide.with(activity)
                                    .load(R.drawable.alarm_icon)
                                    .into((ImageView) helper.getView(R.id.fragment_sdcard_entity_item_b_iv_03));
                        }else if("loop".equals(mediaInfo2.type)){
                            Glide.with(activity)
                                    .load(R.drawable.play_icon)
                                    .into((ImageView) helper.getView(R.id.fragment_sdcard_entity_item_b_iv_03));
                        }else {
                            helper.getView(R.id.fragment_sdcard_entity_item_b_iv_03).setVisibility(View.GONE);
                        }

                        helper.addOnClickListener(R.id.activity_local_album_rcy_item_b_container).
                                addOnLongClickListener(R.id.activity_local_album_rcy_item_b_container);
                        break;
                    default:
                        break;
                }

            }
        }

        /**
         * 空界面
         */
        @Override
        public int getItemCount() {
            // Each count query also swaps the empty layout and the grid, so visibility follows the
            // data whenever RecyclerView asks for the count.
            if (super.getItemCount() == 0) {
                fragment_sdcard_empty.setVisibility(View.VISIBLE);
                fragment_sdcard_rcy_02.setVisibility(View.GONE);
            } else {
                fragment_sdcard_empty.setVisibility(View.GONE);
                fragment_sdcard_rcy_02.setVisibility(View.VISIBLE);
            }
            return super.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            // Types come straight from the entity; the fallback runs only for a null or empty
            // list.
            if(entities==null||entities.isEmpty()) return super.getItemViewType(position);
            return entities.get(position).getItemType();
        }
    }
    /**
     * 图片加载 异步分组，转化
     */
        public void updateListAsync(List<MediaDataInfo> datas,int mode) {
            // Posts ListRefresher to the UI thread, where buildGroupedEntities also runs.
            activity.runOnUiThread(new ListRefresher(this, datas,mode));
        }
    /**
     * 图片加载 异步分组，转化
     */
    public List<SdCardMultiItemEntity> buildGroupedEntities(List<MediaDataInfo> list, int mode) {
        // Returns null, not an empty list, for null or empty input and when the mode keeps
        // nothing; ListRefresher shows the empty layout on null.
        if(list==null||list.isEmpty()) {
            return null;
        }
        //最小的loop值
        long minEmrLoop=0;
        //查出最小值
        for (int i = 0; i < list.size(); i++) {
            // minEmrLoop becomes the earliest loop start time over the whole input, before the
            // mode filter, so in mode 4 emr items are still measured against loops.
            MediaDataInfo dataInfo = list.get(i);
            String type = dataInfo.type;
            if("loop".equals(type)){
                // A start time of 0 counts as unset, so 0 also means no loop was seen.
                if(minEmrLoop==0){
                    minEmrLoop=dataInfo.startTime;
                }else {
                    if(dataInfo.startTime<minEmrLoop){
                        minEmrLoop=dataInfo.startTime;
                    }
                }
            }
        }
        //开始处理数据
        if(list.isEmpty()) return null;
        List<MediaDataInfo> alllist = new ArrayList<>();
        //先处理不同状态
            switch (mode) {
                case 1:
                    // Mode 1 keeps the caller's list object itself, so the sort below reorders it
                    // in place (mediaList when called from applyMode); modes 2 to 4 copy only
                    // loop, photo or emr items.
                    alllist=list;
                    break;
                case 2:
                    for (MediaDataInfo info : list) {
                        if(info.type.equals("loop")){
                            alllist.add(info);
                        }
                    }
                    break;
                case 3:
                    for (MediaDataInfo info : list) {
                        if(info.type.equals("photo")){
                            alllist.add(info);
                        }
                    }
                    break;
                case 4:
                    for (MediaDataInfo info : list) {
                        if(info.type.equals("emr")){
                            alllist.add(info);
                        }
                    }
                    break;
                // Any other mode leaves the list empty, and the method returns null.
                default:
                     break;

            }
            //排序
        Collections.sort(alllist, new MediaStartTimeComparator(this));

        //开始处理多数据
        if(alllist!=null&&!alllist.isEmpty()){

            List<SdCardMultiItemEntity> datas = new ArrayList<>();
            //临时显示组
            List<SdCardMultiItemEntity> tempList = new ArrayList<>();
            //紧急视频
            List<SdCardMultiItemEntity> emrList = new ArrayList<>();
            //获取第一个数据
            SdCardMultiItemEntity entity = new SdCardMultiItemEntity(2, alllist.get(0),null);
            // The first sorted item opens the first time group, even an emr item far from
            // minEmrLoop.
            tempList.add(entity);
            //标识批量添加数据是否加入到期望数据组
            boolean isEmrBoolean=false;
                for (int i = 1; i < alllist.size(); i++) {
                    MediaDataInfo lastinfo = alllist.get(i-1);
                    MediaDataInfo newinfo = alllist.get(i);
                    // Neighbours are compared by start time after sorting; a gap of at most 600000
                    // ms (10 minutes), in either direction, keeps the item in the current run.
                    long startTimeOffset = newinfo.startTime - lastinfo.startTime;
                    if(Math.abs(startTimeOffset)<=600000L){
                        SdCardMultiItemEntity entityinfo = new SdCardMultiItemEntity(2, alllist.get(i),null);
                        // Once an emr item has gone to the emr group, nearby emr items join it too.
                        // A nearby non-emr item then starts a new group.
                        if(!isEmrBoolean){
                            tempList.add(entityinfo);
                        }else if("emr".equals(newinfo.type)){
                            emrList.add(entityinfo);
                        }else {
                            tempList.add(entityinfo);
                            isEmrBoolean=false;
                        }

                    }else {
                        if(i==40){
                            System.currentTimeMillis();
                        }
                        // Flushing puts a title before the group: a single item gets "time  date",
                        // several get "lastTime-firstTime  date of the last". An empty group, as
                        // after an emr switch, adds nothing.
                        if(tempList.size()>0){
                            SdCardMultiItemEntity firstentity = tempList.get(0);
                            StringBuffer sb=null;
                            if(tempList.size()<2){ //单个
                                sb = new StringBuffer(formatTime(firstentity.getMediaDataInfo().startTime));
                                sb.append("  ");
                                sb.append(formatDate(firstentity.getMediaDataInfo().startTime));
                            }else {        //时间段
                                SdCardMultiItemEntity lastentity = tempList.get(tempList.size() - 1);
                                sb=new StringBuffer(formatTime(lastentity.getMediaDataInfo().startTime));
                                sb.append("-");
                                sb.append(formatTime(firstentity.getMediaDataInfo().startTime));
                                sb.append("  ");
                                sb.append(formatDate(lastentity.getMediaDataInfo().startTime));
                            }

                        tempList.add(0,new SdCardMultiItemEntity(1,null,new MediaTitieInfo(sb.toString())));
                        datas.addAll(tempList);
                        // Clearing tempList does not touch datas, which already holds the entries
                        // through addAll.
                        tempList.clear();
                        }
                        // The item after a gap starts a new group. An emr item more than 10
                        // minutes from the earliest loop goes to the emr group instead; that
                        // switch is cleared at the next gap or nearby non-emr item.
                        isEmrBoolean=false;
                        if("loop".equals(alllist.get(i).type)){
                           tempList=new ArrayList<>();
                            SdCardMultiItemEntity entityinfo = new SdCardMultiItemEntity(2, alllist.get(i),null);
                            tempList.add(entityinfo);
                        }else if("emr".equals(alllist.get(i).type)){
                            // Example: with the earliest loop at 0 min, an emr at 8 min after a
                            // gap starts a new time group, while one at 30 min goes to emrList.
                            if(Math.abs(alllist.get(i).startTime-minEmrLoop)<=600000L){
                                tempList=new ArrayList<>();
                                SdCardMultiItemEntity entityinfo = new SdCardMultiItemEntity(2, alllist.get(i),null);
                                tempList.add(entityinfo);
                            }else {
                                SdCardMultiItemEntity entityinfo = new SdCardMultiItemEntity(2, alllist.get(i),null);
                                emrList.add(entityinfo);
                                isEmrBoolean=true;
                            }
                        }else {
                            tempList=new ArrayList<>();
                            SdCardMultiItemEntity entityinfo = new SdCardMultiItemEntity(2, alllist.get(i),null);
                            tempList.add(entityinfo);
                        }

                    }
                }
            // The last open group is flushed with a title the same way as inside the loop.
            if(!tempList.isEmpty()){
                SdCardMultiItemEntity firstentity = tempList.get(0);
                StringBuffer sb=null;
                if(tempList.size()<2){ //单个
                    sb = new StringBuffer(formatTime(firstentity.getMediaDataInfo().startTime));
                    sb.append("  ");
                    sb.append(formatDate(firstentity.getMediaDataInfo().startTime));
                }else {        //时间段
                    SdCardMultiItemEntity lastentity = tempList.get(tempList.size() - 1);
                    sb=new StringBuffer(formatTime(lastentity.getMediaDataInfo().startTime));
                    sb.append("-");
                    sb.append(formatTime(firstentity.getMediaDataInfo().startTime));
                    sb.append("  ");
                    sb.append(formatDate(lastentity.getMediaDataInfo().startTime));
                }

                tempList.add(0,new SdCardMultiItemEntity(1,null,new MediaTitieInfo(sb.toString())));
                 datas.addAll(tempList);
            }
            // All emr-group items go last, under one sdcardmervideo title after every time group.
            // Example: if the sorted order is loop 0 min, loop 5 min, emr 30 min, the result is
            // [title, loop, loop, emr title, emr].
            if(!emrList.isEmpty()){
                emrList.add(0,new SdCardMultiItemEntity(1,null,new MediaTitieInfo((String)activity.getStringById(R.string.sdcardmervideo))));
                datas.addAll(emrList);
            }
            return datas;

        }else{
            return null;
        }

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 250 request answered with 300 is handled; data must then carry a DATAS bundle
        // holding an OnlineDeleteBean.
        if (requestCode== 250&&resultCode==300) {
            Bundle bundle = data.getBundleExtra("DATAS");            //获取从播放界面传来的键值
            OnlineDeleteBean deleteBean = bundle.getParcelable("DATAS");
            if(deleteBean==null||deleteBean.getSdCardMultiItemEntity()==null){
                return;
            }
            SdCardMultiItemEntity deletedEntity = deleteBean.getSdCardMultiItemEntity();
            MediaDataInfo info = deletedEntity.getMediaDataInfo();
            if(info==null){
                return;
            }
            // The file is deleted from here after the player returns, and the grid row is removed
            // only once the delete reports success.
            CameraClient.deleteRemoteFile(info.originPath, new StatusCallback() { //视屏删除成功
                @Override
                public void onError(String s) {
                    Log.e(tag, "删除单个视屏 失败:"+s.toString());
                }

                @Override
                public void onStatus(int i) {
                    SdCardMultiItemEntity entity1 = deletedEntity;
                    int index=-1;
                        if(entity1!=null){
                            MediaDataInfo info1 = entity1.getMediaDataInfo();
                            if(info1!=null){
                                // The row is found by start time and originPath rather than by
                                // reference; the first match wins, and no match leaves the grid
                                // unchanged.
                                for (int i1 = 0; i1 < entityList.size(); i1++) {
                                    SdCardMultiItemEntity sdCardMultiItemEntity = entityList.get(i1);
                                    MediaDataInfo info2 = sdCardMultiItemEntity.getMediaDataInfo();
                                    if(info2!=null){
                                        if(info2.startTime==info1.startTime&&info2.originPath.equals(info1.originPath)){
                                            index=i1;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    if(index!=-1){
                        activity.runOnUiThread(new Thread(new RemoveDeletedItemTask(SdCardFragment.this,entity1,index)));
                    }
                }
            });
           }
        }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
