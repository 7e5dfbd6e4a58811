/*
 * Shared base for the app's screens. On the first creation in a process it builds the process-wide
 * HTTP client, the camera service links, the file downloader and the greenDAO session. On every
 * creation it inflates the subclass layout, binds views, registers with EventBus, builds
 * DAO-backed helpers and attaches the presenter. Subclasses supply the layout id, the presenter,
 * initView and initData, and onCreate calls them in that order, so both init methods can already
 * use the presenter, DAOs and helpers. onDestroy undoes the per-activity registrations, and
 * permission results are routed to the ScanManager held by permissionCallbackRef.
 */
package com.example.overseagrapher.Activity.Base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zendarel.sample.greendao.DaoMaster;
import com.zendarel.sample.greendao.DaoSession;
import com.zendarel.sample.greendao.DeviceInfoDao;
import com.zendarel.sample.greendao.DownloadInfoDao;
import com.zendarel.sample.greendao.FirmwareInfoDao;
import com.zendarel.sample.greendao.VOEConnectInfoDao;
import com.example.overseagrapher.Helper.DownloadDaoHelper;
import com.example.overseagrapher.Helper.TempFileHelper;
import com.example.overseagrapher.Utils.WifiLinkUtil;
import com.example.overseagrapher.View.svprogresshud.SVProgressHUD;
import com.liulishuo.filedownloader.FileDownloader;

import state.AppState;

import d1.ConnectEvent;

import app.ftp.CameraClient;

import data.CallbackHolder;
import data.DeviceRepository;
import com.example.overseagrapher.Utils.FileSizeFormatter;
import data.FirmwareRepository;
import com.example.overseagrapher.Utils.ScreenHelper;

import camera.CameraService;
import camera.RequestHelper;

import scan.ScanManager;
import scan.ScanManagerBase;

import mvp.BasePresenter;

import http.HttpClientHolder;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import n1.PowerManagerHelper;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.AppContextHolder;

import q2.ContextHolder;

public  abstract class BaseActivity<V,T extends BasePresenter> extends BaseSwifBackActivity {


    /**
     * Holds the ScanManager that receives permission results; its weak reference is filled in
     * onCreate and cleared in onDestroy.
     */
    public AppContextHolder permissionCallbackRef;

    /**
     * Returned by ButterKnife.bind in onCreate and unbound once in onDestroy; the generated
     * unbinders throw if unbind is called twice.
     */
    public Unbinder butterKnifeUnbinder;

    /**
     * Result of createPresenter. It may be null, so attach and detach are both guarded.
     */
    public T presenter;

    public EventBus eventBus;

    public DeviceInfoDao deviceInfoDao;
    /**
     * Built in onCreate over deviceInfoDao; subclasses read the stored device record through it.
     */
    public CallbackHolder deviceInfoHelper;

    public FirmwareInfoDao firmwareInfoDao;
    public FirmwareRepository firmwareHelper;

    public DownloadInfoDao downloadInfoDao;
    public DownloadDaoHelper downloadDaoHelper;

    public WifiLinkUtil wifiLinkUtil;

    public VOEConnectInfoDao voeConnectInfoDao;

    public SVProgressHUD progressHud;

    public ScreenHelper sessionManager;

    public FileSizeFormatter settingsManager;

    /**
     * Shared singleton holding the list of live activities; onCreate adds this activity when
     * canTrack allows it, and onDestroy removes it.
     */
    public DeviceRepository activityStack;

    public TempFileHelper tempFileUtil;

    public boolean flag;

    /**
     * Taken from the runtime class, so each subclass logs under its own simple name, for example
     * WifiInfoActivity.
     */
    public String logTag = this.getClass().getSimpleName();

    public View rootView;

    // True until the first activity has run the one-time application setup
    public static boolean initialized = true;

    abstract public void initView();

    abstract public void initData();

    abstract public T createPresenter();


