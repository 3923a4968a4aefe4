/*
 * A started service that runs three independent features, each switched on and off by intent
 * actions: a notification toolbar of quick toggles and app shortcuts, a sidebar overlay driven by
 * broadcasts and shared preferences, and a keep-alive foreground mode. onStartCommand dispatches
 * on the action string, then on the operation extra for the toolbar or on the intent flags for the
 * sidebar and keep-alive. The toolbarActive, sidebarStarted and keepAlive flags record what is
 * running, and the service stops itself once all three are false. The toolbar is built by
 * operation 100; toggle operations update wifiOn, mobileDataOn or flashOn, and refreshToolbar
 * repaints the registered slot icons and re-posts the notification.
 */
package com.zentavio.launcher;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.zentavio.launcher.setting.prefs.SettingsPrefs;
import com.zentavio.notificationtoolbar.CleanToastView;
import com.zentavio.notificationtoolbar.NotificationToolbarMoreActivity;
import com.zentavio.sidebar.SidebarSettings;
import com.zentavio.sidebar.SidebarOverlay;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LauncherService
  extends Service
{
  public static int requestCode = 49;
  /**
   * Notification id shared by refreshToolbar, which posts the toolbar, and operation 101, which
   * cancels it.
   */
  private static int notifyId = 110;
  /**
   * Static, so the first onCreate builds it and later instances of the service in the same process
   * reuse it.
   */
  public static com.zentavio.core.AppHelper instance;
  /**
   * Static mirror of sidebarStarted; onConfigurationChanged reads it to decide whether the overlay
   * needs handling.
   */
  private static boolean sidebarRunning = false;
  public static boolean enabledByDefault = true;
  static boolean debugEnabled = true;
  CleanToastView cleanToast;
  /**
   * True while the torch is lit; the camera stays open in torch mode for that whole time and is
   * released when the torch goes off.
   */
  private boolean flashOn;
  private Camera camera;
  /**
   * Null until operation 100 builds the toolbar; refreshToolbar does nothing while it is null.
   */
  private RemoteViews remoteViews;
  private NotificationManager notificationManager;
  private NotificationCompat.Builder notificationBuilder;
  private Notification notification;
  /**
   * These three flags decide the self-stop check at the end of onStartCommand.
   */
  private boolean toolbarActive = false;
  private boolean sidebarStarted = false;
  private boolean keepAlive = false;
  /**
   * Last known toggle states; refreshToolbar picks on or off icons from them.
   */
  boolean wifiOn;
  boolean mobileDataOn;
  /**
   * Wrap view ids of the slots that show each toggle, filled by buildToolbarItems; refreshToolbar
   * sets the icon on every id in a list.
   */
  private ArrayList wifiIconIds = new ArrayList();
  private ArrayList mobileIconIds = new ArrayList();
  private ArrayList flashIconIds = new ArrayList();
  SidebarSettings sidebarSettings;
  SidebarOverlay overlayController;
  /**
   * Set by the handle show and hide broadcasts in RecentsReceiver.
   */
  boolean handleVisible = true;
  private RecentsReceiver recentsReceiver;
  private BroadcastReceiver networkReceiver;
  private SharedPreferences.OnSharedPreferenceChangeListener prefsListener;
  private SharedPreferences prefs;
  
  public LauncherService() {}
  
  public IBinder onBind(Intent intent)
  {
    return null;
  }
  
  public void onCreate()
  {
    // The null check means a restarted service keeps the helper built by the first one.
    if (instance == null) {
      instance = new com.zentavio.core.AppHelper(this);
    }
    super.onCreate();
  }
  
  public int onStartCommand(Intent intent, int flags, int startId)
  {
    Log.e("Test", "LauncherService启动");
    // A null intent skips all dispatch and the self-stop check, so the service keeps running.
    if (intent != null)
    {
      String action = intent.getAction();
      // The intent flags carry the command code for the sidebar and keep-alive actions; the
      // notification action uses an extra instead.
      int actionId = intent.getFlags();
      if (action.equals("com.zentavio.LauncherService.ACTION_NOTIFICATION")) {
        // A missing operation extra gives -1, which matches no case and changes nothing.
        switch (intent.getIntExtra("extra_tools_notify_operation", -1))
        {
        case 10: 
          ComponentName componentName = ComponentName.unflattenFromString(intent.getStringExtra("extra_tools_notify_com"));
          try
          {
            // The lookup serves as an existence check; the loaded label is not used.
            ActivityInfo activityInfo = getPackageManager().getActivityInfo(componentName, 0);
            activityInfo.loadLabel(getPackageManager());
            
          }
          catch (PackageManager.NameNotFoundException e)
          {
            // The app is gone: there is nothing to launch.
            e.printStackTrace();
            break;
          }
          collapseStatusBar(getApplicationContext());
          String component = intent.getStringExtra("extra_tools_notify_com");
          // A MAIN/LAUNCHER intent with RESET_TASK_IF_NEEDED starts the app as its home-screen
          // icon does, bringing an existing task forward.
          Intent localIntent = new Intent("android.intent.action.MAIN");
          localIntent.addCategory("android.intent.category.LAUNCHER");
          // NEW_TASK is required because startActivity is called from a service context, not an
          // activity.
          localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
          localIntent.setComponent(ComponentName.unflattenFromString(component));
          getApplicationContext().startActivity(localIntent);
          break;
        case 5: 
          // The 0 or 1 is passed through as scrollToEnd in the all-apps broadcast.
          startAllApps(0);
          collapseStatusBar(getApplicationContext());
          break;
        case 6: 
          startAllApps(1);
          collapseStatusBar(getApplicationContext());
          break;
        // Clean action: ToolbarTask runs with no arguments after the shade closes.
        case 0: 
          collapseStatusBar(getApplicationContext());
          new ToolbarTask(this).execute(new Integer[0]);
          break;
        // Same operation as the toolbar's more button bound in bindToolbarClicks.
        case 1: 
          collapseStatusBar(getApplicationContext());
          NotificationToolbarMoreActivity.start(getApplicationContext());
          break;
        case 2: 
          // Flips the cached wifiOn rather than reading the current radio state, then applies it
          // and repaints.
          wifiOn = (wifiOn ? false : true);
          
          ((WifiManager)getSystemService("wifi")).setWifiEnabled(wifiOn);
          refreshToolbar();
          break;
        case 3: 
          // Below API 21 the cached flag is flipped here; from API 21 on, the stored value is
          // passed on unchanged and the shade is collapsed afterwards.
          if (Build.VERSION.SDK_INT < 21) {
            mobileDataOn = (mobileDataOn ? false : true);
          }
          com.zentavio.launcher.util.AppInstallUtil.setMobileDataEnabled(getApplicationContext(), mobileDataOn);
          refreshToolbar();
          if (Build.VERSION.SDK_INT >= 21) {
            collapseStatusBar(getApplicationContext());
          }
          break;
        case 4: 
          // toggleFlash repaints only on success; this refresh also covers its failure path.
          toggleFlash();
          refreshToolbar();
          break;
        case 100: 
          // The guard keeps a repeated 100 from building a second notification and registering the
          // receiver twice.
          if (!toolbarActive)
          {
            this.notificationManager = ((NotificationManager)getSystemService("notification"));
            
            this.notificationBuilder = new NotificationCompat.Builder(getApplicationContext());
            this.notificationBuilder.setAutoCancel(true);
            
            // Ongoing keeps the toolbar in the shade instead of letting it be swiped away.
            this.notificationBuilder.setOngoing(true);
            
            this.notificationBuilder.setContentText("Hello");
            
            this.notificationBuilder.setContentTitle("Notification");
            this.notificationBuilder.setSmallIcon(R.drawable.ic_notification_small);
            
            this.notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
            
            // Twice the current epoch milliseconds, a time far after any real posting time.
            this.notificationBuilder.setWhen(2L * System.currentTimeMillis());
            
            // Semicolon-separated item keys; their order sets which slot each item takes.
            String notifies = SettingsPrefs.getNotificationToolbarItems(getApplicationContext());
            this.remoteViews = new RemoteViews(getPackageName(), R.layout.notification_toolbar);
            
            ArrayList itemList = new ArrayList();
            
            // Must run before bindToolbarClicks: it fills itemList and the three toggle id lists
            // that the click bindings and refreshToolbar use.
            buildToolbarItems(notifies, itemList);
            
            bindToolbarClicks(itemList);
            
            this.notificationBuilder.setContent(this.remoteViews);
            
            this.notification = this.notificationBuilder.build();
            
            // One receiver object is registered for two filters; the single unregisterReceiver in
            // operation 101 removes both registrations.
            this.networkReceiver = new NetworkStateReceiver(this);
            
            registerReceiver(this.networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
            registerReceiver(this.networkReceiver, new IntentFilter("con.lo.launcher.ACTION_MOBILE_STATE"));
            
            boolean torchOn;
            // The camera is held only while the torch was left on, so a null camera or no flash
            // hardware means the torch is off.
            if ((getPackageManager().hasSystemFeature("android.hardware.camera.flash")) && (this.camera != null))
            {
              Camera.Parameters parameters = this.camera.getParameters();
              torchOn = (parameters != null) && ("torch".equals(parameters.getFlashMode()));
            }
            else
            {
              torchOn = false;
            }
            this.flashOn = torchOn;
            
            // Mobile data state is read before the first post; refreshToolbar then posts the
            // notification, and toolbarActive is set last.
            this.mobileDataOn = isMobileDataEnabled();
            refreshToolbar();
            this.toolbarActive = true;
          }
          break;
        case 101: 
          // Teardown runs torch, notification, receiver, then the id lists, and clears
          // toolbarActive so a later 100 rebuilds everything.
          if (this.toolbarActive)
          {
            // Turn the torch off first: toggling it refreshes (re-posts) the notification.
            if (this.flashOn) {
              toggleFlash();
            }
            if (this.notificationManager != null) {
              this.notificationManager.cancel(notifyId);
            }
            if (this.networkReceiver != null) {
              unregisterReceiver(this.networkReceiver);
            }
            if (this.wifiIconIds != null)
            {
              this.wifiIconIds.clear();
              this.mobileIconIds.clear();
              this.flashIconIds.clear();
            }
            this.toolbarActive = false;
          }
          break;
        }
      } else if (action.equals("com.zentavio.LauncherService.ACTION_SIDEBAR")) {
        switch (actionId)
        {
        // Starts the sidebar once; later 300 commands are ignored while sidebarStarted is true.
        case 300: 
          if (!this.sidebarStarted)
          {
            // Settings and overlay must exist before the receiver is registered and
            // applySidebarSettings runs, since both dereference them.
            this.sidebarSettings = SidebarSettings.getInstance(this);
            this.overlayController = new SidebarOverlay(this);
            this.recentsReceiver = new RecentsReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.zentavio.toucher.ACTION_SHOW_OVERLAY");
            intentFilter.addAction("com.zentavio.toucher.ACTION_HIDE_OVERLAY");
            intentFilter.addAction("com.zentavio.toucher.ACTION_HANDLE_HIDE");
            intentFilter.addAction("com.zentavio.toucher.ACTION_HANDLE_SHOW");
            intentFilter.addAction("com.zentavio.toucher.ACTION_TOGGLE_OVERLAY");
            
            // Screen-off is handled by RecentsReceiver, which re-broadcasts the hide action.
            intentFilter.addAction("android.intent.action.SCREEN_OFF");
            intentFilter.addAction("android.intent.action.ACTION_SHUTDOWN");
            registerReceiver(this.recentsReceiver, intentFilter);
            
            this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // Initial load with a null key, before the change listener is attached.
            applySidebarSettings(getApplicationContext(), this.prefs, null);
            
            // Kept in a field so the same object can be unregistered in 301; SharedPreferences
            // does not hold a strong reference to its listeners.
            this.prefsListener = new PrefsChangeListener(this);
            this.prefs.registerOnSharedPreferenceChangeListener(this.prefsListener);
            
            sidebarRunning = true;
            
            this.sidebarStarted = true;
          }
          break;
        case 301: 
          // The overlay is hidden while the receiver is still registered, then the receiver is
          // removed and the overlay released, and the references are cleared so a later 300 starts
          // clean.
          if (this.sidebarStarted)
          {
            if (this.overlayController.isShowing()) {
              this.recentsReceiver.hideOverlay();
            }
            unregisterReceiver(this.recentsReceiver);
            
            this.overlayController.release();
            
            this.prefs.unregisterOnSharedPreferenceChangeListener(this.prefsListener);
            
            sidebarRunning = false;
            this.recentsReceiver = null;
            this.overlayController = null;
            this.prefs = null;
            this.prefsListener = null;
            
            this.sidebarStarted = false;
          }
          break;
        }
      } else if (action.equals("com.zentavio.LauncherService.ACTION_NOT_BE_KILL")) {
        switch (actionId)
        {
        case 200: 
          // Below API 18 the service moves to the foreground with an empty Notification; on later
          // versions only keepAlive is set.
          if (Build.VERSION.SDK_INT < 18)
          {
            startForeground(299, new Notification());
          }
          this.keepAlive = true;
          break;
        case 201: 
          // The true argument also removes the foreground notification.
          stopForeground(true);
          this.keepAlive = false;
          break;
        }
      }
      Log.e(">>>>>>>>>>>>>>>>>>" + action, "laucherservice的个数" + this.toolbarActive + this.sidebarStarted + this.keepAlive);
      // Example: a 101 with the sidebar never started and keepAlive false leaves all three flags
      // false, so the service stops.
      if ((!this.toolbarActive) && (!this.sidebarStarted) && (!this.keepAlive)) {
        stopSelf();
      }
    }
    // The base Service result asks the system to restart the service after it is killed, which
    // delivers the null intent handled above.
    return super.onStartCommand(intent, flags, startId);
  }
  
  public final void refreshToolbar()
  {
    // notificationManager and notification are set in the same block as remoteViews, so they are
    // non-null here too.
    if (this.remoteViews != null)
    {
      // Each loop sets the on or off drawable on every slot registered for that toggle.
      for (int i = 0; i < this.flashIconIds.size(); i++) {
        if (this.flashOn) {
          this.remoteViews.setImageViewResource(((Integer)this.flashIconIds.get(i)).intValue(), R.drawable.toolbar_flashlight_on);
        } else {
          this.remoteViews.setImageViewResource(((Integer)this.flashIconIds.get(i)).intValue(), R.drawable.toolbar_flashlight_off);
        }
      }
      for (int i = 0; i < this.mobileIconIds.size(); i++) {
        if (this.mobileDataOn) {
          this.remoteViews.setImageViewResource(((Integer)this.mobileIconIds.get(i)).intValue(), R.drawable.toolbar_mobile_data_on);
        } else {
          this.remoteViews.setImageViewResource(((Integer)this.mobileIconIds.get(i)).intValue(), R.drawable.toolbar_mobile_data_off);
        }
      }
      for (int i = 0; i < this.wifiIconIds.size(); i++) {
        if (this.wifiOn) {
          this.remoteViews.setImageViewResource(((Integer)this.wifiIconIds.get(i)).intValue(), R.drawable.toolbar_wifi_on);
        } else {
          this.remoteViews.setImageViewResource(((Integer)this.wifiIconIds.get(i)).intValue(), R.drawable.toolbar_wifi_off);
        }
      }
      // Re-posting under notifyId replaces the earlier toolbar notification.
      this.notificationManager.notify(notifyId, this.notification);
    }
  }
  
  public final boolean isMobileDataEnabled()
  {
    boolean mobileDataEnabled = false;
    String netWorkOperatorName = ((TelephonyManager)getSystemService("phone")).getNetworkOperatorName();
    // A null or empty operator name, or an API level below 9, returns false without querying.
    if ((netWorkOperatorName != null) && (netWorkOperatorName.length() != 0) && (Build.VERSION.SDK_INT >= 9))
    {
      ConnectivityManager cm = (ConnectivityManager)getSystemService("connectivity");
      try
      {
        // Hidden API, so it is called through reflection.
        Method getMobileDataEnabledMethod = cm.getClass().getMethod("getMobileDataEnabled", new Class[0]);
        
        Object obj = getMobileDataEnabledMethod.invoke(cm, new Object[0]);
        // The result's string form is parsed; a null result or any reflection failure yields
        // false.
        mobileDataEnabled = obj != null ? Boolean.valueOf(obj.toString()).booleanValue() : false;
      }
      catch (Exception e)
      {
        e.printStackTrace();
        mobileDataEnabled = false;
      }
    }
    return mobileDataEnabled;
  }
  
  private void toggleFlash()
  {
    // Without flash hardware, flashOn stays unchanged and nothing is repainted.
    if (!getPackageManager().hasSystemFeature("android.hardware.camera.flash")) {
      return;
    }
    try
    {
      // The default camera is opened lazily; turning the torch off releases it, so each turn-on
      // reopens it.
      if (this.camera == null) {
        this.camera = Camera.open();
      }
      if (this.flashOn)
      {
        this.camera.stopPreview();
        this.camera.release();
        this.camera = null;
        this.flashOn = false;
      }
      else
      {
        Camera.Parameters parameters = this.camera.getParameters();
        parameters.setFlashMode("torch");
        this.camera.setParameters(parameters);
        this.camera.startPreview();
        this.flashOn = true;
      }
      refreshToolbar();
    }
    catch (Exception e)
    {
      // A failure releases any held camera and reports the torch off; if Camera.open itself
      // failed, camera is null and flashOn keeps its value. No repaint happens on this path.
      if (this.camera != null)
      {
        this.camera.stopPreview();
        this.camera.release();
        this.camera = null;
        this.flashOn = false;
      }
    }
  }
  
  // Collapses the notification shade through the hidden StatusBarManager API.
  private static void collapseStatusBar(Context context)
  {
    try
    {
      // collapsePanels is tried first; the fallback calls collapse, the older name of the same
      // hidden method.
      Class statusbarManager = Class.forName("android.app.StatusBarManager");
      Object statusbarService = context.getSystemService("statusbar");
      
      Method collapse = statusbarManager.getMethod("collapsePanels");
      collapse.setAccessible(true);
      collapse.invoke(statusbarService);
    }
    catch (Exception ex)
    {
      try
      {
        Class statusbarManager = Class.forName("android.app.StatusBarManager");
        Object statusbarService = context.getSystemService("statusbar");
        
        Method collapse = statusbarManager.getMethod("collapse");
        collapse.invoke(statusbarService);
      }
      catch (Exception ex1)
      {
        ex1.printStackTrace();
      }
    }
  }
  
  private void startAllApps(int scrollToEnd)
  {
    // The activity gets a boolean extra, then the all-apps broadcast carries scrollToEnd as an int
    // under the same key.
    Intent mainIntent = new Intent(getApplicationContext(), Launcher.class);
    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    mainIntent.putExtra("EXTRA_IS_START_ALL_APPS", true);
    
    Intent intent = new Intent("com.zentavio.ACTION_ALL_APPS");
    intent.putExtra("EXTRA_IS_START_ALL_APPS", scrollToEnd);
    
    startActivity(mainIntent);
    sendBroadcast(intent);
  }
  
  public static void bringLauncherToFront(Context context)
  {
    if (context == null) {
      return;
    }
    ActivityManager mActivityManager = (ActivityManager)context.getSystemService("activity");
    Intent launchIntent = new Intent(context, Launcher.class);
    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    
    // Only the top task is read; the package of its base activity decides what happens.
    List<ActivityManager.RunningTaskInfo> task = mActivityManager.getRunningTasks(1);
    Intent launcherIntent = new Intent();
    launcherIntent.setAction("android.intent.action.MAIN");
    launcherIntent.addCategory("android.intent.category.HOME");
    PackageManager packageManager = context.getPackageManager();
    // Home-category activities on the device, used to tell whether another home app is on top.
    List<ResolveInfo> launchers = packageManager.queryIntentActivities(launcherIntent, 0);
    if (task.size() > 0)
    {
      String topPackage = ((ActivityManager.RunningTaskInfo)task.get(0)).baseActivity.getPackageName();
      if ("com.zentavio".equals(topPackage)) {
        return;
      }
      try
      {
        // Only when another home app is on top.
        for (ResolveInfo activity : launchers) {
          if (activity.activityInfo.packageName.equals(topPackage))
          {
            context.getApplicationContext().startActivity(launchIntent);
            break;
          }
        }
      }
      catch (Exception e) {}
    }
  }
  
  private void bindToolbarClicks(ArrayList itemList)
  {
    // The more button always maps to operation 1 with request code 10.
    this.remoteViews.setOnClickPendingIntent(R.id.toolbar_more_button, 
      PendingIntent.getService(getApplicationContext(), 10, new Intent("com.zentavio.LauncherService.ACTION_NOTIFICATION").setPackage(getPackageName()).putExtra("extra_tools_notify_operation", 1), PendingIntent.FLAG_UPDATE_CURRENT));
    
    Iterator iterator = itemList.iterator();
    while (iterator.hasNext())
    {
      ToolbarItem item = (ToolbarItem)iterator.next();
      this.remoteViews.setImageViewBitmap(item.iconViewId, item.icon);
      this.remoteViews.setTextViewText(item.labelViewId, item.label);
      if (item.operation != 10) {
        // Each slot uses its click view id as the request code; PendingIntents are matched while
        // ignoring extras, so a shared code with FLAG_UPDATE_CURRENT would make every slot send
        // the last item's operation.
        this.remoteViews.setOnClickPendingIntent(item.clickViewId, 
          PendingIntent.getService(getApplicationContext(), item.clickViewId, new Intent("com.zentavio.LauncherService.ACTION_NOTIFICATION").setPackage(getPackageName()).putExtra("extra_tools_notify_operation", item.operation), PendingIntent.FLAG_UPDATE_CURRENT));
      } else {
        // Operation 10 items also carry the flattened component, which case 10 in onStartCommand
        // reads back.
        this.remoteViews.setOnClickPendingIntent(item.clickViewId, 
          PendingIntent.getService(getApplicationContext(), item.clickViewId, new Intent("com.zentavio.LauncherService.ACTION_NOTIFICATION").setPackage(getPackageName()).putExtra("extra_tools_notify_operation", item.operation).putExtra("extra_tools_notify_com", item.component), PendingIntent.FLAG_UPDATE_CURRENT));
      }
    }
  }
  
  private void buildToolbarItems(String notifies, ArrayList itemList)
  {
    String[] notifyArr = notifies.split(";");
    Bitmap bitmap = null;
    // The toggle id lists are reset so a rebuild keeps no slots from an earlier item list.
    if (this.wifiIconIds == null) {
      this.wifiIconIds = new ArrayList();
    } else {
      this.wifiIconIds.clear();
    }
    if (this.mobileIconIds == null) {
      this.mobileIconIds = new ArrayList();
    } else {
      this.mobileIconIds.clear();
    }
    if (this.flashIconIds == null) {
      this.flashIconIds = new ArrayList();
    } else {
      this.flashIconIds.clear();
    }
    Resources res = getApplicationContext().getResources();
    
    LauncherModel model = AppComponent.getInstance().getModel();
    
    PackageManager pm = getApplicationContext().getPackageManager();
    
    // Slot ids are positional: entry j gets the j-th icon, wrap and text ids, and only the first
    // five entries get non-zero ids.
    for (int j = 0; j < notifyArr.length; j++)
    {
      int iconid = 0;int wrapid = 0;int textId = 0;
      if (j == 0)
      {
        iconid = R.id.toolbar_icon_1;
        wrapid = R.id.toolbar_wrap_1;
        textId = R.id.toolbar_text_1;
      }
      else if (j == 1)
      {
        iconid = R.id.toolbar_icon_2;
        wrapid = R.id.toolbar_wrap_2;
        textId = R.id.toolbar_text_2;
      }
      else if (j == 2)
      {
        iconid = R.id.toolbar_icon_3;
        wrapid = R.id.toolbar_wrap_3;
        textId = R.id.toolbar_text_3;
      }
      else if (j == 3)
      {
        iconid = R.id.toolbar_icon_4;
        wrapid = R.id.toolbar_wrap_4;
        textId = R.id.toolbar_text_4;
      }
      else if (j == 4)
      {
        iconid = R.id.toolbar_icon_5;
        wrapid = R.id.toolbar_wrap_5;
        textId = R.id.toolbar_text_5;
      }
      ToolbarItem item = null;
      // Operation codes given to ToolbarItem match the cases in onStartCommand: 4 torch, 3 mobile
      // data, 2 Wi-Fi, 5 all apps, 0 clean, 10 app launch.
      if (TextUtils.equals(notifyArr[j], NotificationToolbarMoreActivity.KEY_FLASHLIGHT))
      {
        // Toggle items start with their off icon; refreshToolbar later swaps it using the wrap id
        // stored in the matching list.
        bitmap = ((BitmapDrawable)res.getDrawable(R.drawable.toolbar_flashlight_off)).getBitmap();
        item = new ToolbarItem(this, bitmap, res.getString(R.string.toolbar_flashlight), 4, notifyArr[j], iconid, wrapid, textId);
        this.flashIconIds.add(Integer.valueOf(wrapid));
      }
      else if (TextUtils.equals(notifyArr[j], NotificationToolbarMoreActivity.KEY_MOBILE_DATA))
      {
        bitmap = ((BitmapDrawable)res.getDrawable(R.drawable.toolbar_mobile_data_off)).getBitmap();
        item = new ToolbarItem(this, bitmap, res.getString(R.string.toolbar_mobile_data), 3, notifyArr[j], iconid, wrapid, textId);
        this.mobileIconIds.add(Integer.valueOf(wrapid));
      }
      else if (TextUtils.equals(notifyArr[j], NotificationToolbarMoreActivity.KEY_WIFI))
      {
        bitmap = ((BitmapDrawable)res.getDrawable(R.drawable.toolbar_wifi_off)).getBitmap();
        item = new ToolbarItem(this, bitmap, res.getString(R.string.toolbar_wifi), 2, notifyArr[j], iconid, wrapid, textId);
        this.wifiIconIds.add(Integer.valueOf(wrapid));
      }
      else if (TextUtils.equals(notifyArr[j], NotificationToolbarMoreActivity.KEY_MORE))
      {
        bitmap = ((BitmapDrawable)res.getDrawable(R.drawable.toolbar_more)).getBitmap();
        item = new ToolbarItem(this, bitmap, res.getString(R.string.toolbar_more), 5, notifyArr[j], iconid, wrapid, textId);
      }
      else if (TextUtils.equals(notifyArr[j], NotificationToolbarMoreActivity.KEY_CLEAN))
      {
        bitmap = ((BitmapDrawable)res.getDrawable(R.mipmap.ic_launcher)).getBitmap();
        item = new ToolbarItem(this, bitmap, res.getString(R.string.toolbar_clean), 0, notifyArr[j], iconid, wrapid, textId);
      }
      else
      {
        // Any other entry is a flattened activity component name.
        try
        {
          // Any failure, such as an unparsable name or an activity that no longer resolves, is
          // swallowed and the entry is skipped. Slots stay positional: if the second of three
          // entries fails, the third still uses slot 3's ids and slot 2 gets no item.
          ComponentName componentName = ComponentName.unflattenFromString(notifyArr[j]);
          
          Intent intent = new Intent();
          intent.setComponent(componentName);
          ResolveInfo info = pm.resolveActivity(intent, 0);
          AppInfo appInfo = new AppInfo(info, model.iconCache);
          
          item = new ToolbarItem(this, appInfo.iconBitmap, appInfo.title.toString(), 10, notifyArr[j], iconid, wrapid, textId);
        }
        catch (Exception e) {}
      }
      if (item != null) {
        itemList.add(item);
      }
    }
  }
  
  public final void applySidebarSettings(Context context, SharedPreferences preferences, String key)
  {
    // Needs the sidebar started, because both sidebarSettings and overlayController are
    // dereferenced; the key is null for the initial load from case 300.
    this.sidebarSettings.load(context, preferences);
    this.overlayController.onPreferenceChanged(key);
    Log.e("Test", "getToucherDragHandleOpacity: " + SettingsPrefs.getToucherDragHandleOpacity(getApplicationContext()));
  }
  
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
    if (sidebarRunning)
    {
      // The hide broadcast reaches RecentsReceiver later, while handleConfigurationChanged runs at
      // once.
      sendBroadcast(new Intent("com.zentavio.toucher.ACTION_HIDE_OVERLAY"));
      
      this.overlayController.handleConfigurationChanged();
    }
  }
  
  /**
   * Turns sidebar broadcasts into overlay calls; it is registered only while the sidebar is
   * started.
   */
  public class RecentsReceiver
    extends BroadcastReceiver
  {
    public RecentsReceiver() {}
    
    private void showOverlay()
    {
      LauncherService.this.overlayController.show();
    }
    
    final void hideOverlay()
    {
      LauncherService.this.overlayController.hide();
    }
    
    public void onReceive(Context context, Intent intent)
    {
      String action = intent.getAction();
      if ("com.zentavio.toucher.ACTION_SHOW_OVERLAY".equals(action))
      {
        // Show and hide act only when the state differs, so a repeated broadcast has no effect.
        if (!LauncherService.this.overlayController.isShowing())
        {
          showOverlay();
        }
      }
      else if ("com.zentavio.toucher.ACTION_HIDE_OVERLAY".equals(action))
      {
        if (LauncherService.this.overlayController.isShowing())
        {
          hideOverlay();
        }
      }
      else if ("com.zentavio.toucher.ACTION_HANDLE_SHOW".equals(action))
      {
        LauncherService.this.handleVisible = true;
        // Showing the handle also needs the handle setting enabled; hiding detaches it in every
        // case.
        if (LauncherService.this.sidebarSettings.handleEnabled) {
          LauncherService.this.overlayController.getHandleView().attachToWindow();
        }
      }
      else if ("com.zentavio.toucher.ACTION_HANDLE_HIDE".equals(action))
      {
        LauncherService.this.handleVisible = false;
        LauncherService.this.overlayController.getHandleView().detachFromWindow();
      }
      else if ("com.zentavio.toucher.ACTION_TOGGLE_OVERLAY".equals(action))
      {
        if (LauncherService.this.overlayController.isShowing())
        {
          hideOverlay();
        }
        else
        {
          showOverlay();
        }
      }
      else if ((!"android.intent.action.ACTION_SHUTDOWN".equals(action)) && ("android.intent.action.SCREEN_OFF".equals(action)))
      {
        LauncherService.this.sendBroadcast(new Intent("com.zentavio.toucher.ACTION_HIDE_OVERLAY"));
      }
    }
  }
}
