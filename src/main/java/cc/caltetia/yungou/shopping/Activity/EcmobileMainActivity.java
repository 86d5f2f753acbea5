/*
 * Hosts the tab screen and, on start, checks login and the app version. onCreate inflates the
 * layout, finds the TabsFragment and calls getIntentData. getIntentData offers a login prompt when
 * no UID is stored and sends a common/getVersion request through ModeUtils. The reply comes back
 * in onMessageResponseSuccess, which parses it into item and compares its version with the
 * installed versionName; any difference opens the update dialog, whose buttons read item again.
 * onKeyDown and handler share the isExit flag, so Back exits only when pressed twice within three
 * seconds.
 */
package cc.caltetia.yungou.shopping.Activity;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;

import cc.caltetia.yungou.BeeFramework.BeeFrameworkApp;
import cc.caltetia.yungou.BeeFramework.activity.BaseActivity;
import cc.caltetia.yungou.BeeFramework.view.ToastView;
import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Fragement.TabsFragment;
import cc.caltetia.yungou.shopping.Gson.VersionGson;
import cc.caltetia.yungou.shopping.Utils.LoginUtils;
import cc.caltetia.yungou.shopping.Utils.ModeUtils;
import cc.caltetia.yungou.shopping.YYH.NormalDialog;
import cc.caltetia.yungou.shopping.YYH.OnBtnClickL;
import cc.caltetia.yungou.shopping.madel.MainMader.User.UserDelegate;
import cc.caltetia.yungou.shopping.madel.MainMader.User.UserModel;

import com.google.gson.Gson;
import com.mykar.framework.commonlogic.model.BeeQuery;

import org.json.JSONObject;

/**
 * tab页面activity
 *
 */
public class EcmobileMainActivity extends BaseActivity implements UserDelegate {
    /**
     * Rebuilt on every response; here it only parses the version reply into item.
     */
    protected Gson mGson;

   //    百度推送相关
    protected static final String ACTION_LOGIN = "com.baidu.pushdemo.action.LOGIN";
    public static final String ACTION_MESSAGE = "com.baiud.pushdemo.action.MESSAGE";
    public static final String ACTION_RESPONSE = "bccsclient.action.RESPONSE";
    public static final String ACTION_PUSHCLICK="bccsclient.action.PUSHCLICK";
    public static final String CUSTOM_CONTENT="CustomContent";        //推送中自定义内容的key
    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver broadcastReceiver;

    public static final int POSITION = 0;
    public static final String DATA_TYPE = "data_type";
    /**求职*/
    public static final int JOB_SEEKER = 1;
    public static final int TEMPORARY = 2;


    private UserModel userModel;

    /**
     * modeUtils and parameters are made fresh for each request; the version request is sent with
     * an empty JSON object.
     */
    private ModeUtils modeUtils;
    private JSONObject parameters;
    /**
     * Last parsed version reply; NormalDialogStyleOne and its button listeners read isForce from
     * here, so it must be set before that dialog is built.
     */
    private VersionGson item;


    private TabsFragment tabsFragment;

    private boolean isConflict = false;