    abstract public int getLayoutResId();


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because the flag is static, this block runs once per process, in whichever activity is
        // created first. Later activities depend on AppState.daoSession, which is set here.
        if(initialized){
            initialized = false;
            AppState.activity = this;

            Class<CameraService> serviceClass = CameraService.class;

            // The default client is only a template: newBuilder copies its settings, and the built
            // client then replaces it in the holder.
            HttpClientHolder.client = new OkHttpClient();
            OkHttpClient.Builder builder = HttpClientHolder.client.newBuilder();
            // Each phase gets a 30 s timeout. The pool allows 0 idle connections, so finished
            // connections are evicted instead of being kept for reuse.
            builder.connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .connectionPool(new ConnectionPool(0, 10, TimeUnit.SECONDS));
            HttpClientHolder.client = builder.build();

            // Both are created with their classes, once per process.
            CameraService cameraService = CameraService.instance;
            CameraClient.service = cameraService;

            RequestHelper requestHelper = RequestHelper.instance;
            CameraClient.helper = requestHelper;

            // FileDownloader must be set up with the application context before any download is
            // started through it.
            FileDownloader.setup(getApplicationContext());
            Context context = getApplicationContext();
            ContextHolder.context = context;
            // greenDAO's DevOpenHelper drops and recreates all tables when the schema version
            // changes, so stored device, firmware and download rows do not survive a schema
            // upgrade.
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "notes-db", null);
            // Opens or creates the database synchronously on the calling thread; the session built
            // from it is shared through AppState with every later activity.
            SQLiteDatabase writableDatabase = helper.getWritableDatabase();
            DaoMaster daoMaster = new DaoMaster(writableDatabase);
            DaoSession daoSession = daoMaster.newSession();
            AppState.daoSession = daoSession;




        }

        Log.i(logTag, "onCreate Start!");
        // Inflated with no parent, so the root view's own layout_ attributes are ignored; the view
        // is kept in rootView for subclasses.
        rootView = getLayoutInflater().inflate(getLayoutResId(), null);
        setContentView(rootView);

        // The holder's weak reference is filled from its scanManagerBase only when the constructor
        // left it null.
        AppContextHolder holder = new AppContextHolder(this);
        if (holder.weakReference == null) {
            holder.weakReference = new WeakReference<>((ScanManagerBase) holder.scanManagerBase);
        }
        permissionCallbackRef = holder;

        // Lazily copies the holder's singleton into the static field that the rest of the app
        // reads.
        if (PowerManagerHelper.instance == null) {
            PowerManagerHelper.instance = PowerManagerHelper.Holder.instance;
        }

        // This must follow setContentView. ButterKnife loads the generated <Activity>_ViewBinding
        // class and resolves @BindView ids in the decor view, throwing for missing required views.
        butterKnifeUnbinder = ButterKnife.bind(this, getWindow().getDecorView());

        eventBus = EventBus.getDefault();
        // EventBus refuses to register a class with no @Subscribe method; the empty ConnectEvent
        // handler below gives every subclass one.
        eventBus.register(this);

        // These lookups read AppState.daoSession, so they must stay after the one-time setup
        // above.
        deviceInfoDao = AppState.daoSession.getDeviceInfoDao();
        firmwareInfoDao = AppState.daoSession.getFirmwareInfoDao();
        downloadInfoDao = AppState.daoSession.getDownloadInfoDao();
        wifiLinkUtil = new WifiLinkUtil(this);
        voeConnectInfoDao = AppState.daoSession.getVOEConnectInfoDao();


        progressHud = new SVProgressHUD(this);

        // The presenter is attached before initView and initData run, so both of them can use it.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attach(this);
        }

        activityStack = DeviceRepository.Holder.instance;

        boolean add2Stack;
        // The list is created on first use. Being copy-on-write, it lets onDestroy remove entries
        // while iterating over it.
        if (activityStack.activities == null) {
            activityStack.activities = new CopyOnWriteArrayList<>();
        }

        // Activities that are already finishing or destroyed when onCreate reaches this point are
        // not added.
        add2Stack = BaseActivity.class.isAssignableFrom(this.getClass()) && !isDestroyed() && !isFinishing();


        if ( add2Stack && activityStack.canTrack(this)) {
            activityStack.activities.add(this);
        }

        sessionManager = ScreenHelper.Holder.instance;
        // Reuses the cached formatter, or caches the holder singleton, so later activities get the
        // same instance.
        FileSizeFormatter formatter = FileSizeFormatter.instance;
        if (formatter == null) {
            formatter = FileSizeFormatter.Holder.instance;
            FileSizeFormatter.instance = formatter;
        }
        settingsManager = formatter;
        // Each helper wraps one DAO fetched above and takes this activity as its context.
        deviceInfoHelper = new CallbackHolder(this, deviceInfoDao);
        firmwareHelper = new FirmwareRepository(this, firmwareInfoDao);
        downloadDaoHelper = new DownloadDaoHelper(this, downloadInfoDao);
        tempFileUtil = new TempFileHelper(this);


        // The hooks run last, once views, presenter, EventBus, DAOs and helpers are all ready.
        initView();
        initData();
    }



    @Override
    public void onStart() {
        super.onStart();
        Log.i(logTag, "onStart Start!");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(logTag, "onResume Start!");

    }


    @Override
    public void onPause() {
        super.onPause();
        Log.i(logTag, "onPause Start!");
    }


    @Override
    public void onStop() {
        super.onStop();


        Log.i(logTag, "onStop Start!");
    }



    @Override
    public void onRestart() {
        super.onRestart();
        Log.i(logTag, "onRestart Start!");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(logTag, "onDestroy Start!");
        // The global reference is cleared only if it still points here, so a reference set by a
        // newer activity is kept.
        if (AppState.activity == this) {
            AppState.activity = null;
        }
        if (activityStack.activities != null && activityStack.canTrack(this)) {
            // The copy-on-write iterator walks a snapshot, so removing during the loop does not
            // throw, and every occurrence of this activity is removed.
            for (AppCompatActivity activity : activityStack.activities) {
                if (activity == this) {
                    activityStack.activities.remove(activity);
                }
            }
        }

        // Each call here pairs with a registration made in onCreate, and each assumes onCreate
        // completed.
        eventBus.unregister(this);

        butterKnifeUnbinder.unbind();

        if (presenter != null) {
            presenter.detach();
        }

        if (permissionCallbackRef != null) {
            // Clearing the reference and nulling the field means this activity no longer reaches
            // the ScanManager after destruction.
            Reference reference = (Reference) permissionCallbackRef.weakReference;
            if (reference != null) {
                reference.clear();
                permissionCallbackRef.weakReference = null;
            }
        }
    }

    /**
     * Receives ConnectEvent on the main thread and does nothing with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doNoting(ConnectEvent connectEvent) {
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reads the strong scanManagerBase field, not the weak reference. When no ScanManager is
        // set, the result is dropped.
        ScanManagerBase callback = (ScanManagerBase)(ScanManagerBase) permissionCallbackRef.scanManagerBase;
        if (callback == null) {
            return;
        }
        // Request codes 1, 2 and 3 are handled identically; any other code is ignored.
        if (requestCode == 1) {
            // The first entry that is not granted reports onDenied and stops; for example, results
            // [GRANTED, DENIED] call onDenied on the second entry. An empty array skips the loop
            // and reports onGranted.
            for (int i = 0; i < grantResults.length; i++) {
                ((ScanManager) callback).context.getPackageManager();
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    ((ScanManager) callback).callback.onDenied();
                    return;
                }
            }
            ((ScanManager) callback).callback.onGranted();


        } else if (requestCode == 2) {
            for (int i = 0; i < grantResults.length; i++) {
                ((ScanManager) callback).context.getPackageManager();
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    ((ScanManager) callback).callback.onDenied();

                    return;
                }
            }
            ((ScanManager) callback).callback.onGranted();


        } else if (requestCode == 3) {
            for (int i = 0; i < grantResults.length; i++) {
                ((ScanManager) callback).context.getPackageManager();
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    ((ScanManager) callback).callback.onDenied();

                    return;
                }
            }
            ((ScanManager) callback).callback.onGranted();
        }
    }


    public int getColorById(int id) {
        // Id 0 means no resource and yields color 0 instead of going through a Resources lookup.
        return id == 0 ? 0 : getResources().getColor(id);
    }


    public CharSequence getStringById(int id) {
        // Id 0 yields an empty string instead of going through a Resources lookup.
        return id == 0 ? "" : getResources().getString(id);
    }

    /**
     * Alias of getStringById, with the same rule for id 0.
     */
    public CharSequence loadString(int id) {
        return getStringById(id);
    }

    public CharSequence fetchString(int id) {
        return getStringById(id);
    }

    /** Lets the layout reach under a transparent status bar; the layout pads its own top view. */
    public void initTransparentStatusBar() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }



    public void startActivity2(Class<?> activityClass) {
        Intent intent = new Intent();
        intent.setClass(this, activityClass);
        startActivity(intent);
    }

    public void startActivityWithBundle(Class<?> activityClass, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, activityClass);
        // The bundle is nested under the DATAS key, so the target reads it with
        // getBundleExtra("DATAS") and not from the intent's top-level extras.
        intent.putExtra("DATAS", bundle);
        startActivity(intent);
    }

    public void startActivityDelayed(final Class<?> activityClass, long duration) {
        // The no-argument Handler binds to the calling thread's Looper, so the start runs on that
        // thread; duration is in milliseconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClass(BaseActivity.this, activityClass);
                startActivity(intent);
            }
        }, duration);

    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
    }
}