    private int data_type;
    /**
     * Stays 0 until the download button is first pressed, then stays 1 for the life of this
     * activity, so the APK is enqueued at most once.
     */
    private int typs=0;
    /**
     * Set by the first Back press and cleared by handler three seconds later; a second Back while
     * it is true ends the process.
     */
    private boolean isExit = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // Looked up in the main layout, so setContentView must run first.
        tabsFragment = (TabsFragment) getSupportFragmentManager().findFragmentById(R.id.tabs_fragment);
        getIntentData();

    }

    private void getIntentData() {

        // An empty stored UID brings up the login prompt; the version check below runs either way.
        if (LoginUtils.getUID().equals("")){
            NormalDialogStyleOnes();
        }
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        // The reply arrives later in onMessageResponseSuccess, keyed by this same URL string.
        modeUtils.ajxaCallBack("common/getVersion", parameters, this);
    }


    @Override
    public void onMessageResponseSuccess(String url, JSONObject data) {
        super.onMessageResponseSuccess(url, data);
        mGson = new Gson();
        switch (url) {
            case "common/getVersion":
                item = mGson.fromJson(data.toString(), VersionGson.class);
                // This is plain string equality, so a server version of 1.3 against an installed
                // 1.2 shows the dialog, and so would 1.1 or the fallback text that getVersion
                // returns when the lookup fails.
                if (!item.getResult().getVersion().equals(getVersion())){

                    NormalDialogStyleOne(item.getResult().getDownloadUrl());
                }
                break;
        }

    }

    private void initPop() {
    }

    private void showPop() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && isConflict == false) {
            // First press arms isExit, shows a toast and posts message 0, which handler turns into
            // clearing the flag after 3000 ms; a second press inside that window cancels the toast
            // and kills this process.
            if (!isExit) {
                isExit = true;
                showToast(getBaseContext().getResources().getString(R.string.again_exit));
                handler.sendEmptyMessageDelayed(0, 3000);

                // In environment 2 the first press also calls showBug on the app instance.
                if (BeeQuery.environment() == 2) {
                    BeeFrameworkApp.getInstance().showBug(this);
                }
            } else {
                ToastView.getInstance().cancel();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
                }
        }

        // Back is always taken here; other keys, such as volume, go on to the system.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * Any message clears isExit; the delayed message from onKeyDown is the only one sent here.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    /**
     * Returns the installed versionName, or the fixed Chinese error text if the package lookup
     * throws NameNotFoundException.
     */
    private String getVersion() {
        PackageManager pm = this.getPackageManager();
        PackageInfo packinfo = null;
        String version="版本号错误";
        try {
            packinfo = pm.getPackageInfo(getPackageName(), 0);
             version = packinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * When item's isForce equals "01-1", the dialog ignores outside touches and the cancel flag
     * and swallows every key, and neither button closes it, so it stays on screen.
     */
    private void NormalDialogStyleOne(final String downloadUrl) {

        final NormalDialog dialog = new NormalDialog(EcmobileMainActivity.this);
        dialog.content("版本更新")
                .title("有新版本")
                .show();

        if (item.getResult().getIsForce().equals("01-1")){
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            return true;
                        }
                    });
        }
        // Left button closes the dialog unless isForce is "01-1".
        dialog.setOnBtnClickL(new OnBtnClickL() {
                                  @Override
                                  public void onBtnClick() {
                                      if (!item.getResult().getIsForce().equals("01-1")){
                                      dialog.dismiss();
                                      }
                                  }
                              },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {

                        // The typs guard lets only the first press start a download; later presses
                        // do nothing.
                        if (typs==0){
                            typs=1;

                            // DownloadManager fetches the file in the background into the public
                            // Download folder, marks it as an APK, and keeps its notification
                            // after completion.
                            DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                            Uri uri = Uri.parse(downloadUrl);
                            DownloadManager.Request request = new DownloadManager.Request(uri);
                            request.setDestinationInExternalPublicDir("Download", "/享购.apk");
                            request.setDescription("享购");
                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                            request.setMimeType("application/vnd.android.package-archive");
                            request.allowScanningByMediaScanner();
                            request.setVisibleInDownloadsUi(true);
                            // The enqueue ID is saved under "refernece" in the "downloadcomplete"
                            // preferences, replacing any earlier ID; commit writes synchronously.
                            long refernece = downloadManager.enqueue(request);
                            SharedPreferences sPreferences = getSharedPreferences("downloadcomplete",
                                    0);
                            sPreferences.edit().putLong("refernece", refernece).commit();
                            showToast("已在后台进行下载，请手动安装");
                            if (!item.getResult().getIsForce().equals("01-1")){
                            dialog.dismiss();
                            }

                        }
                    }
                });
    }

    /**
     * Login prompt: the left button only closes it, and the right one opens LoginActivity and then
     * closes it.
     */
    private void NormalDialogStyleOnes() {

        final NormalDialog dialog = new NormalDialog(EcmobileMainActivity.this);
        dialog.content("您还没有登录，是否去登录？")
                .title("提示")
                .show();

        dialog.setOnBtnClickL(new OnBtnClickL() {
                                  @Override
                                  public void onBtnClick() {
                                      dialog.dismiss();
                                  }
                              },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                      startActivity(intent);
                        dialog.dismiss();
                    }
                });
    }


    @Override
    public void net4cuccess() {

    }

    @Override
    public void net4mainuccess(VersionGson vGson) {
        if (!vGson.getResult().getVersion().equals(getVersion())){

            NormalDialogStyleOne(vGson.getResult().getDownloadUrl());
        }

    }
}
